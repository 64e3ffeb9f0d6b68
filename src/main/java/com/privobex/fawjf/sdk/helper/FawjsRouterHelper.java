/*
 * Sets up which activity each route name opens and which controller implementation serves each
 * controller key. Both choices depend on the client type from BoxClientConfig and on the connected
 * box type. changeRouter registers route initializers with Router and controller loaders with
 * ControllerSupportWrapper in a fixed order: the core set first, then either the technician set
 * (plus a VHG set for VHG boxes) or the expert set, then the shared sets and the client routes.
 * changeDtcRouter separately keeps one initializer whose remote flag picks the screen for the yq
 * dtc item route.
 */
package com.privobex.fawjf.sdk.helper;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.evvania.router.ids.IdsRouterInitializer;
import com.evvania.router.sdk.SdkRouterInitializer;
import com.evvania.router.strategyauxiliarydiagnosis.StrategyAuxiliaryDiagnosisRouterInitializer;
import com.evvania.router.strategycore.StrategyCoreRouterInitializer;
import com.evvania.router.strategytechnician.StrategyTechnicianRouterInitializer;
import com.evvania.router.vhgtechnician.VHGTechnicianRouterInitializer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcItemActivity;
import com.zendador.sdk.knife.loader.Knife$$Ids$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$Sdk$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyAuxiliaryDiagnosis$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyCore$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyExpert$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$StrategyTechnician$$ControllerLoader;
import com.zendador.sdk.knife.loader.Knife$$VHGTechnician$$ControllerLoader;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.framework.controller.basic.ExpertBasicInfoControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.basic.TechnicianBasicInfoControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.basic.VHGBasicInfoControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.ExpertCarBatteryParamControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.ExpertCarBoxControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.ExpertDetectionPageMenuControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.ExpertOneKeyDiagnoseControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.ExpertUserInfoControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.TechnicianCarBatteryParamControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.TechnicianCarBoxControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.TechnicianDetectionPageMenuControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.TechnicianDpfControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.TechnicianDtcInfoControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.TechnicianObdInfoBaseControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.TechnicianObdInfoDtcControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.TechnicianOneKeyDiagnoseControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.TechnicianRemoteControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.TechnicianUserInfoControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.VHGCarBatteryParamControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.VHGCarBoxControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.VHGDynamicTestControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.VHGObdInfoControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.VHGOneKeyDiagnoseControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.impl.YQCanBusControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.ini.ExpertSpeedArgsControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.ini.TechnicianIniInfoControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.ini.TechnicianSpeedArgsControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.ini.VHGIniInfoControllerImpl;
import com.privobex.fawjf.sdk.framework.controller.ini.VHGSpeedArgsControllerImpl;
import com.privobex.fawjf.sdk.ui.activities.YQAuxDiagnosisActivity;
import com.privobex.fawjf.sdk.ui.activities.YqDtcItemActivity;
import com.privobex.fawjf.sdk.ui.activities.basic.BasicInfoActivity;
import com.privobex.fawjf.sdk.ui.activities.basic.VhgBasicInfoActivity;
import com.privobex.fawjf.sdk.ui.activities.ini.SpeedArgsActivity;
import com.privobex.fawjf.sdk.ui.activities.ini.VhgSpeedArgsActivity;
import com.privobex.fawjf.sdk.ui.activities.obd.ObdInfoActivity;
import com.privobex.fawjf.sdk.ui.activities.obd.VhgObdInfoActivity;
import com.privobex.fawjf.sdk.ui.activities.test.ParameterTestActivity;
import com.privobex.fawjf.sdk.ui.activities.test.VhgParameterTestActivity;
import com.privobex.ids.configuration.BoxDeviceType;
import com.privobex.ids.helper.RouterHelper;

import java.util.Map;

public final class FawjsRouterHelper implements RouterHelper {

    /**
     * Returns the holder's instance; the JVM creates it when Inner is first loaded, which is on
     * the first call, and class initialization makes that creation happen once even across
     * threads.
     */
    public static FawjsRouterHelper getInstance() {
        return FawjsRouterHelper.Inner.INSTANCE;
    }

    /**
     * Stays null until the first changeDtcRouter call, which creates it; later calls reuse this
     * object and only change its remote flag.
     */
    protected RemoteDtcRouterInitializer dtcInitializer;

