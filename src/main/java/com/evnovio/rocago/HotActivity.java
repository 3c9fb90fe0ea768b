/*
 * Lists info items for one of three tabs (activity info, e-commerce, store info), fetched by a
 * POST request and shown in lvContent. selectedPage holds the chosen tab as 0 to 2, and fetchData
 * sends it as itemId 1 to 3. Both the pull-to-refresh gesture and a tab click call fetchData, and
 * onResponse stops the spinner, parses the JSON body into itemList and installs a new adapter.
 * Tapping a row opens WebActivity with that item's title and content.
 */
package com.evnovio.rocago;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.evnovio.rocago.adapter.InfoItemAdapter;
import com.evnovio.rocago.entity.InfoItem;
import com.evnovio.rocago.net.DefaultParam;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.net.HttpURLConnection;
import java.util.List;

public class HotActivity extends AppCompatActivity implements OnResponseListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code passed to doPost and matched in onResponse to recognise the item-list reply.
     */
    public static final int INFO_ITEM = 1;
    /**
     * Highlight color for the selected tab's text; text0 is used for the tabs that are not
     * selected.
     */
    @BindColor(R.color.colorPrimary)
    int colorPrimary;
    @BindView(R.id.lvContent)
    ListView lvContent;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindColor(R.color.text0)
    int text0;
    @BindView(R.id.tvActivityInfo)
    TextView tvActivityInfo;
    @BindView(R.id.tvECommerce)
    TextView tvECommerce;
    @BindView(R.id.tvStoreInfo)
    TextView tvStoreInfo;
    @BindView(R.id.viewActivityInfo)
    View viewActivityInfo;
    @BindView(R.id.viewECommerce)
    View viewECommerce;
    @BindView(R.id.viewStoreInfo)
    View viewStoreInfo;
    /**
     * Null until the first successful response; inspectAt ignores row clicks while it is null.
     */
    private List<InfoItem> itemList;
    // [0~2]
    private int selectedPage;
    /**
     * Constructed with this activity, which implements OnResponseListener; onResponse handles its
     * replies.
     */
    private LRequestTool requestTool = new LRequestTool(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot);
        ButterKnife.bind(this);

        srl.setOnRefreshListener(this);
        // The first load uses the default selectedPage of 0, so itemId 1 is requested.
        onRefresh();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        srl.setRefreshing(true);

        fetchData();
    }

    /**
     * Highlights the activity-info tab without changing selectedPage or loading data; the same
     * click also reaches selectPage through the binding.
     */
    @OnClick(R.id.tvActivityInfo)
    protected void selectActivityInfo() {
        // 选中活动信息
        tvActivityInfo.setTextColor(colorPrimary);
        tvECommerce.setTextColor(text0);
        tvStoreInfo.setTextColor(text0);

        viewActivityInfo.setVisibility(View.VISIBLE);
        viewECommerce.setVisibility(View.INVISIBLE);
        viewStoreInfo.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.tvActivityInfo, R.id.tvECommerce, R.id.tvStoreInfo})
    public void selectPage(View view) {
        // All three tabs are reset first and only the clicked one is highlighted afterwards, so
        // exactly one underline view stays visible.
        tvActivityInfo.setTextColor(text0);
        tvECommerce.setTextColor(text0);
        tvStoreInfo.setTextColor(text0);

        viewActivityInfo.setVisibility(View.INVISIBLE);
        viewECommerce.setVisibility(View.INVISIBLE);
        viewStoreInfo.setVisibility(View.INVISIBLE);

        switch (view.getId()) {
            case R.id.tvActivityInfo:
                tvActivityInfo.setTextColor(colorPrimary);
                viewActivityInfo.setVisibility(View.VISIBLE);
                selectedPage = 0;
                break;
            case R.id.tvECommerce:
                tvECommerce.setTextColor(colorPrimary);
                viewECommerce.setVisibility(View.VISIBLE);
                selectedPage = 1;
                break;
            case R.id.tvStoreInfo:
                tvStoreInfo.setTextColor(colorPrimary);
                viewStoreInfo.setVisibility(View.VISIBLE);
                selectedPage = 2;
                break;
        }
        // Loads the newly chosen tab; for example, tapping store info sets selectedPage to 2 and
        // requests itemId 3.
        fetchData();
    }

    @OnItemClick(R.id.lvContent)
    protected void inspectAt(int position) {
        if (itemList != null) {
            // position indexes the list the adapter was built from, which is itemList itself.
            InfoItem item = itemList.get(position);
            startActivity(new Intent(this, WebActivity.class)
                    .putExtra("title", item.title)
                    .putExtra("content", item.content));
        }
    }

    private void fetchData() {
        // Shows the spinner here as well, because tab clicks call fetchData without going through
        // onRefresh.
        srl.setRefreshing(true);
        // itemId is selectedPage + 1, so tabs 0, 1 and 2 map to item ids 1, 2 and 3.
        requestTool.doPost("https://api.example/intellhardware/user/getItemInfo", new DefaultParam()
                .put("itemId", selectedPage + 1), INFO_ITEM);
    }

    @Override
    public void onResponse(LResponse response) {
        // The spinner is cleared before the status check, so it also stops when the request fails.
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        // Any non-200 status shows a server-error toast and leaves the current list and adapter
        // unchanged.
        if (response.responseCode != HttpURLConnection.HTTP_OK) {
            ToastUtil.serverErr(response);
            return;
        }
        switch (response.requestCode) {
            case INFO_ITEM:
                // A TypeToken is needed to keep the InfoItem element type when Gson parses the
                // body as a JSON array.
                itemList = new Gson().fromJson(response.body, new TypeToken<List<InfoItem>>() {
                }.getType());
                // Every successful response installs a new adapter instead of updating the old
                // one.
                lvContent.setAdapter(new InfoItemAdapter(itemList));
                break;
        }
    }
}
