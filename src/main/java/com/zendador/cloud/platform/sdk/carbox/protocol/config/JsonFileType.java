package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * The JSON files that the box library writes into the car box directory, one per kind of result.
 */
public enum JsonFileType {
    NONE(""),
    BasicInfo("BasicInfo.json"),
    BoxInfo("BoxInfo.json"),
    CalibrationInfo("CalibrationInfo.json"),
    ChannelInfo("ChannelInfo.json"),
    CodeInfo("CodeInfo.json"),
    DbcInfo("DbcInfo.json"),
    DtcInfo("DtcInfo.json"),
    DynamicSetTestInfo("DynamicSetTestInfo.json"),
    DynamicTestInfo("DynamicTestInfo.json"),
    EcuInfo("EcuInfo.json"),
    FrameInfo("FrameInfo.json"),
    IniInfo("IniInfo.json"),
    MemoryInfo("MemoryInfo.json"),
    NotificationInfo("NotificationInfo.json"),
    ParameterInfo("ParameterInfo.json"),
    ReadInfo("ReadInfo.json"),
    VehicleInfo("VehicleInfo.json"),
    WriteInfo("WriteInfo.json"),
    ;

    private final String fileName;

    JsonFileType(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
