/*
 * Extends DynamicInfoEntity with what one action test needs beyond the base: positive and negative
 * texts used when the action also carries coding, a cylinder position counter and a list of
 * ContentEntity. The accessors store and return values as given.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

import java.util.List;

/**
 * 动作测试列表
 */
public class VHGDynamucTestInfoEntity extends DynamicInfoEntity {
    /**如果一个动作是动作+编码，那么该字段不为空*/
    private String negativetext;
    /**如果一个动作是动作+编码，那么该字段不为空*/
    private String positivetext;
    /**记录当前刷新的是第几缸（不是缸号）*/
    private Integer cylinderNumber;

    private List<ContentEntity> content;

    public String getNegativetext() {
        return negativetext;
    }

    public void setNegativetext(String negativetext) {
        this.negativetext = negativetext;
    }

    public String getPositivetext() {
        return positivetext;
    }

    public void setPositivetext(String positivetext) {
        this.positivetext = positivetext;
    }

    /**
     * This is a boxed Integer, so it is null until set rather than 0. Callers that unbox it must
     * handle null.
     */
    public Integer getCylinderNumber() {
        return cylinderNumber;
    }

    public void setCylinderNumber(Integer cylinderNumber) {
        this.cylinderNumber = cylinderNumber;
    }

    /**
     * Returns the ContentEntity list attached to this test, as the same reference that was set.
     */
    public List<ContentEntity> getContent() {
        return content;
    }

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }
}
