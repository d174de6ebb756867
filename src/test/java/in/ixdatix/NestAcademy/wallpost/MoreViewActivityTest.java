package in.ixdatix.NestAcademy.wallpost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.wallpost.activity.GalleryViewActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MoreViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class MoreViewActivityTest extends WallTest {

    /**
     * Opens as a post card's "+N" tile opens it: every image of the post, under the post's title;
     * an image opens the gallery at it and the download icon saves it.
     */
    @Test
    public void listsEveryImageAndOpensTheGalleryAtTheOneTapped() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 34; i <= 39; i++) {
            list.add(server.base() + "/files/img_" + i + ".png");
        }
        Intent intent = new Intent().setClassName("in.ixdatix.NestAcademy", MoreViewActivity.class.getName())
                .putStringArrayListExtra("list", list).putExtra("pos", "3").putExtra("type", "i")
                .putExtra("Title", "Annual day");
        MoreViewActivity activity = Robolectric.buildActivity(MoreViewActivity.class, intent).setup().get();

        assertEquals("Annual day", ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString());
        RecyclerView rows = activity.findViewById(R.id.Rcmore);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        assertEquals(6, rows.getAdapter().getItemCount());

        rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ivFile).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryViewActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("4", gallery.getStringExtra("pos"));
        assertEquals(list, gallery.getStringArrayListExtra("list"));

        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivDownload).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent view = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("img_35.png", view.getData().getLastPathSegment());
    }
}
