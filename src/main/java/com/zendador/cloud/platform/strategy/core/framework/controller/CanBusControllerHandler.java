/*
 * Names the calls of the CAN bus controller by their controller and method strings and binds
 * listeners to them through the static MessageHandler; the class keeps no state. Payloads come in
 * two kinds. Opening and closing a channel carry a CanBusDataModel, while changeTab,
 * pauseDisplaying and recording carry message entities nested in CanBusMsg.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusCloseChannelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusGetSelectedDbcFileListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusOpenChannelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusPauseDisplayingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusRecordingListener;

/**
 * Bindings for "canBusController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class CanBusControllerHandler {

    public interface Methods {

        class ChangeTabMethod extends BaseControllerMethod {

            public ChangeTabMethod(CanBusMsg.ChangeTab data) {
                super("canBusController", "changeTab", data);
            }
        }

        /**
         * The no-argument constructor closes the channel without a data model. The other
         * constructor carries the CanBusDataModel, as OpenCanChannelMethod always does.
         */
        class CloseCanChannelMethod extends BaseControllerMethod {

            public CloseCanChannelMethod() {
                super("canBusController", "closeCanChannel");
            }

            public CloseCanChannelMethod(CanBusDataModel data) {
                super("canBusController", "closeCanChannel", data);
            }
        }

        /**
         * Has only the data model constructor, so every open request carries a CanBusDataModel.
         */
        class OpenCanChannelMethod extends BaseControllerMethod {

            public OpenCanChannelMethod(CanBusDataModel data) {
                super("canBusController", "openCanChannel", data);
            }
        }

        class PauseDisplayingMethod extends BaseControllerMethod {

            public PauseDisplayingMethod(CanBusMsg.PauseDisplaying data) {
                super("canBusController", "pauseDisplaying", data);
            }
        }

        /**
         * Carries a CanBusMsg.Recording entity rather than the data model.
         */
        class RecordingMethod extends BaseControllerMethod {

            public RecordingMethod(CanBusMsg.Recording data) {
                super("canBusController", "recording", data);
            }
        }
    }

    public static void registerChangeTabListener(OnCanBusChangeTabListener listener) {
        MessageHandler.registerListener("canBusController", "changeTab", listener);
    }

    /**
     * Listener and sender share the string closeCanChannel; a change to either literal alone would
     * leave this listener unpaired with CloseCanChannelMethod.
     */
    public static void registerCloseCanChannelListener(OnCanBusCloseChannelListener listener) {
        MessageHandler.registerListener("canBusController", "closeCanChannel", listener);
    }

    /**
     * Binds to getSelectedDbcFile under canBusController, the same controller string the other
     * calls use.
     */
    public static void registerGetSelectedDbcFileListener(OnCanBusGetSelectedDbcFileListener listener) {
        MessageHandler.registerListener("canBusController", "getSelectedDbcFile", listener);
    }

    public static void registerOpenCanChannelListener(OnCanBusOpenChannelListener listener) {
        MessageHandler.registerListener("canBusController", "openCanChannel", listener);
    }

    public static void registerPauseDisplayingListener(OnCanBusPauseDisplayingListener listener) {
        MessageHandler.registerListener("canBusController", "pauseDisplaying", listener);
    }

    /**
     * Like the other register methods it is static, so the binding lives in MessageHandler rather
     * than in any instance of this class.
     */
    public static void registerRecordingListener(OnCanBusRecordingListener listener) {
        MessageHandler.registerListener("canBusController", "recording", listener);
    }
}
