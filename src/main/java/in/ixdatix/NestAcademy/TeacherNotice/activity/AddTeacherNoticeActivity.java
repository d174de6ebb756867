/*
 * Lets a logged-in teacher write a notice with a title, a description and up to five image or
 * document attachments. It then creates the notice, or, when the intent's "action" extra is
 * "edit", loads an existing notice and updates it over a SOAP web service. onCreate reads the
 * action, initVariables builds the shared lists, initComponents starts loadEditPost in edit mode,
 * and setListeners wires the buttons. Picker results collect in imagesEncodedDoc, which
 * NoticeListAdapter shows in rvData, while epost records which kind of attachment is present ("k"
 * for none). The share button validates with checkData, then sends at once when epost is "k" or
 * goes through confirmUpdate, which base64-encodes the files before starting insertNotice or
 * EditinsertNotice; tvShare is disabled while a request is pending and re-enabled by the result
 * handlers and the dialog's refusal paths.
 */
package in.ixdatix.NestAcademy.TeacherNotice.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import droidninja.filepicker.FilePickerBuilder;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.StudentNotice.adapter.NoticeListAdapter;
import in.ixdatix.accessdata.PickFilesActivity;
import in.ixdatix.action.CompressImage;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.InternetDialog;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.InstituteAdapter;
import in.ixdatix.adapter.VideoLinkUploadList;
import in.ixdatix.bean.FileBean;
import in.ixdatix.bean.SDPBean;
import in.ixdatix.bean.StreamBean;
import in.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

import pub.devrel.easypermissions.EasyPermissions;

public class AddTeacherNoticeActivity extends AppCompatActivity {

    /**
     * Holds this activity as the Context for toasts, adapters, dialogs and image loaders, so the
     * anonymous listeners and AsyncTasks can reach it. It is set in initVariables.
     */
    private Activity activity;
    private ImageView ivBack, ivloader, ivImage, ivAddVideo, ivArrow, ivSArrow, ivSemArrow;
    private TextView tvTitle, tvName, tvGeneral, tvStream, actCourse, actSemester;
    private EditText etPTitle, etDescription, etVideoLink;
    private LinearLayout lnrGallary, lnrVideo, lnrDocument, lnrStream, tvCourse, tvSemester, lnrInstitute;
    private RecyclerView rvData, rvInstitute;
    private NoticeListAdapter noticeListAdaptersDco;
    private GridLayoutManager lnrManager;
    private VideoLinkUploadList videoLinkUploadList;
    private ArrayList<StreamBean> linkList;

    private ConnectionDetector detector;
    private LinearLayout tvShare;
    private LoginPreference loginPreference;
    private AlertDialog alertDialog, confirmDialog;
    private ProgressDialog dialog;
    /**
     * PICK_IMAGES and PICK_FILE are the request codes that onActivityResult matches.
     * MAX_ATTACHMENT_COUNT caps the total number of attachments; both pickers and confirmUpdate
     * check against it.
     */
    private int PICK_IMAGES = 1234, PICK_FILE = 7, vlCount = 0, MAX_ATTACHMENT_COUNT = 5;
    /**
     * Backing list for NoticeListAdapter. Entries loaded from an existing notice carry the tag
     * "hits" and newly picked ones carry "sapra". The edit-mode paths in addDocToView and
     * addPhotoToView keep the "hits" entries and rebuild the rest from each picker result.
     */
    private ArrayList<FileBean> imagesEncodedDoc;
    /**
     * Paths handed to the file picker as its preselected items and refilled from its results.
     * Because the picker receives the current selection, its result is the whole new selection and
     * not just the additions.
     */
    private ArrayList<String> photoPaths = new ArrayList<>(), docPaths = new ArrayList<>();
    private static final int CUSTOM_REQUEST_CODE = 532;
    /**
     * streamList feeds the course chooser ("c" mode). categoriesList is rebuilt by setSemester to
     * feed the semester chooser ("s" mode).
     */
    private ArrayList<StreamBean> streamList, instituteList, categoriesList;
    /**
     * title and description are filled by checkData and read by the share flow. post_id comes from
     * the "cid" extra in edit mode and may be overwritten by loadEditPost. tAction holds the
     * "action" extra.
     */
    private String title, description, post_id, tAction = "";
    private int flag;

    private ImageView ivCloseComment;
    private InstituteAdapter instituteAdapter;

