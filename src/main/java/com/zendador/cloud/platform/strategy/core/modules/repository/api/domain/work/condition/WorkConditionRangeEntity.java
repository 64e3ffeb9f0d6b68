package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition;

import android.graphics.Color;

import java.io.Serializable;

/**
 * The normal range of one parameter (sid) under a working condition; mark is the note the server
 * gives with it.
 */
public class WorkConditionRangeEntity implements Serializable {
    private static final int LOW_COLOR = Color.parseColor("#2196F3");
    private static final int NORMAL_COLOR = Color.parseColor("#4CAF50");
    private static final int HIGH_COLOR = Color.parseColor("#F44336");

    private Integer sid;
    private String mark;
    private Double min;
    private Double max;

    public Integer getSid() {
        return sid;
    }

    public String getMark() {
        return mark;
    }

    /**
     * The extent of the value: 偏低 below min, 偏高 above max, else 正常. Null when the value is not
     * a number or the range has no bounds.
     */
    public ExtentEntity getExtentValue(String value) {
        if (value == null || (min == null && max == null)) {
            return null;
        }
        double number;
        try {
            number = Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (min != null && number < min) {
            return new ExtentEntity("偏低", LOW_COLOR);
        }
        if (max != null && number > max) {
            return new ExtentEntity("偏高", HIGH_COLOR);
        }
        return new ExtentEntity("正常", NORMAL_COLOR);
    }
}
