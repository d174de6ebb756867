/*
 * Lets the user browse and check files found on external storage, then returns the checked paths
 * to the caller. The "typeco" extra picks the extension filter in onCreate: "0" for audio, any
 * other value for documents. Every resume schedules a background walk of the storage tree, and its
 * results replace the list unless files are checked. Selection is tracked in the static count
 * selected and announced through the SELECT_REFRESH broadcast, which the receiver turns into
 * toolbar changes or, with a "chat" extra, an immediate confirmation dialog. Confirming returns
 * one comma-separated path string under EXTRA_FILE_PATH with RESULT_OK, and backing out with
 * nothing selected returns an empty string with RESULT_CANCELED.
 */
package in.ixdatix.accessdata;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.accessdata.adapter.FilesListAdapter;
import in.ixdatix.action.L;
import in.ixdatix.bean.FileBean;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/***
 * 1. Get all audio (MP3, WAV, OGG) or document (TXT, CSV, PDF, DOC, PPT, XLS) files in external storage.
 */
public class PickFilesActivity extends AppCompatActivity {
    private String TAG = "PickFilesData";
    private Activity activity;
    public static final String EXTRA_FILE_PATH = "file_path";
    String[] pattern = {".txt", ".csv", ".pdf", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx", ".zip", ".rar"};

    private Toolbar toolbar;
    private TextView tvToolbarTitle, tvClear;
    private ImageView ivBack, ivSettings;

    private RecyclerView rvFiles;
    private FilesListAdapter adapter;
    private GridLayoutManager mLayoutManager;
    private ArrayList<FileBean> documentListData;
    private ProgressBar progress;

    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    /**
     * Built from the package name in onCreate, so it stays null until the first instance is
     * created; it is static so other classes can send the broadcast.
     */
    public static String SELECT_REFRESH;
    /**
     * Static count of checked files, read by the receiver, the confirmation dialog and the back
     * handling; it is reset to 0 in initVariables, reloadFiles, on confirm and on backing out.
     */
    public static int selected;

    private SearchView searchview;

    ExtensionFilenameFilter filter;

    /**
     * Kept only on this instance and not saved, so a recreated activity opens the settings page
     * again.
     */
    private boolean askedAllFilesAccess;

    @Override
    protected void onResume() {
        super.onResume();
        // The scan waits 1000 ms after every resume. On Android 11 and up it scans only the
        // Documents folder, and only with all-files access. Otherwise it opens the settings page
        // once, and the resume after returning from there retries the scan. Older versions scan the
        // whole external storage root.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        //permission is granted
                        new readingFiles().execute(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS));
                    } else if (askedAllFilesAccess) {
                        progress.setVisibility(View.GONE);
                    } else {
                        //request for the permission
                        askedAllFilesAccess = true;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                } else {
                    //below android 11
                    new readingFiles().execute(Environment.getExternalStorageDirectory());
                }

            }
        }, 1000);
        // The receiver is registered on each resume and unregistered in onPause, so selection
        // broadcasts are handled only while the activity is in the foreground.
        registerReceiver();
    }

    public void registerReceiver() {
        intentFilter = new IntentFilter(SELECT_REFRESH);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(SELECT_REFRESH)) {
                    if (selected != 0) {
                        if (getIntent().hasExtra("chat")) {
                            // In chat mode every broadcast with a nonzero count opens a new
                            // confirmation dialog right away instead of updating the title.
                            confirmFiles("Are you sure you want to attach " + selected + " files?");
                        } else {
                            tvToolbarTitle.setText(selected + " selected");
                            tvClear.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The title text "Choose Files" also serves as the no-selection marker
                        // that onBackPressed checks.
                        tvToolbarTitle.setText("Choose Files");
                        tvClear.setVisibility(View.GONE);
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_files);
        activity = PickFilesActivity.this;

        // Must be set before the first onResume, because registerReceiver builds its IntentFilter
        // from this action.
        SELECT_REFRESH = getApplicationContext().getPackageName() + ".SELECT_REFRESH";

        initVariables();
        initComponents();
        setListener();
    }

    private void initVariables() {
        // Reset because the static count may still hold a value from an earlier picker.
        selected = 0;
        //Check If this Selecting Files for Audio
        String audioType = getIntent().getStringExtra("typeco");
        String[] audio = {".mp3", ".wav", ".ogg"};
        String[] excel = {".txt", ".csv", ".pdf", ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx"};
        documentListData = new ArrayList<>();
        // The caller must pass "typeco"; if it is missing, audioType is null and this call throws.
        if (audioType.equals("0")) {
            filter = new ExtensionFilenameFilter(audio);
        } else {
            filter = new ExtensionFilenameFilter(excel);
        }
    }

    private void initComponents() {
        initToolbar();
        progress = findViewById(R.id.progress);
        searchview = findViewById(R.id.searchview);
        rvFiles = findViewById(R.id.rvFiles);
        mLayoutManager = new GridLayoutManager(activity, 1);
        rvFiles.setLayoutManager(mLayoutManager);
        rvFiles.setItemAnimator(new DefaultItemAnimator());
        rvFiles.setAdapter(adapter);
        // The adapter wraps documentListData itself, so the clear and addAll in onPostExecute
        // appear on screen after notifyDataSetChanged.
        adapter = new FilesListAdapter(activity, documentListData);
        rvFiles.setAdapter(adapter);
        Log.e(TAG, "" + documentListData.size());

        // The spinner stays visible until onPostExecute runs or the all-files-access branch hides
        // it after a refusal.
        progress.setVisibility(View.VISIBLE);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);

        tvToolbarTitle = toolbar.findViewById(R.id.tvToolbarTitle);
        tvClear = toolbar.findViewById(R.id.tvClear);
        ivBack = toolbar.findViewById(R.id.ivBack);
        ivSettings = toolbar.findViewById(R.id.ivSettings);

        tvToolbarTitle.setText("Choose Files");
        // tvClear acts as the confirm button, labelled "OK", and the receiver shows it only while
        // the count is nonzero.
        tvClear.setText("OK");
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFiles("Are you sure you want to attach " + selected + " files?");
            }
        });

        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering is delegated to the adapter's Filter on every keystroke; returning
                // false leaves the SearchView's default handling in place.
                adapter.getFilter().filter(newText.toString());
                return false;
            }
        });
    }

    /**
     * Unchecks every file and zeroes the count. If a query is active, clearing it fires
     * onQueryTextChange with "", which refilters and redraws; otherwise the adapter is notified
     * directly.
     */
    private void reloadFiles() {
        for (int i = 0; i < documentListData.size(); i++) {
            FileBean fileBean = documentListData.get(i);
            fileBean.setSelected(false);
        }
        selected = 0;
        if (searchview.getQuery().toString().length() > 0) {
            searchview.setQuery("", false);
            searchview.clearFocus();
        } else {
            adapter.notifyDataSetChanged();
        }

        tvClear.setVisibility(View.GONE);
    }

    protected void confirmFiles(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.custom_file_confirmation_dialog, null);
        builder.setView(view);
        TextView tvMsg = view.findViewById(R.id.tvMsg);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvOk = view.findViewById(R.id.tvOk);

        tvMsg.setText(msg);

        // Not cancelable, so only the OK and Cancel views close the dialog.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedFiles = "";
                for (int i = 0; i < documentListData.size(); i++) {
                    FileBean fileBean = documentListData.get(i);
                    if (fileBean.isSelected()) {
                        // Each path is added to the front with a trailing comma; for example,
                        // checked a then b in list order gives "b,a,".
                        selectedFiles = fileBean.getPath() + "," + selectedFiles;
                    }
                }
                L.e("Selected---" + selectedFiles);
                // An empty string means nothing was checked: a toast is shown, the dialog still
                // closes and the activity stays open.
                if (selectedFiles.length() > 0) {
                    selected = 0;
                    Intent result = new Intent();
                    result.putExtra(EXTRA_FILE_PATH, selectedFiles);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    Toast.makeText(activity, "Select file", Toast.LENGTH_SHORT).show();
                }
                dialog.cancel();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // In chat mode the dialog opened automatically after a check, so cancelling clears
                // the whole selection; elsewhere the checks stay.
                if (getIntent().hasExtra("chat")) {
                    reloadFiles();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // "Choose Files" as the title means nothing is selected, so back cancels with an empty
        // path; otherwise the first back press only clears the selection.
        if (tvToolbarTitle.getText().toString().equalsIgnoreCase("Choose Files")) {
            selected = 0;
            Intent result = new Intent();
            result.putExtra(EXTRA_FILE_PATH, "");
            setResult(RESULT_CANCELED, result);
            finish();
        } else {
            reloadFiles();
            tvToolbarTitle.setText("Choose Files");
        }
    }

    /**
     * Collects results into its own list on the background thread and touches documentListData
     * only in onPostExecute, which runs on the main thread.
     */
    public class readingFiles extends AsyncTask<File, Void, Void> {

        private final ArrayList<FileBean> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(File... arg0) {
            // Only the first directory passed to execute is walked.
            searchFiles(arg0[0], found);
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            progress.setVisibility(View.GONE);
            // Sorting and redrawing happen once, after the whole tree is walked, in
            // case-insensitive name order.
            // A rescan while files are checked keeps the list, so the checks and the count stay.
            if (selected == 0) {
                documentListData.clear();
                documentListData.addAll(found);
            }
            // The sort also runs when the old list is kept, so its order is refreshed either way.
            Collections.sort(documentListData, new FileComparator());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This public overload appends straight into documentListData on the calling thread, with no
     * sort and no adapter notification.
     */
    public void searchFiles(File parentDir) {
        searchFiles(parentDir, documentListData);
    }

    private void searchFiles(File parentDir, ArrayList<FileBean> out) {
        // The filter lets every directory through, plus files with a matching extension; listFiles
        // returns null for an unreadable path, hence the check.
        File[] files = parentDir.listFiles(filter);
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                File file = files[i];
                if (file.isDirectory()) {
                    // Directories whose names start with a dot are skipped, but dot-prefixed files
                    // with a matching extension are still listed.
                    if (!files[i].getName().startsWith(".")) {
                        searchFiles(file, out);
                    }
                } else {
                    // Each entry records the name, the size text, the last-modified date as
                    // dd/MM/yyyy, an unchecked flag and the absolute path.
                    out.add(new FileBean(files[i].getName(), "" + getLength(files[i].length()), DateFormat.format("dd/MM/yyyy", new Date(files[i].lastModified())).toString(), false, files[i].getAbsolutePath()));
                }
            }
        }
    }

    /**
     * Integer division truncates at each step: 1,500,000 bytes gives 1464 KB, which is at least
     * 1024 and so becomes "1 MB"; files under 1024 bytes show "0 KB".
     */
    private String getLength(long size) {
        long sizeShow = size / 1024;
        if (sizeShow >= 1024) {
            sizeShow = sizeShow / 1024;
            return "" + sizeShow + " MB";
        } else {
            return "" + sizeShow + " KB";
        }
    }

    private class ExtensionFilenameFilter implements FilenameFilter {
        private String[] Extensions;

        public ExtensionFilenameFilter(String[] Extensions) {
            this.Extensions = Extensions;
        }

        @Override
        public boolean accept(File dir, String name) {
            // Directories always pass so the recursive walk can descend into them.
            if (new File(dir, name).isDirectory()) {
                return true;
            }

            // A null or empty extension array accepts every file. Matching is a case-sensitive
            // suffix test, so "song.MP3" does not match ".mp3".
            if (Extensions != null && Extensions.length > 0) {
                for (int i = 0; i < Extensions.length; i++) {
                    if (name.endsWith(Extensions[i]))
                        return true;
                }
                return false;
            }
            return true;
        }
    }

    private class FileComparator implements Comparator<FileBean> {
        public int compare(FileBean file1, FileBean file2) {
            // Case-insensitive, so "apple.pdf" sorts before "Banana.pdf".
            return (file1.getFilename().compareToIgnoreCase(file2.getFilename()));
        }
    }

    /**
     * Orders newer files first by last-modified time; equal times give 0.
     */
    private class FileDatesComparator implements Comparator<File> {
        @Override
        public int compare(File file1, File file2) {
            int diff = (new Date(file1.lastModified())).compareTo(new Date(file2.lastModified()));
            if (diff == 0)
                return (new Date(file1.lastModified())).compareTo(new Date(file2.lastModified()));
            return -diff;
        }


    }

    /**
     * Orders larger files first.
     */
    private class FileSizeComparator implements Comparator<File> {

        public int compare(File file1, File file2) {
            if (file1.length() < file2.length())
                return 1;
            else
                return -1;
        }
    }
}
