/*
 * Drives a multi-step car information form. Two groups of table rows take turns on screen: rows 1
 * to 4 while progress is below 2, and rows 5 and 6 from 2 on. Radio group listeners installed by
 * setView write each choice into the shared data model held in data, while update pushes a model's
 * values back into the radio groups. The engine state controls whether the step 5 label blinks and
 * whether step 6 and the Next button are enabled. The blink is a single animation kept in
 * alphaAnimation and cancelled before any state change.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

public class DefaultAnnualSurveyCarInfoFormViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_annual_survey_car_info_form;

    public DefaultAnnualSurveyCarInfoFormViewHolder(View itemView) {
        super(itemView);

        this.rowStep1 = itemView.findViewById(R.id.tr_1);
        this.rowStep2 = itemView.findViewById(R.id.tr_2);
        this.rowStep3 = itemView.findViewById(R.id.tr_3);
        this.rowStep4 = itemView.findViewById(R.id.tr_4);
        this.rowStep5 = itemView.findViewById(R.id.tr_5);
        this.rowStep6 = itemView.findViewById(R.id.tr_6);

        this.tvStartEngine = itemView.findViewById(R.id.tv_start_engine);
        this.tvCheckEngine = itemView.findViewById(R.id.tv_check_engine);
        this.tvCheckDtcLightBefore = itemView.findViewById(R.id.tv_check_dtc_light_before);
        this.tvCheckDtcLightAfter = itemView.findViewById(R.id.tv_check_dtc_light_after);

        this.rgStep2 = itemView.findViewById(R.id.rg_car_type);
        this.rgStep3 = itemView.findViewById(R.id.rg_fuel_type);
        this.rgStep4 = itemView.findViewById(R.id.rg_dtc_lights_up_b_e_s);

        this.tvStep5 = itemView.findViewById(R.id.tv_engine_start_state);

        this.rgStep6 = itemView.findViewById(R.id.rg_dtc_lights_up_a_e_s);

        this.textVinCode = itemView.findViewById(R.id.text_vin_code);
        this.btNext = itemView.findViewById(R.id.bt_next);

        // Must run after every findViewById above, because setView uses textVinCode and the radio
        // groups at once.
        setView();
    }

    /**
     * Starts as a fresh model so the listeners have a target before setData is ever called. The
     * lambdas read this.data when a choice is made, so after setData they write into the
     * replacement object.
     */
    protected AnnualSurveyCarInfoFormDataModel data = new AnnualSurveyCarInfoFormDataModel();

    public AnnualSurveyCarInfoFormDataModel getData() {
        return data;
    }

    public void setData(AnnualSurveyCarInfoFormDataModel data) {
        this.data = data;
    }

    public void setVinCode(String vinCode){
        // TextUtils.isEmpty also covers null, so a null or empty VIN is formatted as an empty
        // string, just as setView does initially.
        this.textVinCode.setText(String.format($context().getString(R.string.text_annual_survey_step_3_content),
                TextUtils.isEmpty(vinCode)?"":vinCode));
    }

    public RadioGroup getRgStep2() {
        return rgStep2;
    }

    public RadioGroup getRgStep3() {
        return rgStep3;
    }

    public RadioGroup getRgStep4() {
        return rgStep4;
    }

    public RadioGroup getRgStep6(){
        return rgStep6;
    }

    public void setOnNextListener(View.OnClickListener listener){
        this.btNext.setOnClickListener(listener);
    }

    public AnnualSurveyCarInfoFormDataModel getStep() {
        // Returns the same object as getData.
        return data;
    }

    public boolean checkRadioStep2() {
        // getCheckedRadioButtonId returns -1 while no button is selected, so each check returns
        // true only once the user, or update, has chosen an option.
        return rgStep2.getCheckedRadioButtonId() != -1;
    }

    public boolean checkRadioStep3() {
        return rgStep3.getCheckedRadioButtonId() != -1;
    }

    public boolean checkRadioStep4() {
        return rgStep4.getCheckedRadioButtonId() != -1;
    }

    public boolean checkRadioStep6() {
        return rgStep6.getCheckedRadioButtonId() != -1;
    }

    /**
     * RadioGroup.check fires the listeners from setView when the selection changes, so the values
     * end up in this.data rather than in step. Any car type other than IN_USE, including null,
     * selects the new-car button. The step 6 group is not set from step.
     */
    public void update(AnnualSurveyCarInfoFormDataModel step){
        if (step.getCatType() == AnnualSurveyCarInfoFormDataModel.CarType.IN_USE) {
            this.rgStep2.check(R.id.rb_in_use_vehicle);
        } else {
            this.rgStep2.check(R.id.rb_new_car);
        }
        if (step.isVinChecked()) {
            this.rgStep3.check(R.id.rb_diesel);
        } else {
            this.rgStep3.check(R.id.rb_petrol);
        }
        if (step.isDtcLightsUpBeforeEngineStart()) {
            this.rgStep4.check(R.id.rb_light_on_b_e_s);
        } else {
            this.rgStep4.check(R.id.rb_light_off_b_e_s);
        }
        // setEngineState runs before updateProgress. For progress 2 or more, updateProgress
        // re-enables step 6 from the engine flag just stored; for progress 0 or 1 it enables Next
        // and stops the blinking regardless.
        setEngineState(step.isEngineStarted());
        updateProgress(step.getStep());
    }

    protected void setView() {
        // Shows the step 3 template with an empty VIN until setVinCode supplies one.
        this.textVinCode.setText(String.format($context().getString(R.string.text_annual_survey_step_3_content), ""));
        // 选择车辆类别
        this.rgStep2.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_in_use_vehicle) {
                this.data.setCatType(AnnualSurveyCarInfoFormDataModel.CarType.IN_USE);
            } else if (checkedId == R.id.rb_new_car) {
                this.data.setCatType(AnnualSurveyCarInfoFormDataModel.CarType.NEW);
            }
        });

        // 是否柴油车
        this.rgStep3.setOnCheckedChangeListener((group, checkedId) -> {
            // Selecting diesel stores true and petrol stores false through setVinChecked, the same
            // mapping that update reads back.
            if (checkedId == R.id.rb_diesel) {
                this.data.setVinChecked(true);
            } else if (checkedId == R.id.rb_petrol) {
                this.data.setVinChecked(false);
            }
        });

        // 发动机关闭状态下点亮
        this.rgStep4.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_light_on_b_e_s) {
                this.data.setDtcLightsUpBeforeEngineStart(true);
            } else if (checkedId == R.id.rb_light_off_b_e_s) {
                this.data.setDtcLightsUpBeforeEngineStart(false);
            }
        });

        // 起动发动机后点亮
        this.rgStep6.setOnCheckedChangeListener((group, checkedId) -> {
           if (checkedId == R.id.rb_light_on_a_e_s) {
               this.data.setDtcLightsUpAfterEngineStart(true);
           } else if (checkedId == R.id.rb_light_off_a_e_s) {
               this.data.setDtcLightsUpAfterEngineStart(false);
           }
        });

    }

    public void stopFlick(){
        // Returns early when nothing is blinking, so repeated calls do nothing.
        if(null == this.alphaAnimation){
            return;
        }
        tvStep5.clearAnimation();
        this.alphaAnimation.cancel();
        // Clearing the reference lets the next not-started state create a new animation, and lets
        // the null check above detect that nothing is running.
        this.alphaAnimation = null;
    }

    public void setEngineState(boolean isStarted) {
        // Any earlier blink is cancelled first, so switching from not started to started leaves
        // the label steady.
        stopFlick();
        this.data.setEngineStarted(isStarted);

        // 未起动状态文字闪动
        if (isStarted) {
            this.tvStep5.setText(R.string.text_annual_survey_step_5_state_1);
            this.tvStep5.setTextColor(Color.parseColor("#54D069"));
        } else {
            this.tvStep5.setText(R.string.text_annual_survey_step_5_state_2);
            this.tvStep5.setTextColor(Color.BLUE);
            // Fades from full opacity to 0.1 over 3000 ms and reverses forever. One fade-out and
            // fade-in cycle takes 6000 ms, and it runs until stopFlick.
            this.alphaAnimation = new AlphaAnimation(1, 0.1f);
            this.alphaAnimation.setDuration(3000);
            this.alphaAnimation.setInterpolator(new LinearInterpolator());
            this.alphaAnimation.setRepeatCount(Animation.INFINITE);
            this.alphaAnimation.setRepeatMode(Animation.REVERSE);
            this.tvStep5.startAnimation(this.alphaAnimation);
        }
        // Step 6 and Next stay disabled until the engine is reported started.
        step6Enabled(isStarted);
    }

    public void step6Enabled(boolean enable){
        // 启动_发动机之后
        this.rowStep6.setEnabled(enable);
        this.rgStep6.setEnabled(enable);
        // View.setEnabled does not reach a group's children, so each radio button is enabled or
        // disabled on its own.
        int childCount = this.rgStep6.getChildCount();
        for (int i = 0; i < childCount; i++) {
            this.rgStep6.getChildAt(i).setEnabled(enable);
        }
        this.btNext.setEnabled(enable);
    }

    public void updateProgress(int i) {
        // For example, 0 or 1 shows rows 1 to 4, hides 5 and 6, enables Next and stops the blink.
        // A value of 2 or more shows only rows 5 and 6, and Next then follows the engine flag
        // stored in data.
        if (i < 2) {
            this.rowStep1.setVisibility(View.VISIBLE);
            this.rowStep2.setVisibility(View.VISIBLE);
            this.rowStep3.setVisibility(View.VISIBLE);
            this.rowStep4.setVisibility(View.VISIBLE);
            this.rowStep5.setVisibility(View.GONE);
            this.rowStep6.setVisibility(View.GONE);

            this.btNext.setEnabled(true);
            stopFlick();
        } else  {
            this.rowStep1.setVisibility(View.GONE);
            this.rowStep2.setVisibility(View.GONE);
            this.rowStep3.setVisibility(View.GONE);
            this.rowStep4.setVisibility(View.GONE);
            this.rowStep5.setVisibility(View.VISIBLE);
            this.rowStep6.setVisibility(View.VISIBLE);

            step6Enabled(this.data.isEngineStarted());
        }
    }

    protected TableRow rowStep1;
    protected TableRow rowStep2;
    protected TableRow rowStep3;
    protected TableRow rowStep4;
    protected TableRow rowStep5;
    protected TableRow rowStep6;

    protected TextView tvStartEngine;
    protected TextView tvCheckEngine;
    protected TextView tvCheckDtcLightBefore;
    protected TextView tvCheckDtcLightAfter;

    protected RadioGroup rgStep2;
    protected RadioGroup rgStep3;
    protected RadioGroup rgStep4;

    protected TextView tvStep5;

    protected RadioGroup rgStep6;

    protected TextView textVinCode;
    protected Button btNext;

    /**
     * Non-null only while the step 5 label is blinking for a not-started engine.
     */
    private Animation alphaAnimation;
}