    private MediaRecorder mRecorder;
    private File mOutputFile;
    ImageView img_start, img_load, img_stop, img_front, img_back;
    private Handler mHandler = new Handler();
    public static final int RC_PHOTO_PICKER_PERM = 123;
    public static final int RC_FILE_PICKER_PERM = 321;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Ring buffer of the last 100 recorder amplitude samples. tick writes into it at index itick
     * and wraps back to 0.
     */
    private int[] amplitudes = new int[100];
    private long mStartTime = 0;
    TextView tvmin;
    String sem_count;
    private int itick = 0;
    /**
     * Reposts itself every 100 ms on mHandler. Once posted, it keeps calling tick until it is
     * removed from the handler.
     */
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor, 100);
        }
    };
    /**
     * ptype is "1" for a general notice and "0" for a stream notice. epost is the attachment kind:
     * "k" none, "i" images, "d" documents, "a" audio. course_id and sem_id use "0" for nothing
     * chosen. cilck_set records which picker was opened so the result handlers know what kind of
     * entries to build.
     */
    private String ptype = "1", epost = "k", course_id = "0", sem_id = "0", cilck_set = "", institute_id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_teacher_notice);

        // This must be read before initComponents and setListeners, because both branch on whether
        // it equals "edit".
        tAction = getIntent().getStringExtra("action");

        // Runs before initComponents because that method uses detector and loginPreference, which
        // are created here.
        initVariables();

        Webservice.Statusbar(activity);

        initComponents();
        setListeners();
    }

    /**
     * Creates the helpers and empty lists that the rest of the activity shares. Those lists are
     * later passed to adapters by reference, so they are cleared and refilled, never replaced.
     */
    private void initVariables() {
        activity = this;
        detector = new ConnectionDetector(AddTeacherNoticeActivity.this);
        loginPreference = new LoginPreference(activity);
        streamList = new ArrayList<>();
        instituteList = new ArrayList<>();
        categoriesList = new ArrayList<>();
        linkList = new ArrayList<>();
        imagesEncodedDoc = new ArrayList<>();
    }

    private void initComponents() {
        ivBack = findViewById(R.id.ivBack);
        ivloader = findViewById(R.id.ivloader);

        ivImage = findViewById(R.id.ivImage);
        ivAddVideo = findViewById(R.id.ivAddVideo);
        ivArrow = findViewById(R.id.ivArrow);
        ivSArrow = findViewById(R.id.ivSArrow);
        ivSemArrow = findViewById(R.id.ivSemArrow);
        tvTitle = findViewById(R.id.tvTitle);
        tvShare = findViewById(R.id.tvShare);
        tvName = findViewById(R.id.tvName);
        tvGeneral = findViewById(R.id.tvGeneral);
        tvStream = findViewById(R.id.tvStream);
        etPTitle = findViewById(R.id.etPTitle);
        etDescription = findViewById(R.id.etDescription);
        etVideoLink = findViewById(R.id.etVideoLink);

        lnrGallary = findViewById(R.id.lnrGallary);
        lnrVideo = findViewById(R.id.lnrVideo);
        lnrDocument = findViewById(R.id.lnrDocument);
        lnrStream = findViewById(R.id.lnrStream);
        lnrInstitute = findViewById(R.id.lnrInstitute);
        tvCourse = findViewById(R.id.tvCourse);
        tvSemester = findViewById(R.id.tvSemester);
        rvInstitute = findViewById(R.id.rvInstitute);

        ivCloseComment = findViewById(R.id.ivCloseComment);
        actCourse = findViewById(R.id.actCourse);
        actSemester = findViewById(R.id.actSemester);

        // The author's name and photo come from the stored login. The photo is fetched only when a
        // connection is present; otherwise the no-internet dialog is shown instead.
        tvName.setText(loginPreference.getName());
        rvData = findViewById(R.id.rvData);

        if (detector.isConnectingToInternet()) {
            Picasso.with(activity).load(loginPreference.getImage()).fade(100).placeholder(R.drawable.ic_user).into(ivImage);
        } else {
            new InternetDialog(activity).internetConnection();
        }

        // In edit mode the notice id comes from the "cid" extra. loadEditPost then fills the form
        // and the attachment list from the server.
        if (tAction.equals("edit")) {
            post_id = getIntent().getStringExtra("cid");

            if (detector.isConnectingToInternet()) {
                new loadEditPost().execute(post_id);
            } else {
                new InternetDialog(activity).internetConnection();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the course or semester chooser panel is open, back collapses it (vertical scale 1
        // to 0, pivot at the bottom) instead of leaving the screen.
        if (lnrInstitute.getVisibility() == View.VISIBLE) {
            ScaleAnimation scale = new ScaleAnimation(1f, 1f, 1f, (float) 0.0, Animation.RELATIVE_TO_SELF, (float) 1.0,
                    Animation.RELATIVE_TO_SELF, (float) 1.0);
            scale.setDuration(300);
            lnrInstitute.startAnimation(scale);
            lnrInstitute.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void setListeners() {
        // A global flag from Webservice decides whether document attachments are offered at all.
        if (Webservice.isDocument) {
            lnrDocument.setVisibility(View.VISIBLE);
        } else {
            lnrDocument.setVisibility(View.GONE);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 1.0f, (float) 0.0, Animation.RELATIVE_TO_SELF, (float) 1.0,
                        Animation.RELATIVE_TO_SELF, (float) 1.0);
                scale.setDuration(300);
                lnrInstitute.startAnimation(scale);
                lnrInstitute.setVisibility(View.GONE);
            }
        });

        tvCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chooser in course mode over streamList. A new adapter is built on each
                // open, so the panel reflects the list's current contents.
                instituteAdapter = new InstituteAdapter(activity, streamList, "c");
                rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                rvInstitute.setAdapter(instituteAdapter);

                // Grows the panel vertically from 0 to full height, anchored at its bottom edge,
                // over 300 ms.
                ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, (float) 0.0, 1.0f, Animation.RELATIVE_TO_SELF, (float) 1.0,
                        Animation.RELATIVE_TO_SELF, (float) 1.0);
                scale.setDuration(300);
                lnrInstitute.startAnimation(scale);
                lnrInstitute.setVisibility(View.VISIBLE);
            }
        });

        tvSemester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same chooser in semester mode over categoriesList, which stays empty
                // until a course with a semester count has been chosen through setInstitute.
                instituteAdapter = new InstituteAdapter(activity, categoriesList, "s");
                rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                rvInstitute.setAdapter(instituteAdapter);

                ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, (float) 0.0, 1.0f, Animation.RELATIVE_TO_SELF, (float) 1.0,
                        Animation.RELATIVE_TO_SELF, (float) 1.0);
                scale.setDuration(300);
                lnrInstitute.startAnimation(scale);
                lnrInstitute.setVisibility(View.VISIBLE);
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkData also copies the title and description into fields used by the
                // requests. With epost "k" no file was picked, so the request goes out with empty
                // base64 and file-name arguments. Any other epost value goes through confirmUpdate
                // to encode the files. Disabling tvShare prevents a second submit while one is
                // running.
                if (checkData()) {
                    if (tAction.equals("edit")) {
                        if (detector.isConnectingToInternet()) {
                            tvShare.setEnabled(false);

                            if (epost.equals("k")) {
                                new EditinsertNotice().execute(post_id, title, description, "", "");
                            } else {
                                confirmUpdate();
                            }
                        } else {
                            new InternetDialog(activity).internetConnection();
                        }
                    } else {
                        if (detector.isConnectingToInternet()) {
                            tvShare.setEnabled(false);

                            if (epost.equals("k")) {
                                new insertNotice().execute(title, description, "", "");
                            } else {
                                confirmUpdate();
                            }
                        } else {
                            new InternetDialog(activity).internetConnection();
                        }
                    }
                }
            }
        });

        tvGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to a general notice hides the stream selectors and resets course and
                // semester to "0", so no earlier stream choice remains attached.
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_trans);
                tvStream.setBackgroundResource(R.drawable.inter_rectangle4);
                lnrStream.setVisibility(View.GONE);
                ptype = "1";
                course_id = "0";
                sem_id = "0";
            }
        });

        tvStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_trans);
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle4);
                lnrStream.setVisibility(View.VISIBLE);
                // Switching to a stream notice shows the selectors but leaves course_id and sem_id
                // as they were.
                ptype = "0";
            }
        });

        lnrGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A title is required before picking. The photo picker needs storage permission,
                // so EasyPermissions asks for it with RC_PHOTO_PICKER_PERM when it is missing.
                if (checkData()) {
                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickPhoto();
                    } else {
                        EasyPermissions.requestPermissions(AddTeacherNoticeActivity.this, getString(R.string.rationale_photo_picker), RC_PHOTO_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        });

        lnrDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkData()) {
                    // On API 30 and above, documents come from PickFilesActivity and return under
                    // PICK_FILE with a "file_path" extra. Older versions use FilePickerBuilder
                    // after the storage permission check.
                    if (Build.VERSION.SDK_INT >= 30) {
                        Intent intent = new Intent(getApplicationContext(), PickFilesActivity.class);
                        intent.putExtra("typeco", "Hits");
                        startActivityForResult(intent, PICK_FILE);
                    } else {
                        if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            onPickDoc();
                        } else {
                            EasyPermissions.requestPermissions(AddTeacherNoticeActivity.this, getString(R.string.rationale_doc_picker), RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                }
            }
        });

        actSemester.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the semester label only warns while no course is chosen; the semester
                // list itself opens from tvSemester.
                if (course_id.equals("0")) {
                    Toast.makeText(activity, "Please first select Course", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Both buttons use the same listener, so the caller must tell OK from Cancel by the button
     * index it receives.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(AddTeacherNoticeActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    private void tick() {
        // Elapsed time since mStartTime, or 0 when mStartTime is negative. For example, 125300 ms
        // gives minutes 2 and seconds 125 % 60 = 5, which shows as "2:05" because seconds below 10
        // get a leading zero.
        long time = mStartTime < 0 ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        int minutes = (int) (time / 60000);
        int seconds = (int) (time / 1000) % 60;
        int milliseconds = (int) (time / 100) % 10;
        tvmin.setText(minutes + ":"
                + (seconds < 10 ? "0" + seconds : seconds)
        );
        // A sample is stored only while a recorder exists. After writing index 99, itick returns
        // to 0, so older samples are overwritten in order.
        if (mRecorder != null) {
            amplitudes[itick] = mRecorder.getMaxAmplitude();
            if (itick >= amplitudes.length - 1) {
                itick = 0;
            } else {
                itick++;
            }
        }
    }

    /**
     * Builds comma-separated lists of base64 file contents and sanitised file names, then starts
     * the insert or update task. Each item is followed by a comma, so two files "a.pdf" and "my
     * file.pdf" give names "a.pdf,my_file.pdf,". The regex replaces every character other than
     * letters, digits, dot, underscore and hyphen with "_".
     */
    private void confirmUpdate() {
        final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(activity);
        alert.setTitle("Confirm Message!");
        alert.setMessage("Are you sure you want to " + tAction + " notice?");
        alert.setCancelable(false);

        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {
                String base64image = "";
                String file_name = "";
                if (tAction.equals("edit")) {
                    // The count here includes files already on the server, so the limit of five
                    // applies to the whole notice and not only to new files. An empty list
                    // re-enables sharing and sends nothing.
                    List<FileBean> st_list = noticeListAdaptersDco.ImageListDoc();
                    Log.e("st_list", String.valueOf(st_list.size()));
                    if (st_list.size() == 0) {
                        Toast.makeText(activity, "Please atleast select one file", Toast.LENGTH_SHORT).show();
                        tvShare.setEnabled(true);
                    } else {
                        if (st_list.size() <= MAX_ATTACHMENT_COUNT) {
                            for (int k = 0; k < st_list.size(); k++) {
                                FileBean fileName = st_list.get(k);

                                // files already on the server are not uploaded again
                                if (!fileName.getHits().equals("hits")) {
                                    Log.e("if", fileName.getPath());
                                    base64image += base64Conversion(fileName.getPath().toString()) + ",";
                                    fileName.getType().toString();
                                    file_name += fileName.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";
                                } else {
                                    Log.e("else", String.valueOf(st_list.size()));
                                }
                            }

                            if (detector.isConnectingToInternet()) {
                                new EditinsertNotice().execute(post_id, title, description, base64image, file_name);
                            } else {
                                new InternetDialog(activity).internetConnection();
                            }

                        } else {
                            Toast.makeText(activity, "Only 5 files are allowed", Toast.LENGTH_SHORT).show();
                            tvShare.setEnabled(true);
                        }
                    }

                } else {
                    // For a new notice, only entries whose selected flag is set are encoded. The
                    // size check still counts every entry in the adapter's list.
                    List<FileBean> st_list = noticeListAdaptersDco.ImageListDoc();

                    if (st_list.size() == 0) {
                        Toast.makeText(activity, "Please atleast select one file", Toast.LENGTH_SHORT).show();
                        tvShare.setEnabled(true);
                    } else {
                        if (st_list.size() <= 5) {

                            for (int k = 0; k < st_list.size(); k++) {

                                FileBean fileName = st_list.get(k);
                                if (fileName.isSelected()) {
                                    base64image += base64Conversion(fileName.getPath().toString()) + ",";
                                    fileName.getType().toString();
                                    file_name += fileName.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";
                                }
                            }

                            if (detector.isConnectingToInternet()) {
                                new insertNotice().execute(title, description, base64image, file_name);
                            } else {
                                new InternetDialog(activity).internetConnection();
                            }
                        } else {
                            Toast.makeText(activity, "Only 5 files are allowed", Toast.LENGTH_SHORT).show();
                            tvShare.setEnabled(true);
                        }
                    }
                }
            }
        });

        // Refusing the dialog re-enables the share button, because the click handler had already
        // disabled it.
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(activity, "You've changed your mind", Toast.LENGTH_SHORT).show();
                tvShare.setEnabled(true);
            }
        });
        alert.show();
    }

    /**
     * Shows the attachment buttons that match the notice kind: "t" hides both, "i" keeps only the
     * gallery, "d" keeps only documents. Any other value leaves visibility unchanged. post_id is
     * not used here.
     */
    private void editData(String post_id, String title, String description, String noti_type) {
        etPTitle.setText(title);
        etDescription.setText(description);

        if (noti_type.equals("t")) {
            lnrGallary.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
        } else if (noti_type.equals("i")) {
            lnrDocument.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.VISIBLE);
        } else if (noti_type.equals("d")) {
            lnrDocument.setVisibility(View.VISIBLE);
            lnrGallary.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when ptype is set and the title is non-empty; the description may be
     * blank. Both ptype branches apply the same title check. On failure it sets an error on the
     * title field or shows a toast.
     */
    private boolean checkData() {
        title = etPTitle.getText().toString();
        description = etDescription.getText().toString();
        if (ptype.isEmpty()) {
            Toast.makeText(activity, "Please select notice type", Toast.LENGTH_SHORT).show();
        } else if (ptype.equals("1")) {
            if (!title.isEmpty()) {
                return true;
            } else if (title.isEmpty()) {
                etPTitle.setError("Enter title");
            }
        } else {
            if (!title.isEmpty()) {
                return true;
            } else if (title.isEmpty()) {
                etPTitle.setError("Enter title");
            }
        }
        return false;
    }

    // Extracts the video id from a YouTube link, "0" if none is found
    public String getYoutubeVideoIdFromUrl(String inUrl) {
        // Short links keep the id as the last path segment. Everything after the final slash is
        // returned, so "youtu.be/abc123" gives "abc123".
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1);
        }

        // The lookbehind starts the match right after "watch?v=", "/videos/" or "embed/", and the
        // match stops at the first '#', '&' or '?'. For example, "watch?v=abc123&t=5" yields
        // "abc123".
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);

        if (matcher.find()) {
            return matcher.group();
        }

        return "0";
    }

    /**
     * Returns the activity to its no-attachment state. epost goes back to "k", all path and
     * attachment lists are cleared, and both attachment buttons show again.
     */
    public void resetAttachmentViews() {
        epost = "k";

        linkList.clear();
        imagesEncodedDoc.clear();
        photoPaths.clear();
        docPaths.clear();
        lnrDocument.setVisibility(View.VISIBLE);
        lnrGallary.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the whole file into memory and returns it as a single-line base64 string, or "" if the
     * file cannot be opened.
     */
    private String base64Conversion(String att) {
        File file = new File(att);

        // images larger than 250 KB are compressed first
        if (epost.equals("i")) {
            // The size is checked in whole kilobytes using integer division. A 300 KB image is
            // compressed, while one of 256999 bytes counts as 250 and is sent as is. Only the
            // image kind ("i") is ever compressed.
            if ((file.length() / 1024) > 250) {
                CompressImage compressImage = new CompressImage(activity);
                String filePath = compressImage.compressImage(att);
                file = new File(filePath);
            }
        }

        try {
            InputStream inputStream = new FileInputStream(file.getAbsolutePath());
            byte[] bytes;
            byte[] buffer = new byte[9500000];
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            try {
                while (true) {
                    final int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bytes = output.toByteArray();
            // Base64.DEFAULT breaks its output into lines, so newlines and spaces are stripped
            // next to produce one unbroken string for the request.
            String encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            encodedString = encodedString.replace("\n", "").replace(" ", "");

            return encodedString;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a fresh three-column grid adapter over imagesEncodedDoc and makes rvData visible. The
     * callers use that visibility to choose between this method and notifyDataSetChanged on the
     * existing adapter.
     */
    private void updateDocData() {
        lnrManager = new GridLayoutManager(activity, 3);
        rvData.setLayoutManager(lnrManager);
        rvData.setHasFixedSize(true);
        rvData.setVisibility(View.VISIBLE);
        noticeListAdaptersDco = new NoticeListAdapter(activity, imagesEncodedDoc);
        rvData.setAdapter(noticeListAdaptersDco);
    }

    private void updateStream() {
        instituteAdapter = new InstituteAdapter(activity, streamList, "c");
        rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
        rvInstitute.setAdapter(instituteAdapter);
    }

    /**
     * Receives a choice from the chooser panel and collapses the panel first. For a course ("c")
     * it stores the id and builds the semester list from semesterCount, or resets the semester
     * label when the id is "0". For a semester ("s") it stores sem_id.
     */
    public void setInstitute(String ins_name, String ins_id, String type, String semesterCount) {
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 1.0f, (float) 0.0, Animation.RELATIVE_TO_SELF, (float) 1.0,
                Animation.RELATIVE_TO_SELF, (float) 1.0);
        scale.setDuration(300);
        lnrInstitute.startAnimation(scale);
        lnrInstitute.setVisibility(View.GONE);

        if (type.equalsIgnoreCase("c")) {
            actCourse.setText(ins_name);
            course_id = ins_id;

            if (!ins_id.equalsIgnoreCase("0")) {
                setSemester(semesterCount);
            } else {
                actSemester.setText("Semester");
            }
        } else if (type.equalsIgnoreCase("s")) {
            actSemester.setText(ins_name);
            sem_id = ins_id;
        }
    }

    /**
     * Rebuilds categoriesList with entries "1" to semesterCount, each using the number as both id
     * and name; for example, "4" gives 1, 2, 3 and 4. A non-numeric count makes parseInt throw.
     */
    private void setSemester(String semesterCount) {
        categoriesList.clear();

        for (int i = 1; i <= Integer.parseInt(semesterCount); i++) {
            categoriesList.add(new StreamBean(String.valueOf(i), String.valueOf(i)));

        }
        // In edit mode, the semester label is restored to the entry whose name equals the stored
        // sem_id.
        if (getIntent().getStringExtra("action").equalsIgnoreCase("edit")) {
            StreamBean semList = new StreamBean();
            for (int i = 0; i < categoriesList.size(); i++) {
                semList = categoriesList.get(i);

                if (semList.getName().equals(sem_id))
                    actSemester.setText(semList.getName());
            }
        }

        instituteAdapter = new InstituteAdapter(activity, categoriesList, "s");
        rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
        rvInstitute.setAdapter(instituteAdapter);
    }

    /**
     * Reopens the document picker with the current paths preselected, so the returned list
     * replaces the selection. In edit mode only entries with a non-null path are preselected.
     */
    public void onPickDoc() {
        if (tAction.equals("edit")) {
            if ((docPaths.size() > 0) || imagesEncodedDoc.size() > 0) {
                docPaths.clear();

                for (int k = 0; k < Integer.parseInt(String.valueOf(imagesEncodedDoc.size())); k++) {
                    if (imagesEncodedDoc.get(k).getPath() != null) {
                        docPaths.add(imagesEncodedDoc.get(k).getPath());
                    }

                }
            }

            // This allows the remaining free slots plus the ones already preselected. For example,
            // 3 attachments with 1 preselected path gives 5 - 3 + 1 = 3.
            int docCount = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + docPaths.size();
            // Picking is refused once the full five attachments are present.
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, "Cannot select more than " + MAX_ATTACHMENT_COUNT + " items", Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "doc";
                // cilck_set is set before opening the picker so addDocToView builds document ("d")
                // entries from the result. The result arrives in onActivityResult under request
                // code 234.
                FilePickerBuilder.getInstance().setMaxCount(docCount)
                        .setSelectedFiles(docPaths)
                        .enableDocSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(this);
            }
        } else {
            // For a new notice every entry's path is preselected, and the picker limit is the full
            // MAX_ATTACHMENT_COUNT because the preselected paths count toward it.
            if ((docPaths.size() > 0) || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int k = 0; k < Integer.parseInt(String.valueOf(imagesEncodedDoc.size())); k++) {
                    docPaths.add(imagesEncodedDoc.get(k).getPath());
                }
            }

            if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, "Cannot select more than " + MAX_ATTACHMENT_COUNT + " items", Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "doc";
                FilePickerBuilder.getInstance().setMaxCount(MAX_ATTACHMENT_COUNT)
                        .setSelectedFiles(docPaths)
                        .enableDocSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(this);
            }
        }
    }

    /**
     * Works like onPickDoc but for photos. Its result arrives in onActivityResult under request
     * code 233 and is handled by addPhotoToView.
     */
    public void onPickPhoto() {
        if (tAction.equals("edit")) {
            if ((photoPaths.size() > 0) || imagesEncodedDoc.size() > 0) {
                photoPaths.clear();

                for (int k = 0; k < Integer.parseInt(String.valueOf(imagesEncodedDoc.size())); k++) {
                    if (imagesEncodedDoc.get(k).getPath() != null) {
                        photoPaths.add(imagesEncodedDoc.get(k).getPath());
                    }
                }
            }

            // Same slot arithmetic as onPickDoc: five, minus the current attachments, plus those
            // preselected in the picker.
            int imageCount = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + photoPaths.size();

            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, "Cannot select more than " + MAX_ATTACHMENT_COUNT + " items", Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance().setMaxCount(imageCount)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(this);
            }
        } else {
            if ((photoPaths.size() > 0) || imagesEncodedDoc.size() > 0) {
                photoPaths.clear();
                for (int k = 0; k < Integer.parseInt(String.valueOf(imagesEncodedDoc.size())); k++) {
                    photoPaths.add(imagesEncodedDoc.get(k).getPath());
                }
            }

            if (photoPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, "Cannot select more than " + MAX_ATTACHMENT_COUNT + " items", Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance().setMaxCount(MAX_ATTACHMENT_COUNT)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PickFilesActivity returns the chosen paths as one comma-separated "file_path" string.
        // Each path is appended as a document entry, and the gallery is hidden because one notice
        // carries only one attachment kind.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK) {
            try {
                if (data.hasExtra("file_path")) {
                    String filePath = data.getStringExtra("file_path");
                    String[] paths = filePath.split(",");
                    for (int i = 0; i < paths.length; i++) {
                        imagesEncodedDoc.add(new FileBean(getFile(paths[i]), true, "d", paths[i], "sapra"));
                    }
                    if (rvData.getVisibility() == View.VISIBLE) {
                        noticeListAdaptersDco.notifyDataSetChanged();
                    } else {
                        updateDocData();
                    }
                    lnrGallary.setVisibility(View.GONE);
                    epost = "d";
                }
            } catch (Exception e) {
                Toast.makeText(activity, "Can not get file path", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == PICK_IMAGES && resultCode == RESULT_OK) {
            try {
                String[] paths = null;
                if (data.hasExtra("file_path")) {
                    String filePath = data.getStringExtra("file_path");
                    paths = filePath.split(",");
                }

                for (int i = 0; i < paths.length; i++) {
                    imagesEncodedDoc.add(new FileBean(getFile(paths[i]), true, "i", paths[i], "sapra"));
                }

                if (rvData.getVisibility() == View.VISIBLE) {
                    noticeListAdaptersDco.notifyDataSetChanged();
                } else {
                    updateDocData();
                }
                lnrDocument.setVisibility(View.GONE);
                epost = "i";
            } catch (Exception e) {
                Toast.makeText(activity, "Can not get file path", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 234) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> selectedDocs = data.getStringArrayListExtra("SELECTED_DOCS");
                addDocToView(selectedDocs);
            }
        } else if (requestCode == 233) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                addPhotoToView(selectedPhotos);
            }
        }
    }

    /**
     * Merges a document picker result into the attachment list. In edit mode the leading "hits"
     * entries are kept, scanning stops at the first "sapra" entry, and then every returned path is
     * appended. For a new notice the returned paths are added to docPaths without duplicates, and
     * the list is rebuilt from docPaths.
     */
    private void addDocToView(ArrayList<String> files) {
        if (files != null) {
            try {
                if (tAction.equals("edit")) {
                    docPaths.clear();
                    List<FileBean> objects = new ArrayList<>();
                    for (int k = 0; k < imagesEncodedDoc.size(); k++) {
                        if (imagesEncodedDoc.get(k).getHits().equals("hits")) {
                            objects.add(imagesEncodedDoc.get(k));
                        } else if (imagesEncodedDoc.get(k).getHits().equals("sapra")) {
                            break;
                        }
                    }
                    // keep only the files already stored on the server
                    imagesEncodedDoc.clear();

                    imagesEncodedDoc.addAll(objects);

                    // cilck_set decides the entry type: "doc" builds "d" entries, and "audio"
                    // builds "a" entries.
                    if (cilck_set.equals("doc")) {
                        for (int i = 0; i < files.size(); i++) {
                            docPaths.add(files.get(i));
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "d", docPaths.get(i), "sapra"));
                        }
                    }

                    if (cilck_set.equals("audio")) {
                        for (int i = 0; i < files.size(); i++) {
                            docPaths.add(files.get(i));
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "a", docPaths.get(i), "sapra"));

                        }
                    }
                } else {
                    for (int i = 0; i < files.size(); i++) {
                        if (!docPaths.contains(files.get(i))) {
                            docPaths.add(files.get(i));
                        }
                    }

                    imagesEncodedDoc.clear();
                    if (cilck_set.equals("doc")) {
                        for (int i = 0; i < docPaths.size(); i++) {
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "d", docPaths.get(i), "sapra"));
                        }
                        // The document button stays visible so more documents can be added, while
                        // the gallery is hidden to keep a single attachment kind.
                        epost = "d";
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.VISIBLE);
                    }

                    if (cilck_set.equals("audio")) {
                        for (int i = 0; i < docPaths.size(); i++) {
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "a", docPaths.get(i), "sapra"));
                        }
                        epost = "a";
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.GONE);
                    }
                }
                // The existing adapter is notified when the grid is already showing; otherwise
                // updateDocData creates and shows it.
                if (rvData.getVisibility() == View.VISIBLE) {
                    noticeListAdaptersDco.notifyDataSetChanged();
                } else {
                    updateDocData();
                }
            } catch (Exception e) {
                Toast.makeText(activity, "Can not get file path", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The photo counterpart of addDocToView, using the same keep-"hits"-then-append rule in edit
     * mode and the same deduplicating merge for a new notice. Afterwards it hides the document
     * button and sets epost to "i".
     */
    private void addPhotoToView(ArrayList<String> files) {
        if (files != null) {
            try {
                if (tAction.equals("edit")) {
                    photoPaths.clear();
                    List<FileBean> objects = new ArrayList<>();
                    for (int k = 0; k < imagesEncodedDoc.size(); k++) {
                        if (imagesEncodedDoc.get(k).getHits().equals("hits")) {
                            objects.add(imagesEncodedDoc.get(k));
                        } else if (imagesEncodedDoc.get(k).getHits().equals("sapra")) {
                            break;
                        }
                    }
                    // keep only the files already stored on the server
                    imagesEncodedDoc.clear();

                    imagesEncodedDoc.addAll(objects);

                    for (int i = 0; i < files.size(); i++) {
                        photoPaths.add(files.get(i));
                        imagesEncodedDoc.add(new FileBean(getFile(files.get(i)), true, "i", files.get(i), "sapra"));
                    }
                } else {
                    for (int i = 0; i < files.size(); i++) {
                        if (!photoPaths.contains(files.get(i))) {
                            photoPaths.add(files.get(i));
                        }
                    }

                    imagesEncodedDoc.clear();
                    for (int i = 0; i < photoPaths.size(); i++) {
                        imagesEncodedDoc.add(new FileBean(getFile(photoPaths.get(i)), true, "i", photoPaths.get(i), "sapra"));
                    }
                }
                if (rvData.getVisibility() == View.VISIBLE) {
                    noticeListAdaptersDco.notifyDataSetChanged();
                } else {
                    updateDocData();
                }
                lnrDocument.setVisibility(View.GONE);
                epost = "i";
            } catch (Exception e) {
                Toast.makeText(activity, "Can not get file path", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the text after the last '/'. For example, "/storage/x/report.pdf" gives
     * "report.pdf". String.split drops trailing empty parts, so "a/b/" gives "b".
     */
    private String getFile(String attachment) {
        String[] fileInfo = attachment.split("/");
        return fileInfo[fileInfo.length - 1];
    }

    /**
     * Fetches one notice by id through the selectTeacherNotice SOAP call, then fills the form and
     * the list of server attachments. The loader image is shown for the duration of the call.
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
        protected String doInBackground(String... strings) {
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.selectTeacherNotice;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.selectTeacherNotice);

            // Builds the AuthUser SOAP header with username, password and token child elements,
            // all taken from Webservice constants. The same header is sent with the insert and
            // update calls.
            Element e = new Element();
            e.setNamespace(Webservice.NAMESPACE);
            e.setName("AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            e.addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            e.addChild(Node.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            e.addChild(Node.ELEMENT, token);

            request.addProperty("notice_id", strings[0]);
            Log.e("sel_notice", request.toString());
            // Uses a SOAP 1.1 envelope with the dotNet flag set, so the request is serialised the
            // way .NET-style services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{e};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            String result = null;
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                ht.call(SOAP_ACTION, envelope);
                ht.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e1) {
                e1.printStackTrace();
                Log.e("IError", e1.toString());

            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
                Log.e("IXml", e1.toString());

            }
            SoapPrimitive response = null;
            try {
                // Any transport or parse failure above leaves no usable response. The cast or
                // SoapFault is caught here, and the method then returns null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e1) {
                e1.printStackTrace();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (response != null) {   //text response from the server
                result = response.toString();
            }

            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            ivloader.setVisibility(View.GONE);
            // A null result or the literal "[]" is treated as no data. Otherwise the reply is
            // expected to be JSON with "Success", a "result" array of notice rows and a "result2"
            // array of attachments.
            if (response != null && !response.equals("[]")) {
                Log.e("load", "--" + response);
                JSONObject nObject;
                try {
                    nObject = new JSONObject(response);
                    if (nObject.getString("Success").equals("1")) {
                        String noti_type = null;
                        JSONArray jRes = nObject.getJSONArray("result");
                        JSONArray vLink = nObject.getJSONArray("result2");
                        Gson gson = new Gson();
                        SDPBean sdpBean = new SDPBean();
                        FileBean fileBean = new FileBean();
                        StreamBean streamBean = new StreamBean();

                        // If several rows arrive, the last row's id, title and description are the
                        // ones kept.
                        for (int p = 0; p < jRes.length(); p++) {
                            sdpBean = gson.fromJson(jRes.get(p).toString(), SDPBean.class);
                            post_id = sdpBean.getNotice_id();
                            title = sdpBean.getTitle();
                            description = sdpBean.getDesc();
                            noti_type = sdpBean.getNotice_type();
                            noti_type = "t";
                        }

                        // noti_type starts as "t" and is reassigned for each attachment, so after
                        // this loop it holds the type of the last attachment, and editData
                        // receives that value.
                        for (int p = 0; p < vLink.length(); p++) {
                            fileBean = gson.fromJson(vLink.get(p).toString(), FileBean.class);
                            String name = fileBean.getOrignal_file_name();

                            String[] parts = name.split("/");
                            String lastWord = parts[parts.length - 1];

                            // the attachment type follows from the file extension
                            if (lastWord.endsWith(".JPG") || lastWord.endsWith(".jpg") || lastWord.endsWith(".png") || lastWord.endsWith(".PNG") || lastWord.endsWith(".jpeg") || lastWord.endsWith(".JPEG")
                                    || lastWord.endsWith(".GIF") || lastWord.endsWith(".gif")) {
                                noti_type = "i";
                            } else {
                                if (lastWord.endsWith(".pdf") || lastWord.endsWith(".PDF") || lastWord.endsWith(".xlsx") || lastWord.endsWith(".XLSX") || lastWord.endsWith(".xls")
                                        || lastWord.endsWith(".XLS") || lastWord.endsWith(".PPTX") || lastWord.endsWith(".pptx") || lastWord.endsWith(".PPT") || lastWord.endsWith(".ppt") || lastWord.endsWith(".DOCX") ||
                                        lastWord.endsWith(".docx") || lastWord.endsWith(".DOC") || lastWord.endsWith(".doc") || lastWord.endsWith(".TXT") || lastWord.endsWith(".txt")) {
                                    noti_type = "d";
                                } else {
                                    noti_type = "t";
                                }
                            }

                            // Only document and image attachments are added, each tagged "hits" to
                            // mark it as already stored. updateDocData runs after each addition,
                            // so the grid ends up showing the full list.
                            if (noti_type.equals("d")) {
                                epost = "d";
                                fileBean = gson.fromJson(vLink.get(p).toString(), FileBean.class);

                                imagesEncodedDoc.add(new FileBean(fileBean.getFile_id(), fileBean.getOrignal_file_name(), fileBean.getFile_name(), "hits", noti_type));
                                updateDocData();
                            } else if (noti_type.equals("i")) {
                                epost = "i";
                                fileBean = gson.fromJson(vLink.get(p).toString(), FileBean.class);

                                imagesEncodedDoc.add(new FileBean(fileBean.getFile_id(), fileBean.getOrignal_file_name(), fileBean.getFile_name(), "hits", noti_type));
                                updateDocData();
                            }
                        }

                        editData(post_id, title, description, noti_type);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Creates a notice through insertTeacherNotice. The arguments are title, description, base64
     * list and file-name list, in that order, and the creator id comes from the login preferences.
     */
    private class insertNotice extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();

            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.insertTeacherNotice;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertTeacherNotice);

            Element e = new Element();
            e.setNamespace(Webservice.NAMESPACE);
            e.setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            e.addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            e.addChild(Node.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            e.addChild(Node.ELEMENT, token);

            request.addProperty("title", strings[0]);
            request.addProperty("desc", strings[1]);
            request.addProperty("base64", strings[2]);
            request.addProperty("file_name_list", strings[3]);

            request.addProperty("create_by", loginPreference.getEmp_id());

            Log.e("insert_teacher_notice", request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{e};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            String result = null;
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                ht.call(SOAP_ACTION, envelope);
                ht.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e1) {
                e1.printStackTrace();
                Log.e("IError", e1.toString());

            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
                Log.e("IXml", e1.toString());

            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e1) {
                e1.printStackTrace();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (response != null) {   //text response from the server
                result = response.toString();
            }
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            ivloader.setVisibility(View.GONE);
            // Re-enabled before the result is checked, so the user can retry after a failure or an
            // empty response.
            tvShare.setEnabled(true);
            if (response != null && !response.equals("[]")) {
                Log.e("notice", "--" + response);
                JSONObject nObject;
                try {
                    nObject = new JSONObject(response);
                    if (nObject.getString("Success").equals("1")) {
                        Toast.makeText(activity, "Notice saved", Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the launching screen that a notice was saved before this
                        // screen closes.
                        setResult(RESULT_OK);
                        finish();
                        tvShare.setEnabled(true);
                    } else {
                        Toast.makeText(activity, "Notice not saved", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Updates an existing notice through updateTeacherNotice. The arguments are notice id, title,
     * description, base64 list and file-name list, in that order, and modify_by is the logged-in
     * employee id.
     */
    private class EditinsertNotice extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();

            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.updateTeacherNotice;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updateTeacherNotice);

            Element e = new Element();
            e.setNamespace(Webservice.NAMESPACE);
            e.setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            e.addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            e.addChild(Node.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            e.addChild(Node.ELEMENT, token);

            // Only newly picked files are in the base64 and file-name lists; files tagged "hits"
            // were skipped by confirmUpdate.
            request.addProperty("notice_id", strings[0]);
            request.addProperty("title", strings[1]);
            request.addProperty("desc", strings[2]);
            request.addProperty("base64", strings[3]);
            request.addProperty("file_name_list", strings[4]);
            request.addProperty("modify_by", loginPreference.getEmp_id());

            Log.e("update_notice", request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{e};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            String result = null;
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                ht.call(SOAP_ACTION, envelope);
                ht.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e1) {
                e1.printStackTrace();
                Log.e("IError", e1.toString());

            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
                Log.e("IXml", e1.toString());

            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e1) {
                e1.printStackTrace();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (response != null) {   //text response from the server
                result = response.toString();
            }
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            ivloader.setVisibility(View.GONE);
            tvShare.setEnabled(true);
            if (response != null && !response.equals("[]")) {
                Log.e("noti_res", "--" + response);
                JSONObject nObject;
                try {
                    nObject = new JSONObject(response);
                    if (nObject.getString("Success").equals("1")) {

                        Toast.makeText(activity, "Notice Updated", Toast.LENGTH_SHORT).show();
                        // As with inserting, RESULT_OK lets the caller refresh before this
                        // activity finishes.
                        setResult(RESULT_OK);
                        finish();
                        tvShare.setEnabled(true);
                    } else {
                        Toast.makeText(activity, "Notice Not Updated", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }

}
