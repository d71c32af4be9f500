/*
 * Entry screen: Gallery starts the system picker for images, and a successful result is resolved
 * to a file path and passed to the editor; My Creation opens the list of saved pictures.
 */
package com.selvinor.sketchphotoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zara.cartoon.uk.R;

/**
 * Picks a picture from the gallery and hands its path to the editor; also leads to My Creation.
 */
public class ImportPic extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that ties the pick result back to onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_pic);
        findViewById(R.id.btnGallery).setOnClickListener(this);
        findViewById(R.id.btnMyCreation).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGallery:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                break;
            case R.id.btnMyCreation:
                startActivity(new Intent(this, MyCreationActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves this screen as it is.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, AddTextAndStickerActivity.class);
            // The editor decodes from a file path, not a URI, so the content URI is resolved to a
            // path here through FileUtils before the editor starts.
            intent.putExtra(AddTextAndStickerActivity.EXTRA_IMAGE_PATH, FileUtils.getRealPathFromURI(data.getData(), this));
            startActivity(intent);
        }
    }
}
