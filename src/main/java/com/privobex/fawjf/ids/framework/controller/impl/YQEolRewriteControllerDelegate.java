/*
 * Collects a log record for one EOL rewrite run. acceptEolRewrite starts the clock and fills a
 * YQEolRewriteLogEntity with ECU and vehicle data from saved preferences and user details from
 * loginController. acceptEolSuc or acceptEolFail then stamp that record with elapsed time and
 * outcome through save. The record lives in a field, so acceptEolRewrite must run first; a success
 * or failure call before it does nothing.
 */
package com.privobex.fawjf.ids.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.IEolRewriteControllerDelegate;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.bean.YQEolRewriteLogEntity;

public class YQEolRewriteControllerDelegate  extends ControllerDelegate implements IEolRewriteControllerDelegate {
    YQEolRewriteLogEntity entity;
    long startTtime;
    public YQEolRewriteControllerDelegate(RmiController controller) {
        super(controller);
    }

    @Override
    public void acceptEolRewrite(EolRewriteDataModel model) {
        // A null model gives an empty file name rather than failing.
        String filePath = model != null?model.getFileName():"";
        // Cleared first so that if any lookup below throws, a later save finds null and does
        // nothing instead of stamping the previous run's record.
        entity = null;
        startTtime = System.currentTimeMillis();
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        RmiUserInfoController userInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        IUserInfoEntity userInfo = userInfoController.$model().getUserInfo();
        entity = new YQEolRewriteLogEntity();
        entity.setEcuSeries(diagnoseEcuInfoCompat.getEcuSeries());
        entity.setEcuModel(diagnoseEcuInfoCompat.getEcuModel());
        entity.setEcuName(diagnoseEcuInfoCompat.getEcuName());
        entity.setVehicleSeries(diagnoseEcuInfoCompat.getVehicleSeries());
        entity.setVehicleModel(diagnoseEcuInfoCompat.getVehicleModel());
        entity.setVehicleConfig(diagnoseEcuInfoCompat.getVehicleConfig());
        entity.setStartTime(DateUtils.getNowTime());
        entity.setEin(diagnoseEcuInfoCompat.getEin());
        entity.setVin(diagnoseEcuInfoCompat.getVin());
        entity.setFileName(filePath);
        entity.setUserName(userInfo.getUserName());
        if (userInfo.getServiceStation()!=null){
            entity.setStation(userInfo.getServiceStation().getName());
        }
        // Starts as an empty entity and is replaced by the remote user info only in remote mode; a
        // null there skips the counterpart user name.
        ExpertUserEntity remoteUserInfo = new ExpertUserEntity();
        if (RemoteAgency.getInstance().isRemoteMode()) {
            remoteUserInfo = (ExpertUserEntity) userInfoController.$model().getRemoteUserInfo();
        }
        if (remoteUserInfo!=null){
            entity.setCuserName(remoteUserInfo.getUserName());
        }

    }

    @Override
    public void acceptEolSuc() {
        save(true);
    }

    @Override
    public void acceptEolFail() {
        save(false);

    }


    private void save(boolean isSuc){
        if (entity==null){
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Elapsed milliseconds since acceptEolRewrite: a start of 1000 and an end of 4500 give a
        // use time of 3500.
        long l = currentTimeMillis - startTtime;
        entity.setUseTime(l);
        entity.setSuccess(isSuc);
    }

}
