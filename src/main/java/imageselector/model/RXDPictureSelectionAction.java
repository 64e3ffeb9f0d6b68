package imageselector.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Where the picker keeps the pictures it makes for an order: <app files>/RXDPicture/<order>/,
 * named "<appId>_<order>_<vin>_<techId>_<yyyyMMddHHmmss>.jpg".
 */
public class RXDPictureSelectionAction {

    private static final String FOLDER = "RXDPicture";

    private RXDPictureSelectionAction() {
    }

    public static File getOrderFolder(Context context, String orderNum) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File folder = new File(new File(root, FOLDER), orderNum == null ? "" : orderNum);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /** A new file name for a picture of this order. */
    public static File newPictureFile(Context context, String appId, String orderNum, String vin, String techId) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        String name = String.format("%s_%s_%s_%s_%s.jpg", nz(appId), nz(orderNum), nz(vin), nz(techId), time);
        return new File(getOrderFolder(context, orderNum), name);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** The time part of a picture's name ("20201010123456.jpg"); the name itself if it has none. */
    public static String getTimeFromName(String fileName) {
        if (fileName == null) {
            return null;
        }
        int i = fileName.lastIndexOf('_');
        return i < 0 ? fileName : fileName.substring(i + 1);
    }

    /** Deletes the given pictures, or with paths null every picture kept for the order. */
    public static void deleteImageForSDCard(Activity activity, List<String> paths, String orderNum) {
        if (paths != null) {
            for (String path : paths) {
                new File(path).delete();
            }
            return;
        }
        File folder = getOrderFolder(activity, orderNum);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        folder.delete();
    }

    /** A centred square of the picture at path, saved as target; the path of what was saved. */
    public static String cropToSquare(String path, File target) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        try (FileOutputStream out = new FileOutputStream(target)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return target.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }
}
