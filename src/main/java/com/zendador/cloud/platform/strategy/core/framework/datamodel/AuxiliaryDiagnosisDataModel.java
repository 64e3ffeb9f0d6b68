/*
 * Holds the three levels of auxiliary diagnosis content: the tab list, the reasons of one tab and
 * the H5 content of one reason. Each is a plain property with no link kept between them. Setting a
 * new tab list therefore does not clear the reasons or content already held.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.bean.ADTabBean;
import com.zendador.cloud.platform.strategy.core.bean.H5ContentBean;
import com.zendador.cloud.platform.strategy.core.bean.ReasonBean;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

/**
 * Auxiliary diagnosis: the tabs, the fault reasons of a tab and the H5 content of a reason.
 */
public class AuxiliaryDiagnosisDataModel extends DefaultDataModel {

    private List<ADTabBean> adTabBeanList;

    /**
     * Holds the reasons of one tab only; which tab they belong to is not recorded here.
     */
    private List<ReasonBean> reasonList;

    private H5ContentBean h5ContentBean;

    public List<ADTabBean> getAdTabBeanList() {
        return adTabBeanList;
    }

    public void setAdTabBeanList(List<ADTabBean> adTabBeanList) {
        this.adTabBeanList = adTabBeanList;
    }

    public List<ReasonBean> getReasonList() {
        return reasonList;
    }

    public void setReasonList(List<ReasonBean> reasonList) {
        this.reasonList = reasonList;
    }

    public H5ContentBean getH5ContentBean() {
        return h5ContentBean;
    }

    public void setH5ContentBean(H5ContentBean h5ContentBean) {
        this.h5ContentBean = h5ContentBean;
    }
}
