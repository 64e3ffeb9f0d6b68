/*
 * Holds a message, an integer result code and nested data whose list carries picTimeStamp strings.
 */
package com.welvivik.fax.station.activity.repair.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadedImageBean implements Serializable {
    public String message;
    public int resultCode;
    public UploadedImageList data;

    /**
     * Inner, not static: building one directly needs an enclosing instance, as outer.new
     * UploadedImageList().
     */
    public class UploadedImageList implements Serializable {
        public ArrayList<UploadedImage> list;
    }

    public class UploadedImage implements Serializable {
        public String picTimeStamp;
    }
}
