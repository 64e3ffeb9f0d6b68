/*
 * Copies values between DiagnoseEcuInfoCompat and DeviceInfoEntity field by field, in either
 * direction, returning null for null input. ecuStyle and connectEngineType are Integer on the
 * compat side and text on the device side, so one direction parses them and the other turns them
 * into strings. Neither direction carries sid, ecuCode, diagnoseId, needRestartFunction,
 * hardwareVersion or hardOwner, so a round trip drops them.
 */
package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

public class DiagnoseEcuInfoCompatConverter {

    public static DiagnoseEcuInfoCompat convertToDiagnoseEcuInfo(DeviceInfoEntity deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }

        // A fresh record starts with every field null, so anything not set below, or whose parse
        // fails, stays null.
        DiagnoseEcuInfoCompat ecuInfo = new DiagnoseEcuInfoCompat()
                .setVehicleBrand(deviceInfo.getVehicleBrand())
                .setVehicleSeries(deviceInfo.getVehicleSeries())
                .setVehicleModel(deviceInfo.getVehicleModel())
                .setVehicleConfig(deviceInfo.getVehicleConfig())
                .setAssemblyStyle(deviceInfo.getAssemblyStyle())

                .setEcuName(deviceInfo.getEcuName())
                .setEcuSeries(deviceInfo.getEcuSeries())
                .setEcuModel(deviceInfo.getEcuModel());

        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text; the
        // catch swallows it and leaves ecuStyle null. For example "3" gives 3, while "null", which
        // convertToDeviceInfo writes for a missing style, gives null again.
        try {
            ecuInfo.setEcuStyle(Integer.parseInt(deviceInfo.getEcuStyle()));
        } catch (Exception ex) {
        }
        ecuInfo.setBarcode(deviceInfo.getBarcode())
                .setEin(deviceInfo.getEin())
                .setVin(deviceInfo.getVin()) // 车辆VIN码
                .setAccord(deviceInfo.getAccord())
                .setHardwareUserNumber(deviceInfo.getHardUser())
                .setHardwareSeriesNumber(deviceInfo.getHardSn()); // 诊断硬件序列号

        try {
            // Same parse-or-leave-null handling as ecuStyle: "2" gives 2, but " 2" with a leading
            // space fails the parse, since parseInt does not trim, and leaves connectEngineType
            // null.
            ecuInfo.setConnectEngineType(Integer.parseInt(deviceInfo.getConnectEngineType()));
        } catch (Exception ex) {
        }

        ecuInfo.setSupportedFunction(deviceInfo.getSupport()) // 支持的功能
                .setUnsupportedFunction(deviceInfo.getNonsupport()) // 不支持的功能
                .setEcuNo(deviceInfo.getEcuNo())

                .setDtcStyle(deviceInfo.getDtcStyle()) // 故障码风格
                .setFrameCommand(deviceInfo.getFrameCommand())
                .setXsetCommand(deviceInfo.getXsetCommand()).setParaCommand(deviceInfo.getParaCommand())

                .setCylinderNumber(deviceInfo.getCylinderNumber()) // 气缸数量
                .setProtocol(deviceInfo.getProtocol()) // 协议
                .setDischargeLevel(deviceInfo.getDischargeLevel()) // 排放等级

                .setHardWiFi(deviceInfo.getHardWiFi())

                .setEcuHardware(deviceInfo.getEcuHardware()) // ECU硬件信息
                .setCanResistance(deviceInfo.getCanResistance()) // Can阻值
                .setAssemblyBrandCode(deviceInfo.getAssemblyBrandCode())
                .setAssemblyBrandName(deviceInfo.getAssemblyBrandName())
                .setAssemblySeries(deviceInfo.getAssemblySeries())
                .setAssemblySeriesCode(deviceInfo.getAssemblySeriesCode())
                .setAssemblyModel(deviceInfo.getAssemblyModel())
                .setAssemblyModelCode(deviceInfo.getAssemblyModelCode())
                .setAssemblyType(deviceInfo.getAssemblyType())
                .setAssemblyTypeName(deviceInfo.getAssemblyTypeName());

        return ecuInfo;
    }

    public static DeviceInfoEntity convertToDeviceInfo(DiagnoseEcuInfoCompat ecuInfo) {
        if (ecuInfo == null) {
            return null;
        }

        DeviceInfoEntity deviceInfo = new DeviceInfoEntity()
                .setVehicleBrand(ecuInfo.getVehicleBrand())
                .setVehicleSeries(ecuInfo.getVehicleSeries())
                .setVehicleModel(ecuInfo.getVehicleModel())
                .setVehicleConfig(ecuInfo.getVehicleConfig())
                .setAssemblyStyle(ecuInfo.getAssemblyStyle())
                .setProtocol(ecuInfo.getProtocol());

        deviceInfo.setEcuName(ecuInfo.getEcuName())
                .setEcuNo(ecuInfo.getEcuNo())
                .setEcuSeries(ecuInfo.getEcuSeries())
                .setEcuModel(ecuInfo.getEcuModel())
                .setEcuStyle(String.valueOf(ecuInfo.getEcuStyle()))
                .setConnectEngineType(String.valueOf(ecuInfo.getConnectEngineType()))
                .setConnectEngineName(ecuInfo.getEcuName())
                .setSupport(ecuInfo.getSupportedFunction()) // 支持的功能
                .setNonsupport(ecuInfo.getUnsupportedFunction()); // 不支持的功能

        // busType has no counterpart in the compat record and is set to null explicitly.
        deviceInfo.setBusType(null)
                .setBarcode(ecuInfo.getBarcode())
                .setAccord(ecuInfo.getAccord())
                .setEin(ecuInfo.getEin())
                .setVin(ecuInfo.getVin()) // 车辆VIN码
                .setHardUser(ecuInfo.getHardwareUserNumber())
                .setHardSn(ecuInfo.getHardwareSeriesNumber()); // 诊断硬件序列号

        deviceInfo.setDtcStyle(ecuInfo.getDtcStyle())
                .setFrameCommand(ecuInfo.getFrameCommand())
                .setXsetCommand(ecuInfo.getXsetCommand())
                .setParaCommand(ecuInfo.getParaCommand());
        // The nested ECU and vehicle info lists are set to null, so the result carries only the
        // flat values.
        deviceInfo.setEcuInfos(null)
                .setVehicleInfos(null)
                .setCylinderNumber(ecuInfo.getCylinderNumber()) // 气缸数量
                .setDischargeLevel(ecuInfo.getDischargeLevel()); // 排放等级

        deviceInfo.setHardWiFi(ecuInfo.getHardWiFi())
                .setEcuHardware(ecuInfo.getEcuHardware())
                .setCanResistance(ecuInfo.getCanResistance())
                .setAssemblyBrandCode(ecuInfo.getAssemblyBrandCode())
                .setAssemblyBrandName(ecuInfo.getAssemblyBrandName())
                .setAssemblySeries(ecuInfo.getAssemblySeries())
                .setAssemblySeriesCode(ecuInfo.getAssemblySeriesCode())
                .setAssemblyModel(ecuInfo.getAssemblyModel())
                .setAssemblyModelCode(ecuInfo.getAssemblyModelCode())
                .setAssemblyType(ecuInfo.getAssemblyType())
                .setAssemblyTypeName(ecuInfo.getAssemblyTypeName());

        return deviceInfo;
    }
}
