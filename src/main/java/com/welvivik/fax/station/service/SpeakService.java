/*
 * Queues text and speaks it one item at a time through the BdSpeech singleton. Start commands and
 * AddSpeakStrEvent events both append to speakStrs. The first start command also creates
 * mainHandler and passes it to BdSpeech.initialTts, and from then on that handler drives playback
 * from the message codes it receives. onDestroy undoes what onCreate and onStartCommand set up: it
 * unregisters from the event bus, releases BdSpeech and drops pending handler messages.
 */
package com.welvivik.fax.station.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.welvivik.fax.station.activity.repair.beans.AddSpeakStrEvent;
import com.welvivik.fax.station.utils.BdSpeech;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.offline.utils.eventbus.EventBusManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpeakService extends Service {


    private static final String TAG = "XXXX";

    private static final String ACTION_BAZ = "com.welvivik.fax.station.service.action.BAZ";
    private static final String EXTRA_PARAM1 = "com.welvivik.fax.station.service.extra.speakStr";


    private Handler mainHandler;
    /**
     * Index 0 is the item being spoken and is removed only when code 101 arrives. Lifecycle
     * callbacks, the MAIN-mode subscriber and the handler all run on the main thread, so the list
     * is touched from that one thread.
     */
    List<String> speakStrs = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so events reach the queue only while the
        // service exists.
        EventBusManager.register(this);
        LogUtil.d(TAG, "语音播放服务:onCreate");
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent adds nothing and creates no handler.
        if (intent != null) {
            String speakStr = intent.getStringExtra(EXTRA_PARAM1);
            // The extra is added as is, without the empty check that addSpeakStr applies.
            speakStrs.add(speakStr);
            // Once the handler exists, a new item just waits in the queue and is spoken after the
            // earlier items finish, through the 101 branch.
            if (mainHandler != null) {
                return super.onStartCommand(intent, flags, startId);
            }

            mainHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Every message goes to BdSpeech.handle before this service reacts to it.
                    BdSpeech.getInstance().handle(msg);

                    switch (msg.what) {
                        //播放结束
                        case 101:
                            LogUtil.d(TAG, "播放结束");
                            // For a queue [a, b], 201 speaks a, the first 101 removes a and speaks
                            // b, and the second 101 removes b, leaves size 0 and stops the
                            // service.
                            speakStrs.remove(0);
                            if (speakStrs.size() == 0) {
                                SpeakService.this.stopSelf();
                            } else {
                                BdSpeech.getInstance().speak(speakStrs.get(0));
                            }
                            break;
                        case 201://初始化成功,开始播放
                            LogUtil.d(TAG, "初始化成功,开始播放");
                            if (speakStrs.size() > 0) {
                                BdSpeech.getInstance().speak(speakStrs.get(0));
                            }
                            break;
                        case 202: // 初始化失败
                            LogUtil.d(TAG, "初始化失败");
                            // stopSelf leads to onDestroy, which releases BdSpeech.
                            SpeakService.this.stopSelf();
                            break;
                        default:
                            break;
                    }

                }
            };

            // Only the first start command builds the handler and initialises TTS. Playback begins
            // only once 201 comes back.
            BdSpeech.getInstance().initialTts(SpeakService.this, mainHandler);


        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * MAIN thread mode keeps this on the same thread as the handler that reads the queue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSpeakStr(AddSpeakStrEvent speakStrEvent) {
        // Null or empty strings are skipped. An event only enqueues its text; it starts no
        // playback, so the text is spoken when 201 or the 101 chain reaches it.
        if (!TextUtils.isEmpty(speakStrEvent.getSpeakStr())) {
            speakStrs.add(speakStrEvent.getSpeakStr());
        }
    }

    /**
     * Each call delivers one string to onStartCommand and creates the service on first use.
     */
    public static void startSpeakService(Context context, String speakStr) {
        Intent intent = new Intent(context, SpeakService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, speakStr);
        context.startService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "语音播放服务:onDestroy");
        EventBusManager.unregister(this);
        BdSpeech.getInstance().release();
        if (mainHandler != null) {
            // Clearing pending messages keeps a queued 101 or 201 from running after the service
            // is destroyed.
            mainHandler.removeCallbacksAndMessages(null);
        }
        mainHandler = null;

    }
}
