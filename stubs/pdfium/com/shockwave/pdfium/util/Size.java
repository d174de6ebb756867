/*
 * Stand-in for pdfium's com.shockwave.pdfium.util.Size (the real library is Android-only native
 * code): a width and height in whole pixels, as the served PDF viewer makes and reads them.
 */
package com.shockwave.pdfium.util;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
