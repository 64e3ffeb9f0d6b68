package com.welvivik.fax.station.share;

/**
 * 分享回调
 */
public interface IShareOtherFunction {

    /**
     * 返回分享渠道
     *
     * @param type 1：微信2：朋友圈3：复制链接4：举报
     */
    void shareTargetType(String type);

    /**
     * app内部分享，点击举报后回调链接(type为4时，此回调方法可处理举报)
     *
     * @param reportUrl 举报路径
     */
    void reportCallBack(String reportUrl);

    /**
     * 复制链接的回调(type为3时，此回调方法可处理复制链接处理)
     *
     * @param content 复制内容
     */
    void copyCallBack(String content);
}
