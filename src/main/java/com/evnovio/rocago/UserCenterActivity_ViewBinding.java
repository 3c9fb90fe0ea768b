/*
 * Binds fifteen view fields of the user-center screen and wires eight click targets. The avatar,
 * the edit icon, logout and an edit-done control each call their own activity method, while four
 * attribute rows share onClick(View). Where a view is both a field and a click target, one
 * required lookup supplies both, and castView then checks its type. Every lookup is required, so a
 * layout lacking any id fails as soon as binding runs. unbind clears all fields, removes all eight
 * listeners, and throws on a second call.
 */
package com.evnovio.rocago;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public class UserCenterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind nulls it and uses that to detect
     * repeated calls.
     */
    private UserCenterActivity target;

    /**
     * Views that carry listeners, kept so unbind can reach the same instances, including ones the
     * activity has no field for.
     */
    private View viewImgAvatar;
    private View viewImgEdit;
    private View viewTvLogout;
    private View viewDoneEdit;
    private View viewLnAge;
    private View viewLnSex;
    private View viewLnTall;
    private View viewLnWeight;

    @UiThread
    public UserCenterActivity_ViewBinding(UserCenterActivity target) {
        // The root is the decor view, so the activity must have set its content view first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
        this.target = target;

        View view;
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.imgAge = Utils.findRequiredViewAsType(source, R.id.imgAge, "field 'imgAge'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'changeAvatar'");
        // imgAvatar is cast to RoundedImageView, so the layout must use that class for this id or
        // binding fails.
        target.imgAvatar = Utils.castView(view, R.id.imgAvatar, "field 'imgAvatar'", RoundedImageView.class);
        viewImgAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeAvatar();
            }
        });
        // Follows the avatar's pattern: the field and the listener come from one lookup, and the
        // cast checks for ImageView.
        view = Utils.findRequiredView(source, R.id.imgEdit, "field 'imgEdit' and method 'edit'");
        target.imgEdit = Utils.castView(view, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
        viewImgEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.edit();
            }
        });
        target.imgSex = Utils.findRequiredViewAsType(source, R.id.imgSex, "field 'imgSex'", ImageView.class);
        target.imgTall = Utils.findRequiredViewAsType(source, R.id.imgTall, "field 'imgTall'", ImageView.class);
        target.imgWeight = Utils.findRequiredViewAsType(source, R.id.imgWeight, "field 'imgWeight'", ImageView.class);
        target.lnEditor = Utils.findRequiredViewAsType(source, R.id.lnEditor, "field 'lnEditor'", LinearLayout.class);
        target.lnName = Utils.findRequiredViewAsType(source, R.id.lnName, "field 'lnName'", LinearLayout.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
        // logout gets both a TextView field and a listener from this single lookup.
        view = Utils.findRequiredView(source, R.id.tvLogout, "field 'tvLogout' and method 'logout'");
        target.tvLogout = Utils.castView(view, R.id.tvLogout, "field 'tvLogout'", TextView.class);
        viewTvLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout();
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
        target.tvTall = Utils.findRequiredViewAsType(source, R.id.tvTall, "field 'tvTall'", TextView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
        // doneEdit has no activity field; only its listener is bound, and it calls editDone().
        view = Utils.findRequiredView(source, R.id.doneEdit, "method 'editDone'");
        viewDoneEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editDone();
            }
        });
        // The four rows share onClick and receive the clicked view, so the activity tells them
        // apart by the view passed in.
        view = Utils.findRequiredView(source, R.id.lnAge, "method 'onClick'");
        viewLnAge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnSex, "method 'onClick'");
        viewLnSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnTall, "method 'onClick'");
        viewLnTall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnWeight, "method 'onClick'");
        viewLnWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCenterActivity target = this.target;
        // Throws on the second call, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to views of the bound layout.
        target.etName = null;
        target.imgAge = null;
        target.imgAvatar = null;
        target.imgEdit = null;
        target.imgSex = null;
        target.imgTall = null;
        target.imgWeight = null;
        target.lnEditor = null;
        target.lnName = null;
        target.tvAge = null;
        target.tvLogout = null;
        target.tvName = null;
        target.tvSex = null;
        target.tvTall = null;
        target.tvWeight = null;

        // Each listener is removed before its reference is dropped, because the anonymous
        // listeners capture the activity and would keep it reachable from the views.
        viewImgAvatar.setOnClickListener(null);
        viewImgAvatar = null;
        viewImgEdit.setOnClickListener(null);
        viewImgEdit = null;
        viewTvLogout.setOnClickListener(null);
        viewTvLogout = null;
        viewDoneEdit.setOnClickListener(null);
        viewDoneEdit = null;
        viewLnAge.setOnClickListener(null);
        viewLnAge = null;
        viewLnSex.setOnClickListener(null);
        viewLnSex = null;
        viewLnTall.setOnClickListener(null);
        viewLnTall = null;
        viewLnWeight.setOnClickListener(null);
        viewLnWeight = null;
    }
}
