/*
 * Stand-in for the album picker's ImageEngine (EasyPhotos is not served by any registry): how the
 * picker shows an image.
 */
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadPhoto(Context context, String path, ImageView imageView);
}
