/*
 * Maps a float position onto a six-stop color gradient and returns an opaque blended color.
 * getColor finds the two stops around the position, getAreaRadio turns the position into a 0–1
 * fraction between those stops, and getColorFrom mixes the two stop colors channel by channel. The
 * stop colors are read from app resources when the class loads, so MyApp.context must already be
 * set before the class is first used.
 */
package com.yc.makecard.util;

import android.graphics.Color;

import com.yc.makecard.MyApp;
import com.yc.makecard.R;

public class ColorPickGradientUtils {

    /**
     * 颜色渐变序列
     */
    public static final int[] PICKCOLORBAR_COLORS = new int[]{
            MyApp.context.getResources().getColor(R.color.color_FF0000),
            MyApp.context.getResources().getColor(R.color.color_FFFC00),
            MyApp.context.getResources().getColor(R.color.color_01B439),
            MyApp.context.getResources().getColor(R.color.color_00EAFF),
            MyApp.context.getResources().getColor(R.color.color_000390),
            MyApp.context.getResources().getColor(R.color.color_FF00C6)};

    /**
     * 每一种颜色渐变区的位置点
     */
    public static final float[] PICKCOLORBAR_POSITIONS = new float[]{0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f};

    /**
     * The same index picks a color and its stop position, so these two arrays must keep the same
     * length, with positions rising strictly from 0 to 1.
     */
    private int[] mColorArr = PICKCOLORBAR_COLORS;
    private float[] mColorPosition = PICKCOLORBAR_POSITIONS;
    /**
     * Example: position 0.5 first satisfies position <= stop at i = 3 (0.6), the fraction is (0.5
     * - 0.4) / 0.2 = 0.5, and the result lies halfway between the third and fourth colors;
     * positions at or below 0 give the first color, at or above 1 the last.
     */
    public int getColor(float position) {
        if (position >= 1) {
            return mColorArr[mColorArr.length - 1];
        }

        for (int i = 0; i < mColorPosition.length; i++) {
            if (position <= mColorPosition[i]) {
                // i（position）在[i - 1 , i]之间
                if (i == 0) {
                    return mColorArr[0];
                }
                return getColorFrom(mColorArr[i - 1], mColorArr[i], getAreaRadio(position, mColorPosition[i - 1], mColorPosition[i]));
            }
        }
        // Reached only for NaN, because every other value below 1 is at most the last stop 1.0; -1
        // is the int value of opaque white.
        return -1;
    }

    /**
     * 求position在a与b中点的百分率，0.5则表示在a与b的中点，0.75表示在中点到b点的中点
     *
     * @param position 当前的值
     * @param a        某个区域的开始点
     * @param b        某个区域的结束点
     * @return 百分比 ： 0.0 到 1.0
     */
    public float getAreaRadio(float position, float a, float b) {
        // b - a is never zero when called from getColor, because neighbouring stops differ by 0.2.
        return (position - a) / (b - a);
    }

    /**
     * 求color1到color2变化的颜色的percent位置的颜色，如color1, color2两点之间的
     * 0.5 处颜色的为两点之间的中点颜色
     *
     * @param color1  one color
     * @param color2  two color
     * @param percent 百分比位置
     */
    public int getColorFrom(int color1, int color2, float percent) {

        // Alpha is fixed at 255, so any alpha in the input colors is dropped and the result is
        // always opaque.
        int alpha = 255;
        int red1 = Color.red(color1);
        int green1 = Color.green(color1);
        int blue1 = Color.blue(color1);

        int red2 = Color.red(color2);
        int green2 = Color.green(color2);
        int blue2 = Color.blue(color2);

        // Each channel is c1 + (c2 - c1) * percent, rounded by adding 0.5 before the int cast;
        // e.g. red 255 to 0 at 0.5 gives 255 + (-127.5 + 0.5) = 128.
        return Color.argb(alpha, (int) (red1 + ((red2 - red1) * percent + 0.5)), (int) (green1 + ((green2 - green1) * percent + 0.5)),
                (int) (blue1 + ((blue2 - blue1) * percent + 0.5)));
    }

}
