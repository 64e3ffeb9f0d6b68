/*
 * Registers seven dynamic-test content creators, each built with the caller's Context, into the
 * shared DynamicTestDesignFactory under the fixed string keys declared here. It hands out a single
 * instance through the nested Inner holder. register fills the factory with new creators, and
 * unregister passes the clean-up to the factory's own no-argument unregister.
 */
package com.privobex.fawjf.ids.helper;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.design.DynamicTestDesignFactory;
import com.privobex.fawjf.ids.business.design.CalibrateCamreaContentCreator;
import com.privobex.fawjf.ids.business.design.CalibrateRadarContentCreator;
import com.privobex.fawjf.ids.business.design.HeightSensorContentCreator;
import com.privobex.fawjf.ids.business.design.KeyMatchingContentCreator;
import com.privobex.fawjf.ids.business.design.MatchingShaftLockContentCreator;
import com.privobex.fawjf.ids.business.design.PressureSensorContentCreator;
import com.privobex.fawjf.ids.business.design.VehicleTireRadiusContentCreator;

/**
 * 动态测试相关工厂创建
 */
public final class DynamicTestContentHelper {
    /**
     * Keys under which register stores each creator, so a lookup has to use exactly these string
     * values; changing a value changes the key the creator is found by.
     */
    public static final String CALIBRATE_RADAR = "CalibrateRadarTest";
    public static final String CALIBRATE_CAMRE = "CalibrateCamreTest";
    public static final String CALIBRATIE_HEIGHT_SENSOR = "CALIBRATIE_HEIGHT_SENSOR";
    //标定车轮半径
    public static final String CALIBRATIE_VEHICLE_TIRE_RADIUS = "CALIBRATIE_VEHICLE_TIRE_RADIUS";
    /**
     * 压力传感器
     */
    public static final String CALIBRATIE_PRESSURE_SENSOR = "CALIBRATIE_PRESSURE_SENSOR";
    /**
     * 系统匹配（智能钥匙诊断仪）
     */
    public static final String KEY_MATCHING = "KEY_MATCHING";
    /**
     * 驻车匹配
     */
    public static final String MATCH_SHAFT_LOCK = "MATCH_SHAFT_LOCK";

    /**
     * Returns the one instance built when Inner is first loaded; class initialisation runs only
     * once, so concurrent callers get the same object.
     */
    public static DynamicTestContentHelper getInstance(){
        return Inner.sInstance;
    }

    /**
     * Each call creates fresh creator objects that hold the given Context and registers them under
     * the constants above; what a repeated key does is up to the factory.
     */
    public void register(Context context){
        DynamicTestDesignFactory factory = DynamicTestDesignFactory.getInstance();
        factory.register(CALIBRATE_RADAR, new CalibrateRadarContentCreator(context));
        factory.register(CALIBRATE_CAMRE, new CalibrateCamreaContentCreator(context));
        factory.register(CALIBRATIE_HEIGHT_SENSOR, new HeightSensorContentCreator(context));
        factory.register(CALIBRATIE_VEHICLE_TIRE_RADIUS, new VehicleTireRadiusContentCreator(context));
        factory.register(CALIBRATIE_PRESSURE_SENSOR, new PressureSensorContentCreator(context));
        factory.register(KEY_MATCHING, new KeyMatchingContentCreator(context));
        factory.register(MATCH_SHAFT_LOCK, new MatchingShaftLockContentCreator(context));
    }

    /**
     * Calls the factory's argument-free unregister, so it names none of the seven keys that
     * register added.
     */
    public void unregister(){
        DynamicTestDesignFactory factory = DynamicTestDesignFactory.getInstance();
        factory.unregister();
    }

    /**
     * Protected rather than private so subclasses can exist, but getInstance still returns only
     * the Inner instance.
     */
    protected DynamicTestContentHelper() {
    }

    protected static class Inner{
        private static DynamicTestContentHelper sInstance = new DynamicTestContentHelper();
    }
}
