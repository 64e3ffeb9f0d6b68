package com.zendador.cloud.platform.strategy.core.domain.upgrade;

import com.zendador.sdk.update.UpdateInfoEntity;
import com.zendador.sdk.update.UpdateType;

/**
 * Update info of the Android client: the technician or expert client item of the answer, else
 * its first valid item.
 */
public class AndroidClientUpdateInfo extends UpdateInfoEntity {

    private boolean typeSelected;

    @Override
    public UpdateInfoEntity.UpdateItemInfo getCurrentItem() {
        if (!typeSelected) {
            typeSelected = true;
            if (getItemInfo(UpdateType.TechnicianAndroidClient) != null) {
                setCurrentItem(UpdateType.TechnicianAndroidClient);
            } else if (getItemInfo(UpdateType.ExpertAndroidClient) != null) {
                setCurrentItem(UpdateType.ExpertAndroidClient);
            }
        }
        return super.getCurrentItem();
    }
}
