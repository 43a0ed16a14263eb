/*
 * Opens the system share chooser for an image file. The file goes out as a FileProvider content
 * URI, with read permission granted to the receiving app.
 */
package com.yc.basis.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.http.BasisInfo;

import java.io.File;

public class SystemShareUtils {

    /**
     * 系统分享图片：通过 FileProvider 给出 content URI
     */
    public static void shareFile(String path) {
        Context context = MyApplication.context;
        // Throws IllegalArgumentException if the path lies outside the directories the provider's
        // paths configuration covers.
        Uri uri = FileProvider.getUriForFile(context, BasisInfo.getFileprovider(), new File(path));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, "分享");
        // NEW_TASK is required because the chooser is started from the application context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
