package com.selvinor.sketchphotoeditor.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * App-wide values: the app's name, the folder that the editor saves into (FileUtils'
 * Face/facesaved) and the list of saved pictures that My Creation and the preview share.
 */
public class Glob {
    public static String app_name = "Sketch Photo Editor";
    public static String Edit_Folder_name = Environment.getExternalStorageDirectory().getPath() + "/Face/facesaved";
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();

    /**
     * Adds the pictures of the folder to IMAGEALLARY; other files (such as .nomedia) and a
     * missing folder add nothing.
     */
    public static void listAllImages(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                IMAGEALLARY.add(file.getAbsolutePath());
            }
        }
    }

    public static void setFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.SANS_SERIF);
    }

    public static void setHeaderFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }
}
