package com.zendador.cloud.platform.strategy.technician.domain.upgrade;

import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

/**
 * 协议配置库更新信息：答复里有多项时取 ProtocolConfigDataBase 这一项，没有时取第一个有效项
 */
public class ProtocolConfigDataBaseUpdateInfo extends UpdateInfoEntity {

    private boolean typeSelected;

    @Override
    public UpdateInfoEntity.UpdateItemInfo getCurrentItem() {
        // The item is chosen on first use, after the answer has been parsed into this entity.
        if (!typeSelected) {
            typeSelected = true;
            setCurrentItem(UpdateType.ProtocolConfigDataBase);
        }
        return super.getCurrentItem();
    }
}
