/*
 * Drives the screens through Robolectric from a gallery pick to the share screen. A fake media
 * provider answers the pick with the path of a small generated photo, pick returns whatever
 * ImportPic starts next, and openEditor builds the editor from that intent; the tests then click
 * grid items, move the slider and press buttons, comparing shown bitmaps pixel by pixel. The save
 * test follows the written file through My Creation and the share buttons.
 */
package com.selvinor.sketchphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.view.View;

import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.zara.cartoon.uk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Import, the editor's effects, adjustments, text and save, and the share screen. */
public class EditorTest extends AppTestCase {

    /** The media store as the gallery's pick answers it: one picture at a path. */
    public static class Gallery extends ContentProvider {
        /**
         * Path returned for every query; pick sets it before registering the provider.
         */
        String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The single row holds one value, matching a one-column projection; the URI and
            // selection are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A photo with a red band on top and noise below, saved where the gallery finds it. */
    private String photo() throws IOException {
        // 48 by 36 is below the editor's size limit, so the picture decodes at full size and its
        // pixels can be compared with the file.
        Bitmap picture = Bitmap.createBitmap(48, 36, Bitmap.Config.ARGB_8888);
        // A fixed seed makes the noise, and so every result, the same on each run.
        Random random = new Random(7);
        for (int y = 0; y < 36; y++) {
            for (int x = 0; x < 48; x++) {
                // Rows 0..3 are pure red for the hue check at (0, 0); below them red is random
                // while green and blue ramp with x and y, giving the effects edges and shades to
                // work on.
                picture.setPixel(x, y, y < 4 ? Color.RED : Color.rgb(random.nextInt(256), x * 5, y * 7));
            }
        }
        // Written to the external storage that AppTestCase mounts on a folder under target.
        File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    /** Taps Gallery on ImportPic and answers the pick; returns what ImportPic opens then. */
    private Intent pick(ImportPic importPic, int resultCode) throws IOException {
        Gallery gallery = new Gallery();
        gallery.path = photo();
        // Registering under the media authority lets content resolver queries for media URIs reach
        // this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
        importPic.findViewById(R.id.btnGallery).performClick();
        Intent pickIntent = shadowOf(importPic).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pickIntent.getData());
        // The returned URI only has to lie under the images table; Gallery ignores the id.
        shadowOf(importPic).receiveResult(pickIntent, resultCode,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // Null when ImportPic started nothing, as after a cancel.
        return shadowOf(importPic).getNextStartedActivity();
    }

    private AddTextAndStickerActivity openEditor() throws IOException {
        Intent editor = pick(Robolectric.setupActivity(ImportPic.class), Activity.RESULT_OK);
        // Runs the editor through its lifecycle with ImportPic's intent, so the path extra is
        // exactly what the pick produced.
        return Robolectric.buildActivity(AddTextAndStickerActivity.class, editor).setup().get();
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    /**
     * Reads back the bitmap set on the ImageView; setImageBitmap wraps it in a BitmapDrawable.
     */
    private static Bitmap shown(Activity activity, int imageView) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageView)).getDrawable()).getBitmap();
    }

    @Test
    public void galleryPickOpensEditorAndCancelStays() throws IOException {
        ImportPic importPic = Robolectric.setupActivity(ImportPic.class);
        // A cancel starts nothing and leaves ImportPic open.
        assertNull(pick(importPic, Activity.RESULT_CANCELED));
        assertFalse(importPic.isFinishing());

        Intent editor = pick(importPic, Activity.RESULT_OK);
        assertEquals(AddTextAndStickerActivity.class.getName(), editor.getComponent().getClassName());
        AddTextAndStickerActivity activity = Robolectric.buildActivity(AddTextAndStickerActivity.class, editor).setup().get();
        // Calling photo again rewrites the same pixels because of the fixed seed, giving the
        // reference to compare with.
        assertArrayEquals(pixels(BitmapFactory.decodeFile(photo())), pixels(shown(activity, R.id.imgEdit)));
    }

    @Test
    public void myCreationButtonOpensMyCreation() {
        ImportPic importPic = Robolectric.setupActivity(ImportPic.class);
        importPic.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(importPic).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachSketchEffectGivesItsOwnResultFromTheImportedPicture() throws IOException {
        AddTextAndStickerActivity editor = openEditor();
        GridView effects = (GridView) editor.findViewById(R.id.gvSketch);
        // The test expects eleven cells, covering effects 0 to 9 and the default branch of sketch.
        assertEquals(11, effects.getAdapter().getCount());
        List<int[]> results = new ArrayList<>();
        results.add(pixels(shown(editor, R.id.imgEdit)));
        for (int i = 0; i < 11; i++) {
            // A null view still reaches the item listener with position i.
            effects.performItemClick(null, i, i);
            int[] result = pixels(shown(editor, R.id.imgEdit));
            for (int[] other : results) {
                // Each effect must differ from the original and from every earlier effect.
                assertFalse("effect " + i, Arrays.equals(other, result));
            }
            results.add(result);
        }
        // Index 200 is x 8, y 4 (4 * 48 + 8), just below the red band; results.get(1) is effect 0.
        int gray = results.get(1)[200];
        assertTrue("B&W is grey", Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
        effects.performItemClick(null, 0, 0);
        // Clicking B&W again must reproduce the first result, which holds only because effects
        // start from importedImage, not from the shown picture.
        assertArrayEquals("effects start from the imported picture", results.get(1), pixels(shown(editor, R.id.imgEdit)));
    }

    @Test
    public void eachAdjustmentChangesThePicture() throws IOException {
        AddTextAndStickerActivity editor = openEditor();
        GridView tools = (GridView) editor.findViewById(R.id.gvAdjustment);
        SeekBar seekBar = (SeekBar) editor.findViewById(R.id.sbAdjust);
        assertEquals(View.GONE, seekBar.getVisibility());
        for (int tool = 0; tool < 5; tool++) {
            tools.performItemClick(null, tool, tool);
            assertEquals(View.VISIBLE, seekBar.getVisibility());
            int[] before = pixels(shown(editor, R.id.imgEdit));
            // Progress 170 is value 70.
            seekBar.setProgress(170);
            assertFalse("tool " + tool, Arrays.equals(before, pixels(shown(editor, R.id.imgEdit))));
            seekBar.setProgress(100);
            // Back at progress 100, value 0 must give identical pixels, which works because each
            // move recomputes from adjustBase.
            assertArrayEquals("tool " + tool, before, pixels(shown(editor, R.id.imgEdit)));
        }
        // Hue: half a turn takes the red band to cyan.
        tools.performItemClick(null, 0, 0);
        // Progress 200 is value 100, passed on as 180 for the hue.
        seekBar.setProgress(200);
        int red = shown(editor, R.id.imgEdit).getPixel(0, 0);
        // Red rotated half a turn ends near (0, 255, 255); loose bounds allow for rounding in the
        // matrix.
        assertTrue(Color.red(red) < 20 && Color.green(red) > 80 && Color.blue(red) > 80);
    }

    @Test
    public void textIsDrawnOntoThePictureAndEmptyTextToasts() throws IOException {
        AddTextAndStickerActivity editor = openEditor();
        int[] before = pixels(shown(editor, R.id.imgEdit));
        editor.findViewById(R.id.btnAddText).performClick();
        assertEquals("Type a text first", ShadowToast.getTextOfLatestToast());
        // An empty field must toast and leave the picture untouched.
        assertArrayEquals(before, pixels(shown(editor, R.id.imgEdit)));

        ((EditText) editor.findViewById(R.id.etText)).setText("Hi");
        editor.findViewById(R.id.btnAddText).performClick();
        assertFalse(Arrays.equals(before, pixels(shown(editor, R.id.imgEdit))));
    }

    @Test
    public void saveWritesTheEditedPictureAndShareScreenSharesIt() throws IOException {
        AddTextAndStickerActivity editor = openEditor();
        ((GridView) editor.findViewById(R.id.gvSketch)).performItemClick(null, 4, 4);
        ((GridView) editor.findViewById(R.id.gvAdjustment)).performItemClick(null, 3, 3);
        ((SeekBar) editor.findViewById(R.id.sbAdjust)).setProgress(140);
        ((EditText) editor.findViewById(R.id.etText)).setText("Hi");
        // By now the picture carries effect 4, brightness at progress 140 (value 40, shift 51.2)
        // and the text; the saved file must hold all of them.
        editor.findViewById(R.id.btnAddText).performClick();
        int[] edited = pixels(shown(editor, R.id.imgEdit));
        editor.findViewById(R.id.btnSave).performClick();

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(AddTextAndStickerActivity.urlForShareImage);
        // The file must land directly in the shared save folder.
        assertEquals(new File(Glob.Edit_Folder_name), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        // PNG is lossless, so decoding the file must give back the same pixels.
        assertArrayEquals(edited, pixels(BitmapFactory.decodeFile(saved.getPath())));

        MyCreationActivity creations = Robolectric.setupActivity(MyCreationActivity.class);
        // AppTestCase empties the folder before each test, so the new file is the only one and
        // comes first.
        assertEquals(saved.getAbsolutePath(), ((GridView) creations.findViewById(R.id.gvCreationtList)).getAdapter().getItem(0));

        ShareImageActivity activity = Robolectric.buildActivity(ShareImageActivity.class, share).setup().get();
        // The share screen shows the picture published through the static fields, although its
        // intent has no extras.
        assertArrayEquals(edited, pixels(shown(activity, R.id.imgFinalImg)));
        activity.findViewById(R.id.llWhatsapp).performClick();
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        // The first share button addresses a single app by its package.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // The picture must go out as a content URI built by the app's file provider from the file
        // name, since AppTestCase makes a file URI throw.
        assertEquals(Uri.parse("content://com.zara.cartoon.uk.fileprovider/facesaved/" + saved.getName()), whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.llShareMore).performClick();
        // The remaining share button wraps the send in a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // With activity checking on, starting an activity that nothing resolves throws, which
        // drives the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.llInstagram).performClick();
        assertEquals(activity.getString(R.string.instagram_doesnt_installed), ShadowToast.getTextOfLatestToast());
        // Turned off again so later starts are only recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Back on the share screen must start My Creation.
        activity.onBackPressed();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
