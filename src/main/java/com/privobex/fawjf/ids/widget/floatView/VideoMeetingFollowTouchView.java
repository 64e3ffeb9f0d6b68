/*
 * A small draggable floating window that shows only the anchor's remote video. A touch listener on
 * the inflated root moves the window by the raw-coordinate change of each move event. A release
 * within the system touch slop of the press point counts as a click. A click while the engine has
 * a room posts the meeting finish event, shows the expanded VideoMeetingFloatView (created once
 * and reused after that) and removes this window. Without a room, it asks the delegate to check
 * permissions instead.
 */
package com.privobex.fawjf.ids.widget.floatView;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;

import com.zendador.cloud.platform.strategy.core.tools.rom.RomUtils;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.event.VideoMeetingEvent;
import com.privobex.fawjf.ids.helper.VideoMeetingDelegate;

public class VideoMeetingFollowTouchView extends BaseVideoMeetingFloatView {
    protected VideoMeetingFloatView floatView;
    protected int mScaledTouchSlop;
    protected FrameLayout mLocalContainer;

    public VideoMeetingFollowTouchView(Context context, String anchor) {
        super(context, anchor);
    }

    @Override
    public void create(Context context) {
        super.create(context);
        mAddY = dp2px(90.0F);
        mAddX = dp2px(240.0F);
        mViewMode = 3;
        mGravity = Gravity.START | Gravity.TOP;
        this.inflate(R.layout.layout_follow_touch_view);
        mLocalContainer = (FrameLayout) findView(R.id.local_container);
        // This is the system distance below which a press and release count as a tap rather than a
        // drag.
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mInflate.setOnTouchListener(new View.OnTouchListener() {
            private float mDownX;
            private float mDownY;
            private float mLastX;
            private float mLastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getRawX();
                float y = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = x;
                        mLastX = x;
                        mDownY = y;
                        mLastY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are measured from the previous event, not from the press, so each
                        // move adds only the latest change. For example, a press at x=100 followed
                        // by moves to 110 and 125 shifts the window by 10 and then 15.
                        float moveX = x - mLastX;
                        float moveY = y - mLastY;
                        mLayoutParams.x += moveX;
                        mLayoutParams.y += moveY;
                        mWindowManager.updateViewLayout(mInflate, mLayoutParams);
                        mLastX = x;
                        mLastY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = x - mDownX;
                        float upY = y - mDownY;
                        // Straight-line distance from the press point. For example, upX 3 and upY
                        // 4 give 5, which is a click only if the slop is greater than 5.
                        double sqrt = Math.sqrt(Math.pow(upX, 2) + Math.pow(upY, 2));
                        // 移动距离小于触摸阈值时视为点击
                        if (sqrt < mScaledTouchSlop) {
                            onTouchClick();
                        }
                        v.setPressed(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(false);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // also runs.
                return false;
            }

        });
    }

    @Override
    public synchronized VideoMeetingFollowTouchView show() {
        super.show();
        return this;
    }

    @Override
    public synchronized void remove() {
        super.remove();
        // The container is emptied after the base remove, which drops the remote view's parent
        // link.
        mLocalContainer.removeAllViews();
    }

    @Override
    synchronized public void setRemoteVideo(RCRTCVideoView remoteVideo) {
        // A null view is ignored. hasSwitch is not checked here; the remote view always goes into
        // the single container and is drawn on top.
        if (remoteVideo != null) {
            if (!isAtContainer(mLocalContainer, remoteVideo)) {
                removeParentView(remoteVideo);
                mLocalContainer.addView(remoteVideo);
            }
            remoteVideo.setZOrderMediaOverlay(true);
            remoteVideo.setZOrderOnTop(true);
            this.remoteVideo = remoteVideo;
        }
    }

    @Override
    protected ViewGroup getRemoteContainer() {
        return mLocalContainer;
    }

    @Override
    protected ViewGroup getLocalContainer() {
        return mLocalContainer;
    }

    synchronized protected void onTouchClick() {
        // Checks the engine's room directly rather than the cached rtcRoom field.
        if (RCRTCEngine.getInstance().getRoom() != null) {
            // The finish event is posted before the expanded window's show, which registers that
            // window's finish handlers only after this post.
            VideoMeetingEvent.finish().post();
            if (floatView == null) {
                floatView = new VideoMeetingFloatView(mContext, anchor).show();
            } else {
                floatView.setAnchor(anchor);
                floatView.show();
            }
            this.remove();
            RomUtils.setTopApp(mContext);
        } else {
            VideoMeetingDelegate.get().checkPermissions();
        }
    }

}
