/*
 * Adds float-menu and menu-check requests on top of the base DTC item model. Unlike the other
 * models here, each method hands the consumer straight to the controller instead of executing a
 * returned call. When and how the consumer fires is therefore decided by the controller. Results
 * arrive as lists of MenuInfo wrapping DefaultDiagnosisMenuEntity.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiDtcNewItemController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDtcNewItemFunction;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDtcItemModelImpl;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

public class DefaultDtcNewItemModelImpl
        extends DefaultDtcItemModelImpl
        implements IDefaultDtcNewItemFunction.Model {

    /**
     * Injected by ControllerInject under "dtcController", and all three methods use it directly.
     */
    @ControllerInject(name = "dtcController")
    protected RmiDtcNewItemController controller;

    public DefaultDtcNewItemModelImpl(Context context) {
        super(context);
    }


    /**
     * No request data is sent; the controller alone fills the menu list it passes to the consumer.
     */
    @Override
    public void initFloatMenuList(ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> consumer) {
        controller.initFloatMenuList(consumer);
    }

    /**
     * dtcCode and isInitContainer are forwarded unchanged along with the consumer.
     */
    @Override
    public void checkIntelligentInspectionMenu(String dtcCode, boolean isInitContainer, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> consumer) {
        controller.checkIntelligentInspectionMenu(dtcCode,isInitContainer,consumer);
    }

    /**
     * Only the DTC code and the consumer are forwarded; unlike the intelligent-inspection check,
     * this call carries no container flag.
     */
    @Override
    public void checkCloudDiagnosisMenu(String dtcCode, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> consumer) {
        controller.checkCloudDiagnosisMenu(dtcCode, consumer);
    }
}
