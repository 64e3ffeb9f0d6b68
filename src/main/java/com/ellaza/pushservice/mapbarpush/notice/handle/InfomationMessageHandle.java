/*
 * Handles type 2 messages. It decrypts the intent's message with its key, parses the result into a
 * MessageBean, and may then play the default notification sound and vibrate. It posts no
 * notification.
 */
package com.ellaza.pushservice.mapbarpush.notice.handle;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.ellaza.pushservice.mapbarpush.bean.MessageBean;
import com.ellaza.pushservice.mapbarpush.utils.DesUtils;
import com.ellaza.pushservice.mapbarpush.utils.JsonUtil;

/**
 * 资讯 消息处理
 */
public class InfomationMessageHandle extends BaseMessageHandle implements MediaPlayer.OnCompletionListener {
    private Context mContext;

    public InfomationMessageHandle(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void handleMessage(Intent intent) {
        String messge = intent.getStringExtra("message");
        String key = intent.getStringExtra("key");

        // Intents without a message extra are ignored.
        if (messge != null) {
            String decumessage = DesUtils.decodeMessage(messge, key);
            MessageBean messageBean = JsonUtil.json2bean(decumessage);
            vibratorSoundOn(messageBean.getBellable(), messageBean.getShakeable());
        }
    }


    /**
     * 是否响铃或震动
     */
    private void vibratorSoundOn(int isBellon, int Isshakeon) {
        try {
            if (isNotificationEnabled()) {
                if (isNotificationSoundEnabled()) {
                // The player releases itself in onCompletion once the sound ends, so no reference
                // is kept here.
                MediaPlayer mPlayer = new MediaPlayer();
                mPlayer.setOnCompletionListener(this);
                try {
                mPlayer.setDataSource(mContext, RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                mPlayer.prepare();
                mPlayer.start();
                } catch (Exception e) {
                    // On a setup failure the player is released and the exception rethrown to the
                    // outer catch, which also skips the vibration below.
                    mPlayer.release();
                    throw e;
                }
            }
            //震动
            if (isNotificationVibrateEnabled()) {
                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                // The pattern is in milliseconds: no delay, 400 on, 0 off, 400 on, giving about
                // 800 ms of vibration; repeat index -1 plays it once.
                long a[] = {0,400,0,400};

                vibrator.vibrate(a, -1);
            }
        } } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }

}
