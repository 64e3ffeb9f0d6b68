/*
 * A singleton around Android's TextToSpeech. initialTts releases any earlier engine, makes a new
 * one on the application context, and sends the handler 201 or 202 for the init result and 101
 * when each utterance ends or fails. speak queues text on the current engine, and release stops
 * and shuts it down.
 */
package com.welvivik.fax.station.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.welvivik.foundation.log.LogUtil;

import java.util.Locale;

/**
 * 语音播报，用系统的TextToSpeech。初始化成功发201、失败发202，一句播完发101，都发给initialTts传入的handler
 */
public class BdSpeech {
    private static final String TAG = "BdSpeech";
    private static final int MSG_SPEAK_FINISH = 101;
    private static final int MSG_INIT_SUCCESS = 201;
    private static final int MSG_INIT_FAIL = 202;

    private static BdSpeech instance;

    private TextToSpeech tts;

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized BdSpeech getInstance() {
        if (instance == null) {
            instance = new BdSpeech();
        }
        return instance;
    }

    public void initialTts(Context context, final Handler handler) {
        // Shuts down the previous engine first, so calling this again leaves only one engine
        // alive.
        release();
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // setLanguage returns LANG_AVAILABLE (0) or a higher code when the language is
                // supported, and a negative code when data is missing or the language is
                // unsupported.
                boolean ok = status == TextToSpeech.SUCCESS
                        && tts.setLanguage(Locale.CHINA) >= TextToSpeech.LANG_AVAILABLE;
                handler.sendEmptyMessage(ok ? MSG_INIT_SUCCESS : MSG_INIT_FAIL);
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                handler.sendEmptyMessage(MSG_SPEAK_FINISH);
            }

            @Override
            public void onError(String utteranceId) {
                // An error also reports 101, so code waiting for a finished utterance is not left
                // waiting.
                handler.sendEmptyMessage(MSG_SPEAK_FINISH);
            }
        });
    }

    public void speak(String text) {
        if (tts != null) {
            // QUEUE_ADD appends to speech already playing instead of cutting it off; the utterance
            // id is the text's hash, so identical texts share one id.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
        }
    }

    /**
     * 记录播报过程中的消息
     */
    public void handle(Message msg) {
        // Only logs the message code and does nothing else.
        LogUtil.d(TAG, "speech message:" + msg.what);
    }

    public void release() {
        // Safe to call repeatedly; after it runs tts is null, so speak does nothing until
        // initialTts runs again.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }
}
