/*
 * Stamps a repair photo with a caption band. DrawWaterMark builds a caption line from the photo
 * type, capture time and repair type, plus a location line. It decodes the stored JPEG bytes and
 * has createBitmap paint both lines into a black strip below the image. Bitmap2Bytes then
 * re-encodes the result into the same info object. The info is changed in place and also returned;
 * null comes back when the info, its bytes or the decode are missing.
 */
package com.common.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.welvivik.fax.station.activity.repair.beans.PhotoType;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.welvivik.fax.station.utils.SizeUtils;
import com.common.utils.SimpleSettings;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;

public class DrawPicUtil {
    /**
     * Fixed cache path for a camera capture, computed once when the class loads from the settings
     * cache directory.
     */
    public static final String FILEPATH_CAMERA= SimpleSettings.getCacheDir().getPath() + "/image" + ".jpg";

    public static TSRepairPhotosInfo DrawWaterMark(TSRepairPhotosInfo info) {
        if (info == null) {
            return null;
        }
        if (info.getPhotoData() ==null) {
            return null;
        }
        // Location line: stored text wins; otherwise the raw coordinates as "lat,lon", except that
        // exactly 0,0 counts as no fix and shows the fixed unknown-location text.
        String loaction = null;
        //需要水印的
        if (!TextUtils.isEmpty(info.getLocation())) {
            loaction = info.getLocation();
        } else {
            if (info.getLatitude() == 0 && info.getLongitude() == 0) {
                loaction = "未知位置";
            } else {
                loaction = info.getLatitude() + "," + info.getLongitude();
            }
        }
        String type = "";
        String code = info.getPhotoTypeCode();
        if (code != null) {
            type = PhotoType.photoTypes.get(code);
        }

        // Repair type "7" switches to the second type table, replacing the result of the first
        // lookup.
        if (!TextUtils.isEmpty(info.getRepairType()) && info.getRepairType().equals("7")) {
            type = PhotoType.pdiPhotoTypes.get(code);
        }

        long time = info.getTimestamp();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The pattern yields a 14-digit string, year through second, with no separators, in the
        // device's default time zone.
        String datetime = format.format(time);
        String text = null;
        // With no type name the caption is only the timestamp; otherwise it is "type timestamp".
        if (TextUtils.isEmpty(type)) {
            text = "" + datetime;
        } else {
            text = type + " " + datetime;
        }

        // Repair type "5" gets a fixed prefix in front of the whole caption.
        if (!TextUtils.isEmpty(info.getRepairType()) && info.getRepairType().equals("5")) {
            text = "车辆保养-" + text;
        }

        Bitmap photo = BitmapFactory.decodeByteArray(info.getPhotoData(), 0, info.getPhotoData().length);
        if (photo == null)
            return null;
        Bitmap txtbp = createBitmap(photo, text, loaction);
        byte[] newPhotoData = null;
        if (txtbp != null) {
            newPhotoData = Bitmap2Bytes(txtbp);
            info.setPhotoData(newPhotoData);
        }

        return info;
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 60, so each call recompresses and loses some detail.
        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        return baos.toByteArray();
    }

    private static Bitmap createBitmap( Bitmap src, String watermark1, String waterdate) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // Adds 120 px below the source for two text lines; e.g. an 800x600 photo becomes 800x720,
        // with text baselines at y=630 and y=670.
        Bitmap newb = Bitmap.createBitmap( w, h+60*2, Bitmap.Config.ARGB_8888);// 创建一个与SRC同宽、下方多出文字区域的位图
        Canvas cv = new Canvas( newb );
        // The black fill is visible only in the added strip, because the photo is drawn over the
        // top part.
        cv.drawColor(Color.BLACK);
        cv.drawBitmap( src, 0, 0, null );// 在 0，0坐标开始画入src
        Paint p = new Paint();
        p.setTextSize(SizeUtils.sp2px(12));
        //白色、不透明
        p.setARGB(255,255,255,255);
        p.setAntiAlias(true);

        //画入文字
        cv.drawText(watermark1, 0, h + 30, p);
        // The second parameter receives the location line from DrawWaterMark, so location is drawn
        // 40 px below the caption.
        cv.drawText(waterdate, 0, h + 30 + 40, p);
        cv.save();// 保存
        cv.restore();// 存储
        return newb;
    }

}
