/*
 * Holds one process-wide manager. initialize creates it under a lock, makes the result directory
 * and starts the box library. getInstance hands back the same manager afterwards. The constructor
 * gets one BoxService and wraps it in one implementation for each of the fourteen action
 * interfaces, so every action talks to the same service. The getters only return those objects.
 * The language can be changed later through reload, but the directory, key and context stay as
 * first given.
 */
package com.zendador.cloud.platform.sdk.carbox.core;

import android.content.Context;
import android.util.Log;

import com.lorrazo.carbox.BoxService;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxAssistantAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxBasicInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCanBusAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxCodeInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxDtcInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxDynamicTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEcuAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxEolAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxIniInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxMemoryInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxOwnerAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxParameterTestAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxVehicleInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxWorkDataAction;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxAssistantActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxBasicInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxCanBusActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxCodeInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxDtcInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxDynamicTestActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxEcuActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxEolActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxIniInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxMemoryInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxOwnerActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxParameterTestActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxVehicleInfoActionImpl;
import com.zendador.cloud.platform.sdk.carbox.core.biz.impl.CarBoxWorkDataActionImpl;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.Language;

import java.io.File;

/**
 * Entry to the diagnostic box: initialize() loads the box library (BoxService) with the
 * directory its JSON result files go to, then the getXxxAction() methods hand out the actions.
 */
public class CarBoxManager {

    private static final String TAG = "CarBoxManager";

    /**
     * volatile, so a thread that sees the reference without the lock also sees a fully constructed
     * manager.
     */
    private static volatile CarBoxManager instance;

    private final Context context;
    /**
     * May be null, in which case no directory is created.
     */
    private final File carboxDirectory;
    /**
     * Kept so that each reload starts the library with the same key.
     */
    private final String appKey;
    private final BoxService service;

    private final ICarBoxAssistantAction assistantAction;
    private final ICarBoxBasicInfoAction basicInfoAction;
    private final ICarBoxCanBusAction canBusAction;
    private final ICarBoxCodeInfoAction codeInfoAction;
    private final ICarBoxDtcInfoAction dtcInfoAction;
    private final ICarBoxDynamicTestAction dynamicTestAction;
    private final ICarBoxEcuAction ecuAction;
    private final ICarBoxEolAction eolAction;
    private final ICarBoxIniInfoAction iniInfoAction;
    private final ICarBoxMemoryInfoAction memoryInfoAction;
    private final ICarBoxOwnerAction ownerAction;
    private final ICarBoxParameterTestAction parameterTestAction;
    private final ICarBoxVehicleInfoAction vehicleInfoAction;
    private final ICarBoxWorkDataAction workDataAction;

    private CarBoxManager(Context context, File carboxDirectory, String appKey) {
        // Falls back to the given context only when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.carboxDirectory = carboxDirectory;
        this.appKey = appKey;
        // The one service all action objects below share. Restarting it through reload affects
        // every action.
        this.service = BoxService.getInstance(this.context);
        assistantAction = new CarBoxAssistantActionImpl(service);
        basicInfoAction = new CarBoxBasicInfoActionImpl(service);
        canBusAction = new CarBoxCanBusActionImpl(service);
        codeInfoAction = new CarBoxCodeInfoActionImpl(service);
        dtcInfoAction = new CarBoxDtcInfoActionImpl(service);
        dynamicTestAction = new CarBoxDynamicTestActionImpl(service);
        ecuAction = new CarBoxEcuActionImpl(service);
        eolAction = new CarBoxEolActionImpl(service);
        iniInfoAction = new CarBoxIniInfoActionImpl(service);
        memoryInfoAction = new CarBoxMemoryInfoActionImpl(service);
        ownerAction = new CarBoxOwnerActionImpl(service);
        parameterTestAction = new CarBoxParameterTestActionImpl(service);
        vehicleInfoAction = new CarBoxVehicleInfoActionImpl(service);
        workDataAction = new CarBoxWorkDataActionImpl(service);
    }

    /**
     * Creates the manager once; later calls keep the first one. The box library is started in the
     * given language.
     */
    public static CarBoxManager initialize(Context context, File carboxDirectory, String appKey, Language language) {
        // Double-checked: only the first call creates the manager. Later calls return it and
        // ignore their arguments, language included.
        if (instance == null) {
            synchronized (CarBoxManager.class) {
                if (instance == null) {
                    // Creates missing parent directories too. An existing directory is left as it
                    // is.
                    if (carboxDirectory != null && !carboxDirectory.exists()) {
                        carboxDirectory.mkdirs();
                    }
                    instance = new CarBoxManager(context, carboxDirectory, appKey);
                    // Starts the library in the first caller's language. A failure there is only
                    // logged, so the manager is still returned.
                    instance.reload(language);
                }
            }
        }
        return instance;
    }

    /**
     * Throws when initialize has not run.
     */
    public static CarBoxManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CarBoxManager is not initialized!");
        }
        return instance;
    }

    /**
     * (Re)starts the box library with its databases in the given language. The box library is
     * native code of the device vendor; where it is not loaded, the failure is logged.
     */
    public void reload(Language language) {
        try {
            // A null language falls back to Language.Chinese, whose value is what the library
            // receives.
            service.init(appKey, (language == null ? Language.Chinese : language).getValue());
        } catch (Throwable e) {
            Log.e(TAG, "The box library cannot be started", e);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * The directory the box library writes its JSON result files to.
     */
    public File getCarboxDirectory() {
        return carboxDirectory;
    }

    /**
     * Each getter returns the object built in the constructor, the same one on every call and
     * never null.
     */
    public ICarBoxAssistantAction getAssistantAction() {
        return assistantAction;
    }

    public ICarBoxBasicInfoAction getBasicInfoAction() {
        return basicInfoAction;
    }

    public ICarBoxCanBusAction getCanBusAction() {
        return canBusAction;
    }

    public ICarBoxCodeInfoAction getCodeInfoAction() {
        return codeInfoAction;
    }

    public ICarBoxDtcInfoAction getDtcInfoAction() {
        return dtcInfoAction;
    }

    public ICarBoxDynamicTestAction getDynamicTestAction() {
        return dynamicTestAction;
    }

    public ICarBoxEcuAction getEcuAction() {
        return ecuAction;
    }

    public ICarBoxEolAction getEolAction() {
        return eolAction;
    }

    public ICarBoxIniInfoAction getIniInfoAction() {
        return iniInfoAction;
    }

    public ICarBoxMemoryInfoAction getMemoryInfoAction() {
        return memoryInfoAction;
    }

    public ICarBoxOwnerAction getOwnerAction() {
        return ownerAction;
    }

    public ICarBoxParameterTestAction getParameterTestAction() {
        return parameterTestAction;
    }

    public ICarBoxVehicleInfoAction getVehicleInfoAction() {
        return vehicleInfoAction;
    }

    public ICarBoxWorkDataAction getWorkDataAction() {
        return workDataAction;
    }
}
