/*
 * Reads and stores the client's enum-valued settings through PreferenceSettings, keyed by each
 * enum's simple class name. The single INSTANCE carries getters that turn any read failure into a
 * fixed default constant. The static helpers can be called without it.
 */
package com.zendador.cloud.platform.strategy.core.bridge;

import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;

public enum ClientSettingsAgency {
    INSTANCE;


    /**
     * Prints the failure and rethrows it wrapped, so callers get a second layer around
     * PreferenceSettings' own wrapped exception.
     */
    public static final <T extends Enum<T>> T obtain_target_info(Class<T> enumType) throws Exception {
        try {
            return PreferenceSettings.getInstance().obtainEnumInfo(enumType);
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    public static final <T extends Enum<T>> void save_target_info(T target) {
        PreferenceSettings.getInstance().saveEnumInfo(target);
    }

    /**
     * Falls back to NONE when nothing valid is stored, such as a missing row or a stored name that
     * matches no ClientType constant.
     */
    public ClientType get_client_type(){
        try {
            return obtain_target_info(ClientType.class);
        }catch (Exception e){
            return ClientType.NONE;
        }
    }

    public ConnectionMode get_connection_mode(){
        try {
            return obtain_target_info(ConnectionMode.class);
        }catch (Exception e){
            // Unlike the other getters, the fallback here is a working mode,
            // ONLINE_CONNECTION_MODE, rather than NONE.
            return ConnectionMode.ONLINE_CONNECTION_MODE;
        }
    }

    public DetectionType get_detection_type(){
        try {
            return obtain_target_info(DetectionType.class);
        }catch (Exception e){
            return DetectionType.NONE;
        }
    }

    public ClientFunctionMode get_client_function_mode(){
        try {
            return obtain_target_info(ClientFunctionMode.class);
        }catch (Exception e){
            return ClientFunctionMode.NONE;
        }
    }

}
