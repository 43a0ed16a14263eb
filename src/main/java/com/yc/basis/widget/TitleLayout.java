/*
 * Builds a white, vertically centred bar by inflating layout_title into itself. The constructor
 * must find the title and right views before any setter runs, because every setter writes to them.
 * The two-argument constructor is the only one, so the bar is built from layout XML.
 */
package com.yc.basis.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.utils.DrawableUtil;

/**
 * 标题栏：返回（调用页面的 onBackPressed）、标题（默认页面的 label）、右侧文字（android:text 给出）。
 */
public class TitleLayout extends LinearLayout {

    private TextView title, right;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
        inflate(context, R.layout.layout_title, this);
        title = findViewById(R.id.tv_title_text);
        right = findViewById(R.id.tv_title_right);
        // Asks for the single attribute android:text, which takes index 0 in the returned array;
        // if the attribute is absent, getText gives null and the right text stays empty.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        right.setText(array.getText(0));
        // A TypedArray must be recycled once it has been read.
        array.recycle();
        // With a context that is not an Activity, such as a ContextWrapper, the title stays empty
        // and back gets no listener.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            title.setText(activity.getTitle());
            findViewById(R.id.tv_title_back).setOnClickListener(v -> activity.onBackPressed());
        }
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    /**
     * @param drawable a drawable left of the text, or -1 for none
     */
    public void setTvRight(String text, int color, int drawable) {
        right.setText(text);
        right.setTextColor(color);
        // Passing -1 keeps any drawable already set, while 0 would go through drawableLeft and
        // clear it.
        if (drawable != -1) {
            DrawableUtil.drawableLeft(right, drawable);
        }
    }

    public void setRightTvClick(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
