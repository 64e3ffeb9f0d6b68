/*
 * Supplies the floating diagnosis menu for a DTC screen by building a fresh list of two MenuInfo
 * entries: auxiliary diagnosis first, then the knowledge-base home page. The list is stored in
 * menuInfos and then handed to the caller's consumer. Each entry carries an icon, a label
 * resource, an enabled flag and a DefaultDiagnosisMenuEntity whose menu type and router name say
 * where a tap leads. The remaining DTC behaviour comes from DefaultDtcInfoControllerImpl.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DiagnosisMenuType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.DtcItemPageType;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiDtcNewItemController;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDtcInfoControllerImpl;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(DtcInfoDataModel.class)
@RequiresRoleModule(power = PowerType.DtcCode)
@Controller(name = "dtcController")
public class DefaultDtcNewItemControllerImpl    extends DefaultDtcInfoControllerImpl
                                                implements RmiDtcNewItemController {

    /**
     * Holds the last list built by initFloatMenuList and stays null until that method first gets
     * past building. Each call replaces it rather than appending to it.
     */
    protected List<MenuInfo<DefaultDiagnosisMenuEntity>> menuInfos;

    @Override
    public void initFloatMenuList(ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> consumer) {
        // Any exception is printed and swallowed, so if building fails the consumer is never
        // called and menuInfos keeps its previous value. If consumer.accept itself throws, the
        // field has already been updated.
        try {
            //A.创建菜单列表（使用实时对象，如果菜单是会动态变化的，就不要用全局缓存静态对象）
            List<MenuInfo<DefaultDiagnosisMenuEntity>> menuInfos = new ArrayList<>();

            //A.1.创建“辅助诊断”菜单
            menuInfos.add(createAuxDiagnosisMenu());

            //A.5.创建“知识库首页”菜单
            menuInfos.add(createRepositoryHomePageMenu());

            //C.更新菜单检查字段到成员变量
            this.menuInfos = menuInfos;

            //D.将菜单列表完成回调（通知菜单功能准备完成，可读取菜单内容）
            consumer.accept(menuInfos);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkCloudDiagnosisMenu(String dtcCode, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> consumer) {
    }

    @Override
    public void checkIntelligentInspectionMenu(String dtcCode, boolean show, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> consumer) {
    }

    /**
     * Builds a new entry on each call that routes to the auxiliary diagnosis float window. Its
     * router parameters carry a single dtcItemPageType entry holding the value of
     * DtcItemPageType.AUX_DIAGNOSIS.
     */
    public MenuInfo<DefaultDiagnosisMenuEntity> createAuxDiagnosisMenu() {
        return MenuInfo.<DefaultDiagnosisMenuEntity>newBuilder()
                .withIconResId(R.drawable.icon_detection_main_menu_fzzd)
                .withNameResId(R.string.detection_main_menu_label_auxiliary_diagnosis)
                .withEnable(true)
                .withData(new DefaultDiagnosisMenuEntity()
                        .setDiagnosisMenuType(DiagnosisMenuType.AUXILIARY_DIAGNOSIS)
                        .setParam(RouterWrapper.ParameterBuilder.create().addParam("dtcItemPageType", DtcItemPageType.AUX_DIAGNOSIS.getValue()).build())
                        .setRouterName("diagnosis_float_window$auxiliary_diagnosis"))
                .build();
    }

    /**
     * Knowledge-base home page entry of type REPOSITORY_HOME_PAGE. Unlike the auxiliary diagnosis
     * entry, it sets no router parameters, only the menu type and the router name.
     */
    public MenuInfo<DefaultDiagnosisMenuEntity> createRepositoryHomePageMenu() {
        return MenuInfo.<DefaultDiagnosisMenuEntity>newBuilder()
                .withIconResId(R.drawable.icon_zszt)
                .withNameResId(R.string.menu_label_knowledge_push)
                .withEnable(true)
                .withData(new DefaultDiagnosisMenuEntity()
                        .setDiagnosisMenuType(DiagnosisMenuType.REPOSITORY_HOME_PAGE)
                        .setRouterName("repository$home_page"))
                .build();
    }
}
