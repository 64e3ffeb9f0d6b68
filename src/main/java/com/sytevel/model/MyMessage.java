package com.sytevel.model;

/**
 * A push message kept in the message list.
 */
public class MyMessage implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String accountId;
    private String title;
    private String content;
    private String time;
    private int status;
    private String sevTime;
    private String createdDate;
    private String extra;
    private String messageCode;
    private String messageStatus;
    private boolean hasRead;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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

    public String getSevTime() {
        return sevTime;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getExtra() {
        return extra;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    @Override
    public String toString() {
        return "MyMessage{" +
                "accountId=" + accountId +
                ", title=" + title +
                ", content=" + content +
                ", time=" + time +
                ", status=" + status +
                ", sevTime=" + sevTime +
                ", createdDate=" + createdDate +
                ", extra=" + extra +
                ", messageCode=" + messageCode +
                ", messageStatus=" + messageStatus +
                ", hasRead=" + hasRead +
                "}";
    }
}
