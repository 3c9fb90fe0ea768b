/*
 * Connects MassageStatisticFragment to its layout. It fills each view field by id, installs a
 * page-change listener on the pager that forwards page selection to selectPageAt, and reads the
 * part-name array and five dot colours from the source view's context. unbind clears the view
 * fields and removes that listener, and it may be called only once.
 */
package com.evnovio.rocago.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnovio.rocago.R;
import com.evnovio.rocago.view.LineChart;
import com.evnovio.rocago.view.PieChart;

public class MassageStatisticFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses it to detect a repeat call.
   */
  private MassageStatisticFragment target;

  private View view2131230927;

  private ViewPager.OnPageChangeListener view2131230927OnPageChangeListener;

  @UiThread
  public MassageStatisticFragment_ViewBinding(final MassageStatisticFragment target, View source) {
    this.target = target;

    View view;
    // The pager is fetched once as a plain view so it can serve both as the field and as the
    // listener host; castView checks that it really is a ViewPager.
    view = Utils.findRequiredView(source, R.id.pager, "field 'pager' and method 'selectPageAt'");
    target.pager = Utils.castView(view, R.id.pager, "field 'pager'", ViewPager.class);
    view2131230927 = view;
    // Only onPageSelected is forwarded; the scroll callbacks are empty, so the dots follow page
    // selection rather than scroll offsets.
    view2131230927OnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.selectPageAt(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(view2131230927OnPageChangeListener);
    target.lnIndicator = Utils.findRequiredViewAsType(source, R.id.lnIndicator, "field 'lnIndicator'", LinearLayout.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.chartPie, "field 'pieChart'", PieChart.class);
    target.tvRatio0 = Utils.findRequiredViewAsType(source, R.id.tvRatio0, "field 'tvRatio0'", TextView.class);
    target.tvRatio1 = Utils.findRequiredViewAsType(source, R.id.tvRatio1, "field 'tvRatio1'", TextView.class);
    target.tvRatio2 = Utils.findRequiredViewAsType(source, R.id.tvRatio2, "field 'tvRatio2'", TextView.class);
    target.tvRatio3 = Utils.findRequiredViewAsType(source, R.id.tvRatio3, "field 'tvRatio3'", TextView.class);
    target.tvRatio4 = Utils.findRequiredViewAsType(source, R.id.tvRatio4, "field 'tvRatio4'", TextView.class);
    target.tvMostUsage = Utils.findRequiredViewAsType(source, R.id.tvMostUsage, "field 'tvMostUsage'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
    target.tvAverage = Utils.findRequiredViewAsType(source, R.id.tvAverage, "field 'tvAverage'", TextView.class);
    // datePickerRoot is bound as a plain View, with no type check.
    target.datePickerRoot = Utils.findRequiredView(source, R.id.root, "field 'datePickerRoot'");
    // The resources are resolved once here, with ContextCompat for the colours, so they reflect
    // the context at bind time.
    Context context = source.getContext();
    target.massageParts = context.getResources().getStringArray(R.array.massage_parts);
    target.dot0 = ContextCompat.getColor(context, R.color.dot0);
    target.dot1 = ContextCompat.getColor(context, R.color.dot1);
    target.dot2 = ContextCompat.getColor(context, R.color.dot2);
    target.dot3 = ContextCompat.getColor(context, R.color.dot3);
    target.dot4 = ContextCompat.getColor(context, R.color.dot4);
  }

  @Override
  @CallSuper
  public void unbind() {
    MassageStatisticFragment target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the part names and colours stay on the fragment as plain
    // values.
    target.pager = null;
    target.lnIndicator = null;
    target.tvHour = null;
    target.tvMin = null;
    target.pieChart = null;
    target.tvRatio0 = null;
    target.tvRatio1 = null;
    target.tvRatio2 = null;
    target.tvRatio3 = null;
    target.tvRatio4 = null;
    target.tvMostUsage = null;
    target.lineChart = null;
    target.tvAverage = null;
    target.datePickerRoot = null;

    ((ViewPager) view2131230927).removeOnPageChangeListener(view2131230927OnPageChangeListener);
    // The listener has just been removed from the pager, so dropping these references ends its
    // link to the fragment.
    view2131230927OnPageChangeListener = null;
    view2131230927 = null;
  }
}
