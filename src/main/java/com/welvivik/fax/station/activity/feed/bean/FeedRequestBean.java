/*
 * Immutable set of values for one feedback submission, filled once in the constructor and read
 * through getters only.
 */
package com.welvivik.fax.station.activity.feed.bean;

import java.util.List;

/**
 * 技术支持申请的反馈（补充资料）提交内容，以 JSON 提交
 */
public class FeedRequestBean {
    private String token;
    private String applyCode;
    private String woCode;
    private String content;
    private List<String> materialsList;

    public FeedRequestBean(String token, String applyCode, String woCode, String content, List<String> materialsList) {
        this.token = token;
        this.applyCode = applyCode;
        this.woCode = woCode;
        this.content = content;
        // Keeps the caller's list as given; FeedbackActivity builds a fresh list of upload URLs
        // for each submit.
        this.materialsList = materialsList;
    }

    public String getToken() {
        return token;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public String getWoCode() {
        return woCode;
    }

    public String getContent() {
        return content;
    }

    public List<String> getMaterialsList() {
        return materialsList;
    }
}
