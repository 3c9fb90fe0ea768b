/*
 * Backs a list view with info items: getCount and getItem read the list given to the constructor,
 * and getView fills one row per position with the picture loaded by Glide, the title, and the
 * creation time formatted as a date.
 */
package com.evnovio.rocago.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnovio.rocago.R;
import com.evnovio.rocago.entity.InfoItem;

import java.util.List;

/**
 * Picture, title and date of each info item.
 */
public class InfoItemAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so later changes to the caller's list reach the rows the next
     * time the list view asks.
     */
    private List<InfoItem> itemList;

    public InfoItemAdapter(List<InfoItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is none to recycle; a recycled row still shows the
        // previous item, so the picture, title and date are all set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info, parent, false);
        }
        InfoItem item = itemList.get(position);
        // Glide ties the request to this image view, so a recycled row's earlier load gives way to
        // the new one. The date below keeps only year, month and day.
        Glide.with(parent.getContext()).load(item.picture).into((ImageView) convertView.findViewById(R.id.imgPicture));
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tvTime)).setText(DateFormat.format("yyyy-MM-dd", item.createTime));
        return convertView;
    }
}
