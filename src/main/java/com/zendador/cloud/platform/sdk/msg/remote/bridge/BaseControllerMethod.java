/*
 * Holds one remote call as a controller name, a method name and an argument list. Arguments are
 * normalised as they are set, so each becomes a null, number, string, boolean or JSON string.
 */
package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import androidx.annotation.NonNull;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseControllerMethod {

    String controllerName;
    String methodName;
    List<Object> args;

    public BaseControllerMethod(@NonNull String controllerName, @NonNull String methodName, Object... params) {
        this.controllerName = controllerName;
        this.methodName = methodName;
        this.setArgs(params);
    }

    /**
     * With null or no params, args keeps its current value, which is null straight after
     * construction. Otherwise a new list replaces it: params (5, "on", true, someObject) become
     * [5, "on", true, the Gson JSON text of someObject].
     */
    public void setArgs(Object... params){
        if (params != null && params.length > 0) {
            args = new ArrayList<>();
            for (Object arg : params) {
                if(arg == null){
                    args.add(arg);
                }else if(arg instanceof Number){
                    args.add(arg);
                }else if(arg instanceof String){
                    args.add(arg);
                }else if(arg instanceof Boolean){
                    args.add(((Boolean) arg).booleanValue());
                }else{
                    args.add(GsonConvertFactory.getInstance().toJson(arg));
                }
            }
        }
    }

    public String getControllerName() {
        return controllerName;
    }

    public String getMethodName() {
        return methodName;
    }

    public List<Object> getArgs() {
        return args;
    }

    /**
     * Stores the list as given, without the conversion the varargs form does.
     */
    public void setArgs(List<Object> args) {
        this.args = args;
    }
}
