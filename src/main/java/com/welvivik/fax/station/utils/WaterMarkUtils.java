/*
 * Decodes an image file, copies it onto a taller black canvas with two lines of white text in the
 * added strip below it, and writes the result as a JPEG to one fixed cache path. addWaterMark
 * drives the flow: decode, then createBitmap, then bitmapChangeFile. A failed decode or a failed
 * write makes it return null. Every call overwrites the same output file, so a returned File holds
 * only the latest result.
 */
package com.welvivik.fax.station.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.common.utils.SimpleSettings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WaterMarkUtils {

    /**
     * Built once when the class loads, from SimpleSettings.getCacheDir(), and shared by every
     * call.
     */
    public static String FILEPATH_CAMERA = SimpleSettings.getCacheDir().getPath()+"/"+"wmImage.jpg";
    /**
     * 处理图片生成制定文字水印的图片
     * @param fileSource
     * @return
     */
    public static File addWaterMark(File fileSource,String time,String address){

        // decodeFile gives null for an unreadable file, and createBitmap passes that null on, so
        // the caller gets null rather than an exception.
        Bitmap bitmap = BitmapFactory.decodeFile(fileSource.toString());
        bitmap=createBitmap(bitmap,time,address);
        if (bitmap == null) {
            return null;
        }
        return bitmapChangeFile(bitmap);
    }

    /**
     * 将Bitmap转换为文件
     * @param bitmap
     * @return
     */
    public static File bitmapChangeFile(Bitmap bitmap){

        File file=new File(FILEPATH_CAMERA);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG setting and gives the largest output.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,bos);
            bos.flush();
            bos.close();
            // Clearing the reference after a successful close keeps the finally block from closing
            // the stream a second time. That block only closes it when an exception was thrown
            // before this point.
            bos = null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }

    /**
     * 在原图下方加一条黑色区域，写入时间和地址两行文字
     * @param bitmap
     * @param time
     * @param address
     * @return
     */
    private static Bitmap createBitmap(Bitmap bitmap,String time,String address) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int marginHeight = 120;
        Bitmap newb = Bitmap.createBitmap(w, h+marginHeight, Bitmap.Config.ARGB_8888);//宽度与原图相同，高度多出用于写文字的区域
        Canvas cv = new Canvas(newb);
        cv.drawColor(Color.BLACK);
        // The text baselines sit 30 and 70 pixels below the original image, at x 0 and text size
        // 28. For an 800x600 source the canvas is 800x720, the time baseline is at y 630 and the
        // address baseline is at y 670.
        int margin_left = 0, margin_top = h ,fontSize=28,time_marginLeft=30,address_marginLeft=70;
        cv.drawBitmap(bitmap, 0, 0, null);//在 0，0坐标开始画入原始图片
        Paint p = new Paint();
        p.setTextSize(fontSize);
        p.setARGB(255,255,255,255);
        p.setAntiAlias(true);
        cv.drawText(time, margin_left, margin_top+time_marginLeft,p);
        cv.drawText(address, margin_left, margin_top+address_marginLeft,p);
        cv.save();
        cv.restore();
        return newb;
    }
}
