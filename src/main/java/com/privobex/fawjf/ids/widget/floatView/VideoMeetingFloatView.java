/*
 * The expanded meeting window, with buttons to mute the microphone, stop or start the camera,
 * switch cameras and close. Both container getters return the same remote_container, and
 * setLocalVideo is overridden to always add the local view there with low Z order. This makes the
 * base class's switch logic put every view into one container. show hooks two finish events to
 * remove. remove brings the app to the front, detaches from the room through the base class,
 * resumes the meeting delegate, empties the container and unregisters this from the event bus.
 */
package com.privobex.fawjf.ids.widget.floatView;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.core.CameraVideoCapturer;

import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.tools.rom.RomUtils;
import com.zendador.sdk.rxbus.BusProvider;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.event.VideoMeetingEvent;
import com.privobex.fawjf.ids.helper.VideoMeetingDelegate;

import io.reactivex.functions.Consumer;

public class VideoMeetingFloatView extends BaseVideoMeetingFloatView implements View.OnClickListener {
    protected ViewHolder viewHolder;

    public VideoMeetingFloatView(Context context, String anchor) {
        super(context, anchor);
    }

    @Override
    public void create(Context context) {
        super.create(context);
        RomUtils.setTopApp(context);
        mViewMode = 1;
        // The view holder is built here, and its constructor sets the button icons from the
        // current microphone, camera and camera-facing state.
        viewHolder = new ViewHolder(inflate(R.layout.layout_video_meeting_view));
        viewHolder.btnMute.setOnClickListener(this);
        viewHolder.btnCall.setOnClickListener(this);
        viewHolder.btnClose.setOnClickListener(this);
        viewHolder.btnSwitchCamera.setOnClickListener(this);
    }

    @Override
    public synchronized VideoMeetingFloatView show() {
        RemoteCallEvent remoteCallEvent = RemoteCallEvent.finish();
        // Unregistering before registering keeps repeated show calls from attaching this window
        // twice to the same event.
        remoteCallEvent.unregister(this);
        remoteCallEvent.register(this, (Consumer<Void>) v -> remove());
        VideoMeetingEvent meetingEvent = VideoMeetingEvent.finish();
        meetingEvent.unregister(this);
        meetingEvent.register(this, (Consumer<Void>) v -> remove());
        // The base show also attaches to the room again if an earlier remove cleared it.
        super.show();
        return this;
    }

