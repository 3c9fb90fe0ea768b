/*
 * Lists the health entries. A tap marks that row selected and passes the tapped entry to the host
 * DeviceControllerActivity. The root view and the adapter live in fields, so when the view is
 * created again the same list, with its adapter and selection, comes back.
 */
package com.evnovio.rocago.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.evnovio.rocago.DeviceControllerActivity;
import com.evnovio.rocago.R;
import com.evnovio.rocago.adapter.NamedEntityAdapter;
import com.evnovio.rocago.entity.Health;

/**
 * 健康列表
 */
public class HealthFragment extends Fragment {

    @BindView(R.id.lvContent)
    ListView lvContent;

    private View root;
    private NamedEntityAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only on the first call; later calls reuse it.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_entity_list, container, false);
        }
        // Binding runs on every call so the field and the click handler target the reused root.
        ButterKnife.bind(this, root);
        // The adapter is set only once, since the reused lvContent keeps it.
        if (adapter == null) {
            adapter = new NamedEntityAdapter(Health.getHealthList(getContext()));
            lvContent.setAdapter(adapter);
        }
        return root;
    }

    @OnItemClick(R.id.lvContent)
    protected void selectHealth(int position) {
        // The list is fetched again rather than read from the adapter, so the position matches the
        // tapped row only if getHealthList returns the same order on every call. The host must be
        // a DeviceControllerActivity.
        adapter.setSelectedPosition(position);
        // 在父Activity中设置健康项目
        ((DeviceControllerActivity) getActivity()).setHealth(Health.getHealthList(getContext()).get(position));
    }
}
