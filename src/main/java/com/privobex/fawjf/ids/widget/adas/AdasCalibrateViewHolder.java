/*
 * Holds the progress area of an ADAS calibration screen and swaps it with the host test holder's
 * setting button. The content views create it after inflating a layout with these view ids. They
 * then pass progress entities to onUpdateProgress and call resetCalibrate when a result arrives.
 * An entity with statusCode 5 reveals the area, hides the setting button and scrolls to the
 * bottom, and resetCalibrate undoes this. currentProgressInfo keeps the last entity sent to the
 * bar so that repeats are skipped.
 */
package com.privobex.fawjf.ids.widget.adas;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.widget.ProgressBarView;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestViewHolder;
import com.privobex.fawjf.ids.R;

public class AdasCalibrateViewHolder {

    public LinearLayout progressLayout;
    public ProgressBarView progressBar;
    public TextView progressTips;

    /**
     * May be null, and every use of it is guarded, so the holder still works without a setting
     * button or scroll view.
     */
    protected DynamicTestViewHolder viewHolder;
    protected UpdateProgressInfoEntity currentProgressInfo;

    public AdasCalibrateViewHolder(View rootView, DynamicTestViewHolder holder) {
        progressLayout = rootView.findViewById(R.id.progress_layout);
        progressBar = rootView.findViewById(R.id.progress_bar);
        progressTips = rootView.findViewById(R.id.progress_tips);
        viewHolder = holder;
        if (viewHolder != null) {
            viewHolder.settingButton.setVisibility(View.VISIBLE);
            viewHolder.settingButton.setText(rootView.getContext().getString(R.string.dynamic_test_adas_setting));
        }
        // Starts idle: the progress area is gone and the setting button is visible until a
        // statusCode 5 update arrives.
        resetCalibrate();
    }

    public void resetCalibrate() {
        if (progressLayout != null) {
            progressLayout.clearFocus();
            progressLayout.setVisibility(View.GONE);
        }
        if (viewHolder != null) {
            viewHolder.settingButton.setVisibility(View.VISIBLE);
            // Posted so that the scroll runs after the layout change from hiding the progress area
            // is applied.
            viewHolder.settingButton.post(() -> viewHolder.testItemContentScrollView.fullScroll(View.FOCUS_UP));
        }
    }

    public void onUpdateProgress(UpdateProgressInfoEntity info) {
        if (info == null) return;
        if (progressLayout == null) return;
        if (info.statusCode == 5) {
            // Progress values may arrive as text in the positive/negative fields
            if (info.total == 0 && info.position == 0) {
                // Runs only when both counts are zero. A field that fails to parse, null included,
                // leaves its count at zero: positiveText "3" with an unparseable negativeText
                // gives position 3 and total 0.
                try {
                    info.position = Integer.parseInt(info.positiveText);
                } catch (Exception ignored) {
                }
                try {
                    info.total = Integer.parseInt(info.negativeText);
                } catch (Exception ignored) {
                }
            }
            // Only the first statusCode 5 update after a reset switches the views; later ones
            // leave the layout and the scroll alone.
            if (progressLayout.getVisibility() != View.VISIBLE) {
                progressLayout.setVisibility(View.VISIBLE);
                if (viewHolder != null) {
                    viewHolder.settingButton.setVisibility(View.GONE);
                    //将滚动条移动到底部
                    progressLayout.post(() -> viewHolder.testItemContentScrollView.fullScroll(View.FOCUS_DOWN));
                }
            }
        }
        // Updates with any statusCode reach the bar, with parsed counts already written back into
        // info. An entity equal to the previous one leaves the bar untouched.
        if (currentProgressInfo == null || !currentProgressInfo.equals(info)) {
            currentProgressInfo = info;
            progressBar.setMaxProgress(info.total);
            progressBar.setCurProgress(info.position);
        }
    }

    public void onUpdateProgress(String tips, UpdateProgressInfoEntity progress) {
        onUpdateProgress(progress);
        this.setProgressTips(tips);
    }

    public void setProgressTips(String tips){
        if (progressLayout == null) return;
        if (TextUtils.isEmpty(tips)) {
            progressTips.setVisibility(View.GONE);
        } else {
            progressTips.setText(tips);
            progressTips.setVisibility(View.VISIBLE);
        }
    }

    public void setOnFinishedListener(ProgressBarView.OnFinishedListener listener) {
        if (progressBar != null) progressBar.setOnFinishedListener(listener);
    }

    public void setOnAnimationEndListener(ProgressBarView.OnAnimationEndListener listener) {
        if (progressBar != null) progressBar.setOnAnimationEndListener(listener);
    }
}
