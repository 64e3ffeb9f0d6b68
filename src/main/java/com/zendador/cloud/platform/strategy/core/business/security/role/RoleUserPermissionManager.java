/*
 * Answers role-permission questions for ECUs, vehicles and named power types by querying
 * RoleUserPermissionTableDao, and replaces the stored permission rows. Callers share the instance
 * from getInstance(). Saves are written on a background thread. A generation counter guarded by
 * mPermissionLock stops a save that was queued before a later clear or save from writing its rows
 * after that call. The PowerType overloads delegate to the String overloads through
 * getPowerName().
 */
package com.zendador.cloud.platform.strategy.core.business.security.role;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.api.dao.RoleUserPermissionTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RoleUserPermissionManager {

    /**
     * Marked volatile so that the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile RoleUserPermissionManager mInstance = null;

    private final Object mPermissionLock = new Object();

    /**
     * Incremented by every clear and every non-empty save, and read or changed only while
     * mPermissionLock is held. A queued background save writes only if this counter still equals
     * the value it took when it was queued.
     */
    private int mPermissionGeneration = 0;

    private RoleUserPermissionManager() {

    }

    public static RoleUserPermissionManager getInstance() {
        if (mInstance == null) {
            synchronized (RoleUserPermissionManager.class) {
                if (mInstance == null) {
                    mInstance = new RoleUserPermissionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * @return true: 加入安全权限管控, false: 不加入
     */
    public boolean isEnableSecurityRole() {
        return BoxClientConfig.getInstance().isEnabledSecurityRole();
    }

    public boolean hasPermission(EcuInfoEntity entity) {
        if (entity == null) {
            return false;
        }
        RoleUserPermissionTableDao dao = RoleUserPermissionTableDao.get();
        // An ECU lookup filters on series and model only, and passes null for the three
        // vehicle-side filters.
        return dao.hasPermission(
                entity.ecuSeries, entity.ecuModel, null, null, null);
    }

    public boolean hasPermission(VehicleInfoEntity entity) {
        if (entity == null) {
            return false;
        }
        RoleUserPermissionTableDao dao = RoleUserPermissionTableDao.get();
        // A vehicle lookup leaves the ECU series null but still passes the entity's ecuModel,
        // together with the vehicle series, model and config.
        return dao.hasPermission(
                null, entity.ecuModel, entity.vehicleSeries, entity.vehicleModel, entity.vehicleConfig);
    }


    public void initSecurityPermission() {
    }

    public void clearPermissions() {
        synchronized (mPermissionLock) {
            // The generation is bumped before the delete, so any save still waiting in
            // savePermissions skips its write. Both steps run under the lock, so a background save
            // cannot run between them.
            mPermissionGeneration++;
            RoleUserPermissionTableDao.get().deleteUserPermissions();
        }
    }

    public void savePermissions(final List<RoleUserPermissionEntity> datas) {
        // A null or empty list counts as a clear, which runs synchronously on the caller's thread.
        if (datas == null || datas.size() == 0) {
            clearPermissions();
            return;
        }
        final int generation;
        synchronized (mPermissionLock) {
            generation = ++mPermissionGeneration;
        }
        // The write happens later on a new thread. For example, a save queued with generation 3,
        // followed by a clear that moves the counter to 4, fails the equality check and drops its
        // rows, so the most recent call wins.
        Observable.just(datas)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .doOnNext(new Consumer<List<RoleUserPermissionEntity>>() {
                    @Override
                    public void accept(List<RoleUserPermissionEntity> entities) throws Exception {
                        synchronized (mPermissionLock) {
                            if (generation == mPermissionGeneration) {
                                RoleUserPermissionTableDao.get().save(entities);
                            }
                        }
                    }
                })
                .subscribe();
    }

    public boolean isChecker() {
        return RoleUserPermissionTableDao.get().isChecker();
    }

    public RoleUserPermissionEntity getRoleUserPermissionEntity(PowerType powerName) {
        return getRoleUserPermissionEntity(powerName.getPowerName());
    }

    public RoleUserPermissionEntity getRoleUserPermissionEntity(String powerName) {
        return RoleUserPermissionTableDao.get().queryPowerTypePermission(powerName);
    }

    public RoleUserPermissionHandler getRoleUserPermissionHandler(PowerType powerName) {
        return getRoleUserPermissionHandler(powerName.getPowerName());
    }

    public RoleUserPermissionHandler getRoleUserPermissionHandler(String powerName) {
        return RoleUserPermissionHandler.handle(getRoleUserPermissionEntity(powerName));
    }

    public boolean hasPermission(PowerType powerName) {
        return hasPermission(powerName.getPowerName());
    }

    public boolean hasPermission(String powerName) {
        RoleUserPermissionHandler handler = getRoleUserPermissionHandler(powerName);
        // Only the handler's read flag decides the result.
        return handler.hasReadPermission();
    }
}
