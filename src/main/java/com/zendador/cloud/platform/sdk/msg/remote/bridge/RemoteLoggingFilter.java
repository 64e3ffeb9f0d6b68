/*
 * Holds the names that make up a filter, collected through a fluent builder: a set of controller
 * names and, per controller, a set of method names. The filter exposes both through getters.
 */
package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RemoteLoggingFilter {

    private Set<String> controllerFilterSet;
    private Map<String, Set<String>> controllerMethodFilterSet;

    private RemoteLoggingFilter(Builder builder) {
        // The filter keeps the builder's own set and map, so adding to the same builder after
        // build also changes filters already built from it.
        this.controllerFilterSet = builder.controllerFilterSet;
        this.controllerMethodFilterSet = builder.controllerMethodFilterSet;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Set<String> getControllerFilter() {
        return controllerFilterSet;
    }

    public Map<String, Set<String>> getControllerMethodFilter() {
        return controllerMethodFilterSet;
    }

    public static final class Builder {

        private Set<String> controllerFilterSet;
        private Map<String, Set<String>> controllerMethodFilterSet;

        private Builder() {
            this.controllerFilterSet = new HashSet<>();
            this.controllerMethodFilterSet = new HashMap<>();
        }

        /**
         * Null or empty names are skipped, and duplicates collapse in the set.
         */
        public Builder addController(String controller) {
            if(controller == null || controller.isEmpty())
                return this;

            controllerFilterSet.add(controller);
            return this;
        }

        public Builder addControllerMethod(String controller, String method) {
            if(controller == null || controller.isEmpty())
                return this;

            if(method == null || method.isEmpty())
                return this;

            // The first method for a controller creates its set: adding ("A", "x") then ("A", "y")
            // gives A -> {x, y}.
            if(!controllerMethodFilterSet.containsKey(controller)){
                controllerMethodFilterSet.put(controller, new HashSet<>());
            }
            controllerMethodFilterSet.get(controller).add(method);
            return this;
        }

        public RemoteLoggingFilter build() {
            return new RemoteLoggingFilter(this);
        }
    }
}
