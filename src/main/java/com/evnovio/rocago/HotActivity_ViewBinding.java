/*
 * Binds HotActivity's views, click handlers and colors under a root view, and clears them again in
 * unbind. The constructor looks up each required view by id, casts it where a typed field is
 * needed, and installs listeners that forward to the activity's selectActivityInfo, selectPage and
 * inspectAt methods. The four views that get listeners are kept in fields so that unbind can
 * detach them. unbind may run only once; a second call throws.
 */
package com.evnovio.rocago;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HotActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which marks the binding as released.
     */
    private HotActivity target;

    /**
     * Views that carry listeners, kept so unbind can remove those listeners.
     */
    private View view2131230988;
    private View view2131231014;
    private View view2131231063;
    private View view2131230891;

    @UiThread
    public HotActivity_ViewBinding(HotActivity target) {
        // Uses the activity's decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HotActivity_ViewBinding(final HotActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent, and the description string names the field
        // and methods in the error.
        view = Utils.findRequiredView(source, R.id.tvActivityInfo, "field 'tvActivityInfo', method 'selectActivityInfo', and method 'selectPage'");
        target.tvActivityInfo = Utils.castView(view, R.id.tvActivityInfo, "field 'tvActivityInfo'", TextView.class);
        view2131230988 = view;
        // The debouncing listener suppresses rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both handlers run for this tab: selectActivityInfo first, then selectPage, which
                // resets and re-highlights the tabs, sets selectedPage to 0 and loads data.
                target.selectActivityInfo();
                target.selectPage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvECommerce, "field 'tvECommerce' and method 'selectPage'");
        target.tvECommerce = Utils.castView(view, R.id.tvECommerce, "field 'tvECommerce'", TextView.class);
        view2131231014 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectPage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvStoreInfo, "field 'tvStoreInfo' and method 'selectPage'");
        target.tvStoreInfo = Utils.castView(view, R.id.tvStoreInfo, "field 'tvStoreInfo'", TextView.class);
        view2131231063 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectPage(p0);
            }
        });
        target.viewActivityInfo = Utils.findRequiredView(source, R.id.viewActivityInfo, "field 'viewActivityInfo'");
        target.viewECommerce = Utils.findRequiredView(source, R.id.viewECommerce, "field 'viewECommerce'");
        target.viewStoreInfo = Utils.findRequiredView(source, R.id.viewStoreInfo, "field 'viewStoreInfo'");
        view = Utils.findRequiredView(source, R.id.lvContent, "field 'lvContent' and method 'inspectAt'");
        target.lvContent = Utils.castView(view, R.id.lvContent, "field 'lvContent'", ListView.class);
        view2131230891 = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the row position is forwarded; the clicked view and the row id are dropped.
                target.inspectAt(p2);
            }
        });
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);

        // Colors are resolved once, from the root view's context, at bind time.
        Context context = source.getContext();
        target.text0 = ContextCompat.getColor(context, R.color.text0);
        target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotActivity target = this.target;
        // Throws on a second call, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so it no longer holds references to these views.
        target.tvActivityInfo = null;
        target.tvECommerce = null;
        target.tvStoreInfo = null;
        target.viewActivityInfo = null;
        target.viewECommerce = null;
        target.viewStoreInfo = null;
        target.lvContent = null;
        target.srl = null;

        // Detaches the listeners so the views no longer refer to the activity through them.
        view2131230988.setOnClickListener(null);
        view2131230988 = null;
        view2131231014.setOnClickListener(null);
        view2131231014 = null;
        view2131231063.setOnClickListener(null);
        view2131231063 = null;
        ((AdapterView<?>) view2131230891).setOnItemClickListener(null);
        view2131230891 = null;
    }
}
