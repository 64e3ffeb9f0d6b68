/*
 * Holds one attachment's id, file name, download status and full path, and carries it across
 * Android Parcels; the Parcel constructor reads the four fields in exactly the order writeToParcel
 * writes them.
 */
package com.welvivik.fax.station.external_project.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @功能描述：封装附件的相关信息
 */
public class AnnexData implements Parcelable {
    private String fileName;
    private int downloadStatus;
    /**
     * Has no getter or setter, so it is only filled by the Parcel constructor and otherwise stays
     * 0.
     */
    private int fileId;
    private String fullPath;


    public AnnexData() {

    }

    /**
     * Reads int, string, int, string; any change to this sequence must be mirrored in
     * writeToParcel, or every later field is misread.
     */
    public AnnexData(Parcel in) {
        fileId = in.readInt();
        fileName = in.readString();
        downloadStatus = in.readInt();
        fullPath = in.readString();
    }

    /**
     * Used by Parcel helpers such as readTypedList in ExternalProjectData to rebuild each
     * attachment.
     */
    public static final Creator<AnnexData> CREATOR = new Creator<AnnexData>() {
        @Override
        public AnnexData createFromParcel(Parcel in) {
            return new AnnexData(in);
        }

        @Override
        public AnnexData[] newArray(int size) {
            return new AnnexData[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }


    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileId);
        dest.writeString(fileName);
        dest.writeInt(downloadStatus);
        dest.writeString(fullPath);
    }

    @Override
    public String toString() {
        return "AnnexData{" +
                "fileId=" + fileId +
                ", fileName='" + fileName + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", fullPath='" + fullPath + '\'' +
                '}';
    }
}
