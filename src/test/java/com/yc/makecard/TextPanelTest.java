/*
 * Exercises the text panel of EditActivity: adding a text box, styling it through the size,
 * colour, alpha, font and alignment controls, and moving, resizing and leaving edit mode by touch.
 * addText checks that exactly one child was added, then returns that box. Each change then applies
 * to the box added last on the side shown. Seek bars are moved by setting their progress and
 * letting the looper idle, and touches go as raw MotionEvents straight to the box.
 */
package com.yc.makecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.makecard.ui.EditActivity;
import com.yc.makecard.util.ColorPickGradientUtils;
import com.yc.makecard.widget.EditView;

import org.junit.Test;

public class TextPanelTest extends AppTest {

    private EditActivity edit;

    private EditView addText(int layout) {
        FrameLayout icons = edit.findViewById(layout);
        int before = icons.getChildCount();
        click(edit.findViewById(R.id.tv_txt_add));
        assertEquals(before + 1, icons.getChildCount());
        // The new box sits at the old child count, the first free index.
        return (EditView) icons.getChildAt(before);
    }

    private static EditText text(EditView box) {
        // The EditText is the box's first child.
        return (EditText) box.getChildAt(0);
    }

    private void progress(int bar, int value) {
        ((SeekBar) edit.findViewById(bar)).setProgress(value);
        idle();
    }

    @Test
    public void addsAndStylesTextOnTheSideShown() {
        edit = EditActivityTest.editor(null);
        EditView box = addText(R.id.fl_edit_icon);
        EditText text = text(box);
        text.setText("名片");
        assertEquals("名片", text.getText().toString());

        // Size progress maps to progress + 10: 20 gives 30 here, and 2 gives 12 on the back side
        // below; the plus and minus buttons step by one.
        progress(R.id.sb_txt_size, 20);
        assertEquals(30f, text.getTextSize(), 0.01f);
        click(edit.findViewById(R.id.iv_txt_size_jia));
        assertEquals(31f, text.getTextSize(), 0.01f);
        click(edit.findViewById(R.id.iv_txt_size_jian));
        click(edit.findViewById(R.id.iv_txt_size_jian));
        assertEquals(29f, text.getTextSize(), 0.01f);

        RecyclerView swatches = edit.findViewById(R.id.rlv_txt_color);
        clickItem(swatches, 1);
        // Swatch 1 sets a fixed colour; the colour bar at 50 gives the gradient's colour at 0.5,
        // and the alpha bar at 30 gives alpha 0.7, one minus progress over 100.
        assertEquals(Color.parseColor("#5FAEFF"), text.getCurrentTextColor());
        progress(R.id.sb_txt_color, 50);
        assertEquals(new ColorPickGradientUtils().getColor(0.5f), text.getCurrentTextColor());
        progress(R.id.sb_txt_alpha, 30);
        assertEquals(0.7f, text.getAlpha(), 0.001f);

        RecyclerView fonts = edit.findViewById(R.id.rlv_txt_font);
        assertTrue(fonts.getAdapter().getItemCount() > 1);
        Typeface typeface = text.getTypeface();
        // Picking font 1 changes the typeface and marks that font row selected.
        clickItem(fonts, 1);
        assertNotEquals(typeface, text.getTypeface());
        TextView font = fonts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_txt_font);
        assertTrue(font.isSelected());

        int[] align = {R.id.iv_txt_left, R.id.iv_txt_center, R.id.iv_txt_right};
        int[] gravity = {Gravity.START, Gravity.CENTER, Gravity.END};
        // Each alignment button keeps vertical centring, sets its horizontal gravity and leaves
        // only itself selected.
        for (int a = 0; a < 3; a++) {
            click(edit.findViewById(align[a]));
            assertEquals(gravity[a] | Gravity.CENTER_VERTICAL, text.getGravity());
            for (int i = 0; i < 3; i++) {
                assertEquals(i == a, edit.findViewById(align[i]).isSelected());
            }
        }

        // After tv_edit_zm, new text goes into fl_edit_icon2, and the size bar then changes only
        // that box, leaving the front text at 29.
        click(edit.findViewById(R.id.tv_edit_zm));
        EditView backBox = addText(R.id.fl_edit_icon2);
        progress(R.id.sb_txt_size, 2);
        assertEquals(12f, text(backBox).getTextSize(), 0.01f);
        assertEquals(29f, text.getTextSize(), 0.01f);

        // The child tagged 删除 sets the box to GONE.
        click(backBox.findViewWithTag("删除"));
        assertEquals(View.GONE, backBox.getVisibility());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with no meta state; it is recycled after dispatch, so no
        // reference to it may be kept.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragMovesResizesAndTappingTheCardLeavesEditing() {
        edit = EditActivityTest.editor(null);
        EditView box = addText(R.id.fl_edit_icon);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        int left = params.leftMargin, top = params.topMargin, width = box.getWidth(), height = box.getHeight();
        // A drag from the centre moves the box through its margins by the finger's offset: 20
        // right and 10 down.
        touch(box, MotionEvent.ACTION_DOWN, width / 2f, height / 2f);
        touch(box, MotionEvent.ACTION_MOVE, width / 2f + 20, height / 2f + 10);
        touch(box, MotionEvent.ACTION_UP, width / 2f + 20, height / 2f + 10);
        assertEquals(left + 20, params.leftMargin);
        assertEquals(top + 10, params.topMargin);

        // Starting 2 px inside the bottom-right corner resizes instead: moving by 30 and 20 adds
        // 30 to the width and 20 to the height, applied before any ACTION_UP.
        touch(box, MotionEvent.ACTION_DOWN, width - 2, height - 2);
        touch(box, MotionEvent.ACTION_MOVE, width + 28, height + 18);
        assertEquals(width + 30, params.width);
        assertEquals(height + 20, params.height);

        assertTrue(box.isEdit());
        // A click on the card's layer ends edit mode for the box.
        click(edit.findViewById(R.id.fl_edit_icon));
        assertFalse(box.isEdit());
    }
}
