/*
 * Handles the result of an INI write. On success it sets a default success message when the
 * message is empty. When entries exist and saved target info is found, it copies any VIN entry's
 * value into that info, saves it and posts an update event. On failure it only sets a default
 * failure message. Both paths then give the model to the fragment and show the classified entries.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateIniInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnIniInfoWriteListener;

import java.util.List;

class DefaultIniInfoFragment$WriteIniInfoListener extends OnIniInfoWriteListener {
    final DefaultIniInfoFragment fragment;

    DefaultIniInfoFragment$WriteIniInfoListener(DefaultIniInfoFragment defaultIniInfoFragment) {
        this.fragment = defaultIniInfoFragment;
    }

    protected void onWriteIniInfo(IniInfoDataModel ini) {
        List<IniInfoEntity> inis = ini.getInfos();
        if (ini.isSuccessful()) {
            if (Check.isEmpty(ini.getMessage())) {
                ini.setMessage(this.fragment.getResources().getString(R.string.dialog_message_info_write_success));
            }
            if (inis != null && inis.size() > 0) {
                DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                if (targetInfo != null) {
                    for (IniInfoEntity iniInfoEntity : inis) {
                        // An entry counts as the VIN when its code is exactly "vin" or its name
                        // equals "VIN" in any case; if several match, the last one's value wins.
                        if (iniInfoEntity != null && ("vin".equals(iniInfoEntity.code) || (iniInfoEntity.name != null && iniInfoEntity.name.equalsIgnoreCase("VIN")))) {
                            targetInfo.setVin(iniInfoEntity.value);
                        }
                    }
                    // Saving and posting happen even when no entry matched the VIN, as long as
                    // target info was found.
                    PreferenceSettings.getInstance().saveTargetInfo(targetInfo);
                    UpdateIniInfoEvent.updateIni().post();
                }
            }
        } else if (Check.isEmpty(ini.getMessage())) {
            ini.setMessage(this.fragment.getResources().getString(R.string.dialog_message_info_write_failure));
        }
        // This runs on success and failure alike, so the fragment receives the model with the
        // message set above.
        this.fragment.onUpdateDataModel(ini);
        this.fragment.getPresenter().$model().doClassify(inis, list -> this.fragment.showIniInfo(list));
    }
}
