/*
 * Full-screen pager over the shared creations list Glob.IMAGEALLARY, opened at the index passed in
 * the position extra. The page listener keeps selectedImg in step with the visible page, and the
 * toolbar share and delete items and the four share buttons all act on that index. Deleting
 * removes the file and its list entry, then reattaches the adapter and moves to a neighbouring
 * page, or closes the screen when no images remain. Sharing wraps the current file in a
 * FileProvider URI and grants read permission on it.
 */
package com.selvinor.sketchphotoeditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinor.sketchphotoeditor.adapter.ViewPagerMyCreationAdapter;
import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.zara.cartoon.uk.R;

import java.io.File;
import java.util.ArrayList;

public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;

    private LinearLayout llWhatsapp;
    private LinearLayout llFacebook;
    private LinearLayout llInstagram;
    private LinearLayout llShareMore;

    /**
     * Same list object as Glob.IMAGEALLARY, so removals here also change what other screens see.
     */
    ArrayList<String> pathArray;
    /**
     * Index into pathArray of the page shown; it starts from the intent extra and then follows
     * page selection.
     */
    int selectedImg;

    private ViewPagerMyCreationAdapter viewPagerAdapter;

    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        getIntentValues();
        bindView();
        init();
        addListner();
        setUpViewPagerAdapter();
    }

    private void getIntentValues() {
        // Defaults to the first image when no position extra is given.
        selectedImg = getIntent().getIntExtra("position", 0);
    }

    private void bindView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        Glob.setHeaderFont(getApplicationContext(), ((TextView) findViewById(R.id.toolbar_title)));

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        viewPager = (ViewPager) findViewById(R.id.viewpagerImageSlide);
        llWhatsapp = (LinearLayout) findViewById(R.id.llWhatsapp);
        llFacebook = (LinearLayout) findViewById(R.id.llFacebook);
        llInstagram = (LinearLayout) findViewById(R.id.llInstagram);
        llShareMore = (LinearLayout) findViewById(R.id.llShareMore);
    }

    private void init() {
        pathArray = Glob.IMAGEALLARY;
        viewPagerAdapter = new ViewPagerMyCreationAdapter(this, pathArray);
    }

    private void addListner() {
        llWhatsapp.setOnClickListener(this);
        llFacebook.setOnClickListener(this);
        llInstagram.setOnClickListener(this);
        llShareMore.setOnClickListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setUpViewPagerAdapter() {
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        // Passing false jumps straight to the requested page instead of animating through the
        // earlier ones.
        viewPager.setCurrentItem(selectedImg, false);
    }


    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only selection changes are tracked; the scroll callbacks do nothing.
            selectedImg = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_creation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                deleteImage();
                break;
            case R.id.action_share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                // The share text is the app name, a prompt and the package name, sent alongside
                // the image stream.
                String shareBody = Glob.app_name + " Try it NOW! " + "" + getPackageName();

                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The authority is the package name plus .fileprovider; getUriForFile throws if no
                // provider with that authority covers the path.
                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(pathArray.get(selectedImg))));
                // Lets the receiving app read the content URI.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sendIntent, "Share Image using"));
                break;
        }
        return true;
    }

    private void deleteImage() {
        AlertDialog.Builder alert = new AlertDialog.Builder(ImagePreviewActivity.this, R.style.AppAlertDialog);
        alert.setTitle(R.string.delete);
        alert.setMessage(R.string.delete_confirm);
        alert.setPositiveButton(R.string.delete_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only on confirmation; the file is deleted before its entry is removed, so
                // the index still points at it.
                File file = new File(pathArray.get(selectedImg));
                file.delete();

                pathArray.remove(selectedImg);

                if (pathArray.size() < 1) {
                    finish();
                } else {
                    // Setting the adapter again makes the pager rebuild its pages from the
                    // shortened list.
                    viewPager.setAdapter(viewPagerAdapter);

                    // Moves to the previous page, but from index 0 it stays at 0. With three items
                    // and selectedImg 2, deleting leaves two and shows index 1; with selectedImg 0
                    // it shows the new first item.
                    if(selectedImg == 0) {
                        selectedImg = 1;
                    }

                    selectedImg = selectedImg - 1;
                    viewPager.setCurrentItem(selectedImg);
                }
            }
        });

        // Cancel does nothing beyond dismissing the dialog.
        alert.setNegativeButton(R.string.delete_no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alert.show();
    }

    @Override
    public void onClick(View v) {

        // The intent is built before the switch, so every button shares the same file and text.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        String shareBody = Glob.app_name + " Try it NOW! " + "=" + getPackageName();

        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.putExtra(Intent.EXTRA_STREAM,  FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(pathArray.get(selectedImg))));
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        switch (v.getId()) {
            case R.id.llWhatsapp:
                // setPackage targets one app; if that app is not installed, startActivity throws
                // and a not-installed toast is shown instead.
                try {
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.whatsapp_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.llFacebook:
                try {
                    sendIntent.setPackage("com.facebook.katana");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.facebook_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.llInstagram:
                try {
                    sendIntent.setPackage("com.instagram.android");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.instagram_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;

            // Share more opens the system chooser with no target package.
            case R.id.llShareMore:
                startActivity(Intent.createChooser(sendIntent, "Share Image using"));
                break;
        }
    }
}
