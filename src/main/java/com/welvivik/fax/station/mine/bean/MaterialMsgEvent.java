/*
 * Message object whose meaning depends on the constructor that built it: a date alone, a delete
 * flag with a picture id, or a photograph flag with materiel name and id. Fields a constructor
 * does not set stay null or false, so a receiver tells the kinds apart by the flags and which
 * strings are non-null.
 */
package com.welvivik.fax.station.mine.bean;

public class MaterialMsgEvent {
    private boolean isPhotograph;
    private String date;
    private String materielName;
    private String materielId;
    private boolean isDelImage;
    private String picId;

    public MaterialMsgEvent() {
    }

    /**
     * Date-only form; both flags stay false and the id fields stay null.
     */
    public MaterialMsgEvent(String date) {
        this.date = date;
    }

    /**
     * Delete form; only isDelImage and picId are set, while the photograph flag stays false.
     */
    public MaterialMsgEvent(boolean isDelImage, String picId) {
        this.isDelImage = isDelImage;
        this.picId = picId;
    }

    /**
     * Photograph form; date and picId stay null, and isDelImage stays false.
     */
    public MaterialMsgEvent(boolean isPhotograph, String materielName, String materielId) {
        this.isPhotograph = isPhotograph;
        this.materielName = materielName;
        this.materielId = materielId;
    }

    public boolean isPhotograph() {
        return isPhotograph;
    }

    public void setPhotograph(boolean photograph) {
        isPhotograph = photograph;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMaterielName() {
        return materielName;
    }

    public void setMaterielName(String materielName) {
        this.materielName = materielName;
    }

    public String getMaterielId() {
        return materielId;
    }

    public void setMaterielId(String materielId) {
        this.materielId = materielId;
    }

    public boolean isDelImage() {
        return isDelImage;
    }

    public void setDelImage(boolean delImage) {
        isDelImage = delImage;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    @Override
    public String toString() {
        // The booleans print bare and the strings in quotes, so a null string shows as 'null'.
        return "MaterialMsgEvent{" +
                "isPhotograph=" + isPhotograph +
                ", date='" + date + '\'' +
                ", materielName='" + materielName + '\'' +
                ", materielId='" + materielId + '\'' +
                ", isDelImage=" + isDelImage +
                ", picId='" + picId + '\'' +
                '}';
    }
}
