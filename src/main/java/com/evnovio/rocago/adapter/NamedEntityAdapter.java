/*
 * Backs a list view with any NamedEntity subtype and tracks one selected row. setSelectedPosition
 * stores an index and redraws. getView then gives that position the selected icon and every other
 * position the normal icon. The entertainment and health fragments call it from their item-click
 * handlers.
 */
package com.evnovio.rocago.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovio.rocago.R;
import com.evnovio.rocago.entity.NamedEntity;

import java.util.List;

/**
 * Icon, name and description rows; the selected row shows imageSelectedRes.
 */
public class NamedEntityAdapter extends BaseAdapter {
    /**
     * The wildcard lets lists of NamedEntity subclasses be passed as they are, without copying
     * them.
     */
    private List<? extends NamedEntity> entities;
    /**
     * -1 means nothing is selected, since no row has that position. An index past the end selects
     * nothing either.
     */
    private int selectedPosition = -1;

    public NamedEntityAdapter(List<? extends NamedEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_named_entity, parent, false);
        }
        // Both icon cases are written on every call. A recycled row that showed the selected icon
        // therefore drops it when it is reused for another position.
        NamedEntity entity = entities.get(position);
        ((ImageView) convertView.findViewById(R.id.imgIcon)).setImageResource(
                position == selectedPosition ? entity.imageSelectedRes : entity.imageRes);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(entity.name);
        ((TextView) convertView.findViewById(R.id.tvDesc)).setText(entity.desc);
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws all visible rows, so the old selection also reverts. For example, moving from 2
        // to 5 repaints row 2 with its normal icon and row 5 with its selected one.
        notifyDataSetChanged();
    }
}
