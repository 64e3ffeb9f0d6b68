/*
 * Declares the six calls of "dtcController". Each one has a Methods class that builds the outgoing
 * call and a static register method that binds a listener to the same controller and method name.
 * Sender and receiver meet only through these string pairs, so a method name must be spelled
 * identically in its Methods class and in its register method. Every call carries a
 * DtcInfoDataModel except closeItem.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcClearListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcCloseItemListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadSubFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcSelectItemListener;

/**
 * Bindings for "dtcController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class DtcControllerHandler {

    public interface Methods {

        class ClearDtcMethod extends BaseControllerMethod {

            public ClearDtcMethod(DtcInfoDataModel data) {
                super("dtcController", "clearDtc", data);
            }
        }

        class CloseItemMethod extends BaseControllerMethod {

            /**
             * Takes the general DataModel rather than DtcInfoDataModel, so closeItem can carry any
             * data model.
             */
            public CloseItemMethod(DataModel data) {
                super("dtcController", "closeItem", data);
            }
        }

        class ReadDtcMethod extends BaseControllerMethod {

            public ReadDtcMethod(DtcInfoDataModel data) {
                super("dtcController", "readDtc", data);
            }
        }

        class ReadFreezeFrameMethod extends BaseControllerMethod {

            public ReadFreezeFrameMethod(DtcInfoDataModel data) {
                super("dtcController", "readFreezeFrame", data);
            }
        }

        /**
         * Uses its own name, readSubFreezeFrame, which is distinct from readFreezeFrame, so it
         * reaches only the listener bound by registerReadSubFreezeFrameListener.
         */
        class ReadSubFreezeFrameMethod extends BaseControllerMethod {

            public ReadSubFreezeFrameMethod(DtcInfoDataModel data) {
                super("dtcController", "readSubFreezeFrame", data);
            }
        }

        class SelectDtcItemMethod extends BaseControllerMethod {

            public SelectDtcItemMethod(DtcInfoDataModel data) {
                super("dtcController", "selectDtcItem", data);
            }
        }
    }

    /**
     * Each register method binds one listener type to one call name; the parameter type fixes what
     * a receiver of clearDtc must implement.
     */
    public static void registerClearDtcListener(OnDtcClearListener listener) {
        MessageHandler.registerListener("dtcController", "clearDtc", listener);
    }

    /**
     * The sending side of closeItem accepts any DataModel, not only DtcInfoDataModel, so the
     * payload bound here is wider than for the other dtcController calls.
     */
    public static void registerCloseItemListener(OnDtcCloseItemListener listener) {
        MessageHandler.registerListener("dtcController", "closeItem", listener);
    }

    public static void registerReadDtcListener(OnDtcReadListener listener) {
        MessageHandler.registerListener("dtcController", "readDtc", listener);
    }

    /**
     * This listener gets readFreezeFrame only; readSubFreezeFrame has its own registration below.
     */
    public static void registerReadFreezeFrameListener(OnDtcReadFreezeFrameListener listener) {
        MessageHandler.registerListener("dtcController", "readFreezeFrame", listener);
    }

    public static void registerReadSubFreezeFrameListener(OnDtcReadSubFreezeFrameListener listener) {
        MessageHandler.registerListener("dtcController", "readSubFreezeFrame", listener);
    }

    public static void registerSelectDtcItemListener(OnDtcSelectItemListener listener) {
        MessageHandler.registerListener("dtcController", "selectDtcItem", listener);
    }
}
