/*
 * Shows a fixed list of massage methods: onCreate builds MassageMethodDescriptionAdapter once from
 * MassageMethod.getMassageMethodList and sets it on lvContent, with no later updates.
 */
package com.evnovio.rocago;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnovio.rocago.adapter.MassageMethodDescriptionAdapter;
import com.evnovio.rocago.entity.MassageMethod;

public class MassageMethodDescriptionActivity extends AppCompatActivity {
    @BindView(R.id.lvContent)
    ListView lvContent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_massage_method_description);
        // Binding must follow setContentView so that lvContent exists when it is looked up.
        ButterKnife.bind(this);

        lvContent.setAdapter(new MassageMethodDescriptionAdapter(
                MassageMethod.getMassageMethodList(this)));
    }
}
