/*
 * Checks that the privacy policy screen shows the stored policy with its HTML tags removed, under
 * the "Privacy Policy" title. An empty policy table makes the screen show a "No data found" toast
 * instead.
 */
package in.ixdatix.NestAcademy;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import in.ixdatix.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PrivacyPolicyActivityTest extends ServerTest {

    @Test
    public void showsThePolicyTextWithoutItsMarkup() {
        // The row is given type "p" and markup that must not appear in the shown text.
        server.db.insert("privacy_text", "type", "p", "detail", "<p>Second <b>version</b></p>");
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.txtPrivacyPolicy);
        // The text arrives asynchronously, so the test waits until the view is non-empty.
        waitFor(() -> text.length() > 0);
        assertEquals("Second version", text.getText().toString().trim());
        assertEquals("Privacy Policy", ((TextView) activity.findViewById(R.id.tvToolbarTitle)).getText().toString());
    }

    @Test
    public void noPolicySaysNoDataFound() {
        server.db.table("privacy_text").clear();
        Robolectric.buildActivity(PrivacyPolicyActivity.class).setup();
        // The toast is shown only after the empty response arrives, so the test waits for it
        // first.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }
}
