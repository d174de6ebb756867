package in.ixdatix.NestAcademy.Feedback.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import in.ixdatix.NestAcademy.R;

/**
 * Shows a chat image full screen: "FullImage" is the message's doc (the first address of a
 * comma-joined list is shown) and "name" the sender's name for the title.
 */
public class FullScreenImageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("name"));
        Glide.with(this).load(getIntent().getStringExtra("FullImage").split(",")[0])
                .into((ImageView) findViewById(R.id.ivImage));
    }
}
