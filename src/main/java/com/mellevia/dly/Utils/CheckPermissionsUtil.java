/*
 * Requests fine and coarse location together when either is missing; the user's answer arrives in
 * the activity's onRequestPermissionsResult.
 */
package com.mellevia.dly.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查
 */
public class CheckPermissionsUtil {

    /**
     * The result callback receives this code; it is private, so the activity cannot refer to it by
     * name.
     */
    private static final int REQUEST_CODE_LOCATION = 101;

    /**
     * 没有定位权限时申请
     */
    public static void checkPermission_Location(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
        }
    }
}
