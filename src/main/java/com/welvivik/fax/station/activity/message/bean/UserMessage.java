/*
 * Response bean for one page of messages, extending MessageStatus with this class as its type
 * argument. It has only getters, so its values come from the deserialised response.
 */
package com.welvivik.fax.station.activity.message.bean;

import com.welvivik.request.MessageStatus;

import java.util.List;

/**
 * 服务站消息列表的一页：消息 list 与总页数 page_total
 */
public class UserMessage extends MessageStatus<UserMessage> {
    private int page_total;
    /**
     * Has no initial value, so it stays null when the response carries no list.
     */
    private List<MessageList> list;

    public int getPage_total() {
        return page_total;
    }

    public List<MessageList> getList() {
        return list;
    }

    /**
     * 一条消息：消息码（如 802/801 技术支持，3021/2020 物流）、标题、内容、发送时间，messageExtra 为附加 JSON
     */
    public static class MessageList {
        private int messageCode;
        private String title;
        private String content;
        private String sendTime;
        private String messageExtra;

        public int getMessageCode() {
            return messageCode;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getMessageExtra() {
            return messageExtra;
        }
    }
}
