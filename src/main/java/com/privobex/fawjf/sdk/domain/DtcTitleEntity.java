/*
 * Display row for one fault code. Gson can fill it from the style, dtCode, dtLevel and dtName
 * keys, or it can be built from a DtcInfoEntity, which sets only style and code.
 */
package com.privobex.fawjf.sdk.domain;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;

import java.io.Serializable;

public class DtcTitleEntity implements Serializable {

    /**
     * 故障码类型_0：无来源信息 1：当前故障 2：历史故障 3：待定故障
     */
    @SerializedName("style")
    public String style;

    /**
     * 故障码
     */
    @SerializedName("dtCode")
    public String code;

    /**
     * 故障码等级_Ⅰ：一般故障，Ⅱ：严重故障，Ⅲ：紧急故障，C：一般安全故障，B：严重安全故障，A：紧急安全故障
     */
    @SerializedName("dtLevel")
    public String dtcClass;

    /**
     * 故障码描述
     */
    @SerializedName("dtName")
    public String content;

    public DtcTitleEntity() {
    }

    public DtcTitleEntity(Integer style, DtcInfoEntity dtcInfoEntity) {
        // A non-null style argument overrides the entity's own style; either way the value is
        // stored as text.
        this.style = String.valueOf(style == null ? dtcInfoEntity.style : style);
        this.code = dtcInfoEntity.code;

    }

    public DtcTitleEntity(DtcInfoEntity dtcInfoEntity) {
        // Passes the entity's own style, so the result matches the override-free case.
        this(Integer.valueOf(dtcInfoEntity.style), dtcInfoEntity);
    }

    /**
     * Returns null for a missing, blank or non-numeric level, such as the roman-numeral or letter
     * grades listed above. For example, " 2 " gives 2 and "Ⅱ" gives null.
     */
    public Integer getDtcLevel() {
        Integer ret = null;
        if (dtcClass != null && dtcClass.trim().length() > 0) {
            try {
                ret = Integer.valueOf(dtcClass.trim());
            } catch (Exception ignored) {
            }
        }
        return ret;
    }
}
