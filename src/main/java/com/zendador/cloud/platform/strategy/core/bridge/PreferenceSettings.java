/*
 * Stores typed values as text rows in PreferenceTableDao, keyed by a string, an enum constant's
 * name or a class's simple name. Boxed primitives and strings are written with toString and read
 * back with valueOf; other types round-trip as JSON through Gson. Enums are stored as their
 * constant name under their declaring class's simple name. Reads do not throw except
 * obtainEnumInfo: on failure they fall back to a no-argument instance or to null.
 */
package com.zendador.cloud.platform.strategy.core.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.dao.PreferenceTableDao;
import com.zendador.cloud.platform.strategy.core.domain.PreferenceEntity;

public class PreferenceSettings {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile PreferenceSettings mInstance;

    public static PreferenceSettings getInstance(){
        if(mInstance == null){
            synchronized (PreferenceSettings.class){
                if(mInstance == null){
                    mInstance = new PreferenceSettings();
                }
            }
        }
        return mInstance;
    }

    private PreferenceTableDao mTableDao = new PreferenceTableDao();

    private PreferenceSettings(){
    }

    private void _save(String key, String value){
        // Null or empty keys are dropped silently, so nothing is written.
        if(key == null || key.isEmpty()){
            return ;
        }
        PreferenceEntity entity = new PreferenceEntity();
        entity.setKey(key);
        entity.setValue(value);

        mTableDao.save(entity);
    }

    public <T> void saveTargetInfo(String key, T target){
        if(target == null || Check.isEmpty(key)){

            return;
        }

        String dataText = null;
        Class<? extends Object> targetClsType = target.getClass();
        try {
            // Classes are matched exactly with ==, which is enough for these final boxed types;
            // everything else, enums and collections included, goes to Gson.
            if(targetClsType == Boolean.class){
                dataText = Boolean.toString((Boolean) target);
            }else if(targetClsType == Double.class){
                dataText = Double.toString((Double) target);
            }else if(targetClsType == Float.class){
                dataText = Float.toString((Float) target);
            }else if(targetClsType == Long.class){
                dataText = Long.toString((Long) target);
            }else if(targetClsType == Integer.class){
                dataText = Integer.toString((Integer) target);
            }else if(targetClsType == Short.class){
                dataText = Short.toString((Short) target);
            }else if(targetClsType == String.class){
                dataText = (String) target;
            }else {
                dataText = GsonConvertFactory.getInstance().toJson(target);
            }
        }catch (Exception e){
            // When conversion throws, dataText stays null and a row with a null value is still
            // saved under the key.
            e.printStackTrace();
        }
        _save(key, dataText);
    }

    public <T> T obtainTargetInfo(String key, Class<T> targetCls){
        // If the row is missing and queryById returns null, getValue throws inside the try, and
        // the read goes to the fallback below.
        PreferenceEntity entity = mTableDao.queryById(key);
        try {
            String dataText = entity.getValue();
            if(targetCls == Boolean.class){
                return (T) Boolean.valueOf(dataText);
            }else if(targetCls == Double.class){
                return (T) Double.valueOf(dataText);
            }else if(targetCls == Float.class){
                return (T) Float.valueOf(dataText);
            }else if(targetCls == Long.class){
                return (T) Long.valueOf(dataText);
            }else if(targetCls == Integer.class){
                return (T) Integer.valueOf(dataText);
            }else if(targetCls == Short.class){
                return (T) Short.valueOf(dataText);
            }else if(targetCls == String.class){
                return (T) String.valueOf(dataText);
            }else {
                return GsonConvertFactory.getInstance().fromJson(dataText, targetCls);
            }
        }catch (Exception e){
            try {
                // Used when the row is missing or the text does not parse. The boxed number types
                // have no no-argument constructor, so for example Integer with text "abc" fails
                // here too and ends at null.
                return targetCls.newInstance();
            }catch (Exception e1){
            }
        }
        return null;
    }

    public <T> void saveTargetInfo(Enum key, T target){
        if(key == null){
            return ;
        }
        saveTargetInfo(key.name(), target);
    }

    public <T> void saveTargetInfo(T target){
        if(target == null){
            return;
        }
        // Keyed by the runtime class's simple name, as obtainTargetInfo(Class) is, so two classes
        // with the same simple name in different packages share one row.
        saveTargetInfo(target.getClass().getSimpleName(), target);
    }

    public <T> T obtainTargetInfo(Enum key, Class<T> targetCls){
        if(key == null){
            return null;
        }
        return obtainTargetInfo(key.name(), targetCls);
    }

    public <T> T obtainTargetInfo(Class<T> targetCls){
        if(targetCls == null){
            return null;
        }
        return obtainTargetInfo(targetCls.getSimpleName(), targetCls);
    }

    public <T extends Enum<T>> T obtainEnumInfo(Class<T> enumType) throws Exception {
        try {
            // Reads the stored constant name as text and maps it back; a missing row or a name no
            // constant matches makes valueOf throw, and the error is printed and rethrown wrapped.
            return Enum.valueOf(enumType, obtainTargetInfo(enumType.getSimpleName(), String.class));
        }catch (Exception e){
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    public <T extends Enum<T>> void saveEnumInfo(T target) {
        if(target == null){
            return;
        }
        // getDeclaringClass is used instead of getClass so a constant with its own body still keys
        // on the enum's name. For example ClientType.NONE is saved as key "ClientType" with value
        // "NONE", the pair obtainEnumInfo reads back.
        saveTargetInfo(target.getDeclaringClass().getSimpleName(), target.name());
    }


}
