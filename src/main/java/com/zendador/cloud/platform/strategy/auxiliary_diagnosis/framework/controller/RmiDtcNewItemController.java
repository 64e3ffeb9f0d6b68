package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;

import java.util.List;

public interface RmiDtcNewItemController extends RmiDtcController {


    /**
     * Results arrive through the callback, not as a return value.
     */
    void initFloatMenuList(ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> callback);

    /**
     * Reports the auxiliary diagnosis entity for one DTC code through the callback.
     */
    void checkIntelligentInspectionMenu(String dtcCode, ExecuteConsumer<DefaultAuxDiagnosisEntity> callback);

    /**
     * 判断需要显示的标签
     * @param filterDtcCode
     * @param callback:if list.size>0
     */
    void checkCloudDiagnosisMenu(String filterDtcCode, ExecuteConsumer<List<DtcInfoEntity>> callback);

}
