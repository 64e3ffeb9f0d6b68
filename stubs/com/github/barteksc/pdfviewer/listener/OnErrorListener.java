/* Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer; the served one needs native pdfium and has another listener API): shows one page at a time through Android's PdfRenderer and calls back onLoad/onRender/onPageChange, or onError when the file cannot be read. */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {

    void onError(Throwable t);
}
