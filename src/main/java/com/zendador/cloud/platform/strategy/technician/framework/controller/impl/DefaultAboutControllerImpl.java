/*
 * Backs the about screen. It reports the local version name and code for each update type, and
 * builds an AboutDataModel holding an HTML summary of the app, protocol config, module and
 * last-connected box versions plus two menu items. loadData fills the model and emits it.
 * getVersionInfos collects values from DeviceHelper, the CarBoxManager singleton and the stored
 * box settings. Localized strings come from a language-wrapped context that is cached in mContext.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAboutController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.ProtocolConfigDataBaseUpdateOptions;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(AboutDataModel.class)
@Controller(name = "aboutController")
public class DefaultAboutControllerImpl
        extends AbstractController<AboutDataModel>
        implements RmiAboutController {

    /**
     * Each supported type builds its own options object to read the local version;
     * ProtocolConfigDataBase passes false to its options. Any other type falls through to an empty
     * string. A null updateType throws NullPointerException at the switch.
     */
    @Override
    public String getVersionName(Context context, UpdateType updateType) {

        switch (updateType) {
            case TechnicianAndroidClient: {
                AndroidClientUpdateOptions options = new AndroidClientUpdateOptions(context, updateType);
                return options.getLocalVersionName();
            }
            case ProtocolConfigDataBase: {
                ProtocolConfigDataBaseUpdateOptions options = new ProtocolConfigDataBaseUpdateOptions(context, false);
                return options.getLocalVersionName();
            }
            case CarBoxFirmware: {
                CarBoxFirmwareUpdateOptions options = new CarBoxFirmwareUpdateOptions(context);
                return options.getLocalVersionName();
            }
        }

        return "";
    }

    /**
     * Uses the same type dispatch as getVersionName, returning the local version code, or 0 for
     * any other type.
     */
    @Override
    public int getVersionCode(Context context, UpdateType updateType) {
        switch (updateType) {
            case TechnicianAndroidClient: {
                AndroidClientUpdateOptions options = new AndroidClientUpdateOptions(context, updateType);
                return options.getLocalVersionCode();
            }
            case ProtocolConfigDataBase: {
                ProtocolConfigDataBaseUpdateOptions options = new ProtocolConfigDataBaseUpdateOptions(context, false);
                return options.getLocalVersionCode();
            }
            case CarBoxFirmware: {
                CarBoxFirmwareUpdateOptions options = new CarBoxFirmwareUpdateOptions(context);
                return options.getLocalVersionCode();
            }
        }

        return 0;
    }

    /**
     * Holds the cached language-wrapped context that getLanguageContext returns.
     */
    Context mContext;

    @Override
    public void loadData(final Context context, ExecuteConsumer<AboutDataModel> consumer) {
        // No scheduler is applied, so the work runs on the thread that calls loadData. The
        // observable emits a single model and never calls onComplete.
        Observable.create(new ObservableOnSubscribe<AboutDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<AboutDataModel> emitter) throws Exception {
                AboutDataModel dataModel = getDataModel().execute();
                dataModel.setVersionInfos(getVersionInfos(context));

                // The menu list is rebuilt on every call, with labels in the current language.
                // Each item carries a fixed key string as its third argument.
                List<AboutMenuItemEntity> list = new ArrayList<>();
                list.add(new AboutMenuItemEntity(getLanguageContext().getString(R.string.app_info_about_check_update),
                        null,
                        "app$upgrade_menu"));
                list.add(new AboutMenuItemEntity(getLanguageContext().getString(R.string.app_info_about_question_feedback),
                        null,
                        "app$feed_back"));
                dataModel.setItems(list);

                emitter.onNext(dataModel);
            }
        })
        .subscribe(consumer);
    }

    protected Context getLanguageContext() {
        // attachBaseContext is called on every check, and the cache is replaced whenever it
        // returns an instance other than the cached one. If it returns a new wrapper each time,
        // the cache is replaced on every call.
        if (mContext == null || mContext != LanguageManager.attachBaseContext(getContext())) {
            mContext = LanguageManager.attachBaseContext(getContext());
        }
        return mContext;
    }

    private String getVersionInfos(Context context) {

        String appName = DeviceHelper.getAppName(context);
        DeviceHelper.getAppVersionCode(context);
        String appVersionName = DeviceHelper.getAppVersionName(context);
        // Both config and module versions come straight from the CarBoxManager singleton, reading
        // versionName from each executed request.
        String versionName = CarBoxManager.getInstance().getAssistantAction().getConfigVersion().execute().versionName;
        String moduleVersionName = CarBoxManager.getInstance().getAssistantAction().getModuleVersion().execute().versionName;
        String boxName = CarBoxInfoSettingsPreferencesFactory.get().getWifiName();
        boxName = Check.isEmpty(boxName) ? "" : boxName;
        String tempUnKnoInfo = getLanguageContext().getString(R.string.app_info_about_unknown);

        String softwareVersion = CarBoxInfoSettingsPreferencesFactory.get().getSoftwareVersion();
        // A missing box software version shows the "unknown" text only when a box name is known.
        // With no box name, it stays empty. The hardware version below follows the same rule.
        if (Check.isEmpty(softwareVersion)) {
            softwareVersion = !Check.isEmpty(boxName) ? tempUnKnoInfo : "";
        }

        String hardwareVersion = CarBoxInfoSettingsPreferencesFactory.get().getHardwareVersion();
        if (Check.isEmpty(hardwareVersion)) {
            hardwareVersion = !Check.isEmpty(boxName) ? tempUnKnoInfo : "";
        }

        String providerAndroidClient = BoxClientConfig.getInstance().softwareProvider();
        // The configured provider value is looked up as a string resource name in this package. An
        // unknown name gives id 0, getString then throws, and the catch falls back to
        // software_provider_name.
        try {
            int resId = getLanguageContext().getResources().getIdentifier(providerAndroidClient, "string", Utils.getPackNmae(getContext()));
            providerAndroidClient = getLanguageContext().getResources().getString(resId);
        } catch (Exception e) {
            providerAndroidClient = getLanguageContext().getResources().getString(R.string.software_provider_name);
        }

        // Each value becomes its own paragraph. The last paragraph appends a fixed hyperlink after
        // its label.
        StringBuilder builder = new StringBuilder();
        builder.append("<p>").append(getLanguageContext().getString(R.string.app_info_about_software_version, appVersionName)).append("</p>");
        builder.append("<p>").append(getLanguageContext().getString(R.string.app_info_about_protocol_config_version, versionName)).append("</p>");
        builder.append("<p>").append(getLanguageContext().getString(R.string.app_info_about_middle_version, moduleVersionName)).append("</p>");
        builder.append("<p>").append(getLanguageContext().getString(R.string.app_info_about_last_connect_box_name, boxName)).append("</p>");
        builder.append("<p>").append(getLanguageContext().getString(R.string.app_info_about_last_connect_box_software_version, softwareVersion)).append("</p>");
        builder.append("<p>").append(getLanguageContext().getString(R.string.app_info_about_last_connect_box_hardware_version, hardwareVersion)).append("</p>");
        builder.append("<p>").append(getLanguageContext().getString(R.string.app_info_about_software_provider, providerAndroidClient)).append("</p>");
        builder.append("<p>").append(getLanguageContext().getString(R.string.app_info_about_provider_address)).append("<a href=\"http://www.vendor.example\">http://www.vendor.example</a>").append("</p>");
        return builder.toString();
    }
}
