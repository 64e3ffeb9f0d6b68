/*
 * Carries a test template as public fields: identity and naming, ECU and vehicle targeting, and a
 * list of TestTemplateItem entries. Each item has its own list of Condition limits, so templates
 * nest items and items nest conditions. Fields are read and written directly; only ecuCode also
 * has accessors, and they touch the same public field.
 */
package com.zendador.cloud.platform.strategy.core.business.api.domain;

import java.io.Serializable;
import java.util.List;

public class TemplateEntity extends BaseEntity {
    public String key;
    public String code;
    public String duration;
    //1:文本、2:报文
    public String category;
    public String templateName;
    public int type; //0系统模板、1我的模板
    public String ecuCode;
    public String engineName;
    public String engineNameEn;
    public String referImage;
    public String ecuModel;
    public String ecuSeries;
    public String vehicleModel;
    public String vehicleSeries;
    public String occasion;
    public String vehicleConfig;
    public List<TestTemplateItem> testTemplateItems;
    public String fileName;
    public String username;
    public int status;

    public String getEcuCode() {
        return ecuCode;
    }

    public void setEcuCode(String ecuCode) {
        this.ecuCode = ecuCode;
    }

    /**
     * Serializable, as is Condition, so an item and its conditions can be serialized together.
     */
    public static class TestTemplateItem implements Serializable {
        public long id;
        public int sid;//模板编号
        public String testTemplate;
        public String testTemplateItemCode;
        public String creater;
        public String ctime;
        public String utime;
        public int status;
        public String parameterName;
        public String parameterValue;
        public int frequency;
        public boolean showCurve;
        public String code;
        public List<Condition> conditions;
    }

    public static class Condition implements Serializable {
        public long id;
        public String testTemplateItemCode;//参数编码
        /**
         * The limits are whole numbers, so fractional limits cannot be held in these fields.
         */
        public int minValue;//最小值
        public int maxValue;//最大值
        public int avgValue;//平均值
        public String condition;
        public String notice;
    }
}
