/*
 * Drives the saved-pictures grid and its full-screen preview under Robolectric, using PNGs written
 * to the folder the editor saves into. Each test creates pictures with save, starts the grid
 * activity, and reads what it launched from the shadow's queue of started intents. preview builds
 * the preview activity from that queued intent, so it gets the same extras a real tap passes.
 * answerDelete runs the menu item, the confirmation button and a main-looper drain in the order
 * the delete flow needs.
 */
package com.selvinor.sketchphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.zara.cartoon.uk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyCreationActivityTest extends AppTestCase {

    /** A picture saved as the editor saves it. */
    private String save(String name) throws IOException {
        // Tests pass increasing numeric names in save order, so each later picture is both newer
        // and larger-named.
        File file = FileUtils.createImageFileForSave(name);
        // An 8x8 solid image keeps the file small but still decodes, which the grid test needs to
        // find a drawable on its cell.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before returning so the PNG is fully written when the activity
        // lists and decodes it.
        out.close();
        return file.getAbsolutePath();
    }

    /**
     * Pops the oldest started intent not yet read, or null. Each call consumes one, so tests read
     * intents in launch order.
     */
    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens My Creation and taps the cell at position, as a person would reach the preview. */
    private ImagePreviewActivity preview(int position) {
        MyCreationActivity creations = Robolectric.setupActivity(MyCreationActivity.class);
        GridView grid = (GridView) creations.findViewById(R.id.gvCreationtList);
        // Clicking a freshly made cell runs the adapter's own click handling, which queues the
        // intent carrying the position extra.
        grid.getAdapter().getView(position, null, grid).performClick();
        // Building from the queued intent gives the preview the same extras a real launch would.
        return Robolectric.buildActivity(ImagePreviewActivity.class, next(creations)).setup().get();
    }

    /**
     * button is a DialogInterface constant such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    private void answerDelete(ImagePreviewActivity activity, int button) {
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs whatever the click posted to the main looper, so the deletion and pager update are
        // done before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridListsSavedPicturesNewestFirstAndOpensPreview() throws IOException {
        String older = save("1000");
        String newer = save("2000");
        MyCreationActivity activity = Robolectric.setupActivity(MyCreationActivity.class);
        GridView grid = (GridView) activity.findViewById(R.id.gvCreationtList);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imgNoImg).getVisibility());
        // Two saved files give exactly two cells, and each item is the absolute path that save
        // returned.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, grid.getAdapter().getItem(0));
        assertEquals(older, grid.getAdapter().getItem(1));

        View cell = grid.getAdapter().getView(1, null, grid);
        assertNotNull(((ImageView) cell).getDrawable());
        cell.performClick();
        Intent preview = next(activity);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Position 1 is the older picture, because the list is newest first.
        assertEquals(1, preview.getIntExtra("position", -1));
    }

    @Test
    public void noSavedPictureShowsPlaceholder() {
        MyCreationActivity activity = Robolectric.setupActivity(MyCreationActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgNoImg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gvCreationtList).getVisibility());
    }

    @Test
    public void backOpensImportPic() {
        MyCreationActivity activity = Robolectric.setupActivity(MyCreationActivity.class);
        activity.onBackPressed();
        assertEquals(ImportPic.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewDeletesOnlyWhenConfirmedAndClosesAfterTheLast() throws IOException {
        save("1000");
        String middle = save("2000");
        save("3000");
        // Grid order is 3000, 2000, 1000, so position 1 opens the middle picture.
        ImagePreviewActivity activity = preview(1);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpagerImageSlide);
        assertEquals(1, pager.getCurrentItem());

        answerDelete(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(middle).exists());
        assertEquals(3, pager.getAdapter().getCount());

        answerDelete(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(middle).exists());
        assertEquals(2, pager.getAdapter().getCount());
        // After item 1 of 3 is removed, the pager shows item 0.
        assertEquals(0, pager.getCurrentItem());

        // Two pictures remain. The first of these deletes keeps the activity open, and only
        // removing the last one finishes it.
        answerDelete(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
        answerDelete(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // No PNG is left in the save folder once all three pictures are gone.
        assertEquals(0, new File(middle).getParentFile().list((dir, name) -> name.endsWith(".png")).length);
    }

    @Test
    public void previewSharesTheShownPicture() throws IOException {
        String older = save("1000");
        save("2000");
        ImagePreviewActivity activity = preview(1);
        // Shares use a content URI from the app's file provider rather than a file path, and
        // position 1 is the older file.
        Uri shown = Uri.parse("content://com.zara.cartoon.uk.fileprovider/facesaved/" + new File(older).getName());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(shown, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.llShareMore).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(activity).getAction());

        activity.findViewById(R.id.llFacebook).performClick();
        Intent facebook = next(activity);
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(shown, facebook.getParcelableExtra(Intent.EXTRA_STREAM));
        // The direct-share intent must grant read access to the content URI, or the receiving app
        // could not open it.
        assertTrue((facebook.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With activity checks on, starting an intent that nothing resolves throws, which drives
        // the not-installed toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.llWhatsapp).performClick();
        assertEquals(activity.getString(R.string.whatsapp_doesnt_installed), ShadowToast.getTextOfLatestToast());
    }
}
