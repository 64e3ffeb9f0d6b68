/*
 * Process-wide singleton that turns lists of several protocol and parameter models into
 * VarianceInfoBaseEntity lists, one entry per source item. It also holds one shared current entity
 * that any caller can read or replace. commonInfoCheck carries stored values over to newly
 * converted entries by matching sid, so a caller can convert fresh data first and then merge
 * earlier values into it.
 */
package com.zendador.cloud.platform.strategy.technician.domain.variance;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

import java.util.ArrayList;
import java.util.List;

public class VarianceInfoConversion {
    /**
     * Volatile so the double-checked locking in newInstance cannot publish a partly built instance
     * to another thread.
     */
    private static volatile VarianceInfoConversion mInstance;

    private VarianceInfoConversion() {
    }

    /**
     * Despite its name, every call after the first returns the same instance. The inner null check
     * stops two threads that both passed the outer check from creating two objects.
     */
    public static VarianceInfoConversion newInstance() {
        if (mInstance == null) {
            synchronized (VarianceInfoConversion.class) {
                if (mInstance == null) {
                    mInstance = new VarianceInfoConversion();
                }
            }
        }
        return mInstance;
    }

    /**
     * Shared by every caller because the class is a singleton. Volatile makes a value set on one
     * thread visible on others.
     */
    private volatile VarianceInfoBaseEntity dctItemEntity;

    public VarianceInfoBaseEntity getDctItemEntity() {
        return this.dctItemEntity;
    }

    public void setDctItemEntity(VarianceInfoBaseEntity dctItemEntity) {
        this.dctItemEntity = dctItemEntity;
    }


    /**
     * Mutates and returns the new list itself. For each new entry, the first stored entry whose
     * sid compares equal with == supplies actualValue (null becomes ""), sign and isCommon.
     * Entries with no match are left as they were. If either list is null or empty, newEntityList
     * is returned untouched. Example: new entries with sids 3 and 5, and one stored entry with sid
     * 5, sign s and a null actualValue, give sid 5 the value "" and sign s, while sid 3 keeps its
     * own values.
     */
    public List<VarianceInfoBaseEntity> commonInfoCheck(List<VarianceInfoBaseEntity> dbEntityList, List<VarianceInfoBaseEntity> newEntityList) {
        if (newEntityList != null &&
                dbEntityList != null &&
                newEntityList.size() > 0 &&
                dbEntityList.size() > 0) {
            for (VarianceInfoBaseEntity newEntity : newEntityList) {
                for (VarianceInfoBaseEntity baseEntity : dbEntityList) {
                    if (baseEntity.sid == newEntity.sid) {
                        newEntity.actualValue = baseEntity.actualValue == null ? "" : baseEntity.actualValue;
                        newEntity.sign = baseEntity.sign;
                        newEntity.isCommon = baseEntity.isCommon;
                        break;
                    }
                }
            }
        }
        return newEntityList;
    }

    /**
     * Returns null for null input and an empty list for empty input. Otherwise it wraps each item
     * in order through the matching VarianceInfoBaseEntity constructor. The other conversion
     * methods follow the same contract.
     */
    public List<VarianceInfoBaseEntity> basicInfoConversion(List<BasicInfoEntity> basicInfoEntityList) {

        List<VarianceInfoBaseEntity> varianceInfoBaseEntityList = null;
        if (basicInfoEntityList != null) {
            varianceInfoBaseEntityList = new ArrayList<>();
            if (basicInfoEntityList.size() > 0) {
                for (BasicInfoEntity basicInfoEntity : basicInfoEntityList) {
                    VarianceInfoBaseEntity varianceInfoBaseEntity = new VarianceInfoBaseEntity(basicInfoEntity);
                    varianceInfoBaseEntityList.add(varianceInfoBaseEntity);
                }
            }
        }
        return varianceInfoBaseEntityList;
    }


    /**
     * Same contract as basicInfoConversion, applied to ini items.
     */
    public List<VarianceInfoBaseEntity> iniInfoConversion(List<IniInfoEntity> iniInfoEntityList) {
        List<VarianceInfoBaseEntity> varianceInfoBaseEntityList = null;
        if (iniInfoEntityList != null) {
            varianceInfoBaseEntityList = new ArrayList<>();
            if (iniInfoEntityList.size() > 0) {
                for (IniInfoEntity iniInfoEntity : iniInfoEntityList) {
                    VarianceInfoBaseEntity varianceInfoBaseEntity = new VarianceInfoBaseEntity(iniInfoEntity);
                    varianceInfoBaseEntityList.add(varianceInfoBaseEntity);
                }
            }
        }
        return varianceInfoBaseEntityList;
    }

    /**
     * Same contract as basicInfoConversion, applied to freeze-frame items.
     */
    public List<VarianceInfoBaseEntity> freezeFrameInfoConversion(List<FreezeFrameInfoEntity> freezeFrameInfoEntityList) {
        List<VarianceInfoBaseEntity> varianceInfoBaseEntityList = null;
        if (freezeFrameInfoEntityList != null) {
            varianceInfoBaseEntityList = new ArrayList<>();
            if (freezeFrameInfoEntityList.size() > 0) {
                for (FreezeFrameInfoEntity freezeFrameInfoEntity : freezeFrameInfoEntityList) {
                    VarianceInfoBaseEntity varianceInfoBaseEntity = new VarianceInfoBaseEntity(freezeFrameInfoEntity);
                    varianceInfoBaseEntityList.add(varianceInfoBaseEntity);
                }
            }
        }
        return varianceInfoBaseEntityList;
    }

    /**
     * Same contract as basicInfoConversion, applied to xset items.
     */
    public List<VarianceInfoBaseEntity> xsetInfoConversion(List<XsetInfoEntity> xsetInfoEntityList) {
        List<VarianceInfoBaseEntity> varianceInfoBaseEntityList = null;
        if (xsetInfoEntityList != null) {
            varianceInfoBaseEntityList = new ArrayList<>();
            if (xsetInfoEntityList.size() > 0) {
                for (XsetInfoEntity xsetInfoEntity : xsetInfoEntityList) {
                    VarianceInfoBaseEntity varianceInfoBaseEntity = new VarianceInfoBaseEntity(xsetInfoEntity);
                    varianceInfoBaseEntityList.add(varianceInfoBaseEntity);
                }
            }
        }
        return varianceInfoBaseEntityList;
    }

    /**
     * Same contract as basicInfoConversion, applied to parameter items.
     */
    public List<VarianceInfoBaseEntity> parameterInfoConversion(List<ParameterItemModel> parameterItemModelList) {
        List<VarianceInfoBaseEntity> varianceInfoBaseEntityList = null;
        if (parameterItemModelList != null) {
            varianceInfoBaseEntityList = new ArrayList<>();
            if (parameterItemModelList.size() > 0) {
                for (ParameterItemModel parameterItemModel : parameterItemModelList) {
                    VarianceInfoBaseEntity varianceInfoBaseEntity = new VarianceInfoBaseEntity(parameterItemModel);
                    varianceInfoBaseEntityList.add(varianceInfoBaseEntity);
                }
            }
        }
        return varianceInfoBaseEntityList;
    }
}
