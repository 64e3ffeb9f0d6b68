package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * The JSON files that the box library writes into the car box directory, one per kind of result
 * (named like frameinfo.json, which the OBD info screens also read directly).
 */
public enum JsonFileType {
    NONE(""),
    BasicInfo("basicinfo.json"),
    BoxInfo("boxinfo.json"),
    CalibrationInfo("calibrationinfo.json"),
    ChannelInfo("channelinfo.json"),
    CodeInfo("codeinfo.json"),
    DbcInfo("dbcinfo.json"),
    DtcInfo("dtcinfo.json"),
    DynamicSetTestInfo("dynamicsettestinfo.json"),
    DynamicTestInfo("dynamictestinfo.json"),
    EcuInfo("ecuinfo.json"),
    FrameInfo("frameinfo.json"),
    IniInfo("iniinfo.json"),
    MemoryInfo("memoryinfo.json"),
    NotificationInfo("notificationinfo.json"),
    ParameterInfo("parameterinfo.json"),
    ReadInfo("readinfo.json"),
    VehicleInfo("vehicleinfo.json"),
    WriteInfo("writeinfo.json"),
    ;

    private final String fileName;

    JsonFileType(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
