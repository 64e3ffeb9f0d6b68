/*
 * Pulls a preview frame from a remote or local video with MediaMetadataRetriever; any failure is
 * printed and yields null, and the retriever is always released.
 */
package com.welvivik.photoviewlibrary.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public class VideoUtil {
    /**
     * 获取视频首帧bitmap
     *
     * @param filePath
     * @return bitmap
     */
    public static Bitmap getVideoFirstBitmap(String filePath) {
        // Stays null if anything in the try throws; a null filePath fails on startsWith there, so
        // it also returns null.
        Bitmap videoBitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            if (filePath.startsWith("http")) {//url视频文件
                mediaMetadataRetriever.setDataSource(filePath, new HashMap<String, String>());
            } else {//本地视频文件，如果为file://格式则去除file://前缀
                String path = filePath;
                if (filePath.startsWith("file://") && filePath.length() > 7) {
                    path = filePath.substring(7);
                }
                mediaMetadataRetriever.setDataSource(path);
            }
            // Requests the sync frame closest to time 0, not an exact decoded frame.
            videoBitmap = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Release has its own try so its failure cannot discard a frame already taken.
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoBitmap;
    }
}
