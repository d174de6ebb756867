/*
 * Shows the strings from the intent's "list" extra as a vertical list built by DisplayMoreAdapter,
 * which also gets the "type" extra. The list sits under a toolbar whose title comes from the
 * "Title" extra. initVariables reads every extra before initComponents builds the toolbar and the
 * list, because both use those values.
 */
package in.ixdatix.NestAcademy.wallpost.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.DisplayMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreViewActivity extends AppCompatActivity {

    private String TAG = MoreViewActivity.class.getSimpleName();
    private Activity activity = MoreViewActivity.this;

    private ConnectionDetector detector;
    private LinearLayoutManager linearLayoutManager;
    private List<String> fileList;
    private int currentPos = 0;
    private String type,Title;
    private Toolbar toolbar;
    private ImageView ivBack;
    private TextView tvToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_view);
        Webservice.Statusbar(activity);
        initVariables();
        initComponents();
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
        fileList = new ArrayList<>();
        // The intent's list replaces the empty one just created; if there is no "list" extra, the
        // adapter receives null.
        fileList = getIntent().getStringArrayListExtra("list");
        // "pos" arrives as a string, so a missing or non-numeric value throws
        // NumberFormatException and onCreate stops here.
        currentPos = Integer.parseInt(getIntent().getStringExtra("pos"));
        type = getIntent().getStringExtra("type");
        Title = getIntent().getStringExtra("Title");
    }
    private RecyclerView Rcmore;

    private void initComponents() {
        initToolbar();
        Rcmore = findViewById(R.id.Rcmore);
        // Vertical and not reversed, so items appear in the same order as in fileList.
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        Rcmore.setLayoutManager(linearLayoutManager);

        // The adapter gets the intent's list and type exactly as received.
        DisplayMoreAdapter displayMoreAdapter = new DisplayMoreAdapter(activity, fileList,type);
        Rcmore.setAdapter(displayMoreAdapter);
    }


    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);

        ivBack = toolbar.findViewById(R.id.ivBack);
        tvToolbarTitle = toolbar.findViewById(R.id.tvToolbarTitle);

        // Title has to be read in initVariables first, because initToolbar runs from
        // initComponents, which comes after it.
        tvToolbarTitle.setText(Title);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen directly with finish() instead of going through onBackPressed.
                finish();
            }
        });
    }
}
