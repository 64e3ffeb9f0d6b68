/*
 * Holds one push message: the nine values given through the full constructor, plus a display time
 * and a status that are set separately afterwards. Only title, content, accountId, time and status
 * have setters, so changing any other field means building a new instance.
 */
package com.sytevel.model;

/**
 * A push message kept in the message list (the message table of MyMessageOpenHelper).
 */
public class MyMessage implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int messageCode;
    private int messageStatus;
    private String title;
    private String content;
    private long sevTime;
    private String extra;
    private String accountId;
    private boolean hasRead;
    private long createdDate;
    private String time;
    private int status;

    /**
     * Leaves every field at its default: null text, zero codes, times and status, and hasRead
     * false.
     */
    public MyMessage() {
    }

    /**
     * Sets every field except time and status, which stay null and 0 until setTime and setStatus
     * are called.
     */
    public MyMessage(int messageCode, int messageStatus, String title, String content, long sevTime,
                     String extra, String accountId, boolean hasRead, long createdDate) {
        this.messageCode = messageCode;
        this.messageStatus = messageStatus;
        this.title = title;
        this.content = content;
        this.sevTime = sevTime;
        this.extra = extra;
        this.accountId = accountId;
        this.hasRead = hasRead;
        this.createdDate = createdDate;
    }

    public int getMessageCode() {
        return messageCode;
    }

    public int getMessageStatus() {
        return messageStatus;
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

    /** The server's send time, epoch milliseconds. */
    public long getSevTime() {
        return sevTime;
    }

    public String getExtra() {
        return extra;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints every field except extra, so the extra payload never shows in logs of this
        // object.
        return "MyMessage{messageCode=" + messageCode + ", messageStatus=" + messageStatus + ", title=" + title
                + ", content=" + content + ", sevTime=" + sevTime + ", accountId=" + accountId + ", hasRead=" + hasRead
                + ", createdDate=" + createdDate + ", time=" + time + ", status=" + status + "}";
    }
}
