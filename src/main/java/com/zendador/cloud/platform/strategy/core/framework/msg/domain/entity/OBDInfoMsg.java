/*
 * Wraps OBD info payloads: a classify string, a list of form values, and a read method stored as
 * an enum ordinal so it travels as a plain integer. Each wrapper has an empty constructor next to
 * a constructor that fills it.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;

import java.util.List;

public interface OBDInfoMsg {

    class Classify{
        public String classify;

        public Classify() {
        }

        public Classify(String aClassify){
            this.classify = aClassify;
        }


    }

    class ParamData{
        public List<ValueFormData> paramData;

        public ParamData() {
        }

        public ParamData(List<ValueFormData> aParamData){
            this.paramData = aParamData;
        }
    }

    class ReadMethod{
        /**
         * Stores the ordinal, so reordering the OBDInfoKey.ReadMethod constants changes what
         * stored or received numbers mean.
         */
        public Integer readMethod;  // OBDInfoKey.ReadMethod 的下标

        public ReadMethod() {
        }

        public ReadMethod(OBDInfoKey.ReadMethod aReadMethod){
            this.readMethod = aReadMethod.ordinal();
        }

        /**
         * Maps the ordinal back to the enum and treats a missing value as LOOP. An ordinal outside
         * the constant range throws ArrayIndexOutOfBoundsException.
         */
        public OBDInfoKey.ReadMethod getReadMethod(){
            if (readMethod == null) { return OBDInfoKey.ReadMethod.LOOP;}
            return OBDInfoKey.ReadMethod.values()[readMethod];
        }
    }

}
