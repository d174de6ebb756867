package in.ixdatix.NestAcademy.studytube;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.ServerTest;

import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowDialog;

/**
 * Readers of what the Study Tube and video screens show, for the tests of that area.
 */
public abstract class StudyTest extends ServerTest {

    /** The view of a list row, after laying the list out. */
    protected static View row(RecyclerView list, int position) {
        return laidOut(list).getLayoutManager().findViewByPosition(position);
    }

    /** The texts of all the list's rows, each row laid out in turn, joined with ", ". */
    protected static String names(RecyclerView list, int id) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(text(row(list, i), id));
        }
        return names.toString();
    }

    /** The subjects that the grid (rvVideos) shows, once a load has given a new adapter. */
    protected static String subjects(View parent, RecyclerView.Adapter<?> before) {
        RecyclerView grid = parent.findViewById(R.id.rvVideos);
        waitFor(() -> grid.getAdapter() != before);
        return names(grid, R.id.tvSubname);
    }

    /** The message of the alert on top, waiting until one shows. */
    protected static String alertMessage() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** A document that the server serves, as text (a PDF's lines are plain in it). */
    protected String fetch(String address) throws Exception {
        String document = new String(download(address), StandardCharsets.ISO_8859_1);
        assertTrue(document.startsWith("%PDF"));
        return document;
    }
}
