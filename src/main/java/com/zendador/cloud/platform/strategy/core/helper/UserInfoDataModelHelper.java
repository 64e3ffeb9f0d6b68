package com.zendador.cloud.platform.strategy.core.helper;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;

/**
 * Holds the one user data model (signed-in and remote user) that the user controllers and the
 * screens share.
 */
public class UserInfoDataModelHelper {

    private static final UserInfoDataModelHelper INSTANCE = new UserInfoDataModelHelper();

    private volatile UserInfoDataModel dataModel;

    public static UserInfoDataModelHelper getInstance() {
        return INSTANCE;
    }

    public synchronized UserInfoDataModel get() {
        if (dataModel == null) {
            dataModel = new UserInfoDataModel();
        }
        return dataModel;
    }
}
