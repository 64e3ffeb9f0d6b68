/*
 * Plain holder of the two lists the server returns for the current user. Either list stays null
 * until it is set. Each getter returns the stored list itself.
 */
package com.privobex.fawjf.sdk.business.api.domain;

import java.util.List;

/**
 * 当前用户在专家库的业务信息：已加入的服务线和品牌
 */
public class ViewBusinessBean {

    private List<String> joinedServiceLine;
    private List<String> joinedBrand;

    public List<String> getJoinedServiceLine() {
        return joinedServiceLine;
    }

    public void setJoinedServiceLine(List<String> joinedServiceLine) {
        this.joinedServiceLine = joinedServiceLine;
    }

    public List<String> getJoinedBrand() {
        return joinedBrand;
    }

    public void setJoinedBrand(List<String> joinedBrand) {
        this.joinedBrand = joinedBrand;
    }

}
