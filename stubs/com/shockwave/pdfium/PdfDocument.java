/* Stand-in for pdfium (com.shockwave.pdfium; native PDF library): a bookmark of a PDF's table of contents. */
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {

    public static class Bookmark {

        private final List<Bookmark> children = new ArrayList<>();
        private String title;
        private long pageIdx;

        public List<Bookmark> getChildren() {
            return children;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }
    }
}
