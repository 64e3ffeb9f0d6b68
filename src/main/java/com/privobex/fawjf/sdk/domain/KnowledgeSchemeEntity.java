/*
 * Holds one knowledge-base scheme entry read through Gson, where the name and url fields come from
 * the JSON keys given in the annotations, and turns its fault-code and phenomenon id arrays into
 * display labels. The two label getters build their text on first use and store it back into
 * content or phenomenonContent, so later calls return the stored text. Nullable boxed fields are
 * reported as false or 0 when missing.
 */
package com.privobex.fawjf.sdk.domain;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class KnowledgeSchemeEntity extends KnowledgeBaseEntity {
    @SerializedName("specialInspectionProjectName")
    private String name;
    @SerializedName("url")
    private String url;
    private String content;
    private String[] dtcIds;
    private String[] phenomenonIds;
    private Boolean delete;
    private Integer dtcSolutionStatus;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Rebuilds only when content is empty or lacks the fixed prefix, so a prefixed value passed to
     * setContent is returned untouched. Ids are joined with a full-width comma, for example
     * {"P0101","U0100"} gives the prefix followed by "P0101，U0100". A null or empty array gives
     * the prefix with the "none" text. Because the result is stored in content, changing dtcIds
     * afterwards does not change what this returns.
     */
    public String getDtcContent() {
        if (TextUtils.isEmpty(content) || !content.startsWith("关联故障码")) {
            int length = dtcIds == null ? 0 : dtcIds.length;
            if (length == 0) {
                content = "关联故障码: 无";
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("关联故障码: ");
                for (int i = 0; i < length; i++) {
                    if (i > 0) {
                        stringBuilder.append("，");
                    }
                    stringBuilder.append(dtcIds[i]);
                }
                content = stringBuilder.toString();
            }
        }
        return content;
    }

    private String phenomenonContent;

    /**
     * Works like getDtcContent but over phenomenonIds, with its own prefix, and caches the result
     * in phenomenonContent.
     */
    public String getPhenomenonContent() {
        if (TextUtils.isEmpty(phenomenonContent) || !phenomenonContent.startsWith("故障现象")) {
            int length = phenomenonIds == null ? 0 : phenomenonIds.length;
            if (length == 0) {
                phenomenonContent = "故障现象: 无";
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("故障现象: ");
                for (int i = 0; i < length; i++) {
                    if (i > 0) {
                        stringBuilder.append("，");
                    }
                    stringBuilder.append(phenomenonIds[i]);
                }
                phenomenonContent = stringBuilder.toString();
            }
        }
        return phenomenonContent;
    }

    /**
     * A delete flag absent from the data (null) counts as false.
     */
    public boolean isDelete() {
        return Boolean.TRUE.equals(this.delete);
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public String[] getDtcIds() {
        return dtcIds;
    }

    public void setDtcIds(String[] dtcIds) {
        this.dtcIds = dtcIds;
    }


    public String[] getPhenomenonIds() {
        return phenomenonIds;
    }

    public void setPhenomenonIds(String[] phenomenonIds) {
        this.phenomenonIds = phenomenonIds;
    }

    /**
     * Returns 0 when the status was never set or was absent from the JSON.
     */
    public int getDtcSolutionStatus() {
        return dtcSolutionStatus == null ? 0 : dtcSolutionStatus;
    }

    public void setDtcSolutionStatus(int dtcSolutionStatus) {
        this.dtcSolutionStatus = dtcSolutionStatus;
    }
}
