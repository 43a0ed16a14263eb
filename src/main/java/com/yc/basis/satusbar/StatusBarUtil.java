/*
 * Pushes a view's content below the status bar by growing its top padding by the system
 * status_bar_height.
 */
package com.yc.basis.satusbar;

import android.content.res.Resources;
import android.view.View;

public class StatusBarUtil {

    /**
     * Adds the status bar's height to the view's top padding.
     */
    public static void setStatusBarHeight(View view) {
        Resources resources = view.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        // Adds to the existing padding, so each call adds again: top 8px with a 63px bar gives
        // 71px, and a second call gives 134px.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
