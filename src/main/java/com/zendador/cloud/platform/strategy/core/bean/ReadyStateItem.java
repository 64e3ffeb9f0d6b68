/*
 * Holds one readiness monitor as plain settable values: text for code, name, value and ready name,
 * plus four flags. Every flag starts false, so an item that is built but never filled reads as
 * unsupported, not ready and unfinished.
 */
package com.zendador.cloud.platform.strategy.core.bean;

import java.io.Serializable;

/**
 * One readiness monitor of the OBD report: name, code, whether it is supported, ready and finished.
 */
public class ReadyStateItem implements Serializable {
    private String code;
    private String name;
    private String value;
    private String readyname;
    /**
     * defEntity can be set, but it has no getter here, so nothing in this class reads it back.
     */
    private boolean defEntity;
    private boolean supported;
    private boolean ready;
    private boolean finished;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getReadyname() {
        return readyname;
    }

    public void setReadyname(String readyname) {
        this.readyname = readyname;
    }

    public void setDefEntity(boolean defEntity) {
        this.defEntity = defEntity;
    }

    /**
     * The supported, ready and finished flags are independent. Setting one never changes the
     * others, so a combination such as ready but unsupported is stored as given.
     */
    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
