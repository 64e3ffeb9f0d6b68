/*
 * Serializable holder for a single count of warning cars, with a toString that quotes the value.
 */
package com.sytevel.model.warn;

import java.io.Serializable;

public class WarningCar implements Serializable{
    private static final long serialVersionUID = -1L;
    /**
     * Stored as text, so no number parsing or range check happens here.
     */
    private String warningCarCnt;

    public String getWarningCarCnt() {
        return warningCarCnt;
    }

    public void setWarningCarCnt(String warningCarCnt) {
        this.warningCarCnt = warningCarCnt;
    }

    @Override
    public String toString() {
        return "WarningCar{" +
                "warningCarCnt='" + warningCarCnt + '\'' +
                '}';
    }
}
