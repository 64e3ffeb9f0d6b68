/*
 * Queries fault-code details and titles, adding the current vehicle's series to each request as a
 * model value. dtcInfo sends its arguments as GET parameters, while getDtcTitle posts a
 * DtcTitleReq body. Both read the vehicle from VehicleInfoHelper inside build(), so the series
 * used is the one current when the request is built. A protected constructor and a holder class
 * give one shared instance through getInstance().
 */
package com.privobex.fawjf.sdk.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.base.BaseVHGApiAction;
import com.privobex.fawjf.ids.helper.VehicleInfoHelper;
import com.privobex.fawjf.sdk.business.api.domain.DtcTitleReq;
import com.privobex.fawjf.sdk.business.api.repository.action.client.IDtcInfoAction;
import com.privobex.fawjf.sdk.domain.DtcInfosEntity;
import com.privobex.fawjf.sdk.domain.DtcTitleEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

public class DtcInfoActionImpl extends BaseVHGApiAction implements IDtcInfoAction {

    public static DtcInfoActionImpl getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * Because the constructor is protected, only this package and subclasses can create instances
     * other than the shared one.
     */
    protected DtcInfoActionImpl() {
    }

    @Override
    public Observable<ResponseResult<DtcInfosEntity>> dtcInfo(
            String dtc, String type, String ecuModel) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                ParameterBuilder paramBuilder = ParameterBuilder.create()
                        .addParam("ecuModel", ecuModel)
                        .addParam("type", type)
                        .addParam("dtc", dtc);
                // 根据车型精准搜索故障码
                VHGVehicleEntity vehicle = VehicleInfoHelper.getInstance().getVehicle();
                // With no vehicle loaded, the model parameter is still sent as an empty string, so
                // a missing vehicle does not stop the request from being built.
                paramBuilder.addParam("model", vehicle == null ? "" : vehicle.getVehicleSeries());
                return service.get(getActionPath("dtcInfoWithModel"), paramBuilder.build());
            }
        }, DtcInfosEntity.class);
    }

    @Override
    public Observable<ResponseResult<List<DtcTitleEntity>>> getDtcTitle(final List<DtcTitleEntity> dtcs, final String ecuModel) {
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                final DtcTitleReq req = new DtcTitleReq(dtcs, ecuModel);
                VHGVehicleEntity vehicle = VehicleInfoHelper.getInstance().getVehicle();
                // This uses the same fallback as dtcInfo: the model is set on the request body,
                // and it is empty when no vehicle is known, before the body is posted.
                req.setModel(vehicle == null ? "" : vehicle.getVehicleSeries());
                return service.postBody(getActionPath("getDtTitleWithModel"), req);
            }
        }, DtcTitleEntity.class);
    }

    private static class Inner {
        static DtcInfoActionImpl INSTANCE = new DtcInfoActionImpl();
    }
}
