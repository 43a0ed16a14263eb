/*
 * Stand-in for the album picker EasyPhotos (not served by any registry): opens its picker,
 * EasyPhotosActivity, for a result from a fragment. Called members only.
 */
package com.huantansheng.easyphotos;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class EasyPhotos {

    /** The result's extra: an ArrayList of the chosen Photo. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /** Shows the picker's images; set by createAlbum. */
    public static ImageEngine imageEngine;

    public static Album createAlbum(Fragment fragment, boolean isShowCamera, boolean isShowGif, ImageEngine engine) {
        imageEngine = engine;
        return new Album(fragment);
    }

    public static class Album {
        private final Fragment fragment;

        Album(Fragment fragment) {
            this.fragment = fragment;
        }

        public void start(int requestCode) {
            fragment.startActivityForResult(new Intent(fragment.getContext(), EasyPhotosActivity.class), requestCode);
        }
    }
}
