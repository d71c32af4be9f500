/*
 * Lists the saved creations in a grid. Each time the screen resumes, it refills Glob.IMAGEALLARY
 * through Glob.listAllImages on Glob.Edit_Folder_name, sorts it into descending path order and
 * hands it to a new adapter. A placeholder image replaces the grid when the list is empty. Back
 * navigation goes to ImportPic.
 */
package com.selvinor.sketchphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvinor.sketchphotoeditor.adapter.AllImageAdapter;
import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.zara.cartoon.uk.R;

import java.io.File;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity {

    private GridView gvCreationtList;

    private ImageView imgNoImg;
    private AllImageAdapter galleryAdapter;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_my_creation );
    }

    @Override
    protected void onResume() {
        // All setup happens here rather than in onCreate, so images deleted or added elsewhere
        // show up when returning to this screen.
        super.onResume();
        loadAd();
        bindView();
        addListner();
        fetchImage();
        setUpAdapter();
    }

    private void loadAd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void bindView() {
        imgNoImg = (ImageView) findViewById( R.id.imgNoImg );
        gvCreationtList = (GridView) findViewById( R.id.gvCreationtList );

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        Glob.setHeaderFont(getApplicationContext(), ((TextView) findViewById(R.id.toolbar_title)));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
    }

    private void addListner() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setUpAdapter() {
        // Visibility is chosen before sorting; an empty list hides the grid and shows imgNoImg.
        if (Glob.IMAGEALLARY.size() <= 0) {
            imgNoImg.setVisibility( View.VISIBLE );
            gvCreationtList.setVisibility( View.GONE );
        } else {
            imgNoImg.setVisibility( View.GONE );
            gvCreationtList.setVisibility( View.VISIBLE );
        }
        // An ascending sort followed by a reverse gives descending path order: a.png, c.png, b.png
        // becomes c.png, b.png, a.png.
        Collections.sort( Glob.IMAGEALLARY );
        Collections.reverse( Glob.IMAGEALLARY );
        galleryAdapter = new AllImageAdapter( this, Glob.IMAGEALLARY );
        gvCreationtList.setAdapter( galleryAdapter );
    }

    private void fetchImage() {
        // Clearing first means the list holds only what this listing finds.
        Glob.IMAGEALLARY.clear();
        Glob.listAllImages( new File( Glob.Edit_Folder_name ) );
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: opens ImportPic and finishes this screen.
        Intent intent = new Intent(MyCreationActivity.this,ImportPic.class);
        startActivity(intent);
        finish();
    }
}
