/*
 * Shows the details of one diagnostic trouble code. When the layout is created, it fills in any
 * missing `code`, `type` and `ecuModel` router parameters from the DTC controller's data model and
 * the car box controller's vehicle info. It then requests detailed info through the service API
 * and renders the reply in the view holder. `showDtcItem` builds a local fallback only while no
 * detail entity exists yet, and a later API success still replaces it on screen. Freeze-frame and
 * xset lists go to the aspect first and then to the holder.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import android.view.View;

import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.framework.aop.aspect.OBDInfoReadFreezeFrameAspect;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.DtcInfoActionImpl;
import com.privobex.fawjf.sdk.domain.DtcInfosEntity;
import com.privobex.fawjf.sdk.framework.mvp.holder.YqDtcItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class YqDtcItemFragment extends DefaultDtcItemFragment {
    @RouterParam("code")
    protected String code;
    @RouterParam("type")
    protected String type;
    @RouterParam("ecuModel")
    protected String ecuModel;
    /**
     * Set in `onContentLayoutCreated`. `showDtcInfoByApi` null-checks it, but the freeze-frame
     * title, freeze-frame and xset methods use it directly, so they expect the layout to exist
     * already.
     */
    private YqDtcItemViewHolder yqDtcItemViewHolder;
    /**
     * Cached vehicle info, fetched at most once by `getVehicleInfoEntity` and shared by the `type`
     * and `ecuModel` lookups.
     */
    private VehicleInfoEntity entity;
    /**
     * Filled either by the API reply or by the `showDtcItem` fallback. Once it is non-null,
     * `showDtcItem` does nothing.
     */
    private DtcInfosEntity dtcInfosEntity;

    @Override
    protected int onBindContentLayoutId() {
        return YqDtcItemViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The holder is built on each new layout, so a recreated view gets its own holder.
        yqDtcItemViewHolder = new YqDtcItemViewHolder(contentView);
        // The progress shown here is dismissed only in `showDtcInfoByApi`.
        getUiHelper().showProgress();
        if (code == null) {
            RmiDtcController rmiDtcController = ControllerSupportWrapper.getController("dtcController");
            DtcInfoDataModel dataModel = rmiDtcController.getDataModel().execute();
            // The id parameter takes precedence. The data model's selected id is used only when
            // id is null or empty.
            String dtcInfoId = this.id;
            if (dtcInfoId == null || dtcInfoId.isEmpty()) {
                dtcInfoId = dataModel.getSelectedItemId();
            }
            // This is the fallback when no source item matches the id. For example, with id "A7"
            // and a source item whose id is "a7", the loop picks that item because the match
            // ignores case. With no match, the model's selected item stays.
            DtcInfoEntity defaultEntity = dataModel.getSelectedItem();
            for (final DtcInfoEntity item : dataModel.getSource()) {
                if (dtcInfoId.equalsIgnoreCase(item.id)) {
                    defaultEntity = item;
                    break;
                }
            }
            // If no entity was found at all, the request is sent with the code "-1".
            code = null != defaultEntity ? defaultEntity.code : "-1";
        }
        if (type == null) {
            VehicleInfoEntity vehicleInfoEntity = getVehicleInfoEntity();
            if (vehicleInfoEntity != null) {
                // The numeric assembly style is sent as its decimal string. Without vehicle info,
                // `type` stays null and goes into the request as null.
                type = String.valueOf(vehicleInfoEntity.assemblyStyle);
            }
        }
        if (ecuModel == null) {
            VehicleInfoEntity vehicleInfoEntity = getVehicleInfoEntity();
            if (vehicleInfoEntity != null) {
                ecuModel = vehicleInfoEntity.ecuModel;
            }
        }
        // The request is built from the three resolved values. A failure only leaves the
        // callback's empty `onFailure`, so nothing is shown or dismissed on that path.
        ServiceApiManager.getInstance().put(DtcInfoActionImpl.getInstance().dtcInfo(code, type, ecuModel)).execute(new Callback<ResponseResult<DtcInfosEntity>>() {
            @Override
            public void onSuccess(ResponseResult<DtcInfosEntity> result) {
                DtcInfosEntity data = result.getData();
                if (null != data) {
                    // Assigning the field before showing means any later `showDtcItem` call will
                    // not overwrite the API data with the local fallback.
                    showDtcInfoByApi(dtcInfosEntity = data);
                }
            }

            @Override
            public void onFailure(ErrorResult result) {
            }
        });
    }

    private VehicleInfoEntity getVehicleInfoEntity() {
        // The controller's vehicle info is read once. If it was null, the next call looks it up
        // again.
        if (entity == null) {
            RmiCarBoxController carBoxController = ControllerSupportWrapper.getController("carBoxController");
            entity = carBoxController.$model().getVehicleInfo();
        }
        return entity;
    }

    /**
     * Pushes detail data to the holder, when one exists, and always ends the progress started in
     * `onContentLayoutCreated`.
     */
    private void showDtcInfoByApi(DtcInfosEntity dtcInfoEntity) {
        if (null != yqDtcItemViewHolder)
            yqDtcItemViewHolder.setDtcInfoByApi(dtcInfoEntity);
        getUiHelper().dismissProgress();
    }

    @Override
    public void showDtcItem(DtcInfoEntity itemEntity) {
        // The fallback is only built while nothing has arrived from the API or an earlier call;
        // otherwise the call is ignored.
        if (null == dtcInfosEntity) {
            if (null == itemEntity) {
                return;
            }
            dtcInfosEntity = new DtcInfosEntity();
            dtcInfosEntity.setFCode(itemEntity.code);
            // The entity's content fills both title and description, since the local entity
            // carries no separate fields for them.
            dtcInfosEntity.setTitle(itemEntity.content);
            dtcInfosEntity.setDescribe(itemEntity.content);
            // The numeric DTC class becomes a string by concatenation, for example 2 becomes "2".
            dtcInfosEntity.setRank(itemEntity.dtcClass + "");
            // A non-empty description becomes a one-element fault list for `setAJson`. An empty
            // description leaves that list unset.
            if (!Check.isEmpty(itemEntity.description)) {
                List<DtcInfosEntity.FaultBean> faultList = new ArrayList<>();
                DtcInfosEntity.FaultBean faultBean = new DtcInfosEntity.FaultBean();
                faultBean.setFaultTitle(itemEntity.description);
                faultList.add(faultBean);
                dtcInfosEntity.setAJson(faultList);
            }
            // The check text is wrapped the same way, but is stored through `setFindJson`.
            if (!Check.isEmpty(itemEntity.check)) {
                List<DtcInfosEntity.FaultBean> faultList = new ArrayList<>();
                DtcInfosEntity.FaultBean faultBean = new DtcInfosEntity.FaultBean();
                faultBean.setFaultTitle(itemEntity.check);
                faultList.add(faultBean);
                dtcInfosEntity.setFindJson(faultList);
            }
            showDtcInfoByApi(dtcInfosEntity);
        }
    }

    @Override
    public void setFreezeFrameTitle(String title) {
        yqDtcItemViewHolder.setFreezeFrameTitle(title);
    }

    @Override
    public void showFreezeFrameInfos(List<FreezeFrameInfoEntity> infos) {
        // The aspect is notified with the same list before the holder displays it.
        OBDInfoReadFreezeFrameAspect.aspectOf().handleShowFreezeFrameAction(infos);
        yqDtcItemViewHolder.setFreezeFrameInfos(infos);
    }

    @Override
    public void showXsetInfos(List<XsetInfoEntity> infos) {
        // As with freeze frames, the aspect sees the xset list before the holder shows it.
        OBDInfoReadFreezeFrameAspect.aspectOf().handleShowXSetAction(infos);
        yqDtcItemViewHolder.setXsetInfos(infos);
    }
}
