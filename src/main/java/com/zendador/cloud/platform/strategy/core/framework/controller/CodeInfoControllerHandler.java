/*
 * Binds the codeInfoController read and write calls between their Methods senders and the
 * listeners registered with the static MessageHandler; no state is kept here. A read may go out
 * with or without a CodeInfoDataModel, while a write always carries one.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCodeInfoReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCodeInfoWriteListener;

/**
 * Bindings for "codeInfoController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class CodeInfoControllerHandler {

    public interface Methods {

        class ReadMethod extends BaseControllerMethod {

            /**
             * Sends read with no payload; the other constructor attaches the CodeInfoDataModel.
             */
            public ReadMethod() {
                super("codeInfoController", "read");
            }

            public ReadMethod(CodeInfoDataModel data) {
                super("codeInfoController", "read", data);
            }
        }

        class WriteMethod extends BaseControllerMethod {

            /**
             * This is the only constructor, so every write carries a CodeInfoDataModel.
             */
            public WriteMethod(CodeInfoDataModel data) {
                super("codeInfoController", "write", data);
            }
        }
    }

    public static void registerReadListener(OnCodeInfoReadListener listener) {
        MessageHandler.registerListener("codeInfoController", "read", listener);
    }

    public static void registerWriteListener(OnCodeInfoWriteListener listener) {
        MessageHandler.registerListener("codeInfoController", "write", listener);
    }
}
