/*
 * Base model for a test screen: status text, a recording flag, curve chart and template
 * sub-models, a setting value held as text, and the selected tab. Sub-model getters create empty
 * instances on demand, and getDefaultTestObservable builds a partial copy for observers.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.Map;

import org.json.JSONObject;

public class DefaultTestDataModel extends DefaultDataModel {

    @GsonIgnore
    public static final int STATUS_LIGHT_SET = 0x01;
    @GsonIgnore
    public static final int STATUS_LIGHT_RESET = 0x02;
    @GsonIgnore
    public static final int DYNAMIC_SETTING_VALUE_CHANGED = 0x03;
    @GsonIgnore
    public static final int DYNAMIC_TEST_TERM_CHANGED = 0x04;

    private String status;
    private Boolean recording;
    private CurveChartDataModel curveChartModel;
    private TestTemplateDataModel testTemplateModel;
    private String settingValue;
    private Integer selectedTab;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Null reads as false; getRecording keeps the raw Boolean, so a copy can preserve null.
     */
    public boolean isRecording() {
        return recording == Boolean.TRUE;
    }

    public Boolean getRecording() {
        return recording;
    }

    public void setRecording(Boolean recording) {
        this.recording = recording;
    }

    public CurveChartDataModel getCurveChartModel() {
        if (curveChartModel == null) {
            curveChartModel = new CurveChartDataModel();
        }
        return curveChartModel;
    }

    public void setCurveChartModel(CurveChartDataModel curveChartModel) {
        this.curveChartModel = curveChartModel;
    }

    public TestTemplateDataModel getTestTemplateModel() {
        if (testTemplateModel == null) {
            testTemplateModel = new TestTemplateDataModel();
        }
        return testTemplateModel;
    }

    public void setTestTemplateModel(TestTemplateDataModel testTemplateModel) {
        this.testTemplateModel = testTemplateModel;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }

    /**
     * Converts the value to text by runtime type: a String is stored as is, a JSONObject through
     * toString, and a Map through the shared Gson converter. Any other type, including null,
     * leaves the previous value untouched. A call whose argument is declared as String binds to
     * the String overload instead.
     */
    public void setSettingValue(Object objValue) {
        if (objValue instanceof String) {
            this.settingValue = (String) objValue;
        } else if (objValue instanceof JSONObject) {
            this.settingValue = objValue.toString();
        } else if (objValue instanceof Map) {
            this.settingValue = GsonConvertFactory.getInstance().toJson(objValue);
        }
    }

    /**
     * Null reads as tab 0 without being stored.
     */
    public Integer getSelectedTab() {
        return selectedTab == null ? 0 : selectedTab;
    }

    public void setSelectedTab(Integer selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * Copies success, message, recording, status and setting value into a new model. The chart and
     * template getters create their sub-models if needed, so the copy shares those same objects
     * with this model and a change to either shows in both. selectedTab is not copied, so the copy
     * reports 0.
     */
    public DefaultTestDataModel getDefaultTestObservable() {
        DefaultTestDataModel model = new DefaultTestDataModel();
        model.setSuccessful(this.getSuccessful());
        model.setMessage(this.getMessage());
        model.setRecording(this.getRecording());
        model.setStatus(this.getStatus());
        model.setCurveChartModel(this.getCurveChartModel());
        model.setTestTemplateModel(this.getTestTemplateModel());
        model.setSettingValue(this.getSettingValue());
        return model;
    }

}
