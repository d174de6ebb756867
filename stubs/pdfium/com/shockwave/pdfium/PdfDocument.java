/*
 * Stand-in for pdfium's com.shockwave.pdfium.PdfDocument (the real library is Android-only native
 * code): an opened document as PdfiumCore reads it, with its pages' sizes in PDF points. Link,
 * Bookmark and Meta are the types that the served PDF viewer names; this stand-in reads no links,
 * outline or metadata from a document.
 */
package com.shockwave.pdfium;

import android.graphics.RectF;

import java.util.List;

public class PdfDocument {
    /** Width and height of each page's /MediaBox, in points, in page order. */
    final List<float[]> pageSizes;

    PdfDocument(List<float[]> pageSizes) {
        this.pageSizes = pageSizes;
    }

    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }

    public static class Bookmark {
    }

    public static class Meta {
    }
}
