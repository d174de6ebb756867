/*
 * Stand-in for RichLinkPreview's RichLinkViewTelegram (the library is not served): the preview
 * card's place in a layout. The app fills its own preview views, so this holds nothing.
 */
package io.github.ponnamkarthik.richlinkpreview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RichLinkViewTelegram extends LinearLayout {
    public RichLinkViewTelegram(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
