/*
 * Stand-in for droidninja.filepicker's picker screen (the library is not served). It lists the
 * images or the documents found on the device's external storage, lets the user check up to the
 * maximum (the paths given as already chosen start checked), and on Done hands the checked paths
 * back under SELECTED_PHOTOS or SELECTED_DOCS with RESULT_OK. Back gives RESULT_CANCELED.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FilePickerActivity extends Activity {
    static final String EXTRA_KIND = "droidninja.filepicker.KIND";
    static final String EXTRA_MAX = "droidninja.filepicker.MAX";
    static final String EXTRA_SELECTED = "droidninja.filepicker.SELECTED";
    static final String EXTRA_THEME = "droidninja.filepicker.THEME";
    static final String KIND_PHOTOS = "photos";
    static final String KIND_DOCS = "docs";
    static final String KIND_NONE = "none";

    private static final List<String> PHOTO_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif");
    private static final List<String> DOC_TYPES = Arrays.asList("pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt");

    private final ArrayList<String> paths = new ArrayList<>();
    private String kind;
    private int maxCount;
    private ListView list;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        kind = getIntent().getStringExtra(EXTRA_KIND);
        maxCount = getIntent().getIntExtra(EXTRA_MAX, Integer.MAX_VALUE);
        ArrayList<String> chosen = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        if (chosen == null) {
            chosen = new ArrayList<>();
        }

        List<String> types = KIND_PHOTOS.equals(kind) ? PHOTO_TYPES : KIND_DOCS.equals(kind) ? DOC_TYPES : Collections.<String>emptyList();
        if (!types.isEmpty()) {
            // This stub walks the external storage tree itself, skipping folders whose names start
            // with a dot, and keeps files by extension alone; the library finds its photos and
            // documents through the device's media store.
            scan(Environment.getExternalStorageDirectory(), types);
        }
        Collections.sort(paths);
        for (String path : chosen) {
            if (!paths.contains(path)) {
                paths.add(path);
            }
        }

        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < paths.size(); i++) {
            list.setItemChecked(i, chosen.contains(paths.get(i)));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.isItemChecked(position) && checkedPaths().size() > maxCount) {
                    list.setItemChecked(position, false);
                    Toast.makeText(FilePickerActivity.this, "Cannot select more than " + maxCount + " items", Toast.LENGTH_SHORT).show();
                }
                showCount();
            }
        });

        title = new TextView(this);
        title.setPadding(24, 24, 24, 24);
        title.setTextSize(18);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putStringArrayListExtra(KIND_PHOTOS.equals(kind) ? FilePickerBuilder.KEY_SELECTED_PHOTOS : FilePickerBuilder.KEY_SELECTED_DOCS, checkedPaths());
                setResult(RESULT_OK, result);
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
        showCount();
    }

    private void scan(File dir, List<String> types) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    scan(file, types);
                }
            } else {
                String name = file.getName();
                String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                if (name.contains(".") && types.contains(extension)) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
    }

    private ArrayList<String> checkedPaths() {
        ArrayList<String> checked = new ArrayList<>();
        SparseBooleanArray positions = list.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (positions.get(i)) {
                checked.add(paths.get(i));
            }
        }
        return checked;
    }

    private void showCount() {
        String what = KIND_PHOTOS.equals(kind) ? "images" : "documents";
        title.setText("Choose " + what + " (" + checkedPaths().size() + "/" + maxCount + ")");
    }
}
