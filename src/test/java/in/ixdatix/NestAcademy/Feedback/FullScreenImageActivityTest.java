package in.ixdatix.NestAcademy.Feedback;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import in.ixdatix.NestAcademy.Feedback.activity.FullScreenImageActivity;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenImageActivityTest extends ServerTest {

    @Test
    public void showsTheSendersNameAndTheImageOfTheMessage() {
        // As the chat starts it for a received image: the other party's name and the message's doc.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class)
                .putExtra("name", "Imran Qureshi")
                .putExtra("FullImage", server.base() + "/files/img_7.png");
        FullScreenImageActivity activity = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();

        assertEquals("Imran Qureshi", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        ImageView image = activity.findViewById(R.id.ivImage);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The server's image 7 is one solid colour.
        assertEquals(Color.HSVToColor(new float[]{7 * 47 % 360, 0.6f, 0.8f}) & 0xFFFFFF,
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) & 0xFFFFFF);
    }
}
