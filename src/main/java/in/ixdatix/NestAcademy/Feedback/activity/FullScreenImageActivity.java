package in.ixdatix.NestAcademy.Feedback.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.ixdatix.NestAcademy.R;

/**
 * Only inflates its layout; nothing is read from the starting intent.
 */
public class FullScreenImageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
    }
}
