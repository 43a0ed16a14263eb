/*
 * Small helpers for empty checks, JSON fields, bold text, date formatting and the yuan sign; each
 * method stands alone and shares no state.
 */
package com.yc.basis.utils;

import android.widget.TextView;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    public static boolean isEmpty(String value) {
        // Null and "" both count as empty, but a string of spaces does not.
        return value == null || value.length() == 0;
    }

    public static String getString(JSONObject obj, String key) {
        return obj.optString(key);
    }

    /**
     * @param medium 1 draws the text bold, 0 plain
     */
    public static void textMedium(TextView textView, int medium) {
        textView.getPaint().setFakeBoldText(medium == 1);
        // Redraws the view so the changed paint shows at once.
        textView.invalidate();
    }

    public static String timeToData(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getYuan() {
        return "¥";
    }
}
