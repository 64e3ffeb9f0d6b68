/*
 * Request parameters for a knowledge-list query, filled from the vehicle and ECU context of the
 * currently connected box. On construction it takes a data model from the controller registered as
 * "carBoxController". Each ECU and vehicle getter returns a value set explicitly if present, and
 * otherwise reads the matching field from that model. Supplier type and assembly-style name are
 * derived from the client mode and the global configuration when they are not set.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class KnowledgeListRequestEntity {

    private String category;

    private String dtType;

    private String ecuSeries;

    private String ecuModel;

    private String vehicleSeries;

    private String vehicleModel;

    private String vehicleConfig;

    private Integer assemblyStyle;

    private String assemblyStyleName;

    private Integer supplierType;

    private String otherParam;

    /**
     * Data model captured once at construction. Later changes inside the controller reach the
     * getters only if the controller returns the same live object.
     */
    private CarBoxDataModel dataModel;

    public KnowledgeListRequestEntity() {
        this.dataModel = ((RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController"))
                .getDataModel().execute();
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDtType() {
        return dtType;
    }

    public void setDtType(String dtType) {
        this.dtType = dtType;
    }

    public String getOtherParam() {
        return otherParam;
    }

    public void setOtherParam(String otherParam) {
        this.otherParam = otherParam;
    }

    /**
     * When unset, the type comes from the client mode. Assembly stores and returns 1, and Vehicle
     * stores and returns 2. Any other mode returns 0 without storing it, so the mode is read again
     * on the next call.
     */
    public int getSupplierType() {
        if (supplierType != null) {
            return supplierType;
        }

        ClientFunctionMode mode = CommonUtils.getClientMode();
        if (mode.equals(ClientFunctionMode.Assembly)) {
            return supplierType = 1;
        } else if (mode.equals(ClientFunctionMode.Vehicle)) {
            return supplierType = 2;
        }

        return 0;
    }

    /**
     * An explicit value always wins over the data model, even an empty string. The model is used
     * only when the field is null. This pattern holds for every ECU and vehicle getter below.
     */
    public String getEcuSeries() {
        if (this.ecuSeries != null) {
            return ecuSeries;
        }
        if (this.dataModel != null && this.dataModel.getEcuInfo() != null) {
            return this.dataModel.getEcuInfo().ecuSeries;
        }
        return null;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public String getEcuModel() {
        if (this.ecuModel != null) {
            return ecuModel;
        }
        if (this.dataModel != null && this.dataModel.getEcuInfo() != null) {
            return this.dataModel.getEcuInfo().ecuModel;
        }
        return null;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getVehicleSeries() {
        if (this.vehicleSeries != null) {
            return vehicleSeries;
        }
        if (this.dataModel != null && this.dataModel.getVehicleInfo() != null) {
            return this.dataModel.getVehicleInfo().vehicleSeries;
        }
        return null;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleModel() {
        if (this.vehicleModel != null) {
            return vehicleModel;
        }
        if (this.dataModel != null && this.dataModel.getVehicleInfo() != null) {
            return this.dataModel.getVehicleInfo().vehicleModel;
        }
        return null;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleConfig() {
        if (this.vehicleConfig != null) {
            return vehicleConfig;
        }
        if (this.dataModel != null && this.dataModel.getVehicleInfo() != null) {
            return this.dataModel.getVehicleInfo().vehicleConfig;
        }
        return null;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    /**
     * With no explicit value, this reads the style from the vehicle info of the data model. It can
     * return null when neither source has one.
     */
    public Integer getAssemblyStyle() {
        if (assemblyStyle != null) {
            return assemblyStyle;
        }
        if (this.dataModel != null && this.dataModel.getVehicleInfo() != null) {
            return this.dataModel.getVehicleInfo().assemblyStyle;
        }
        return null;
    }

    public void setAssemblyStyle(Integer assemblyStyle) {
        this.assemblyStyle = assemblyStyle;
    }

    /**
     * Without an explicit name, the name is looked up from the effective style id, which may come
     * from the data model. It is not cached, so each call repeats the lookup.
     */
    public String getAssemblyStyleName() {
        if (assemblyStyleName != null) {
            return assemblyStyleName;
        }

        Integer assemblyStyle = getAssemblyStyle();

        return assemblyStyle == null
                ? null
                : BoxClientConfig.getInstance().matchNameById(assemblyStyle);
    }

    public void setAssemblyStyleName(String assemblyStyleName) {
        this.assemblyStyleName = assemblyStyleName;
    }
}
