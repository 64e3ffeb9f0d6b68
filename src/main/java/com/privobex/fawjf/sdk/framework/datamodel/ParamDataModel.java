package com.privobex.fawjf.sdk.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;

import java.util.ArrayList;
import java.util.List;

public class ParamDataModel extends DefaultTestDataModel {

    private String classify;
    /**
     * Never null: it starts empty and the setter keeps it non-null.
     */
    private List<ParameterItemModel> parameterItems = new ArrayList<>();

    public String getClassify() {
        return classify;
    }

    public ParamDataModel setClassify(String classify) {
        this.classify = classify;
        return this;
    }

    public List<ParameterItemModel> getParameterItems() {
        return parameterItems;
    }

    /**
     * The current list is replaced, not modified. A null argument stores a new empty list instead of
     * storing null. Returns this for chaining.
     */
    public ParamDataModel setParameterItems(List<ParameterItemModel> parameterItems) {
        this.parameterItems = parameterItems != null ? parameterItems : new ArrayList<>();
        return this;
    }
}
