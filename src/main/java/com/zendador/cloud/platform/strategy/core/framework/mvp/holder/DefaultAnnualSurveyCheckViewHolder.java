/*
 * Binds the annual survey check layout: the constructor finds its views and labels three check
 * items (basic info, DTC, monitor ready state), after which callers push overall progress,
 * per-item finished flags and the final pass/fail result. Progress drives the screen between two
 * states: below 100 the result panel is hidden, and at 100 the three item rows are hidden and the
 * result panel is shown. Nothing here makes the item rows visible again, so once progress reaches
 * 100 they stay hidden for the life of this holder.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.widget.DefaultAnnualSurveyCheckItemView;

public class DefaultAnnualSurveyCheckViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_annual_survey_check;

    protected TextView tv_check_state;
    protected TextView tv_check_progress;
    protected TextView tv_check_state_title;
    protected TextView tv_report_check_result;
    protected DefaultAnnualSurveyCheckItemView ci_basic_info;
    protected DefaultAnnualSurveyCheckItemView ci_dtc;
    protected DefaultAnnualSurveyCheckItemView ci_ready_state;
    protected RelativeLayout rl_check_result;

    public DefaultAnnualSurveyCheckViewHolder(View itemView) {
        super(itemView);
        tv_check_state = itemView.findViewById(R.id.tv_check_state);
        tv_check_progress = itemView.findViewById(R.id.tv_check_progress);
        tv_check_state_title = itemView.findViewById(R.id.tv_check_state_title);
        tv_report_check_result = itemView.findViewById(R.id.tv_report_check_result);
        ci_basic_info = itemView.findViewById(R.id.ci_basic_info);
        ci_dtc = itemView.findViewById(R.id.ci_dtc);
        ci_ready_state = itemView.findViewById(R.id.ci_ready_state);
        rl_check_result = itemView.findViewById(R.id.rl_check_result);
        // setView is protected and called from the constructor, so a subclass override runs before
        // that subclass's own field initializers.
        setView(itemView.getContext());
    }

    protected void setView(Context context) {
        // With no context the three items keep whatever names the layout gave them.
        if (context == null) {
            return;
        }
        ci_basic_info.setItemName(context.getString(R.string.text_annual_survey_basic_info));
        ci_dtc.setItemName(context.getString(R.string.text_annual_survey_dtc));
        ci_ready_state.setItemName(context.getString(R.string.text_annual_survey_monitor_ready_state));
    }

    public void setCheckProgress(int progress) {
        // Values outside 0..100 are dropped with no change to any view; for example, 101 is
        // ignored, while 100 shows "100%" and switches to the result state.
        if (progress < 0 || progress > 100) {
            return;
        }
        tv_check_progress.setText(progress + "%");
        // Reaching 100 also replaces any title set through setCheckItemsTitle with the
        // check-result title.
        if (progress == 100) {
            ci_dtc.setVisibility(View.GONE);
            ci_basic_info.setVisibility(View.GONE);
            ci_ready_state.setVisibility(View.GONE);
            rl_check_result.setVisibility(View.VISIBLE);
            tv_check_state_title.setText(R.string.text_annual_survey_check_result);
            tv_check_state.setText(R.string.text_annual_survey_check_finished);
        } else {
            // Only the state text and result panel are reset here, so dropping below 100 after a
            // finished run leaves the item rows hidden.
            tv_check_state.setText(R.string.text_annual_survey_check_progress);
            rl_check_result.setVisibility(View.GONE);
        }
    }

    public void setCheckItemsTitle(CharSequence title) {
        tv_check_state_title.setText(title);
    }

    public void setBasicInfoCheckState(boolean finished) {
        ci_basic_info.setFinished(finished);
    }

    public void setDtcCheckState(boolean finished) {
        ci_dtc.setFinished(finished);
    }

    public void setReadyStateCheckState(boolean finished) {
        ci_ready_state.setFinished(finished);
    }

    /**
     * The label text and the background tint, one of two fixed colours, change together, so the
     * text and its colour always agree.
     */
    public void setReportResult(boolean pass) {
        if (pass) {
            tv_report_check_result.setText(R.string.text_annual_survey_qualified);
            ViewCompat.setBackgroundTintList(tv_report_check_result, ColorStateList.valueOf(Color.parseColor("#5EC16E")));
        } else {
            tv_report_check_result.setText(R.string.text_annual_survey_unqualified);
            ViewCompat.setBackgroundTintList(tv_report_check_result, ColorStateList.valueOf(Color.parseColor("#FD3030")));
        }
    }
}
