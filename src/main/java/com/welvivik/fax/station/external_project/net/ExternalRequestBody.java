/*
 * Request body shared by the status check and the disposal start and end calls, each of which sets
 * only the fields it needs on top of the token: checkChangeList for the status check, disposalList
 * and woCode for disposal start, and disposalList alone for disposal end. It can also be written
 * to and read from a Parcel, with token, the two lists and woCode in that fixed order.
 */
package com.welvivik.fax.station.external_project.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvivik.fax.station.external_project.bean.DisposeData;

import java.util.List;

public class ExternalRequestBody implements Parcelable {
    /**
     * token
     */
    private String token;
    private List<DisposeData> checkChangeList;
    private List<DisposeData> disposalList;
    private String woCode;

    /**
     * The only public constructor, so every body carries a token; the lists and woCode start as
     * null.
     */
    public ExternalRequestBody(String token) {
        this.token = token;
    }


    protected ExternalRequestBody(Parcel in) {
        token = in.readString();
        // Both lists are read with DisposeData.CREATOR; a list written as null reads back as null.
        checkChangeList = in.createTypedArrayList(DisposeData.CREATOR);
        disposalList = in.createTypedArrayList(DisposeData.CREATOR);
        woCode = in.readString();
    }

    public static final Creator<ExternalRequestBody> CREATOR = new Creator<ExternalRequestBody>() {
        @Override
        public ExternalRequestBody createFromParcel(Parcel in) {
            return new ExternalRequestBody(in);
        }

        @Override
        public ExternalRequestBody[] newArray(int size) {
            return new ExternalRequestBody[size];
        }
    };

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<DisposeData> getCheckChangeList() {
        return checkChangeList;
    }

    public void setCheckChangeList(List<DisposeData> checkChangeList) {
        this.checkChangeList = checkChangeList;
    }

    public List<DisposeData> getDisposalList() {
        return disposalList;
    }

    public void setDisposalList(List<DisposeData> disposalList) {
        this.disposalList = disposalList;
    }

    public String getWoCode() {
        return woCode;
    }

    public void setWoCode(String woCode) {
        this.woCode = woCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeTypedList(checkChangeList);
        dest.writeTypedList(disposalList);
        dest.writeString(woCode);
    }
}
