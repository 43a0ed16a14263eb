/*
 * Sends error, info and debug messages to the Android log, all under the single tag MyLog.
 */
package com.yc.basis.utils;

import android.util.Log;

public class MyLog {
    private static final String TAG = "MyLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
