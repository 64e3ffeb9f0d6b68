/*
 * Base callback whose data and progress hooks are empty; only onSpeechFinish does work, passing
 * its message to sendMessage. sendMessage logs at warning level when highlight is true and at info
 * level otherwise, so a subclass can override it to send every message elsewhere.
 */
package com.welvivik.fax.station.listener;

import android.util.Log;

/**
 * 语音合成过程的回调：默认把各阶段记入日志，子类（如 UiMessageListener）再转发给界面
 */
public class MessageListener {
    private static final String TAG = "MessageListener";

    /** 合成出一段音频数据，progress 为已合成的文字位置 */
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
    }

    /** 播放进度，progress 为正在播放的文字位置 */
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    /** 一句播放完成 */
    public void onSpeechFinish(String utteranceId) {
        sendMessage("播放结束回调, 序列号:" + utteranceId, false);
    }

    protected void sendMessage(String message, boolean highlight) {
        if (highlight) {
            Log.w(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }
}
