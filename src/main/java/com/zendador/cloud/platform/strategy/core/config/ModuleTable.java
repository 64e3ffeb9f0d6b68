/*
 * Declares the module path strings, all but two under the "rxd/" prefix, grouped into nested
 * interfaces that each carry a ModuleEntity name. Each constant is tagged with ModuleAttributes
 * giving its position index within the group, whether it supports remote and local use, and the
 * ECU connect mode it needs. The paths are plain compile-time strings, and each nested group
 * spells out its own segment rather than reusing its NAME.
 */
package com.zendador.cloud.platform.strategy.core.config;

import com.zendador.cloud.platform.strategy.core.annotation.ModuleAttributes;
import com.zendador.cloud.platform.strategy.core.annotation.ModuleEntity;

/**
 * The entity name "rxd" matches the RXD prefix that every nested path starts with.
 */
@ModuleEntity(name = "rxd")
public interface ModuleTable {

    /**
     * Interface fields are implicitly public static final, so this prefix is a compile-time
     * constant folded into each concatenated path.
     */
    final String RXD = "rxd/";

    /**
     * ABOUT and REPOSITORY carry no "rxd/" prefix and set only supportLocal, so their other
     * attributes take the annotation's defaults.
     */
    @ModuleAttributes(supportLocal = true)
    String ABOUT = "about";

    @ModuleAttributes(supportLocal = true)
    String REPOSITORY = "repository";

    @ModuleEntity(name = "rewrite")
    interface Rewrite {

        /**
         * NAME evaluates to "rxd/rewrite/", while the paths below repeat "rewrite/" literally, so
         * renaming the segment means editing NAME and every path together.
         */
        final String NAME = RXD + "rewrite/";

        @ModuleAttributes(index = 0, supportRemote = false, supportLocal = true, supportEcuConnectMode = EcuConnectMode.REWRITE)
        String EOL_APPLY_REWRITE = RXD + "rewrite/eolApplyRewrite";

        @ModuleAttributes(index = 1, supportRemote = false, supportLocal = true, supportEcuConnectMode = EcuConnectMode.REWRITE)
        String EOL_OFFLINE_REWRITE = RXD + "rewrite/eolOfflineRewrite";

        /**
         * Unlike the other two rewrite entries, this one is remote-only, with supportRemote true
         * and supportLocal false.
         */
        @ModuleAttributes(index = 2, supportRemote = true, supportLocal = false, supportEcuConnectMode = EcuConnectMode.REWRITE)
        String EOL_REMOTE_REWRITE = RXD + "rewrite/eolRemoteRewrite";
    }


    @ModuleEntity(name = "diagnosis")
    interface Diagnosis {

        /**
         * Diagnosis indexes run from 0 to 8 without gaps, in declaration order.
         */
        final String NAME = RXD + "diagnosis/";

        @ModuleAttributes(index = 0, supportRemote = true, supportLocal = true, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS)
        String BASIC_INFO = RXD + "diagnosis/basicInfo";

        @ModuleAttributes(index = 1, supportRemote = true, supportLocal = true, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS)
        String INI_INFO = RXD + "diagnosis/iniInfo";

        @ModuleAttributes(index = 2, supportRemote = true, supportLocal = true, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS)
        String DTC_INFO = RXD + "diagnosis/dtcInfo";

        @ModuleAttributes(index = 3, supportRemote = true, supportLocal = true, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS)
        String CAN_BUS = RXD + "diagnosis/canBus";

        @ModuleAttributes(index = 4, supportRemote = true, supportLocal = true, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS)
        String PARAMETER_TEST = RXD + "diagnosis/parameterTest";

        @ModuleAttributes(index = 5, supportRemote = true, supportLocal = true, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS)
        String DYNAMIC_TEST = RXD + "diagnosis/dynamicTest";

        @ModuleAttributes(index = 6, supportRemote = true, supportLocal = true, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS)
        String CODE_INFO = RXD + "diagnosis/codeInfo";

        /**
         * DPF is local-only, and HISTORY_DATA below supports neither remote nor local use, while
         * the other entries in this group support both.
         */
        @ModuleAttributes(index = 7, supportRemote = false, supportLocal = true, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS)
        String DPF = RXD + "diagnosis/dpf";

        @ModuleAttributes(index = 8, supportRemote = false, supportLocal = false, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS)
        String HISTORY_DATA = RXD + "diagnosis/historyData";
    }


    @ModuleEntity(name = "vehicleNavPage")
    interface VehicleNavPage {

        final String NAME = RXD + "vehicleNavPage/";

        /**
         * The constant name ECU_TEST differs from its path segment, and its value is
         * "rxd/vehicleNavPage/diagnosis".
         */
        @ModuleAttributes(index = 0, supportRemote = true, supportLocal = true, supportEcuConnectMode = EcuConnectMode.DIAGNOSIS)
        String ECU_TEST = RXD + "vehicleNavPage/diagnosis";

        /**
         * The entries at indexes 1 to 4 all need REWRITE mode and support both remote and local
         * use.
         */
        @ModuleAttributes(index = 1, supportRemote = true, supportLocal = true, supportEcuConnectMode = EcuConnectMode.REWRITE)
        String REWRITE = RXD + "vehicleNavPage/rewrite";

        @ModuleAttributes(index = 2, supportRemote = true, supportLocal = true, supportEcuConnectMode = EcuConnectMode.REWRITE)
        String REMOTE = RXD + "vehicleNavPage/remote";

        @ModuleAttributes(index = 3, supportRemote = true, supportLocal = true, supportEcuConnectMode = EcuConnectMode.REWRITE)
        String OBD_ANNUAL_SURVEY = RXD + "vehicleNavPage/obdAnnualSurvey";

        @ModuleAttributes(index = 4, supportRemote = true, supportLocal = true, supportEcuConnectMode = EcuConnectMode.REWRITE)
        String OBD_INFO = RXD + "vehicleNavPage/obdInfo";

        /**
         * Indexes 5 to 7 need no ECU connection, and both remote and local support are off.
         */
        @ModuleAttributes(index = 5, supportRemote = false, supportLocal = false, supportEcuConnectMode = EcuConnectMode.NOT_CONNECT)
        String AUXILIARY_DIAGNOSIS = RXD + "vehicleNavPage/auxiliaryDiagnosis";

        @ModuleAttributes(index = 6, supportRemote = false, supportLocal = false, supportEcuConnectMode = EcuConnectMode.NOT_CONNECT)
        String AUX_CLOUD_DIAGNOSTS = RXD + "vehicleNavPage/auxCloudDiagnosis";

        @ModuleAttributes(index = 7, supportRemote = false, supportLocal = false, supportEcuConnectMode = EcuConnectMode.NOT_CONNECT)
        String INTELLIGENT_INSPECTION = RXD + "vehicleNavPage/intelligentInspection";
    }

}
