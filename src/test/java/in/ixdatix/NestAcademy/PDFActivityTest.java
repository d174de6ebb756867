/*
 * Robolectric tests that open PDFActivity the ways the app does and check its page counter,
 * navigation, page picker and download button. Books are reached from LibraryActivity and
 * MoreBooksActivity, and their started intents are replayed to build the viewer. Documents come
 * from the test server of ServerTest. The helper shown() reads the "current / total" counter. The
 * helper layout() gives a RecyclerView a size so that its rows exist and can be clicked. Each test
 * waits for the counter to show a total before it touches the controls, because the document loads
 * asynchronously.
 */
package in.ixdatix.NestAcademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;

import in.ixdatix.NestAcademy.library.activity.LibraryActivity;
import in.ixdatix.NestAcademy.library.activity.MoreBooksActivity;
import in.ixdatix.ServerTest;
import in.ixdatix.action.Webservice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PDFActivityTest extends ServerTest {

    private static String shown(PDFActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvDisplayPageCount)).getText().toString();
    }

    /**
     * RecyclerView creates its row views only during layout, so getChildAt would find nothing
     * without this. measure(0, 0) passes unspecified specs, and layout then fixes 480 by 2000
     * pixels, which is tall enough for every row these tests click.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
    }

    @Test
    public void bookFromTheLibraryOpensAndPagesMove() {
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        RecyclerView categories = library.findViewById(R.id.rvData);
        // The category adapter is set only after the library list arrives from the server, so the
        // rows cannot be laid out before then.
        waitFor(() -> categories.getAdapter() != null);
        layout(categories);
        // Each category row holds its own horizontal list of books, and that inner list needs its
        // own layout pass.
        RecyclerView science = categories.getChildAt(0).findViewById(R.id.rvLibrary);
        layout(science);
        science.getChildAt(0).performClick();
        // The click does not open the viewer in Robolectric; it only records the intent, which is
        // replayed below to build PDFActivity.
        Intent book = shadowOf(library).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), book.getComponent().getClassName());
        // The third category's "more" link is clicked now, while the library is still at hand, and
        // its intent is kept for the MoreBooksActivity part at the end.
        categories.getChildAt(2).findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(library).getNextStartedActivity();

        PDFActivity activity = Robolectric.buildActivity(PDFActivity.class, book).setup().get();
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        assertEquals("Physics Fundamentals", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The counter is 1-based and reads "1 / 3" only once the document has loaded, which
        // happens asynchronously.
        waitFor(() -> shown(activity).equals("1 / 3"));
        assertEquals(3, pdfView.getPageCount());

        View next = activity.findViewById(R.id.lnrNext);
        // Three clicks from page 1 of 3 end on "3 / 3", so the third click is ignored at the last
        // page. getCurrentPage is 0-based, so it reads 2 there.
        next.performClick();
        next.performClick();
        next.performClick();
        assertEquals("3 / 3", shown(activity));
        assertEquals(2, pdfView.getCurrentPage());
        activity.findViewById(R.id.lnrPrevious).performClick();
        assertEquals("2 / 3", shown(activity));

        // Without isDownload the picture button opens the page picker.
        activity.findViewById(R.id.ivImageSelection).performClick();
        // Clicking the picture button shows a dialog listing one row per page.
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView pages = picker.findViewById(R.id.rvData);
        layout(pages);
        assertEquals(3, pages.getAdapter().getItemCount());
        // Clicking the first row closes the dialog and jumps to page index 0, shown as "1 / 3".
        pages.getChildAt(0).performClick();
        assertFalse(picker.isShowing());
        assertEquals("1 / 3", shown(activity));
        assertEquals(0, pdfView.getCurrentPage());

        // The "More" grid opens its books the same way.
        MoreBooksActivity literature = Robolectric.buildActivity(MoreBooksActivity.class, more).setup().get();
        RecyclerView grid = literature.findViewById(R.id.rvLibrary);
        layout(grid);
        // Index 1 is the second book in the grid. Its intent opens a five-page document.
        grid.getChildAt(1).performClick();
        PDFActivity stories = Robolectric.buildActivity(PDFActivity.class, shadowOf(literature).getNextStartedActivity()).setup().get();
        assertEquals("Short Stories of the World", ((TextView) stories.findViewById(R.id.tvTitle)).getText().toString());
        waitFor(() -> shown(stories).equals("1 / 5"));
    }

    @Test
    public void downloadSavesTheDocumentAndOpensIt() throws Exception {
        // isDownload is passed as the string "true", not as a boolean, and the empty title is
        // accepted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class).putExtra("title", "")
                .putExtra("url", server.base() + "/files/book_3.pdf").putExtra("isDownload", "true");
        PDFActivity activity = Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
        waitFor(() -> shown(activity).equals("1 / 4"));

        // With isDownload "true" the picture button downloads instead of picking a page.
        activity.findViewById(R.id.ivImageSelection).performClick();
        // A lambda can only capture effectively final locals, so a one-element array carries the
        // started intent out of the wait condition.
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The started activity is a chooser whose EXTRA_INTENT wraps the actual VIEW intent for
        // the saved file.
        Intent view = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://in.ixdatix.NestAcademy.provider/files/NestAcademy/book_3.pdf", view.getData().toString());
        // ISO-8859-1 maps each byte to one char, so the binary file can be checked as text for the
        // PDF header and for its page count of 4.
        File file = new File(Webservice.createFolders(activity, "d"), "book_3.pdf");
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(saved.startsWith("%PDF-") && saved.contains("/Count 4"));
    }

    @Test
    public void missingDocumentLeavesNoPagesToMoveTo() {
        // book_99 does not exist on the server, so loading fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class)
                .putExtra("title", "Gone").putExtra("url", server.base() + "/files/book_99.pdf");
        PDFActivity activity = Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
        // After the failure the counter keeps page 1 against a total of 0, and the loading dialog
        // is dismissed.
        waitFor(() -> shown(activity).equals("1 / 0"));
        assertFalse("the loader is gone", ShadowDialog.getLatestDialog().isShowing());
        // With no pages, next changes nothing, and the picker lists zero rows.
        activity.findViewById(R.id.lnrNext).performClick();
        assertEquals("1 / 0", shown(activity));
        activity.findViewById(R.id.ivImageSelection).performClick();
        assertEquals(0, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvData)).getAdapter().getItemCount());
    }
}
