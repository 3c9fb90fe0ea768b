/*
 * Binds a DeviceControllerActivity to its layout. The constructor looks up four image views, four
 * linear layouts, four text views and a drawer layout by id and stores them in the activity's
 * fields. It sends clicks on each of the four linear layouts to selectPageBy and resolves two
 * colors from resources. unbind undoes the view part once, nulling the activity's view fields and
 * removing the click listeners. It must follow the constructor and run only a single time, since a
 * second call throws.
 */
package com.evnovio.rocago;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceControllerActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, and that null is what marks the bindings as already cleared.
	 */
	private DeviceControllerActivity target;

	/**
	 * Kept apart from the target's field so unbind can remove the listener from the exact view it
	 * was set on.
	 */
	private View viewLnEntertainment;
	private View viewLnHealth;
	private View viewLnHeartRate;
	private View viewLnMassage;

	@UiThread
	public DeviceControllerActivity_ViewBinding(DeviceControllerActivity target) {
		// Uses the window's decor view as the root, so ids are searched across the whole activity
		// window; content must already be set, or the required lookups throw.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DeviceControllerActivity_ViewBinding(final DeviceControllerActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws instead of returning null when the id is absent or the
		// view has another type, so a layout change fails at bind time.
		target.imgEntertainment = Utils.findRequiredViewAsType(source, R.id.imgEntertainment, "field 'imgEntertainment'", ImageView.class);
		target.imgHealth = Utils.findRequiredViewAsType(source, R.id.imgHealth, "field 'imgHealth'", ImageView.class);
		target.imgHeartRate = Utils.findRequiredViewAsType(source, R.id.imgHeartRate, "field 'imgHeartRate'", ImageView.class);
		target.imgMassage = Utils.findRequiredViewAsType(source, R.id.imgMassage, "field 'imgMassage'", ImageView.class);
		// All four tab rows share one handler; selectPageBy receives the clicked view and can tell
		// them apart by it.
		view = Utils.findRequiredView(source, R.id.lnEntertainment, "field 'lnEntertainment' and method 'selectPageBy'");
		target.lnEntertainment = Utils.castView(view, R.id.lnEntertainment, "field 'lnEntertainment'", LinearLayout.class);
		viewLnEntertainment = view;
		// DebouncingOnClickListener drops clicks that follow another too quickly, so a double tap
		// calls selectPageBy once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.selectPageBy(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.lnHealth, "field 'lnHealth' and method 'selectPageBy'");
		target.lnHealth = Utils.castView(view, R.id.lnHealth, "field 'lnHealth'", LinearLayout.class);
		viewLnHealth = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.selectPageBy(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.lnHeartRate, "field 'lnHeartRate' and method 'selectPageBy'");
		target.lnHeartRate = Utils.castView(view, R.id.lnHeartRate, "field 'lnHeartRate'", LinearLayout.class);
		viewLnHeartRate = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.selectPageBy(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.lnMassage, "field 'lnMassage' and method 'selectPageBy'");
		target.lnMassage = Utils.castView(view, R.id.lnMassage, "field 'lnMassage'", LinearLayout.class);
		viewLnMassage = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.selectPageBy(p0);
			}
		});
		target.tvEntertainment = Utils.findRequiredViewAsType(source, R.id.tvEntertainment, "field 'tvEntertainment'", TextView.class);
		target.tvHealth = Utils.findRequiredViewAsType(source, R.id.tvHealth, "field 'tvHealth'", TextView.class);
		target.tvHeartRate = Utils.findRequiredViewAsType(source, R.id.tvHeartRate, "field 'tvHeartRate'", TextView.class);
		target.tvMassage = Utils.findRequiredViewAsType(source, R.id.tvMassage, "field 'tvMassage'", TextView.class);
		target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);

		// The colors are read through the source view's context, so they resolve against that
		// context's resources and theme.
		Context context = source.getContext();
		target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
		target.text0 = ContextCompat.getColor(context, R.color.text0);
	}

	@Override
	@CallSuper
	public void unbind() {
		DeviceControllerActivity target = this.target;
		// Guards against a second unbind, when the view fields below would already be null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before anything else makes any later call fail at the check above.
		this.target = null;

		// Only view fields are cleared; colorPrimary and text0 are ints and keep their values.
		target.imgEntertainment = null;
		target.imgHealth = null;
		target.imgHeartRate = null;
		target.imgMassage = null;
		target.lnEntertainment = null;
		target.lnHealth = null;
		target.lnHeartRate = null;
		target.lnMassage = null;
		target.tvEntertainment = null;
		target.tvHealth = null;
		target.tvHeartRate = null;
		target.tvMassage = null;
		target.drawerLayout = null;

		// Removing the listeners stops the views from holding the anonymous classes that reference
		// the activity.
		viewLnEntertainment.setOnClickListener(null);
		viewLnEntertainment = null;
		viewLnHealth.setOnClickListener(null);
		viewLnHealth = null;
		viewLnHeartRate.setOnClickListener(null);
		viewLnHeartRate = null;
		viewLnMassage.setOnClickListener(null);
		viewLnMassage = null;
	}
}
