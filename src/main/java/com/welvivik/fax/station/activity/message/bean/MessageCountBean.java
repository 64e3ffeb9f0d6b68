package com.welvivik.fax.station.activity.message.bean;

import com.welvivik.request.MessageStatus;

/**
 * 消息未读数量
 */
public class MessageCountBean extends MessageStatus<MessageCountBean> {

    /**
     * cnt is a String while the two counts below are ints, so an unset cnt stays null but unset
     * counts read as 0; parse cnt before doing arithmetic.
     */
    private String cnt;//(公告表条数统计)
    private int logisticsRemind;//商品提醒订单条数统计
    private int logisticsRemindQk;//缺件提单提醒订单条数统计

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public int getLogisticsRemind() {
        return logisticsRemind;
    }

    public void setLogisticsRemind(int logisticsRemind) {
        this.logisticsRemind = logisticsRemind;
    }

    public int getLogisticsRemindQk() {
        return logisticsRemindQk;
    }

    public void setLogisticsRemindQk(int logisticsRemindQk) {
        this.logisticsRemindQk = logisticsRemindQk;
    }

    @Override
    public String toString() {
        return "MessageCountBean{" +
                "cnt='" + cnt + '\'' +
                ", logisticsRemind=" + logisticsRemind +
                ", logisticsRemindQk=" + logisticsRemindQk +
                '}';
    }
}
