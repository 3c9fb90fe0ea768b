/*
 * Backs a list view with MyDevice entries. Each row shows the device name, or a stock
 * unknown-device string when the name is empty, together with the device's MAC.
 */
package com.evnovio.rocago.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnovio.rocago.R;
import com.evnovio.rocago.entity.MyDevice;
import com.evnovio.rocago.util.TextUtil;

import java.util.List;

/**
 * Name and MAC of each device.
 */
public class MyDeviceAdapter extends BaseAdapter {
    private List<MyDevice> devices;

    public MyDeviceAdapter(List<MyDevice> devices) {
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
        }
        // Each branch below sets the name text. A recycled row therefore never keeps the name of
        // the device it showed before, including when this device has no name.
        MyDevice device = devices.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        // An empty name falls back to the string resource. For example, a device with no name and
        // MAC AA:BB shows the unknown-device label over AA:BB.
        if (TextUtil.isEmpty(device.name)) {
            tvName.setText(R.string.pages_unknown_device);
        } else {
            tvName.setText(device.name);
        }
        ((TextView) convertView.findViewById(R.id.tvMac)).setText(device.mac);
        return convertView;
    }
}
