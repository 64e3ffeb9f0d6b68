package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.io.Serializable;
import java.util.List;

/**
 * The vehicle / assembly cascade of the DTC knowledge query (brands, series, models, assemblies,
 * each level a VehicleListBean list), with the DTCs and components found for the choice.
 */
public class DefaultDiagnosticKnowledgeDataModel extends DefaultDataModel {

    private List<VehicleBrandListBean> vehicleBrandList;
    private List<VehicleListBean> vehicleSeriesList;
    private List<VehicleListBean> vehicleModelList;
    private List<VehicleListBean> vehicleAssemblyList;
    /** The level (DtcVehicleType number) whose children vehicleModelList holds. */
    private String vehicleParentType;
    private List<DtcListBean> dtcList;
    private List<DtcListBean> componentsList;

    public List<VehicleBrandListBean> getVehicleBrandList() {
        return vehicleBrandList;
    }

    public void setVehicleBrandList(List<VehicleBrandListBean> vehicleBrandList) {
        this.vehicleBrandList = vehicleBrandList;
    }

    public List<VehicleListBean> getVehicleSeriesList() {
        return vehicleSeriesList;
    }

    public void setVehicleSeriesList(List<VehicleListBean> vehicleSeriesList) {
        this.vehicleSeriesList = vehicleSeriesList;
    }

    public List<VehicleListBean> getVehicleModelList() {
        return vehicleModelList;
    }

    public void setVehicleModelList(List<VehicleListBean> vehicleModelList) {
        this.vehicleModelList = vehicleModelList;
    }

    public List<VehicleListBean> getVehicleAssemblyList() {
        return vehicleAssemblyList;
    }

    public void setVehicleAssemblyList(List<VehicleListBean> vehicleAssemblyList) {
        this.vehicleAssemblyList = vehicleAssemblyList;
    }

    public String getVehicleParentType() {
        return vehicleParentType;
    }

    public void setVehicleParentType(String vehicleParentType) {
        this.vehicleParentType = vehicleParentType;
    }

    public List<DtcListBean> getDtcList() {
        return dtcList;
    }

    public void setDtcList(List<DtcListBean> dtcList) {
        this.dtcList = dtcList;
    }

    public List<DtcListBean> getComponentsList() {
        return componentsList;
    }

    public void setComponentsList(List<DtcListBean> componentsList) {
        this.componentsList = componentsList;
    }

    /**
     * One entry of a cascade level: its id, names, the level it belongs to (vehicleType, a
     * DtcVehicleType number) and whether it is a vehicle ("1") or assembly ("2") entry.
     */
    public static class VehicleListBean implements Serializable {
        private String id;
        private String name;
        private String vehicleName;
        private String vehicleType;
        private String isVehicleOrAssembly;

        public VehicleListBean() {
        }

        /**
         * A prompt entry without an id, showing the given text.
         */
        public VehicleListBean(String vehicleName) {
            this.name = vehicleName;
            this.vehicleName = vehicleName;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getVehicleName() {
            return vehicleName;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public String getIsVehicleOrAssembly() {
            return isVehicleOrAssembly;
        }
    }

    /**
     * A brand of the cascade's first level.
     */
    public static class VehicleBrandListBean extends VehicleListBean {

        public VehicleBrandListBean() {
        }

        public VehicleBrandListBean(String vehicleName) {
            super(vehicleName);
        }
    }

    /**
     * A DTC (or component) found for the chosen vehicle: its id and text.
     */
    public static class DtcListBean implements Serializable {
        private String id;
        private String value;

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The server's wrapper of a DTC / component list.
     */
    public static class DtcListParentBena implements Serializable {
        private List<DtcListBean> list;

        public List<DtcListBean> getList() {
            return list;
        }
    }
}