    /**
     * Reads the client type from BoxClientConfig at call time, so that must be set before this
     * runs. For example, a technician client with a VHG box ends with the core, technician,
     * auxiliary diagnosis, VHG technician, Ids, Sdk and client route initializers registered.
     */
    @Override
    public void changeRouter(BoxDeviceType boxDeviceType) {
        Router.register(new StrategyCoreRouterInitializer());
        ControllerSupportWrapper.register(Knife$$StrategyCore$$ControllerLoader.class);
        // Only the Technician client type gets the technician and auxiliary diagnosis modules;
        // every other client type, including null, falls to the expert branch.
        if (BoxClientConfig.getInstance().getClientType() == ClientType.Technician) {
            Router.register(new StrategyTechnicianRouterInitializer());
            ControllerSupportWrapper.register(Knife$$StrategyTechnician$$ControllerLoader.class);
            Router.register(new StrategyAuxiliaryDiagnosisRouterInitializer());
            ControllerSupportWrapper.register(Knife$$StrategyAuxiliaryDiagnosis$$ControllerLoader.class);
            // The hand-written technician loader comes right after the generated ones. For a VHG
            // box, VhgControllerLoader follows it with several of the same keys, so which
            // implementation a key resolves to depends on this order and on how
            // ControllerSupportWrapper treats repeated keys.
            ControllerSupportWrapper.register(FawjsRouterHelper.TechnicianControllerLoader.class);
            // The box type changes controller loading only on this technician path: an expert
            // client with a VHG box gets no VHG controllers, though ClientRouterInitializer still
            // picks the VHG screens for it.
            if (boxDeviceType == BoxDeviceType.VHG) {
                Router.register(new VHGTechnicianRouterInitializer());
                ControllerSupportWrapper.register(Knife$$VHGTechnician$$ControllerLoader.class);
                ControllerSupportWrapper.register(VhgControllerLoader.class);
            }
        } else {
            // Expert clients get no extra route initializer here, only the generated expert loader
            // followed by ExpertControllerLoader.
            ControllerSupportWrapper.register(Knife$$StrategyExpert$$ControllerLoader.class);
            ControllerSupportWrapper.register(ExpertControllerLoader.class);
        }

        // These initializers and the two loaders below are registered for every client type; a new
        // ClientRouterInitializer carrying the given box type is built on each call and registered
        // after the module initializers.
        Router.register(new IdsRouterInitializer());
        Router.register(new SdkRouterInitializer());
        Router.register(new ClientRouterInitializer(boxDeviceType));

        ControllerSupportWrapper.register(Knife$$Ids$$ControllerLoader.class);
        ControllerSupportWrapper.register(Knife$$Sdk$$ControllerLoader.class);
    }

    /**
     * 切换远程诊断路由器
     * @param isRemoteMode 是否远程诊断
     */
    public void changeDtcRouter(boolean isRemoteMode) {
        if (dtcInitializer == null) {
            dtcInitializer = new RemoteDtcRouterInitializer(isRemoteMode);
        } else {
            dtcInitializer.setRemoteMode(isRemoteMode);
        }
        // Registered again on every call, even when only the flag changed, so Router is handed the
        // same instance whose init reads the current flag.
        Router.register(dtcInitializer);
    }

    /**
     * Protected, so code outside this package can't create instances; Inner creates the one used
     * through getInstance.
     */
    protected FawjsRouterHelper() {
        /* cannot be instantiate */
    }

    protected static class Inner {
        protected final static FawjsRouterHelper INSTANCE = new FawjsRouterHelper();
    }

    /**
     * Puts only the route diagnosis$yq_dtc_item into the map, choosing one of two activities by a
     * flag that can change after construction; no other route is touched.
     */
    public static final class RemoteDtcRouterInitializer implements RouterInitializer {
        private boolean isRemoteMode;

        public RemoteDtcRouterInitializer(boolean isRemoteMode) {
            this.isRemoteMode = isRemoteMode;
        }

        public  void setRemoteMode(boolean remoteMode) {
            isRemoteMode = remoteMode;
        }

        @Override
        public void init(Map<String, Class<? extends Activity>> routers) {
            // A null map is ignored, making init a no-op instead of failing.
            if (routers == null) {
                return;
            }

            // For example, changeDtcRouter(true) followed by init stores YqDtcItemActivity under
            // the key; false stores YQAuxDiagnosisActivity.
            if (isRemoteMode) {
                routers.put("diagnosis$yq_dtc_item", YqDtcItemActivity.class);
            } else {
                routers.put("diagnosis$yq_dtc_item", YQAuxDiagnosisActivity.class);
            }

        }
    }

    /**
     * Binds four shared route names to VHG or default activities, and for any other box the INI
     * screen to the VCI's. The dtc item route is always the default screen.
     */
    private final static class ClientRouterInitializer implements RouterInitializer {

        /**
         * Set only in the constructor; a null value takes the non-VHG branch in init.
         */
        BoxDeviceType boxDeviceType;

        public ClientRouterInitializer(BoxDeviceType boxDeviceType) {
            this.boxDeviceType = boxDeviceType;
        }

