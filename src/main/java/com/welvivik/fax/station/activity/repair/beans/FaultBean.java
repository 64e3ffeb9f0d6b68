/*
 * Carries one fault classification entry, a level number paired with a main loss part name, and
 * through its generic base also acts as the response wrapper whose data is a list of such entries.
 */
package com.welvivik.fax.station.activity.repair.beans;

import com.welvivik.request.MessageStatus;

import java.util.List;

/**
 * The base's type argument makes the inherited data a List<FaultBean>, so toString below also
 * prints that whole nested list next to resultCode and message.
 */
public class FaultBean extends MessageStatus<List<FaultBean>>{

    private String levelNumber;
    private String mainLossPartsName;

    public FaultBean(String levelNumber, String mainLossPartsName) {
        this.levelNumber = levelNumber;
        this.mainLossPartsName = mainLossPartsName;
    }

    public String getMainLossPartsName() {
        return mainLossPartsName;
    }

    public void setMainLossPartsName(String mainLossPartsName) {
        this.mainLossPartsName = mainLossPartsName;
    }

    public String getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(String levelNumber) {
        this.levelNumber = levelNumber;
    }

    @Override
    public String toString() {
        return "FaultBean{" +
                "levelNumber='" + levelNumber + '\'' +
                ", mainLossPartsName='" + mainLossPartsName + '\'' +
                ", resultCode=" + resultCode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
