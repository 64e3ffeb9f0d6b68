/*
 * Describes one external project entry for a vehicle: chassis number, car and project ids, release
 * time, a disposal status, its attachments, an optional DisposeData and a reason text. Its Parcel
 * form nests AnnexData and DisposeData, so all three classes must keep their own read and write
 * orders in step. Instances reach callers inside ExternalData and are handed to
 * OnExternalProjectListener for the dispose and notDispose actions.
 */
package com.welvivik.fax.station.external_project.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ExternalProjectData implements Parcelable {
    private String chassisNum;
    private int disposalCarId;
    private ArrayList<AnnexData> fileList;
    private int projectId;
    private String projectName;
    private String releaseTime;
    private int disposeStatus;
    private DisposeData disposeData;

    private String notDisposeReason;

    /**
     * Reads fields in the order writeToParcel writes them: chassisNum, disposalCarId, projectId,
     * projectName, releaseTime, disposeStatus, then fileList, disposeData and notDisposeReason;
     * this differs from the declaration order, where fileList comes third.
     */
    protected ExternalProjectData(Parcel in) {
        chassisNum = in.readString();
        disposalCarId = in.readInt();
        projectId = in.readInt();
        projectName = in.readString();
        releaseTime = in.readString();
        disposeStatus = in.readInt();
        // The field is always null at this point in a fresh object, so a new list is always
        // created; readTypedList fills an existing list rather than making one, so fileList is
        // non-null after unparceling even if null was written.
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        in.readTypedList(fileList, AnnexData.CREATOR);
        // Passing DisposeData's class loader lets the Parcel find the nested class by the name
        // writeParcelable stored; a null disposeData reads back as null.
        disposeData = in.readParcelable(DisposeData.class.getClassLoader());
        notDisposeReason = in.readString();
    }

    public static final Creator<ExternalProjectData> CREATOR = new Creator<ExternalProjectData>() {
        @Override
        public ExternalProjectData createFromParcel(Parcel in) {
            return new ExternalProjectData(in);
        }

        @Override
        public ExternalProjectData[] newArray(int size) {
            return new ExternalProjectData[size];
        }
    };

    public String getChassisNum() {
        return chassisNum;
    }

    public void setChassisNum(String chassisNum) {
        this.chassisNum = chassisNum;
    }

    public int getDisposalCarId() {
        return disposalCarId;
    }

    public void setDisposalCarId(int disposalCarId) {
        this.disposalCarId = disposalCarId;
    }

    /**
     * Returns the live list, so edits by the caller change this object.
     */
    public ArrayList<AnnexData> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<AnnexData> fileList) {
        this.fileList = fileList;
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

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getDisposeStatus() {
        return disposeStatus;
    }

    public void setDisposeStatus(int disposeStatus) {
        this.disposeStatus = disposeStatus;
    }

    public DisposeData getDisposeData() {
        return disposeData;
    }

    public void setDisposeData(DisposeData disposeData) {
        this.disposeData = disposeData;
    }

    public String getNotDisposeReason() {
        return notDisposeReason;
    }

    public void setNotDisposeReason(String notDisposeReason) {
        this.notDisposeReason = notDisposeReason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chassisNum);
        dest.writeInt(disposalCarId);
        dest.writeInt(projectId);
        dest.writeString(projectName);
        dest.writeString(releaseTime);
        dest.writeInt(disposeStatus);
        dest.writeTypedList(fileList);
        // flags is passed on so the nested DisposeData is written with the same flags.
        dest.writeParcelable(disposeData, flags);
        dest.writeString(notDisposeReason);
    }

    @Override
    public String toString() {
        return "ExternalProjectData{" +
                "chassisNum='" + chassisNum + '\'' +
                ", disposalCarId=" + disposalCarId +
                ", fileList=" + fileList +
                ", projectId=" + projectId +
                ", projectName='" + projectName + '\'' +
                ", releaseTime='" + releaseTime + '\'' +
                ", disposeStatus=" + disposeStatus +
                ", disposeData=" + disposeData +
                ", notDisposeReason='" + notDisposeReason + '\'' +
                '}';
    }
}
