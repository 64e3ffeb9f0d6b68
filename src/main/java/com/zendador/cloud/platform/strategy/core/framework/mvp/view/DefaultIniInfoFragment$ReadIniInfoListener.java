/*
 * Handles a finished INI read by first passing the data model to the fragment, then having the
 * presenter's model classify its entries, with the classified list sent to the fragment's
 * showIniInfo.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnIniInfoReadListener;

class DefaultIniInfoFragment$ReadIniInfoListener extends OnIniInfoReadListener {
    final DefaultIniInfoFragment fragment;

    DefaultIniInfoFragment$ReadIniInfoListener(DefaultIniInfoFragment defaultIniInfoFragment) {
        this.fragment = defaultIniInfoFragment;
    }

    protected void onReadIniInfo(IniInfoDataModel ini) {
        this.fragment.onUpdateDataModel(ini);
        this.fragment.getPresenter().$model().doClassify(ini.getInfos(), list -> this.fragment.showIniInfo(list));
    }
}
