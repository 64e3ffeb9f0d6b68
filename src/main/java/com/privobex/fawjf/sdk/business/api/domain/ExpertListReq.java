/*
 * Holds the expert list query conditions as plain get/set fields. LoadProvince reads serviceLines
 * to build the service line filter section, and ExpertUserListEventData carries one of these
 * requests built from the filter selection.
 */
package com.privobex.fawjf.sdk.business.api.domain;

import java.util.List;

/**
 * 专家列表查询条件：服务线、专业类型、省份、编码，以及发起查询的用户
 */
public class ExpertListReq {

    private String userName;
    private String code;
    private String professionalType;
    private String province;
    /**
     * When this is null, LoadProvince builds a service line section that holds only its "全部" item.
     */
    private List<String> serviceLines;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProfessionalType() {
        return professionalType;
    }

    public void setProfessionalType(String professionalType) {
        this.professionalType = professionalType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<String> getServiceLines() {
        return serviceLines;
    }

    public void setServiceLines(List<String> serviceLines) {
        this.serviceLines = serviceLines;
    }

}
