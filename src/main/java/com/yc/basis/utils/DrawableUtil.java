/*
 * Puts a drawable resource left of a TextView's text at its intrinsic size and clears the other
 * three sides.
 */
package com.yc.basis.utils;

import android.widget.TextView;

public class DrawableUtil {

    public static void drawableLeft(TextView textView, int drawable) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }
}
