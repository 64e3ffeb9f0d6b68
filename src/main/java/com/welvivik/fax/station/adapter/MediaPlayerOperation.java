/*
 * Wraps one shared static MediaPlayer for voice playback. Either init(path) prepares a file and
 * play() starts it later, or playSound(path) prepares it, starts it and records its duration at
 * once. Both reuse the existing player after a reset or create a new one, and any failure releases
 * it so mPlayer returns to null. The other static methods query or control that player and do
 * nothing, or return 0 or false, while it is null. getDuration(path) measures a file with a
 * separate temporary player.
 */
package com.welvivik.fax.station.adapter;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.miriza.common.utils.LogUtils;
import com.welvivik.foundation.log.LogUtil;

import java.io.IOException;

public class MediaPlayerOperation {
    private final static String TAG = "MediaPlayerOperation";
    /**
     * Public and static, so all callers share one player. release() sets it to null, and the next
     * init or playSound creates a new one.
     */
    public static MediaPlayer mPlayer;
    private static int mediaPlayerDuration;
    private static MediaOK mediaOK;

    public static void init(String path) {

        if (mPlayer == null) {

            mPlayer = new MediaPlayer();
            // On a playback error the player is reset to idle. Returning false lets MediaPlayer go
            // on to call the completion listener.
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mPlayer.reset();// 重置为初始状态
                    return false;
                }
            });

        } else {
            // reset returns a used player to idle, the state in which setDataSource is accepted.
            // Without it, loading a second file would throw IllegalStateException.
            mPlayer.reset();// 重置为初始状态，状态遇到setDataSource将变成Initialized状态
        }

        // prepare() is synchronous, so the calling thread waits until the media is ready to play.
        try {
            // Initialized状态允许你设置要播放的媒体文件
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(path);
            // prepare后，player就可以使用了，可以正常播放了
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.logd(TAG,"播放完成");
                }
            });
        } catch (Exception e) {
            // After a failure the player is released and set to null, so a later play() does
            // nothing until init succeeds.
            mPlayer.setOnCompletionListener(null);
            release();
            e.printStackTrace();
        }
    }

    public static void play() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public static void stop() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public static int getCurrent() {
        // While paused, this returns 0 rather than the paused position.
        if (mPlayer != null && mPlayer.isPlaying()) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    public static int getTotal() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    public static boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    public static void playSound(String path) {
        // Cleared first, so a failed attempt leaves getDuration() at 0 instead of the previous
        // file's length.
        mediaPlayerDuration = 0;
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mPlayer.reset();// 重置为初始状态
                    return false;
                }
            });
        } else {
            mPlayer.reset();// 重置为初始状态，状态遇到setDataSource将变成Initialized状态
        }
        try {
            // Initialized状态允许你设置要播放的媒体文件
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(path);
            // prepare后，player就可以使用了，可以正常播放了
            mPlayer.prepare();
            mPlayer.start();
            mediaPlayerDuration = mPlayer.getDuration();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.d(TAG, "播放完成");
                    // In this mode the player frees itself when the file ends. After playback,
                    // mPlayer is null, so isPlaying, getTotal and getCurrent report false or 0.
                    release();

                }
            });
            LogUtil.d(TAG, "mediaPlayerDuration" + mediaPlayerDuration);
        } catch (IllegalArgumentException e) {
            mPlayer.setOnCompletionListener(null);
            release();
            e.printStackTrace();
        } catch (SecurityException e) {
            mPlayer.setOnCompletionListener(null);
            release();
            e.printStackTrace();
        } catch (IllegalStateException e) {
            mPlayer.setOnCompletionListener(null);
            release();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            mPlayer.setOnCompletionListener(null);
            release();
        }
    }

    /**
     * 读取音频总时间
     */
    public static int getDuration(String path) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            // The finally block releases the temporary player after this return value is computed;
            // on failure the result is 0.
            return mp.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            mp.release();// 完成后一出临时的MediaPlayer对象
        }
    }

    public static int getDuration() {
        return mediaPlayerDuration;
    }

    /**
     * Stores the callback in a static field, so all instances share it.
     */
    public void setMedia(MediaOK m) {
        MediaPlayerOperation.mediaOK = m;
    }

    /**
     * 获取音频正在播进度
     */
    public static long getPlayerPosition() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    public interface MediaOK {
        void onOkPlayer();
    }
}
