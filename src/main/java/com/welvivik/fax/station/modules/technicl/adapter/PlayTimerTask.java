package com.welvivik.fax.station.modules.technicl.adapter;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.adapter.MediaPlayerOperation;

import java.util.TimerTask;

/**
 * Progress tick of one voice playback: moves the seek bar to the player position and shows it as
 * "mm:ss" on the UI thread.
 */
class PlayTimerTask extends TimerTask {
    final PlayClickListener clickListener;

    PlayTimerTask(PlayClickListener playClickListener) {
        this.clickListener = playClickListener;
    }

    @Override
    public void run() {
        final long position = MediaPlayerOperation.getPlayerPosition();
        clickListener.seekBar.setProgress((int) position);
        final TextSupportAdapter adapter = clickListener.adapter;
        adapter.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clickListener.helper.setText(R.id.tv_playtime, adapter.formatLongTime(position));
            }
        });
    }
}
