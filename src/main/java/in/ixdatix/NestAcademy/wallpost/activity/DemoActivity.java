/*
 * Builds a wall post from a form and sends it through a SOAP service, either as a new post or as
 * an update to an existing one. onCreate binds the views, creates the shared lists and wires the
 * listeners. Pickers, the link field and the live recorder all feed imagesEncodedDoc or linkList,
 * and showOnly keeps a post to a single kind of attachment. The audience is held in ptype,
 * dept_id, course_id and batch_id; setInstitute fills it from the lists that loadCourse downloads.
 * Share runs checkData, then confirmUpdate if there are new files to encode, then savePost, which
 * calls callService on a background thread. In edit mode loadEditPost fills the form first, then
 * starts loadCourse so the audience shows by name.
 */
package in.ixdatix.NestAcademy.wallpost.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import droidninja.filepicker.FilePickerBuilder;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.accessdata.PickFilesActivity;
import in.ixdatix.action.CompressImage;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.InternetDialog;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.InstituteAdapter;
import in.ixdatix.adapter.NoticeUploadListDoc;
import in.ixdatix.adapter.VideoLinkUploadList;
import in.ixdatix.bean.FileBean;
import in.ixdatix.bean.SDPBean;
import in.ixdatix.bean.StreamBean;
import in.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Creates a wall post ("action" "add") or edits one ("action" "edit" with the post id in "cid").
 * A post has a title, a text, and one kind of attachment: images, documents, audio files (picked
 * or recorded live) or YouTube links. "actionnext" opens the matching picker at once: "gallery",
 * "video", "document", "audio" or "audio1" (live recording). It goes to everyone (general) or to
 * one department, course and batch. On success the screen returns RESULT_OK and closes.
 */
public class DemoActivity extends AppCompatActivity {

    /**
     * Request code for document picks from PickFilesActivity; onActivityResult stores these
     * results as type "d" files.
     */
    private static final int PICK_FILE = 7;
    /**
     * Request code for audio picks from PickFilesActivity; onActivityResult stores these results
     * as type "a" files.
     */
    private static final int PICK_AUDIO = 8;
    /**
     * Request code passed to EasyPermissions when the photo picker still needs storage permission.
     */
    public static final int RC_PHOTO_PICKER_PERM = 123;
    /**
     * Request code passed to EasyPermissions when the document picker below API 30 still needs
     * storage permission.
     */
    public static final int RC_FILE_PICKER_PERM = 321;
    /**
     * Request code of the RECORD_AUDIO request; onRequestPermissionsResult opens the recorder only
     * for this code, and only when the first result is granted.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Each list has its own limit: up to five files in imagesEncodedDoc and up to five links in
     * linkList, counting entries the edited post already has.
     */
    private static final int MAX_ATTACHMENT_COUNT = 5;

    /**
     * Set to this in initVariables; every adapter, dialog and task uses it as its context, so it
     * must be set before initComponents or any picker runs.
     */
    private Activity activity;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    /**
     * Shared by loadCourse: each run creates and shows a new dialog here and dismisses it in
     * onPostExecute.
     */
    private ProgressDialog dialog;

    /**
     * "0" means nothing is chosen at that level. A general post (ptype "1") sends "0" for every
     * level.
     */
    private String tAction = "", actionNext = "", post_id = "", title = "", description = "", ptype = "1",
            dept_id = "0", course_id = "0", batch_id = "0", cilck_set = "";
    /**
     * lnrInstitute is the sliding panel that lists departments, courses or batches; tvShare sends
     * the post.
     */
    private LinearLayout lnrGallary, lnrVideo, lnrDocument, lnrAudio, lnrYoutube, tvShare, lnrInstitute, lnrStream,
            lnrDepartment, lnrCourse, lnrBatch;
    private TextView tvTitle, tvName, tvGeneral, tvStream, tvDepartment, tvCourse, tvBatch, tvReset, tvFilterTitle;
    private EditText etPTitle, etDescription, etVideoLink;
    private ImageView ivBack, ivImage, ivloader, ivAddVideo, ivCloseComment;
    private RecyclerView rvData, rvVideo, rvInstitute;

    /**
     * All three lists are filled together by loadCourse; each entry in courseList and batchlist
     * carries its parent department or course id, which children filters on.
     */
    private ArrayList<StreamBean> departmetnList, courseList, batchlist;
    /**
     * The attachments: "hits" entries are files the post already has, "sapra" entries files picked
     * here that still have to be uploaded.
     */
    private ArrayList<FileBean> imagesEncodedDoc;
    /** The YouTube links, each in a StreamBean's name. */
    private ArrayList<StreamBean> linkList;
    /**
     * onPickPhoto rebuilds this from the new files before each photo pick and hands it to the
     * picker as the preselection, so earlier picks show as already chosen.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private NoticeUploadListDoc noticeUploadListDoc;
    private VideoLinkUploadList videoLinkUploadList;

    /**
     * A new dialog is built each time the recorder opens.
     */
    private Dialog recordDialog;
    /**
     * The recorder dialog's elapsed-time label, written by tick.
     */
    private TextView tvmin;
    /**
     * Non-null only between startRecording and stopRecording; the dialog's back button uses this
     * to tell whether a recording is running.
     */
    private MediaRecorder mRecorder = null;
    /**
     * Created in the app's own external files directory and named after the current time in
     * milliseconds, so each recording gets a new file.
     */
    private File mOutputFile;
    /**
     * Elapsed-realtime when recording began; 0 while idle, which makes tick show 0:00.
     */
    private long mStartTime = 0;
    private Handler mHandler = new Handler();
    /**
     * Reposts itself every 100 ms, so the label updates about ten times a second until
     * stopRecording removes it from mHandler.
     */
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        // "action" must be present: tAction.equals runs on it below with no null check.
        tAction = getIntent().getStringExtra("action");
        if (getIntent().hasExtra("actionnext")) {
            actionNext = getIntent().getStringExtra("actionnext");
        }

