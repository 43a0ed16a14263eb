/*
 * Adapts Glide to the EasyPhotos ImageEngine so the picker can show photos; one shared instance is
 * created lazily on the first getInstance call.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The album picker's images, loaded through Glide.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    public static GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, String path, ImageView imageView) {
        // Glide ties the load to the given context's lifecycle.
        Glide.with(context).load(path).into(imageView);
    }
}
