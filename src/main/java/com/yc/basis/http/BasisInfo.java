/*
 * Builds addresses from the server_url string resource through MyApplication.context, which is set
 * once the application has been created.
 */
package com.yc.basis.http;

import android.content.Intent;
import android.net.Uri;

import com.yc.basis.R;
import com.yc.basis.entrance.MyApplication;

public class BasisInfo {

    /**
     * The server's address, the string setting server_url.
     */
    public static String getUrl() {
        return MyApplication.context.getString(R.string.server_url);
    }

    /**
     * The FileProvider authority declared in the manifest.
     */
    public static String getFileprovider() {
        return MyApplication.context.getPackageName() + ".fileprovider";
    }

    /**
     * 用户协议
     */
    public static void startXY() {
        open("xy");
    }

    /**
     * 隐私政策
     */
    public static void startZC() {
        open("zc");
    }

    /**
     * The page name is appended directly, so any separator has to be part of server_url. NEW_TASK
     * is required because an application context, not an activity, starts the viewer.
     */
    private static void open(String page) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl() + page));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }
}
