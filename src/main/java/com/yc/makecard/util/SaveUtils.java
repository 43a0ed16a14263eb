/*
 * Saves a bitmap as name + ".jpg" through File10Util, passing "front" or "back" as the first
 * argument, then passes the returned path to savePhotoAlbum and returns it; the two methods differ
 * only in that argument.
 */
package com.yc.makecard.util;

import android.graphics.Bitmap;

import com.yc.basis.utils.File10Util;

public class SaveUtils {

    public static String saveBitmapFront(Bitmap bitmap, String name) {
        String fileName = "front";
        String path = File10Util.saveBitmap(fileName, name + ".jpg", bitmap);
        File10Util.savePhotoAlbum(path);
        return path;
    }

    public static String saveBitmapBack(Bitmap bitmap, String name) {
        String fileName = "back";
        String path = File10Util.saveBitmap(fileName, name + ".jpg", bitmap);
        File10Util.savePhotoAlbum(path);
        return path;
    }

}
