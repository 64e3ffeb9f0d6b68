/*
 * Handles type 1 messages. It reads a MessageBean from the intent, posts a notification built from
 * it, then plays the default notification sound and vibrates according to the stored switches. A
 * click on the notification sends a CLICK-action broadcast carrying the bean and an intent for the
 * activity named in preferences.
 */
package com.ellaza.pushservice.mapbarpush.notice.handle;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.ellaza.pushservice.mapbarpush.PushConfigs;
import com.ellaza.pushservice.mapbarpush.bean.MessageBean;
import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

/**
 * 通知消息处理
 *
 */
public class NoticeMessageHandle extends BaseMessageHandle implements MediaPlayer.OnCompletionListener {
    //日志tag
    private static final String LOGTAG = LogUtil.makeLogTag(NoticeMessageHandle.class);
    //存取类
    private SharedPreferences sharedPreferences;
    //上下文
    private Context mContext;
    //通知管理类
    private NotificationManager notificationManager;

    public NoticeMessageHandle(Context context) {
        super(context);
        mContext = context;
        // Copies the base class's store and notification manager into local fields for use below.
        sharedPreferences = getSharedPreferences();
        notificationManager = getNotificationManager();
    }

    @Override
    public void handleMessage(Intent intent) {
        // Expects a Serializable MessageBean under messageBean; an intent with no extras fails
        // with NullPointerException here.
        MessageBean messageBean = (MessageBean) intent.getExtras().getSerializable("messageBean");
        // The notification is posted first, then sound and vibration; both steps check
        // isNotificationEnabled on their own.
        shownotifyed(messageBean);
        vibratorSoundOn(messageBean.getBellable(), messageBean.getShakeable());
    }

    /**
     * 是否响铃或震动
     */
    private void vibratorSoundOn(int isBellon, int Isshakeon) {
        try {
            if (isNotificationEnabled()) {
                if (isNotificationSoundEnabled()) {
                    MediaPlayer mPlayer = new MediaPlayer();
                    mPlayer.setOnCompletionListener(this);
                    try {
                        mPlayer.setDataSource(mContext, RingtoneManager
                                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        mPlayer.prepare();
                        mPlayer.start();
                    } catch (Exception e) {
                        // Releasing before rethrowing frees the player when setup fails; the outer
                        // catch then logs the error and skips vibration.
                        mPlayer.release();
                        throw e;
                    }
                }
                //震动
                if (isNotificationVibrateEnabled()) {
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    // No delay, 400 ms on, 0 ms off, 400 ms on; repeat index -1 plays the pattern
                    // once.
                    long a[] = {0, 400, 0, 400};

                    vibrator.vibrate(a, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }

    /**
     * 通知栏样式推送消息处理
     *
     * @param messageBean
     */
    private void shownotifyed(MessageBean messageBean) {
        if (isNotificationEnabled()) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
            builder.setWhen(System.currentTimeMillis());

            builder.setSmallIcon(getNotificationIcon());

            builder.setContentTitle(messageBean.getTitle());
            builder.setContentText(messageBean.getContent());
            builder.setTicker(messageBean.getTitle());

            // A clearable value of 1 raises the priority to high; any other value keeps the
            // default.
            if (messageBean.getClearable() == 1) {
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);

            } else {
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            }

            // 用户在通知面板点击此通知后将被自动删除
            builder.setAutoCancel(true);
            // 设置为持续通知
            builder.setOngoing(true);


            //Bellable  1-响铃      Shakeable  1-震动
            int isBellon = messageBean.getShakeable();
            // The local names are crossed with the getters: isBellon holds the shake flag and
            // Isshakeon holds the bell flag. So below, the shake flag selects DEFAULT_VIBRATE and
            // the bell flag selects DEFAULT_SOUND.
            int Isshakeon = messageBean.getBellable();

            //是否设置声音
            boolean soundEnable = isNotificationSoundEnabled();
            //是否设置震动
            boolean vibrateEnable = isNotificationVibrateEnabled();
            // With both settings on, the message flags pick the defaults. If neither flag is 1, no
            // defaults are set.
            if (soundEnable && vibrateEnable) {
                if (isBellon == 1 && Isshakeon == 1) {
                    builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                } else if (isBellon == 1) {
                    builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE); //震动
                } else if (Isshakeon == 1) {
                    builder.setDefaults(NotificationCompat.DEFAULT_SOUND);  //声音
                }
            } else {
                // Here at most one switch is on, so at most one setDefaults call runs, and the
                // message flags play no part. For example, sound on with vibration off gives
                // DEFAULT_SOUND whatever the flags say.
                if (soundEnable){
                    builder.setDefaults(NotificationCompat.DEFAULT_SOUND);  //声音
                }
                if(vibrateEnable){
                    builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE); //震动
                }
            }

            try {
                //获得存取类内存放的Activity类名，并生成启动Intent，点击通知栏后启动
                String activityName = sharedPreferences.getString(PushConfigs.WHAT_ACTIVITY_NAME, "");
                // If no activity name is stored, or it names no loadable class,
                // ClassNotFoundException is thrown, the catch logs it, and no notification is
                // posted at all.
                Class<?> cls = Class.forName(activityName);
                Intent intent = new Intent(mContext, cls);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                // The click goes to a broadcast rather than straight to the activity; its receiver
                // gets the activity intent under realIntent and the bean under messageBean.
                Intent broadIntent = new Intent();
                broadIntent.putExtra("realIntent",intent);
                Bundle bundle = new Bundle();
                bundle.putSerializable("messageBean", messageBean);
                broadIntent.putExtras(bundle);
                broadIntent.setAction("com.ellaza.android.pushservice.action.notification.CLICK");
                //PendingIntent.FLAG_ONE_SHOT表示该PendingIntent只能使用一次
                int ifIsMain = PendingIntent.FLAG_ONE_SHOT;
                // Using the notice id as request code keeps the PendingIntents of different
                // notices apart; FLAG_ONE_SHOT lets each one be sent only once.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, messageBean.getNoticeId(), broadIntent, ifIsMain);
                builder.setContentIntent(pendingIntent);

                int noticeId = messageBean.getNoticeId();  //通知id
                // Posting with an id that is already shown replaces that earlier notification.
                notificationManager.notify(noticeId, builder.build());
                Log.e("666", "显示通知栏" + messageBean.getNoticeId());

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            if (LogUtil.isLoggable()) {
                LogUtil.w(LOGTAG, "Notificaitons disabled.");
            }
        }
    }
}
