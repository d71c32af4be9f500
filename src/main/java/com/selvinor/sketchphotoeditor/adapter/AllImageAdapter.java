/*
 * Backs a grid with one ImageView per path in the list it is given; the list is held by reference,
 * so the grid follows changes to it once notified. Cells are recycled, but decoding and the click
 * target are redone on every bind.
 */
package com.selvinor.sketchphotoeditor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selvinor.sketchphotoeditor.ImagePreviewActivity;

import java.util.ArrayList;

/**
 * Grid cells of My Creation, one thumbnail a saved picture. Tapping a cell opens
 * ImagePreviewActivity at that picture's position.
 */
public class AllImageAdapter extends BaseAdapter {

    Context ctx;
    ArrayList<String> paths;

    public AllImageAdapter(Context context, ArrayList<String> paths) {
        ctx = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        return paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled cell is reused as it is; only new cells get crop scaling and a height of 120
        // dp converted with the screen density, e.g. 240 pixels at density 2.
        ImageView imageView = (ImageView) view;
        if (imageView == null) {
            imageView = new ImageView(ctx);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = (int) (120 * ctx.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, a sixteenth of the pixels, enough for a
        // thumbnail.
        options.inSampleSize = 4;
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(i), options));
        // Set on every bind so a recycled cell opens the position it shows now, not the one it was
        // created for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ImagePreviewActivity.class);
                intent.putExtra("position", i);
                ctx.startActivity(intent);
            }
        });
        return imageView;
    }
}
