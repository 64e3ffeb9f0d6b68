/*
 * A fault code record that adds to the common fields its content, description, reason and result
 * text, its state, class and counts as boxed Integers, spn and fmi as text, and the ECU code,
 * model and part number it belongs to.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;

/**
 * A fault code the ECU reports.
 */
public class DtcInfoEntity extends BaseProtocolEntity {

    public String id;

    public Integer style;

    public String content;

    public String description;

    public String reason;

    public String result;

    public Integer state;

    public String check;

    public Integer dtcClass;

    public String fmi;

    public String spn;

    public String ecuCode;

    public String ecuModel;

    public String partNumber;

    public String vehicleConfig;

    public Integer assemblyStyle;

    public Integer dtcNum;

    public Integer dtcflag;

    public Integer occurrenceCount;
}
