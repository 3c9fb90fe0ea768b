/*
 * Lists each massage preference item with its timer and shift, and lets the user change either one
 * through one of two wheel dialogs. Tapping a row's timer or shift text stores that item in
 * editingItem and opens the matching dialog at the current value. dialogSelectedAt then writes the
 * choice into editingItem, stamps savedAt, saves the whole list and refreshes it. An item whose
 * savedAt is 0 counts as never set, and its row shows the not-set text.
 */
package com.evnovio.rocago;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnovio.rocago.entity.MassagePreferenceItem;
import com.evnovio.rocago.util.TextUtil;
import com.evnovio.rocago.view.WheelDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 按摩方案：为每个部位和手法设置定时与档位
 */
public class MassagePreferenceListActivity extends AppCompatActivity implements WheelDialog.WheelDialogListener {
    @BindView(R.id.lvContent)
    ListView lvContent;

    /**
     * Loaded once in onCreate; edits change these objects in place, and the whole list is saved
     * back.
     */
    private List<MassagePreferenceItem> items;
    /**
     * Shift labels; shift n is shown as shifts[n - 1].
     */
    private String[] shifts;
    private WheelDialog timerDialog, shiftDialog;
    private MassagePreferenceItem editingItem;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_massage_preference_list);
        ButterKnife.bind(this);

        items = MassagePreferenceItem.getMassagePreferenceItems(this);
        shifts = getResources().getStringArray(R.array.massage_shifts);

        // 定时：位置i为(i+1)分钟
        List<String> timerList = new ArrayList<>();
        // Example: position 0 holds 1 minute and position 29 holds 30 minutes, so a timer in
        // seconds maps to position timer / 60 - 1.
        for (int i = 1; i <= 30; i++) {
            timerList.add(getString(R.string.pages_fmt_minutes, i));
        }
        timerDialog = new WheelDialog(this);
        timerDialog.setDataList(timerList);
        timerDialog.setWheelDialogListener(this);

        // 档位：位置i为第(i+1)档
        shiftDialog = new WheelDialog(this);
        // Position i stands for shift i + 1, the value dialogSelectedAt stores.
        shiftDialog.setDataList(Arrays.asList(shifts));
        shiftDialog.setWheelDialogListener(this);

        lvContent.setAdapter(adapter);
    }

    @Override
    public void dialogSelectedAt(WheelDialog dialog, int index) {
        // Filling both fields on the first edit lets getView use timer / 60 - 1 and shifts[shift -
        // 1] for the field that was not chosen.
        if (editingItem.savedAt == 0) {
            // 首次设置时另一项取默认值：15分钟、1档
            editingItem.timer = 900;
            editingItem.shift = 1;
        }
        if (dialog == timerDialog) {
            // Example: index 14 gives (14 + 1) * 60 = 900 seconds, the same 15 minutes used as the
            // default.
            editingItem.timer = (index + 1) * 60;
        } else {
            editingItem.shift = index + 1;
        }
        // A nonzero savedAt marks the item as set, which switches its row from the not-set text to
        // real values.
        editingItem.savedAt = System.currentTimeMillis();
        // The whole list is written back, not only the edited item.
        MassagePreferenceItem.setMassagePreferenceItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * A field initializer runs when the activity is constructed, before onCreate, so the adapter
     * already exists when onCreate sets it on the list.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled: a view is inflated only when none is passed in, and every
                // text below is rewritten so no old values remain.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_massage_preference, parent, false);
            }
            final MassagePreferenceItem item = items.get(position);
            TextView tvTimer = (TextView) convertView.findViewById(R.id.tvTimer);
            TextView tvShift = (TextView) convertView.findViewById(R.id.tvShift);
            ((TextView) convertView.findViewById(R.id.tvName)).setText(getString(R.string.pages_fmt_preference_name,
                    item.massagePart.name, item.massageMethod.name));
            if (item.savedAt == 0) {
                tvTimer.setText(getString(R.string.pages_fmt_timer, getString(R.string.pages_not_set)));
                tvShift.setText(getString(R.string.pages_fmt_shift, getString(R.string.pages_not_set)));
            } else {
                tvTimer.setText(getString(R.string.pages_fmt_timer, TextUtil.secondToReadable(item.timer)));
                tvShift.setText(getString(R.string.pages_fmt_shift, shifts[item.shift - 1]));
            }
            // The listeners are replaced on every bind, so a recycled row edits the item now at
            // its position.
            tvTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editingItem = item;
                    // An unset item starts at position 14, which is 15 minutes; a set 900-second
                    // timer also gives 900 / 60 - 1 = 14.
                    timerDialog.setSelectedPosition(item.savedAt == 0 ? 14 : item.timer / 60 - 1);
                    timerDialog.show();
                }
            });
            tvShift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editingItem = item;
                    // An unset item starts at position 0, which is shift 1; a set shift n starts
                    // at position n - 1.
                    shiftDialog.setSelectedPosition(item.savedAt == 0 ? 0 : item.shift - 1);
                    shiftDialog.show();
                }
            });
            return convertView;
        }
    };
}
