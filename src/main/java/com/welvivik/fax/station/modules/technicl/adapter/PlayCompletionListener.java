/*
 * When the shared player finishes, puts the row owned by the given PlayClickListener back to its
 * idle look: time label 00:00, seek bar at zero, checkbox unchecked. It also cancels the adapter's
 * timer and clears isStart, so the next tap starts the file again.
 */
package com.welvivik.fax.station.modules.technicl.adapter;

import android.media.MediaPlayer;

import com.welvivik.fax.station.R;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayClickListener clickListener;

    PlayCompletionListener(PlayClickListener playClickListener) {
        this.clickListener = playClickListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        clickListener.helper.setText(R.id.tv_playtime, "00:00");
        clickListener.seekBar.setProgress(0);
        clickListener.checkBox.setChecked(false);
        clickListener.adapter.timer.cancel();
        clickListener.isStart = false;
    }
}
