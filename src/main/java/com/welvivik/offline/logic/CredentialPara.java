/*
 * Holds a user id and token pair and lets Android pass it between components as a Parcelable. The
 * CREATOR rebuilds an instance from a Parcel by reading the two strings in the same order
 * writeToParcel wrote them.
 */
package com.welvivik.offline.logic;

import android.os.Parcel;
import android.os.Parcelable;

public class CredentialPara implements Parcelable {
    private String token;
    private String userId;
    /**
     * The first argument becomes userId and the second becomes the token.
     */
    public CredentialPara(String node, String token)
    {
        this.token=token;
        this.userId=node;
    }
    public String getToken()
    {
        return token;
    }

    public  String getUserId()
    {
        return userId;
    }

    /**
     * Reads token then userId. This order must match writeToParcel, or the two fields come back
     * swapped.
     */
    protected CredentialPara(Parcel in) {
        token = in.readString();
        userId = in.readString();
    }

    public static final Creator<CredentialPara> CREATOR = new Creator<CredentialPara>() {
        @Override
        public CredentialPara createFromParcel(Parcel in) {
            return new CredentialPara(in);
        }

        @Override
        public CredentialPara[] newArray(int size) {
            return new CredentialPara[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(userId);
    }

    @Override
    public String toString() {
        return String.format("userId=%s,token=%s", userId,token);
    }
}
