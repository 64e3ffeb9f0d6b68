/*
 * Binds the replace-host call of the remote task. A ReplaceHostMethod carries a TaskReplaceHostMsg
 * out under the controller name "taskReplaceHostController" and the method "replaceHost".
 * registerReplaceHostListener hands incoming calls with that same name pair to an
 * OnTaskReplaceHostListener.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskReplaceHostListener;

/**
 * Bindings for "taskReplaceHostController": each Methods class sends the call of the same name, and each
 * register method receives it.
 */
public class TaskReplaceHostControllerHandler {

    public interface Methods {

        class ReplaceHostMethod extends BaseControllerMethod {

            public ReplaceHostMethod(TaskReplaceHostMsg data) {
                // These two strings must stay identical to the pair registered in
                // registerReplaceHostListener, so a change to one needs the same change to the
                // other.
                super("taskReplaceHostController", "replaceHost", data);
            }
        }
    }

    public static void registerReplaceHostListener(OnTaskReplaceHostListener listener) {
        MessageHandler.registerListener("taskReplaceHostController", "replaceHost", listener);
    }
}
