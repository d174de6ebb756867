/*
 * Stand-in for RichLinkPreview's MetaData (the library is not served): what RichPreview read from
 * a page. Each value is "" when the page doesn't give it.
 */
package io.github.ponnamkarthik.richlinkpreview;

public class MetaData {
    String title = "";
    String description = "";
    String imageurl = "";
    String sitename = "";

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getSitename() {
        return sitename;
    }
}
