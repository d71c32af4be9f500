package com.selvinor.sketchphotoeditor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pages of the preview, one saved picture each, read from the list as it is now, so a removal
 * shows once the pager is given the adapter again.
 */
public class ViewPagerMyCreationAdapter extends PagerAdapter {

    Context ctx;
    ArrayList<String> paths;

    public ViewPagerMyCreationAdapter(Context context, ArrayList<String> paths) {
        ctx = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(ctx);
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
