/*
 * Stores one named IUPR group and turns a numerator and denominator into a percentage string with
 * one decimal place. It keeps both counts and the resulting text for the getters.
 */
package com.zendador.cloud.platform.strategy.core.domain.obdInfo;

import java.text.DecimalFormat;

public class OBDStreamIUPRGroupFormData extends ValueFormData {

    private int numerator; // 分子
    private int denominator; // 分母

    private String iuprValue;

    public OBDStreamIUPRGroupFormData(String groupName) {
        setName(groupName);
    }

    public int getNumerator() {
        return numerator;
    }

    public int getDenominator() {
        return denominator;
    }

    public String getIUPRValue() {
        return iuprValue;
    }

    public String calculateIUPRValue(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
        if (numerator == 0 || denominator == 0) {
            this.iuprValue = "0.0 %";
            return this.iuprValue;
        }

        // Example: 3 and 8 give 37.5, printed as "37.5 %". The ".0" pattern sets no minimum
        // integer digits, so 1 and 200 give ".5 %".
        float value = (float) numerator / (float) denominator * 100f;
        DecimalFormat df = new DecimalFormat(".0");
        this.iuprValue = df.format(value) + " %";
        return this.iuprValue;
    }
}
