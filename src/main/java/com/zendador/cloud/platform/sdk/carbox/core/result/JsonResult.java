/*
 * Base result carried across the SDK, made of a success flag and a message that convert to and
 * from JSON through CarBoxGsonAssistant. errorCode is transient, so Java serialization leaves it
 * out; getErrorCode and getMessage fall back to an unknown-error code and its resource text when
 * it is unset. The setters return this, so a result can be built in one chained expression.
 */
package com.zendador.cloud.platform.sdk.carbox.core.result;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxGsonAssistant;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.annotations.JsonFile;

import java.io.Serializable;

public class JsonResult implements Serializable {

    public boolean enOK;
    public String message;

    public static final String RESULT_SUCCESSFUL = "Successful";
    public static final String RESULT_FAILURE = "Failure";

    private transient ErrorCode errorCode;

    public JsonResult() {

    }

    /**
     * The message becomes "Successful" or "Failure" to match the flag.
     */
    public JsonResult(boolean successful) {
        this.enOK = successful;
        this.message = successful ? RESULT_SUCCESSFUL : RESULT_FAILURE;
    }

    public JsonResult(boolean successful, String message) {
        this.enOK = successful;
        this.message = message;
    }

    /**
     * Only an empty or null message is replaced with the default. A message such as "Timeout"
     * stays after setSuccessful(false), so the order of chained setters matters.
     */
    public JsonResult setSuccessful(boolean successful) {
        this.enOK = successful;
        if(message == null || "".equals(message)){
            this.message = successful ? RESULT_SUCCESSFUL : RESULT_FAILURE;
        }
        return this;
    }

    public JsonResult setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Never returns null; an unset code reads as AN_UNKNOWN_ERROR.
     */
    public ErrorCode getErrorCode() {
        return errorCode == null ? ErrorCode.AN_UNKNOWN_ERROR : errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Case-insensitive match against either constant; a null message gives false.
     */
    public boolean isDefaultMessage(){
        return RESULT_SUCCESSFUL.equalsIgnoreCase(message) || RESULT_FAILURE.equalsIgnoreCase(message);
    }

    public String toJson() {
        return CarBoxGsonAssistant.getInstance().toJson(this);
    }

    /**
     * Returns the enum constant's name, not getFileName. A subclass without the annotation makes
     * this throw.
     */
    protected String obtainJsonFileName(){
        Class<?> clazz = this.getClass();
        JsonFile jsonFile = clazz.getAnnotation(JsonFile.class);
        if(jsonFile == null){
            throw new NullPointerException("The class must's use the annotation by JsonFile!");
        }
        return jsonFile.value().name();
    }

    /**
     * The resolved text is cached in message. With no errorCode set, the AN_UNKNOWN_ERROR text is
     * used; if the lookup fails, the caught exception's message is stored instead, and it may be null.
     */
    public String getMessage(Context ctx){
        if(message == null || message.isEmpty()) {
            try{
                message = ctx.getResources().getString(getErrorCode().getDesc());
            }catch (Exception e){
                message = e.getMessage();
            }
        }
        return message;
    }
}
