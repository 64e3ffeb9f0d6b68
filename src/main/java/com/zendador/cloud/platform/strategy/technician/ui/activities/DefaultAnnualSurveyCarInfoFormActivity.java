package com.zendador.cloud.platform.strategy.technician.ui.activities;

import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyCarInfoFormActivity;

/**
 * The technician client's annual survey form: the strategy core screen, routed as
 * detection$annual_survey by the technician route table.
 */
public class DefaultAnnualSurveyCarInfoFormActivity extends AnnualSurveyCarInfoFormActivity {
}
