package com.selvinor.sketchphotoeditor;

import android.os.Environment;
import android.os.StrictMode;

import com.selvinor.sketchphotoeditor.utilities.Glob;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Mounts one external storage folder for every test: Glob.Edit_Folder_name is read from it once,
 * as on a device, while Robolectric would give each test a new one. Saved pictures are cleared.
 * A file URI handed to another app throws, as on Android 7 and later.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void mountStorage() {
        StrictMode.enableDeathOnFileUriExposure();
        File storage = new File("target/external").getAbsoluteFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File[] saved = new File(Glob.Edit_Folder_name).listFiles();
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
    }
}
