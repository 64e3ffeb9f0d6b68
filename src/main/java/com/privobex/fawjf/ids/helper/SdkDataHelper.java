/*
 * Typed, chainable access to the shared key-value store of SDKRegDataHelper, for session values
 * such as VIN, order number, user identity, RCT token, vehicle info and diagnosis-mode flags. Each
 * getter reads a fixed key and either substitutes a default or casts the stored object. Each saver
 * writes the key and returns this, so calls can be chained. No state is held here: every call goes
 * through getHelper() to the SDKRegDataHelper singleton.
 */
package com.privobex.fawjf.ids.helper;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.privobex.fawjf.ids.business.api.domain.RctTokenBean;
import com.privobex.ids.helper.SDKRegDataHelper;

public class SdkDataHelper {

    /**
     * These key strings name entries in the shared SDKRegDataHelper store, so any other code using
     * the same string reads and overwrites the same value.
     */
    public static final String KEY_VIN = "vin";
    public static final String KEY_ORDER_NUMBER = "orderNumber";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_LOGIN_STATE = "isLogin";
    public static final String KEY_ADVANCE_STATE = "isAdvance";
    public static final String KEY_EXPERT_APP_STATE = "isExpertApp";
    public static final String KEY_PRE_DIAGNOSE_STATE = "isPreDiagnose";
    public static final String KEY_T_BOX_DIAGNOSE_STATE = "isTBox";
    public static final String KEY_VHG_DIAGNOSE_STATE = "isVhgDiagnose";
    public static final String KEY_VEHICLE_INFO = "vehicleInfo";
    public static final String KEY_RCT_USER_TOKEN = "rctUserToken";

    /**
     * The Inner holder class is initialized on first access, which creates the single instance
     * lazily; the JVM runs class initialization once, even with concurrent callers.
     */
    public static SdkDataHelper get() {
        return Inner.INSTANCE;
    }

    public SDKRegDataHelper getHelper() {
        return SDKRegDataHelper.getInstance();
    }

    /**
     * App type and box type go through dedicated SDKRegDataHelper methods instead of the generic
     * take/save keys.
     */
    public String getAppType() {
        return getHelper().getAppType();
    }

    public SdkDataHelper saveAppType(String appType) {
        getHelper().saveAppType(appType);
        return this;
    }

    public int getBoxType() {
        return getHelper().getBoxType();
    }

    public SdkDataHelper saveBoxType(int boxType) {
        getHelper().saveBoxType(boxType);
        return this;
    }

    /**
     * Unlike the string getters, no default is substituted, and a value of another type stored
     * under this key makes the cast throw ClassCastException.
     */
    public RctTokenBean getRctToken() {
        return (RctTokenBean) getHelper().take(KEY_RCT_USER_TOKEN);
    }

    public SdkDataHelper saveRctToken(RctTokenBean bean) {
        getHelper().save(KEY_RCT_USER_TOKEN, bean);
        return this;
    }

    public String getVin() {
        Object value = getHelper().take(KEY_VIN);
        // A missing value reads as "", so callers can test isEmpty instead of null; a non-String
        // value throws ClassCastException.
        return value == null ? "" : (String) value;
    }

    public SdkDataHelper saveVin(String vin) {
        getHelper().save(KEY_VIN, vin);
        return this;
    }

    public String getOrderNumber() {
        Object value = getHelper().take(KEY_ORDER_NUMBER);
        return value == null ? "" : (String) value;
    }

    public SdkDataHelper saveOrderNumber(String orderNumber) {
        getHelper().save(KEY_ORDER_NUMBER, orderNumber);
        return this;
    }

    public String getUserId() {
        Object value = getHelper().take(KEY_USER_ID);
        return value == null ? "" : (String) value;
    }

    public SdkDataHelper saveUserId(String userId) {
        getHelper().save(KEY_USER_ID, userId);
        return this;
    }

    /**
     * In the expert app the expert id is the user id, so it is kept under KEY_USER_ID and read
     * back by getUserId; null clears it.
     */
    public SdkDataHelper saveExpertId(String expertId) {
        return saveUserId(expertId);
    }

    public String getUserName() {
        Object value = getHelper().take(KEY_USER_NAME);
        return value == null ? "" : (String) value;
    }

    public SdkDataHelper saveUserName(String userName) {
        getHelper().save(KEY_USER_NAME, userName);
        return this;
    }

    public boolean isLogin() {
        // Boolean.TRUE.equals makes a missing key, or a value that is not a Boolean, read as false
        // instead of throwing.
        return Boolean.TRUE.equals(getHelper().take(KEY_LOGIN_STATE));
    }

    public SdkDataHelper saveLoginState(boolean state) {
        // The boolean is autoboxed to Boolean on save, which is the type the matching getter tests
        // for.
        getHelper().save(KEY_LOGIN_STATE, state);
        return this;
    }

    public boolean isExpertApp() {
        return Boolean.TRUE.equals(getHelper().take(KEY_EXPERT_APP_STATE));
    }

    public SdkDataHelper saveExpertAppState(boolean state) {
        getHelper().save(KEY_EXPERT_APP_STATE, state);
        return this;
    }

    public boolean isAdvance() {
        return Boolean.TRUE.equals(getHelper().take(KEY_ADVANCE_STATE));
    }

    public SdkDataHelper saveAdvanceState(boolean state) {
        getHelper().save(KEY_ADVANCE_STATE, state);
        return this;
    }

    public boolean isPreDiagnose() {
        return Boolean.TRUE.equals(getHelper().take(KEY_PRE_DIAGNOSE_STATE));
    }

    public SdkDataHelper savePreDiagnoseState(boolean state) {
        getHelper().save(KEY_PRE_DIAGNOSE_STATE, state);
        return this;
    }

    public boolean isTbox() {
        return Boolean.TRUE.equals(getHelper().take(KEY_T_BOX_DIAGNOSE_STATE));
    }

    public SdkDataHelper saveTboxState(boolean state) {
        getHelper().save(KEY_T_BOX_DIAGNOSE_STATE, state);
        return this;
    }

    public boolean isVhg() {
        return Boolean.TRUE.equals(getHelper().take(KEY_VHG_DIAGNOSE_STATE));
    }

    public SdkDataHelper saveVhgState(boolean state) {
        // Turning VHG on also sets the T-Box flag; turning it off leaves T-Box unchanged. For
        // example, saveVhgState(true) then saveVhgState(false) leaves isTbox() true and isVhg()
        // false.
        if (state) saveTboxState(true);
        getHelper().save(KEY_VHG_DIAGNOSE_STATE, state);
        return this;
    }

    public VehicleInfoEntity getVehicleInfo() {
        Object value = getHelper().take(KEY_VEHICLE_INFO);
        // Returns null when nothing is stored; a value of another type throws ClassCastException.
        return value == null ? null : (VehicleInfoEntity) value;
    }

    public SdkDataHelper saveVehicleInfo(VehicleInfoEntity entity) {
        getHelper().save(KEY_VEHICLE_INFO, entity);
        return this;
    }

    /**
     * Code outside subclasses and this package cannot call this constructor and obtains the
     * instance through get().
     */
    protected SdkDataHelper() {
    }

    protected static class Inner {
        public static SdkDataHelper INSTANCE = new SdkDataHelper();
    }
}
