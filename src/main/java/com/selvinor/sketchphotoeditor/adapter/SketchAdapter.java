/*
 * Feeds the list of eleven sketch effects, where each cell shows a preview drawable and a label.
 * labels and ids are matched by index; for example, position 1 shows "Light Pencil" with
 * R.drawable.sec. getCount uses labels.length, so both arrays must keep the same length and order.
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

public class SketchAdapter extends BaseAdapter {

    Context ctx;
    String[] labels = {"B&W", "Light Pencil", "Dark Pencil", "Light Fx", "Color Portrait", "Dark Fx", "Dark Color Portrait", "Crayon", "Oil Painting", "Sketch Effect", "B&W Sketch Effect"};
    int[] ids = {R.drawable.first, R.drawable.sec, R.drawable.third, R.drawable.fourth, R.drawable.fifth, R.drawable.sixth, R.drawable.seventh, R.drawable.eighth, R.drawable.ninth, R.drawable.tenth, R.drawable.eleven};

    public SketchAdapter(Context context) {
        ctx = context;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, so a selected item can only be matched to an
        // effect by its index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The recycled view is not used: each call inflates adapter_layout again with no parent
        // and decodes the preview drawable into a new bitmap.
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.adapter_layout, null);
        RelativeLayout rlAdapter = (RelativeLayout) rootView.findViewById(R.id.rlDynamicAdapter);
        ImageView ivAdapter = (ImageView) rootView.findViewById(R.id.ivDynamicForAdapter);
        // If ids were shorter than labels, this would throw ArrayIndexOutOfBoundsException for the
        // trailing positions.
        ivAdapter.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(), ids[i]));
        TextView tvDynamic = (TextView) rootView.findViewById(R.id.tvDynamicForAdapter);
        Glob.setFont(ctx, tvDynamic);
        tvDynamic.setText(labels[i]);
        // The cell handed back is the rlDynamicAdapter layout, which is the same one
        // AdjustmentAdapter uses.
        return rlAdapter;

    }
}
