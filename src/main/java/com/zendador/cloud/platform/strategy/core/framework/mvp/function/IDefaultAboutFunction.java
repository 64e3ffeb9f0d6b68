package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;

import java.util.List;

/**
 * <pre>
 *     desc   : 关于功能相关接口
 * </pre>
 */
public interface IDefaultAboutFunction {

    /**
     * 关于模型接口
     */
    interface Model extends IDefaultModel<AboutDataModel> {
        /**
         * 获取应用程序名称资源ID
         *
         * @return 应用程序名称资源ID
         */
        @StringRes
        int getAppNameResId();

        /**
         * 获取应用程序图标资源ID
         *
         * @return 应用程序图标资源ID
         */
        @DrawableRes
        int getAppLogoResId();

        /**
         * 加载关于数据
         *
         * @param callback 加载完成回调
         */
        void loadData(ExecuteConsumer<AboutDataModel> callback);
    }

    /**
     * 关于界面接口
     */
    interface View extends IDefaultView<AboutDataModel> {
        /**
         * 显示应用信息
         *
         * @param iconResource 图标资源ID
         * @param nameResource 名称资源ID
         */
        void showAppInfo(@DrawableRes int iconResource, @StringRes int nameResource);

        /**
         * 显示版本信息
         *
         * @param version 版本信息
         */
        void showVersionInfos(String version);

        /**
         * 显示菜单项
         *
         * @param menuItemEntities 菜单项列表
         */
        void showMenuItems(List<AboutMenuItemEntity> menuItemEntities);
    }

    /**
     * 关于表示器接口
     */
    interface Presenter {

        /**
         * 初始化界面
         */
        void initUi();

    }

}
