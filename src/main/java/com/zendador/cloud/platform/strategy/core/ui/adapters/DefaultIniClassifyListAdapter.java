/*
 * Binds the generic classify list adapter to IniInfoEntity items, adding nothing beyond its
 * inherited behaviour.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;

public class DefaultIniClassifyListAdapter extends IniClassifyListAdapter<IniInfoEntity> {

    public DefaultIniClassifyListAdapter(Context context) {
        super(context);
    }
}
