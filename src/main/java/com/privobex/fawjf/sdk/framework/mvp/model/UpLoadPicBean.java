/*
 * A serializable holder for a picture-upload response: a picture id, two integer status codes and
 * two message strings. Each field is exposed through a plain getter and setter, with no validation
 * or defaults beyond Java's null and zero.
 */
package com.privobex.fawjf.sdk.framework.mvp.model;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Implementing `java.lang.reflect.Type` adds only its default `getTypeName`, which lets instances
 * be passed where a `Type` is expected.
 */
public class UpLoadPicBean implements Serializable, Type {
    public String getnPicId() {
        return nPicId;
    }

    public void setnPicId(String nPicId) {
        this.nPicId = nPicId;
    }

    public int getvStatus() {
        return vStatus;
    }

    public void setvStatus(int vStatus) {
        this.vStatus = vStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getvErrMsg() {
        return vErrMsg;
    }

    public void setvErrMsg(String vErrMsg) {
        this.vErrMsg = vErrMsg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String nPicId;
    private int vStatus;
    private int status;
    private String vErrMsg;
    private String message;
}
