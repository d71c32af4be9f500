/*
 * Runs the app's start screen: it loads a banner and an interstitial ad, sets up the toolbar and
 * four rotating promotion images, and routes taps and menu choices to other screens or to the Play
 * Store. The field id is the shared state between onClick and the interstitial's listener: onClick
 * records which button asked for the ad, and onAdClosed reads it back to decide where to go once
 * the ad is dismissed. The photo-effect button skips the ad and opens ImportPic at once. The back
 * key does not return to a previous screen but moves on to GetMoreActivity.
 */
package com.selvinor.sketchphotoeditor;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selvinor.sketchphotoeditor.utilities.Glob;
import com.zara.cartoon.uk.R;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One Animation instance loaded in bindView and started on all four promotion images.
     */
    private Animation animation;
    private Toolbar toolbar;
    private InterstitialAd interstitial;
    /**
     * View id of the last button that asked for the interstitial; it stays 0 until the
     * sketch-effect button is first tapped, and onAdClosed opens nothing for any other value.
     */
    private int id;
    /**
     * Play Store package name read from the tapped promotion image.
     */
    private String tag;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The ad setup runs before the views are bound, so the interstitial may finish loading
        // sooner, but a tap before it is ready still works because onClick falls back to opening
        // ImportPic directly.
        loadAd();
        bindView();
        addListener();
        // Runs after bindView, so this Glob.setFont call on toolbar_title comes after the
        // Glob.setHeaderFont call made there on the same view.
        setTypeface();

    }

    void setTypeface() {
        TextView tv = (TextView) findViewById(R.id.toolbar_title);
        Glob.setFont(this, tv);
    }

    private void loadAd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);

        // The listener is set after the first load has started; the ad can only be shown after
        // isLoaded reports true, so onAdClosed is always attached by the time it can fire.
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                // Only the sketch-effect tap shows the ad, so id is only ever 0 or btnSketchEffect
                // here.
                switch (id) {
                    case R.id.btnSketchEffect:
                        loadImportPic();
                        break;
                }
                // A closed interstitial cannot be shown again, so a fresh one is requested for the
                // next sketch-effect tap.
                requestNewInterstial();
            }
        });
    }

    private void requestNewInterstial() {
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);
    }

    private void bindView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv = (TextView) findViewById(R.id.toolbar_title);
        Glob.setHeaderFont(getApplicationContext(), tv);
        setSupportActionBar(toolbar);
        // Clears the default action bar title so that only the custom toolbar_title TextView shows
        // text.
        getSupportActionBar().setTitle(null);
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_my);
        findViewById(R.id.imgApp1).startAnimation(animation);
        findViewById(R.id.imgApp2).startAnimation(animation);
        findViewById(R.id.imgApp3).startAnimation(animation);
        findViewById(R.id.imgApp4).startAnimation(animation);

    }

    private void addListener() {
        findViewById(R.id.btnSketchEffect).setOnClickListener(this);
        findViewById(R.id.btnPhotoEffect).setOnClickListener(this);
        findViewById(R.id.imgApp1).setOnClickListener(this);
        findViewById(R.id.imgApp2).setOnClickListener(this);
        findViewById(R.id.imgApp3).setOnClickListener(this);
        findViewById(R.id.imgApp4).setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_start_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rate:
                loadRateUs();
                break;
            case R.id.action_share_app:
                loadeShare();
                break;
            case R.id.action_privacy:
                loadPrivacy();
                break;
        }
        // Returns true for every item, including ids not handled in the switch.
        return true;
    }


    private void loadPrivacy() {
        Intent intentR = new Intent(Intent.ACTION_VIEW);
        intentR.setData(Uri.parse("https://policy.example/"));
        startActivity(intentR);
    }

    private void loadRateUs() {

        // Builds a Play Store link to this app's own package; if no app handles market links, the
        // catch below shows a toast instead of crashing.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }

    }

    private void loadeShare() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The shared text is the app name, then " Try it Now : ", then the package name; for
        // example, a package a.b gives "<app name> Try it Now : a.b".
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Try it Now : " + "" + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSketchEffect:
                // Stored before the ad is shown so that onAdClosed knows to continue to ImportPic
                // after the user dismisses the ad.
                id = R.id.btnSketchEffect;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else
                    loadImportPic();
                break;
            case R.id.btnPhotoEffect:
                loadImportPic();
                break;
            case R.id.imgApp1:
            case R.id.imgApp2:
            case R.id.imgApp3:
            case R.id.imgApp4:
                // each promoted app image carries its package name as tag
                tag = (String)view.getTag();
                Intent intentR = new Intent(Intent.ACTION_VIEW);
                intentR.setData(Uri.parse("market://details?id=" + tag));
                try {
                    startActivity(intentR);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    private void loadImportPic() {
        startActivity(new Intent(this, ImportPic.class));
    }

    private void rateUS_alert_Dialog() {
        // Builds a rate-before-exit dialog; setCancelable(false) means that back or an outside tap
        // cannot close it, so one of the three buttons has to be pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppAlertDialog);
        builder.setTitle("Rate 5 Stars before exit");
        builder.setMessage("Support us to serve you better. Rate 5 stars before exit")
                .setCancelable(false)
                .setPositiveButton("Give us 5 star", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // finish() only schedules this activity to close, so the Play Store launch
                        // below still runs.
                        finish();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(StartActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNeutralButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Ends the whole process at once rather than finishing only this activity.
                        System.exit(0);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // The super call is replaced: GetMoreActivity is started, and finish() then takes this
        // screen off the back stack.
        Intent intent = new Intent(getApplicationContext(), GetMoreActivity.class);
        startActivity(intent);
        finish();
    }
}
