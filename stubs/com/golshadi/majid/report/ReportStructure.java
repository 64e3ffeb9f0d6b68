/* Working replacement for Android-Download-Manager-Pro (com.golshadi.majid, not served by any registry): downloads over HTTP (one connection, resumable with Range) into the given folder of the app's files and reports through ReportStructure and DownloadManagerListener. */
package com.golshadi.majid.report;

/** The state of one task. state: 0 init, 1 ready, 2 downloading, 3 paused, 4 download finished, 5 end. */
public class ReportStructure {

    public int id;
    public String name;
    public int state;
    public String url;
    public long fileSize;
    public long downloadLength;
    public double percent;
    public String saveAddress;

    @Override
    public String toString() {
        return "ReportStructure{id=" + id + ", name=" + name + ", state=" + state + ", url=" + url
                + ", fileSize=" + fileSize + ", downloadLength=" + downloadLength + ", percent=" + percent
                + ", saveAddress=" + saveAddress + "}";
    }
}
