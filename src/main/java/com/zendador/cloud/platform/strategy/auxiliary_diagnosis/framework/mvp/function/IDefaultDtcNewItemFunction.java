package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcItemFunction;

import java.util.List;

/**
 * Extends the base DTC item contracts. Each nested Model, Presenter and View extends its
 * counterpart in IDefaultDtcItemFunction, so an implementation must satisfy both the base methods
 * and these. The cloud diagnosis and intelligent inspection checks deliver the menu list to show,
 * which the presenter hands to addCloudDiagnosisMenu and addIntelligentInspectionMenu.
 */
public interface IDefaultDtcNewItemFunction extends IDefaultDtcItemFunction {

    /**
     * <h3>Model</h3>
     *
     * <p>
     * 这个接口是基于MVP架构中，对视图进行抽象的模型，实现对应业务驱动:
     */
    interface Model extends IDefaultDtcItemFunction.Model {

        /**
         * 存储悬浮按钮列表
         * @param callback
         */
        void initFloatMenuList(ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> callback);

        /**
         * 更新云诊断按钮状态
         * @param dtcCode
         * @param consumer
         */
        void checkCloudDiagnosisMenu(String dtcCode, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> consumer);

        /**
         * 更新智能检查按钮状态
         * @param dtcCode
         * @param isInitContainer
         * @param consumer
         */
        void checkIntelligentInspectionMenu(String dtcCode, boolean isInitContainer, ExecuteConsumer<List<MenuInfo<DefaultDiagnosisMenuEntity>>> consumer);
    }

    /**
     * <h3>Presenter</h3>
     *
     * <p>
     * 这个接口定义了View与Model相互通信的接口的操作，主要实现对需要Model模型对逻辑进行操作:
     */
    interface Presenter extends IDefaultDtcItemFunction.Presenter {

        /**
         * 存储悬浮按钮列表
         */
        void initFloatMenuList();

        /**
         * 更新云诊断按钮状态
         * @param systemId
         */
        void checkCloudDiagnosisMenu(String systemId);

        /**
         * 更新智能检查按钮状态
         * @param systemId
         */
        void checkIntelligentInspectionMenu(String systemId);
    }

    /**
     * <h3>View</h3>
     *
     * <p>
     * 这个接口是基于MVP架构中，对视图进行抽象的模型，实现对每个视图的逻辑进行重写
     */
    interface View extends IDefaultDtcItemFunction.View {


        /**
         * 加载悬浮菜单
         * @param data
         */
        void loadFloatMenuList(List<MenuInfo<DefaultDiagnosisMenuEntity>> data);

        /**
         * 更新云诊断按钮状态
         * @param menuList
         */
        void addCloudDiagnosisMenu(List<MenuInfo<DefaultDiagnosisMenuEntity>> menuList);

        /**
         * 更新智能检查按钮状态
         * @param menuList
         */
        void addIntelligentInspectionMenu(List<MenuInfo<DefaultDiagnosisMenuEntity>> menuList);
    }
}
