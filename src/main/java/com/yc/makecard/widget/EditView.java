/*
 * A movable, resizable overlay box holding either an EditText or a Glide-loaded ImageView, with a
 * delete icon at the top-left and a resize handle at the bottom-right. The parent must give it
 * FrameLayout.LayoutParams and call setLocation, because dispatchTouchEvent drags it by changing
 * those params' left and top margins and resizes it by changing their width and height. In edit
 * mode a dashed border is drawn and the handles show; cleanEdit hides them, and the next tap
 * notifies the RemoveListener and restores edit mode. setEditText and setImageView swap the
 * content view, each removing the other.
 */
package com.yc.makecard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.MyLog;
import com.yc.makecard.R;

public class EditView extends FrameLayout implements View.OnClickListener {

    /**
     * Last width and height computed during a resize gesture.
     */
    int w;
    int h;
    private Paint paint;
    private ImageView delete;
    private ImageView photo;
    private ImageView size;
    /**
     * True while the border and handles show and touches move or resize the box; starts true.
     */
    private boolean isEdit = true;
    private EditText editText;
    private int textSize = 14;//14sp
    /**
     * Inset of the dashed border from the edges; twice this value is the side of the resize hit
     * zone, and it also sets the content padding.
     */
    private float space = DeviceUtils.dip2px(6);
    /**
     * Cached params of this view, null until setLocation stores them; a move gesture writes to
     * them, so setLocation must run before the user moves the box.
     */
    private FrameLayout.LayoutParams layoutParams;
    private View superImg;
    /**
     * Margins are kept as floats so small drag steps add up before being cast to int.
     */
    private float mLeft;
    private float mTop;
    /**
     * Last touch point: view-local coordinates while resizing, raw screen coordinates while
     * dragging.
     */
    float oldX;
    float oldY;
    /**
     * 1 means resize and 2 means drag; chosen again on each ACTION_DOWN.
     */
    private int type = 1;
    private RemoveListener removeListener;


    public EditView(Context context) {
        this(context, null);
    }

    public EditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Used by setImageView: a placeholder while loading, an error image on failure, and no fade
     * animation.
     */
    RequestOptions options = RequestOptions.errorOf(R.drawable.error_img)
            .placeholder(R.drawable.zwt)
            .dontAnimate();

