package in.ixdatix.NestAcademy.wallpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.wallpost.activity.GalleryViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class GalleryViewActivityTest extends WallTest {

    /** Opens as a post card opens it, then saves and shares the image swiped to. */
    @Test
    public void swipedImageIsTheOneSavedAndShared() {
        String base = server.base() + "/files/";
        ArrayList<String> list = new ArrayList<>(Arrays.asList(base + "img_31.png", base + "img_32.png", base + "img_33.png"));
        Intent intent = new Intent().putStringArrayListExtra("list", list).putExtra("pos", "1");
        GalleryViewActivity activity = Robolectric.buildActivity(GalleryViewActivity.class,
                intent.setClassName("in.ixdatix.NestAcademy", GalleryViewActivity.class.getName())).setup().get();

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2);
        activity.findViewById(R.id.tvSave).performClick();
        Intent save = waitForChooser(activity);
        assertEquals(Intent.ACTION_VIEW, save.getAction());
        assertEquals("img_33.png", save.getData().getLastPathSegment());

        activity.findViewById(R.id.ivShare).performClick();
        Intent share = waitForChooser(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("img_33.png", stream.getLastPathSegment());
    }

    /** The intent inside the chooser that ExcelDownloadDialog starts once the download is done. */
    private static Intent waitForChooser(GalleryViewActivity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent inner = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(inner != null);
        return inner;
    }
}
