/*
 * Wraps the result of the project-list request: a list of ExternalProjectData plus a list of
 * strings, read from and written to a Parcel in that order.
 */
package com.welvivik.fax.station.external_project.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ExternalData implements Parcelable {
    private ArrayList<ExternalProjectData> list;
    /**
     * Final and set only by the Parcel constructor, because no other constructor or setter exists;
     * list, by contrast, can be replaced later through setList.
     */
    private final ArrayList<String> focusList;

    protected ExternalData(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so list may be null.
        this.list = in.createTypedArrayList(ExternalProjectData.CREATOR);
        this.focusList = in.createStringArrayList();
    }

    public static final Creator<ExternalData> CREATOR = new Creator<ExternalData>() {
        @Override
        public ExternalData createFromParcel(Parcel in) {
            return new ExternalData(in);
        }

        @Override
        public ExternalData[] newArray(int size) {
            return new ExternalData[size];
        }
    };

    public ArrayList<ExternalProjectData> getList() {
        return list;
    }

    public void setList(ArrayList<ExternalProjectData> list) {
        this.list = list;
    }

    public ArrayList<String> getFocusList() {
        return focusList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
        dest.writeStringList(this.focusList);
    }
}
