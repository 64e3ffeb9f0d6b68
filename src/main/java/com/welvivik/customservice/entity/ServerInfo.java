/*
 * Holds the reply to the dialog request as an envelope, with resultCode and message at the top and
 * a nested ServerInfo in data. The dialog fields serverId, token and dialogId are read from
 * getData(), not from the outer object.
 */
package com.welvivik.customservice.entity;

/**
 * Answer of the customer service dialog request; its data is the dialog (server account, chat token, dialog id).
 */
public class ServerInfo implements java.io.Serializable {

    /**
     * Fixed so that serialized copies still load after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private int resultCode;
    private String message;
    private ServerInfo data;
    private String serverId;
    private String token;
    private String dialogId;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public ServerInfo getData() {
        return data;
    }

    public String getServerId() {
        return serverId;
    }

    public String getToken() {
        return token;
    }

    public String getDialogId() {
        return dialogId;
    }

    @Override
    public String toString() {
        // Prints the nested data through its own toString, so each level of nesting appears inside
        // the braces of its parent.
        return "ServerInfo{" +
                "resultCode=" + resultCode +
                ", message=" + message +
                ", data=" + data +
                ", serverId=" + serverId +
                ", token=" + token +
                ", dialogId=" + dialogId +
                "}";
    }
}