        // Views are bound first, then the context and lists are set, since initComponents passes
        // both to adapters and reads the views. Listeners are attached after that, so no tap can
        // reach a field that is not yet set.
        initView();
        initVariables();
        Webservice.Statusbar(activity);
        initComponents();
        setListeners();
        // In edit mode no picker opens at once; the form waits for loadEditPost instead.
        if (tAction.equals("add")) {
            openActionNext();
        }
    }

    private void initVariables() {
        activity = this;
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        departmetnList = new ArrayList<>();
        courseList = new ArrayList<>();
        batchlist = new ArrayList<>();
        imagesEncodedDoc = new ArrayList<>();
        linkList = new ArrayList<>();
    }

    private void initComponents() {
        tvName.setText(loginPreference.getName());
        // The avatar loads only for a non-empty URL; otherwise the layout's default image stays.
        if (loginPreference.getImage() != null && loginPreference.getImage().length() > 0) {
            Picasso.with(activity).load(loginPreference.getImage()).fade(100).placeholder(R.drawable.ic_user).into(ivImage);
        }

        // Three-column grid of file attachments. The adapter holds this same list object, so
        // adding to imagesEncodedDoc and calling notifyDataSetChanged is enough to show a change.
        rvData.setLayoutManager(new GridLayoutManager(activity, 3));
        noticeUploadListDoc = new NoticeUploadListDoc(activity, imagesEncodedDoc);
        rvData.setAdapter(noticeUploadListDoc);

        rvVideo.setLayoutManager(new LinearLayoutManager(activity));
        videoLinkUploadList = new VideoLinkUploadList(activity, linkList);
        rvVideo.setAdapter(videoLinkUploadList);
        // Removing the last link frees the other kinds of attachment again.
        videoLinkUploadList.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The file list is checked as well, so the file options stay hidden while any file
                // remains.
                if (linkList.isEmpty() && imagesEncodedDoc.isEmpty()) {
                    resetAttachmentViews();
                }
            }
        });

        // Documents and audio are offered only while Webservice.isDocument is set, as on the wall.
        if (!Webservice.isDocument) {
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
        }

        if (tAction.equals("edit")) {
            tvTitle.setText("Edit Post");
            // The id is kept in post_id because savePost sends it to update_post later.
            post_id = getIntent().getStringExtra("cid");
            if (detector.isConnectingToInternet()) {
                // loadEditPost fills the title, text and attachments. For a post sent to one
                // stream it also starts loadCourse.
                new loadEditPost().execute(post_id);
            } else {
                new InternetDialog(activity).internetConnection();
            }
        } else {
            tvTitle.setText("Create Post");
        }
    }

    /**
     * Opens what the wall's post bar asked for: a picker, the link field or the recorder.
     */
    private void openActionNext() {
        // Without "actionnext", actionNext stays "", matches no branch and opens nothing.
        if (actionNext.equals("gallery")) {
            onPickPhoto();
        } else if (actionNext.equals("video")) {
            lnrYoutube.setVisibility(View.VISIBLE);
            etVideoLink.requestFocus();
        } else if (actionNext.equals("document")) {
            onPickDoc();
        } else if (actionNext.equals("audio")) {
            onPickAudio();
        } else if (actionNext.equals("audio1")) {
            // The recorder opens only once RECORD_AUDIO is granted, either at once or later
            // through onRequestPermissionsResult.
            checkAndRequestPermissions();
        }
    }

    @Override
    public void onBackPressed() {
        // An open picker panel closes first.
        if (lnrInstitute.getVisibility() == View.VISIBLE) {
            closeInstitute();
        } else {
            super.onBackPressed();
        }
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeInstitute();
            }
        });

        tvGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGeneral();
            }
        });

        tvStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap reloads the department, course and batch lists from the server.
                // showStream itself keeps any ids already chosen.
                showStream();
                new loadCourse().execute();
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the three audience levels but keeps ptype. A stream post therefore needs
                // a department again before checkData passes.
                tvReset.setVisibility(View.GONE);
                tvDepartment.setText(getResources().getString(R.string.department));
                tvCourse.setText(getResources().getString(R.string.course));
                tvBatch.setText(getResources().getString(R.string.batch));
                dept_id = "0";
                course_id = "0";
                batch_id = "0";
            }
        });

        lnrDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Departments have no parent, so the whole list is offered; the "d" type comes
                // back to setInstitute with the pick.
                openInstitute(departmetnList, "d", R.string.department);
            }
        });

        // Courses of the chosen department, batches of the chosen course: loadCourse keeps each
        // one's parent id in hits.
        lnrCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!dept_id.equals("0")) {
                    // For example, with dept_id "4" only courses whose parent id is "4" are
                    // listed.
                    openInstitute(children(courseList, dept_id), "c", R.string.course);
                } else {
                    Toast.makeText(activity, "Please Select Department", Toast.LENGTH_SHORT).show();
                }
            }
        });

        lnrBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!course_id.equals("0")) {
                    openInstitute(children(batchlist, course_id), "b", R.string.batch);
                } else {
                    Toast.makeText(activity, "Please Select Course", Toast.LENGTH_SHORT).show();
                }
            }
        });

        lnrGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPickPhoto();
            }
        });

        lnrDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPickDoc();
            }
        });

        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lnrYoutube.setVisibility(View.VISIBLE);
                etVideoLink.requestFocus();
            }
        });

        lnrAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup offers two ways to add audio: pick a stored file or record one now.
                PopupMenu popup = new PopupMenu(activity, lnrAudio);
                popup.inflate(R.menu.options_audio);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.audio_file) {
                            onPickAudio();
                            return true;
                        } else if (item.getItemId() == R.id.live_recording) {
                            checkAndRequestPermissions();
                            return true;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });

        ivAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so spaces pasted around a link neither fail the check nor get sent.
                String link = etVideoLink.getText().toString().trim();
                // Only a link that names a YouTube video can be played on the wall.
                if (link.isEmpty() || Webservice.getYoutubeVideoIdFromUrl(link) == null) {
                    etVideoLink.setError("Enter a YouTube link");
                } else if (linkList.size() >= MAX_ATTACHMENT_COUNT) {
                    Toast.makeText(activity, "Cannot select more than " + MAX_ATTACHMENT_COUNT + " items", Toast.LENGTH_SHORT).show();
                } else {
                    // Id "0" and "sapra" mark a link added on this screen, unlike the "hits" links
                    // that loadEditPost loads.
                    linkList.add(new StreamBean("0", link, "sapra"));
                    videoLinkUploadList.notifyDataSetChanged();
                    etVideoLink.setText("");
                    // Once a link is added, only the video option and the link field stay visible.
                    showOnly(lnrVideo);
                }
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkData()) {
                    if (detector.isConnectingToInternet()) {
                        // Off until the server answers, so a second tap can't send twice.
                        tvShare.setEnabled(false);
                        // With no new files there is nothing to encode, so savePost runs at once
                        // with empty base64 and name lists. This covers text-only posts, link
                        // posts and edits that keep only existing files.
                        if (newFiles().isEmpty()) {
                            new savePost().execute("", "");
                        } else {
                            // The share button is turned back on later, by the dialog's No or by
                            // savePost.onPostExecute.
                            confirmUpdate();
                        }
                    } else {
                        new InternetDialog(activity).internetConnection();
                    }
                }
            }
        });
    }

    /**
     * True when a title is entered and, for a post to one stream, a department is chosen.
     */
    private boolean checkData() {
        // title and description are stored here for savePost's background thread, so checkData
        // must run before each send.
        title = etPTitle.getText().toString().trim();
        description = etDescription.getText().toString().trim();
        if (title.isEmpty()) {
            etPTitle.setError("Enter title");
            return false;
        }
        // ptype "0" means a post to one stream; course and batch may stay "0" there.
        if (ptype.equals("0") && dept_id.equals("0")) {
            Toast.makeText(activity, "Please select Department", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The post's kind follows its attachments: "i", "d" or "a" for files, "v" for links, "t" for
     * none.
     */
    private String postType() {
        // For example, two images give "i". Only the first entry is read, since showOnly lets in
        // one kind of file.
        if (!imagesEncodedDoc.isEmpty()) {
            return imagesEncodedDoc.get(0).getType();
        } else if (!linkList.isEmpty()) {
            return "v";
        }
        return "t";
    }

    private List<FileBean> newFiles() {
        // Everything not marked "hits", meaning the picks made on this screen. The post's existing
        // files are never sent again.
        List<FileBean> files = new ArrayList<>();
        for (FileBean file : imagesEncodedDoc) {
            if (!file.getHits().equals("hits")) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Asks before the picked files are encoded and sent.
     */
    private void confirmUpdate() {
        // Files are encoded only after Yes, so a refusal costs no reading or encoding.
        new android.app.AlertDialog.Builder(activity)
                .setTitle("Confirm Message!")
                .setMessage("Are you sure you want to " + tAction + " post?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        // Each file's base64 and its name go at the same place of two
                        // comma-separated lists; base64 never holds a comma.
                        String imagesEncoded = "";
                        String filename = "";
                        for (FileBean file : newFiles()) {
                            // A file that can't be read still adds "" and a comma, so the base64
                            // list and the name list keep the same count.
                            imagesEncoded += base64Conversion(file.getPath(), file.getType()) + ",";
                            // Every character outside letters, digits, dot, underscore and hyphen
                            // becomes an underscore, so "My file (1).pdf" turns into
                            // "My_file__1_.pdf" and no name brings a comma into the list. Both
                            // lists end with a comma, as in "a.pdf,b.pdf,".
                            filename += file.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";
                        }
                        new savePost().execute(imagesEncoded, filename);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        Toast.makeText(activity, "You've changed your mind", Toast.LENGTH_SHORT).show();
                        // The share button comes back on so the post can still be sent later.
                        tvShare.setEnabled(true);
                    }
                })
                .create()
                .show();
    }

    /**
     * The file's bytes as one base64 line, or "" when it can't be read. Images above 250 KB are
     * compressed first.
     */
    private String base64Conversion(String path, String type) {
        File file = new File(path);
        // This uses integer division: a 300,000-byte image gives 292 KB and is compressed, while
        // 256,000 bytes gives exactly 250 and is read as is. The path CompressImage returns
        // replaces the file read below.
        if (type.equals("i") && file.length() / 1024 > 250) {
            file = new File(new CompressImage(activity).compressImage(path));
        }
        // try-with-resources closes the stream whether the read succeeds or fails.
        try (InputStream inputStream = new FileInputStream(file)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The file is read 8 KB at a time, and all of it is held in memory before encoding.
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            // NO_WRAP keeps the output free of line breaks, so only the added commas separate
            // entries in the list.
            return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void onPickPhoto() {
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            photoPaths.clear();
            for (FileBean file : newFiles()) {
                photoPaths.add(file.getPath());
            }
            // The files the post already has count against the limit.
            int max = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + photoPaths.size();
            // max works out to five minus the number of "hits" files, so it drops to zero or below
            // only when existing files fill all five places. For example, 2 existing files and 1
            // earlier pick give 5 - 3 + 1 = 3 picker slots, with that pick preselected.
            if (max <= 0) {
                Toast.makeText(activity, "Cannot select more than " + MAX_ATTACHMENT_COUNT + " items", Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance().setMaxCount(max)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(this);
            }
        } else {
            EasyPermissions.requestPermissions(activity, getString(R.string.rationale_photo_picker),
                    RC_PHOTO_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void onPickDoc() {
        // The limit is checked before opening: four files leave room for one more.
        if (imagesEncodedDoc.size() >= MAX_ATTACHMENT_COUNT) {
            Toast.makeText(activity, "Cannot select more than " + MAX_ATTACHMENT_COUNT + " items", Toast.LENGTH_SHORT).show();
            return;
        }
        cilck_set = "doc";
        // From API 30 on documents come from PickFilesActivity, which needs no storage permission.
        if (Build.VERSION.SDK_INT >= 30) {
            Intent intent = new Intent(getApplicationContext(), PickFilesActivity.class);
            intent.putExtra("typeco", "Hits");
            startActivityForResult(intent, PICK_FILE);
        } else if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The max count is the number of free places, for example 5 - 3 = 2. Nothing is
            // preselected, because document picks are added to the list rather than replacing it.
            FilePickerBuilder.getInstance().setMaxCount(MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size())
                    .setSelectedFiles(new ArrayList<String>())
                    .enableDocSupport(true)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .pickFile(this);
        } else {
            EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker),
                    RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * PickFilesActivity lists audio files when "typeco" is "0".
     */
    private void onPickAudio() {
        if (imagesEncodedDoc.size() >= MAX_ATTACHMENT_COUNT) {
            Toast.makeText(activity, "Cannot select more than " + MAX_ATTACHMENT_COUNT + " items", Toast.LENGTH_SHORT).show();
            return;
        }
        cilck_set = "audio";
        Intent intent = new Intent(getApplicationContext(), PickFilesActivity.class);
        intent.putExtra("typeco", "0");
        startActivityForResult(intent, PICK_AUDIO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // PICK_FILE results come only from the API 30 path of onPickDoc; both codes require the
        // "file_path" extra, which also keeps split from getting null.
        if ((requestCode == PICK_FILE || requestCode == PICK_AUDIO) && data.hasExtra("file_path")) {
            // PickFilesActivity gives every chosen path in one comma-separated "file_path".
            String type = requestCode == PICK_FILE ? "d" : "a";
            // For example, "a.pdf,b.pdf" from PICK_FILE becomes two "d" files.
            addFiles(split(data.getStringExtra("file_path")), type, false);
        } else if (requestCode == 234) {
            // Request 234 carries a SELECTED_DOCS list. replace is false, so earlier document
            // picks stay.
            addFiles(data.getStringArrayListExtra("SELECTED_DOCS"), "d", false);
        } else if (requestCode == 233) {
            // The photo picker gives back the whole selection, including the photos picked before.
            addFiles(data.getStringArrayListExtra("SELECTED_PHOTOS"), "i", true);
        }
    }

    private ArrayList<String> split(String paths) {
        ArrayList<String> list = new ArrayList<>();
        // Empty pieces, such as those from a trailing comma or ",,", are dropped: "a.mp3,,b.mp3,"
        // gives two paths.
        for (String path : paths.split(",")) {
            if (!path.isEmpty()) {
                list.add(path);
            }
        }
        return list;
    }

    /**
     * Adds picked files as "sapra" entries (up to the limit). replace drops the earlier picks
     * first, keeping the files the post already has.
     */
    private void addFiles(List<String> paths, String type, boolean replace) {
        if (paths == null) {
            return;
        }
        if (replace) {
            // For example, with 2 existing files and an earlier pick A, a picker result of A, B, C
            // first removes A, then adds A, B and C back for five entries.
            imagesEncodedDoc.removeAll(newFiles());
        }
        for (String path : paths) {
            // Paths past the limit are dropped without a message: with four entries and three
            // paths, only the first path is added.
            if (imagesEncodedDoc.size() < MAX_ATTACHMENT_COUNT) {
                // The display name is the path's last segment, and "sapra" marks the file as new
                // so that newFiles encodes it.
                imagesEncodedDoc.add(new FileBean(getFile(path), true, type, path, "sapra"));
            }
        }
        noticeUploadListDoc.notifyDataSetChanged();
        // The list can be empty here when the photo picker comes back with nothing and the post
        // has no existing files; then every option is offered again.
        if (imagesEncodedDoc.isEmpty()) {
            resetAttachmentViews();
        } else {
            // Any type other than "i" or "d" shows the audio option.
            showOnly(type.equals("i") ? lnrGallary : type.equals("d") ? lnrDocument : lnrAudio);
        }
    }

    private String getFile(String path) {
        // For example, "/storage/emulated/0/Download/notes.pdf" gives "notes.pdf"; a path with no
        // slash comes back whole.
        String[] arr = path.split("/");
        return arr[arr.length - 1];
    }

    /**
     * One post holds one kind of attachment, so the other options are hidden once one is used.
     */
    private void showOnly(LinearLayout option) {
        lnrGallary.setVisibility(option == lnrGallary ? View.VISIBLE : View.GONE);
        lnrVideo.setVisibility(option == lnrVideo ? View.VISIBLE : View.GONE);
        lnrDocument.setVisibility(option == lnrDocument ? View.VISIBLE : View.GONE);
        lnrAudio.setVisibility(option == lnrAudio ? View.VISIBLE : View.GONE);
        // The link field stays open only while video is the chosen kind.
        if (option != lnrVideo) {
            lnrYoutube.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the last attachment is removed: every kind of attachment is offered again.
     */
    public void resetAttachmentViews() {
        // Clearing photoPaths drops the preselection of files that are no longer on the post.
        photoPaths.clear();
        lnrGallary.setVisibility(View.VISIBLE);
        lnrVideo.setVisibility(View.VISIBLE);
        // Document and audio come back only while Webservice.isDocument is set, the same rule
        // initComponents applies.
        lnrDocument.setVisibility(Webservice.isDocument ? View.VISIBLE : View.GONE);
        lnrAudio.setVisibility(Webservice.isDocument ? View.VISIBLE : View.GONE);
    }

    private void checkAndRequestPermissions() {
        // If the permission is missing, the system asks and onRequestPermissionsResult continues
        // from there; a denial leaves the recorder closed.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_ID_MULTIPLE_PERMISSIONS);
        } else {
            voiceRecordingDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because the request asks for RECORD_AUDIO alone.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            voiceRecordingDialog();
        }
    }

    /**
     * The recorder: start records from the microphone, stop adds the recording as an audio file.
     */
    private void voiceRecordingDialog() {
        // This also runs after a late grant, so the limit is checked here rather than before
        // asking.
        if (imagesEncodedDoc.size() >= MAX_ATTACHMENT_COUNT) {
            Toast.makeText(activity, "Cannot select more than " + MAX_ATTACHMENT_COUNT + " items", Toast.LENGTH_SHORT).show();
            return;
        }
        recordDialog = new Dialog(activity, R.style.MyAlertDialog);
        recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_liverecording, null);
        recordDialog.setContentView(view);
        final LinearLayout lnrStart = view.findViewById(R.id.lnrStart);
        final LinearLayout lnrStop = view.findViewById(R.id.lnrStop);
        final ImageView img_front = view.findViewById(R.id.img_front);
        final ImageView img_load = view.findViewById(R.id.img_load);
        ImageView img_back = view.findViewById(R.id.img_back);
        tvmin = view.findViewById(R.id.tvmin);
        // Stop can't be tapped before start, so this button never calls stopRecording while
        // mRecorder is null.
        lnrStop.setEnabled(false);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving while recording throws the recording away.
                if (mRecorder != null) {
                    stopRecording();
                    // The file is deleted only after stopRecording has released the recorder that
                    // was writing it.
                    mOutputFile.delete();
                }
                recordDialog.dismiss();
            }
        });

        lnrStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_front.setVisibility(View.GONE);
                img_load.setVisibility(View.VISIBLE);
                Glide.with(activity).load(R.drawable.wave).into(img_load);
                // Start is disabled so a second tap can't open another recorder over the first
                // one.
                lnrStart.setEnabled(false);
                lnrStop.setEnabled(true);
                lnrStart.setVisibility(View.GONE);
                lnrStop.setVisibility(View.VISIBLE);
                startRecording();
            }
        });

        lnrStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder is stopped and released first, so the file is finished before its
                // path is added.
                stopRecording();
                recordDialog.dismiss();
                List<String> recorded = new ArrayList<>();
                recorded.add(mOutputFile.getAbsolutePath());
                // The recording goes through addFiles like a picked file, so the limit and
                // showOnly apply and it is later sent as a new "a" file.
                addFiles(recorded, "a", false);
            }
        });

        recordDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_round));
        recordDialog.show();
    }

    private void startRecording() {
        mRecorder = new MediaRecorder();
        // Source, format, encoder, bit rate and sampling rate are all set before setOutputFile and
        // prepare, the order MediaRecorder requires: 64 kbit/s AAC at 16 kHz in an MPEG-4 (.m4a)
        // file.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioEncodingBitRate(64000);
        mRecorder.setAudioSamplingRate(16000);
        mOutputFile = new File(getExternalFilesDir(null), "RECORDING_" + System.currentTimeMillis() + ".m4a");
        mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
        try {
            mRecorder.prepare();
            mRecorder.start();
            // The clock and the ticker start only once recording has begun; if prepare fails, the
            // label stays as it was.
            mStartTime = SystemClock.elapsedRealtime();
            mHandler.postDelayed(mTickExecutor, 100);
        } catch (IOException e) {
            Log.e("Voice Recorder", "prepare() failed " + e.getMessage());
        }
    }

    private void stopRecording() {
        try {
            // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded, as
            // with a stop right after start; catching it lets release below still free the
            // recorder.
            mRecorder.stop();
        } catch (RuntimeException ignored) {
        }
        mRecorder.release();
        mRecorder = null;
        mStartTime = 0;
        // Ends the 100 ms label updates started in startRecording.
        mHandler.removeCallbacks(mTickExecutor);
    }

    /**
     * Shows the time recorded so far as minutes:seconds.
     */
    private void tick() {
        // For example, 75,400 ms gives 75,400 / 60,000 = 1 minute and 75 % 60 = 15 seconds, shown
        // as "1:15"; 62,000 ms shows "1:02".
        long time = mStartTime <= 0 ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        int minutes = (int) (time / 60000);
        int seconds = (int) (time / 1000) % 60;
        tvmin.setText(minutes + ":" + (seconds < 10 ? "0" + seconds : seconds));
    }

    private void showGeneral() {
        tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_trans);
        tvStream.setBackgroundResource(R.drawable.inter_rectangle4);
        lnrStream.setVisibility(View.GONE);
        // Returning to general clears every audience level, so a later switch to stream starts
        // with nothing chosen.
        ptype = "1";
        dept_id = "0";
        course_id = "0";
        batch_id = "0";
    }

    private void showStream() {
        tvStream.setBackgroundResource(R.drawable.inter_rectangle_trans);
        tvGeneral.setBackgroundResource(R.drawable.inter_rectangle4);
        lnrStream.setVisibility(View.VISIBLE);
        // The chosen ids are kept; loadEditPost relies on this when it sets them right after
        // calling this method.
        ptype = "0";
    }

    private ArrayList<StreamBean> children(ArrayList<StreamBean> list, String parentId) {
        ArrayList<StreamBean> children = new ArrayList<>();
        for (StreamBean bean : list) {
            // Matches on the parent id stored in hits: courses by department, batches by course.
            if (bean.getHits().equals(parentId)) {
                children.add(bean);
            }
        }
        return children;
    }

    private void openInstitute(ArrayList<StreamBean> list, String type, int titleId) {
        // A new adapter is built each time with the list and the type it reports back to
        // setInstitute.
        rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
        rvInstitute.setAdapter(new InstituteAdapter(activity, list, type));
        tvFilterTitle.setText(getResources().getString(titleId));
        // Scales the height from 0 to full with the pivot at the bottom edge, so the panel grows
        // upward over 300 ms; closeInstitute runs the reverse.
        ScaleAnimation slide = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        slide.setDuration(300);
        lnrInstitute.startAnimation(slide);
        lnrInstitute.setVisibility(View.VISIBLE);
    }

    private void closeInstitute() {
        ScaleAnimation slide = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        slide.setDuration(300);
        lnrInstitute.startAnimation(slide);
        lnrInstitute.setVisibility(View.GONE);
    }

    /**
     * InstituteAdapter's pick: hits is its type, "d" department, "c" course, "b" batch. A new
     * choice resets the levels below it.
     */
    public void setInstitute(String name, String id, String hits, String sem) {
        closeInstitute();
        // The reset option appears once any level has been picked.
        tvReset.setVisibility(View.VISIBLE);
        // For example, choosing a department after a course and batch returns both to "0" and to
        // their default labels, since they belonged to the old department.
        if (hits.equalsIgnoreCase("d")) {
            tvDepartment.setText(name);
            dept_id = id;
            tvCourse.setText(getResources().getString(R.string.course));
            tvBatch.setText(getResources().getString(R.string.batch));
            course_id = "0";
            batch_id = "0";
        } else if (hits.equalsIgnoreCase("c")) {
            tvCourse.setText(name);
            course_id = id;
            tvBatch.setText(getResources().getString(R.string.batch));
            batch_id = "0";
        } else if (hits.equalsIgnoreCase("b")) {
            tvBatch.setText(name);
            batch_id = id;
        }
    }

    /**
     * Sends one SOAP call with the AuthUser header and the given parameters, given as name, value,
     * name, value... Gives the result string, or null when the call failed.
     */
    private static String callService(String method, String... parameters) {
        // The HTTP call below blocks, so callers run this from doInBackground. It is static and
        // touches no activity state.
        SoapObject request = new SoapObject(Webservice.NAMESPACE, method);
        // The AuthUser header carries the USERNAME, PASSWORD and TOKEN elements, in that order,
        // each holding its value from Webservice.
        Element[] header = new Element[1];
        header[0] = new Element();
        header[0].setNamespace(Webservice.NAMESPACE);
        header[0].setName("AuthUser");
        Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
        username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
        header[0].addChild(Node.ELEMENT, username);
        Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
        password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
        header[0].addChild(Node.ELEMENT, password);
        Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
        token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
        header[0].addChild(Node.ELEMENT, token);
        // Parameters must come in pairs, since i + 1 is read each step; for example, ("post_id",
        // "12") adds one property.
        for (int i = 0; i < parameters.length; i += 2) {
            request.addProperty(parameters[i], parameters[i + 1]);
        }
        Log.e("post", method);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.headerOut = header;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
        String result = null;
        try {
            // The SOAP action is the namespace followed by the method name.
            androidHttpTransport.call(Webservice.NAMESPACE + method, envelope);
            // The response is read as a primitive string; any other shape throws, is caught by the
            // last catch and leaves result null.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            if (response != null) {
                result = response.toString();
            }
        } catch (IOException e) {
            Log.e("IError", e.toString());
        } catch (XmlPullParserException e) {
            Log.e("IXml", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The transport is reset and its connection closed after every call, whether it succeeded
        // or failed.
        androidHttpTransport.reset();
        try {
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Departments, courses and batches for the stream pickers, in one call.
     */
    private class loadCourse extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // No parameters are sent; one reply carries all three lists.
            return callService(Webservice.DISPLAY_DEPT_COURSE_BATCH);
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // A failed call (null) or "[]" leaves the lists and labels as they were.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    if (jObj.getString("Success").equals("1")) {
                        // The lists are cleared before refilling, so repeated taps on stream don't
                        // duplicate entries.
                        departmetnList.clear();
                        courseList.clear();
                        batchlist.clear();
                        JSONArray departments = jObj.getJSONArray("department");
                        for (int i = 0; i < departments.length(); i++) {
                            JSONObject obj = departments.getJSONObject(i);
                            departmetnList.add(new StreamBean(obj.getString("dept_id"), obj.getString("dept_name")));
                        }
                        JSONArray courses = jObj.getJSONArray("course");
                        for (int i = 0; i < courses.length(); i++) {
                            JSONObject obj = courses.getJSONObject(i);
                            courseList.add(new StreamBean(obj.getString("course_id"), obj.getString("course_name"), obj.getString("dept_id")));
                        }
                        JSONArray batches = jObj.getJSONArray("batch");
                        for (int i = 0; i < batches.length(); i++) {
                            JSONObject obj = batches.getJSONObject(i);
                            batchlist.add(new StreamBean(obj.getString("batch_id"), obj.getString("batch_name"), obj.getString("course_id")));
                        }
                        // An edited post shows its audience by name.
                        showName(departmetnList, dept_id, tvDepartment);
                        showName(courseList, course_id, tvCourse);
                        showName(batchlist, batch_id, tvBatch);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    private void showName(ArrayList<StreamBean> list, String id, TextView textView) {
        for (StreamBean bean : list) {
            // There is no break, so with duplicate ids the last match's name wins; when nothing
            // matches, the label keeps its text.
            if (bean.getStreem_id().equals(id)) {
                textView.setText(bean.getName());
            }
        }
    }

    /**
     * Fills the form from select_post: "result" holds the post, "result2" its files (its links for
     * a video post).
     */
    private class loadEditPost extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);
        }

        @Override
        protected String doInBackground(String... args) {
            // The post id comes from the "cid" extra, as set in initComponents.
            return callService(Webservice.selectPost, "post_id", args[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    if (jobj.getString("Success").equals("1")) {
                        Gson gson = new Gson();
                        // Only the first entry of "result" is read as the post.
                        SDPBean post = gson.fromJson(jobj.getJSONArray("result").get(0).toString(), SDPBean.class);
                        etPTitle.setText(post.getTitle());
                        etDescription.setText(post.getDesc());
                        String type = post.getType();
                        JSONArray files = jobj.getJSONArray("result2");
                        for (int i = 0; i < files.length(); i++) {
                            FileBean file = gson.fromJson(files.get(i).toString(), FileBean.class);
                            // For a "v" post each file's name is a link. Other kinds become "hits"
                            // files carrying the post's type, so newFiles skips them and they are
                            // not sent again.
                            if (type.equals("v")) {
                                linkList.add(new StreamBean(file.getFile_id(), file.getFile_name(), "hits"));
                            } else {
                                imagesEncodedDoc.add(new FileBean(file.getFile_id(), file.getOrignal_file_name(), file.getFile_name(), "hits", type));
                            }
                        }
                        noticeUploadListDoc.notifyDataSetChanged();
                        videoLinkUploadList.notifyDataSetChanged();
                        // A "t" post hides nothing, so every attachment option stays available.
                        if (type.equals("v")) {
                            showOnly(lnrVideo);
                            lnrYoutube.setVisibility(View.VISIBLE);
                        } else if (!type.equals("t")) {
                            showOnly(type.equals("i") ? lnrGallary : type.equals("d") ? lnrDocument : lnrAudio);
                        }
                        // A department id of "0" marks a general post.
                        if (post.getDept_id().equals("0")) {
                            showGeneral();
                        } else {
                            showStream();
                            // The ids are set before loadCourse starts, because its onPostExecute
                            // looks them up to show the names.
                            dept_id = post.getDept_id();
                            course_id = post.getCourse_id();
                            batch_id = post.getBatch_id();
                            new loadCourse().execute();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * insert_post or update_post. args: the new files' base64 list and their names.
     */
    private class savePost extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);
        }

        @Override
        protected String doInBackground(String... args) {
            String links = "";
            // Every link, existing or new, is sent on each save, each followed by a comma, as in
            // "url1,url2,"; an empty list sends "".
            for (StreamBean link : linkList) {
                links += link.getName() + ",";
            }
            // An edit sends post_id and modify_by; an add sends create_by. All other parameters
            // are the same.
            if (tAction.equals("edit")) {
                return callService(Webservice.updatePost, "post_id", post_id, "title", title, "desc", description,
                        "type", postType(), "dept_id", dept_id, "course_id", course_id, "batch_id", batch_id,
                        "base64", args[0], "file_name_list", args[1], "video_link", links,
                        "modify_by", loginPreference.getEmp_id());
            }
            return callService(Webservice.insertPost, "title", title, "desc", description,
                    "type", postType(), "dept_id", dept_id, "course_id", course_id, "batch_id", batch_id,
                    "base64", args[0], "file_name_list", args[1], "video_link", links,
                    "create_by", loginPreference.getEmp_id());
        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            // The button is turned back on in both cases, so a failed send can be tried again.
            tvShare.setEnabled(true);
            boolean saved = false;
            if (result != null && !result.equals("[]")) {
                try {
                    // A reply that is not JSON or has no "Success" key counts as a failure.
                    saved = new JSONObject(result).getString("Success").equals("1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (saved) {
                Toast.makeText(activity, tAction.equals("edit") ? "Post updated" : "Post saved", Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the screen that opened this one that the post was saved.
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(activity, tAction.equals("edit") ? "Post not updated" : "Post not saved", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    private void initView() {
        // Every later step reads these fields, so onCreate calls this first.
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.ivImage);
        tvName = findViewById(R.id.tvName);
        ivloader = findViewById(R.id.ivloader);
        etPTitle = findViewById(R.id.etPTitle);
        etDescription = findViewById(R.id.etDescription);
        tvGeneral = findViewById(R.id.tvGeneral);
        tvStream = findViewById(R.id.tvStream);
        lnrStream = findViewById(R.id.lnrStream);
        lnrDepartment = findViewById(R.id.lnrDepartment);
        tvDepartment = findViewById(R.id.tvDepartment);
        lnrCourse = findViewById(R.id.lnrCourse);
        tvCourse = findViewById(R.id.tvCourse);
        lnrBatch = findViewById(R.id.lnrBatch);
        tvBatch = findViewById(R.id.tvBatch);
        tvReset = findViewById(R.id.tvReset);
        lnrYoutube = findViewById(R.id.lnrYoutube);
        etVideoLink = findViewById(R.id.etVideoLink);
        ivAddVideo = findViewById(R.id.ivAddVideo);
        rvVideo = findViewById(R.id.rvVideo);
        rvData = findViewById(R.id.rvData);
        lnrGallary = findViewById(R.id.lnrGallary);
        lnrVideo = findViewById(R.id.lnrVideo);
        lnrDocument = findViewById(R.id.lnrDocument);
        lnrAudio = findViewById(R.id.lnrAudio);
        tvShare = findViewById(R.id.tvShare);
        lnrInstitute = findViewById(R.id.lnrInstitute);
        tvFilterTitle = findViewById(R.id.tvFilterTitle);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        rvInstitute = findViewById(R.id.rvInstitute);
    }
}
