/*
 * Shows a list of HealthCategory.HealthData in a ListView framed by one header and one footer, and
 * passes the clicked entry to the hosting DeviceControllerActivity. Because the adapter is built
 * with the field, setHealthDataList can be called before the view exists.
 */
package com.evnovio.rocago.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.evnovio.rocago.DeviceControllerActivity;
import com.evnovio.rocago.R;
import com.evnovio.rocago.adapter.RightDrawerAdapter;
import com.evnovio.rocago.crawler.HealthCategory;

import java.util.ArrayList;
import java.util.List;

public class RightDrawerFragment extends Fragment {


    private ListView lvContent;
    private List<HealthCategory.HealthData> healthDataList = new ArrayList<>();
    private RightDrawerAdapter adapter = new RightDrawerAdapter(healthDataList);
    private View header;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The ListView is inflated once and reused when the view is recreated.
        if (lvContent == null) {
            lvContent = (ListView) inflater.inflate(R.layout.fragment_drawer_right, container, false);
        }
        // Checking the header keeps the header and footer from being added again when the view is
        // recreated.
        if (header == null) {
            header = inflater.inflate(R.layout.header_right_drawer, container, false);
            // The footer reuses the header layout as a second, separate view.
            View footer = inflater.inflate(R.layout.header_right_drawer, container, false);
            lvContent.addHeaderView(header);
            lvContent.addFooterView(footer);
        }
        ButterKnife.bind(this, lvContent);
        lvContent.setAdapter(adapter);
        return lvContent;
    }

    public void setHealthDataList(List<HealthCategory.HealthData> list) {
        // A null list becomes an empty one, so the size check in selectHealthDataAt never sees
        // null.
        this.healthDataList = list == null ? new ArrayList<HealthCategory.HealthData>() : list;
        if (adapter != null) {
            adapter.setNewData(this.healthDataList);
        }
    }

    @OnItemClick(R.id.lvContent)
    public void selectHealthDataAt(int pos) {
        // 列表含头部和尾部视图，点击它们时不处理
        int index = pos - 1;
        // For example, with three entries, positions 1 to 3 map to indexes 0 to 2, while position
        // 0 (the header) and position 4 (the footer) are ignored.
        if (index < 0 || index >= healthDataList.size()) {
            return;
        }
        HealthCategory.HealthData healthData = healthDataList.get(index);
        ((DeviceControllerActivity) getActivity()).showHealthData(healthData);
    }
}
