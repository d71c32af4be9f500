/*
 * Feeds a list or grid of adjustment tools, where each cell shows a drawable above a text label.
 * The position i selects the entry in both arrays, and getCount takes its size from labels alone.
 */
package com.selvinor.sketchphotoeditor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.zara.cartoon.uk.R;

/**
 * Adapter for the five adjustment tools. labels and ids are parallel by index and must keep
 * the same length and order.
 */
public class AdjustmentAdapter extends BaseAdapter {

    Context ctx;
    String[] labels = {"Hue", "Sharpness", "Saturation", "Brightness", "Contrast"};
    int[] ids = {R.drawable.hue, R.drawable.sharpness, R.drawable.saturation, R.drawable.brightness, R.drawable.contrast};

    public AdjustmentAdapter(Context context) {
        ctx = context;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, rather than a data object; callers get
        // back the index they passed in.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is not used, so each call inflates a new cell and decodes its
        // bitmap again.
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.adapter_layout, null);
        RelativeLayout rlAdapter = (RelativeLayout) rootView.findViewById(R.id.rlDynamicAdapter);
        ImageView ivAdapter = (ImageView) rootView.findViewById(R.id.ivDynamicForAdapter);
        // An ids array shorter than labels would throw ArrayIndexOutOfBoundsException here for the
        // last positions.
        ivAdapter.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(), ids[i]));
        TextView tvDynamic = (TextView) rootView.findViewById(R.id.tvDynamicForAdapter);
        Glob.setFont(ctx, tvDynamic);
        tvDynamic.setText(labels[i]);
        // Returns the rlDynamicAdapter layout found inside the inflated tree, rather than the
        // inflated root.
        return rlAdapter;
    }
}
