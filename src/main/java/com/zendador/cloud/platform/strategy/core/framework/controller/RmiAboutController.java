/*
 * Declares the calls of "aboutController": a version code and a version name looked up for each
 * UpdateType, and loadData, which passes the loaded AboutDataModel to a consumer instead of
 * returning it.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.sdk.update.UpdateType;

/**
 * Calls of the controller registered as "aboutController"; it holds a AboutDataModel.
 */
public interface RmiAboutController extends RmiController<AboutDataModel> {

    String ControllerName = "aboutController";

    int getVersionCode(Context context, UpdateType updateType);

    String getVersionName(Context context, UpdateType updateType);

    void loadData(Context context, ExecuteConsumer<AboutDataModel> consumer);
}
