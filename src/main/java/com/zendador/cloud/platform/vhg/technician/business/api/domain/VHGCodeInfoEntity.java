/*
 * Bundles the coding-setting list of CodeInfoEntity with the list of CodeParameterInfoEntity used
 * to change series standard values. Both lists are passed in and out by reference, with no copying
 * or checks.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 编码设置实体
 */
public class VHGCodeInfoEntity implements Serializable {
    /**编码设置*/
    private List<CodeInfoEntity> infos;
    /**车系基本信息标准值修改*/
    private List<CodeParameterInfoEntity> setparalist;

    public List<CodeInfoEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<CodeInfoEntity> infos) {
        this.infos = infos;
    }

    public List<CodeParameterInfoEntity> getSetparalist() {
        return setparalist;
    }

    /**
     * A null or an empty list is stored as given; nothing here tells the two apart.
     */
    public void setSetparalist(List<CodeParameterInfoEntity> setparalist) {
        this.setparalist = setparalist;
    }
}
