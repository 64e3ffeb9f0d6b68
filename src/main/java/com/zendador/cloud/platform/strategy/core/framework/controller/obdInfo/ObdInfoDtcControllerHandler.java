/*
 * Declares the eight remote operations of the controller named "obdInfoDtcController" and the
 * static methods that register a listener for each with MessageHandler. Every nested class
 * forwards the controller name, an operation name and an optional payload to BaseControllerMethod.
 * The matching register method repeats the same two strings. Six operation names (loadData, read,
 * cleanOrReset, setLoop, setReadMethod and setClassify) also exist on obdInfoBaseController, so
 * the controller string is what separates them, and read and loadData use DTC-specific listener
 * types.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnCleanOrResetListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnInitDtcTypeListeners;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadDtcDataListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnReadDtcListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSelectDtcItemListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetClassifyListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetLoopListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetReadMethodListener;

public class ObdInfoDtcControllerHandler {
    /**
     * Most payloads are a DefaultOBDInfoDtcDataModel. setReadMethod and setClassify carry
     * OBDInfoMsg objects, and cleanOrReset accepts any DataModel.
     */
    public interface Methods {

        /**
         * Without arguments, loadData is sent with no payload; the second constructor attaches the
         * DTC data model.
         */
        class LoadDataMethod extends BaseControllerMethod {

            public LoadDataMethod() {
                super("obdInfoDtcController", "loadData");
            }

            public LoadDataMethod(DefaultOBDInfoDtcDataModel dataModel) {
                super("obdInfoDtcController", "loadData", dataModel);
            }
        }

        /**
         * selectDtcItem has only a constructor that takes the model, so it is always sent with a
         * DefaultOBDInfoDtcDataModel payload.
         */
        class SelectDtcItemMethod extends BaseControllerMethod {

            public SelectDtcItemMethod(DefaultOBDInfoDtcDataModel dataModel) {
                super("obdInfoDtcController", "selectDtcItem", dataModel);

            }
        }
        class ReadMethod extends BaseControllerMethod {

            public ReadMethod(DefaultOBDInfoDtcDataModel dtcDataModel) {
                super("obdInfoDtcController", "read", dtcDataModel);
            }
        }

        class CleanOrResetMethod extends BaseControllerMethod {

            public CleanOrResetMethod() {
                super("obdInfoDtcController", "cleanOrReset");
            }

            public CleanOrResetMethod(DataModel dataModel) {
                super("obdInfoDtcController", "cleanOrReset", dataModel);

            }
        }


        class SetLoopMethod extends BaseControllerMethod {

            public SetLoopMethod(DefaultOBDInfoDtcDataModel data) {
                super("obdInfoDtcController", "setLoop",data);

            }
        }


        class SetReadMethodMethod extends BaseControllerMethod {

            public SetReadMethodMethod( OBDInfoMsg.ReadMethod data) {
                super("obdInfoDtcController", "setReadMethod",data);

            }
        }



        class SetClassifyMethod extends BaseControllerMethod {

            public SetClassifyMethod( OBDInfoMsg.Classify data) {
                super("obdInfoDtcController", "setClassify",data);

            }
        }

        /**
         * initDtcType can be sent with no payload or with the DTC model. Its listener type is
         * OnInitDtcTypeListeners.
         */
        class InitDtcTypeMethod extends BaseControllerMethod {

            public InitDtcTypeMethod() {
                super("obdInfoDtcController", "initDtcType");

            }

            public InitDtcTypeMethod( DefaultOBDInfoDtcDataModel model) {
                super("obdInfoDtcController", "initDtcType",model);
            }
        }


    }

    /**
     * The register methods repeat the literal "obdInfoDtcController". A typo here or in a method
     * class would leave the listener registered under a different name pair from the one its
     * method class sends.
     */
    public static void registerInitDtcTypeListener(OnInitDtcTypeListeners onMsgListener){
        MessageHandler.registerListener("obdInfoDtcController","initDtcType",onMsgListener);
    }



    public static void registerSetClassifyListener(OnSetClassifyListener onMsgListener){
        MessageHandler.registerListener("obdInfoDtcController","setClassify",onMsgListener);
    }

    public static void registerSetReadMethodListener(OnSetReadMethodListener onMsgListener){
        MessageHandler.registerListener("obdInfoDtcController","setReadMethod",onMsgListener);
    }

    public static void registerSetLoopListener(OnSetLoopListener onMsgListener){
        MessageHandler.registerListener("obdInfoDtcController","setLoop",onMsgListener);
    }



    public static void registerCleanOrResetListener(OnCleanOrResetListener onMsgListener){
        MessageHandler.registerListener("obdInfoDtcController","cleanOrReset", onMsgListener);
    }


    /**
     * read takes an OnReadDtcListener here, not the base controller's OnReadListener.
     */
    public static void registerReadListener(OnReadDtcListener onMsgListener){
        MessageHandler.registerListener("obdInfoDtcController","read", onMsgListener);
    }


    public static void registerSelectDtcItemListener(OnSelectDtcItemListener onMsgListener){
        MessageHandler.registerListener("obdInfoDtcController","selectDtcItem",onMsgListener);
    }



    /**
     * loadData is paired with OnLoadDtcDataListener under this controller name.
     */
    public static void registerLoadDataListener(OnLoadDtcDataListener onMsgListener){
        MessageHandler.registerListener("obdInfoDtcController", "loadData", onMsgListener);
    }
}
