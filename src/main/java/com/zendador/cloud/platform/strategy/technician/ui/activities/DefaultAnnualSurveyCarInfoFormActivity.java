package com.zendador.cloud.platform.strategy.technician.ui.activities;

public class DefaultAnnualSurveyCarInfoFormActivity {
}
