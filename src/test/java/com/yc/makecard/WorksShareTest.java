/*
 * Covers the works list and the share screen using cards written to disk through SaveUtils, each
 * as a front and a back image under one id. The list test opens a card for sharing, then uses the
 * title button to enter selection mode and delete cards until the empty message shows. The share
 * test checks that each side goes out as an ACTION_SEND inside a chooser, with a content URI from
 * the app's FileProvider.
 */
package com.yc.makecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.makecard.ui.ShareActivity;
import com.yc.makecard.ui.WorksActivity;
import com.yc.makecard.util.SaveUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class WorksShareTest extends AppTest {

    /**
     * Saves one blank 90×54 bitmap as both sides of card id and returns the front and back paths,
     * in that order.
     */
    private static String[] save(String id) {
        Bitmap bitmap = Bitmap.createBitmap(90, 54, Bitmap.Config.ARGB_8888);
        return new String[]{SaveUtils.saveBitmapFront(bitmap, id), SaveUtils.saveBitmapBack(bitmap, id)};
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title_right)).getText().toString();
    }

    @Test
    public void worksListOpensShareSelectsAndDeletes() {
        String[] first = save("1000");
        String[] second = save("2000");
        WorksActivity works = start(WorksActivity.class, intent(WorksActivity.class));
        RecyclerView list = works.findViewById(R.id.rlv_works);
        assertEquals(2, list.getAdapter().getItemCount());
        // The empty-message view is absent while the list has items and present once it is empty.
        assertNull(works.findViewById(R.id.tv_no_message));
        waitLoaded(list.getChildAt(0).findViewById(R.id.iv_main_item_zm));
        waitLoaded(list.getChildAt(0).findViewById(R.id.iv_main_item_fm));

        clickItem(list, 0);
        // Tapping a row outside selection mode starts ShareActivity; the back path is the front
        // path with front replaced by back.
        Intent share = shadowOf(works).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("pathFront")).exists());
        assertEquals(share.getStringExtra("pathFront").replace("front", "back"), share.getStringExtra("pathBack"));

        assertEquals("选择", title(works));
        // The title button switches from 选择 to 删除, entering selection mode; pressed again it
        // deletes the selected cards and goes back to 选择.
        click(works.findViewById(R.id.tv_title_right));
        assertEquals("删除", title(works));
        // The list order is not assumed: the card shared from row 0 tells whether card 1000 sits
        // at row 0 or row 1.
        int row = new File(first[0]).getAbsolutePath().equals(share.getStringExtra("pathFront")) ? 0 : 1;
        clickItem(list, row);
        assertTrue(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_main_item_select).isSelected());
        click(works.findViewById(R.id.tv_title_right));
        // Deleting removes both files of the chosen card and leaves the other card's files in
        // place.
        assertFalse(new File(first[0]).exists());
        assertFalse(new File(first[1]).exists());
        assertTrue(new File(second[0]).exists() && new File(second[1]).exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("选择", title(works));

        // Selecting and deleting the last card empties the list.
        click(works.findViewById(R.id.tv_title_right));
        clickItem(list, 0);
        click(works.findViewById(R.id.tv_title_right));
        assertEquals(0, list.getAdapter().getItemCount());
        assertNotNull(works.findViewById(R.id.tv_no_message));
    }

    @Test
    public void shareScreenSharesEitherSideThroughTheFileProvider() {
        String[] card = save("3000");
        Intent intent = intent(ShareActivity.class).putExtra("pathFront", card[0]).putExtra("pathBack", card[1]);
        ShareActivity share = start(ShareActivity.class, intent);
        assertEquals("分享", ((TextView) share.findViewById(R.id.tv_title_text)).getText().toString());
        waitLoaded(share.findViewById(R.id.iv_share_zm));
        waitLoaded(share.findViewById(R.id.iv_share_fm));

        int[] buttons = {R.id.iv_share_share, R.id.iv_share_share2};
        for (int side = 0; side < 2; side++) {
            click(share.findViewById(buttons[side]));
            // Each button starts a chooser, read here from the application's shadow, that wraps
            // the ACTION_SEND intent.
            Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            assertEquals("com.yc.makecard.fileprovider", uri.getAuthority());
            // With id 3000, button 0 shares a file ending front/3000.jpg and button 1 one ending
            // back/3000.jpg, both under the com.yc.makecard.fileprovider authority.
            assertTrue(uri.getPath().endsWith((side == 0 ? "front" : "back") + "/3000.jpg"));
        }
    }
}
