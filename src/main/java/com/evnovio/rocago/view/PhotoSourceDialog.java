package com.evnovio.rocago.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.evnovio.rocago.R;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Lets the user take a photo or pick one from the gallery through EasyImage; the result reaches
 * the activity's onActivityResult. The camera permission is asked for before the camera opens.
 */
public class PhotoSourceDialog extends Dialog implements View.OnClickListener {
    /**
     * Request code for the camera permission, so the activity can tell this result apart before
     * forwarding it.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * Permission and picker results go to this activity, not to the dialog.
     */
    private Activity activity;

    public PhotoSourceDialog(Activity activity) {
        super(activity, R.style.Dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_photo_source);
        findViewById(R.id.tvCamera).setOnClickListener(this);
        findViewById(R.id.tvGallery).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so every choice, cancel included, closes the dialog; cancel needs no
        // case.
        dismiss();
        switch (v.getId()) {
            case R.id.tvCamera:
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    EasyImage.openCamera(activity, 0);
                } else {
                    // The camera then opens only if the activity forwards its result to
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }
                break;
            case R.id.tvGallery:
                EasyImage.openGallery(activity, 0);
                break;
        }
    }

    /**
     * Opens the camera once the activity reports the camera permission granted.
     */
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // Matched by name across the parallel arrays; a denial or an empty result does nothing.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                EasyImage.openCamera(activity, 0);
            }
        }
    }
}
