package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * 媒体播放工具类,用来播放声音和震动
 */

public class OnCallMediaTools {
    Vibrator vibrator;
    MediaPlayer mediaPlayer;
    boolean isPlaying;
    protected Context context;
    /** The sound that play() starts; subclasses may pick another. */
    protected int mAudioResId = R.raw.call;
    /** Whether the sound repeats until stop(). */
    protected boolean isLoop = false;

    protected OnCallMediaTools() {
    }

    public OnCallMediaTools(Context context) {
        this.context = context;
    }

    private static OnCallMediaTools instance;

    /**
     * The one shared player, so that stop() ends the sound and vibration that play() started.
     * The application context is kept.
     */
    public static synchronized OnCallMediaTools get(Context context) {
        if (instance == null) {
            instance = new OnCallMediaTools();
        }
        return instance.create(context);
    }

    /**
     * The shared player without giving a context (enough for stop()).
     */
    public static synchronized OnCallMediaTools get() {
        if (instance == null) {
            instance = new OnCallMediaTools();
        }
        return instance.create();
    }

    /**
     * Keeps the application context of the first non-null context given.
     */
    public OnCallMediaTools create(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
        return this;
    }

    public OnCallMediaTools create() {
        return this;
    }

    /** Whether the next sound repeats until stop(); a playing sound follows at once. */
    public OnCallMediaTools setLoop(boolean loop) {
        this.isLoop = loop;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
        return this;
    }

    /** Whether play() also vibrates. */
    public OnCallMediaTools setVibrator(boolean vibrator) {
        this.isVibrator = vibrator;
        return this;
    }


    public void play(){
        vibrator();
        playSoundByMedia(mAudioResId);
    }
    /**
     * Waits and vibrations alternate, starting with a wait: 1s off, 1s on, three times.
     */
    long[] pattern = {1000L, 1000L, 1000L, 1000L, 1000L, 1000L}; // 停止 开启 停止 开启
    boolean isVibrator = true;

    public void stop(){
        isPlaying = false;
        release();
    }

    public boolean isPlaying(){
        return isPlaying;
    }

    //震动
    protected void vibrator(){
        if (!isVibrator) return;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 0 loops the pattern until release() cancels it.
        vibrator.vibrate(pattern, 0);
    }


    protected void playSoundByMedia(int i) {
        // While a player exists, a second play() neither restarts nor overlaps the sound, though
        // the vibration does start again.
        if (mediaPlayer == null) {
            try {
                mediaPlayer = MediaPlayer.create(context, i);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Only the flag is cleared. The player is kept until stop(), so play()
                        // stays silent until then.
                        isPlaying = false;
                    }
                });
                mediaPlayer.setVolume(0.5f, 0.5f);
                mediaPlayer.setLooping(isLoop);
                mediaPlayer.start();
                isPlaying = true;
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer = null;
                isPlaying = false;
            }
        }
    }

    public void release() {
        releaseMedia();
        releaseVibrator();
    }

    protected void releaseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    protected void releaseVibrator() {
        if(vibrator != null){
            vibrator.cancel();
            vibrator = null;
        }
    }
}
