/*
 * Acts as an executor consumer that sends a list of INI entries to the fragment's presenter for
 * writing; it keeps only the fragment reference, and anything the presenter throws goes back to
 * the caller.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;

import java.util.List;

class DefaultIniInfoFragment$WriteIniInfoConsumer implements ExecuteConsumer<List<IniInfoEntity>> {
    final DefaultIniInfoFragment fragment;

    DefaultIniInfoFragment$WriteIniInfoConsumer(DefaultIniInfoFragment defaultIniInfoFragment) {
        this.fragment = defaultIniInfoFragment;
    }

    /**
     * Passes the list unchanged to the presenter's writeIniInfo.
     */
    public void accept(List<IniInfoEntity> iniInfo) throws Exception {
        this.fragment.getPresenter().writeIniInfo(iniInfo);
    }
}
