/*
 * A read-only holder: every field has a getter and no setter. The nested cyclopediaType carries
 * the entry's category.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import java.io.Serializable;

/**
 * One knowledge entry of a search result.
 */
public class KnowledgeEntity implements Serializable {
    private long id;
    private String title;
    private String pcode;
    private String dtType;
    private String author;
    /**
     * Kept as the raw String it arrives as; nothing here parses it into a time.
     */
    private String ctime;
    private String ecuSeries;
    private String ecuModel;
    private String vehicleSeries;
    private String vehicleModel;
    private String vehicleConfig;
    /**
     * A nested object rather than an id, and null when the entry carries none.
     */
    private CyclopediaType cyclopediaType;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPcode() {
        return pcode;
    }

    public String getDtType() {
        return dtType;
    }

    public String getAuthor() {
        return author;
    }

    public String getCtime() {
        return ctime;
    }

    public String getEcuSeries() {
        return ecuSeries;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleConfig() {
        return vehicleConfig;
    }

    public CyclopediaType getCyclopediaType() {
        return cyclopediaType;
    }
}
