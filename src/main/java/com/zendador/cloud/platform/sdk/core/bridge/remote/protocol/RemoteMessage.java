/*
 * Adds sender, receiver and category to the inherited call fields and converts a message to and
 * from JSON through the shared GsonConvertFactory. Builder collects values on a working message,
 * and build copies them into a new one.
 */
package com.zendador.cloud.platform.sdk.core.bridge.remote.protocol;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A message between two clients through the message server: the call (see Protocol), who sent it
 * (from), who gets it (to) and the category it is recorded under. On the wire it is one JSON line.
 */
public class RemoteMessage extends Protocol {

    private String from;
    private String to;
    private String category;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Gson writes the inherited Protocol fields too, and by default it leaves out fields that are
     * null.
     */
    public String toJson() {
        return GsonConvertFactory.getInstance().toJson(this);
    }

    /**
     * Null when the text is not a message.
     */
    public static RemoteMessage fromJson(String json) {
        // Malformed JSON makes Gson throw; that is turned into null, so callers must check the
        // result.
        try {
            return GsonConvertFactory.getInstance().fromJson(json, RemoteMessage.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return toJson();
    }

    public static final class Builder {

        /**
         * Working copy that the with methods write into; it is never handed out itself.
         */
        private final RemoteMessage message = new RemoteMessage();

        private Builder() {
        }

        public Builder withBean(String bean) {
            message.setBean(bean);
            return this;
        }

        public Builder withMethod(String method) {
            message.setMethod(method);
            return this;
        }

        public Builder withOperation(String operation) {
            message.setOperation(operation);
            return this;
        }

        /**
         * Stores the given list itself, so later changes to that list show in the message.
         */
        public Builder withArgs(List<Object> args) {
            message.setArgs(args);
            return this;
        }

        public Builder withArgs(Object... args) {
            // The array is copied into an ArrayList, which can grow; calling with no arguments
            // gives an empty list, while a null array gives null.
            message.setArgs(args == null ? null : new ArrayList<>(Arrays.asList(args)));
            return this;
        }

        /**
         * A new message with the values given so far.
         */
        public RemoteMessage build() {
            // A fresh object, so building again after more with calls leaves earlier results
            // unchanged, though the args list is shared.
            RemoteMessage result = new RemoteMessage();
            result.setBean(message.getBean());
            result.setMethod(message.getMethod());
            result.setOperation(message.getOperation());
            result.setArgs(message.getArgs());
            result.setNeedCallback(message.getNeedCallback());
            result.setFrom(message.getFrom());
            result.setTo(message.getTo());
            result.setCategory(message.getCategory());
            return result;
        }
    }
}
