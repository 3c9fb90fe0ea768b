/*
 * Checks and requests a fixed set of runtime permissions as one group, covering Bluetooth,
 * location, camera and storage.
 */
package com.zalvarel.lutil.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zalvarel.lutil.Lutil;

/**
 * The dangerous permissions that the manifest asks for.
 */
public class PermissionUtil {
    private static final String[] PERMISSIONS = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Stops at the first permission not granted, so a single refusal makes the result false; the
     * check uses the app context, not an activity.
     */
    public static boolean isAllPermissionAllowed() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(Lutil.context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void request(Activity activity) {
        // Asks for the whole array at once with request code 0, even if some are already granted;
        // answers arrive in the activity's permission result callback.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
    }
}
