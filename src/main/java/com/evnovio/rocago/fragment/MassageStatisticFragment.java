/*
 * Shows a user's massage statistics from three server requests: total time with a per-part share
 * for the pie chart, a pager of info items, and per-day minutes for a line chart over the range
 * picked in a child DatePickerFragment. Every reply arrives in onResponse and is routed by the
 * request code given to doPost. The date picker and the line chart are linked both ways: picking a
 * day pops up that chart value, and tapping a chart point selects that day. The selected pager
 * page is marked by disabling its matching indicator dot.
 */
package com.evnovio.rocago.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;

import com.evnovio.rocago.R;
import com.evnovio.rocago.adapter.InfoPagerAdapter;
import com.evnovio.rocago.entity.InfoItem;
import com.evnovio.rocago.entity.MassagePart;
import com.evnovio.rocago.entity.MassageStatistics;
import com.evnovio.rocago.net.DefaultParam;
import com.evnovio.rocago.view.LineChart;
import com.evnovio.rocago.view.PieChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按摩统计界面
 */
public class MassageStatisticFragment extends Fragment implements OnResponseListener, DatePickerFragment.DatePickListener, LineChart.DataClickListener {

    /**
     * Request codes passed to doPost and matched in onResponse; they must stay distinct.
     */
    private static final int GET_MASSAGE_DATA = 1;
    private static final int GET_MASSAGE_DATA_BY_DATE = 2;
    private static final int INFO_ITEM = 3;

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.lnIndicator)
    LinearLayout lnIndicator;
    @BindView(R.id.tvHour)
    TextView tvHour;
    @BindView(R.id.tvMin)
    TextView tvMin;
    @BindView(R.id.chartPie)
    PieChart pieChart;
    @BindView(R.id.tvRatio0)
    TextView tvRatio0;
    @BindView(R.id.tvRatio1)
    TextView tvRatio1;
    @BindView(R.id.tvRatio2)
    TextView tvRatio2;
    @BindView(R.id.tvRatio3)
    TextView tvRatio3;
    @BindView(R.id.tvRatio4)
    TextView tvRatio4;
    @BindView(R.id.tvMostUsage)
    TextView tvMostUsage;
    @BindView(R.id.lineChart)
    LineChart lineChart;
    @BindView(R.id.tvAverage)
    TextView tvAverage;
    @BindView(R.id.root)
    View datePickerRoot;

    // 按摩部位
    @BindArray(R.array.massage_parts)
    String[] massageParts;
    // 按摩部位ID对应着色
    @BindColor(R.color.dot0)
    int dot0;
    @BindColor(R.color.dot1)
    int dot1;
    @BindColor(R.color.dot2)
    int dot2;
    @BindColor(R.color.dot3)
    int dot3;
    @BindColor(R.color.dot4)
    int dot4;

    private View root;
    private LRequestTool requestTool = new LRequestTool(this);
    private DatePickerFragment datePickerFragment;
    /**
     * Seven daily values in minutes, reused and reset on each date-range reply.
     */
    private int[] data = new int[7];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_massage_statistic, container, false);
            // Bound once: the views are kept with the root, and each bind adds a page listener.
            ButterKnife.bind(this, root);
        }

        // 该用户的总结描述数据
        requestTool.doPost("https://api.example/intellhardware/user/getTripsisDate", new DefaultParam(), GET_MASSAGE_DATA);

        // The picker is a child fragment of the layout; it is looked up and given this listener
        // once, then reused.
        if (datePickerFragment == null) {
            datePickerFragment = (DatePickerFragment) getChildFragmentManager().findFragmentById(R.id.datePickerFragment);
            datePickerFragment.setDatePickListener(this);
        }
        // The picker is hidden again on every view creation.
        datePickerRoot.setVisibility(View.GONE);
        lineChart.setDataClickListener(this);

        // Like the summary request above, this is sent each time the view is created, so coming
        // back to the screen refreshes the data.
        requestTool.doPost("https://api.example/intellhardware/user/getItemInfo", new DefaultParam().put("itemId", 4), INFO_ITEM);

        return root;
    }

    @Override
    public void onResponse(LResponse response) {
        // A non-200 reply only shows a server-error toast and leaves the views as they were.
        if (response.responseCode != HttpURLConnection.HTTP_OK) {
            ToastUtil.serverErr(response);
            return;
        }

        switch (response.requestCode) {
            case INFO_ITEM: {
                // 解析itemId=4的图文信息
                List<InfoItem> itemList = new Gson().fromJson(response.body, new TypeToken<List<InfoItem>>() {
                }.getType());
                // Each reply replaces the adapter, and the dots are rebuilt to one per item.
                pager.setAdapter(new InfoPagerAdapter(itemList));

                lnIndicator.removeAllViews();
                for (int i = 0; i < itemList.size(); i++) {
                    lnIndicator.addView(LayoutInflater.from(getContext()).inflate(R.layout.item_pager_indicator, lnIndicator, false));
                }
                // With no items, both pager and dots are hidden; otherwise the first dot is
                // disabled to mark page 0 as current.
                if (lnIndicator.getChildCount() == 0) {
                    pager.setVisibility(View.GONE);
                    lnIndicator.setVisibility(View.GONE);
                } else {
                    pager.setVisibility(View.VISIBLE);
                    lnIndicator.setVisibility(View.VISIBLE);
                    lnIndicator.getChildAt(0).setEnabled(false);
                }

                break;
            }
            case GET_MASSAGE_DATA: {
                MassageStatistics massageStatistics = new Gson().fromJson(response.body, MassageStatistics.class);
                // useredTime is in seconds: 7384 gives hour 2 and min 123 % 60 = 3.
                int hour = (int) (massageStatistics.useredTime / 3600);
                int min = (int) (massageStatistics.useredTime / 60 % 60);
                tvHour.setText(String.format("%d", hour));
                tvMin.setText(String.format("%d", min));

                List<PieChart.Data> pieData = new ArrayList<>();
                // Starts as an empty part; only a part with strictly more userTime replaces it, so
                // on a tie the earlier part in the list stays.
                MassagePart mostUsagePart = new MassagePart();
                for (MassagePart mp : massageStatistics.menPartList) {
                    int color = Color.LTGRAY;
                    // The float cast keeps the share fractional: 1800 of 7200 seconds gives 0.25,
                    // shown as 25 with a percent sign.
                    float ratio = (float) mp.userTime / massageStatistics.useredTime;
                    if (mp.userTime > mostUsagePart.userTime) {
                        mostUsagePart = mp;
                    }
                    // Part ids 1 to 5 map to the five colours and labels; any other id gets a
                    // light grey slice and no label.
                    switch (mp.partId) {
                        case 1:
                            color = dot0;
                            tvRatio0.setText(getString(R.string.fmt_area_weight, massageParts[0], ratio * 100, "%"));
                            break;
                        case 2:
                            color = dot1;
                            tvRatio1.setText(getString(R.string.fmt_area_weight, massageParts[1], ratio * 100, "%"));
                            break;
                        case 3:
                            color = dot2;
                            tvRatio2.setText(getString(R.string.fmt_area_weight, massageParts[2], ratio * 100, "%"));
                            break;
                        case 4:
                            color = dot3;
                            tvRatio3.setText(getString(R.string.fmt_area_weight, massageParts[3], ratio * 100, "%"));
                            break;
                        case 5:
                            color = dot4;
                            tvRatio4.setText(getString(R.string.fmt_area_weight, massageParts[4], ratio * 100, "%"));
                            break;
                    }
                    pieData.add(pieChart.new Data(mp.userTime, color));
                }
                // The winner is looked up again by id to get its name; a null result shows the
                // fixed other-parts text.
                mostUsagePart = MassagePart.findMassagePart(getContext(), mostUsagePart.partId);
                if (mostUsagePart == null) {
                    tvMostUsage.setText("其他部位");
                } else {
                    tvMostUsage.setText(mostUsagePart.name);
                }
                pieChart.setDataList(pieData);
                break;
            }
            case GET_MASSAGE_DATA_BY_DATE: {
                // If the body does not parse, jsonObject stays null and every day shows 0.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int sum = 0;
                for (int i = 0; i < data.length; i++) {
                    data[i] = 0;
                    if (jsonObject != null) {
                        try {
                            // Keys time0 to time6 hold seconds, so 5400 becomes 90 minutes; a
                            // missing key leaves that day at 0.
                            data[i] = jsonObject.getInt("time" + i) / 60;
                        } catch (JSONException e) {
                            // 缺少该天的数据时保持为0
                        }
                        sum += data[i];
                    }
                }
                // Integer average over all seven days, zeros included: 30, 60 and five zeros sum
                // to 90, giving 12.
                int avg = sum / data.length;
                tvAverage.setText(getString(R.string.fmt_min, avg));
                lineChart.setData(data);
                break;
            }
        }
    }

    /**
     * Only the first calendar of the range is sent, formatted as yyyy-MM-dd HH:mm:ss; the reply
     * fills all seven days.
     */
    @Override
    public void onDateBucketChanged(Calendar[] calendarArray) {
        // 当日期范围变化，这里获取每天的时间
        requestTool.doPost("https://api.example/intellhardware/user/getEveydayTripsisDate", new DefaultParam().put("time", DateFormat.format("yyyy-MM-dd HH:mm:ss", calendarArray[0]).toString()), GET_MASSAGE_DATA_BY_DATE);
    }

    @Override
    public void onDatePicked(Calendar calendar, int index) {
        // 在选中某一天
        lineChart.showPopAt(index);
    }

    /**
     * Tapping a chart point selects the same index in the date picker.
     */
    @Override
    public void onDataClick(int index) {
        // 在点击某一条数据
        datePickerFragment.selectDayAt(index);
    }

    @OnPageChange(R.id.pager)
    protected void selectPageAt(int index) {
        // Only the dot at index is disabled; every other dot is enabled.
        for (int i = 0; i < lnIndicator.getChildCount(); i++) {
            if (i == index) {
                lnIndicator.getChildAt(i).setEnabled(false);
            } else {
                lnIndicator.getChildAt(i).setEnabled(true);
            }
        }
    }
}
