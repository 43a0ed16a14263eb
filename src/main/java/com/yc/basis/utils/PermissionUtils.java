package com.yc.basis.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {

    /**
     * @return true when every permission is granted; else says why and asks for them with code
     */
    public static boolean isPermission(Activity activity, String why, String[] permissions, int code) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Toaster.toast(why);
                ActivityCompat.requestPermissions(activity, permissions, code);
                return false;
            }
        }
        return true;
    }
}
