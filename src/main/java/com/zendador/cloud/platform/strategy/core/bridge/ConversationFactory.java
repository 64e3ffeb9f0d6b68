/*
 * Provides two fluent builders. One assembles a RemoteMessage naming a controller bean, a method
 * or an operation, and arguments. The other creates or reuses a Conversation, optionally recording
 * it as the stored remote conversation in ConversationSettingsPreferencesFactory. Calls chain on
 * the same generator and end with get() or remote(), which hand back the built object.
 */
package com.zendador.cloud.platform.strategy.core.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.business.settings.ConversationSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;

import java.util.List;

public final class ConversationFactory {

    public static class RemoteMessageGenerator {

        private RemoteMessage.Builder builder;

        /**
         * Null until withResponse() is called; it is a Boolean rather than a boolean, so get()
         * compares it against Boolean.TRUE.
         */
        private Boolean isResponse;

        private RemoteMessageGenerator(RemoteMessage.Builder builder) {
            this.builder = builder;
        }

        /**
         * Seeds the builder from a controller method's controller name, method name and arguments,
         * so the message calls that bean and method unless later calls replace them.
         */
        public static RemoteMessageGenerator create(BaseControllerMethod controllerMethod){
            RemoteMessage.Builder builder = RemoteMessage.newBuilder();
            builder.withBean(controllerMethod.getControllerName());
            builder.withMethod(controllerMethod.getMethodName());
            builder.withArgs(controllerMethod.getArgs());
            return new RemoteMessageGenerator(builder);
        }

        public RemoteMessageGenerator withController(String controllerName){
            builder.withBean(controllerName);
            return this;
        }

        /**
         * Setting a method clears any operation, and withOperation clears any method, so only the
         * later of the two calls survives in the built message.
         */
        public RemoteMessageGenerator withMethod(String methodName){
            builder.withMethod(methodName);
            builder.withOperation(null);
            return this;
        }

        public RemoteMessageGenerator withOperation(String operation){
            builder.withMethod(null);
            builder.withOperation(operation);
            return this;
        }

        public RemoteMessageGenerator withArgs(List<Object> argsList){
            builder.withArgs(argsList);
            return this;
        }

        public RemoteMessageGenerator withArgs(Object... argsArray){
            builder.withArgs(argsArray);
            return this;
        }

        public RemoteMessageGenerator withResponse(){
            isResponse = true;
            return this;
        }

        public RemoteMessage get(){
            RemoteMessage remoteMessage = builder.build();
            // The reference comparison works because assigning true to a Boolean autoboxes to the
            // cached Boolean.TRUE, and while isResponse is null the test is false. For a response
            // the method name moves into the operation slot: a method "readDtc" is sent as
            // operation "readDtc" with no method.
            if(isResponse == Boolean.TRUE ){
                String methodName = remoteMessage.getMethod();
                remoteMessage.setMethod(null);
                remoteMessage.setOperation(methodName);
            }
            return remoteMessage;
        }

    }

    public static class ConversationGenerator {

        Conversation conversation;

        public static ConversationGenerator create(){
            ConversationGenerator generator = new ConversationGenerator();
            generator.conversation = new Conversation();
            return generator;
        }

        /**
         * Unlike create(), this stores the new empty conversation as the remote one at once,
         * replacing any stored before.
         */
        public static ConversationGenerator createRemote(){
            ConversationGenerator generator = new ConversationGenerator();
            Conversation remote = new Conversation();
            ConversationSettingsPreferencesFactory.get().setRemote(remote);
            generator.conversation = remote;
            return generator;
        }

        public static ConversationGenerator obtainRemote(){
            ConversationGenerator generator = new ConversationGenerator();
            Conversation remote = ConversationSettingsPreferencesFactory.get().getRemote();
            // Reuses the stored remote conversation; when none is stored it makes one through
            // createRemote(), which also stores it.
            generator.conversation = remote == null ? createRemote().get() : remote;
            return generator;
        }

        public ConversationGenerator withReceiver(String receiver){
            conversation.setReceiver(receiver);
            return this;
        }

        public ConversationGenerator withOrderNumber(String orderNumber){
            conversation.setOrderNumber(orderNumber);
            return this;
        }

        public ConversationGenerator withTaskCode(String taskCode){
            conversation.setTaskCode(taskCode);
            return this;
        }

        /**
         * Passes the conversation to the settings store again, so the stored remote takes the
         * values set through the with methods before this call.
         */
        public Conversation remote() {
            ConversationSettingsPreferencesFactory.get().setRemote(conversation);
            return conversation;
        }

        public Conversation get(){
            return conversation;
        }
    }

}
