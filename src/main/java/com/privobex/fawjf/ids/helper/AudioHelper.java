/*
 * Plays a warning sound with vibration from one shared instance, choosing the English or default
 * raw resource from the app language on the first create(Context). play() does not start playback
 * itself: it posts a delayed message to a Handler bound to this object, and handleMessage resets
 * media and vibrator and then plays. stop() drops pending messages before delegating, and
 * release() also drops the Handler so the next play() builds a new one.
 */
package com.privobex.fawjf.ids.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.OnCallMediaTools;
import com.privobex.fawjf.ids.R;

public class AudioHelper extends OnCallMediaTools implements Handler.Callback {
    /*** 默认延迟100*/
    public static final int DELAY_TIME = 100;
    protected final int EMPTY_ID = 0x2019;
    protected Handler mHandler;

    protected AudioHelper() {
        super();
    }

    public static AudioHelper get(Context context) {
        return Inner.INSTANCE.create(context);
    }

    public static AudioHelper get() {
        return Inner.INSTANCE.create();
    }

    @Override
    public AudioHelper create(Context context) {
        // The resource is chosen only on a call that finds no stored context, so later calls keep
        // the first choice.
        if (this.context == null) {
            this.context = CommonUtils.getAppContext(context);
            String versionKey = LanguageConfig.newInstance(this.context).getLanguageValue();
            if ("en".equals(versionKey))
                mAudioResId = R.raw.warring_en;
            else mAudioResId = R.raw.warning;
        }
        return (AudioHelper) super.create(context);
    }

    @Override
    public AudioHelper create() {
        return (AudioHelper) super.create();
    }

    @Override
    public void play() {
        if (!isPlaying()) {
            // new Handler(this) binds to the looper of the thread making the first play() call, so
            // that thread needs a Looper.
            if (mHandler == null)
                mHandler = new Handler(this);
            else mHandler.removeMessages(EMPTY_ID);
            mHandler.sendEmptyMessageDelayed(EMPTY_ID, DELAY_TIME);
        }
    }

    @Override
    public void stop() {
        if (mHandler != null) {
            mHandler.removeMessages(EMPTY_ID);
            mHandler.removeCallbacksAndMessages(null);
        }
        super.stop();
    }

    @Override
    public void release() {
        super.release();
        mHandler = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (EMPTY_ID == msg.what) {
            // Checked again in case playback started during the delay.
            if (!isPlaying()) {
                releaseMedia();
                releaseVibrator();
                vibrator();
                playSoundByMedia(mAudioResId);
            }
        }
        return true;
    }

    protected static class Inner {
        public final static AudioHelper INSTANCE = new AudioHelper();
    }
}
