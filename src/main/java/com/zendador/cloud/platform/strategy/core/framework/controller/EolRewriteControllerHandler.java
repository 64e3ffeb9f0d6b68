/*
 * Binds the three calls of "eolRewriteController": recording, rewrite and rewriteReturn. Each has
 * a Methods class that sends it and a register method that binds its listener under the same
 * strings. The listener names do not always match the call names: rewrite is received by an
 * OnEolRewriteStartListener.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnEolRewriteRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnEolRewriteReturnListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnEolRewriteStartListener;

/**
 * Bindings for "eolRewriteController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class EolRewriteControllerHandler {

    public interface Methods {

        /**
         * Two overloads send recording with either an UpdateProgressInfoEntity or an
         * EolRewriteDataModel, so the recording listener can receive either payload type.
         */
        class RecordingMethod extends BaseControllerMethod {

            public RecordingMethod(UpdateProgressInfoEntity data) {
                super("eolRewriteController", "recording", data);
            }

            public RecordingMethod(EolRewriteDataModel data) {
                super("eolRewriteController", "recording", data);
            }
        }

        class RewriteMethod extends BaseControllerMethod {

            public RewriteMethod(EolRewriteDataModel data) {
                super("eolRewriteController", "rewrite", data);
            }
        }

        class RewriteReturnMethod extends BaseControllerMethod {

            /**
             * The no-argument constructor sends rewriteReturn with no data, and the other attaches
             * an EolRewriteDataModel.
             */
            public RewriteReturnMethod() {
                super("eolRewriteController", "rewriteReturn");
            }

            public RewriteReturnMethod(EolRewriteDataModel data) {
                super("eolRewriteController", "rewriteReturn", data);
            }
        }
    }

    public static void registerRecordingListener(OnEolRewriteRecordingListener listener) {
        MessageHandler.registerListener("eolRewriteController", "recording", listener);
    }

    /**
     * Binds under "rewrite", the name RewriteMethod uses, although the listener type says Start.
     */
    public static void registerRewriteListener(OnEolRewriteStartListener listener) {
        MessageHandler.registerListener("eolRewriteController", "rewrite", listener);
    }

    public static void registerRewriteReturnListener(OnEolRewriteReturnListener listener) {
        MessageHandler.registerListener("eolRewriteController", "rewriteReturn", listener);
    }
}
