/*
 * Draws a top bar with a back icon, a user icon, a title, an optional right-hand icon and a
 * divider, and sends taps on them to the host activity or to a registered listener. onCreateView
 * inflates the layout once and keeps it in root, then rebinds the views and reapplies the stored
 * title resource and transparency each time a view is created. The setters store their state in
 * fields and change views only when the views are bound. Back taps call the activity's
 * onBackPressed, and user-icon taps open the drawer only when the host is
 * DeviceControllerActivity.
 */
package com.evnovio.rocago.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.DeviceControllerActivity;
import com.evnovio.rocago.R;
import com.evnovio.rocago.util.TextUtil;

public class AppBarFragment extends Fragment {
    @BindView(R.id.imgBack)
    ImageView imgBack;

    @BindView(R.id.imgUser)
    ImageView imgUser;

    @BindView(R.id.imgRight)
    ImageView imgRight;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.div)
    View div;

    @BindColor(R.color.text0)
    int text0;

    /**
     * Inflated once and reused, so a recreated view gets the same hierarchy instead of a second
     * inflation.
     */
    private View root;

    /**
     * String resource id for the title; 0 means none was set, and then the activity's own title is
     * shown.
     */
    private int titleId;

    /**
     * Remembered so that onCreateView can reapply the white, divider-less styling to a newly bound
     * view.
     */
    private boolean transparent;

    private boolean backEnabled = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_appbar, container, false);
        }
        ButterKnife.bind(this, root);

        // In DeviceControllerActivity the back icon is hidden and the user icon, which opens the
        // drawer, takes its place.
        if (getActivity() instanceof DeviceControllerActivity) {
            imgBack.setVisibility(View.INVISIBLE);
            imgUser.setVisibility(View.VISIBLE);
        }

        if (transparent) {
            imgBack.setColorFilter(Color.WHITE);
            tvTitle.setTextColor(Color.WHITE);
            div.setVisibility(View.INVISIBLE);
        }

        // With no title resource, the activity title is used, and app_name is used when that title
        // is empty.
        if (titleId == 0) {
            String title = getActivity().getTitle().toString();
            if (TextUtil.isEmpty(title)) {
                tvTitle.setText(R.string.app_name);
            } else {
                tvTitle.setText(title);
            }
        } else {
            tvTitle.setText(titleId);
        }

        return root;
    }

    /**
     * Stores the id so the next onCreateView shows the same title, then updates the current view
     * if one is bound.
     */
    public void setTitle(@StringRes int titleId) {
        this.titleId = titleId;
        setTitle(getString(titleId));
    }

    /**
     * Only changes the visible text and does not store it, so a recreated view falls back to
     * titleId or the activity title.
     */
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Stores the flag and, when views are bound (imgBack non-null), switches between white icon
     * and title with a hidden divider and the normal text0 title with a visible divider.
     */
    public void transparent(boolean transparent) {
        this.transparent = transparent;
        if (imgBack != null) {
            if (this.transparent) {
                imgBack.setColorFilter(Color.WHITE);
                tvTitle.setTextColor(Color.WHITE);
                div.setVisibility(View.INVISIBLE);
            } else {
                imgBack.clearColorFilter();
                tvTitle.setTextColor(text0);
                div.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.imgBack)
    protected void onBackPressed() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.imgUser)
    protected void openDrawer() {
        if (getActivity() instanceof DeviceControllerActivity) {
            ((DeviceControllerActivity) getActivity()).openDrawer();
        }
    }

    private RightButtonClickListener rightButtonClickListener;

    @OnClick(R.id.imgRight)
    protected void rightButtonClick() {
        if (rightButtonClickListener != null) {
            rightButtonClickListener.onRightButtonClick();
        }
    }

    /**
     * Shows exactly one of the back and user icons; the swap happens only while views are bound.
     */
    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
        if (imgBack != null) {
            if (backEnabled) {
                imgBack.setVisibility(View.VISIBLE);
                imgUser.setVisibility(View.INVISIBLE);
            } else {
                imgBack.setVisibility(View.INVISIBLE);
                imgUser.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An imgRes of 0 hides the icon and drops the listener, so later taps on imgRight do nothing.
     * Call this only after the view is bound, because imgRight is used here without a null check.
     */
    public void setRightButton(@DrawableRes int imgRes, RightButtonClickListener rightButtonClickListener) {
        if (imgRes == 0) {
            imgRight.setVisibility(View.INVISIBLE);
            this.rightButtonClickListener = null;
        } else {
            imgRight.setVisibility(View.VISIBLE);
            this.rightButtonClickListener = rightButtonClickListener;
            imgRight.setImageResource(imgRes);
        }
    }

    public interface RightButtonClickListener {
        void onRightButtonClick();
    }
}
