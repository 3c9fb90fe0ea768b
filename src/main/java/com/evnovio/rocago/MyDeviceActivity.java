/*
 * Lists the devices saved under "deviceList" in preferences, showing tvEmpty when there are none,
 * and opens DeviceSelectorActivity to add one. The list is reloaded from preferences in every
 * onResume, so a device saved by the selector appears on return.
 */
package com.evnovio.rocago;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.adapter.MyDeviceAdapter;
import com.evnovio.rocago.entity.MyDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvarel.lutil.Lutil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定的设备
 */
public class MyDeviceActivity extends AppCompatActivity {
    @BindView(R.id.lvContent)
    ListView lvContent;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<MyDevice> devices = new ArrayList<>();
    private MyDeviceAdapter adapter = new MyDeviceAdapter(devices);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device);
        ButterKnife.bind(this);
        // With an empty view set, the list shows tvEmpty by itself whenever the adapter has no
        // items.
        lvContent.setEmptyView(tvEmpty);
        lvContent.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从设备选择页返回时刷新
        List<MyDevice> myDevices = new Gson().fromJson(Lutil.preferences.getString("deviceList", "[]"), new TypeToken<List<MyDevice>>() {
        }.getType());
        devices.clear();
        devices.addAll(myDevices);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tvAdd)
    protected void addDevice() {
        startActivity(new Intent(this, DeviceSelectorActivity.class));
    }
}
