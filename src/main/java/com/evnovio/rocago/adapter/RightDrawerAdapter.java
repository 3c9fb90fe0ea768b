/*
 * Backs the drawer list with HealthData entries and shows only each entry's title. setNewData
 * swaps in a whole new list and refreshes, so one adapter can serve successive topics.
 */
package com.evnovio.rocago.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnovio.rocago.R;
import com.evnovio.rocago.crawler.HealthCategory;

import java.util.List;

/**
 * Entry titles of the current health topic.
 */
public class RightDrawerAdapter extends BaseAdapter {
    private List<HealthCategory.HealthData> healthDataList;

    public RightDrawerAdapter(List<HealthCategory.HealthData> healthDataList) {
        this.healthDataList = healthDataList;
    }

    /**
     * Replaces the reference without copying, and the old list is no longer read. The refresh is
     * needed because getCount and getView now read a list that may differ in size and content.
     */
    public void setNewData(List<HealthCategory.HealthData> healthDataList) {
        this.healthDataList = healthDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Requires a non-null list from the constructor or setNewData, since the list view asks
        // for the count as soon as the adapter is set.
        return healthDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return healthDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row just gets the new title; the row layout holds nothing else.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_right_drawer, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(healthDataList.get(position).title);
        return convertView;
    }
}
