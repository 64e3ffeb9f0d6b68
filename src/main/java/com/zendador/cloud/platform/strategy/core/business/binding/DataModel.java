/*
 * Holds common result state in nullable boxed fields, so that unset differs from false. The state
 * is a message, a loading flag, a message kind, success and completion flags, a message file path
 * and an arbitration flag; is-methods read null as false. The static clearModel and putModel use
 * reflection to walk the declared fields of the runtime class and its superclasses. They skip
 * static, transient, final, serialVersionUID and @ClearIgnore fields, and reset a model or copy
 * one into another in place.
 */
package com.zendador.cloud.platform.strategy.core.business.binding;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataModel implements Serializable {

    /**
     * messageType stores these ordinals: Toast is 1 and Alert is 2, while Null is stored as null
     * rather than 0.
     */
    public enum MessageType {
        Null,
        Toast,
        Alert
    }

    private String  message = null;
    @GsonIgnore
    private Boolean showLoading = null;
    @GsonIgnore
    private Integer messageType = null;
    /**
     * Gson reads and writes this field under the JSON key enOK.
     */
    @SerializedName("enOK")
    private Boolean successful = null;
    private Boolean completed = null;
    private String msgFilePath = null;
    private Boolean isArbitration = null;

    public boolean isArbitration() {
        return isArbitration != null && isArbitration;
    }

    public void setArbitration(boolean arbitration) {
        isArbitration = arbitration;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getShowLoading() {
        return showLoading;
    }

    public boolean isShowLoading() {
        return showLoading != null && showLoading;
    }

    public void setShowLoading(Boolean showLoading) {
        this.showLoading = showLoading;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = (messageType == MessageType.Null) ? null : messageType.ordinal();
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    /**
     * Passing false sets no type rather than Toast, so a non-alert call clears any earlier type.
     */
    public void setMessageAlert(boolean isAlert) {
        setMessageType(isAlert ? MessageType.Alert : MessageType.Null);
    }

    /**
     * Maps the stored ordinal back by scanning the values. For example, 2 gives Alert, while null
     * or an ordinal with no matching constant, such as 5, gives Null.
     */
    public MessageType obtainMessageType() {
        for (MessageType type : MessageType.values()) {
            if (messageType != null && type.ordinal() == messageType) {
                return type;
            }
        }
        return MessageType.Null;
    }

    public Boolean getSuccessful() {
        return successful;
    }

    public boolean isSuccessful() {
        return successful != null && successful;
    }

    public void setSuccessful(Boolean successful) {
        this.successful = successful;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public boolean isCompleted() {
        return completed != null && completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public String getMsgFilePath() {
        return msgFilePath;
    }

    public void setMsgFilePath(String msgFilePath) {
        this.msgFilePath = msgFilePath;
    }

    /**
     * Copies only the success flag, message and message type. The loading, completion, file path
     * and arbitration fields are left unchanged, and a null source resets just those three fields.
     */
    public void setResult(DataModel dataModel) {
        if (dataModel != null) {
            setSuccessful(dataModel.successful);
            setMessage(dataModel.message);
            setMessageType(dataModel.messageType);
        } else {
            clearResult();
        }
    }

    public void clearResult() {
        setSuccessful(null);
        setMessage(null);
        setMessageType(MessageType.Null);
    }

    /**
     * Reads each eligible field and sets it to null only if it is not already null. A field that
     * fails only prints its stack trace, and the remaining fields are still processed. Returns the
     * same instance, or null for null input.
     */
    public static <Model extends DataModel> Model clearModel(Model dataModel) {
        if (dataModel == null) {
            return dataModel;
        }

        Class itemClass = dataModel.getClass();
        List<Field> allFields = new ArrayList<>();
        do {
            // getDeclaredFields covers one class only, so the loop climbs up to Object to include
            // inherited fields such as DataModel's own.
            allFields.addAll(Arrays.asList(itemClass.getDeclaredFields()));
            itemClass = itemClass.getSuperclass();
        } while (itemClass != null);
        for (Field field : allFields) {
            if (Modifier.isStatic(field.getModifiers())
                    || Modifier.isTransient(field.getModifiers())
                    || Modifier.isFinal(field.getModifiers())
                    || isSkipField(field.getName())) {
                continue;
            }
            ClearIgnore clearIgnore = field.getAnnotation(ClearIgnore.class);
            if (clearIgnore != null) {
                continue;
            }

            // The fields are private, so without this call get and set throw
            // IllegalAccessException.
            field.setAccessible(true);
            try {
                Object aObj = field.get(dataModel);
                if (aObj != null) {
                    field.set(dataModel, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataModel;
    }

    /**
     * Overwrites each eligible field of aModel with bModel's value, nulls included, and returns
     * aModel. A null aModel is returned as is, and a null bModel clears aModel through clearModel.
     * Fields are listed from aModel's class and then read from bModel.
     */
    public static <Model extends DataModel> Model putModel(Model aModel, Model bModel) {
        if (aModel == null) {
            return aModel;
        } else if (bModel == null) {
            return clearModel(aModel);
        }

        Class itemClass = aModel.getClass();
        List<Field> allFields = new ArrayList<>();
        do {
            allFields.addAll(Arrays.asList(itemClass.getDeclaredFields()));
            itemClass = itemClass.getSuperclass();
        } while (itemClass != null);
        for (Field field : allFields) {
            if (Modifier.isStatic(field.getModifiers())
                    || Modifier.isTransient(field.getModifiers())
                    || Modifier.isFinal(field.getModifiers())
                    || isSkipField(field.getName())) {
                continue;
            }
            ClearIgnore clearIgnore = field.getAnnotation(ClearIgnore.class);
            if (clearIgnore != null) {
                continue;
            }
            field.setAccessible(true);
            try {
                field.set(aModel, field.get(bModel));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return aModel;
    }

    private static boolean isSkipField(String fieldName) {
        return "serialVersionUID".equals(fieldName);
    }
}
