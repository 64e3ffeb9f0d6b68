/*
 * Header widget for a test template. It shows the template name, an animated activity indicator,
 * and the work condition either as fixed text or as a spinner of WorkConditionEntity choices. The
 * inner ViewHolder binds every child view once after inflation, and each public setter writes
 * through it, so the setters may be called any time after construction. Spinner selections are
 * passed to whichever WorkConditionChangeListener is registered at that moment.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;

import java.util.List;

public class TestTemplateTipsView extends LinearLayout {

    private ViewHolder mViewHolder;
    private WorkConditionChangeListener mChangeListener;

    public TestTemplateTipsView(Context context) {
        super(context);
        initView(context);
    }

    public TestTemplateTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates into this LinearLayout before the ViewHolder is built, because the holder finds its
     * views under this view.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_test_template_tips, this, true);
        mViewHolder = new ViewHolder(this);
    }

    public void setTemplateName(String name) {
        mViewHolder.templateTipsWidgetName.setText(name);
    }

    public void setWorkConditionName(String name) {
        mViewHolder.templateTipsWorkCondition.setText(name);
    }

    /**
     * The frame animation is started or stopped together with the visibility change, so it does
     * not run while hidden. INVISIBLE keeps the indicator's space, so the layout does not shift.
     */
    public void showTemplateAnimation(boolean show) {
        if (show) {
            mViewHolder.templateTipsWidgetAnimationDrawable.start();
        } else {
            mViewHolder.templateTipsWidgetAnimationDrawable.stop();
        }
        mViewHolder.templateTipsWidgetAnimation.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Unlike the indicator, the whole work-condition row uses GONE, so hiding it frees its space.
     */
    public void changeWorkCondition(boolean show) {
        mViewHolder.parameterTestLayoutWorkCondition.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Exactly one of the fixed name text and the selection spinner is visible: true shows the
     * text, false shows the spinner.
     */
    public void setShowWorkType(boolean used) {
        if (used) {
            mViewHolder.templateTipsWorkCondition.setVisibility(View.VISIBLE);
            mViewHolder.workConditionSpinner.setVisibility(View.GONE);
        } else {
            mViewHolder.templateTipsWorkCondition.setVisibility(View.GONE);
            mViewHolder.workConditionSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when nothing is selected or the spinner was not found. The cast relies on the
     * adapter holding only WorkConditionEntity items.
     */
    public WorkConditionEntity getSelectWorkCondition() {
        if (mViewHolder != null && mViewHolder.workConditionSpinner != null) {
            return (WorkConditionEntity) mViewHolder.workConditionSpinner.getSelectedItem();
        } else {
            return null;
        }

    }

    /**
     * The adapter is told the data changed so that the spinner redraws with the new list.
     */
    public void setWorkConditionList(List<WorkConditionEntity> list) {
        mViewHolder.workConditionAdapter.setList(list);
        mViewHolder.workConditionAdapter.notifyDataSetChanged();
    }

    /**
     * Non-static, so it can read mChangeListener and call getContext on the enclosing view.
     */
    private class ViewHolder {

        private LinearLayout parameterTestLayoutTemplate;
        private TextView templateTipsWidgetTitle;
        private TextView templateTipsWidgetName;

        private TextView templateTipsWorkCondition;
        private View templateTipsWidgetAnimation;
        private AnimationDrawable templateTipsWidgetAnimationDrawable;

        private LinearLayout parameterTestLayoutWorkCondition;

        private CompatSpinner workConditionSpinner;

        private SimpleSpinnerAdapter<WorkConditionEntity> workConditionAdapter;

        public ViewHolder(View rootView) {
            parameterTestLayoutTemplate = rootView.findViewById(R.id.parameter_test_layout_template);
            templateTipsWidgetTitle = rootView.findViewById(R.id.template_tips_widget_title);
            templateTipsWorkCondition=rootView.findViewById(R.id.work_condition_name);
            templateTipsWidgetName = rootView.findViewById(R.id.template_tips_widget_name);
            templateTipsWidgetAnimation = rootView.findViewById(R.id.template_tips_widget_animation);
            // The layout must give this view an AnimationDrawable background, otherwise this cast
            // throws during construction.
            AnimationDrawable animationDrawable = (AnimationDrawable) templateTipsWidgetAnimation.getBackground();
            templateTipsWidgetAnimationDrawable = animationDrawable;

            parameterTestLayoutWorkCondition = rootView.findViewById(R.id.parameter_test_layout_work_condition);

            workConditionSpinner = rootView.findViewById(R.id.work_condition_spinner);
            workConditionAdapter = new SimpleSpinnerAdapter<WorkConditionEntity>(getContext(), true) {
                @Override
                protected String getItemContent(WorkConditionEntity item) {
                    // Each spinner option is labelled with the entity's tag.
                    return item.getTag();
                }
            };

            workConditionSpinner.setAdapter(workConditionAdapter);
            workConditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                   // Looks the entity up by position in the adapter. The listener is checked on
                   // every event, so it can be registered before or after the list is filled.
                   WorkConditionEntity workConditionEntity = workConditionAdapter.getItem(position);
                    if (mChangeListener != null) {
                        mChangeListener.onChange(workConditionEntity);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
    }

    /**
     * Implemented by callers that react when the user picks another work condition in the spinner.
     */
    public interface WorkConditionChangeListener {
        void onChange(WorkConditionEntity workConditionEntity);
    }

    public void setWorkConditionChangeListener(WorkConditionChangeListener workConditionChangeListener) {
        this.mChangeListener = workConditionChangeListener;
    }


}
