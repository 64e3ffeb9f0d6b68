/*
 * Builds the Gson Type for parsing a call's response. The raw class comes from the first generic
 * argument that the subclass declares, and it is parameterized by the type given to the
 * constructor. findNeedType and getMethodTypes read the subclass's generic superclass by
 * reflection. When that direct superclass carries no type arguments, the raw type falls back to
 * RequestBody.
 */
package com.zendador.cloud.platform.sdk.service.api.callback;

import com.google.gson.internal.$Gson$Types;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public abstract class CallClazzProxy<T extends ResponseResult<R>, R> implements IType<T> {
    private Type type;

    public CallClazzProxy(Type type) {
        this.type = type;
    }

    public Type getCallType() {
        return type;
    }

    @Override
    public Type getType() {
        // A null call type falls back to ResponseBody as the type argument.
        Type covert = null;
        if (type != null) {
            covert = type;
        }
        if (covert == null) {
            covert = ResponseBody.class;
        }

        // Example: for new CallClazzProxy<ApiResult<User>, User>(User.class){}, the first argument
        // is ApiResult<User> and its raw type is ApiResult, so this returns ApiResult<User>.
        Type rawType = findNeedType(getClass());
        Type realType = rawType;
        if (rawType instanceof ParameterizedType) {
            realType = ((ParameterizedType) rawType).getRawType();
        }
        return $Gson$Types.newParameterizedTypeWithOwner(null, realType, covert);
    }

    static Type findNeedType(Class<?> subscriberClass) {
        List<Type> subscriberTypes = getMethodTypes(subscriberClass);

        if (subscriberTypes != null && !subscriberTypes.isEmpty()) {
            return subscriberTypes.get(0);
        } else {
            return RequestBody.class;
        }
    }

    static <T> List<Type> getMethodTypes(Class<T> subscriberClass) {
        Type superclass = subscriberClass.getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            List<Type> parameterizedTypes = new ArrayList<>();
            for (Type type : ((ParameterizedType) superclass).getActualTypeArguments()) {
                parameterizedTypes.add(type);
                // Nested arguments are appended after their parent, so index 0 stays the first
                // top-level argument.
                if (type instanceof ParameterizedType) {
                    ParameterizedType parameterizedType = ((ParameterizedType) type);
                    Collections.addAll(parameterizedTypes, parameterizedType.getActualTypeArguments());
                }
            }
            return parameterizedTypes;
        } else {
            return null;
        }
    }
}
