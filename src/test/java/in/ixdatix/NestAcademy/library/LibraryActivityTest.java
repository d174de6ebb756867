/*
 * Checks that the library screen groups books into category rows, each with its own nested book
 * list. It also checks that a category's more link opens a screen listing all of that category's
 * books. A second test empties the book table first and expects the no-data image with no adapter
 * set.
 */
package in.ixdatix.NestAcademy.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.library.activity.LibraryActivity;
import in.ixdatix.NestAcademy.library.activity.MoreBooksActivity;
import in.ixdatix.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LibraryActivityTest extends ServerTest {

    @Test
    public void booksAppearUnderTheirCategoryAndMoreListsAllOfOne() {
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.rvData);
        waitFor(() -> categories.getAdapter() != null);
        // measure(0, 0) passes UNSPECIFIED specs, so the list sizes to its content before the 480
        // by 2000 layout creates its child rows.
        categories.measure(0, 0);
        categories.layout(0, 0, 480, 2000);

        assertEquals(3, categories.getAdapter().getItemCount());
        // Category rows come in the order Science, Mathematics, then the category whose more link
        // is tapped below; each row's rvLibrary holds that category's books.
        View science = categories.getChildAt(0);
        assertEquals("Science", ((TextView) science.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView scienceBooks = science.findViewById(R.id.rvLibrary);
        assertEquals(3, scienceBooks.getAdapter().getItemCount());
        View mathematics = categories.getChildAt(1);
        assertEquals("Mathematics", ((TextView) mathematics.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, ((RecyclerView) mathematics.findViewById(R.id.rvLibrary)).getAdapter().getItemCount());

        // The more link sends the category name as the title extra, and the next screen is built
        // from that intent.
        categories.getChildAt(2).findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals("Literature", more.getStringExtra("title"));
        MoreBooksActivity moreBooks = Robolectric.buildActivity(MoreBooksActivity.class, more).setup().get();
        RecyclerView books = moreBooks.findViewById(R.id.rvLibrary);
        books.measure(0, 0);
        books.layout(0, 0, 480, 2000);
        assertEquals(2, books.getAdapter().getItemCount());
        assertEquals("Short Stories of the World",
                ((TextView) books.getChildAt(1).findViewById(R.id.tvBookTitle)).getText().toString());
    }

    @Test
    public void noBooksShowsNoData() {
        // Clearing the book table before the activity starts leaves nothing to group.
        server.db.table("book").clear();
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        View noData = activity.findViewById(R.id.ivNoDataFound);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // When there is no data the adapter is never set, so it stays null.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.rvData)).getAdapter());
    }
}
