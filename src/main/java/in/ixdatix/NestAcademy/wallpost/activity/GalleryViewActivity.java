/*
 * Shows the image paths from the launching intent's "list" extra in a swipeable pager. It opens on
 * the page whose index arrives as the string extra "pos". The page-change listener keeps
 * currentPos on the page being shown. The save and share controls both read the entry at
 * currentPos and pass it to ExcelDownloadDialog.openShare. initVariables must run before
 * initComponents because the adapter and the first page both come from the intent data.
 */
package in.ixdatix.NestAcademy.wallpost.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.ExcelDownloadDialog;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class GalleryViewActivity extends AppCompatActivity {

    private String TAG = GalleryViewActivity.class.getSimpleName();
    private Activity activity = GalleryViewActivity.this;

    private ImageView ivBack, ivShare;

    private ViewPagerAdapter adapter;
    private ConnectionDetector detector;
    private ViewPager pager;
    private TextView tvSave;

    private ArrayList<String> imageList;
    private int currentPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        Webservice.Statusbar(activity);
        initVariables();
        initComponents();
        setListners();
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
        imageList = new ArrayList<>();
        // Whatever list the intent carries replaces the empty one built above; without a "list"
        // extra this is null.
        imageList = getIntent().getStringArrayListExtra("list");
        // The index travels as a string, so a missing or non-numeric "pos" extra throws
        // NumberFormatException here and onCreate does not finish.
        currentPos = Integer.parseInt(getIntent().getStringExtra("pos"));
    }

    private void initComponents() {
        ivBack = findViewById(R.id.ivBack);
        ivShare = findViewById(R.id.ivShare);
        tvSave = findViewById(R.id.tvSave);
        pager = findViewById(R.id.pager);

        pager = findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(activity, imageList);
        pager.setAdapter(adapter);
        // Starting page taken from the intent; for example "pos" = "2" opens on the third image.
        pager.setCurrentItem(currentPos);
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only page selection updates currentPos, so save and share act on the image on
                // screen rather than the one the pager opened with.
                currentPos = i;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String audioPath = imageList.get(currentPos);
                // Save and share make the same call and differ only in the second argument: 0
                // here, 1 in the share handler below.
                new ExcelDownloadDialog(activity).openShare(audioPath, 0, "i");
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String audioPath = imageList.get(currentPos);
                new ExcelDownloadDialog(activity).openShare(audioPath, 1, "i");
            }
        });
    }
}
