/*
 * Plain data holder for one dynamic test: public fields carry its descriptive texts and status
 * plus the DynamicParameterInfoEntity list it is set with; with no methods, callers read and write
 * the fields directly.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.BaseProtocolEntity;
import java.util.List;

/**
 * A dynamic (actuator) test the ECU offers.
 */
public class DynamicInfoEntity extends BaseProtocolEntity {

    public Integer style;

    public String classify;

    public String modeCode;

    public String model;

    public String testPurpose;

    public String testConditions;

    public String testProcedures;

    public String status;

    public List<DynamicParameterInfoEntity> dynamicParameterInfos;

    public String monitorParameterSids;

    public String selectMonitorParameterSids;
}
