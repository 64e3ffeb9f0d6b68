/*
 * Event holding one int progress value, set only by the constructor and read through getProgress
 * or shown by toString.
 */
package com.example.updatelibrary;

/**
 * Download progress of the new version, in percent.
 */
public class UploadAppProgressEvent {

    private int progress;

    public int getProgress() {
        return progress;
    }
 
    public UploadAppProgressEvent(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "UploadAppProgressEvent{" +
                "progress=" + progress +
                "}";
    }
}
