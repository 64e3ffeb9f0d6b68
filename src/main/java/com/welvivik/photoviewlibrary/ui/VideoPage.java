/*
 * Plays one video URL in a VideoView centred in a full-width frame. initData only prepares the
 * video. onStart prepares it again and starts playback, and recycle stops it.
 */
package com.welvivik.photoviewlibrary.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.welvivik.photoviewlibrary.PhotoViewManager;
import com.welvivik.photoviewlibrary.common.BasePage;

/**
 * A video with play controls, played through the viewer's cache proxy.
 */
public class VideoPage extends BasePage {

    private VideoView videoView;

    public VideoPage(String url, Activity activity) {
        super(url, activity);
    }

    @Override
    protected View createView() {
        FrameLayout frame = new FrameLayout(activity);
        videoView = new VideoView(activity);
        videoView.setMediaController(new MediaController(activity));
        frame.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    @Override
    public void initData() {
        initView();
        // Plays the URL rewritten by PhotoViewManager's proxy rather than the original.
        videoView.setVideoPath(PhotoViewManager.getInstance().getProxyUrl(url));
        videoView.seekTo(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the path anew on each start before playing, so playback starts even when recycle
        // stopped it earlier.
        initData();
        videoView.start();
    }

    @Override
    public void recycle() {
        // The view exists only once createView has run, so recycle may come first.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
