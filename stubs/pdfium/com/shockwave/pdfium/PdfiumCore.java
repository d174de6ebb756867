/*
 * Stand-in for pdfium's com.shockwave.pdfium.PdfiumCore (the real library is Android-only native
 * code that can't load here). It opens a document's bytes, finds its pages through the catalog's
 * page tree (or, without one, its /Type /Page objects in file order), reads each page's /MediaBox
 * (inherited from the parent /Pages nodes where the page has none) and reports the page count and
 * the sizes in pixels at the screen's density. It draws each page as a plain white sheet: it reads
 * no text, links or outline.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern REFERENCE = Pattern.compile("(\\d+)\\s+\\d+\\s+R\\b");
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern CATALOG = Pattern.compile("/Type\\s*/Catalog\\b");
    private static final Pattern PAGES = Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern KIDS = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]");
    private static final Pattern PARENT = Pattern.compile("/Parent\\s+(\\d+)\\s+\\d+\\s+R");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[([^\\]]*)\\]");

    private final int dpi;

    public PdfiumCore(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        // Each object's dictionary, without its stream's content.
        Map<String, String> objects = new HashMap<>();
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            String body = object.group(2);
            int stream = body.indexOf("stream");
            objects.put(object.group(1), stream < 0 ? body : body.substring(0, stream));
        }
        List<String> pages = new ArrayList<>();
        for (String body : objects.values()) {
            Matcher root = PAGES.matcher(body);
            if (CATALOG.matcher(body).find() && root.find()) {
                collectPages(objects, root.group(1), pages);
            }
        }
        if (pages.isEmpty()) {
            object.reset();
            while (object.find()) {
                if (PAGE.matcher(objects.get(object.group(1))).find()) {
                    pages.add(object.group(1));
                }
            }
        }
        if (pages.isEmpty()) {
            throw new IOException("file not in PDF format or corrupted");
        }
        List<float[]> sizes = new ArrayList<>();
        for (String page : pages) {
            sizes.add(mediaBox(objects, page));
        }
        return new PdfDocument(sizes);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return newDocument(out.toByteArray(), password);
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageSizes.size();
    }

    public Size getPageSize(PdfDocument doc, int index) {
        float[] size = doc.pageSizes.get(index);
        return new Size(Math.round(size[0] * dpi / 72f), Math.round(size[1] * dpi / 72f));
    }

    /** Checks the page index and gives it back as the page's handle. */
    public long openPage(PdfDocument doc, int index) {
        if (index < 0 || index >= doc.pageSizes.size()) {
            throw new IndexOutOfBoundsException("page " + index + " of " + doc.pageSizes.size());
        }
        return index;
    }

    /** Paints the part of the page that falls into the bitmap as a white sheet. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        openPage(doc, pageIndex);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(startX, startY, startX + drawSizeX, startY + drawSizeY, paint);
    }

    public void closeDocument(PdfDocument doc) {
        doc.pageSizes.clear();
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return Collections.emptyList();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    /** Maps a rectangle in page points (origin at the bottom left) onto the drawn page. */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        float[] size = doc.pageSizes.get(pageIndex);
        float scaleX = sizeX / size[0];
        float scaleY = sizeY / size[1];
        return new RectF(startX + coords.left * scaleX, startY + (size[1] - coords.top) * scaleY,
                startX + coords.right * scaleX, startY + (size[1] - coords.bottom) * scaleY);
    }

    /** Adds the pages under a page tree node, in the order of its /Kids. */
    private static void collectPages(Map<String, String> objects, String node, List<String> pages) {
        String body = objects.get(node);
        if (body == null) {
            return;
        }
        if (PAGE.matcher(body).find()) {
            pages.add(node);
            return;
        }
        Matcher kids = KIDS.matcher(body);
        if (kids.find()) {
            Matcher kid = REFERENCE.matcher(kids.group(1));
            while (kid.find()) {
                collectPages(objects, kid.group(1), pages);
            }
        }
    }

    /** The width and height of the page's own /MediaBox, or of the nearest parent's. */
    private static float[] mediaBox(Map<String, String> objects, String page) throws IOException {
        for (String node = page; node != null; ) {
            String body = objects.get(node);
            if (body == null) {
                break;
            }
            Matcher box = MEDIA_BOX.matcher(body);
            if (box.find()) {
                String[] values = box.group(1).trim().split("\\s+");
                return new float[]{Math.abs(Float.parseFloat(values[2]) - Float.parseFloat(values[0])),
                        Math.abs(Float.parseFloat(values[3]) - Float.parseFloat(values[1]))};
            }
            Matcher parent = PARENT.matcher(body);
            node = parent.find() ? parent.group(1) : null;
        }
        throw new IOException("page " + page + " has no /MediaBox");
    }
}
