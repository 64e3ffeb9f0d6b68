/*
 * Declares the menu-page calls. Two plain getters return values directly rather than an
 * observable, two overloads load menu information, with or without an int client version, and one
 * forwards to a menu item by view name.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;

import java.util.List;

/**
 * Calls of the controller registered as "menuController"; it holds a MenuInfoDataModel.
 */
public interface RmiDetectionPageMenuController extends RmiController<MenuInfoDataModel> {

    String ControllerName = "menuController";

    String getCurrentCategory();

    List<String> getSupportedFunctions();

    DataModelObservable<MenuInfoDataModel> loadMenuInfos();

    DataModelObservable<MenuInfoDataModel> loadMenuInfos(int clientVersion);

    DataModelObservable<MenuInfoDataModel> forwardMenuItem(String viewName);
}
