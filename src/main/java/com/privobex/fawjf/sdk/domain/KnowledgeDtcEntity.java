/*
 * Knowledge-base record for one fault code and its control unit, with JSON keys remapped for
 * description, ecuFullName and dtTreeNodeName. Status and delete are boxed, so a missing value
 * stays null in the fields, but the getters flatten it: status reads 0 and delete reads false when
 * absent. getContent builds a two-line display text from the code, description and name.
 */
package com.privobex.fawjf.sdk.domain;

import com.google.gson.annotations.SerializedName;

public class KnowledgeDtcEntity extends KnowledgeBaseEntity {

    /**
     * 故障码
     */
    private String dtcCode;

    /**
     * 故障码描述
     */
    @SerializedName("description")
    private String dtcContent;

    /**
     * 故障码状态
     */
    private Integer dtcStatus;

    /**
     * 故障码名称/控制单元全称
     */
    @SerializedName("ecuFullName")
    private String name;

    /**
     * 文字分类标识
     */
    @SerializedName("dtTreeNodeName")
    private String nodeId;

    /**
     * 控制单元名称
     */
    private String ecuModel;

    /**
     * 控制单元型号
     */
    private String ecuType;

    /**
     * 控制单元ECUCODE
     */
    private String ecuCode;

    /**
     * 是否已被删除
     */
    private Boolean delete;

    public String getDtcCode() {
        return dtcCode;
    }

    public void setDtcCode(String dtCode) {
        this.dtcCode = dtCode;
    }

    public String getDtcContent() {
        return dtcContent;
    }

    public void setDtcContent(String content) {
        this.dtcContent = content;
    }

    public int getDtcStatus() {
        return dtcStatus == null ? 0 : dtcStatus;
    }

    public void setDtcStatus(int status) {
        this.dtcStatus = status;
    }

    public String getContent() {
        String content = this.dtcContent == null ? "" : this.dtcContent;
        String name = this.name == null ? "" : this.name;
        // Description and name are null-guarded. For example, code "P0100", description null and
        // name "ECU" give "P0100 \nECU".
        return dtcCode + " " + content + "\n" + name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getEcuType() {
        return ecuType;
    }

    public void setEcuType(String ecuType) {
        this.ecuType = ecuType;
    }

    public String getEcuCode() {
        return ecuCode;
    }

    public void setEcuCode(String ecuCode) {
        this.ecuCode = ecuCode;
    }

    public boolean isDelete() {
        // Boolean.TRUE.equals treats null as false, so only an explicit true counts as deleted.
        return Boolean.TRUE.equals(this.delete);
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
