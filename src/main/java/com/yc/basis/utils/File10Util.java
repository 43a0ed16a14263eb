/*
 * Writes bitmaps as JPEG files into a named folder under the app's external files directory, and
 * copies such a file into the shared image collection through the media store. getBasePath creates
 * the folder each time it is called, so saveBitmap can write straight into it, and savePhotoAlbum
 * takes a path like the one saveBitmap returns. Failures are logged through MyLog and are not
 * thrown.
 */
package com.yc.basis.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.yc.basis.entrance.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files under the app's own external files folder, and copies of them in the photo album.
 */
public class File10Util {

    public static String getBasePath(String folder) {
        File file = new File(MyApplication.context.getExternalFilesDir(null), folder);
        // The result of mkdirs is ignored, because an existing folder returns false and that case
        // is expected.
        file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * Writes bitmap as a JPEG named name under folder.
     *
     * @return its path, or null when it could not be written
     */
    public static String saveBitmap(String folder, String name, Bitmap bitmap) {
        File file = new File(getBasePath(folder), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality is 90 out of 100; try-with-resources closes the stream before the path, or
            // null, is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            MyLog.e("saveBitmap " + e);
            return null;
        }
    }

    /**
     * 保存到相册：通过媒体库加一份副本
     */
    public static void savePhotoAlbum(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = MyApplication.context.getContentResolver();
        // The insert creates a media entry named after the file; a null uri leaves nothing to copy
        // into, so the method returns.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return;
        }
        try (InputStream in = new FileInputStream(path); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            MyLog.e("savePhotoAlbum " + e);
        }
    }
}
