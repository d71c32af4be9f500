/*
 * Exit screen with two buttons: one asks the platform to show store search results for the
 * developer name held in FileUtils, the other closes this screen.
 */
package com.selvinor.sketchphotoeditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.zara.cartoon.uk.R;

/**
 * Exit screen, opened by back on the home screen: More apps searches the store for the
 * developer's apps, Exit closes it.
 */
public class GetMoreActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_more);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
        findViewById(R.id.btnExit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnMoreApps:
                try {
                    // Uri.encode escapes spaces and other characters of the name so the query
                    // stays a valid URI.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + Uri.encode(FileUtils.DEV_ACC_NAME))));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btnExit:
                finish();
                break;
        }
    }
}
