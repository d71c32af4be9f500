/*
 * Shows the finished edit and offers to share it. The preview comes from the static bitmap
 * AddTextAndStickerActivity.finalEditedImage and the shared file from its static urlForShareImage
 * path, so both must be set before this screen opens. Each share button builds the same
 * ACTION_SEND intent with a FileProvider URI, then either targets one app or opens the system
 * chooser. Back, from the toolbar or the device, leads to MyCreationActivity.
 */
package com.selvinor.sketchphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.zara.cartoon.uk.R;

import java.io.File;

public class ShareImageActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imgFinalImg;
    private LinearLayout llWhatsapp;
    private LinearLayout llFacebook;
    private LinearLayout llInstagram;
    private LinearLayout llShareMore;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_share_image );
        loadAd();
        bindview();
        init();
        addListner();
    }

    /**
     * Requests a banner ad for the adView in the layout each time the activity is created.
     */
    private void loadAd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void bindview() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgFinalImg = (ImageView) findViewById( R.id.imgFinalImg );
        // Reads a static bitmap field; if it is null, the ImageView shows no image.
        imgFinalImg.setImageBitmap( AddTextAndStickerActivity.finalEditedImage );
        llWhatsapp = (LinearLayout) findViewById( R.id.llWhatsapp );
        llFacebook = (LinearLayout) findViewById( R.id.llFacebook );
        llInstagram = (LinearLayout) findViewById( R.id.llInstagram );
        llShareMore = (LinearLayout) findViewById( R.id.llShareMore );

        Glob.setHeaderFont(getApplicationContext(), ((TextView) findViewById(R.id.toolbar_title)));

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
    }

    private void init() {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the new intent then opens
        // MyCreationActivity with the CLEAR_TOP and CLEAR_TASK flags.
        super.onBackPressed();
        Intent intentSave = new Intent(ShareImageActivity.this, MyCreationActivity.class);
        intentSave.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentSave);
        finish();
    }

    private void addListner() {
        llWhatsapp.setOnClickListener( this );
        llFacebook.setOnClickListener( this );
        llInstagram.setOnClickListener( this );
        llShareMore.setOnClickListener( this );

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow follows the same path as the device back button.
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The text is the app name, a prompt and the package name; the stream is a content URI for
        // urlForShareImage under the package's .fileprovider authority.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        String shareBody = Glob.app_name + " Try it NOW! " + "" + getPackageName();

        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.putExtra(Intent.EXTRA_STREAM,  FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(AddTextAndStickerActivity.urlForShareImage)));
        // Grants the target app read access to that URI.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The view id picks the target: one of three fixed packages, or the chooser.
        switch (v.getId()) {
            case R.id.llWhatsapp:
                // If the targeted app is missing, startActivity throws and a not-installed toast
                // is shown instead of crashing.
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

            case R.id.llShareMore:
                // The chooser lists every app that accepts an image send.
                startActivity(Intent.createChooser(sendIntent, "Share Image using"));
                break;
        }
    }
}
