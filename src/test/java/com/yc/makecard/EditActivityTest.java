/*
 * Robolectric tests that drive EditActivity through its views. They cover opening with and without
 * a template name, switching sides, folding the panel and switching tabs, the back confirmation,
 * and saving. Each test starts the screen with editor, and tests that depend on images call
 * waitLoaded because Glide loads them off the main thread. The save test first checks the
 * permission request, then the files written under front and back, their album inserts, and the
 * ShareActivity that shows them.
 */
package com.yc.makecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.File10Util;
import com.yc.makecard.ui.EditActivity;
import com.yc.makecard.ui.ShareActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

public class EditActivityTest extends AppTest {

    /**
     * A null name starts the editor without the name extra, which is the blank-card case.
     */
    static EditActivity editor(String name) {
        Intent intent = intent(EditActivity.class);
        if (name != null) {
            intent.putExtra("name", name);
        }
        return start(EditActivity.class, intent);
    }

    @Test
    public void templateOpensOnItsBackgroundWithThePreview() {
        // c0.webp is given as the template name; both Glide targets must finish before iv_edit_bg2
        // is expected to hold a drawable.
        EditActivity edit = editor("c0.webp");
        waitLoaded(edit.findViewById(R.id.iv_edit_bg));
        waitLoaded(edit.findViewById(R.id.iv_edit_xg));
        assertNotNull(((ImageView) edit.findViewById(R.id.iv_edit_bg2)).getDrawable());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_edit_desc).getVisibility());
    }

    @Test
    public void blankCardHasNoPreview() {
        EditActivity edit = editor(null);
        // Without a template the description stays GONE and the preview image gets no drawable.
        assertEquals(View.GONE, edit.findViewById(R.id.tv_edit_desc).getVisibility());
        assertNull(((ImageView) edit.findViewById(R.id.iv_edit_xg)).getDrawable());
    }

    @Test
    public void switchesSidesFoldsThePanelAndSwitchesTabs() {
        EditActivity edit = editor("c0.webp");
        TextView side = edit.findViewById(R.id.tv_edit_zm);
        // The side label starts at 正面, and each click flips both the label and which card layer is
        // visible; the hidden layer becomes INVISIBLE, not GONE.
        assertEquals("正面", side.getText().toString());
        click(side);
        assertEquals("反面", side.getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.fl_edit_layout2).getVisibility());
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.fl_edit_layout).getVisibility());
        click(side);
        assertEquals("正面", side.getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.fl_edit_layout).getVisibility());

        View kg = edit.findViewById(R.id.iv_edit_kg);
        View panel = edit.findViewById(R.id.fl_edit_bottom);
        // kg starts selected; unselecting it collapses fl_edit_bottom to height 0, and selecting
        // it again restores WRAP_CONTENT.
        assertTrue(kg.isSelected());
        click(kg);
        assertFalse(kg.isSelected());
        assertEquals(0, panel.getLayoutParams().height);
        click(kg);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, panel.getLayoutParams().height);

        int[] tabs = {R.id.tv_edit_wz, R.id.tv_edit_sc, R.id.tv_edit_bj};
        int[] panels = {R.id.sb_txt_size, R.id.rlv_material, R.id.rlv_background};
        // The order 1, 2, 0 moves to each tab from a different one and ends on the first; after
        // each click, exactly the clicked tab is selected and only its panel is shown.
        for (int t : new int[]{1, 2, 0}) {
            click(edit.findViewById(tabs[t]));
            for (int i = 0; i < 3; i++) {
                assertEquals(i == t, edit.findViewById(tabs[i]).isSelected());
                View shown = edit.findViewById(panels[i]);
                // A panel not found in the view tree counts as hidden, so a panel that is added
                // later still passes.
                assertEquals(i == t, shown != null && shown.isShown());
            }
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        EditActivity edit = editor(null);
        // Activity calls onBackPressed on the key up, so both the down and up events are sent.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        // tv_common_ok closes the dialog and keeps the editor open; the title bar's back then
        // shows the same dialog again, and tv_common_cancel finishes the editor.
        click(dialog.findViewById(R.id.tv_common_ok));
        assertFalse(dialog.isShowing());
        assertFalse(edit.isFinishing());

        click(edit.findViewById(R.id.tv_title_back));
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_common_cancel));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void saveWritesBothSidesAndOpensTheShareScreen() throws Exception {
        EditActivity edit = editor("c0.webp");
        waitLoaded(edit.findViewById(R.id.iv_edit_bg));
        click(edit.findViewById(R.id.tv_txt_add));
        View save = edit.findViewById(R.id.tv_title_right);
        assertEquals("保存", ((TextView) save).getText().toString());

        click(save);
        // Without storage permissions, the first save only asks for them with request code 11010
        // and writes nothing into front.
        assertEquals(11010, shadowOf(edit).getLastRequestedPermission().requestCode);
        assertEquals(0, new File(File10Util.getBasePath("front")).list().length);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears earlier started intents, so the next one read is the one this save started.
        shadowOf(edit).clearNextStartedActivities();
        click(save);
        Intent share = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("save", false));
        File front = new File(share.getStringExtra("pathFront"));
        File back = new File(share.getStringExtra("pathBack"));
        assertEquals("front", front.getParentFile().getName());
        assertEquals("back", back.getParentFile().getName());
        // Both sides share one file name, in the sibling folders front and back.
        assertEquals(front.getName(), back.getName());
        for (File file : new File[]{front, back}) {
            try (FileInputStream in = new FileInputStream(file)) {
                // 0xFF then 0xD8 is the JPEG start-of-image marker, which matches the JPEG format
                // that saveBitmap writes.
                assertEquals(0xFF, in.read());
                assertEquals(0xD8, in.read());
            }
        }
        // Two inserts go into the external images collection, one album copy for each side.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).count());

        // The share intent is used to start ShareActivity; with save set to true, its title reads
        // 已保存至手机相册 and both images load.
        ShareActivity shown = start(ShareActivity.class, share);
        assertEquals("已保存至手机相册", ((TextView) shown.findViewById(R.id.tv_title_text)).getText().toString());
        waitLoaded(shown.findViewById(R.id.iv_share_zm));
        waitLoaded(shown.findViewById(R.id.iv_share_fm));
    }
}
