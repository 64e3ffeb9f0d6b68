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
    Context context;
    public OnCallMediaTools(Context context) {
        this.context = context;
    }


    public void play(){
        vibrator();
        playSoundByMedia(R.raw.call);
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
    private void vibrator(){
        if (!isVibrator) return;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 0 loops the pattern until release() cancels it.
        vibrator.vibrate(pattern, 0);
    }


    private void playSoundByMedia(int i) {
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
                mediaPlayer.start();
                isPlaying = true;
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer = null;
                isPlaying = false;
            }
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(vibrator != null){
            vibrator.cancel();
            vibrator = null;
        }
    }
}
