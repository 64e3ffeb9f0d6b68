/*
 * Singleton bridge that sends navigation requests to the router controller. Each forward method
 * picks a route string and returns the observable from RmiRouterController.forward. router() looks
 * the controller up by name through ControllerSupportWrapper on every call and caches the last
 * non-null result in Holder.controller. When the lookup yields null, it returns that cached
 * controller instead. RouterNameHelper builds the route strings, and most of them depend on the
 * client function mode from CommonUtils.
 */
package com.zendador.cloud.platform.strategy.core.bridge;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.RoutingTable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * 路由器控制桥
 */
public class RouterControllerBridge implements RoutingTable {

    //region <<<<<<<<<<<<<<<<<<<<<<<<<<<< singleton >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    // 线程安全的单例模式
    protected static class Holder {
        /**
         * Holds the last controller the lookup returned, and stays null until a lookup succeeds,
         * so router() can return null before then.
         */
        public static RmiRouterController controller;
        public static final RouterControllerBridge INSTANCE = new RouterControllerBridge();
    }
    protected RouterControllerBridge() { }
    /** 获取单例 **/
    public static RouterControllerBridge getInstance() {
        return Holder.INSTANCE;
    }
    //endregion


    //region <<<<<<<<<<<<<<<<<<<<<<<<<<<< Static >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    public static RmiRouterController router() {
        // A fresh lookup result wins and refreshes the cache, and the cached value is used only
        // when the lookup yields null.
        RmiRouterController controller = (RmiRouterController) ControllerSupportWrapper.getController("routerController");
        if (controller == null) {
            controller = Holder.controller;
        } else {
            Holder.controller = controller;
        }
        return controller;
    }
    //endregion



    //region <<<<<<<<<<<<<<<<<<<<<<<<<<<< Forward >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    /**
     * 转发预诊断菜单
     **/
    public DataModelObservable<RouterDataModel> forward_detection_menu() {
        // This uses the remote default page rather than get_detection_menu: in Vehicle mode both
        // give the same route, and in other modes this one gives the assembly diagnosis route.
        return router().forward(RouterNameHelper.get_remote_default_page());
    }

    /**
     * 转发全车检测
     **/
    public DataModelObservable<RouterDataModel> forward_detection_oneKey() {
        return router().forward(RouterNameHelper.get_detection_oneKey());
    }

    /**
     * 转发故障检测
     **/
    public DataModelObservable<RouterDataModel> forward_detection_diagnosis() {
        return router().forward(RouterNameHelper.get_detection_diagnosis());
    }

    /**
     * 转发资料检测
     **/
    public DataModelObservable<RouterDataModel> forward_detection_rewrite() {
        return router().forward(RouterNameHelper.get_detection_rewrite());
    }
    //endregion


    /**
     * 路径帮助
     **/
    public static class RouterNameHelper {

        public static String get_remote_default_page() {
            // Vehicle mode opens the vehicle menu, and every other mode, Assembly included, opens
            // the assembly diagnosis page.
            return CommonUtils.getClientMode() == ClientFunctionMode.Vehicle ?
                        "detection$menu$vehicle"
                    :   "detection$diagnosis$assembly";
        }

        public static String get_detection_menu() {
            return CommonUtils.getClientMode() == ClientFunctionMode.Vehicle ?
                        "detection$menu$vehicle"
                    :   "detection$menu$assembly";
        }

        public static String get_detection_diagnosis() {
            // This is a three-way choice: Assembly and Vehicle get suffixed routes, and any other
            // mode, null included, gets the plain route.
            ClientFunctionMode mode = CommonUtils.getClientMode();
            String diagnosisMode;
            if (mode == ClientFunctionMode.Assembly) { // 总成模式
                diagnosisMode = "detection$diagnosis$assembly";
            } else if (mode == ClientFunctionMode.Vehicle) { // 车辆模式
                diagnosisMode = "detection$diagnosis$vehicle";
            } else {
                diagnosisMode = "detection$diagnosis";
            }
            return diagnosisMode;
        }

        public static String get_detection_rewrite() {
            // Uses the same mode mapping as get_detection_diagnosis, so Vehicle, for example,
            // yields detection$rewrite$vehicle.
            ClientFunctionMode mode = CommonUtils.getClientMode();
            String rewriteMode;
            if (mode == ClientFunctionMode.Assembly) { // 总成模式
                rewriteMode = "detection$rewrite$assembly";
            } else if (mode == ClientFunctionMode.Vehicle) { // 车辆模式
                rewriteMode = "detection$rewrite$vehicle";
            } else {
                rewriteMode = "detection$rewrite";
            }
            return rewriteMode;
        }

        public static String get_detection_oneKey() {
            // The only route here that does not depend on client mode.
            return "detection$one_key";
        }

    }
}
