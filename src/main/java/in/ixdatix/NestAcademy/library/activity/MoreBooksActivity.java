/*
 * Shows a titled three-column grid of books passed in by the launching screen. onCreate reads the
 * title and the LibraryBean list from the intent before building the toolbar, because initToolbar
 * writes that title into the toolbar text. setListeners then attaches a GridLayoutManager, a
 * MoreBooksAdapter over the list, and a layout animation to the RecyclerView.
 */
package in.ixdatix.NestAcademy.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.library.adapter.MoreBooksAdapter;
import in.ixdatix.NestAcademy.library.bean.LibraryBean;

import java.util.ArrayList;

public class MoreBooksActivity extends AppCompatActivity {

    private Activity activity = this;
    private LinearLayoutManager lm;
    private ArrayList<LibraryBean> list;
    private RecyclerView rcData;
    private MoreBooksAdapter moreBooksAdapter;
    private String title;
    private TextView tv_title;
    private ImageView ivAdd, ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_books);
        list = new ArrayList<>();

        title = getIntent().getStringExtra("title");
        // The intent is expected to carry extras, since getExtras() is dereferenced directly. The
        // "data" list is read from them first.
        list = getIntent().getExtras().getParcelableArrayList("data");
        // When a "BUNDLE" extra is present, its own "data" list replaces the one read above, even
        // if that list is null.
        Bundle args = getIntent().getBundleExtra("BUNDLE");
        if (args != null) {
            list = args.getParcelableArrayList("data");
        }

        initToolbar();
        initVariable();
        initComponets();
        setListeners();
    }

    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tv_title = findViewById(R.id.tvToolbarTitle);
        ivAdd = findViewById(R.id.ivAdd);

        tv_title.setText(title);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initVariable() {
        // Sets three columns per row. The manager is kept in a LinearLayoutManager field, since
        // GridLayoutManager extends it.
        lm = new GridLayoutManager(activity, 3);
    }


    public void initComponets() {
        rcData = findViewById(R.id.rvLibrary);
    }

    public void setListeners() {
        // The animation from recycle_anim is set after the adapter, so it plays when the grid next
        // lays out its items.
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(activity, R.anim.recycle_anim);

        rcData.setLayoutManager(lm);
        moreBooksAdapter = new MoreBooksAdapter(activity, list);
        rcData.setAdapter(moreBooksAdapter);
        rcData.setLayoutAnimation(animationController);

    }
}
