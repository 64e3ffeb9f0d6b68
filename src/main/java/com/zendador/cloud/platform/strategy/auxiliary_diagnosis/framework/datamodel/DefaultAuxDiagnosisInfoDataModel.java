/*
 * Holds one page of DTC records as the server returns it: the paging counters plus a list of
 * RecordsBean entries, each with a code, its description and the vehicle and assembly names it
 * belongs to. Only records has a setter, so a caller can replace the entries while the counters
 * stay as received.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the auxiliary diagnosis DTC list (the server returns the page as this model).
 */
public class DefaultAuxDiagnosisInfoDataModel extends DefaultDataModel {

    /**
     * The counters are boxed Integers, so each is null when the server omitted it; unboxing a null
     * one throws.
     */
    private Integer current;
    private Integer size;
    private Integer total;
    /**
     * Null when no records were sent. setRecords stores the given list reference as is, so later
     * changes to that list show through here.
     */
    private List<RecordsBean> records;

    public Integer getCurrent() {
        return current;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One DTC: its id (value), code (name), description and the vehicle / assembly it belongs to.
     */
    public static class RecordsBean implements Serializable {
        private String value;
        private String name;
        private String description;
        private String vehicleBrand;
        private String vehicleSeries;
        private String vehicleModel;
        private String elecSeriesName;
        private String assemblyMarkerName;

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getVehicleBrand() {
            return vehicleBrand;
        }

        public String getVehicleSeries() {
            return vehicleSeries;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public String getElecSeriesName() {
            return elecSeriesName;
        }

        public String getAssemblyMarkerName() {
            return assemblyMarkerName;
        }
    }
}
