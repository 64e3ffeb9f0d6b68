/*
 * An RxJava mapping step that turns an HTTP body into a ResponseResult whatever the server's
 * layout. apply first normalizes the text with ResponseResultCompatTools.check, then parses it one
 * of two ways. For a parameterized type such as ResponseResult<User>, Gson parses the whole
 * envelope at once. For a plain class, parseResponseResult reads the envelope and only its data is
 * parsed into that class. Read and parse failures are not thrown; they come back as a result
 * carrying a fixed message, and the body is closed on each path that reads it.
 */
package com.zendador.cloud.platform.sdk.service.api.func;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.List;

import okhttp3.ResponseBody;

public class ResponseResultFunc<T> implements Function<ResponseBody, ResponseResult<T>> {
    protected Gson gson;
    protected Type type;

    /**
     * Returns the class at index i of a parameterized type, the class behind a type variable's
     * first bound, or the type itself cast to Class.
     */
    static Class getClass(Type type, int i) {
        if (type instanceof ParameterizedType) {
            return getGenericClass((ParameterizedType) type, i);
        } else if (type instanceof TypeVariable) {
            return getClass(((TypeVariable<?>) type).getBounds()[0], 0);
        } else {
            return (Class) type;
        }
    }

    /**
     * Nested parameterized arguments give their raw class and array arguments give their component
     * type. So getGenericClass(ResponseResult<List<User>>, 0) returns List.
     */
    static Class getGenericClass(ParameterizedType parameterizedType, int i) {
        Object genericClass = parameterizedType.getActualTypeArguments()[i];
        if (genericClass instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) genericClass).getRawType();
        } else if (genericClass instanceof GenericArrayType) {
            return (Class) ((GenericArrayType) genericClass).getGenericComponentType();
        } else if (genericClass instanceof TypeVariable) {
            return getClass(((TypeVariable) genericClass).getBounds()[0], 0);
        } else {
            return (Class) genericClass;
        }
    }

    public ResponseResultFunc(@NonNull Type type) {
        this.type = type;
        this.gson = GsonConvertFactory.getInstance().gson();
    }

    @Override
    public ResponseResult<T> apply(@NonNull ResponseBody value) {
        ResponseResult<T> result = new ResponseResult<>();
        // A code of -1 marks failure and stays unless a parsed response replaces or updates it.
        result.setCode(-1);

        if (type instanceof ParameterizedType) {
            Class cls = (Class) ((ParameterizedType) type).getRawType();
            if (ResponseResult.class.isAssignableFrom(cls)) {
                // For ResponseResult<List<User>>, parameterizedCls is User and genericCls is List.
                Type parameterizedType = ((ParameterizedType) type).getActualTypeArguments()[0];
                Class parameterizedCls = getClass(parameterizedType, 0);
                Class genericCls = getClass(type, 0);

                try {
                    String content = value.string();
                    String compated = ResponseResultCompatTools.check(content);

                    ResponseResult<T> response;
                    // Only when the argument is String and not a List can a null from Gson be
                    // returned as is. In every other case, null becomes the -1 result with "json
                    // is null!".
                    if (List.class.isAssignableFrom(genericCls) || !parameterizedCls.equals(String.class)) {
                        response = gson.fromJson(compated, type);
                        if (response == null) {
                            result.setMsg("json is null!");
                            response = result;
                        }
                    } else {
                        response = gson.fromJson(compated, type);
                    }
                    return response;
                } catch (IOException ex) {
                    ex.printStackTrace();
                    result.setMsg("data access exception!");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    result.setMsg("data format exception!");
                } finally {
                    value.close();
                }
            } else {
                // The raw type is not a ResponseResult, so the body is not read and the -1 result
                // comes back.
                result.setMsg("ResponseResult.class.isAssignableFrom(cls) err!");
            }
        } else {
            try {
                String content = value.string();
                String compated = ResponseResultCompatTools.check(content);

                Class cls = getClass(type, 0);
                // For String, the data field is set to the whole normalized JSON text, not just
                // its data part.
                if (cls.equals(String.class)) {
                    ResponseResult<T> responseResult = parseResponseResult(compated, result);
                    if (responseResult != null) {
                        responseResult.setData((T) compated);
                        result = responseResult;
                    } else {
                        result.setMsg("json is null!");
                    }
                } else {
                    ResponseResult<T> response = parseResponseResult(compated, result);
                    if (response == null) {
                        result.setMsg("json is null!");
                    } else {
                        if (response.getData() != null) {
                            // Example: {"result":"success","user":{"id":1}} with User.class is
                            // normalized to code 0, msg "success" and data text {"id":1}, which
                            // Gson then turns into a User.
                            response.setData((T) gson.fromJson(response.getData().toString(), cls));
                        }
                        result = response;
                    }
                }
            } catch (IOException ex) {
                // parseResponseResult fills result in place, so a failure after it keeps the code
                // and data it set, with only msg replaced.
                ex.printStackTrace();
                result.setMsg("data access exception!");
            } catch (Exception ex) {
                ex.printStackTrace();
                result.setMsg("data format exception!");
            } finally {
                value.close();
            }
        }
        return result;
    }

    /**
     * Returns null only for empty text. Otherwise it writes whichever of code, data and msg the
     * text holds onto the given result and returns that same object.
     */
    private ResponseResult<T> parseResponseResult(String compated, ResponseResult result) {
        if (!TextUtils.isEmpty(compated)) {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(compated).getAsJsonObject();
            if (object.has("code")) {
                result.setCode(object.get("code").getAsInt());
            }
            if (object.has("data")) {
                // objects and arrays are kept as JSON text so they can be parsed later
                JsonElement data = object.get("data");
                result.setData(data.isJsonPrimitive() ? data.getAsString() : data.toString());
            }
            // A JSON null msg is skipped, which keeps the message already in result.
            if (object.has("msg") && !object.get("msg").isJsonNull()) {
                result.setMsg(object.get("msg").getAsString());
            }
            return result;
        }
        return null;
    }
}
