/*
 * Supplies the list of update items for the expert Android client and hands update checks to the
 * UpdateManager library. loadUpdateItems builds one pair of update options and info class and
 * emits it on the controller's UpgradeDataModel. A caller can then pass each pair to checkUpdate,
 * which delegates without keeping any state of its own.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import android.content.Context;
import android.util.Pair;

import com.evvania.update.AbstractUpdateListener;
import com.evvania.update.UpdateManager;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateInfo;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AndroidClientUpdateOptions;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpgradeController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(UpgradeDataModel.class)
@Controller(name = "upgradeController")
public class DefaultUpgradeControllerImpl extends AbstractController<UpgradeDataModel> implements RmiUpgradeController {

    @Override
    public DataModelObservable<UpgradeDataModel> loadUpdateItems(Context context) {
        return DataModelObservable.put(emitter -> {

            List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> updateInfoList = new ArrayList<>();

            // The options target the expert Android client update type and are paired with
            // AndroidClientUpdateInfo as the class for its update info.
            AndroidClientUpdateOptions updateOptions = new AndroidClientUpdateOptions(context, UpdateType.ExpertAndroidClient);
            // Both flags are set to true: one forces the update check, the other asks for the APK
            // to be installed.
            updateOptions.setShouldForceCheckUpdate(true);
            updateOptions.setInstallApk(true);
            updateInfoList.add(
                    new Pair<>(
                            updateOptions,
                            AndroidClientUpdateInfo.class
                    )
            );

            // The model comes from getDataModel().execute(). Its item list is replaced by this
            // single-entry list, and the model is emitted once.
            UpgradeDataModel dataModel = getDataModel().execute();
            dataModel.setItems(updateInfoList);
            emitter.onNext(dataModel);
        });
    }

    @Override
    public void checkUpdate(DefaultUpdateOptions updateOptions, Class<? extends UpdateInfoEntity> updateInfo, AbstractUpdateListener listener) {
        // Delegates straight to the UpdateManager singleton. Results reach the caller through the
        // listener, not through this controller's model.
        UpdateManager.getInstance().check(updateOptions, updateInfo, listener);
    }

    @Override
    public void upgrade(DefaultUpdateOptions options, UpdateInfoEntity updateInfo, ExecuteConsumer postMethodResult) {
    }
}
