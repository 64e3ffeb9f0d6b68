/*
 * Extends the DTC controller with menu checks. These hand their results to an ExecuteConsumer
 * callback as a list of MenuInfo entries of DefaultDiagnosisMenuEntity instead of returning them.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;

import java.util.List;

public interface RmiDtcNewItemController extends RmiDtcController {


    /**
     * This takes no DTC code, unlike the two check methods, so the menu list it reports is not
     * tied to one fault code.
     */
    void initFloatMenuList(ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> callback);

    /**
     * Reports the intelligent inspection menus for one DTC code through the callback.
     */
    void checkIntelligentInspectionMenu(String dtcCode, boolean show, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> callback);

    /**
     * 判断需要显示的标签
     * @param dtcCode
     * @param callback:if list.size>0
     */
    void checkCloudDiagnosisMenu(String dtcCode, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> callback);

}
