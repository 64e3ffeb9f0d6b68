/* Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer; the served one needs native pdfium and has another listener API): shows one page at a time through Android's PdfRenderer and calls back onLoad/onRender/onPageChange, or onError when the file cannot be read. */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/** The page handle at the side of the view; the stand-in shows the page by tapping instead. */
public class DefaultScrollHandle implements ScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
