/*
 * Manages image files in two folders below the external storage root: a temporary folder for
 * working and share images, and a save folder for named results. The private folder getters create
 * each folder on demand through createDirIfNotExists and place a .nomedia file in it. The create
 * methods first require mounted storage, then build names from a prefix plus a timestamp or a
 * caller key. cleanTmpDir prunes old temporary JPEGs, and isFileInTmpFolder checks whether a path
 * sits directly in the temporary folder.
 */
package com.selvinor.sketchphotoeditor;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
    public final static String IMAGE_EXTENSION_PNG = ".png";
    public final static String IMAGE_EXTENSION_JPEG = ".jpeg";
    private final static String ROOT_APP_DIRECTORY = "Face";
    private final static String TMP_IMAGE_DIR = "facetmp";
    private final static String SAVE_IMAGE_DIR = "facesaved";
    public final static String PREFIX_SHARE = "FaceShare";
    public final static String PREFIX = "Face";

    public static String DEV_ACC_NAME = "Sample Studio";
    public static final String Privacy_policy = "https://policy.example/privacy/";


    /**
     * Deletes temporary images if they are older than 5 minutes
     */
    public static void cleanTmpDir() {
        // getTempDir creates the folder if needed and returns null only when creation fails.
        File tmpDir = FileUtils.getTempDir();
        if (tmpDir != null && tmpDir.exists()) {
            for (File f : tmpDir.listFiles()) {
                if (f.exists()) {
                    String tmpName = f.getName();
                    // Only .jpeg files are aged out; the .png files from
                    // createFileForOriginalBitmapState stay.
                    if (tmpName.endsWith(IMAGE_EXTENSION_JPEG)) {
                        Log.d("timestamp", "timestamp " + (System.currentTimeMillis() - f.lastModified()));
                        // 1000 * 60 * 5 is 300000 ms, so a file last changed six minutes ago is
                        // deleted and one changed four minutes ago is kept.
                        if (System.currentTimeMillis() - f.lastModified() > 1000 * 60 * 5) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves path against the external storage root; returns true when the folder already exists
     * or mkdirs succeeds, and false only when mkdirs fails.
     */
    public static boolean createDirIfNotExists(String path) {
        boolean ret = true;

        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("ColorEverything :: ", "Problem creating folder");
                ret = false;
            }
        }
        return ret;
    }

    public static File createFileForOriginalBitmapState() throws IOException {

        File mediaFile = null;
        String state = Environment.getExternalStorageState();
        // Refuses to work unless external storage is mounted read-write, and reports that as an
        // IOException.
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            throw new IOException("MEDIA UNMOUNTED");
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imgName = PREFIX + stamp + "_";

        String ext = IMAGE_EXTENSION_PNG;

        // createTempFile adds a random part between prefix and suffix, so two calls within the
        // same second still get distinct names.
        mediaFile = File.createTempFile(imgName, ext, getTempDir());

        return mediaFile;
    }

    public static File createImageFileForSave(String name) throws IOException {
        File saveFile = null;
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            throw new IOException("MEDIA UNMOUNTED");
        }
        Log.d("### key"," key="+name);
        // A key of 123 gives the name Face123.png in the save folder; an existing file of that
        // name is returned as is rather than recreated.
        String imgName = PREFIX + name +  IMAGE_EXTENSION_PNG;
        Log.d("### imageFileName"," imageFileName="+imgName);
        saveFile = new File(getSaveDir(), imgName);
        if (saveFile != null && !saveFile.exists())
            saveFile.createNewFile();
        return saveFile;
    }

    public static File createTmpImageFile() throws IOException {
        return createTmpImageFile(false);
    }

    /**
     * isShareTemp only swaps the name prefix to PREFIX_SHARE; both kinds land in the same
     * temporary folder as .jpeg and are pruned by cleanTmpDir.
     */
    public static File createTmpImageFile(boolean isShareTemp) throws IOException {
        File mediaFile = null;
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            throw new IOException("MEDIA UNMOUNTED");
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String tmpPrefix = PREFIX;
        if (isShareTemp)
            tmpPrefix = PREFIX_SHARE;

        String imgName = tmpPrefix + stamp + "_";

        String ext = IMAGE_EXTENSION_JPEG;

        mediaFile = File.createTempFile(imgName, ext, getTempDir());

        return mediaFile;
    }

    /**
     * Returns the file-system path stored in the media DATA column of the first row the content
     * URI yields.
     */
    public static String getRealPathFromURI(Uri contentUri, Activity activity) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    private static File getSaveDir() {
        File dir = null;
        if (createDirIfNotExists(ROOT_APP_DIRECTORY + "/" + SAVE_IMAGE_DIR)) {
            dir = new File(Environment.getExternalStorageDirectory(), ROOT_APP_DIRECTORY + "/" + SAVE_IMAGE_DIR);
            // The .nomedia marker keeps media scanners from listing this folder's images in
            // galleries; a failure to create it is only logged.
            File nmFile = new File(dir, ".nomedia");
            if (!nmFile.exists()) {
                try {
                    nmFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dir;
    }

    private static File getTempDir() {
        File dir = null;
        if (createDirIfNotExists(ROOT_APP_DIRECTORY + "/" + TMP_IMAGE_DIR)) {
            dir = new File(Environment.getExternalStorageDirectory(), ROOT_APP_DIRECTORY + "/" + TMP_IMAGE_DIR);

            // Create .nomedia inside the temp dir
            File nmFile = new File(dir, ".nomedia");
            if (!nmFile.exists()) {
                try {
                    nmFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dir;
    }

    /**
     * True only when the file exists and its immediate parent folder has the temporary folder's
     * name; a deeper nesting or any other folder gives false.
     */
    public static boolean isFileInTmpFolder(String path) {
        boolean ret = false;
        File f = new File(path);
        if (f.exists()) {
            File parent = f.getParentFile();
            if (parent.exists() && parent.getName().equals(TMP_IMAGE_DIR)) {
                Log.d("CE", "Ok posso cancellare il file.");
                ret = true;
            }
        }
        return ret;
    }
}
