package com.zendador.cloud.platform.sdk.core.bridge.remote.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * The call a remote message carries: the controller (bean), the method to run there, or, for a
 * reply, the operation it answers, and the arguments.
 */
public class Protocol implements Serializable {

    private String bean;
    private String method;
    private String operation;
    private List<Object> args;
    private Boolean needCallback;

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public List<Object> getArgs() {
        return args;
    }

    public void setArgs(List<Object> args) {
        this.args = args;
    }

    public Boolean getNeedCallback() {
        return needCallback;
    }

    public void setNeedCallback(Boolean needCallback) {
        this.needCallback = needCallback;
    }

    public boolean isNeedCallback() {
        return Boolean.TRUE.equals(needCallback);
    }
}
