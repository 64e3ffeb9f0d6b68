/*
 * Draws a five-step progress timeline from rewrite progress records; each step has a point and a
 * time label, and steps one to four also have a connecting line. updateLayout walks the records in
 * order and passes each one, together with the last non-negative status seen, to updateProgress.
 * updateProgress lights every step up to that status and writes the record's time and status
 * message. Statuses 0, 5 and 6 fill the final step and set isRewriteEnd and entity; statuses 7 and
 * 8 light only the first step.
 */
package com.privobex.fawjf.ids.framework.mvp.holder.rewrite;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.FotaRewriteProgressEntity;
import com.privobex.fawjf.ids.config.RewriteProgress;

import java.util.List;

public class FotaRewriteDetailHolder extends ViewHolder {
    protected NestedScrollView scrollView;
    public TextView estimateTimeTv;
    public TextView remarkTv;

    protected TextView statusTv;
    protected View line1;
    protected ImageView point1;
    protected TextView time1;
    protected View line2;
    protected ImageView point2;
    protected TextView time2;
    protected View line3;
    protected ImageView point3;
    protected TextView time3;
    protected View line4;
    protected ImageView point4;
    protected TextView time4;
    protected ImageView point5;
    protected TextView time5;
    /**
     * Record count from the last updateLayout call that received a non-null list.
     */
    protected int size;
    /**
     * Set by updateProgress when a final status is drawn; volatile, so a read from another thread
     * sees the latest write.
     */
    public volatile boolean isRewriteEnd = false;
    public volatile FotaRewriteProgressEntity entity;

    public FotaRewriteDetailHolder(View itemView) {
        super(itemView);
        scrollView = itemView.findViewById(R.id.nested_scroll_view);
        estimateTimeTv = itemView.findViewById(R.id.tv_estimate_time);
        remarkTv = itemView.findViewById(R.id.tv_remark);
        statusTv = itemView.findViewById(R.id.tv_status);
        line1 = itemView.findViewById(R.id.line_1);
        point1 = itemView.findViewById(R.id.point_1);
        time1 = itemView.findViewById(R.id.tv_time_1);
        line2 = itemView.findViewById(R.id.line_2);
        point2 = itemView.findViewById(R.id.point_2);
        time2 = itemView.findViewById(R.id.tv_time_2);
        line3 = itemView.findViewById(R.id.line_3);
        point3 = itemView.findViewById(R.id.point_3);
        time3 = itemView.findViewById(R.id.tv_time_3);
        line4 = itemView.findViewById(R.id.line_4);
        point4 = itemView.findViewById(R.id.point_4);
        time4 = itemView.findViewById(R.id.tv_time_4);
        point5 = itemView.findViewById(R.id.point_5);
        time5 = itemView.findViewById(R.id.tv_time_5);
    }


    /**
     * Returns true only when a 7 or 8 directly follows a 1 among the non-negative statuses, and
     * stops there. For example, statuses 1, 2, 3 draw steps one, two and three in turn and return
     * false. Statuses 1, 7 draw step one, then redraw it with the second record's message and
     * return true. A null record keeps the previous status and draws grey; negative statuses are
     * skipped without drawing.
     */
    public boolean updateLayout(List<FotaRewriteProgressEntity> entities) {
        if (entities == null) {
            return false;
        }
        size = entities.size();
        if (size <= 0) {
            return false;
        }

        // Last non-negative status seen; it stays -1 until one appears, and updateProgress ignores
        // negative values.
        int pre = -1;
        for (int i = 1; i <= size; i++) {
            FotaRewriteProgressEntity entity = entities.get(i - 1);
            if (entity != null) {
                int status = entity.getStatus();

                if (status < 0) {
                    continue;
                }

                // a schedule status (7/8) right after status 1 ends the update
                if ((status == 7 || status == 8) && pre == 1) {

                    updateProgress(status, entity);
                    return true;
                }
                pre = status;
            }
            updateProgress(pre, entity);
        }
        return false;
    }

    /**
     * Null or empty text hides the label rather than showing the title with no value.
     */
    public void setEstimatedTime(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            estimateTimeTv.setVisibility(View.GONE);
        } else {
            estimateTimeTv.setText($context().getString(R.string.rewrite_fota_upgrade_estimate_time_title, timeStr));
            estimateTimeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps are cumulative: a status lights every line and point up to its own step, so status 3
     * lights lines and points one to three and writes time3. A null record draws the same steps in
     * grey. Synchronized, so concurrent calls on this holder run one at a time.
     */
    synchronized public void updateProgress(int pre, FotaRewriteProgressEntity entity) {
        if (pre < 0) {
            return;
        }

        boolean valid;
        String time = null;

        if (entity == null) {
            valid = false;
        } else {
            valid = true;
            time = entity.getDataTime();

            RewriteProgress rewriteProgress = entity.getProgress();
            if (rewriteProgress != null) {
                String reason = entity.getReason();
                if (TextUtils.isEmpty(reason)) {
                    statusTv.setText(rewriteProgress.getMessageResId());
                } else {
                    // When a reason is present, the message and the reason are joined by a
                    // full-width comma.
                    String text = $context().getString(rewriteProgress.getMessageResId()) + "，" + reason;
                    statusTv.setText(text);
                }
            }
        }
        setStepLine(valid, line1);
        setStepPoint(valid, point1);

        if (pre == 1) {
            time1.setText(time == null ? "" : time);
            return;
        }
        // Scheduling statuses stop after step one and do not write time1.
        if (pre == 7 || pre == 8) {
            return;
        }


        setStepLine(valid, line2);
        setStepPoint(valid, point2);

        if (pre == 2) {
            time2.setText(time == null ? "" : time);
            return;
        }

        setStepLine(valid, line3);
        setStepPoint(valid, point3);

        if (pre == 3) {
            time3.setText(time == null ? "" : time);
            return;
        }

        setStepLine(valid, line4);
        setStepPoint(valid, point4);

        if (pre == 4) {
            time4.setText(time == null ? "" : time);
            return;
        }

        // Any status outside 0 to 8 lights steps one to four but writes no time and does not mark
        // the end.
        if (pre == 0 || pre == 5 || pre == 6) {
            time5.setText(time == null ? "" : time);
            setStepPoint(valid, point5);
            this.entity = entity;
            isRewriteEnd = true;
        }
    }

    /**
     * Highlighted drawable when valid, grey drawable otherwise.
     */
    protected void setStepPoint(boolean valid, ImageView point) {
        point.setImageResource(valid ? R.drawable.layer_src_annual_survey_step_point : R.drawable.layer_src_grey_step_point);
    }

    /**
     * Highlight colour when valid, line grey otherwise.
     */
    protected void setStepLine(boolean valid, View view) {
        view.setBackgroundResource(valid ? R.color.color_1765C5 : R.color.color_horizontal_line);
    }
}
