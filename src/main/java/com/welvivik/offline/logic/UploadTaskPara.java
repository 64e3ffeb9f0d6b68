/*
 * Carries the credentials and a failure counter for an upload as a Parcelable.
 * OrderUploadManager.upload reads its token and userId.
 */
package com.welvivik.offline.logic;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadTaskPara implements Parcelable {

    private String token;
    private String userId;
    /**
     * Starts at 0 and changes only through setFailureCount. Parceling keeps it, so the count
     * survives being passed between components.
     */
    private  int failureCount=0;
    public UploadTaskPara(String userId, String token)
    {
        this.token=token;
        this.userId=userId;

    }
    /**
     * Reads token, userId, then failureCount, the exact order in which writeToParcel writes them.
     * Changing one side alone would misassign the fields.
     */
    protected UploadTaskPara(Parcel in) {
        token = in.readString();
        userId = in.readString();
        failureCount=in.readInt();
    }

    public static final Creator<UploadTaskPara> CREATOR = new Creator<UploadTaskPara>() {
        @Override
        public UploadTaskPara createFromParcel(Parcel in) {
            return new UploadTaskPara(in);
        }

        @Override
        public UploadTaskPara[] newArray(int size) {
            return new UploadTaskPara[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(token);
        parcel.writeString(userId);
        parcel.writeInt(failureCount);
    }

    public String getToken()
    {
        return token;
    }

    public  String getUserId()
    {
        return userId;
    }
    public  int getFailureCount()
    {
        return failureCount;
    }
    public  void setFailureCount(int count)
    {
         this.failureCount=count;
    }
    @Override
    public String toString() {
        return String.format("failureCount=%s,userId=%s,token=%s", failureCount,userId,token);
    }
}
