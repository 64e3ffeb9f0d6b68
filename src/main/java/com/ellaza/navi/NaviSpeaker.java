/*
 * Static wrappers that log each call and pass it to native speech playback: enqueue adds text to a
 * native queue, forcePlay and stop control playback, and isPlaying reports the native state. No
 * state is kept on the Java side.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.Logger;

public class NaviSpeaker {
    private static final String TAG = "[NaviSpeaker]";

    /**
     * 强行播放
     */
    public static void forcePlay() {
        Logger.i(4, TAG, "[forcePlay]");
        nativeForcePlay();
    }
    
    /**
     * 停止播放
     */
    public static void stop() {
        Logger.i(4, TAG, "[stop]");
        nativeStop();
    }
    
    /**
     * 把字符串置入播报队列
     * @param str 要播报的内容
     */
    public static void enqueue(String str) {
        // The full text is logged before it is queued.
        Logger.i(4, TAG, "[enqueue] -> str = " + str);
        nativeEnqueue(str);
    }

    /**
     * 查询当前 speaker 的播放状态
     * @return speaker 是否处于播放状态
     */
    public static boolean isPlaying() {
        boolean isPlaying = nativeIsPlaying();
        Logger.i(4, TAG, "[isPlaying] -> " + isPlaying);
        return isPlaying;
    }
    
    
    private static native void nativeForcePlay();
    private static native void nativeStop();
    private static native void nativeEnqueue(String str);
    private static native boolean nativeIsPlaying();
}
