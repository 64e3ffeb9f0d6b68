/*
 * Start-up advert data with getters only; nothing in this class sets the fields, and toString
 * prints all three.
 */
package com.welvivik.mvp.entry;

/**
 * The start-up advert: picture, link and how long it shows.
 */
public class AdvertBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String accTarget;
    /**
     * Display length of the advert; this class does not fix its unit.
     */
    private int tm;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAccTarget() {
        return accTarget;
    }

    public int getTm() {
        return tm;
    }

    @Override
    public String toString() {
        return "AdvertBean{" +
                "imgUrl=" + imgUrl +
                ", accTarget=" + accTarget +
                ", tm=" + tm +
                "}";
    }
}
