/*
 * Fetches the file list for the file picker from the service API, filtered by the target ECU
 * stored in PreferenceSettings. queryItems reads the stored DiagnoseEcuInfoCompat and builds the
 * list request from it. It then queues the request with ServiceApiManager and passes the success
 * or failure result to the caller's callback unchanged. No state is kept between calls, so each
 * query reads the stored ECU info again.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.base.BaseModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolFilePickerFunction;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;

import java.util.List;

public class DefaultEolFilePickerModelImpl extends BaseModel implements IDefaultEolFilePickerFunction.Model {


    public DefaultEolFilePickerModelImpl(Context context) {
        super(context);
    }

    @Override
    public void queryItems(Callback<ResponseResult<List<EolFileEntity>>> callback) {

        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        // The vehicle series and model are filled in only in Vehicle client mode. In any other
        // mode both stay null, so only the ECU series and model are sent as filters.
        String series = null, model = null;
        if (CommonUtils.getClientMode() == ClientFunctionMode.Vehicle) {
            series = diagnoseEcuInfo.getVehicleSeries();
            model = diagnoseEcuInfo.getVehicleModel();
        }

        // The first two list arguments are always null. The ECU series and model are always
        // passed, and the vehicle pair is passed only as set above.
        ServiceApiManager.getInstance().put(ServiceApiProvider.getInstance().clientApiProvider().eolFileAction().list(
                null,
                null,
                diagnoseEcuInfo.getEcuSeries(),
                diagnoseEcuInfo.getEcuModel(),
                series,
                model
        )).execute(new Callback<ResponseResult<List<EolFileEntity>>>() {
            // Both callbacks relay the result without changing it, so the caller's callback must
            // be non-null in either case.
            @Override
            public void onSuccess(ResponseResult<List<EolFileEntity>> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(ErrorResult error) {
                callback.onFailure(error);
            }
        });

    }
}
