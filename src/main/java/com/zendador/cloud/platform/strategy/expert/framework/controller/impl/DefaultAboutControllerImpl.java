/*
 * Supplies the About screen with the local version name and code for the technician Android
 * client. It also builds a data model that holds an HTML version and provider block plus a single
 * check-update menu item. loadData builds that model through getVersionInfos and hands it to the
 * caller's consumer. Version lookups use the context passed in, while resource strings use the
 * controller's own getContext().
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAboutController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.expert.R;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(AboutDataModel.class)
@Controller(name = "aboutController")
public class DefaultAboutControllerImpl extends AbstractController<AboutDataModel> implements RmiAboutController {

    /**
     * 获取用于当前显示和更新的 **本地** 软件版本名称
     */
    @Override
    public String getVersionName(Context context, UpdateType updateType) {
        // Only TechnicianAndroidClient is handled, and any other update type returns the empty
        // string. A null updateType makes the enum switch throw NullPointerException.
        String versionName = "";
        switch (updateType){
            case TechnicianAndroidClient:
                AndroidClientUpdateOptions updateOptions = new AndroidClientUpdateOptions(context, updateType);
                versionName = updateOptions.getLocalVersionName();
                break;
        }

        return versionName;
    }

    /**
     * 获取用于当前显示和更新的 **本地** 软件版本号
     */
    @Override
    public int getVersionCode(Context context, UpdateType updateType) {
        // Same rule as getVersionName: the result is 0 for any type other than
        // TechnicianAndroidClient.
        int versionCode = 0;
        switch (updateType){
            case TechnicianAndroidClient:
                AndroidClientUpdateOptions updateOptions = new AndroidClientUpdateOptions(context, updateType);
                versionCode = updateOptions.getLocalVersionCode();
                break;
        }
        return versionCode;
    }

    @Override
    public void loadData(final Context context, ExecuteConsumer<AboutDataModel> consumer) {
        // No scheduler is applied, so the emitter body runs on the thread that calls loadData, at
        // the moment subscribe is reached.
        Observable.create(new ObservableOnSubscribe<AboutDataModel>() {
            public void subscribe(ObservableEmitter<AboutDataModel> emitter) throws Exception {
                AboutDataModel dataModel = getDataModel().execute();
                dataModel.setVersionInfos(getVersionInfos(context));

                List<AboutMenuItemEntity> items = new ArrayList<>();
                // The list always holds exactly one entry, the check-update item, identified by
                // the string app$upgrade_menu.
                items.add(new AboutMenuItemEntity(getContext().getString(R.string.app_info_about_check_update), null, "app$upgrade_menu"));
                dataModel.setItems(items);

                emitter.onNext(dataModel);
            }

        }).subscribe(consumer);
    }

    private String getVersionInfos(Context context) {
        // The template's literal parts hold no format specifiers. Any placeholders come from the
        // three resource strings and are filled in order by the version name and provider name
        // passed to String.format below.
        String format = "<p>" +
                getContext().getString(R.string.app_info_about_software_version) +
                "</p><p>" +
                getContext().getString(R.string.app_info_about_software_provider) +
                "</p><p>" +
                getContext().getString(R.string.app_info_about_provider_address) +
                "<a href=\"http://www.provider.example\">http://www.provider.example</a>" +
                "</p>";

        String appName = DeviceHelper.getAppName(context);
        int appVersionCode = DeviceHelper.getAppVersionCode(context);
        String appVersionName = DeviceHelper.getAppVersionName(context);


        String softwareProviderName = BoxClientConfig.getInstance().softwareProvider();
        try {
            // The configured provider value is treated as the name of a string resource in the app
            // package. getIdentifier returns 0 when no such resource exists, getString(0) then
            // throws Resources.NotFoundException, and the catch falls back to the default provider
            // name.
            softwareProviderName = getContext().getResources().getString(getContext().getResources().getIdentifier(softwareProviderName, "string", Utils.getPackNmae(getContext())));
        } catch (Exception e) {
            softwareProviderName = getContext().getResources().getString(R.string.software_provider_name);
        }

        // Arguments are consumed in order. If the resources contain one placeholder, only the
        // version name is used, since String.format ignores extra arguments; more placeholders
        // than arguments throw MissingFormatArgumentException.
        return String.format(format,
                appVersionName,
                softwareProviderName);
    }
}
