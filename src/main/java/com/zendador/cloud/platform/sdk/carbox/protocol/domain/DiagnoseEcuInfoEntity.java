/*
 * Holds diagnosed ECU values as public fields that Gson fills by the JSON keys in the annotations,
 * and it can also go through Java serialization. Several keys differ from the field names, such as
 * vin for vehicleIdentificationNumber, cylindernum for cylinderNumber and diagnoseId for
 * ecuDiagnoseId.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiagnoseEcuInfoEntity implements Serializable {

    @SerializedName("brand")
    public String brand;

    @SerializedName("vehicleSeries")
    public String vehicleSeries;
    @SerializedName("vehicleModel")
    public String vehicleModel;

    @SerializedName("ecuNo")
    public String ecuNo;

    @SerializedName("support")
    public String supportedFunction;
    @Deprecated
    @SerializedName("nonsupport")
    public String unsupportedFunction;

    @SerializedName("engineNameEn")
    public String engineNameEn;

    @SerializedName("dtcStyle")
    public String dtcStyle;

    /**
     * Primitive int, unlike the boxed cylinderNumber, so a missing key leaves 0 rather than null;
     * the same holds for ecuStyle.
     */
    @SerializedName("connectEngineType")
    public int connectEngineType;

    @SerializedName("ecuStyle")
    public int ecuStyle;

    @SerializedName("vin")
    public String vehicleIdentificationNumber;
    @SerializedName("ein")
    public String ein;

    @SerializedName("cylindernum")
    public Integer cylinderNumber;

    @SerializedName("needrestart")
    public String needRestartFunction;

    @SerializedName("frameCommand")
    public String frameCommand;
    @SerializedName("xsetCommand")
    public String xsetCommand;

    @SerializedName("accord")
    public String accord;

    @SerializedName("diagnoseId")
    public String ecuDiagnoseId;
}
