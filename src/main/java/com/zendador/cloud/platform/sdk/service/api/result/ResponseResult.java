package com.zendador.cloud.platform.sdk.service.api.result;

/**
 * Server reply in the {code, msg, data} shape. Code 0 means success; a result that no reply
 * filled keeps code -1, a failure.
 */
public class ResponseResult<T> {
    public static final int SUCCESS_CODE = 0;

    private int code = -1;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccessful() {
        return code == SUCCESS_CODE;
    }

    public boolean isSuccess() {
        return isSuccessful();
    }

    @Override
    public String toString() {
        return "ResponseResult{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
