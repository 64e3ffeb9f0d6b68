/* Part of the Mapbar push client that com.ellaza.pushservice holds only in part (its socket runs in native code against a remote push server): written from the callers in com.ellaza.pushservice. */
package com.ellaza.pushservice.mapbarpush.bean;

import java.io.Serializable;

/** A pushed message. messageType: 1 notification, 2 pass-through message; the flags are 1 for on. */
public class MessageBean implements Serializable {

    private String messageId;
    private String apiKey;
    private int messageType;
    private String title;
    private String content;
    private String customContent;
    private int bellable;
    private int shakeable;
    private int clearable;
    private int noticeId;
    private int responseType;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public int getBellable() {
        return bellable;
    }

    public void setBellable(int bellable) {
        this.bellable = bellable;
    }

    public int getShakeable() {
        return shakeable;
    }

    public void setShakeable(int shakeable) {
        this.shakeable = shakeable;
    }

    public int getClearable() {
        return clearable;
    }

    public void setClearable(int clearable) {
        this.clearable = clearable;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getResponseType() {
        return responseType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }
}
