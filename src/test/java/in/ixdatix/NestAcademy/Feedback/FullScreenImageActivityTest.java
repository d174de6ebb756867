package in.ixdatix.NestAcademy.Feedback;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import in.ixdatix.NestAcademy.Feedback.activity.FullScreenImageActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FullScreenImageActivityTest extends ServerTest {

    @Test
    public void showsTheSendersNameAndTheImageOfTheMessage() {
        // As the chat starts it for a received message: the other party's name and the message's
        // doc, a comma-joined list of addresses of which the first is shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class)
                .putExtra("name", "Imran Qureshi")
                .putExtra("FullImage", server.base() + "/files/img_7.png," + server.base() + "/files/img_8.png");
        FullScreenImageActivity activity = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();

        assertEquals("Imran Qureshi", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        ImageView image = activity.findViewById(R.id.ivImage);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // The server's plain images are 60 by 80.
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(0.75, (double) shown.getWidth() / shown.getHeight(), 0.01);
    }
}
