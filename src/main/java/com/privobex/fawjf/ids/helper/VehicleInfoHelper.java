package com.privobex.fawjf.ids.helper;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.EcuModelEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGVehicleEntity;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.VHGServiceApiProvider;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.privobex.fawjf.ids.utils.CommonUtils;

import io.reactivex.schedulers.Schedulers;

public class VehicleInfoHelper {

    public static VehicleInfoHelper getInstance() {
        return VehicleInfoHelper.Inner.INSTANCE;
    }

    /**
     * A cached entity is returned without checking its VIN. The VIN lookup runs only when the
     * cache is empty.
     */
    public VHGVehicleEntity getVehicle() {
        VHGVehicleEntity vehicleEntity = VHGCacheManager.getInstance().getVehicleEntity();
        if (null == vehicleEntity) {
            vehicleEntity = getVehicle(CommonUtils.getVin());
        }
        return vehicleEntity;
    }

    public VHGVehicleEntity getVehicle(String vin) {
        VHGCacheManager cacheManager = VHGCacheManager.getInstance();
        VHGVehicleEntity vehicleEntity = cacheManager.getVehicleEntity();
        // Fetch from the server when nothing is cached or the cached entity belongs to another VIN
        if (!TextUtils.isEmpty(vin) && (null == vehicleEntity || !vin.equals(cacheManager.getVin()))) {
            try {
                // blockingFirst holds the calling thread until the io-scheduler request finishes,
                // so calling this from the main thread stalls it.
                ResponseResult<VHGVehicleEntity> result = (ResponseResult)
                        VHGServiceApiProvider.getInstance().vhgApiProvider().vehicleAction().getVehicle(vin).subscribeOn(Schedulers.io()).blockingFirst();
                if (null != result && result.isSuccessful()) {
                    VHGVehicleEntity entity = result.getData();
                    if (null != entity) {
                        // The cache is replaced only by a successful, non-null result. On failure,
                        // the earlier cached entity is returned, even if it belongs to another VIN,
                        // or null when nothing is cached. On exception, null is returned.
                        cacheManager.setVehicleEntity(vehicleEntity = entity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                vehicleEntity = null;
            }
        }
        return vehicleEntity;
    }

    public ArrayMap<String, EcuModelEntity> getEcuModelMap() {
        String vin = CommonUtils.getVin();
        // An empty or null VIN yields null rather than an empty map.
        return !TextUtils.isEmpty(vin) ? OneKeyDiagnoseDelegate.get().getCodeModelMap(vin) : null;
    }

    protected VehicleInfoHelper() {
    }

    protected static class Inner {
        public static final VehicleInfoHelper INSTANCE = new VehicleInfoHelper();
    }

}