    @Override
    public void remove() {
        RomUtils.setTopApp(mContext);
        super.remove();
        VideoMeetingDelegate.get().onResume();
        // The container is emptied after the base remove, so the video views no longer hold a
        // parent in this layout.
        viewHolder.remoteContainer.removeAllViews();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void setupLocalVideo(ClientType clientType) {
        // Non-technician clients have no local camera here, so the camera switch and camera stop
        // buttons are hidden instead.
        if (clientType == ClientType.Technician)
            super.setupLocalVideo(clientType);
        else {
            viewHolder.btnSwitchCamera.setVisibility(View.GONE);
            viewHolder.btnCall.setVisibility(View.GONE);
        }
    }

    @Override
    synchronized public void setLocalVideo(RCRTCVideoView localVideo) {
        // A null view is ignored. Unlike the base version, hasSwitch is not checked; the view
        // always goes to remote_container with both Z order flags off.
        if (localVideo != null) {
            if (!isAtContainer(viewHolder.remoteContainer, localVideo)) {
                removeParentView(localVideo);
                viewHolder.remoteContainer.addView(localVideo);
            }
            localVideo.setZOrderMediaOverlay(false);
            localVideo.setZOrderOnTop(false);
            this.localVideo = localVideo;
        }
    }

    @Override
    protected ViewGroup getRemoteContainer() {
        return viewHolder.remoteContainer;
    }

    @Override
    protected ViewGroup getLocalContainer() {
        // Returns the same container as getRemoteContainer, so local and remote views share one
        // layout.
        return viewHolder.remoteContainer;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_close) {
            this.remove();
        } else if (viewId == R.id.btn_mute) {

            RCRTCMicOutputStream rtcmicOutputStream = RCRTCEngine.getInstance().getDefaultAudioStream();
            if (rtcmicOutputStream != null) {
                //闭音操作
                boolean disable = !rtcmicOutputStream.isMicrophoneDisable();
                rtcmicOutputStream.setMicrophoneDisable(disable);
                viewHolder.onAudioMute(disable);
            }
        } else if (viewId == R.id.btn_call) {
            // The delegate reports whether the camera is now stopped. On the UI thread, stop true
            // clears the local view and stop false puts it back.
            VideoMeetingDelegate.get().toggleCamera(new VideoMeetingDelegate.ResultCallback() {
                @Override
                protected void toggleCamera(boolean stop) {
                    VideoMeetingFloatView.this.postUiThread(() -> {
                        viewHolder.onStopCamera(stop);
                        VideoMeetingFloatView.this.updateMuteVideo(!stop, true);
                    });
                }
            });
        } else if (viewId == R.id.btn_switch_camera) {
            //切换前后置摄像头
            RCRTCCameraOutputStream defaultVideoStream = RCRTCEngine.getInstance().getDefaultVideoStream();
            if (defaultVideoStream != null) {
                //切换摄像头
                defaultVideoStream.switchCamera(-1, true, new CameraVideoCapturer.CameraSwitchHandler() {
                    @Override
                    public void onCameraSwitchDone(boolean b) {
                        // On success the camera icon is refreshed from the stream's facing; a
                        // failed switch is only logged.
                        postUiThread(() -> viewHolder.onCameraSwitchDone());
                        Log.i("VideoMeeting", "onCameraSwitchDone:" + b);
                    }

                    @Override
                    public void onCameraSwitchError(String s) {
                        Log.w("VideoMeeting", "onCameraSwitchError:" + s);
                    }
                });
            }
        } else if (viewId == R.id.local_container) {
            switchView();
        }
    }

    protected final static class ViewHolder {
        private final View btnClose;
        private final RelativeLayout remoteContainer;
        private final ImageView btnSwitchCamera;
        private final ImageView btnCall;
        private final ImageView btnMute;

        public ViewHolder(View view) {
            this.btnClose = view.findViewById(R.id.btn_close);
            this.remoteContainer = view.findViewById(R.id.remote_container);
            this.btnSwitchCamera = view.findViewById(R.id.btn_switch_camera);
            this.btnCall = view.findViewById(R.id.btn_call);
            this.btnMute = view.findViewById(R.id.btn_mute);
            this.init();
        }

        /**
         * Syncs the icons with the engine's state when the holder is built. A missing audio stream
         * is shown as a disabled microphone.
         */
        public void init() {
            RCRTCMicOutputStream defaultAudioStream = RCRTCEngine.getInstance().getDefaultAudioStream();
            onAudioMute(defaultAudioStream == null || defaultAudioStream.isMicrophoneDisable());
            onStopCamera(VideoMeetingDelegate.get().isStopCamera());
            onCameraSwitchDone();
        }

        public void onCameraSwitchDone() {
            RCRTCCameraOutputStream defaultVideoStream = RCRTCEngine.getInstance().getDefaultVideoStream();
            // With no camera stream, the rear camera icon is shown.
            if (defaultVideoStream != null && defaultVideoStream.isFrontCamera()) {
                btnSwitchCamera.setImageResource(R.drawable.ic_front_camera);
            } else {
                btnSwitchCamera.setImageResource(R.drawable.ic_after_camera);
            }
        }

        public void onAudioMute(boolean disable) {
            btnMute.setImageResource(disable ? R.drawable.ic_unmute : R.drawable.ic_mute);
        }

        public void onStopCamera(boolean stop) {
            if (stop) {
                btnCall.setImageResource(R.drawable.ic_start_camera);
            } else {
                btnCall.setImageResource(R.drawable.ic_stop_camera);
            }
        }

    }

}
