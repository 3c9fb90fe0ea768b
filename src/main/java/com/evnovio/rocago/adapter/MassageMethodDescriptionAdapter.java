/*
 * Backs a list view with massage methods. Each row shows the method's icon, name and description,
 * using the same row layout that NamedEntityAdapter uses.
 */
package com.evnovio.rocago.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovio.rocago.R;
import com.evnovio.rocago.entity.MassageMethod;

import java.util.List;

public class MassageMethodDescriptionAdapter extends BaseAdapter {
    private List<MassageMethod> methods;

    public MassageMethodDescriptionAdapter(List<MassageMethod> methods) {
        this.methods = methods;
    }

    @Override
    public int getCount() {
        return methods.size();
    }

    @Override
    public Object getItem(int position) {
        return methods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when none can be recycled. A recycled row gets its icon and both
        // texts overwritten below, so nothing from the previous method remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_named_entity, parent, false);
        }
        MassageMethod method = methods.get(position);
        ((ImageView) convertView.findViewById(R.id.imgIcon)).setImageResource(method.iconRes);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(method.name);
        ((TextView) convertView.findViewById(R.id.tvDesc)).setText(method.desc);
        return convertView;
    }
}
