/*
 * Toggles playback of one local voice file when its row's play checkbox is tapped, using the
 * static player in MediaPlayerOperation. On a start tap it plays the file, attaches a
 * PlayCompletionListener that resets the row when playback ends, and schedules a PlayTimerTask on
 * the adapter's timer. On a later tap while the player is playing it resets the row's time label,
 * seek bar and checkbox and cancels that timer. isStart links this listener and
 * PlayCompletionListener: it is set on start and cleared on every reset.
 */
package com.welvivik.fax.station.modules.technicl.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.adapter.MediaPlayerOperation;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Timer;

class PlayClickListener implements View.OnClickListener {
    final TextSupportAdapter adapter;
    final String filePath;
    final SeekBar seekBar;
    final CheckBox checkBox;
    final BaseViewHolder helper;
    boolean isPause;
    /**
     * True from the tap that starts playback until a stop tap or completion; while true, a tap
     * never restarts the file.
     */
    boolean isStart;

    PlayClickListener(TextSupportAdapter adapter, String filePath, SeekBar seekBar, CheckBox checkBox, BaseViewHolder helper) {
        this.adapter = adapter;
        this.filePath = filePath;
        this.seekBar = seekBar;
        this.checkBox = checkBox;
        this.helper = helper;
        isPause = false;
        isStart = false;
    }

    @Override
    public void onClick(View v) {
        // The timer field lives on the adapter and is shared by all rows, so any timer from an
        // earlier tap is cancelled first. A cancelled Timer refuses new tasks, so a fresh one is
        // created on every tap.
        if (adapter.timer != null) {
            adapter.timer.cancel();
            adapter.timer = null;
        }
        adapter.timer = new Timer();
        // Playback starts only when nothing is playing and this row has not started; any other tap
        // is treated as a stop.
        if (!MediaPlayerOperation.isPlaying() && !isStart) {
            isPause = false;
            isStart = true;
            MediaPlayerOperation.playSound(filePath);
            MediaPlayerOperation.mPlayer.setOnCompletionListener(new PlayCompletionListener(this));
            // No initial delay and a one second period, so the first progress update runs at once.
            adapter.timer.schedule(new PlayTimerTask(this), 0, 1000);
        } else {
            if (MediaPlayerOperation.isPlaying()) {
                // CheckBox flips its checked state before this listener runs, so the value read
                // here is the state after the tap.
                if (!checkBox.isChecked()) {
                    MediaPlayerOperation.pause();
                    helper.setText(R.id.tv_playtime, "00:00");
                    seekBar.setProgress(0);
                    checkBox.setChecked(false);
                    adapter.timer.cancel();
                    isStart = false;
                } else {
                    helper.setText(R.id.tv_playtime, "00:00");
                    seekBar.setProgress(0);
                    checkBox.setChecked(false);
                    adapter.timer.cancel();
                    isStart = false;
                }
            }
        }
    }
}
