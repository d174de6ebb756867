/*
 * Stand-in for RichLinkPreview's ResponseListener (the library is not served): gets the page's
 * MetaData, or the error that stopped the fetch, on the main thread.
 */
package io.github.ponnamkarthik.richlinkpreview;

public interface ResponseListener {
    void onData(MetaData metaData);

    void onError(Exception e);
}
