package com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import java.util.List;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;

public interface IDefaultOBDInfoDtcFunction {

    interface Model extends IDefaultOBDInfoBaseFunction.Model<DefaultOBDInfoDtcDataModel> {
        DataModelObservable<DefaultOBDInfoDtcDataModel> cleanOrReset();


        DataModelObservable<DefaultOBDInfoDtcDataModel> getRowParamList();


        DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType();


        DataModelObservable<DefaultOBDInfoDtcDataModel> read();


        DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem(String did);


        DataModelObservable<DefaultOBDInfoDtcDataModel> setClassify(String classify);


        DataModelObservable<DefaultOBDInfoDtcDataModel> setFuelType(String fuelType);


        DataModelObservable<DefaultOBDInfoDtcDataModel> setMonitorParamList(List<ValueFormData> monitorParamList);

    }

    interface View extends IDefaultOBDInfoBaseFunction.View<DefaultOBDInfoDtcDataModel> {
        void cleanOrResetResult();


        String getClassify();


        void setDataList(List<ValueFormData> dataList);


        void setDtcTypeList(List<DtcType> classify);


        void setLoop(boolean loop);


        void showDtcItem(String id);


        void showDtcType(String classify);

    }

    interface Presenter extends IDefaultOBDInfoBaseFunction.Presenter {
        void initDtcType();


        void selectDtcItem(String targetId);


        void setReadData(IDefaultOBDInfoDtcFunction.View view, DefaultOBDInfoDtcDataModel dataModel);

    }
}
