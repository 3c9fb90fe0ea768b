/*
 * Connects DrawerFragment to its inflated layout. The constructor looks up each id in the source
 * view, assigns the three fields the fragment reads, and gives each clickable view a listener that
 * calls the matching fragment method. Each clickable view is also held in a field of its own so
 * that unbind can detach its listener later. unbind undoes the fields and listeners and works only
 * once.
 */
package com.evnovio.rocago.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnovio.rocago.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class DrawerFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views and clicks; unbind sets it to null, and that is how a
   * repeated unbind is detected.
   */
  private DrawerFragment target;

  /**
   * Held only so unbind can remove this view's click listener; each such field pairs with one
   * setOnClickListener call in the constructor.
   */
  private View view2131230826;

  private View view2131230860;

  private View view2131230887;

  private View view2131230882;

  private View view2131230877;

  private View view2131230888;

  private View view2131230885;

  private View view2131230883;

  private View view2131230862;

  private View view2131230873;

  @UiThread
  public DrawerFragment_ViewBinding(final DrawerFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that depend on this id, for the error
    // raised when the layout lacks it.
    view = Utils.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'inspectMyInfo'");
    // The cast checks the view against RoundedImageView, so a layout using another view type for
    // this id fails here instead of at first use.
    target.imgAvatar = Utils.castView(view, R.id.imgAvatar, "field 'imgAvatar'", RoundedImageView.class);
    view2131230826 = view;
    // The listener forwards through doClick to the fragment method, dropping rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inspectMyInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnAfterMarket, "field 'lnAfterMarket' and method 'gotoAfterService'");
    target.lnAfterMarket = Utils.castView(view, R.id.lnAfterMarket, "field 'lnAfterMarket'", LinearLayout.class);
    view2131230860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoAfterService();
      }
    });
    // tvName has no click handler, so it is found and cast in one call and no view field is kept
    // for it.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // From here on, views are bound only for clicks; the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.lnStatistic, "method 'gotoStatistic'");
    view2131230887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoStatistic();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnMassageProgram, "method 'gotoMassageMethod'");
    view2131230882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMassageMethod();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnHot, "method 'gotoHotActivity'");
    view2131230877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoHotActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnStore, "method 'gotoStore'");
    view2131230888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoStore();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnRocogoHome, "method 'gotoRocagoHome'");
    view2131230885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRocagoHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnMyDevice, "method 'gotoMyDevice'");
    view2131230883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMyDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnClearCache, "method 'clearCache'");
    view2131230862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnFeedback, "method 'gotoFeedback'");
    view2131230873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoFeedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and then nulling the field makes a second unbind fail the check
    // instead of clearing things twice.
    DrawerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls leave the fragment holding no references to the views after unbind.
    target.imgAvatar = null;
    target.lnAfterMarket = null;
    target.tvName = null;

    // Removing each listener stops the views from holding listeners that call back into the
    // fragment.
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131230860.setOnClickListener(null);
    view2131230860 = null;
    view2131230887.setOnClickListener(null);
    view2131230887 = null;
    view2131230882.setOnClickListener(null);
    view2131230882 = null;
    view2131230877.setOnClickListener(null);
    view2131230877 = null;
    view2131230888.setOnClickListener(null);
    view2131230888 = null;
    view2131230885.setOnClickListener(null);
    view2131230885 = null;
    view2131230883.setOnClickListener(null);
    view2131230883 = null;
    view2131230862.setOnClickListener(null);
    view2131230862 = null;
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
  }
}
