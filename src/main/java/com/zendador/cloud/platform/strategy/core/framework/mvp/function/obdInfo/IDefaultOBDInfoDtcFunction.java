/*
 * Extends the shared OBD info base contract, typed to DefaultOBDInfoDtcDataModel, with DTC types
 * and items. The model initialises the type list and selects an item by its string id, both
 * returning a DataModelObservable; the view shows the type list, the current type and the chosen
 * item.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;

import java.util.List;

/**
 * The OBD info DTC screen: the shared OBD info contract plus DTC types and items.
 */
public interface IDefaultOBDInfoDtcFunction {

    interface Model extends IDefaultOBDInfoBaseFunction.Model<DefaultOBDInfoDtcDataModel> {

        DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType();

        DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem(String did);
    }

    interface View extends IDefaultOBDInfoBaseFunction.View<DefaultOBDInfoDtcDataModel> {

        void setDtcTypeList(List<DtcType> classify);

        void showDtcType(String classify);

        void showDtcItem(String id);
    }

    interface Presenter extends IDefaultOBDInfoBaseFunction.Presenter {

        void initDtcType();

        void selectDtcItem(String targetId);
    }
}
