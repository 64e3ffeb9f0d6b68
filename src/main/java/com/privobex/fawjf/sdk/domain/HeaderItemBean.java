/*
 * Pairs a section title with its items. LoadProvince fills both fields for each of the three
 * filter sections.
 */
package com.privobex.fawjf.sdk.domain;

import java.util.List;

/**
 * 筛选栏的一节：标题和它的筛选项
 */
public class HeaderItemBean {

    private String title;
    /**
     * In LoadProvince's sections, the first item is always "全部".
     */
    private List<CaseKnowEntity> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CaseKnowEntity> getList() {
        return list;
    }

    public void setList(List<CaseKnowEntity> list) {
        this.list = list;
    }

}
