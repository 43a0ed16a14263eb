/*
 * Checks the editor's material panel: stickers and album photos added as boxes on the card, and
 * backgrounds gated by login and VIP. Each test opens an EditActivity through
 * EditActivityTest.editor(null), then taps tabs and grid items by adapter position. Album photos
 * are real PNG files written to the cache directory and fed back as the shadow activity's result.
 */
package com.yc.makecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.yc.basis.dialog.CommonDialog;
import com.yc.makecard.dialog.LoginDialog;
import com.yc.makecard.ui.EditActivity;
import com.yc.makecard.widget.EditView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Native graphics give Bitmap.compress real PNG output, so the album images decode to their true
 * 60×20 and 20×60 sizes, which the last sticker assertion compares.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialTest extends AppTest {

    private EditActivity edit;

    /**
     * Each new material is appended to the layer as an EditView whose first child is the image, so
     * the last child is the one just added.
     */
    private ImageView lastImage(FrameLayout icons) {
        EditView box = (EditView) icons.getChildAt(icons.getChildCount() - 1);
        return (ImageView) box.getChildAt(0);
    }

    /**
     * Writes an empty ARGB_8888 bitmap of the given size as a PNG into the app's cache directory
     * and returns its path for a Photo.
     */
    private static String photo(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void stickersAndAPhotoFromTheAlbumGoOnTheCard() throws Exception {
        edit = EditActivityTest.editor(null);
        click(edit.findViewById(R.id.tv_edit_sc));
        RecyclerView types = edit.findViewById(R.id.rlv_material_type);
        RecyclerView grid = edit.findViewById(R.id.rlv_material);
        // The first type tab is selected on open: it is drawn in main_color and the grid holds its
        // 132 items.
        TextView symbols = types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_txt_font);
        assertEquals("符号", symbols.getText().toString());
        assertEquals(edit.getColor(R.color.main_color), symbols.getCurrentTextColor());
        assertEquals(132, grid.getAdapter().getItemCount());

        FrameLayout icons = edit.findViewById(R.id.fl_edit_icon);
        // Grid item 3 adds exactly one box to fl_edit_icon and leaves iv_edit_kg unselected.
        clickItem(grid, 3);
        assertEquals(1, icons.getChildCount());
        waitLoaded(lastImage(icons));
        assertFalse(edit.findViewById(R.id.iv_edit_kg).isSelected());

        // Tab 1 swaps the grid to its own 82 items.
        clickItem(types, 1);
        assertEquals(82, grid.getAdapter().getItemCount());

        ShadowActivity shadow = shadowOf(edit);
        // Without storage permission, tab 2 requests it with request code 11010.
        clickItem(types, 2);
        assertEquals(11010, shadow.getLastRequestedPermission().requestCode);
        shadow.clearNextStartedActivities();
        // Once both storage permissions are granted, the same tab opens EasyPhotosActivity for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickItem(types, 2);
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(EasyPhotosActivity.class.getName(), album.intent.getComponent().getClassName());

        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(photo("wide.png", 60, 20)));
        photos.add(new Photo(photo("tall.png", 20, 60)));
        // The result carries two photos, a wide 60×20 and a tall 20×60, yet only one box is added
        // (the count goes from 1 to 2) and it shows a wider-than-tall image, so only the first
        // photo in the list is used.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        idle();
        assertEquals(2, icons.getChildCount());
        ImageView chosen = lastImage(icons);
        waitLoaded(chosen);
        Drawable drawable = chosen.getDrawable();
        assertTrue(drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight());
    }

    @Test
    public void backgroundsChangeTheSideShownBehindTheGates() {
        edit = EditActivityTest.editor(null);
        // tv_edit_zm switches sides before tv_edit_bj opens the background grid, so picks go to
        // iv_edit_bg2 while iv_edit_bg stays empty.
        click(edit.findViewById(R.id.tv_edit_zm));
        click(edit.findViewById(R.id.tv_edit_bj));
        RecyclerView grid = edit.findViewById(R.id.rlv_background);
        assertEquals(108, grid.getAdapter().getItemCount());
        ImageView front = edit.findViewById(R.id.iv_edit_bg);
        ImageView back = edit.findViewById(R.id.iv_edit_bg2);

        clickItem(grid, 2);
        waitLoaded(back);
        Drawable shown = back.getDrawable();
        assertNull(front.getDrawable());
        assertFalse(edit.findViewById(R.id.iv_edit_kg).isSelected());

        // With iv_edit_kg clicked, item 5 shows the LoginDialog when logged out and a CommonDialog
        // when logged in without VIP, and in both cases the very same Drawable object stays shown.
        click(edit.findViewById(R.id.iv_edit_kg));
        clickItem(grid, 5);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        idle();
        assertSame(shown, back.getDrawable());

        storeUser("", 0);
        clickItem(grid, 5);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertSame(shown, back.getDrawable());

        // Item 3 is not gated and replaces the drawable.
        clickItem(grid, 3);
        waitLoaded(back);
        assertNotSame(shown, back.getDrawable());
    }
}
