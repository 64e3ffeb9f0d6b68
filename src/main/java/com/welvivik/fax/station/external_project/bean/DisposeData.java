/*
 * Carries one vehicle's disposal record (its state, car and project ids, work-order code, reasons
 * for not disposing and a change flag) between components as a Parcelable, and is sent in lists
 * inside ExternalRequestBody and returned in lists by the status check. The Parcel constructor and
 * writeToParcel must list the nine fields in the same order and with the same types, because a
 * Parcel holds no field names.
 */
package com.welvivik.fax.station.external_project.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DisposeData implements Parcelable {
    private int disposalCarId;
    private String disposalAppState;
    /**
     * May be null; writeStringList then writes a -1 length and createStringArrayList rebuilds it
     * as null, so null survives a round trip.
     */
    private List<String> noDisposalReasonList;
    private String noDisposalReason;
    private String otherReason;
    private int projectId;
    private String projectName;
    private String woCode;
    private boolean isChange;

    public DisposeData() {

    }

    /**
     * Reads disposalAppState before disposalCarId, the reverse of the declaration order, to match
     * writeToParcel; swapping any two reads here without doing the same there would misalign every
     * following field.
     */
    protected DisposeData(Parcel in) {
        disposalAppState = in.readString();
        disposalCarId = in.readInt();
        noDisposalReasonList = in.createStringArrayList();
        otherReason = in.readString();
        noDisposalReason = in.readString();
        projectId = in.readInt();
        projectName = in.readString();
        woCode = in.readString();
        // The boolean travels as one byte: any nonzero value reads back as true, and writeToParcel
        // only ever writes 1 or 0.
        isChange = in.readByte() != 0;
    }

    public static final Creator<DisposeData> CREATOR = new Creator<DisposeData>() {
        @Override
        public DisposeData createFromParcel(Parcel in) {
            return new DisposeData(in);
        }

        @Override
        public DisposeData[] newArray(int size) {
            return new DisposeData[size];
        }
    };

    public String getDisposalAppState() {
        return disposalAppState;
    }

    public void setDisposalAppState(String disposalAppState) {
        this.disposalAppState = disposalAppState;
    }

    public int getDisposalCarId() {
        return disposalCarId;
    }

    public void setDisposalCarId(int disposalCarId) {
        this.disposalCarId = disposalCarId;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are seen by this object and by
     * anything that later parcels it.
     */
    public List<String> getNoDisposalReasonList() {
        return noDisposalReasonList;
    }

    public void setNoDisposalReasonList(List<String> noDisposalReasonList) {
        this.noDisposalReasonList = noDisposalReasonList;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }

    public String getNoDisposalReason() {
        return noDisposalReason;
    }

    public void setNoDisposalReason(String noDisposalReason) {
        this.noDisposalReason = noDisposalReason;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(disposalAppState);
        dest.writeInt(disposalCarId);
        // Writes the list with its length first, so the reader knows how many strings follow.
        dest.writeStringList(noDisposalReasonList);
        dest.writeString(otherReason);
        dest.writeString(noDisposalReason);
        dest.writeInt(projectId);
        dest.writeString(projectName);
        dest.writeString(woCode);
        dest.writeByte((byte) (isChange ? 1 : 0));
    }

    @Override
    public String toString() {
        return "DisposeData{" +
                "disposalAppState='" + disposalAppState + '\'' +
                ", disposalCarId=" + disposalCarId +
                ", noDisposalReasonList=" + noDisposalReasonList +
                ", otherReason='" + otherReason + '\'' +
                ", noDisposalReason='" + noDisposalReason + '\'' +
                ", projectId=" + projectId +
                ", projectName='" + projectName + '\'' +
                ", woCode='" + woCode + '\'' +
                ", isChange=" + isChange +
                '}';
    }
}
