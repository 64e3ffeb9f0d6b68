/*
 * Extends the default CAN data holder with a tv_stitch text view. It can return the spinner's
 * selected channel as a CanChannelEntity, and it keeps that view disabled while the CAN channel is
 * busy.
 */
package com.privobex.fawjf.sdk.framework.mvp.holder;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanDataViewHolder;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.domain.CanChannelEntity;

public class YQCanDataViewHolder extends DefaultCanDataViewHolder {

    public TextView tvStitch;

    public YQCanDataViewHolder(View view) {
        super(view);
        tvStitch = (TextView) view.findViewById(R.id.tv_stitch);
    }

    /**
     * Returns null when nothing is selected or the selected item is of another type.
     */
    public CanChannelEntity getSelectedChannelConfig() {
        Object adapter = channelSpinner.getSelectedItem();
        if (adapter == null || !(adapter instanceof CanChannelEntity)) {
            return null;
        }
        return (CanChannelEntity) adapter;
    }

    @Override
    public void setCanChannelStatus(boolean canBusy) {
        super.setCanChannelStatus(canBusy);
        // Applied after the base status update, so tv_stitch is enabled only when canBusy is
        // false.
        tvStitch.setEnabled(!canBusy);
    }
}
