/*
 * Posts and cancels one app notification through a lazily created shared instance. Each
 * showNotification overload passes nulls for the parts it lacks to the five-argument form. That
 * form gives up unless setNoticStatic(true) was called, notifications are enabled, and the
 * running/foreground checks requested by the NotificationBean pass. When no ready-made
 * Notification is given, it builds one from the bean: a pending intent, a custom RemoteViews
 * layout, and a channel on Android 8.0 and later. The manager and the id last used are kept in
 * fields, so dismissNotic cancels whatever was posted last, and isShow reports whether the latest
 * attempt actually posted.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.NotificationBean;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteCallActivity;

import java.util.List;

public class NotificManagerUtil {

    public static NotificManagerUtil sInstance;
    /**
     * The instance is created on first call. The re-check inside the synchronized block stops two
     * threads that both saw null from each creating one.
     */
    public static NotificManagerUtil getInstance(){
        if(sInstance == null){
            synchronized (NotificManagerUtil.class) {
                if(sInstance == null){
                	sInstance = new NotificManagerUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Assigned during showNotification once the enable checks pass. Until then it stays null and
     * dismissNotic cancels nothing.
     */
    private NotificationManager notificationManager;

    /**
     * False by default, which means no notification is posted until setNoticStatic(true) has been
     * called.
     */
    private boolean noticStatic = false;
    private boolean isShow = false;
    /**
     * The id that dismissNotic cancels. Each successful post replaces it with the bean's id, so
     * 291 is used only if nothing has been posted yet.
     */
    private int notificationId = 291;
    
    /**
     * True only if the most recent showNotification call reached notify. Every new call clears it,
     * as does dismissNotic.
     */
    public boolean isShow(){
    	return isShow;
    }
    
    
    public boolean isNoticStatic() {
		return noticStatic;
	}


	public void setNoticStatic(boolean noticStatic) {
		this.noticStatic = noticStatic;
	}

	

	/**
	 * Each overload casts its nulls to pick the five-argument form unambiguously, and so shares
	 * its gates and defaults.
	 */
	public void showNotification(Context mContext){
        showNotification(mContext, (Notification)null, (RemoteViews)null, (Intent)null, (NotificationBean)null);
    }


    public void showNotification(Context mContext, Notification notic) {
        showNotification(mContext, notic, (RemoteViews)null, (Intent)null, (NotificationBean)null);
    }

    public void showNotification(Context mContext, Notification notic, Intent intent) {
        showNotification(mContext, notic, (RemoteViews)null, intent, (NotificationBean)null);
    }

    public void showNotification(Context mContext, NotificationBean notificationBean){
        showNotification(mContext, (Notification)null, (RemoteViews)null, (Intent)null, notificationBean);
    }

    public void showNotification(Context mContext, Intent intent,NotificationBean notificationBean){
    	 showNotification(mContext, (Notification)null, (RemoteViews)null, intent, notificationBean);
    }

    public void showNotification(Context mContext, RemoteViews remoteView, NotificationBean notificationBean){
    	 showNotification(mContext, (Notification)null, remoteView, (Intent)null, notificationBean);
    }
    
    public void showNotification(Context mContext, RemoteViews remoteView, Intent intent, NotificationBean notificationBean){
    	 showNotification(mContext, (Notification)null, remoteView, intent, notificationBean);
    }

    /**
     * A caller-supplied Notification is posted as is. In that case the remoteView, the intent and
     * the bean's display fields are ignored, and only the bean's check flags and notification id
     * are used.
     */
    public void showNotification(Context mContext, Notification notic, RemoteViews remoteView ,Intent intent, NotificationBean notificationBean) {
        // Cleared first so that any early return below leaves isShow false.
        isShow = false;
    	if(!noticStatic)return;
        if(!NotificationUtil.isNotifyEnabled(mContext))return;
        
        notificationManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // A null bean is replaced by a default one, whose check flags and id then decide whether
        // and under which id the notification appears.
        if(notificationBean == null){
            notificationBean = new NotificationBean();
        }
        
        // checkShowNotic returns false when neither check flag is set, so a bean with both flags
        // off never shows anything.
        if(!checkShowNotic(mContext ,notificationBean.isCheckRunningApk(),notificationBean.isCheckRunningForeground()))return;
        
        if(notic == null) {
            
            
            if(intent == null){
                // With no intent given, a tap opens DefaultRemoteCallActivity. NEW_TASK allows the
                // launch from a non-activity context, and SINGLE_TOP with CLEAR_TOP reuses an
                // existing instance instead of stacking a new one.
                intent = new Intent(mContext, DefaultRemoteCallActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            
            
            
            // The request code and flags both come from the bean. Two notifications that use the
            // same request code and intent target share one PendingIntent.
            PendingIntent pIntent = PendingIntent.getActivity(mContext.getApplicationContext(), notificationBean.getIntentRequestCode(), intent,notificationBean.getIntentFlags());
            
            // The layout is always built and filled. The title, content and images are applied
            // only when the text is non-empty or the resource id is positive, so the layout's own
            // defaults stay otherwise.
            RemoteViews localeRemoteView = new RemoteViews(mContext.getApplicationContext().getPackageName () , R.layout.layout_notic);
            if (!TextUtils.isEmpty(notificationBean.getNoticContentTitle())) {
                localeRemoteView.setTextViewText(R.id.text_notic_title, notificationBean.getNoticContentTitle());
            }
            if (!TextUtils.isEmpty(notificationBean.getNoticContentInfo())) {
                localeRemoteView.setTextViewText(R.id.text_notic_content, notificationBean.getNoticContentInfo());
            }
            if (notificationBean.getNoticIcon() > 0) {
                localeRemoteView.setImageViewResource(R.id.image_notic_icon, notificationBean.getNoticIcon());
            }
            if (notificationBean.getNoticLog() > 0) {
                localeRemoteView.setImageViewResource(R.id.image_notic_log, notificationBean.getNoticLog());
            }
            
            // A RemoteViews passed by the caller takes precedence over the layout filled from the
            // bean.
            if(remoteView == null){
            	remoteView = localeRemoteView;
            }
            
            
            
            // The channel takes its id, name and importance from the bean. Creating a channel
            // whose id already exists does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//安卓8.0及以上
                NotificationChannel notificationChannel = new NotificationChannel(notificationBean.getNoticId(), notificationBean.getNoticName(), notificationBean.getNoticImportance());
                notificationManager.createNotificationChannel(notificationChannel);



                // The builder is tied to the bean's channel id. On 8.0 and later, a notification
                // must carry a channel id to be shown.
                Notification.Builder builder = new Notification.Builder(mContext.getApplicationContext()).setChannelId(notificationBean.getNoticId());

                if (remoteView != null) {
                    builder.setCustomContentView(remoteView);
                } else {
                    if (!TextUtils.isEmpty(notificationBean.getNoticContentTitle())) {
                        builder.setContentTitle(notificationBean.getNoticContentTitle());
                    }
                    if (!TextUtils.isEmpty(notificationBean.getNoticContentInfo())) {
                        builder.setContentText(notificationBean.getNoticContentInfo());
                    }
                }

                if (!TextUtils.isEmpty(notificationBean.getNoticTickerInfo())) {
                    builder.setTicker(notificationBean.getNoticTickerInfo());
                }

                if (notificationBean.getSoundPath() != null) {
                    builder.setSound(notificationBean.getSoundPath());
                }

                if (pIntent != null) {
                    builder.setContentIntent(pIntent);
                }
                builder.setSmallIcon(notificationBean.getSmallIcon());
                // The large icon is decoded from the bean's resource id on every call.
                builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), notificationBean.getLargeIcon()));
                builder.setOngoing(notificationBean.isOpenOngoing());
                builder.setAutoCancel(notificationBean.isAutoCancel());
                builder.setWhen(System.currentTimeMillis());
                notic = builder.build();


            }else{
                // Devices below 8.0 get the same settings through NotificationCompat, without any
                // channel.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext.getApplicationContext());
                
                if(remoteView != null){
                    builder.setCustomContentView(remoteView);
                }else{
                    if (!TextUtils.isEmpty(notificationBean.getNoticContentTitle())) {
                        builder.setContentTitle(notificationBean.getNoticContentTitle());
                    }
                    if (!TextUtils.isEmpty(notificationBean.getNoticContentInfo())) {
                        builder.setContentText(notificationBean.getNoticContentInfo());
                    }
                }

                if(!TextUtils.isEmpty(notificationBean.getNoticTickerInfo())){
                    builder.setTicker(notificationBean.getNoticTickerInfo());
                }

                if(notificationBean.getSoundPath() != null){
                    builder.setSound(notificationBean.getSoundPath());
                }

                if(pIntent != null){
                    builder.setContentIntent(pIntent);
                }
                builder.setSmallIcon(notificationBean.getSmallIcon());
                builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), notificationBean.getLargeIcon()));
                builder.setOngoing(notificationBean.isOpenOngoing());
                builder.setAutoCancel(notificationBean.isAutoCancel());
                builder.setWhen(System.currentTimeMillis());
                notic = builder.build();
            }
        }
        
        
        // Storing the id lets dismissNotic cancel this notification later. Posting again with the
        // same id replaces the earlier notification instead of adding a second one.
        notificationId = notificationBean.getNotificationId();
        notificationManager.notify(notificationId,notic);
        isShow = true;
    }
    
    
    /**
     * Only the last posted id is cancelled. If no manager has been obtained yet, only the flag is
     * reset.
     */
    public void dismissNotic(){
        isShow = false;
        if(notificationManager != null)
        notificationManager.cancel(notificationId);
    }

    // 返回true时显示通知：按需检查应用是否在运行，以及应用是否不在前台
    private boolean checkShowNotic(Context mContext,boolean isCheckRunningApk ,boolean isCheckRunningForeground){
        // With both flags set, a notification is shown only if a task of this app exists and the
        // app is neither foreground-important nor reported by isBackground as foreground or
        // visible.
        if(isCheckRunningApk && isCheckRunningForeground){
            return isRunningApk(mContext, mContext.getApplicationContext().getPackageName()) &&(!isRunningForeground(mContext)&&!isBackground(mContext));
        }else{
            if(isCheckRunningApk){
                return  isRunningApk(mContext,mContext.getApplicationContext().getPackageName());
            }
            if(isCheckRunningForeground){
                return  (!isRunningForeground(mContext)&&!isBackground(mContext));
            }
        }

        // Reached only when neither flag is set, so the notification is suppressed.
        return false;
    }

    private static  boolean isRunningApk(Context context, String packName){

        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // At most 100 tasks are examined. Since Android 5.0 this call returns only the caller's
        // own tasks.
        List<ActivityManager.RunningTaskInfo> mRunningTasks = am.getRunningTasks(100);
        ComponentName cn;
        // An empty task list means the app is treated as not running.
        if(mRunningTasks.size() <= 0)return false;
        for(ActivityManager.RunningTaskInfo runningTaskInfo : mRunningTasks){
            cn = runningTaskInfo.baseActivity;
            // A task matches by the package of its base activity.
            if(cn.getPackageName().equals(packName)){
                return true;
            }
        }
        return false;
    }

    private static  boolean isRunningForeground(Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // Only the process whose name equals the app's main process name counts, and only with
        // importance FOREGROUND.
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo:appProcessInfoList){
            if((runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)&&(runningAppProcessInfo.processName.equals(context.getApplicationInfo().processName))){
                return true;
            }
        }
        return false;
    }

    // 最后一个匹配本应用包名的进程处于前台或可见状态时返回true
    public static boolean isBackground(Context context) {
        final List<ActivityManager.RunningAppProcessInfo> procList = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // The flag is reassigned for every matching entry, so the last match decides the result,
        // and with no match it stays false. For example, importance VISIBLE gives true and SERVICE
        // gives false.
        boolean isBackground = false;
        for (ActivityManager.RunningAppProcessInfo process : procList) {
            if (process.processName.equals(context.getPackageName())) {
                String processName = process.processName;
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                        || (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {
                    isBackground = false;
                    continue;
                }
                isBackground = true;
            }

        }
        return isBackground;
    }

}
