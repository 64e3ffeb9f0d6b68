/*
 * Carries one terminal check result as text only, read through getters: four state readings, each
 * paired with its own time field, plus the GPS coordinates and three terminal identifiers. Nothing
 * here parses or validates the values, so callers must handle null or malformed text.
 */
package com.sytevel.model;

/**
 * The terminal check of a vehicle: ACC, CAN, GPS and terminal state with their times.
 */
public class TerminalDetectDate implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each state field is followed by its time field (acc with acctime, can with cantime, gps with
     * gpstime, ter with tertime), so each pair must be read together to know when that state was
     * observed.
     */
    private String acc;
    private String acctime;
    private String can;
    private String cantime;
    private String gps;
    private String gpstime;
    /**
     * The coordinates are strings here, unlike the double coordinates of LastGpsDataByCloud, so
     * they need parsing before any map use and may be null.
     */
    private String gpslatitude;
    private String gpslongitude;
    private String ter;
    private String tertime;
    private String tercode;
    private String tersim;
    private String tertype;

    public String getAcc() {
        return acc;
    }

    public String getAcctime() {
        return acctime;
    }

    public String getCan() {
        return can;
    }

    public String getCantime() {
        return cantime;
    }

    public String getGps() {
        return gps;
    }

    public String getGpstime() {
        return gpstime;
    }

    public String getGpslatitude() {
        return gpslatitude;
    }

    public String getGpslongitude() {
        return gpslongitude;
    }

    public String getTer() {
        return ter;
    }

    public String getTertime() {
        return tertime;
    }

    public String getTercode() {
        return tercode;
    }

    public String getTersim() {
        return tersim;
    }

    public String getTertype() {
        return tertype;
    }

    @Override
    public String toString() {
        return "TerminalDetectDate{" +
                "acc=" + acc +
                ", acctime=" + acctime +
                ", can=" + can +
                ", cantime=" + cantime +
                ", gps=" + gps +
                ", gpstime=" + gpstime +
                ", gpslatitude=" + gpslatitude +
                ", gpslongitude=" + gpslongitude +
                ", ter=" + ter +
                ", tertime=" + tertime +
                ", tercode=" + tercode +
                ", tersim=" + tersim +
                ", tertype=" + tertype +
                "}";
    }
}
