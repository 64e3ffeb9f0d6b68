/*
 * A floating meeting window base that attaches to the RTC engine's current room, listens for room
 * events and shows the camera views of the local user and one remote user, the anchor. Subclasses
 * supply the two containers the views go into. subscribeAndSetupLocalVideo runs from the
 * constructor and again on every show. It registers the listener, sets up the local camera view
 * and subscribes to every remote stream, but only while rtcRoom or roomListener is null. remove()
 * clears both fields, so the next show attaches to the room again. hasSwitch decides which
 * container each view lands in, and switchView swaps the two views.
 */
package com.privobex.fawjf.ids.widget.floatView;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.RCRTCUser;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.rtc.base.RTCErrorCode;

import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.privobex.fawjf.ids.helper.VideoMeetingDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVideoMeetingFloatView extends AbsBaseFloatView {
    protected IRCRTCRoomEventsListener roomListener;
    protected RCRTCRoom rtcRoom;
    protected RCRTCVideoView localVideo;
    protected RCRTCVideoView remoteVideo;
    /**
     * The user id that remote users are compared against in isAnchor; only that user's video is
     * shown. It is volatile so a write made through setAnchor on one thread is seen by listener
     * callbacks running on another.
     */
    protected volatile String anchor;
    /**
     * When false, the local view goes into the local container with top Z order and the remote
     * view into the remote container; when true, the two places are swapped.
     */
    protected volatile boolean hasSwitch = false;

    public BaseVideoMeetingFloatView(Context context, String anchor) {
        super(context);
        this.anchor = anchor;
        subscribeAndSetupLocalVideo();
    }

    @Override
    public synchronized BaseVideoMeetingFloatView show() {
        // Does nothing while the room and the listener are still cached. After remove() has
        // cleared them, this attaches to the room again before the window is shown.
        subscribeAndSetupLocalVideo();
        // Any exception from the base show is swallowed, so callers always get this back for
        // chaining.
        try {
            super.show();
        } catch (Exception e) {
        }
        return this;
    }

    @Override
    public void remove() {
        // Clearing both fields lets the guard in subscribeAndSetupLocalVideo pass again on the
        // next show.
        roomListener = null;
        rtcRoom = null;
        super.remove();
    }

    @Override
    protected void onAddWindowFailed(Exception e) {
    }

    /**
     * Caches the engine's current room on first use. It returns null while the engine has no room,
     * and every caller tests for that.
     */
    protected RCRTCRoom getRoom() {
        if (rtcRoom == null) {
            rtcRoom = RCRTCEngine.getInstance().getRoom();
        }
        return rtcRoom;
    }

    public BaseVideoMeetingFloatView setAnchor(String anchor) {
        this.anchor = anchor;
        return this;
    }

    public IRCRTCRoomEventsListener getRoomListener() {
        if (roomListener == null) {
            // A single listener is created lazily, and the same instance is returned until
            // remove() clears it.
            roomListener = new IRCRTCRoomEventsListener() {

                @Override
                public void onRemoteUserPublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams) {
                    Log.d("VideoMeeting", String.format("onRemoteUserPublishResource：用户(%s)", remoteUser.toString()));
                    // updateResource can add views, so it is posted to the UI thread; the
                    // subscription itself is made right away on the callback thread.
                    postUiThread(() -> updateResource(remoteUser));
                    subscribeResource(streams);
                }

                @Override
                public void onUserJoined(RCRTCRemoteUser user) {
                    Log.i("VideoMeeting", String.format("onUserJoined：用户(%s)", user.toString()));
                    postUiThread(() -> updateResource(user));
                }

                @Override
                public void onLeaveRoom(int errorCode) {
                    Log.v("VideoMeeting", String.format("onLeaveRoom：状态(%s)", errorCode));
                }

                @Override
                public void onUserLeft(RCRTCRemoteUser user) {
                    Log.i("VideoMeeting", String.format("onUserLeft：用户(%s)", user.toString()));
                }

                @Override
                public void onUserOffline(RCRTCRemoteUser user) {
                    Log.i("VideoMeeting", String.format("onUserOffline：用户(%s)", user.toString()));
                }

                @Override
                public void onRemoteUserMuteVideo(RCRTCRemoteUser remoteUser, RCRTCInputStream stream, boolean mute) {
                    Log.v("VideoMeeting", String.format("onRemoteUserMuteVideo(%s)：用户(%s)", mute, remoteUser.toString()));
                    // Only the anchor's mute state changes the display. The flag is passed on
                    // unchanged, and updateMuteVideo re-adds the view on true and clears it on
                    // false.
                    if (isAnchor(remoteUser))
                        postUiThread(() -> updateMuteVideo(mute, false));
                }

                @Override
                public void onRemoteUserMuteAudio(RCRTCRemoteUser remoteUser, RCRTCInputStream stream, boolean mute) {
                    Log.v("VideoMeeting", String.format("onRemoteUserMuteAudio(%s)：用户(%s)", mute, remoteUser.toString()));
                }


                @Override
                public void onRemoteUserUnpublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams) {
                    Log.d("VideoMeeting", String.format("onRemoteUserUnpublishResource：用户(%s)", remoteUser.toString()));
                }
            };
        }
        return roomListener;
    }

    public synchronized void setRemoteVideo(RCRTCVideoView remoteVideo) {
        if (hasSwitch) {
            // When switched, the remote view takes the local container's place and is drawn on
            // top.
            addVideo(remoteVideo, getLocalContainer(), true);
        } else {
            addVideo(remoteVideo, getRemoteContainer(), false);
        }
        this.remoteVideo = remoteVideo;
    }

    public synchronized void setLocalVideo(RCRTCVideoView localVideo) {
        if (hasSwitch) {
            addVideo(localVideo, getRemoteContainer(), false);
        } else {
            addVideo(localVideo, getLocalContainer(), true);
        }
        this.localVideo = localVideo;
    }

    public boolean isAnchor(RCRTCUser user) {
        // Null-safe: returns false when either the user or the anchor is null.
        return user != null && anchor != null && anchor.equals(user.getUserId());
    }

    public boolean isAtContainer(ViewGroup container, RCRTCVideoView videoView) {
        // indexOfChild gives -1 when the view is not a direct child, so a view nested deeper
        // counts as absent.
        return container != null && container.indexOfChild(videoView) > -1;
    }

    public void removeParentView(RCRTCVideoView rtcVideoView) {
        if (rtcVideoView != null) {
            // A view that still has a parent cannot be added to another ViewGroup, so it is
            // detached first.
            ViewParent vp = rtcVideoView.getParent();
            if (vp instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) vp;
                viewGroup.removeView(rtcVideoView);
            }
        }
    }

    public void clearScreen(RCRTCVideoView videoView) {
        if (videoView != null) {
            // Only the rendered frame and the parent link are dropped; the field still holds the
            // view, so updateMuteVideo can re-add it later.
            videoView.clearScreen();
            removeParentView(videoView);
        }
    }


    @Override
    protected void postUiThread(Runnable runnable) {
        VideoMeetingDelegate.get().postUiThread(runnable);
    }

    protected abstract ViewGroup getLocalContainer();

    protected abstract ViewGroup getRemoteContainer();

    /**
     * 订阅房间资源
     */
    protected synchronized void subscribeAndSetupLocalVideo() {
        // The first call on a live room sets both fields, so later calls skip this block until
        // remove() clears them.
        if (rtcRoom == null || roomListener == null) {
            if (getRoom() != null) {
                // getRoom() on the line above has just filled rtcRoom, which is why the field is
                // used directly here.
                rtcRoom.registerRoomListener(getRoomListener());
                // The local view is placed before subscribing, so the remote views added
                // afterwards land next to it.
                setupLocalVideo(CommonUtils.getClientType());
                subscribeAllResource(rtcRoom);
            }
        }
    }

    /**
     * 设置本地视图
     */
    protected void setupLocalVideo(ClientType clientType) {
        // Only technician clients get a local camera view; for any other client type no local view
        // is set here.
        if (clientType == ClientType.Technician) {
            //将VideoView添加到本地流里
            RCRTCCameraOutputStream rtcDefaultVideoStream = RCRTCEngine.getInstance().getDefaultVideoStream();
            if (rtcDefaultVideoStream != null) {
                // Reuses the view already attached to the default camera stream. A new mirrored
                // view is created only when the stream has none.
                localVideo = rtcDefaultVideoStream.getVideoView();
                if (localVideo == null) {
                    localVideo = new RCRTCVideoView(mContext);
                    localVideo.setMirror(true);
                }
                //是否为预览镜像
                rtcDefaultVideoStream.setPreviewMirror(false);
                rtcDefaultVideoStream.setVideoView(localVideo);
                setLocalVideo(localVideo);
            }
        }
    }

    /**
     * 订阅所有资源
     *
     * @param room RCRTCRoom
     */
    protected void subscribeAllResource(RCRTCRoom room) {
        List<RCRTCRemoteUser> remoteUsers = room.getRemoteUsers();
        if (remoteUsers == null || remoteUsers.size() == 0) {
            return;
        }
        List<RCRTCInputStream> allStreams = new ArrayList<RCRTCInputStream>();
        // updateResource attaches views only for the anchor but returns the streams of every user
        // who has any. All users' streams are therefore subscribed together in one call.
        for (RCRTCRemoteUser user : remoteUsers) {
            // 更新成员所有资源
            List<RCRTCInputStream> streams = updateResource(user);
            if (streams != null) {
                allStreams.addAll(streams);
            }
        }
        // 订阅
        subscribeResource(allStreams);
    }

    /**
     * 订阅资源
     *
     * @param streams 待订阅的流
     */
    public void subscribeResource(List<RCRTCInputStream> streams) {
        // getRoom() also fills rtcRoom, which the next lines read directly.
        if (streams == null || streams.size() == 0 || getRoom() == null) {
            return;
        }
        final List<RCRTCInputStream> inputStreams = streams;
        rtcRoom.getLocalUser().subscribeStreams(streams, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                Log.i("VideoMeeting", "subscribeStreams Success");
            }

            @Override
            public void onFailed(RTCErrorCode rtcErrorCode) {
                // Reads the field at the moment of failure; remove() sets it to null when the
                // window is closed.
                RCRTCRoom room = rtcRoom;
                Log.w("VideoMeeting", String.format("subscribeStreams Failed(%1s)：%2s", room == null ? "" : room.getRoomId(), rtcErrorCode.toString()));
                // 如果  rtcRoom 为空则代表业务侧主动退出了房间， 此时不应该重新订阅
                if (room != null && RTCErrorCode.RongRTCCodeHttpTimeoutError.equals(rtcErrorCode)) {
                    room.getLocalUser().subscribeStreams(inputStreams, null);
                }
            }
        });
    }

    /**
     * 更新资源
     *
     * @param remoteUser RCRTCRemoteUser
     * @return 需要的订阅的流
     */
    synchronized protected List<RCRTCInputStream> updateResource(RCRTCRemoteUser remoteUser) {
        // Returns null for a user with no streams. Streams of users other than the anchor are
        // returned untouched, for the caller to subscribe.
        List<RCRTCInputStream> streams = remoteUser.getStreams();
        if (streams == null || streams.size() == 0) {
            return null;
        }
        if (isAnchor(remoteUser)) {
            for (RCRTCInputStream stream : streams) {
                updateVideoStream(stream);
            }
        }
        return streams;
    }

    /**
     * 更新视频流
     *
     * @param item RCRTCInputStream
     */
    protected void updateVideoStream(RCRTCInputStream item) {
        // Audio streams are skipped. A video stream is switched to the NORMAL stream type, and it
        // gets a new view if it has none.
        if (item instanceof RCRTCVideoInputStream && item.getMediaType() == RCRTCMediaType.VIDEO) {
            RCRTCVideoInputStream videoInputStream = (RCRTCVideoInputStream) item;

            RCRTCVideoView videoView = videoInputStream.getVideoView();
            videoInputStream.setStreamType(RCRTCStreamType.NORMAL);
            if (videoView == null) {
                videoView = new RCRTCVideoView(mContext);
                videoInputStream.setVideoView(videoView);
            }
            setRemoteVideo(videoView);
        }
    }

    protected void addVideo(RCRTCVideoView videoView, ViewGroup viewGroup, boolean isTop) {
        if (videoView != null) {
            // A view already inside the target is not re-added, but its Z order is set again on
            // every call.
            if (!isAtContainer(viewGroup, videoView)) {
                removeParentView(videoView);
                if (viewGroup != null) {
                    viewGroup.addView(videoView);
                }
            }
            videoView.setZOrderMediaOverlay(isTop);
            videoView.setZOrderOnTop(isTop);
        }
    }

    /**
     * 更新视频显示
     *
     * @param mute   true：显示视频，false：清除画面
     * @param isSelf false：对方
     */
    protected void updateMuteVideo(boolean mute, boolean isSelf) {
        // isSelf picks the local or the stored remote view. On true that view is placed again with
        // the current hasSwitch layout; on false its screen is cleared and it is detached.
        if (mute) {
            if (isSelf) {
                setLocalVideo(localVideo);
            } else {
                setRemoteVideo(remoteVideo);
            }
        } else {
            RCRTCVideoView videoView = isSelf ? localVideo : remoteVideo;
            clearScreen(videoView);
        }
    }

    protected synchronized void switchView() {
        // Toggles the flag and moves both views. For example, starting from false, one call puts
        // the remote view in the local container on top and the local view in the remote
        // container; a second call restores the original layout.
        if (hasSwitch) {
            hasSwitch = false;
            addVideo(localVideo, getLocalContainer(), true);
            addVideo(remoteVideo, getRemoteContainer(), false);
        } else {
            hasSwitch = true;
            addVideo(remoteVideo, getLocalContainer(), true);
            addVideo(localVideo, getRemoteContainer(), false);
        }
    }

}
