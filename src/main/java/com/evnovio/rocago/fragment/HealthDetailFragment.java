/*
 * Shows one health entry's title, point text and principle. Tapping the massage button asks the
 * host DeviceControllerActivity to start a massage named by that entry's title. The entry given to
 * showHealthData is stored in a field, and the same root view is reused across view recreations.
 */
package com.evnovio.rocago.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.DeviceControllerActivity;
import com.evnovio.rocago.R;
import com.evnovio.rocago.crawler.HealthCategory;

/**
 * 健康条目详情：配穴与原理
 */
public class HealthDetailFragment extends Fragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPoint)
    TextView tvPoint;
    @BindView(R.id.tvPrinciple)
    TextView tvPrinciple;

    private View root;
    private HealthCategory.HealthData healthData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and reused, so the bound text views stay the same objects.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_health_detail, container, false);
        }
        ButterKnife.bind(this, root);
        // Shows whichever entry was stored last, including one that was set while no view existed.
        showHealthData(healthData);
        return root;
    }

    /**
     * May come before the view exists; the data is kept and shown by onCreateView.
     */
    public void showHealthData(HealthCategory.HealthData healthData) {
        this.healthData = healthData;
        // tvTitle being non-null stands for all three views being bound, since they are bound
        // together. A null entry is stored but leaves the previous texts on screen.
        if (tvTitle != null && healthData != null) {
            tvTitle.setText(healthData.title);
            tvPoint.setText(healthData.point);
            tvPrinciple.setText(healthData.principle);
        }
    }

    /**
     * Requires a non-null entry, since its title is read directly. The host must be a
     * DeviceControllerActivity.
     */
    @OnClick(R.id.tvMassage)
    protected void gotoMassage() {
        ((DeviceControllerActivity) getActivity()).gotoMassage(healthData.title);
    }
}
