/*
 * Relays speech-synthesis callbacks to the given Handler as Messages: synthesized-data progress is
 * sent with what 2 and playback progress with what 1, each carrying progress in arg1, and
 * finishing is sent with what 101. Text messages first pass through the parent's sendMessage, are
 * then posted with a what code (0 unless one is given) and a trailing newline, and are logged.
 */
package com.welvivik.fax.station.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class UiMessageListener extends MessageListener {

    private Handler mainHandler;
    private static final String TAG = "UiMessageListener";

    public UiMessageListener(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
        // Only the progress value is forwarded; the audio bytes and utteranceId are not put in the
        // Message.
        mainHandler.sendMessage(mainHandler.obtainMessage(2, progress, 0));
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        mainHandler.sendMessage(mainHandler.obtainMessage(1, progress, 0));
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        mainHandler.sendMessage(mainHandler.obtainMessage(101));
    }

    protected void sendMessage(String message) {
        sendMessage(message, false);
    }
    @Override
    protected void sendMessage(String message, boolean highlight) {
        sendMessage(message,highlight,0);
    }
    /**
     * The what parameter lets callers tag text for the receiver; the two shorter overloads always
     * pass 0.
     */
    protected void sendMessage(String message, boolean highlight,int what) {
        super.sendMessage(message, highlight);
        // With no handler, only the parent's handling runs and nothing is posted or logged.
        if (mainHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = message + "\n";
            mainHandler.sendMessage(msg);
            Log.i(TAG, message);
        }
    }
}
