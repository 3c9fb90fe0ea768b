/*
 * Wires DatePickerFragment's annotated fields and click handlers to views in its layout, and
 * releases them on unbind. The constructor looks up the previous and next arrows and the range
 * label. For each of the seven slots it looks up the two weekday labels and the slot container.
 * Each slot container gets a debouncing listener that passes the tapped view to onClick, which
 * turns it into an index by its id. colorPrimary and text0 are resolved once from the source
 * view's context. unbind nulls every view field, detaches the nine listeners, and may run only
 * once.
 */
package com.evnovio.rocago.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnovio.rocago.R;

public class DatePickerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; a null value marks the bindings as already released.
   */
  private DatePickerFragment target;

  /**
   * The clickable views are kept only so that unbind can remove the listeners it installed.
   */
  private View imgPreviousView;
  private View imgNextView;
  private View lnDay0View;
  private View lnDay1View;
  private View lnDay2View;
  private View lnDay3View;
  private View lnDay4View;
  private View lnDay5View;
  private View lnDay6View;

  @UiThread
  public DatePickerFragment_ViewBinding(final DatePickerFragment target, View source) {
    this.target = target;

    View view;
    // A missing id raises an exception whose message names the field and the handler, so the
    // layout must define every id looked up here.
    view = Utils.findRequiredView(source, R.id.imgPrevious, "field 'imgPrevious' and method 'previous'");
    target.imgPrevious = Utils.castView(view, R.id.imgPrevious, "field 'imgPrevious'", ImageView.class);
    imgPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // previous() shifts the window back one week and then selects its last day.
        target.previous();
      }
    });
    target.tvDateBucket = Utils.findRequiredViewAsType(source, R.id.tvDateBucket, "field 'tvDateBucket'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgNext, "field 'imgNext' and method 'next'");
    target.imgNext = Utils.castView(view, R.id.imgNext, "field 'imgNext'", ImageView.class);
    imgNextView = view;
    // Taps reach next() only while imgNext is enabled, and the fragment disables it when the
    // window ends today.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // The labels are bound before their container, but nothing depends on that order; only the
    // container receives a click listener.
    target.tvDayEn0 = Utils.findRequiredViewAsType(source, R.id.tvDayEn0, "field 'tvDayEn0'", TextView.class);
    target.tvDayZh0 = Utils.findRequiredViewAsType(source, R.id.tvDayZh0, "field 'tvDayZh0'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnDay0, "field 'lnDay0' and method 'onClick'");
    // The container is cast to LinearLayout to match the field type, while the listener passes on
    // the raw view so that onClick can read its id.
    target.lnDay0 = Utils.castView(view, R.id.lnDay0, "field 'lnDay0'", LinearLayout.class);
    lnDay0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 through lets a single handler serve all seven slots, each matched by its id.
        target.onClick(p0);
      }
    });
    target.tvDayEn1 = Utils.findRequiredViewAsType(source, R.id.tvDayEn1, "field 'tvDayEn1'", TextView.class);
    target.tvDayZh1 = Utils.findRequiredViewAsType(source, R.id.tvDayZh1, "field 'tvDayZh1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnDay1, "field 'lnDay1' and method 'onClick'");
    target.lnDay1 = Utils.castView(view, R.id.lnDay1, "field 'lnDay1'", LinearLayout.class);
    lnDay1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDayEn2 = Utils.findRequiredViewAsType(source, R.id.tvDayEn2, "field 'tvDayEn2'", TextView.class);
    target.tvDayZh2 = Utils.findRequiredViewAsType(source, R.id.tvDayZh2, "field 'tvDayZh2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnDay2, "field 'lnDay2' and method 'onClick'");
    target.lnDay2 = Utils.castView(view, R.id.lnDay2, "field 'lnDay2'", LinearLayout.class);
    lnDay2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDayEn3 = Utils.findRequiredViewAsType(source, R.id.tvDayEn3, "field 'tvDayEn3'", TextView.class);
    target.tvDayZh3 = Utils.findRequiredViewAsType(source, R.id.tvDayZh3, "field 'tvDayZh3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnDay3, "field 'lnDay3' and method 'onClick'");
    target.lnDay3 = Utils.castView(view, R.id.lnDay3, "field 'lnDay3'", LinearLayout.class);
    lnDay3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDayEn4 = Utils.findRequiredViewAsType(source, R.id.tvDayEn4, "field 'tvDayEn4'", TextView.class);
    target.tvDayZh4 = Utils.findRequiredViewAsType(source, R.id.tvDayZh4, "field 'tvDayZh4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnDay4, "field 'lnDay4' and method 'onClick'");
    target.lnDay4 = Utils.castView(view, R.id.lnDay4, "field 'lnDay4'", LinearLayout.class);
    lnDay4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDayEn5 = Utils.findRequiredViewAsType(source, R.id.tvDayEn5, "field 'tvDayEn5'", TextView.class);
    target.tvDayZh5 = Utils.findRequiredViewAsType(source, R.id.tvDayZh5, "field 'tvDayZh5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnDay5, "field 'lnDay5' and method 'onClick'");
    target.lnDay5 = Utils.castView(view, R.id.lnDay5, "field 'lnDay5'", LinearLayout.class);
    lnDay5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDayEn6 = Utils.findRequiredViewAsType(source, R.id.tvDayEn6, "field 'tvDayEn6'", TextView.class);
    target.tvDayZh6 = Utils.findRequiredViewAsType(source, R.id.tvDayZh6, "field 'tvDayZh6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnDay6, "field 'lnDay6' and method 'onClick'");
    // The last slot is also the one previous() and next() select, through onClick(lnDay6), after
    // each page change.
    target.lnDay6 = Utils.castView(view, R.id.lnDay6, "field 'lnDay6'", LinearLayout.class);
    lnDay6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Resolved once here; the fragment reads these cached ints on every refresh for highlight and
    // default text colors.
    Context context = source.getContext();
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    target.text0 = ContextCompat.getColor(context, R.color.text0);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatePickerFragment target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to all twenty-four bound views.
    target.imgPrevious = null;
    target.tvDateBucket = null;
    target.imgNext = null;
    target.tvDayEn0 = null;
    target.tvDayZh0 = null;
    target.lnDay0 = null;
    target.tvDayEn1 = null;
    target.tvDayZh1 = null;
    target.lnDay1 = null;
    target.tvDayEn2 = null;
    target.tvDayZh2 = null;
    target.lnDay2 = null;
    target.tvDayEn3 = null;
    target.tvDayZh3 = null;
    target.lnDay3 = null;
    target.tvDayEn4 = null;
    target.tvDayZh4 = null;
    target.lnDay4 = null;
    target.tvDayEn5 = null;
    target.tvDayZh5 = null;
    target.lnDay5 = null;
    target.tvDayEn6 = null;
    target.tvDayZh6 = null;
    target.lnDay6 = null;

    // Detaching the listeners stops these views from calling back into the fragment after unbind.
    imgPreviousView.setOnClickListener(null);
    imgPreviousView = null;
    imgNextView.setOnClickListener(null);
    imgNextView = null;
    lnDay0View.setOnClickListener(null);
    lnDay0View = null;
    lnDay1View.setOnClickListener(null);
    lnDay1View = null;
    lnDay2View.setOnClickListener(null);
    lnDay2View = null;
    lnDay3View.setOnClickListener(null);
    lnDay3View = null;
    lnDay4View.setOnClickListener(null);
    lnDay4View = null;
    lnDay5View.setOnClickListener(null);
    lnDay5View = null;
    lnDay6View.setOnClickListener(null);
    lnDay6View = null;
  }
}
