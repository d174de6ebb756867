/*
 * Stand-in for pdfium's com.shockwave.pdfium.util.SizeF (the real library is Android-only native
 * code): a width and height in fractional pixels, as the served PDF viewer makes and reads them.
 */
package com.shockwave.pdfium.util;

public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
