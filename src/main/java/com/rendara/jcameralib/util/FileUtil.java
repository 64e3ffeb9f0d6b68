/*
 * Static helper, never instantiated, that writes a bitmap as a JPEG into a folder under the
 * external storage root and reports the resulting path.
 */
package com.rendara.jcameralib.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the camera view's pictures on external storage.
 */
public class FileUtil {

    private FileUtil() {
    }

    /** Saves bitmap as JPEG under <external storage>/<dir>/picture_<time>.jpg; "" on failure. */
    public static String saveBitmap(String dir, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // The folder is created, with any parents, only when it is missing; failing to create it
        // ends the save early.
        if (!folder.exists() && !folder.mkdirs()) {
            return "";
        }
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream even when compress throws; quality 100 asks for the
        // highest JPEG quality.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
