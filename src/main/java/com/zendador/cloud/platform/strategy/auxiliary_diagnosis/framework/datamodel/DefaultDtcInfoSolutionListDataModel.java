/*
 * Maps a paged solution-search response: paging numbers, a list of solution types with per-type
 * counts, and a list of solution records, each listing the vehicles it applies to. Gson fills the
 * annotated fields from matching JSON keys, while reqType is written by the controller after
 * parsing.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

public class DefaultDtcInfoSolutionListDataModel extends DefaultDataModel {

    /**
     * Set to 1 by searchSolutionList and 2 by searchSolutionInfoList, on success and failure
     * alike.
     */
    public int reqType;

    /**
     * Boxed Integers stay null when the key is absent from the JSON, so current, size and total
     * must be null-checked before unboxing.
     */
    @SerializedName("current")
    public Integer current;

    @SerializedName("size")
    public Integer size;

    @SerializedName("total")
    public Integer total;

    @SerializedName("types")
    public List<SolutionTypeBean> types;

    @SerializedName("records")
    public List<SolutionRecordBean> records;


    public static class SolutionTypeBean {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("total")
        public Integer total;
        @SerializedName("asLink")
        public Integer asLink;
        /**
         * Starts false and has no JSON annotation, and nothing in this model changes it.
         */
        public boolean isSelected=false;
    }

    public static class SolutionRecordBean {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("vehicles")
        public List<VehiclesListBean> vehicles;
        @SerializedName("url")
        public String url;

        public static class VehiclesListBean {
            @SerializedName("vehicleBrandId")
            public String vehicleBrandId;
            @SerializedName("vehicleBrand")
            public String vehicleBrand;
            @SerializedName("vehicleSeriesId")
            public String vehicleSeriesId;
            @SerializedName("vehicleSeries")
            public String vehicleSeries;
            @SerializedName("vehicleModelId")
            public String vehicleModelId;
            @SerializedName("vehicleModel")
            public String vehicleModel;
            @SerializedName("elecSeries")
            public String elecSeries;
            @SerializedName("assemblyMarker")
            public String assemblyMarker;
        }
    }
}
