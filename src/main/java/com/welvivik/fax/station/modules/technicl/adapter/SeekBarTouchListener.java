package com.welvivik.fax.station.modules.technicl.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the voice seek bar, so progress only moves with playback.
 */
class SeekBarTouchListener implements View.OnTouchListener {
    final TextSupportAdapter adapter;

    SeekBarTouchListener(TextSupportAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true; // 禁止拖动进度条
    }
}