    /**
     * Builds a 1dp dashed stroke paint (15px on, 15px off) and adds the two icons; content views
     * are later added at index 0 so both icons are drawn above them.
     */
    private void init() {
        // A background, even a transparent one, lets this FrameLayout run onDraw, which draws the
        // edit border.
        setBackgroundColor(getResources().getColor(R.color.color_00000000));
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_FBFBFA));
        paint.setTextSize(textSize);
        paint.setStrokeWidth(DeviceUtils.dip2px(1));
        paint.setAntiAlias(true);
        DashPathEffect effect = new DashPathEffect(new float[]{15, 15}, 1);
        paint.setPathEffect(effect);
        paint.setStyle(Paint.Style.STROKE);
        delete = new ImageView(getContext());
        delete.setLayoutParams(new LayoutParams(DeviceUtils.dip2px(22), DeviceUtils.dip2px(22)));
        delete.setImageResource(R.drawable.shanchu_cha);
        addView(delete);
        size = new ImageView(getContext());
        size.setImageResource(R.drawable.suofang);
        LayoutParams sizeParams = new LayoutParams(DeviceUtils.dip2px(22), DeviceUtils.dip2px(22));
        sizeParams.gravity = Gravity.END | Gravity.BOTTOM;
        size.setLayoutParams(sizeParams);
        addView(size);
        delete.setTag("删除");
        delete.setOnClickListener(this);
    }

    /**
     * Centers this box over superImg, e.g. superImg at left 100 and 600 wide with a 200-wide box
     * gives a left margin of 100 + (600 - 200) / 2 = 300; this needs explicit pixel width and
     * height in the params, and if the view has no params yet, layoutParams stays null and a later
     * call tries again.
     */
    public void setLocation(View superImg) {
        if (layoutParams == null) {
            this.superImg = superImg;
            layoutParams = (LayoutParams) getLayoutParams();
            if (layoutParams != null) {
                mLeft = superImg.getLeft() + (superImg.getWidth() - layoutParams.width) / 2;
                mTop = superImg.getTop() + (superImg.getHeight() - layoutParams.height) / 2;
                layoutParams.setMargins((int) mLeft, (int) mTop, 0, 0);
            }
        }
    }

    /**
     * Records the given start position without changing the margins, so the caller's params should
     * already hold those margins; later drags continue from left and top.
     */
    public void setLocation(int left, int top, View superImg) {
        if (layoutParams == null) {
            this.superImg = superImg;
            layoutParams = (LayoutParams) getLayoutParams();
            mLeft = left;
            mTop = top;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEdit) {
            canvas.drawRect(space, space, (getWidth() - space), (getHeight() - space), paint);
        }
    }

    /**
     * Children get the event first, so the delete click and EditText input still work; exceptions
     * they throw are printed and swallowed, and every event is then consumed by returning true.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from intercepting the gesture, e.g. a scrolling container
                // taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (isEdit) {
                    // 右下角缩放区域内按下为缩放，否则为拖动
                    if (event.getX() >= getWidth() - space * 2 && event.getY() >= getHeight() - space * 2) {
                        type = 1;
                        oldX = event.getX();
                        oldY = event.getY();
                    } else {
                        type = 2;
                        oldX = event.getRawX();
                        oldY = event.getRawY();
                    }
                } else {
                    // On an inactive box, the first touch notifies the listener, turns edit mode
                    // back on and starts a drag at once.
                    if (removeListener != null) {
                        removeListener.update();
                    }


                    isEdit = true;
                    type = 2;
                    oldX = event.getRawX();
                    oldY = event.getRawY();
                    delete.setVisibility(VISIBLE);
                    size.setVisibility(VISIBLE);
                    if (editText != null) {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isEdit) {
                    if (type == 1) {
                        // Example: width 200, oldX 190, finger now at 200 gives w = 210; when a
                        // side is clamped to its minimum, oldX or oldY keeps its earlier value, so
                        // the delta stays measured from the last unclamped point.
                        w = (int) (getWidth() + event.getX() - oldX);
                        h = (int) (getHeight() + event.getY() - oldY);
                        layoutParams.width = w;
                        layoutParams.height = h;

                        if (layoutParams.width < getMinimumWidth()) {
                            layoutParams.width = getMinimumWidth();
                        } else {
                            oldX = event.getX();
                        }

                        if (layoutParams.height < getMinimumHeight()) {
                            layoutParams.height = getMinimumHeight();
                        } else {
                            oldY = event.getY();
                        }
                    } else {
                        // Raw screen coordinates are used because the box moves under the finger,
                        // which would shift view-local coordinates on every move.
                        mLeft += (event.getRawX() - oldX);
                        mTop += (event.getRawY() - oldY);
                        oldX = event.getRawX();
                        oldY = event.getRawY();
                        layoutParams.leftMargin = (int) mLeft;
                        layoutParams.topMargin = (int) mTop;
                        MyLog.i(" mLeft  " + mLeft);
                    }
                    // Reapplying the params makes the parent lay out the box with the new size or
                    // margins.
                    setLayoutParams(layoutParams);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                oldX = 0;
                oldY = 0;
                return true;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        String id = (String) v.getTag();
        if ("删除".equals(id)) {
            // A text box is only hidden and stays in its parent; an image box notifies the
            // listener, leaves edit mode and is removed from its parent.
            if (editText != null) {
                setVisibility(GONE);
            } else {
                if (removeListener != null) {
                    removeListener.remove(this);
                }
                cleanEdit();
                ViewGroup viewGroup = (ViewGroup) getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(this);
                }
            }
        }
    }

    /**
     * Leaves edit mode: hides both icons, stops the EditText taking focus, and redraws so the
     * border disappears.
     */
    public void cleanEdit() {
        isEdit = false;
        delete.setVisibility(GONE);
        size.setVisibility(GONE);
        if (editText != null) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
        invalidate();
    }

    public void setEdit(boolean isEdit) {
        if (isEdit) {
            this.isEdit = true;
            delete.setVisibility(VISIBLE);
            size.setVisibility(VISIBLE);
            if (editText != null) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
            }
        } else {
            cleanEdit();
        }
    }

    /**
     * Ends editing: an empty text box is hidden, and any other box, including an image box, just
     * leaves edit mode.
     */
    public void setEditView() {
        if (editText != null && DataUtils.isEmpty(editText.getText().toString())) {
            setVisibility(GONE);
        } else {
            setEdit(false);
        }
    }

    /**
     * Switches to text content; the EditText is created once, reused afterwards, and placed at
     * index 0 below the icons.
     */
    public void setEditText() {
        if (photo != null) {
            removeView(photo);
            photo = null;
        }
        isEdit = true;
        if (editText == null) {
            editText = new EditText(getContext());
            editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            editText.setPadding((int) space * 2, (int) space, (int) space * 2, (int) space);
            editText.setTextSize(textSize);
            editText.setHint("请输入文字");
            editText.setEllipsize(TextUtils.TruncateAt.END);
            editText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            editText.setHintTextColor(getResources().getColor(R.color.color_FFFFFF));
            editText.setBackground(null);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            addView(editText, 0);
        }
    }

    /**
     * Switches to image content; resourceId is any model Glide accepts, and thumbnail(0.5f) shows
     * a half-size preview first.
     */
    public void setImageView(Object resourceId) {
        if (editText != null) {
            removeView(editText);
            editText = null;
        }
        isEdit = true;
        if (photo == null) {
            photo = new ImageView(getContext());
            photo.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            photo.setPadding((int) space, (int) space, (int) space, (int) space);
            addView(photo, 0);
        }
        Glide.with(getContext())
                .load(resourceId)
                .thumbnail(0.5f)
                .apply(options)
                .into(photo);
    }

    /**
     * The setTxt methods use editText directly, so setEditText must have been called first.
     */
    public void setTxtSize(int size) {
        editText.setTextSize(size);
    }

    public void setTxtGravity(int gravity) {
        // The given horizontal gravity is always combined with vertical centering.
        editText.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }


    public void setTxtTypeface(Typeface typeface) {
        editText.setTypeface(typeface);
    }

    public void setTxtColor(int color) {
        editText.setTextColor(color);
        editText.setHintTextColor(color);
    }

    public void setTxtAlpha(float alpha) {
        editText.setAlpha(alpha);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * remove is called when an image box is deleted with its icon; update is called when an
     * inactive box is touched, before it returns to edit mode.
     */
    public interface RemoveListener {
        void remove(EditView editView);

        void update();
    }
}
