/*
 * Drives a navigation drawer. On each resume it sends four POST requests through one LRequestTool,
 * and every reply comes back to onResponse tagged with one of the request codes below. Three
 * replies only cache a page URL. The fourth request is sent only when MyApplication reports a
 * valid login, and its reply fills in the name and avatar. The store, after-service and website
 * click handlers open WebActivity when their cached URL is set; otherwise they set an auto-open
 * flag and request again, so the matching onResponse branch calls the handler back once a
 * non-empty URL arrives.
 */
package com.evnovio.rocago.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.FeedbackActivity;
import com.evnovio.rocago.HotActivity;
import com.evnovio.rocago.LoginActivity;
import com.evnovio.rocago.MassagePreferenceListActivity;
import com.evnovio.rocago.MyDeviceActivity;
import com.evnovio.rocago.R;
import com.evnovio.rocago.StatisticActivity;
import com.evnovio.rocago.UserCenterActivity;
import com.evnovio.rocago.WebActivity;
import com.evnovio.rocago.context.MyApplication;
import com.evnovio.rocago.entity.User;
import com.evnovio.rocago.net.DefaultParam;
import com.evnovio.rocago.util.TextUtil;
import com.evnovio.rocago.view.RocagoDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.FileUtil;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class DrawerFragment extends Fragment implements OnResponseListener {
    /**
     * Request codes passed to doPost and read back from response.requestCode; they must stay
     * distinct so onResponse can tell the four replies apart.
     */
    private static final int GET_USER_INFO = 1;
    private static final int WEB_SITE = 2;
    private static final int STORE = 3;
    private static final int GET_AFTER_SERVICE = 4;
    /**
     * Kept across view recreation so that a later onCreateView reuses the inflated layout instead
     * of inflating it again.
     */
    private View root;

    @BindView(R.id.imgAvatar)
    RoundedImageView imgAvatar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.lnAfterMarket)
    LinearLayout lnAfterMarket;

    /**
     * Built at field initialisation with this fragment as its listener, so every request sent here
     * reports to onResponse.
     */
    private LRequestTool requestTool = new LRequestTool(this);
    /**
     * Set by a click handler whose URL was still empty; onResponse clears it before acting, so one
     * click causes at most one automatic page open.
     */
    private boolean autoOpenWebSite;
    /**
     * Stays null until a 200 reply parses; TextUtil.isEmpty on it decides between launching the
     * page and requesting again.
     */
    private String webSiteUrl;
    private String storeUrl;
    private boolean autoOpenStore;
    private boolean autoOpenAfterService;
    private String afterServiceUrl;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls hand back the same view, which ButterKnife
        // binds again so the fields point into it.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_drawer, container, false);
        }
        // Binding must happen before onResume, which writes to imgAvatar and tvName directly.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onResume() {
        // These requests run on every resume, so the cached URLs and the user info are fetched
        // again each time the fragment resumes.
        super.onResume();

        // fetch the website, store and after-service urls
        requestTool.doPost("https://app.vendor.example/intellhardware/user/getOfficialJianuo", null, WEB_SITE);
        requestTool.doPost("https://app.vendor.example/intellhardware/user/getOfficialMarket", null, STORE);
        requestTool.doPost("https://app.vendor.example/intellhardware/user/getAfterService", null, GET_AFTER_SERVICE);
        // show user info
        if (MyApplication.isLoginValid()) {
            //if the user is logged in, load the information from the server
            requestTool.doPost("https://app.vendor.example/intellhardware/user/getUserInfoById", new DefaultParam(), GET_USER_INFO);
        } else {
            // show default avatar and login button (login or register)
            imgAvatar.setImageResource(R.mipmap.ic_avatar);
            // In the logged-out case no user request is sent, so these defaults are never
            // overwritten by onResponse.
            tvName.setText(R.string.login_register);
        }
    }

    /**
     * check my information
     */
    @OnClick(R.id.imgAvatar)
    protected void inspectMyInfo() {
        startActivity(new Intent(getContext(), UserCenterActivity.class));
    }

    /**
     * navigate to the user data page
     */
    @OnClick(R.id.lnStatistic)
    protected void gotoStatistic() {
        // Unlike the other plain launchers, statistics need a valid login; without one the user is
        // sent to LoginActivity instead.
        if (!MyApplication.isLoginValid()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            startActivity(new Intent(getContext(), StatisticActivity.class));
        }
    }

    /**
     * navigate the massage list page
     */
    @OnClick(R.id.lnMassageProgram)
    protected void gotoMassageMethod() {
        startActivity(new Intent(getContext(), MassagePreferenceListActivity.class));
    }

    /**
     * navigate to the hot activity page
     */
    @OnClick(R.id.lnHot)
    protected void gotoHotActivity() {
        startActivity(new Intent(getContext(), HotActivity.class));
    }

    /**
     * navigate to official shop url
     */
    @OnClick(R.id.lnStore)
    protected void gotoStore() {
        // Example: a click before the STORE reply arrives finds storeUrl empty, sets autoOpenStore
        // and posts again; when a 200 reply with a url parses, onResponse clears the flag and
        // calls gotoStore, which now takes the else branch and opens WebActivity.
        if (TextUtil.isEmpty(storeUrl)) {
            autoOpenStore = true;
            requestTool.doPost("https://app.vendor.example/intellhardware/user/getOfficialMarket", null, STORE);
        } else {
            // WebActivity receives the page title and address as the extras "title" and "url".
            startActivity(new Intent(getContext(), WebActivity.class)
                    .putExtra("title", getString(R.string.store))
                    .putExtra("url", storeUrl)
            );
        }
    }

    /**
     * navigate to after-sales service url
     */
    @OnClick(R.id.lnAfterMarket)
    protected void gotoAfterService() {
        // Same pattern as gotoStore, using afterServiceUrl, autoOpenAfterService and the
        // GET_AFTER_SERVICE code.
        if (TextUtil.isEmpty(afterServiceUrl)) {
            autoOpenAfterService = true;
            requestTool.doPost("https://app.vendor.example/intellhardware/user/getAfterService", null, GET_AFTER_SERVICE);
        } else {
            startActivity(new Intent(getContext(), WebActivity.class)
                    .putExtra("title", getString(R.string.aftermarket))
                    .putExtra("url", afterServiceUrl)
            );
        }
    }

    /**
     * open the official website
     */
    @OnClick(R.id.lnRocogoHome)
    protected void gotoRocagoHome() {
        // Same pattern as gotoStore, using webSiteUrl, autoOpenWebSite and the WEB_SITE code.
        if (TextUtil.isEmpty(webSiteUrl)) {
            autoOpenWebSite = true;
            requestTool.doPost("https://app.vendor.example/intellhardware/user/getOfficialJianuo", null, WEB_SITE);
        } else {
            startActivity(new Intent(getContext(), WebActivity.class)
                    .putExtra("title", getString(R.string.rogoco_home))
                    .putExtra("url", webSiteUrl)
            );
        }
    }

    /**
     * navigate the device page
     */
    @OnClick(R.id.lnMyDevice)
    protected void gotoMyDevice() {
        startActivity(new Intent(getContext(), MyDeviceActivity.class));
    }

    /**
     * delete cache data
     */
    @OnClick(R.id.lnClearCache)
    protected void clearCache() {
        // The cache is cleared only from onConfirmed; dismissing the dialog does nothing.
        RocagoDialog rocagoDialog = new RocagoDialog(getContext());
        rocagoDialog.setCancelable(true);
        rocagoDialog.setTitle(getString(R.string.clear_cache));
        rocagoDialog.setContent(getString(R.string.clear_cache_content));
        rocagoDialog.setRocagoDialogListener(new RocagoDialog.RocagoDialogListener() {
            @Override
            public void onConfirmed(RocagoDialog dialog) {
                FileUtil.cleanCache();
            }

            @Override
            public void onDismissed(RocagoDialog dialog) {

            }
        });
        rocagoDialog.show();
    }

    /**
     * navigate the feedback page
     */
    @OnClick(R.id.lnFeedback)
    protected void gotoFeedback() {
        startActivity(new Intent(getContext(), FeedbackActivity.class));
    }

    /***************************************************************************
     * server response
     **************************************************************************/

    @Override
    public void onResponse(LResponse response) {
        // Dispatches on the code given to doPost; a reply carrying any other code is ignored.
        switch (response.requestCode) {
            case GET_USER_INFO: {
                switch (response.responseCode) {
                    case HttpURLConnection.HTTP_OK:
                        // user exists
                        User user = new Gson().fromJson(response.body, User.class);
                        MyApplication.setCurrentUser(user);
                        // check user validation
                        if (!MyApplication.isLoginValid()) {
                            // On a failed check the method returns early, leaving the name and
                            // avatar as they were.
                            ToastUtil.show("用户信息异常");
                            return;
                        }
                        tvName.setText(user.nickname);
                        // The avatar loads only when TextUtil accepts the value as a URL, and only
                        // while the fragment is added, because getContext is null for a detached
                        // fragment.
                        if (TextUtil.isUrl(user.headImage) && isAdded()) {
                            Glide.with(getContext())
                                    .load(user.headImage)
                                    .into(imgAvatar);
                        }
                        break;
                    default:
                        // Only the user request reports non-200 replies; the three URL branches
                        // have no default case, so such replies leave the cached URLs unchanged.
                        ToastUtil.serverErr(response);
                        break;
                }
            }
                break;
            case WEB_SITE: {
                switch (response.responseCode) {
                    case HttpURLConnection.HTTP_OK:
                        try {
                            // If the body is not JSON or has no "url" key, the exception is
                            // printed and webSiteUrl keeps its previous value.
                            webSiteUrl = new JSONObject(response.body).getString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (autoOpenWebSite) {
                            // The flag is cleared before the URL check, so an empty result does
                            // not retry on its own; the user has to click again.
                            autoOpenWebSite = false;
                            // With a non-empty URL, gotoRocagoHome takes its launch branch, so no
                            // further request is sent.
                            if (!TextUtil.isEmpty(webSiteUrl)) gotoRocagoHome();
                        }
                        break;
                }
            }
                break;
            case STORE: {
                switch (response.responseCode) {
                    case HttpURLConnection.HTTP_OK:
                        try {
                            // Same parsing rule as the website branch: a bad body leaves storeUrl
                            // unchanged.
                            storeUrl = new JSONObject(response.body).getString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (autoOpenStore) {
                            autoOpenStore = false;
                            if (!TextUtil.isEmpty(storeUrl)) gotoStore();
                        }
                        break;
                }
            }
                break;
            case GET_AFTER_SERVICE: {
                switch (response.responseCode) {
                    case HttpURLConnection.HTTP_OK:
                        try {
                            // Same parsing rule as the website branch: a bad body leaves
                            // afterServiceUrl unchanged.
                            afterServiceUrl = new JSONObject(response.body).getString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (autoOpenAfterService) {
                            autoOpenAfterService = false;
                            if (!TextUtil.isEmpty(afterServiceUrl)) gotoAfterService();
                        }
                        break;
                }
            }
            break;
        }
    }
}
