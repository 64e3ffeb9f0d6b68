package com.welvivik.oknet2.breakpoint;

/**
 * The resumable download of this package's FileBreakpointLoader (see
 * com.example.updatelibrary.breakpoint.DownloadTask).
 */
public class DownloadTask extends com.example.updatelibrary.breakpoint.DownloadTask {
}
