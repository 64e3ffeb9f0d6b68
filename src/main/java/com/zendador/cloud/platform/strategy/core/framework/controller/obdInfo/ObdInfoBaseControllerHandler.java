/*
 * Names the remote operations of the controller called "obdInfoBaseController" and lets listeners
 * subscribe to them. Each nested method class passes that controller name, an operation name and
 * an optional payload to BaseControllerMethod. Each static register method hands a listener to
 * MessageHandler under the same pair of strings. There are ten operations, each with one class and
 * one register method. The two strings are written out separately in each class and in its
 * register method, so renaming an operation means editing both places.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnChangeFilterSelectStateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnCleanOrResetListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnCloseFilterMenuListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadBaseDataListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnOpenFilterMenuListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetClassifyListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetFilterParamListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetLoopListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetReadMethodListener;

public class ObdInfoBaseControllerHandler {

    /**
     * Classes nested in an interface are implicitly public and static. Callers create them as
     * ObdInfoBaseControllerHandler.Methods.ReadMethod without an outer instance.
     */
    public interface Methods {

        class LoadDataMethod extends BaseControllerMethod {

            /**
             * The no-argument form sends loadData with no payload; the other form attaches a
             * DefaultOBDInfoBaseDataModel.
             */
            public LoadDataMethod() {
                super("obdInfoBaseController", "loadData");
            }

            public LoadDataMethod(DefaultOBDInfoBaseDataModel dataModel) {
                super("obdInfoBaseController", "loadData", dataModel);

            }
        }

        class ReadMethod extends BaseControllerMethod {

            public ReadMethod(DefaultOBDInfoBaseDataModel dataModel) {
                super("obdInfoBaseController", "read", dataModel);

            }
        }


        class CleanOrResetMethod extends BaseControllerMethod {

            public CleanOrResetMethod() {
                super("obdInfoBaseController", "cleanOrReset");
            }

            /**
             * cleanOrReset accepts any DataModel rather than only the base OBD model, so other
             * model types can be passed as its payload.
             */
            public CleanOrResetMethod(DataModel dataModel) {
                super("obdInfoBaseController", "cleanOrReset", dataModel);

            }
        }


        /**
         * The filter-menu and selection-state operations carry plain data objects
         * (OBDInfoMsg.ParamData, ValueFormData) instead of a data model.
         */
        class CloseFilterMenuMethod extends BaseControllerMethod {

            public CloseFilterMenuMethod( OBDInfoMsg.ParamData data) {
                super("obdInfoBaseController", "closeFilterMenu",data);

            }
        }



        class SetFilterParamListMethod extends BaseControllerMethod {

            public SetFilterParamListMethod(DefaultOBDInfoBaseDataModel dataModel) {
                super("obdInfoBaseController", "setFilterParamList",dataModel);

            }
        }

        class ChangeFilterSelectStateMethod extends BaseControllerMethod {

            public ChangeFilterSelectStateMethod( ValueFormData data) {
                super("obdInfoBaseController", "changeFilterSelectState",data);

            }
        }


        class OpenFilterMenuMethod extends BaseControllerMethod {

            public OpenFilterMenuMethod( OBDInfoMsg.ParamData data) {
                super("obdInfoBaseController", "openFilterMenu",data);

            }
        }




        class SetLoopMethod extends BaseControllerMethod {

            public SetLoopMethod(DefaultOBDInfoBaseDataModel dataModel) {
                super("obdInfoBaseController", "setLoop",dataModel);

            }
        }


        class SetReadMethodMethod extends BaseControllerMethod {

            /**
             * Carries an OBDInfoMsg.ReadMethod payload under the operation name setReadMethod.
             */
            public SetReadMethodMethod( OBDInfoMsg.ReadMethod data) {
                super("obdInfoBaseController", "setReadMethod",data);

            }
        }



        class SetClassifyMethod extends BaseControllerMethod {

            public SetClassifyMethod( OBDInfoMsg.Classify data) {
                super("obdInfoBaseController", "setClassify",data);

            }
        }



    }


    /**
     * OnSetClassifyListener, OnSetReadMethodListener, OnSetLoopListener and OnCleanOrResetListener
     * are also registered by ObdInfoDtcControllerHandler, under "obdInfoDtcController". The
     * controller string is what tells the two registrations apart.
     */
    public static void registerSetClassifyListener(OnSetClassifyListener onMsgListener){
        MessageHandler.registerListener("obdInfoBaseController","setClassify",onMsgListener);
    }

    public static void registerSetReadMethodListener(OnSetReadMethodListener onMsgListener){
        MessageHandler.registerListener("obdInfoBaseController","setReadMethod",onMsgListener);
    }

    public static void registerSetLoopListener(OnSetLoopListener onMsgListener){
        MessageHandler.registerListener("obdInfoBaseController","setLoop",onMsgListener);
    }

    public static void registerOpenFilterMenuListener(OnOpenFilterMenuListener onMsgListener){
        MessageHandler.registerListener("obdInfoBaseController","openFilterMenu",onMsgListener);
    }

    public static void registerChangeFilterSelectStateListener(OnChangeFilterSelectStateListener onMsgListener){
        MessageHandler.registerListener("obdInfoBaseController","changeFilterSelectState",onMsgListener);
    }

    public static void registerSetFilterParamListListener(OnSetFilterParamListListener onMsgListener){
        MessageHandler.registerListener("obdInfoBaseController","setFilterParamList",onMsgListener);
    }

    public static void registerCloseFilterMenuListener(OnCloseFilterMenuListener onMsgListener){
        MessageHandler.registerListener("obdInfoBaseController","closeFilterMenu",onMsgListener);
    }

    public static void registerCleanOrResetListener(OnCleanOrResetListener onMsgListener){
        MessageHandler.registerListener("obdInfoBaseController","cleanOrReset", onMsgListener);
    }


    /**
     * Registered under "read". The DTC handler uses the same operation name with its own
     * OnReadDtcListener type.
     */
    public static void registerReadListener(OnReadListener onMsgListener){
        MessageHandler.registerListener("obdInfoBaseController","read", onMsgListener);
    }






    /**
     * The loadData listener here is an OnLoadBaseDataListener, which is a different type from the
     * DTC controller's OnLoadDtcDataListener.
     */
    public static void registerLoadDataListener(OnLoadBaseDataListener onMsgListener){
        MessageHandler.registerListener("obdInfoBaseController", "loadData", onMsgListener);
    }
}
