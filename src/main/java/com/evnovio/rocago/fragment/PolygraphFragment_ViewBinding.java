/*
 * Fills the five view fields of a PolygraphFragment from the inflated layout. Every lookup is
 * required, so a missing id fails at bind time, and three of the views are also cast to
 * FrameLayout or ImageView. unbind nulls the fields and the stored target, so calling it a second
 * time throws IllegalStateException.
 */
package com.evnovio.rocago.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnovio.rocago.R;

public class PolygraphFragment_ViewBinding implements Unbinder {
    private PolygraphFragment target;

    @UiThread
    public PolygraphFragment_ViewBinding(PolygraphFragment target, View source) {
        this.target = target;

        // flPointer and viewProgress stay plain Views, because the fragment only animates them and
        // sets their layout params.
        target.flPointer = Utils.findRequiredView(source, R.id.flPointer, "field 'flPointer'");
        target.viewProgress = Utils.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
        target.flProgress = Utils.findRequiredViewAsType(source, R.id.flProgress, "field 'flProgress'", FrameLayout.class);
        target.imgGif = Utils.findRequiredViewAsType(source, R.id.imgGif, "field 'imgGif'", ImageView.class);
        target.imgResult = Utils.findRequiredViewAsType(source, R.id.imgResult, "field 'imgResult'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PolygraphFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flPointer = null;
        target.viewProgress = null;
        target.flProgress = null;
        target.imgGif = null;
        target.imgResult = null;
    }
}
