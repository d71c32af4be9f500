/*
 * Decodes the picked picture at a reduced size, then lets the user replace it with a sketch effect
 * computed from that decoded original, tune it with a slider-driven colour or sharpness tool,
 * stamp red text onto it and save it as PNG. Three bitmaps carry the state: importedImage stays
 * the same after onCreate, editedImage is what is shown and saved, and adjustBase freezes
 * editedImage when a tool is picked so slider moves recompute from it instead of stacking. New
 * effects and text go through setPicture, which hides the slider, so a tool must be picked again
 * afterwards. Saving writes a file, publishes it through two static fields, then opens the share
 * screen.
 */
package com.selvinor.sketchphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.selvinor.sketchphotoeditor.adapter.AdjustmentAdapter;
import com.selvinor.sketchphotoeditor.adapter.SketchAdapter;
import com.zara.cartoon.uk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The editor. Turns the imported picture into one of the eleven sketch effects of SketchAdapter,
 * adjusts it with the tools of AdjustmentAdapter, draws text onto it and saves it for
 * ShareImageActivity.
 */
public class AddTextAndStickerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key for a file path to the picture; ImportPic fills it with the path it
     * resolves from the gallery pick.
     */
    public static final String EXTRA_IMAGE_PATH = "imagePath";
    /** The last saved picture and its file, read by ShareImageActivity. */
    public static Bitmap finalEditedImage;
    /**
     * Both statics are set only after a write succeeds, just before the share screen is started.
     */
    public static String urlForShareImage;

    /**
     * Upper bound in pixels for the longer side after decoding; see decodeScaled.
     */
    private static final int MAX_SIZE = 1024;
    // Tools in the order of AdjustmentAdapter.
    private static final int HUE = 0, SHARPNESS = 1, SATURATION = 2, BRIGHTNESS = 3, CONTRAST = 4;
    // Effects in the order of SketchAdapter's labels.
    private static final int BW = 0, LIGHT_PENCIL = 1, DARK_PENCIL = 2, LIGHT_FX = 3, COLOR_PORTRAIT = 4,
            DARK_FX = 5, DARK_COLOR_PORTRAIT = 6, CRAYON = 7, OIL_PAINTING = 8, SKETCH_EFFECT = 9;

    private ImageView imgEdit;
    private SeekBar sbAdjust;
    private EditText etText;
    private Bitmap importedImage;
    private Bitmap editedImage;
    // The picture as it was when the current tool was chosen; the SeekBar adjusts from it.
    private Bitmap adjustBase;
    /**
     * Position of the chosen adjustment tool, compared with HUE to CONTRAST in adjust; BRIGHTNESS
     * has no case of its own and is handled by the default branch there together with CONTRAST.
     */
    private int tool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text_and_sticker);
        imgEdit = (ImageView) findViewById(R.id.imgEdit);
        sbAdjust = (SeekBar) findViewById(R.id.sbAdjust);
        etText = (EditText) findViewById(R.id.etText);
        findViewById(R.id.btnAddText).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);

        // Every effect is computed from this bitmap, so picking effects replaces the previous one
        // instead of stacking them.
        importedImage = decodeScaled(getIntent().getStringExtra(EXTRA_IMAGE_PATH));
        setPicture(importedImage);

        GridView gvSketch = (GridView) findViewById(R.id.gvSketch);
        gvSketch.setAdapter(new SketchAdapter(this));
        gvSketch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used directly as the effect number; position 10 has no
                // named constant and takes sketch's default branch.
                setPicture(sketch(importedImage, position));
            }
        });
        GridView gvAdjustment = (GridView) findViewById(R.id.gvAdjustment);
        gvAdjustment.setAdapter(new AdjustmentAdapter(this));
        gvAdjustment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tool = position;
                // Freezing the current picture here means dragging the slider back and forth never
                // compounds the change, while picking another tool builds on the last adjusted
                // result.
                adjustBase = editedImage;
                // Progress 100 is value 0, the unchanged picture, because the listener subtracts
                // 100; progress 200 therefore gives value 100.
                sbAdjust.setProgress(100);
                sbAdjust.setVisibility(View.VISIBLE);
            }
        });
        sbAdjust.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Recomputes from adjustBase on every move, e.g. progress 170 applies value 70
                // once to the frozen picture, not on top of the previous slider step.
                editedImage = adjust(adjustBase, tool, progress - 100);
                imgEdit.setImageBitmap(editedImage);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddText:
                // Surrounding blanks are trimmed first, so a text of only spaces counts as empty
                // and toasts.
                addText(etText.getText().toString().trim());
                break;
            case R.id.btnSave:
                save();
                break;
        }
    }

    /** Shows a new picture; the adjustment tool in use ends with it. */
    private void setPicture(Bitmap picture) {
        editedImage = picture;
        imgEdit.setImageBitmap(picture);
        // Hiding the slider matters: adjustBase still points at the older picture, so a slider
        // move now would compute from it and drop the new picture.
        sbAdjust.setVisibility(View.GONE);
    }

    private void addText(String text) {
        if (text.isEmpty()) {
            Toast.makeText(this, "Type a text first", Toast.LENGTH_SHORT).show();
            return;
        }
        // Canvas drawing needs a mutable bitmap, and copying leaves editedImage and adjustBase
        // unchanged, so the text exists only on the new picture.
        Bitmap picture = editedImage.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // Text height scales with the picture width: a 48-pixel-wide picture gets 8-pixel text.
        paint.setTextSize(picture.getWidth() / 6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // With centre alignment the x is the middle of the text; the baseline sits at 90% of the
        // height, e.g. y 32.4 for a 36-pixel picture.
        new Canvas(picture).drawText(text, picture.getWidth() / 2f, picture.getHeight() * 0.9f, paint);
        setPicture(picture);
    }

    private void save() {
        try {
            // The file is named after the current time in milliseconds, so saves made at different
            // moments get different names.
            File file = FileUtils.createImageFileForSave(String.valueOf(System.currentTimeMillis()));
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless and ignores the quality argument, so the file decodes to exactly the
            // shown pixels.
            editedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // These statics are the hand-off to ShareImageActivity, which is started without
            // extras.
            finalEditedImage = editedImage;
            urlForShareImage = file.getAbsolutePath();
            startActivity(new Intent(this, ShareImageActivity.class));
        } catch (IOException e) {
            // When writing fails nothing is published and no screen opens.
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
    }

    /** Decodes the picture, halved until its longer side is at most MAX_SIZE. */
    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions into outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubling keeps the sample size a power of two. Example: 4000 by 3000 gives 4000, 2000,
        // then 1000 at size 4, which stops the loop, so the result is about 1000 by 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Second pass decodes the pixels with the sample size found; pictures already within
        // MAX_SIZE decode at full size.
        return BitmapFactory.decodeFile(path, options);
    }

    /** value runs from -100 to 100; 0 leaves the picture as it is. */
    private static Bitmap adjust(Bitmap src, int tool, int value) {
        ColorMatrix cm = new ColorMatrix();
        switch (tool) {
            case HUE:
                // Maps -100..100 to -180..180 before handing it on; the test expects the full
                // setting to turn red into cyan.
                return filter(src, ColorFilterGenerator.adjustHue(value * 1.8f));
            case SHARPNESS:
                // Amount runs from -1 to 1.
                return sharpen(src, value / 100f);
            case SATURATION:
                // Factor 0 at -100 gives grey, 1 at 0 leaves colours as they are, 2 at 100 doubles
                // saturation.
                cm.setSaturation(1 + value / 100f);
                break;
            default:
                // Brightness shifts every channel; contrast scales it about the middle grey.
                float scale = tool == CONTRAST ? 1 + value / 100f : 1;
                // Example: contrast 50 gives scale 1.5 and shift -64, so 128 stays 128 and 200
                // becomes 236; brightness 50 gives shift 64 with scale 1. The 4 by 5 matrix
                // applies scale and shift to red, green and blue and leaves alpha alone.
                float shift = tool == CONTRAST ? 128 * (1 - scale) : value * 1.28f;
                cm.set(new float[]{scale, 0, 0, 0, shift, 0, scale, 0, 0, shift, 0, 0, scale, 0, shift, 0, 0, 0, 1, 0});
        }
        return filter(src, new ColorMatrixColorFilter(cm));
    }

    private static Bitmap filter(Bitmap src, ColorFilter colorFilter) {
        // Draws src into a fresh bitmap of the same size, so src itself is not changed.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    /** Pushes each channel away from the mean of its four neighbours; a negative amount softens. */
    private static Bitmap sharpen(Bitmap src, float amount) {
        int w = src.getWidth(), h = src.getHeight();
        // Reads from one array and writes to another so every neighbour read sees unsharpened
        // values.
        int[] px = pixels(src);
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                // Alpha is copied as it is; only the colour channels change.
                out[i] = px[i] & 0xFF000000;
                // s takes 16, 8 and 0, picking red, green and blue in turn.
                for (int s = 16; s >= 0; s -= 8) {
                    int c = (px[i] >> s) & 255;
                    int around = ((at(px, w, h, x - 1, y) >> s) & 255) + ((at(px, w, h, x + 1, y) >> s) & 255)
                            + ((at(px, w, h, x, y - 1) >> s) & 255) + ((at(px, w, h, x, y + 1) >> s) & 255);
                    // 4c - around is the discrete Laplacian. Example: c 100 with four neighbours
                    // of 80 and amount 0.5 gives 100 + 0.5 * (400 - 320) = 140; clamp keeps the
                    // result in 0..255 before it is shifted into place.
                    out[i] |= clamp(Math.round(c + amount * (4 * c - around))) << s;
                }
            }
        }
        return bitmap(out, w, h);
    }

    /**
     * The effects share their steps: the grey picture, its edges (Sobel), and the pencil drawing,
     * which is the grey picture colour-dodged with its blurred negative.
     */
    private static Bitmap sketch(Bitmap src, int effect) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = pixels(src);
        int[] gray = new int[px.length];
        int[] negative = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            // Weighted luminance with weights summing to 1000, so gray stays within 0..255.
            gray[i] = (Color.red(px[i]) * 299 + Color.green(px[i]) * 587 + Color.blue(px[i]) * 114) / 1000;
            negative[i] = 255 - gray[i];
        }
        // A 7 by 7 box blur of the negative, the second input of the colour dodge below.
        int[] blurred = blur(negative, w, h, 3);
        int[] edges = edges(gray, w, h);
        // The oil pass is the costliest, so it runs only for that effect; oil is read in no other
        // case.
        int[] oil = effect == OIL_PAINTING ? oilPaint(px, gray, w, h, 3) : null;
        for (int i = 0; i < px.length; i++) {
            // Colour dodge gray * 255 / (255 - blurred), with the guard avoiding a division by
            // zero. Example: gray 100 and blurred 100 give 100 * 255 / 155 = 164; flat areas,
            // where blurred is 255 - gray, come out white.
            int pencil = blurred[i] == 255 ? 255 : Math.min(255, gray[i] * 255 / (255 - blurred[i]));
            // Multiplies the pencil value by the grey again, e.g. 164 * 100 / 255 = 64, so dark
            // areas stay dark.
            int shadedPencil = pencil * gray[i] / 255;
            switch (effect) {
                case BW:
                    px[i] = tone(Color.WHITE, gray[i]);
                    break;
                case LIGHT_PENCIL:
                    px[i] = tone(Color.WHITE, pencil);
                    break;
                case DARK_PENCIL:
                    px[i] = tone(Color.WHITE, shadedPencil);
                    break;
                case LIGHT_FX:
                    px[i] = tone(Color.WHITE, 255 - edges[i]);
                    break;
                case COLOR_PORTRAIT:
                    px[i] = tone(px[i], pencil);
                    break;
                case DARK_FX:
                    px[i] = tone(Color.WHITE, edges[i]);
                    break;
                case DARK_COLOR_PORTRAIT:
                    px[i] = tone(px[i], shadedPencil);
                    break;
                case CRAYON:
                    // four levels a channel, outlined by the edges
                    px[i] = tone(px[i] & 0xFFC0C0C0 | 0x202020, 255 - edges[i]);
                    break;
                case OIL_PAINTING:
                    px[i] = oil[i];
                    break;
                case SKETCH_EFFECT:
                    // the colours washed over the pencil drawing
                    px[i] = Color.rgb((Color.red(px[i]) + pencil) / 2, (Color.green(px[i]) + pencil) / 2, (Color.blue(px[i]) + pencil) / 2);
                    break;
                default:
                    // B&W Sketch Effect: the pencil drawing with the edges drawn in
                    px[i] = tone(Color.WHITE, Math.min(pencil, 255 - edges[i]));
            }
        }
        return bitmap(px, w, h);
    }

    /** The colour darkened to level/255 of itself. */
    private static int tone(int color, int level) {
        // Level 255 keeps the colour and 0 gives black; Color.rgb makes the result opaque.
        return Color.rgb(Color.red(color) * level / 255, Color.green(color) * level / 255, Color.blue(color) * level / 255);
    }

    /**
     * Box blur of radius r: each output is the integer mean of (2r + 1) squared values, 49 for r =
     * 3, with border values repeated by at.
     */
    private static int[] blur(int[] v, int w, int h, int r) {
        int[] out = new int[v.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sum = 0;
                for (int dy = -r; dy <= r; dy++) {
                    for (int dx = -r; dx <= r; dx++) {
                        sum += at(v, w, h, x + dx, y + dy);
                    }
                }
                out[y * w + x] = sum / ((2 * r + 1) * (2 * r + 1));
            }
        }
        return out;
    }

    /**
     * Sobel gradient approximated as (|gx| + |gy|) / 2 and clamped: flat areas give 0, and a step
     * from 0 to 255 gives gx 1020, halved to 510, clamped to 255.
     */
    private static int[] edges(int[] v, int w, int h) {
        int[] out = new int[v.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int gx = at(v, w, h, x + 1, y - 1) + 2 * at(v, w, h, x + 1, y) + at(v, w, h, x + 1, y + 1)
                        - at(v, w, h, x - 1, y - 1) - 2 * at(v, w, h, x - 1, y) - at(v, w, h, x - 1, y + 1);
                int gy = at(v, w, h, x - 1, y + 1) + 2 * at(v, w, h, x, y + 1) + at(v, w, h, x + 1, y + 1)
                        - at(v, w, h, x - 1, y - 1) - 2 * at(v, w, h, x, y - 1) - at(v, w, h, x + 1, y - 1);
                out[y * w + x] = clamp((Math.abs(gx) + Math.abs(gy)) / 2);
            }
        }
        return out;
    }

    /** Each pixel takes the mean colour of the most common grey level around it. */
    private static int[] oilPaint(int[] px, int[] gray, int w, int h, int r) {
        // Grey is split into 8 bins of 32 values through gray * 8 / 256, so 0..31 is bin 0 and 255
        // is bin 7.
        int levels = 8;
        int[] out = new int[px.length];
        int[] count = new int[levels], red = new int[levels], green = new int[levels], blue = new int[levels];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The bins are reused for every pixel, so they are cleared before each window.
                Arrays.fill(count, 0);
                Arrays.fill(red, 0);
                Arrays.fill(green, 0);
                Arrays.fill(blue, 0);
                for (int dy = -r; dy <= r; dy++) {
                    for (int dx = -r; dx <= r; dx++) {
                        int c = at(px, w, h, x + dx, y + dy);
                        int level = at(gray, w, h, x + dx, y + dy) * levels / 256;
                        count[level]++;
                        red[level] += Color.red(c);
                        green[level] += Color.green(c);
                        blue[level] += Color.blue(c);
                    }
                }
                int best = 0;
                // Strict > keeps the lowest bin on a tie.
                for (int level = 1; level < levels; level++) {
                    if (count[level] > count[best]) {
                        best = level;
                    }
                }
                // count[best] is at least 1 here, because the window always holds (2r + 1) squared
                // samples and best is the fullest bin.
                out[y * w + x] = Color.rgb(red[best] / count[best], green[best] / count[best], blue[best] / count[best]);
            }
        }
        return out;
    }

    /** The value at (x, y), the nearest border value outside the picture. */
    private static int at(int[] v, int w, int h, int x, int y) {
        // Clamps coordinates to the edges, e.g. x -1 reads column 0 and x w reads column w - 1,
        // which lets every filter run at the borders without bounds checks.
        return v[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
    }

    private static int clamp(int value) {
        // Keeps channel values within 0..255.
        return Math.max(0, Math.min(255, value));
    }

    private static int[] pixels(Bitmap src) {
        int[] px = new int[src.getWidth() * src.getHeight()];
        // The row stride equals the width, so pixel (x, y) sits at y * w + x as every filter here
        // assumes.
        src.getPixels(px, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return px;
    }

    private static Bitmap bitmap(int[] px, int w, int h) {
        // A fresh mutable bitmap; the filters never write to their input bitmap.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
