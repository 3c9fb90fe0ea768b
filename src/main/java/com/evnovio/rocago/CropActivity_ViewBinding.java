/*
 * Sets and clears CropActivity's cropImageView field. The one-argument constructor looks the view
 * up from the activity's decor view, and findRequiredViewAsType fails when the id is absent or has
 * another type. unbind nulls the field, and a second call throws because the first has already
 * cleared target.
 */
package com.evnovio.rocago;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity_ViewBinding implements Unbinder {
  private CropActivity target;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropActivity_ViewBinding(CropActivity target, View source) {
    this.target = target;

    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;
  }
}
