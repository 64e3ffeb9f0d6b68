/*
 * Holds injector code rows, their parameter definitions and the values edited for writing. Nothing
 * here ties the keys of values to infos or parameterInfos, so keeping them in step is up to the
 * caller.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;
import java.util.Map;

/**
 * Injector codes (QR/IQA): the code rows, their parameter definitions and the values edited for
 * writing, by sid.
 */
public class CodeInfoDataModel extends DefaultDataModel {

    private List<CodeInfoEntity> infos;

    private List<CodeParameterInfoEntity> parameterInfos;

    /**
     * Keyed by sid. The setter keeps the map it is given and the getter returns that same map, so
     * editing the returned map edits the model; null until set.
     */
    private Map<Integer, String> values;

    public List<CodeInfoEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<CodeInfoEntity> infos) {
        this.infos = infos;
    }

    public List<CodeParameterInfoEntity> getParameterInfos() {
        return parameterInfos;
    }

    public void setParameterInfos(List<CodeParameterInfoEntity> parameterInfos) {
        this.parameterInfos = parameterInfos;
    }

    public Map<Integer, String> getValues() {
        return values;
    }

    public void setValues(Map<Integer, String> values) {
        this.values = values;
    }
}
