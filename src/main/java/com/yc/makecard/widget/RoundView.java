/*
 * Draws one filled, anti-aliased circle centered in the view, in a color taken from a resource at
 * construction. setColor stores the new color, applies it to the paint and redraws, while getColor
 * returns the stored value. The 10dp inset is converted to pixels once in the constructor.
 */
package com.yc.makecard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yc.basis.utils.DeviceUtils;
import com.yc.makecard.R;

public class RoundView extends View {

    private int dp10;
    private Paint paint;
    private int color;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted once here; onDraw takes it off the diameter, leaving a 5dp gap on the left and
        // on the right.
        dp10 = DeviceUtils.dip2px( 10);
        init();
    }

    private void init() {
        color = getResources().getColor(R.color.color_F3F3F3);
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Keeps the field and the paint in step, then requests a redraw so the new color shows.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius depends on width only: (width - dp10) / 2. Example: width 100px with dp10 30px
        // gives 35. A view shorter than that diameter clips the circle.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() - dp10) / 2f, paint);
    }

}
