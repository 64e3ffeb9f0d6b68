/*
 * Reuses the generic DTC item fragment but swaps in a variance layout and view holder. The
 * presenter is cast to the variance presenter named in RequiresPresenter, and it converts DTC,
 * freeze-frame and Xset data into variance entities before the holder shows them. Freeze-frame and
 * Xset lists are first passed unconverted to OBDInfoReadFreezeFrameAspect. The converted DTC
 * entity is also handed to VarianceInfoConversion. Edits from the holder go straight to the
 * presenter's updateDao.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.aop.aspect.OBDInfoReadFreezeFrameAspect;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoConversion;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.variance.DefaultVarianceDtcItemViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance.DefaultVarianceDtcItemPresenterImpl;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.OnVarianceUpdateListener;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultVarianceDtcItemPresenterImpl.class)
public class DefaultVarianceDtcItemFragment extends DefaultDtcItemFragment {

    /**
     * Set in onContentLayoutCreated; every show method below dereferences it without a null check.
     */
    protected DefaultVarianceDtcItemViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_variance_dtc_item;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new DefaultVarianceDtcItemViewHolder(contentView);
        // Unlike the common variance screen, no progress is shown before the update is sent.
        viewHolder.setUpdateListener(new OnVarianceUpdateListener() {
            @Override
            public void onUpdate(VarianceInfoBaseEntity item) {
                ((DefaultVarianceDtcItemPresenterImpl)getPresenter()).updateDao(item);
            }
        });

    }

    @Override
    public void showDtcItem(DtcInfoEntity entity) {
        // The cast holds because @RequiresPresenter names DefaultVarianceDtcItemPresenterImpl; a
        // different presenter type would fail here with a ClassCastException.
        VarianceInfoBaseEntity dctItemEntity = ((DefaultVarianceDtcItemPresenterImpl) getPresenter()).convertDtcItem(entity);
        // The same converted entity goes to VarianceInfoConversion.newInstance() and to the
        // holder, so both see one object.
        VarianceInfoConversion.newInstance().setDctItemEntity(dctItemEntity);
        viewHolder.setDtcInfo(dctItemEntity);
    }

    @Override
    public void showDtcItemTitle(String ecuTitle) {
        // Only delegates to the parent's title handling.
        super.showDtcItemTitle(ecuTitle);
    }

    @Override
    public void setFreezeFrameTitle(String name) {
        viewHolder.setFreezeFrameTitle(name);
    }

    @Override
    public void showFreezeFrameInfos(List<FreezeFrameInfoEntity> entities) {
        // The aspect receives the raw freeze-frame entities before the presenter converts them for
        // display.
        OBDInfoReadFreezeFrameAspect.aspectOf().handleShowFreezeFrameAction(entities);
        DefaultVarianceDtcItemPresenterImpl presenter = ((DefaultVarianceDtcItemPresenterImpl) getPresenter());
        viewHolder.setFreezeFrameInfos(presenter.convertFreezeFrameInfos(entities));
    }

    @Override
    public void showXsetInfos(List<XsetInfoEntity> entities) {
        // As with freeze frames, the aspect sees the raw Xset list, and only the converted list
        // reaches the holder.
        OBDInfoReadFreezeFrameAspect.aspectOf().handleShowXSetAction(entities);
        DefaultVarianceDtcItemPresenterImpl presenter = ((DefaultVarianceDtcItemPresenterImpl) getPresenter());
        viewHolder.setXsetInfos(presenter.convertXsetInfos(entities));
    }
}
