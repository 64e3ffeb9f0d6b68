/*
 * Runs one audio/video call at a time on the RongCloud RTC engine. It checks runtime permissions,
 * then overlay permission, then connects, joins a room named by a task code and publishes local
 * streams, and later leaves and cleans up. Control passes from initVideoMeeting to
 * checkPermissions, possibly through repeated onRequestPermissionsResult rounds, then to
 * checkFloatPermission, startCall, joinRoom and publishDefaultResource. The shared isDestroy flag
 * marks whether a call is live and gates retries, the floating view and listener removal. One
 * retry counter serves both join and publish retries. A main-looper handler polls overlay
 * permission and carries work posted from other threads.
 */
package com.privobex.fawjf.ids.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.base.RTCErrorCode;

import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.view.FinishActivityEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.rom.FloatWindowManager;
import com.zendador.cloud.platform.strategy.core.tools.rom.RomUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;
import com.privobex.fawjf.ids.event.VideoMeetingEvent;
import com.privobex.fawjf.ids.widget.floatView.VideoMeetingFollowTouchView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class VideoMeetingDelegate {


    /**
     * Holder idiom: INSTANCE is built when Inner is first touched, which is the first get() call,
     * so the singleton is created lazily.
     */
    protected static class Inner{
        /**
         * Request code given to requestPermissions; onRequestPermissionsResult acts only on
         * results that carry it.
         */
        public static final int PERMISSION_REQ_ID = 22;

        /**
         * Every permission checked before a call; all missing ones are requested in a single
         * system request.
         */
        public static final String[] MANDATORY_PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.INTERNET,
                Manifest.permission.CAMERA,
        };

        public static final VideoMeetingDelegate INSTANCE = new VideoMeetingDelegate();
    }

    private static final String TAG = "VideoMeeting";

    /**
     * 检测设备悬浮窗权限失败(Vivo)
     */
    public static final int HANDLER_DETECT_PERMISSION = 0x2001;


    public static VideoMeetingDelegate get(){
        return Inner.INSTANCE;
    }

    /**
     * True while no call is live. It starts true so the first initVideoMeeting runs, startCall
     * sets it false, and onDestroy sets it back to true.
     */
    protected volatile boolean isDestroy = true;
    /**
     * Set only by stopCamera and the startCamera result callbacks; toggleCamera reads it to choose
     * the direction.
     */
    protected volatile boolean isStopCamera;
    protected Activity activity;
    protected List<String> unGrantedPermissions;
    protected VideoMeetingFollowTouchView mFollowTouchView;
    /**
     * Shared by joinRoom (gives up once it reaches 2) and retryPublish (gives up once it reaches
     * 3), and reset to 0 on success, on giving up and at call start.
     */
    protected int retry = 0;
    /**
     * Cached user name shown by the floating view; checkFloatPermission clears it so each call
     * reads it again.
     */
    protected String technicianId;


    protected VideoMeetingDelegate() {
    }

    public Handler getHandler() {
        return mHandler;
    }


    /**
     * Ignored while a call is live or when the activity is null or finishing, so a second init
     * during a meeting does nothing. The stored activity is used by every later dialog, permission
     * request and connect.
     */
    public void initVideoMeeting(Activity activity){
        if(activity!=null && !activity.isFinishing()
                && isDestroy ){
            this.activity = activity;
            checkPermissions();
            VideoMeetingHelper.get().initRtcEngine(activity);
            RemoteActivityFinishEvent instance = RemoteActivityFinishEvent.getInstance();
            // Unregistering before registering keeps one subscription per event even when init
            // runs many times.
            instance.unregister(this);
            instance.register(this, v -> onDestroy());
            FinishActivityEvent finishEvent = FinishActivityEvent.get();
            finishEvent.unregister(this);
            finishEvent.register(this,v->{
                onDestroy();
            });
            RemoteCallEvent remoteCallEvent = RemoteCallEvent.finish();
            remoteCallEvent.unregister(this);
            remoteCallEvent.register(this,(Consumer<Void>) v->{
                // A remote-call finish tears the call down only when not in remote mode.
                if(!RemoteAgency.getInstance().isRemoteMode()){
                    onDestroy();
                }
            });
        }
    }



    /**
     * Also reached from the background listener. It shows the overlay when a call is live, the
     * engine still has a room and the view is missing or hidden; otherwise it removes the view.
     */
    public void onResume() {
        if (!isDestroy && RCRTCEngine.getInstance().getRoom()!=null) {
            if(mFollowTouchView==null || !mFollowTouchView.isVisibility()){
                showFloatWindow();
            }
        } else {
            dismissFloatTouchView();
        }
    }



    public synchronized void onDestroy() {
        // These steps run on every call. The call teardown below runs once per meeting,
        // guarded by isDestroy.
        mHandler.removeMessages(HANDLER_DETECT_PERMISSION);
        RomUtils.setTopApp(getAppContext());
        VideoMeetingEvent.finish().post();
        dismissFloatTouchView();
        if(!isDestroy){
            isDestroy = true;
            retry = 0;
            // endCall completes asynchronously; because isDestroy is already true here, leaveRoom
            // will also drop the view and the foreground listener.
            endCall();
            BusProvider.getInstance().unregister(this);
        }
    }

    
    
    public Context getAppContext(){
        return CommonUtils.getAppContext(activity);
    }

    /**
     * Rebuilds the list of missing permissions on each call. If the list is empty the flow moves
     * to the overlay check; otherwise the user's answer arrives in onRequestPermissionsResult,
     * which the host activity must forward.
     */
    public void checkPermissions() {
        if(activity==null){
            showLongToast("需要授权才能音视频通话！");
            return;
        }

        if(unGrantedPermissions==null){
            unGrantedPermissions = new ArrayList<>();
        }else {
            unGrantedPermissions.clear();
        }

        for (String permission : Inner.MANDATORY_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                unGrantedPermissions.add(permission);
            }
        }
        if (unGrantedPermissions.size() == 0) { // 已经得到所有的权限
            checkFloatPermission(activity);
        } else {
            // The array is sized exactly, so toArray fills it and returns that same array.
            String[] permissions = new String[unGrantedPermissions.size()];
            ActivityCompat.requestPermissions(activity, unGrantedPermissions.toArray(permissions), Inner.PERMISSION_REQ_ID);
        }
    }



    /**
     * A denial for which the system will no longer show a rationale ends the flow with a toast and
     * onDestroy; other denials are collected and asked for again. For example, CAMERA denied with
     * rationale still allowed is requested again, while a denial that returns false from
     * shouldShowRequestPermissionRationale stops the flow.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if(activity==null){
            return;
        }
        switch (requestCode){
            case Inner.PERMISSION_REQ_ID:{
                unGrantedPermissions.clear();
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        String permission = permissions[i];
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                            showLongToast("Need permissions：" + permission);
                            onDestroy();
                            return;
                        }
                        unGrantedPermissions.add(permission);
                    }
                }
                // An empty list after the loop means every permission in this request was granted.
                if (unGrantedPermissions.size() == 0) { // 已经得到所有的权限
                    checkFloatPermission(activity);
                } else {
                    String[] permissions1 = new String[unGrantedPermissions.size()];
                    ActivityCompat.requestPermissions(activity, unGrantedPermissions.toArray(permissions1), Inner.PERMISSION_REQ_ID);
                }
                break;
            }
            default:break;
        }

    }

    /**
     * With overlay permission the call starts at once. Otherwise a dialog appears: OK opens the
     * settings screen and starts the handler poll, while Cancel only shows a toast and leaves
     * isDestroy true, so no call starts.
     */
    protected void checkFloatPermission(Context context) {
        technicianId = null;
        if (FloatWindowManager.checkPermission(context)) { // 已经开启悬浮窗权限
            startCall();
        } else {
            new AlertDialog.Builder(context)
                    .setTitle("没有悬浮窗权限")
                    .setMessage("前往打开悬浮窗权限吗？")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                        FloatWindowManager.tryJumpFloatPermission(activity);
                        // Vivo 设备且App处于前台时，延迟检测悬浮窗权限
                        if(RomUtils.isVivoRom() && RomUtils.isAppForeground(activity)){
                            // When RomUtils.isVivoRom() is true and the app is still in the
                            // foreground, the first poll waits 500 ms; in every other case it runs
                            // immediately.
                            mHandler.sendEmptyMessageDelayed(HANDLER_DETECT_PERMISSION, 500);
                        }else {
                            mHandler.sendEmptyMessage(HANDLER_DETECT_PERMISSION);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        showLongToast("没有授予悬浮窗权限！");
                    })
                    .show();
        }
    }

    /**
     * Goes through postUiThread so SDK callbacks can use it; nothing is shown when no context is
     * available.
     */
    public void showLongToast(String message) {
        postUiThread(() -> {
            Context context = getAppContext();
            if(context!=null){
                Toaster.error(context,message,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs inline on the main thread and otherwise posts to mHandler. Posted runnables are
     * therefore dropped by the removeCallbacksAndMessages call in leaveRoom.
     */
    public void postUiThread(Runnable runnable){
        if(Looper.myLooper()!=Looper.getMainLooper()){
            mHandler.post(runnable);
        }else {
            runnable.run();
        }
    }

    public boolean isStopCamera() {
        return isStopCamera;
    }

    /**
     * Starts the camera if this class last stopped it, and stops it otherwise.
     */
    public void toggleCamera(ResultCallback callback) {
        if(isStopCamera){
            startCamera(callback);
        }else {
            stopCamera(callback);
        }

    }

    /**
     * The mute state read before stopCamera is applied again afterwards, so stopping the camera
     * leaves mute as it was. The flag changes only when a stream exists, and the callback always
     * receives the current flag.
     */
    public void stopCamera(ResultCallback callback) {
        RCRTCEngine engine = RCRTCEngine.getInstance();
        RCRTCCameraOutputStream cameraOutputStream = engine.getDefaultVideoStream();
        if(cameraOutputStream!=null){
            boolean isDisable = cameraOutputStream.isMute();
            cameraOutputStream.stopCamera();
            cameraOutputStream.mute(isDisable);
            isStopCamera = true;
        }
        if(callback!=null){
            callback.toggleCamera(isStopCamera);
        }
    }

    /**
     * The callback is called right away with the unchanged flag, then again from the SDK result:
     * with false on success and true on failure. Without a default video stream it receives only
     * the unchanged flag.
     */
    public void startCamera(ResultCallback callback) {
        RCRTCEngine engine = RCRTCEngine.getInstance();
        RCRTCCameraOutputStream cameraOutputStream = engine.getDefaultVideoStream();
        if(cameraOutputStream!=null){
            cameraOutputStream.startCamera(new IRCRTCResultDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isSuccess) {
                    isStopCamera = false;
                    if(callback!=null){
                        callback.toggleCamera(isStopCamera);
                    }
                }

                @Override
                public void onFailed(RTCErrorCode code) {
                    isStopCamera = true;
                    Log.e(TAG,"startCamera Failed()："+ code.toString());
                    if(callback!=null){
                        callback.toggleCamera(isStopCamera);
                    }
                }
            });
        }
        if(callback!=null){
            callback.toggleCamera(isStopCamera);
        }
    }

    /**
     * A technician takes the room id from TaskCodeManager; other clients take the task code of the
     * remote conversation. Retries recompute the id.
     */
    protected void joinRoom() {
        final String roomId;
        if(CommonUtils.getClientType()==ClientType.Technician){
            roomId = TaskCodeManager.getInstance().obtainTaskItemCode();
        }else {
            roomId = ConversationFactory.ConversationGenerator.obtainRemote().get().getTaskCode();
        }
        Log.v(TAG,String.format("join (%s) room",roomId));
        RCRTCEngine engine = RCRTCEngine.getInstance();
        engine.joinRoom(roomId, new IRCRTCResultDataCallback<RCRTCRoom>() {
            @Override
            public void onSuccess(RCRTCRoom room) {
                Log.i(TAG,String.format("joinRoom success(%s)",room.getRoomId()));
                // A successful join resets the counter, so publishing gets its own three attempts.
                retry = 0;
                publishDefaultResource(room);
                postUiThread(()->{
                    showFloatWindow();
                });
            }
            @Override
            public void onFailed(RTCErrorCode code) {
                Log.w(TAG,String.format("joinRoom onFailed(%1s)：%2s",roomId,code.toString()));
                if(!isDestroy){
                    // Example: the first failure makes retry 1, which is below 2, so the join is
                    // tried again. A second failure makes it 2, so the counter resets and the
                    // error path below runs. After teardown no rejoin happens.
                    if(++retry<2){
                        joinRoom();
                        return;
                    }
                    retry = 0;
                }
                // On this code the RongCloud session is logged out and, while the meeting is live,
                // the whole flow restarts from the permission check, which reconnects in startCall.
                if(code.equals(RTCErrorCode.RongRTCCodeSignalServerNotConnect)){
                    VideoMeetingHelper.get().logoutRongCloud();
                    postUiThread(()->{
                        if(!isDestroy){
                            checkPermissions();
                        }
                    });
                }else {
                    showLongToast("开启音视频失败："+code.getReason());
                }
            }
        });
    }

    /**
     * A null room falls back to the engine's current room, and if that is also null it counts as a
     * publish failure. The mic stream is configured and enabled, the speaker is turned on, and
     * only technicians add a camera stream, started without a callback.
     */
    protected void publishDefaultResource(RCRTCRoom rtcRoom) {
        RCRTCEngine engine = RCRTCEngine.getInstance();
        if(rtcRoom==null){
            rtcRoom = engine.getRoom();
            if(rtcRoom==null){
                retryPublish(null,"rtcRoom is null");
                return;
            }
        }

        // A raw List so that mic and camera streams fit in one publish call.
        List localStreams = new ArrayList<>();
        VideoMeetingHelper meetingHelper = VideoMeetingHelper.get();
        RCRTCMicOutputStream outputStream = engine.getDefaultAudioStream();
        if (outputStream != null) {
            meetingHelper.configAudioStream(outputStream);
            outputStream.setMicrophoneDisable(false);
            localStreams.add(outputStream);
        }

        engine.enableSpeaker(true);

        if(CommonUtils.getClientType()==ClientType.Technician){
            RCRTCCameraOutputStream cameraOutputStream = engine.getDefaultVideoStream();
            if (cameraOutputStream != null) {
                meetingHelper.configVideoStream(cameraOutputStream);
                localStreams.add(cameraOutputStream);
                startCamera(null);
            }
        }

        // No default streams at all counts as a failed attempt.
        if(localStreams.size()==0){
            retryPublish(rtcRoom,"localStreams is 0");
            return;
        }
        rtcRoom.getLocalUser().publishStreams(localStreams, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                retry = 0;
                Log.i(TAG,"publish success()");
            }

            @Override
            public void onFailed(RTCErrorCode code) {
                // Retries against the engine's current room rather than the room captured earlier.
                retryPublish(RCRTCEngine.getInstance().getRoom(),code.toString());
            }
        });
    }

    /**
     * Example: starting from retry 0 after a successful join, the first and second failures
     * publish again (retry 1 and 2). The third makes retry 3, so the counter resets and no further
     * attempt or user message follows. Once torn down it only logs.
     */
    protected void retryPublish(final RCRTCRoom rtcRoom,String message){
        Log.w(TAG,"publish Failed()："+ message);
        if(!isDestroy){
            if(++retry<3){
                publishDefaultResource(rtcRoom);
                return;
            }
            retry = 0;
        }
    }

    protected void startCall() {
        // Marked live before anything else so showFloatWindow, the retries and the handler poll
        // see an active call.
        isDestroy = false;
        showFloatWindow();
        try{
            // A failure to register the background listener is ignored and the call continues.
            ForegroundCallbacks.get(activity).addListener(foregroundListener);
        }catch (Exception e){

        }
        retry = 0;
        VideoMeetingHelper videoMeetingHelper = VideoMeetingHelper.get();
        if(videoMeetingHelper.isConnectRongCloud()){
            joinRoom();
        }else {
            VideoMeetingHelper.ConnectCallback callback = new VideoMeetingHelper.ConnectCallback() {
                @Override
                public void onError(int status, String errorMessage) {
                    // 这两种错误码时重新连接
                    if(status==34006 || status==33001){
                        videoMeetingHelper.connectRongCloud(activity,this);
                    }else {
                        showLongToast("音视频连接失败："+errorMessage);
                    }
                }
                @Override
                public void onSuccess(String s) {
                    // Connect success may arrive off the main thread; the join is posted to it.
                    postUiThread(()->{
                        joinRoom();
                    });
                }
            };
            videoMeetingHelper.connectRongCloud(activity,callback);
        }
    }

    protected synchronized void endCall() {
        // Both outcomes run leaveRoom. On failure after teardown the RongCloud session is also
        // logged out.
        RCRTCEngine.getInstance().leaveRoom(new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                leaveRoom();
                Log.i(TAG,"leaveRoom success");
            }

            @Override
            public void onFailed(RTCErrorCode code) {
                leaveRoom();
                Log.w(TAG,"leaveRoom Failed()："+ code.toString());
                if(isDestroy){
                    VideoMeetingHelper.get().logoutRongCloud();
                }
            }
        });
    }

    protected void leaveRoom(){
        // Removes every pending message and posted runnable, including the overlay-permission
        // poll.
        mHandler.removeCallbacksAndMessages(null);
        // With isDestroy true, showFloatWindow removes the view and clears it.
        postUiThread(this::showFloatWindow);
        stopCamera(null);
        // The foreground listener is removed only after teardown, so while a call is live going to
        // the background still triggers onResume.
        if(isDestroy){
            try{
                ForegroundCallbacks.get().removeListener(foregroundListener);
            }catch (Exception e){

            }
        }
    }

    /**
     * Polls the overlay permission every 500 ms until it is granted. On Vivo it also waits until
     * the app leaves the foreground. Only a grant, leaveRoom or onDestroy stops it.
     */
    protected  final Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Only HANDLER_DETECT_PERMISSION is handled; each branch either reschedules itself 500
            // ms later or stops the poll and starts the call.
            if(msg.what== HANDLER_DETECT_PERMISSION){
                if (FloatWindowManager.checkPermission(activity)) { // 已经开启悬浮窗权限
                    if(RomUtils.isVivoRom() && RomUtils.isAppForeground(activity)){
                        Log.e(TAG,"悬浮窗权限检查成功，但App处于前台状态，特殊机型会允许App获取权限");
                        mHandler.sendEmptyMessageDelayed(HANDLER_DETECT_PERMISSION,500);
                    }else {
                        // Drops any duplicate polls still queued so startCall runs once.
                        mHandler.removeMessages(HANDLER_DETECT_PERMISSION);
                        Log.d(TAG,"悬浮窗权限检查成功");
                        startCall();
                    }
                } else {
                    Log.w(TAG,"悬浮窗权限检查失败");
                    mHandler.sendEmptyMessageDelayed(HANDLER_DETECT_PERMISSION,500);
                }
            }
        }
    };

    /**
     * Going to the background posts the meeting-finish event and reuses onResume to show the
     * overlay while a call is live; coming to the foreground does nothing.
     */
    protected final ForegroundCallbacks.Listener foregroundListener = new ForegroundCallbacks.Listener() {
        @Override
        public void onForeground() {

        }

        @Override
        public void onBackground() {
            VideoMeetingEvent.finish().post();
            onResume();
        }
    };

    /**
     * The overlay exists only while a call is live and remote mode is on. If creation throws,
     * mFollowTouchView stays null and the next call tries again; an existing view is re-anchored
     * to the current technician id.
     */
    protected synchronized void showFloatWindow() {
        if (isDestroy || !RemoteAgency.getInstance().isRemoteMode()) {
            dismissFloatTouchView();
            return;
        }
        if (mFollowTouchView == null) {
            try {
                mFollowTouchView = new VideoMeetingFollowTouchView(getAppContext(),getTechnicianId()).show();
            } catch (Exception e) {

            }
        } else {
            mFollowTouchView.setAnchor(getTechnicianId()).show();
        }
    }

    /**
     * While a call is live the removed view is kept for reuse; after teardown the reference is
     * cleared so the next call builds a new one.
     */
    protected void dismissFloatTouchView() {
        if (mFollowTouchView != null) {
            mFollowTouchView.remove();
            if(isDestroy){
                mFollowTouchView = null;
            }
        }
    }

    /**
     * Resolved lazily through the "loginController" controller. A Technician uses its own user
     * info, an Expert uses the remote user's info, and other client types get null. A missing
     * model or entity leaves it null, so the next call looks it up again.
     */
    public String getTechnicianId() {
        if(technicianId==null){
            RmiUserInfoController controller = ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"));
            UserInfoDataModel dataModel = controller.$model();
            if (dataModel != null) {
                switch (CommonUtils.getClientType()){
                    case Technician:{
                        IUserInfoEntity entity = dataModel.getUserInfo();
                        if(entity!=null){
                            technicianId = entity.getUserName();
                        }
                        break;
                    }
                    case Expert:{
                        IUserInfoEntity entity = dataModel.getRemoteUserInfo();
                        if(entity!=null){
                            technicianId = entity.getUserName();
                        }
                        break;
                    }
                    default:technicianId=null;break;
                }
            }
        }
        return technicianId;
    }


    /**
     * Receives the camera-stopped flag, possibly more than once per start request.
     */
    public static abstract class ResultCallback{
        protected abstract void toggleCamera(boolean isStopCamera);
    }

}
