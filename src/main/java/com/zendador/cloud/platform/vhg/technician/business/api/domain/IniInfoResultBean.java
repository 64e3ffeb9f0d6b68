/*
 * Carries the result of an INI query: a success flag, an error message for failures and the list
 * of IniInfoEntity models. The fields are public as well as exposed through accessors.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;

import java.util.List;

/**
 * INI模型实体
 */
public class IniInfoResultBean {
    /**标识调用的方法执行是否成功，true代表成功，false代表失败*/
    public boolean enOK;
    /**具体报错信息，执行成功时无该对象*/
    public String message;
    /**INI模型实体信息*/
    public List<IniInfoEntity> infos;

    /**
     * A new bean reads as failed, because enOK starts as false until set to true.
     */
    public boolean isEnOK() {
        return enOK;
    }

    public void setEnOK(boolean enOK) {
        this.enOK = enOK;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<IniInfoEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<IniInfoEntity> infos) {
        this.infos = infos;
    }

}