        @Override
        public void init(Map<String, Class<? extends Activity>> routers) {
            if (routers == null) {
                return;
            }
            if (boxDeviceType == BoxDeviceType.VHG) {
                routers.put("detection$obd_info", VhgObdInfoActivity.class);
                routers.put("diagnosis$speed_args", VhgSpeedArgsActivity.class);
                routers.put("detection$diagnosis$basic_info", VhgBasicInfoActivity.class);
                routers.put("detection$diagnosis$parameter_test", VhgParameterTestActivity.class);
            } else {
                routers.put("detection$obd_info", ObdInfoActivity.class);
                routers.put("diagnosis$speed_args", SpeedArgsActivity.class);
                routers.put("detection$diagnosis$basic_info", BasicInfoActivity.class);
                routers.put("detection$diagnosis$parameter_test", ParameterTestActivity.class);
                // a VCI box's INI screen, whose writes are synced to the consumer loan (vci/loan/sync)
                routers.put("detection$diagnosis$ini_info", com.privobex.fawjf.ids.ui.activities.VCIDefaultIniInfoActivity.class);
            }
            routers.put("detection$diagnosis$dtc_item", DefaultDtcItemActivity.class);
        }
    }

    /**
     * Registered only for technician clients on a VHG box, after TechnicianControllerLoader. Of
     * its eight keys, six share names with that loader, and only dynamicTestController and
     * obdInfoController are unique to it.
     */
    public static final class VhgControllerLoader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            // A null options object does nothing; otherwise every loadInto call builds fresh
            // implementation objects for its keys.
            if (options == null) {
                return;
            }
            options.addSupport("carBatteryParamController", new VHGCarBatteryParamControllerImpl());
            options.addSupport("oneKeyDiagnoseController", new VHGOneKeyDiagnoseControllerImpl());
            options.addSupport("dynamicTestController", new VHGDynamicTestControllerImpl());
            options.addSupport("obdInfoController", new VHGObdInfoControllerImpl());
            options.addSupport("speedArgsController", new VHGSpeedArgsControllerImpl());
            options.addSupport("productBasicInfoController", new VHGBasicInfoControllerImpl());
            options.addSupport("iniInfoController", new VHGIniInfoControllerImpl());
            options.addSupport("carBoxController", new VHGCarBoxControllerImpl());
        }
    }

    /**
     * Registered for every client type other than Technician. All seven of its key names also
     * appear in TechnicianControllerLoader, but the two sit on opposite branches of changeRouter,
     * so only one is registered per call.
     */
    public static final class ExpertControllerLoader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            if (options == null) {
                return;
            }
            options.addSupport("menuController", new ExpertDetectionPageMenuControllerImpl());

            options.addSupport("carBatteryParamController", new ExpertCarBatteryParamControllerImpl());
            options.addSupport("oneKeyDiagnoseController", new ExpertOneKeyDiagnoseControllerImpl());
            options.addSupport("speedArgsController", new ExpertSpeedArgsControllerImpl());
            options.addSupport("loginController", new ExpertUserInfoControllerImpl());
            options.addSupport("productBasicInfoController", new ExpertBasicInfoControllerImpl());
            options.addSupport("carBoxController", new ExpertCarBoxControllerImpl());
        }
    }

    /**
     * Registered for every Technician client. Its fourteen keys are the widest set and include the
     * remote, dtc, dpf and CAN bus controllers, which neither other loader provides.
     */
    public static final class TechnicianControllerLoader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            if (options == null) {
                return;
            }
            options.addSupport("menuController", new TechnicianDetectionPageMenuControllerImpl());

            options.addSupport("obdInfoBaseController", new TechnicianObdInfoBaseControllerImpl());
            options.addSupport("obdInfoDtcController", new TechnicianObdInfoDtcControllerImpl());
            options.addSupport("carBatteryParamController", new TechnicianCarBatteryParamControllerImpl());
            options.addSupport("oneKeyDiagnoseController", new TechnicianOneKeyDiagnoseControllerImpl());
            options.addSupport("speedArgsController", new TechnicianSpeedArgsControllerImpl());
            options.addSupport("loginController", new TechnicianUserInfoControllerImpl());
            options.addSupport("productBasicInfoController", new TechnicianBasicInfoControllerImpl());
            options.addSupport("iniInfoController", new TechnicianIniInfoControllerImpl());
            options.addSupport("carBoxController", new TechnicianCarBoxControllerImpl());
            options.addSupport("remoteController", new TechnicianRemoteControllerImpl());
            options.addSupport("dtcController", new TechnicianDtcInfoControllerImpl());
            options.addSupport("dpfController", new TechnicianDpfControllerImpl());
            options.addSupport("canBusController", new YQCanBusControllerImpl());
        }
    }
}
