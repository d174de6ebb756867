/*
 * Runs a screen for writing a new notice or editing an existing one, with a title, a description,
 * an audience and optional image or document attachments. The audience is either general or
 * narrowed step by step from department to course to batch to student. onCreate wires the views
 * and, in edit mode, loadEditPost fetches the notice and its files and hands them to editData.
 * Picks from the filter panel come back through setInstitute, and picked files gather in
 * imagesEncodedDoc, which is shown in a grid. The share button validates with checkData and then
 * either sends insertNotice or EditinsertNotice at once, or goes through confirmUpdate, which
 * Base64-encodes the files first. Shared string fields such as ptype, epost and the id fields
 * decide which request is sent and with which values.
 */
package in.ixdatix.NestAcademy.StudentNotice.activity;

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

/**
 * Activity that holds all form state in its own fields and talks to a SOAP service through
 * AsyncTask inner classes, whose onPostExecute methods write back into those fields on the UI
 * thread.
 */
public class AddStudentNoticeActivity extends AppCompatActivity{

    private static final int CUSTOM_REQUEST_CODE = 532;
    private Activity activity;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private InstituteAdapter instituteAdapter;
    private ProgressDialog dialog;

    ImageView img_front,img_back,img_start,img_stop,img_load;
    TextView tvmin;

    // Code for Atach from galary
    public static final int RC_PHOTO_PICKER_PERM = 123;
    public static final int RC_FILE_PICKER_PERM = 321;
    /**
     * Attachment list that backs the grid adapter. Entries loaded from the server carry "hits" and
     * entries picked on the device carry "sapra". The edit-mode merge logic depends on telling
     * these two kinds apart.
     */
    private ArrayList<FileBean> imagesEncodedDoc;

    private AlertDialog infoDialog;
    private AlertDialog confirmDialog;
    private int flag;
    /**
     * The id fields use the string "0" to mean nothing is selected. checkData, the pickers and the
     * requests all test for that value, so a cleared selection must be written back as "0", never
     * as an empty string or null.
     */
    private String post_id,description,title,course_id="0",batch_id="0",std_id="0";
    /**
     * tAction is the "action" extra, and "edit" switches every flow to update mode. ptype is "1"
     * for a general notice and "0" for one aimed at a stream. epost is "k" until attachments are
     * added and then becomes "d", "i" or "a". cilck_set records which picker was opened last, so
     * that addDocToView can type the returned files.
     */
    private String tAction = "",ptype="1",epost="k",cilck_set="",dept_id="0";
    private LinearLayout lnrGallary,lnrBatch,lnrDocument,lnrVideo,lnrYoutube,
            tvShare,lnrInstitute,lnrCourse,lnrDepartment,lnrStream,lnrStudent;
    private TextView tvTitle,tvReset,tvStream,tvGeneral,tvCourse,tvBatch,tvDepartment,tvFilterTitle,tvName,tvStudent;
    private EditText etPTitle,etDescription,etVideoLink,etFilterSearch;
    private ImageView ivImage,ivloader,ivBack,ivAddVideo,ivArrow,ivCloseComment,ivSArrow,ivSemArrow,ivClearFilter;
    /**
     * linkList is only cleared in resetAttachmentViews. The other four lists are filled by
     * loadCourse and loadStudent and are then filtered when the filter panel is opened.
     */
    private ArrayList<StreamBean> linkList,courseList,batchlist,departmetnList,studentList;
    private  RecyclerView rvData,rvInstitute;
    /**
     * Request code checked in onActivityResult for image paths returned in the "file_path" extra.
     */
    private int PICK_IMAGES = 1234;
    /**
     * Request code used when PickFilesActivity is started on API 30 and above. Its result arrives
     * as one comma-separated "file_path" extra.
     */
    private int PICK_FILE = 7;
    private int vlCount=0;
    /**
     * Upper bound on attachments. It feeds the picker's max count and the size checks in
     * confirmUpdate, where the add branch uses a literal 5 instead.
     */
    private int MAX_ATTACHMENT_COUNT = 5;
    /**
     * The paths last chosen in the photo and document pickers. They are passed back to the picker
     * as preselected files so that a second pick starts from the earlier choice.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> docPaths = new ArrayList<>();
    private NoticeListAdapter noticeListAdaptersDco;
    private GridLayoutManager lnrManager;
    private VideoLinkUploadList videoLinkUploadList;
    /**
     * Finds the largest power of two that keeps both halved dimensions at or above the requested
     * size. For a 4000x3000 image and a 500x500 target, the halves are 2000 and 1500; the factor
     * grows 1 to 2 to 4 and stops because 1500/4 = 375 is below 500, so it returns 4. An image
     * already inside the target returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height/2;
            final int halfWidth = width/2;

            // The test divides the half dimensions, so the result never shrinks the decoded image
            // below the requested size on either axis.
            while ((halfHeight/inSampleSize) >= reqHeight && (halfWidth/inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Order matters here. initView and initVariables must run before initComponents and
     * setListeners, because those read views, activity, detector and loginPreference, and
     * Webservice.Statusbar receives activity, which is only set in initVariables.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student_notice);
        tAction = getIntent().getStringExtra("action");

        initView(); // Initialize views
        initVariables(); // Initialize variables
        Webservice.Statusbar(activity);
        initComponents(); // Initialize components
        setListeners(); // Set event listeners
    }

    /**
     * Creates the helpers and empty lists that the listeners and async tasks append to. It runs
     * before any task can start, so those tasks never see a null list.
     */
    private void initVariables() {
        activity = this;
        detector = new ConnectionDetector(AddStudentNoticeActivity.this);
        loginPreference = new LoginPreference(activity);
        linkList = new ArrayList<>();
        courseList = new ArrayList<>();
        batchlist = new ArrayList<>();
        departmetnList = new ArrayList<>();
        imagesEncodedDoc = new ArrayList<>();
        studentList = new ArrayList<>();
    }
    /**
     * Looks up the remaining views and shows the signed-in user's name and avatar. In edit mode it
     * then starts loading the notice named by the "cid" extra.
     */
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
        rvInstitute = findViewById(R.id.rvInstitute);
        ivCloseComment = findViewById(R.id.ivCloseComment);

        tvName.setText(loginPreference.getName());
        rvData = findViewById(R.id.rvData);
        // The avatar is only requested when the device reports a connection. Otherwise the shared
        // InternetDialog is shown instead.
        if(detector.isConnectingToInternet()){
            Picasso.with(activity).load(loginPreference.getImage()).fade(100).placeholder(R.drawable.ic_user).into(ivImage);
        }else {
            InternetDialog dialog = new InternetDialog(activity);
            dialog.internetConnection();
        }

        // In edit mode the post id comes from the "cid" extra and is kept in post_id.
        // EditinsertNotice later sends it as notice_id.
        if(tAction.equals("edit")){
            post_id = getIntent().getStringExtra("cid");// get post Id
            if(detector.isConnectingToInternet()){
                new loadEditPost().execute(post_id);
            }else {
                InternetDialog dialog = new InternetDialog(activity);
                dialog.internetConnection();
            }
        }
    }

    /**
     * Back first collapses the filter panel if it is open, and only leaves the screen when the
     * panel is already hidden.
     */
    @Override
    public void onBackPressed() {
        if (lnrInstitute.getVisibility() == View.VISIBLE)
        {
            // Scales the panel's height from 1 to 0 over 300 ms, pivoting on its bottom edge. The
            // opening animations in setListeners run the same scale from 0 to 1.
            ScaleAnimation slide = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            slide.setDuration(300);
            lnrInstitute.startAnimation(slide);
            lnrInstitute.setVisibility(View.GONE);
        }
        else
            super.onBackPressed();

    }
    /**
     * Attaches every click handler on the form. The department, course, batch and student rows
     * reuse one shared panel, lnrInstitute, and each row fills rvInstitute with a new
     * InstituteAdapter tagged "d", "c", "b" or "s". setInstitute uses the same tag to know which
     * level was picked.
     */
    private void setListeners() {
        // The global Webservice.isDocument flag decides whether the document attach button
        // appears. editData and the pick results can later hide or show it again.
        if(Webservice.isDocument){
            lnrDocument.setVisibility(View.VISIBLE);
        }else {
            lnrDocument.setVisibility(View.GONE);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Clears the whole audience back to the label texts and "0" ids, but leaves ptype as it
        // is, so a stream notice stays in stream mode with no department.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvReset.setVisibility(View.GONE);
                tvCourse.setText(getResources().getString(R.string.course));
                tvBatch.setText(getResources().getString(R.string.batch));
                tvDepartment.setText(getResources().getString(R.string.department));
                tvStudent.setText(getResources().getString(R.string.student));

                course_id="0";
                batch_id="0";
                dept_id="0";
                std_id="0";
            }
        });

        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation slide = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                slide.setDuration(300);
                lnrInstitute.startAnimation(slide);
                lnrInstitute.setVisibility(View.GONE);
            }
        });

        // Courses can only be listed once a department is chosen. The list holds only the courses
        // whose getHits() equals dept_id, so picking department "3" lists just the courses tagged
        // "3".
        lnrCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<StreamBean> NewCourselist = new ArrayList<>();
                if(!dept_id.equalsIgnoreCase("0")) {
                    for (int i = 0; i < courseList.size(); i++) {
                        if (courseList.get(i).getHits().equalsIgnoreCase(dept_id)) {
                            NewCourselist.add(courseList.get(i));
                        }
                    }
                    instituteAdapter = new InstituteAdapter(activity, NewCourselist, "c");
                    rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                    rvInstitute.setAdapter(instituteAdapter);
                    tvFilterTitle.setText(getResources().getString(R.string.course));

                    ScaleAnimation slide = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                    slide.setDuration(300);
                    lnrInstitute.startAnimation(slide);
                    lnrInstitute.setVisibility(View.VISIBLE);
                }
                else {
                    Toast.makeText(activity, "Please Select Department", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same cascade one level down: needs course_id, and lists only the batches whose getHits()
        // equals the chosen course.
        lnrBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<StreamBean> NewBranchlist = new ArrayList<>();
                if(!course_id.equalsIgnoreCase("0")) {
                    for (int i = 0; i < batchlist.size(); i++) {
                        if (batchlist.get(i).getHits().equalsIgnoreCase(course_id)) {
                            NewBranchlist.add(batchlist.get(i));
                        }
                    }
                    instituteAdapter = new InstituteAdapter(activity, NewBranchlist, "b");
                    rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                    rvInstitute.setAdapter(instituteAdapter);
                    tvFilterTitle.setText(getResources().getString(R.string.batch));

                    ScaleAnimation slide = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                    slide.setDuration(300);
                    lnrInstitute.startAnimation(slide);
                    lnrInstitute.setVisibility(View.VISIBLE);
                }
                else {
                    Toast.makeText(activity, "Please Select Course", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // studentList is not filtered here. loadStudent already fetched it for the current
        // batch_id when the batch was picked in setInstitute.
        lnrStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!batch_id.equalsIgnoreCase("0")) {
                    instituteAdapter = new InstituteAdapter(activity, studentList, "s");
                    rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                    rvInstitute.setAdapter(instituteAdapter);
                    tvFilterTitle.setText(getResources().getString(R.string.student));

                    ScaleAnimation slide = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                    slide.setDuration(300);
                    lnrInstitute.startAnimation(slide);
                    lnrInstitute.setVisibility(View.VISIBLE);
                }
                else {
                    Toast.makeText(activity, "Please Select Batch", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Departments are the top of the cascade, so the full list is shown with no precondition.
        lnrDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instituteAdapter = new InstituteAdapter(activity, departmetnList, "d");
                rvInstitute.setLayoutManager(new LinearLayoutManager(activity));
                rvInstitute.setAdapter(instituteAdapter);
                tvFilterTitle.setText(getResources().getString(R.string.department));

                ScaleAnimation slide = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                slide.setDuration(300);
                lnrInstitute.startAnimation(slide);
                lnrInstitute.setVisibility(View.VISIBLE);
            }
        });

        // Submit handler. checkData also copies the title and description into their fields before
        // they are sent. A general notice sends "0" for every audience id, and a stream notice
        // sends the current selections. With attachments, the confirm dialog does the encoding and
        // sending.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkData()){
                    if(tAction.equals("edit")){
                        if(detector.isConnectingToInternet()) {
                            // The button stays disabled until the task's onPostExecute or the
                            // dialog's No button enables it again, so repeated taps cannot start a
                            // second request.
                            tvShare.setEnabled(false);
                            if(epost.equals("k")){ // for Without images  && without doucument
                                if(ptype.equals("1")) {
                                    // Positional arguments for EditinsertNotice: post id, title,
                                    // description, course, batch, Base64 list, file name list,
                                    // department, student. The two empty strings stand for no
                                    // attachments.
                                    new EditinsertNotice().execute(post_id, title, description, "0", "0", "", "","0","0");
                                }
                                else {
                                    new EditinsertNotice().execute(post_id, title, description, course_id, batch_id, "", "",dept_id,std_id);
                                }
                            }else { // for with document or images
                                confirmUpdate();
                            }
                        }else {
                            InternetDialog dialog = new InternetDialog(activity);
                            dialog.internetConnection();
                        }
                    }else { // insert case
                        if(detector.isConnectingToInternet()) {
                            tvShare.setEnabled(false);
                            if(epost.equals("k")){ // for Without images  && without doucument
                                if(ptype.equals("1")) {
                                    // insertNotice takes the same order as the edit task but
                                    // without the leading post id.
                                    new insertNotice().execute(title, description, "0", "0", "", "","0","0");
                                }
                                else {
                                    new insertNotice().execute(title, description, course_id, batch_id, "", "",dept_id,std_id);
                                }
                            }else { // for with document or images
                                confirmUpdate();
                            }
                        }else {
                            InternetDialog dialog = new InternetDialog(activity);
                            dialog.internetConnection();
                        }
                    }
                }
            }
        });
        // Switches to a general notice. It hides the stream filters and zeroes every id so that no
        // earlier selection leaks into the request.
        tvGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_trans);
                tvStream.setBackgroundResource(R.drawable.inter_rectangle4);
                lnrStream.setVisibility(View.GONE);

                ptype = "1";
                course_id = "0";
                batch_id = "0";
                dept_id = "0";
                std_id = "0";
            }
        });
        // Switches to stream mode and fetches departments, courses and batches fresh each time it
        // is tapped.
        tvStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_trans);
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle4);
                lnrStream.setVisibility(View.VISIBLE);

                ptype = "0";
                new loadCourse().execute();
            }
        });

        // checkData runs first, so a title, and in stream mode a department, must be set before
        // attaching. Storage permission is then checked through EasyPermissions before the photo
        // picker opens.
        lnrGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkData()) {
                        if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Have permission, do the thing!
                            onPickPhoto();
                        } else {
                            // Request one permission
                            EasyPermissions.requestPermissions(AddStudentNoticeActivity.this, getString(R.string.rationale_photo_picker),
                                    RC_PHOTO_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
            }
        });

        // On API 30 and above the document flow goes through PickFilesActivity and needs no
        // runtime storage permission here. Older versions use the FilePickerBuilder picker after
        // the WRITE_EXTERNAL_STORAGE check.
        lnrDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkData()) {
                        if (Build.VERSION.SDK_INT >= 30){
                            Intent intent = new Intent (getApplicationContext(), PickFilesActivity.class);
                            intent.putExtra("typeco", "Hits");
                            startActivityForResult(intent, PICK_FILE);
                        } else {
                            if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Have permission, do the thing!
                                onPickDoc();
                            } else {
                                // Request one permission
                                EasyPermissions.requestPermissions(AddStudentNoticeActivity.this, getString(R.string.rationale_doc_picker),
                                        RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        }
                    }
            }
        });
    }

    /**
     * Both buttons report to the same listener, so the listener has to tell them apart by its
     * button argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Handler on the main thread that mTickExecutor posts itself to.
     */
    private Handler mHandler = new Handler();
    /**
     * Updates the elapsed time label and samples the recorder level. For 125,400 ms elapsed,
     * minutes = 2 and seconds = 125 % 60 = 5, which shows "2:05". A negative mStartTime shows
     * 0:00.
     */
    private void tick() {
        long time = mStartTime < 0 ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        int minutes = (int) (time / 60000);
        int seconds = (int) (time / 1000) % 60;
        int milliseconds = (int) (time / 100) % 10;
        tvmin.setText(minutes+":"+(seconds < 10 ? "0"+seconds : seconds));

        // Runs the sampler code every 100ms
        if (mRecorder != null) {
            // amplitudes works as a ring buffer. itick runs 0 to 99 and then wraps to 0, so at one
            // tick per 100 ms it holds the last 10 seconds of levels.
            amplitudes[itick] = mRecorder.getMaxAmplitude();
            if (itick < amplitudes.length-1)
                itick++;
            else
                itick = 0;
        }
    }
    /**
     * 100 slots, which matches the wrap point tested in tick.
     */
    private int[] amplitudes = new int[100];
    private long mStartTime = 0;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private MediaRecorder mRecorder = null;
    private int itick = 0;
    private File mOutputFile;
    /**
     * Re-posts itself every 100 ms after calling tick, so the loop keeps running until the
     * runnable is removed from mHandler.
     */
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor,100);
        }
    };
    /**
     * Confirms and sends a notice that has attachments. On Yes it collects the files to upload,
     * Base64-encodes each one and joins them with commas, together with their cleaned names, and
     * then starts the edit or insert task. The count must be from 1 to 5; otherwise a toast is
     * shown and nothing is sent.
     */
    private void confirmUpdate() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(activity);
        // set title
        alertDialogBuilder.setTitle("Confirm Message!");
        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure you want to "+tAction+" post?")
                .setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface,int id)
                    {
                        // In edit mode every entry counts toward the limit, including server files
                        // marked "hits", but only entries not marked "hits" are encoded. A notice
                        // with 3 server files can therefore add at most 2 new ones.
                        if(tAction.equals("edit")){
                            List<FileBean> fileBeans_list = noticeListAdaptersDco.ImageListDoc();
                            Log.e("st_list",String.valueOf(fileBeans_list.size()));
                            if(fileBeans_list.size()==0){
                                Toast.makeText(activity, "Please at least select one file", Toast.LENGTH_SHORT).show();
                            }else if(fileBeans_list.size()<=MAX_ATTACHMENT_COUNT){
                                String imagesEncoded="";
                                String filename ="";
                                for (int i = 0; i < fileBeans_list.size(); ++i) {
                                    FileBean imgBean = fileBeans_list.get(i);
                                    // Files already stored on the server are only logged. They are
                                    // not uploaded again.
                                    if(imgBean.getHits().equals("hits")){
                                        Log.e("else",String.valueOf(fileBeans_list.size()));
                                    }else {
                                        Log.e("if",imgBean.getPath() );
                                        // Each value gets a trailing comma, so two files produce
                                        // "AAA,BBB,". A comma is safe as a separator because
                                        // standard Base64 output never contains one.
                                        imagesEncoded+=base64Conversion(imgBean.getPath().toString())+",";
                                        String strcompare = imgBean.getType().toString();
                                        // Every character outside letters, digits, dot, underscore
                                        // and hyphen becomes "_", so "my notes (1).pdf" is sent as
                                        // "my_notes__1_.pdf". Names then contain no commas and
                                        // line up one-to-one with the Base64 list.
                                        filename +=imgBean.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_")+",";
                                    }
                                }
                                if(detector.isConnectingToInternet()) {
                                    if(ptype.equals("1")) {
                                        new EditinsertNotice().execute(post_id, title, description, "0", "0", imagesEncoded, filename,dept_id,"0");
                                    }
                                    else {
                                        new EditinsertNotice().execute(post_id, title, description, course_id, batch_id, imagesEncoded, filename,dept_id,std_id);
                                    }
                                }else {
                                    InternetDialog dialog = new InternetDialog(activity);
                                    dialog.internetConnection();
                                }
                            }else {
                                Toast.makeText(activity, "Only 5 files are allowed", Toast.LENGTH_SHORT).show();
                            }

                        }else { // AddPost
                            // In add mode only entries whose isSelected() is true are encoded.
                            // Every entry created by the pick handlers in this class passes true.
                            List<FileBean> fileBeans_list = noticeListAdaptersDco.ImageListDoc();
                            if(fileBeans_list.size()==0){
                                Toast.makeText(activity, "Please atleast select one file", Toast.LENGTH_SHORT).show();
                            }else if(fileBeans_list.size()<=5){
                                String imagesEncoded="";
                                String filename ="";
                                for (int i = 0; i < fileBeans_list.size(); ++i) {
                                    FileBean imgBean = fileBeans_list.get(i);
                                    if (imgBean.isSelected()) {
                                        imagesEncoded+=base64Conversion(imgBean.getPath().toString())+",";
                                        String strcompare = imgBean.getType().toString();
                                        filename += imgBean.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";
                                    }
                                }
                                if(detector.isConnectingToInternet()) {
                                    if(ptype.equals("1")) {
                                        new insertNotice().execute(title, description, "0", "0", imagesEncoded, filename,"0","0");
                                    }
                                    else {
                                        new insertNotice().execute(title, description, course_id, batch_id, imagesEncoded, filename,dept_id,std_id);
                                    }
                                }else {
                                    InternetDialog dialog = new InternetDialog(activity);
                                    dialog.internetConnection();
                                }
                            }else {
                                Toast.makeText(activity, "Only 5 files are allowed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    // Cancelling enables the share button that the submit handler disabled.
                    public void onClick(DialogInterface dialog,int id) {
                        // re-enable sharing when the user cancels
                        Toast.makeText(activity, "You've changed your mind", Toast.LENGTH_SHORT).show();
                        tvShare.setEnabled(true);
                    }
                });
        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }
    /**
     * Fills the form from a loaded notice. A department id of "0" means general mode and any other
     * value means stream mode. The type value decides which attach buttons stay visible, and the
     * audience lists are then reloaded so their labels can be matched to the saved ids.
     */
    private  void  editData(String post_id,String title,String desc,String type,String course_id,String batch_id,String dep_id,String std_id){
        etPTitle.setText(title);
        etDescription.setText(desc);

        if (dep_id.equalsIgnoreCase("0")) {
            tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_trans);
            tvStream.setBackgroundResource(R.drawable.inter_rectangle4);
            lnrStream.setVisibility(View.GONE);

            ptype = "1";
        } else {
            tvStream.setBackgroundResource(R.drawable.inter_rectangle_trans);
            tvGeneral.setBackgroundResource(R.drawable.inter_rectangle4);
            lnrStream.setVisibility(View.VISIBLE);

            ptype = "0";
        }
        // "t" hides both attach buttons, "i" keeps only the gallery button and "d" keeps only the
        // document button, so a notice keeps the kind of attachment it was created with. Any other
        // value leaves both as they were.
        if(type.equals("t")){
            lnrGallary.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
        }
        else if(type.equals("i")){
            lnrDocument.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.VISIBLE);
        }
        else if(type.equals("d")){
            lnrDocument.setVisibility(View.VISIBLE);
            lnrGallary.setVisibility(View.GONE);
        }

        // Both tasks go through execute(), which queues them on AsyncTask's serial executor, so
        // loadCourse's background call finishes before loadStudent's starts.
        new loadCourse().execute();
        new loadStudent().execute();
    }

    /**
     * Validates the form and copies the title and description into their fields as a side effect,
     * and callers rely on that copy. A general notice needs a title. A stream notice needs a title
     * and a department. The description may be empty.
     */
    private boolean checkData(){
        title = etPTitle.getText().toString();
        description = etDescription.getText().toString();
        if(!ptype.isEmpty()){
            if (ptype.equals("1")){
                if(!title.isEmpty()){
                    return true;
                }else {
                    if(title.isEmpty()){
                        etPTitle.setError("Enter title");
                    }
                }
            }else{
                // Course, batch and student are optional. Only the department is required in
                // stream mode.
                if(!title.isEmpty()&& !dept_id.equals("0")){
                    return  true;
                }else{
                    if(title.isEmpty()){
                        etPTitle.setError("Enter title");
                    }else {
                        if(dept_id.equals("0")){
                            Toast.makeText(activity, "Please select Department", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }else {
            Toast.makeText(activity, "Please select notice type", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
    /**
     * Pulls a video id out of a link. For input containing "youtu.be", everything after the last
     * "/" is returned. Otherwise the regex takes the text after "watch?v=", "/videos/" or "embed/"
     * up to the next "#", "&" or "?", so "watch?v=XYZ&t=10" gives "XYZ".
     */
    public String getYoutubeVideoIdFromUrl(String inUrl) {
        // The check is case-insensitive, but the substring is taken from the original input, so
        // the id keeps its case.
        if(inUrl.toLowerCase().contains("youtu.be")){
            return inUrl.substring(inUrl.lastIndexOf("/") + 1);
        }
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if(matcher.find()){
            return matcher.group();
        }
        // "0" is returned when no id is found, not null or an empty string, so callers must
        // compare against "0".
        return "0";
    }
    /**
     * Returns to the no-attachment state: epost "k", all pick lists empty, and both attach buttons
     * visible. The grid adapter wraps imagesEncodedDoc itself, so it also sees the list as empty
     * once it is next notified.
     */
    public void resetAttachmentViews() {
        epost ="k";
        linkList.clear();
        imagesEncodedDoc.clear();
        photoPaths.clear();docPaths.clear();

        lnrDocument.setVisibility(View.VISIBLE);
        lnrGallary.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches departments, courses and batches in one SOAP call and rebuilds the three lists. In
     * edit mode it also puts the saved selection's names onto the labels. A modal progress dialog
     * blocks the form until the reply is handled.
     */
    public class loadCourse extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the shared dialog field so that onPostExecute can dismiss it.
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
        }
        /**
         * Runs on a worker thread. It builds an AuthUser SOAP header from the Webservice
         * constants, sends a SOAP 1.1 request and returns the reply text, or null on any network,
         * parse or cast failure. The other tasks in this class repeat the same steps with a
         * different method name and parameters.
         */
        @Override
        protected String doInBackground(String... args) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_DEPT_COURSE_BATCH);

            // The header holds three child elements: user name, password and token, in that order.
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
            Element username1 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            username1.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, username1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            // dotNet switches ksoap2 to the encoding style that .NET ASMX services expect,
            // including namespaced parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                // The SOAP action is the namespace and method name joined together, and it has to
                // match what the service declares.
                androidHttpTransport.call(Webservice.NAMESPACE + ""
                        + Webservice.DISPLAY_DEPT_COURSE_BATCH, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", "" + e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", "" + e.toString());
            }
            try {
                // The cast assumes the service returns one primitive, here a JSON string. A
                // complex reply or a missing body goes to the catch and ends as null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                response = null;
            } catch (Exception e1) {
                e1.printStackTrace();
                response = null;
            }
            String str = null;
            if (response != null) {
                str = response.toString();
            }

            // The transport is reset and its connection closed whether the call worked or not.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

             return str;
        }

        /**
         * Runs on the UI thread. A null or "[]" reply only dismisses the dialog and leaves the
         * lists unchanged.
         */
        protected void onPostExecute(String result) {
            dialog.dismiss();
            if (result != null && !result.equals("[]")) {
                Log.e("dept----", "--" + result);

                try {

                    JSONObject jObj = new JSONObject(result);
                    String Success = jObj.getString("Success");

                    if (Success.equals("1")) {
                        JSONArray jArr = jObj.getJSONArray("department");
                        JSONArray jArr1 = jObj.getJSONArray("course");
                        JSONArray jArr2 = jObj.getJSONArray("batch");
                        // Clearing first means a repeated fetch, for example from tapping the
                        // stream button twice, replaces the lists instead of adding duplicates.
                        if (courseList.size() > 0) {
                            courseList.clear();
                        }
                        if (batchlist.size() > 0) {
                            batchlist.clear();
                        }
                        if (departmetnList.size() > 0) {
                            departmetnList.clear();
                        }
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject obj = jArr.getJSONObject(i);

                            departmetnList.add(new StreamBean(obj.getString("dept_id"), obj.getString("dept_name")));

                        }

                        for (int i = 0; i < jArr1.length(); i++) {
                            JSONObject obj = jArr1.getJSONObject(i);

                            // Each course keeps its dept_id and each batch its course_id as a
                            // third value. The course and batch pickers then filter on getHits()
                            // against the chosen parent id.
                            courseList.add(new StreamBean(obj.getString("course_id"), obj.getString("course_name"), obj.getString("dept_id")));

                        }

                        for (int i = 0; i < jArr2.length(); i++) {
                            JSONObject obj = jArr2.getJSONObject(i);

                            batchlist.add(new StreamBean(obj.getString("batch_id"), obj.getString("batch_name"), obj.getString("course_id")));
                        }
                        // In edit mode the ids already hold the saved selection, so each loop
                        // finds the matching entry and shows its name. An id with no match keeps
                        // the default label.
                        if(getIntent().getStringExtra("action").equalsIgnoreCase("edit")){
                            for(int i = 0; i< courseList.size(); i++){
                                StreamBean streamBean = courseList.get(i);
                                if(streamBean.getStreem_id().equals(course_id)){
                                    tvCourse.setText(streamBean.getName());
                                }
                            }

                            for(int i = 0; i< batchlist.size(); i++){
                                StreamBean streamBean = batchlist.get(i);
                                if(streamBean.getStreem_id().equals(batch_id)){
                                    tvBatch.setText(streamBean.getName());
                                }
                            }

                            for(int i = 0; i< departmetnList.size(); i++){
                                StreamBean streamBean = departmetnList.get(i);
                                if(streamBean.getStreem_id().equals(dept_id)){
                                    tvDepartment.setText(streamBean.getName());
                                }
                            }
                        }
                    } else {
                        // A reply without Success "1" empties all three lists and resets
                        // department, course and batch to "0". std_id is left as it was.
                        if (courseList.size() > 0) {
                            courseList.clear();
                        }
                        if (batchlist.size() > 0) {
                            batchlist.clear();
                        }
                        if (departmetnList.size() > 0) {
                            departmetnList.clear();
                        }
                        tvBatch.setText(getResources().getString(R.string.batch));
                        tvCourse.setText(getResources().getString(R.string.course));
                        tvDepartment.setText(getResources().getString(R.string.department));

                        course_id="0";
                        batch_id="0";
                        dept_id="0";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            super.onPostExecute(result);
        }
    }
    /**
     * Loads the students of the batch in batch_id. setInstitute and editData start it. It shows no
     * progress dialog, so the form stays usable while it runs.
     */
    public class loadStudent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.DISPLAY_BATCH_WISE_STUDENT);

            Element[] header = new Element[1];
            header[0] = new Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);
            Element password = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);
            Element username1 = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.TOKEN);
            username1.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, username1);

            // batch_id is read when the background work runs, not when the task is created. When
            // started from setInstitute it therefore sends the batch that was just picked.
            request.addProperty("batch_id", batch_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + ""
                        + Webservice.DISPLAY_BATCH_WISE_STUDENT, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", "" + e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", "" + e.toString());
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                response = null;
            } catch (Exception e1) {
                e1.printStackTrace();
                response = null;
            }
            String str = null;
            if (response != null) {
                str = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str;
        }

        /**
         * Runs on the UI thread. A null or "[]" reply leaves studentList and the student label as
         * they were.
         */
        protected void onPostExecute(String result) {

            if (result != null && !result.equals("[]")) {
                Log.e("dept----", "--" + result);

                try {

                    JSONObject jObj = new JSONObject(result);
                    String Success = jObj.getString("Success");

                    if (Success.equals("1")) {
                        JSONArray jArr = jObj.getJSONArray("result");
                        if (studentList.size() > 0) {
                            studentList.clear();
                        }
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject obj = jArr.getJSONObject(i);
                            // Students are stored with only an id and a name. The student picker
                            // shows them unfiltered.
                            studentList.add(new StreamBean(obj.getString("std_id"), obj.getString("name")));
                        }
                        // In edit mode the saved student's name is shown once its id is found in
                        // the new list.
                        if(getIntent().getStringExtra("action").equalsIgnoreCase("edit")) {
                            for (int i = 0; i < studentList.size(); i++) {
                                StreamBean streamBean = studentList.get(i);
                                if (streamBean.getStreem_id().equals(std_id)) {
                                    tvStudent.setText(streamBean.getName());
                                }
                            }
                        }
                    } else {
                        // On a failed reply the student selection is cleared to the label text and
                        // "0".
                        if (studentList.size() > 0) {
                            studentList.clear();
                        }
                        tvStudent.setText(getResources().getString(R.string.student));
                        std_id="0";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(result);
        }
    }
    /**
     * Opens the document picker, preselecting earlier paths and capping how many more can be
     * chosen. In edit mode the cap subtracts the files already attached. In add mode it is the
     * full limit. The result comes back through onActivityResult.
     */
    public void onPickDoc() { // for Document
        if(tAction.equals("edit")){
            // The preselected list is rebuilt from imagesEncodedDoc on every open, so it matches
            // what the grid currently shows. In edit mode, entries whose path is null are left
            // out.
            if(docPaths.size()>0||imagesEncodedDoc.size()>0){
                docPaths.clear();
                for(int i=0;i<imagesEncodedDoc.size();i++){
                    FileBean fileBean = imagesEncodedDoc.get(i);
                    if(fileBean.getPath()!=null){
                        docPaths.add(fileBean.getPath());
                    }
                }
            }
            // Preselected paths count toward the picker's max. For example, with 3 attachments of
            // which 1 has a path, st = 5 - 3 + 1 = 3: one slot for the preselected file and two
            // new ones.
            int st = MAX_ATTACHMENT_COUNT-imagesEncodedDoc.size()+docPaths.size();
            // In edit mode the picker is refused when exactly 5 attachments exist. The add branch
            // refuses only when exactly 5 paths are preselected.
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, "Cannot select more than " + MAX_ATTACHMENT_COUNT + " items", Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "doc";
                FilePickerBuilder.getInstance().setMaxCount(st)
                        .setSelectedFiles(docPaths)
                        .enableDocSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(this);
            }
        }else {
            if(docPaths.size()>0||imagesEncodedDoc.size()>0){
                docPaths.clear();
                for(int i=0;i<imagesEncodedDoc.size();i++){
                    FileBean fileBean = imagesEncodedDoc.get(i);
                    docPaths.add(fileBean.getPath());
                }
            }
            int st = MAX_ATTACHMENT_COUNT;
            if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, "Cannot select more than " + MAX_ATTACHMENT_COUNT + " items", Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "doc";
                FilePickerBuilder.getInstance().setMaxCount(st)
                        .setSelectedFiles(docPaths)
                        .enableDocSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(this);
            }
        }
    }
    /**
     * Photo twin of onPickDoc. It uses the same preselection and cap rules and sets cilck_set to
     * "image".
     */
    public void onPickPhoto() {  // for Images
        if(tAction.equals("edit")){
            if(photoPaths.size()>0||imagesEncodedDoc.size()>0){
                photoPaths.clear();
                for(int i=0;i<imagesEncodedDoc.size();i++){
                    FileBean fileBean = imagesEncodedDoc.get(i);
                    if(fileBean.getPath()!=null){
                        photoPaths.add(fileBean.getPath());
                    }
                }
            }
            // Same arithmetic as onPickDoc: 4 attachments with 2 local paths give 5 - 4 + 2 = 3.
            int st = MAX_ATTACHMENT_COUNT-imagesEncodedDoc.size()+photoPaths.size();
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, "Cannot select more than " + MAX_ATTACHMENT_COUNT + " items", Toast.LENGTH_SHORT).show();
            } else {
                String type = "image";
                cilck_set = type;
                FilePickerBuilder.getInstance().setMaxCount(st)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(this);
            }
        }else {
            if(photoPaths.size()>0||imagesEncodedDoc.size()>0){
                photoPaths.clear();
                for(int i=0;i<imagesEncodedDoc.size();i++){
                    FileBean fileBean = imagesEncodedDoc.get(i);
                    photoPaths.add(fileBean.getPath());
                }
            }
            int st = MAX_ATTACHMENT_COUNT;
            if (photoPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, "Cannot select more than " + MAX_ATTACHMENT_COUNT + " items", Toast.LENGTH_SHORT).show();
            } else {
                String type = "image";
                cilck_set = type;
                FilePickerBuilder.getInstance().setMaxCount(st)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(this);
            }
        }
    }
    /**
     * Routes picker results. PICK_FILE and PICK_IMAGES add "sapra" entries straight from a
     * comma-separated "file_path" extra, and the 234 and 233 codes hand their path lists to
     * addDocToView or addPhotoToView. A cancelled result, or any other code, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_FILE && resultCode == RESULT_OK) {
            try {
                // Without the "file_path" extra the branch does nothing and the form keeps its
                // state.
                if(data.hasExtra("file_path")){
                    String filePath = data.getStringExtra("file_path");
                    String arr[] = filePath.split(",");
                    for(int y=0;y<arr.length;y++){
                        // "a/b/report.pdf,a/c/x.docx" becomes two document entries named
                        // report.pdf and x.docx. Entries are appended, so files picked earlier
                        // stay in the list.
                        imagesEncodedDoc.add(new FileBean(getFile(arr[y]), true, "d", arr[y],"sapra"));
                    }
                    // A visible grid means the adapter already wraps imagesEncodedDoc and only
                    // needs notifying. Otherwise updateDocData creates the grid and its adapter.
                    if(rvData.getVisibility() == View.VISIBLE){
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
                // If the extra is missing, arr stays null and the loop below throws. The catch
                // turns that into the "Can not get file path" toast.
                String arr[]=null;
                if(data.hasExtra("file_path")){
                    String filePath = data.getStringExtra("file_path");
                    arr = filePath.split(",");
                }
                for(int y=0;y<arr.length;y++){
                    imagesEncodedDoc.add(new FileBean(getFile(arr[y]), true, "i", arr[y],"sapra"));
                }
                if(rvData.getVisibility() == View.VISIBLE){
                    noticeListAdaptersDco.notifyDataSetChanged();
                } else {
                    updateDocData();
                }
                lnrDocument.setVisibility(View.GONE);
                epost = "i";
            } catch (Exception e) {
                Toast.makeText(activity, "Can not get file path", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 234 ) {
            if (resultCode == RESULT_OK && data != null) {
                addDocToView(data.getStringArrayListExtra("SELECTED_DOCS"));

            }
        }
        else if (requestCode == 233 ) {
            // Results for request code 233 carry their paths in the "SELECTED_PHOTOS" list.
            if (resultCode == RESULT_OK && data != null) {
                addPhotoToView( data.getStringArrayListExtra("SELECTED_PHOTOS"));
            }
        }
    }

    /**
     * Merges a document picker result into the attachment list. In edit mode it keeps the server
     * files and replaces all earlier local picks with the new selection. In add mode it adds new
     * paths to the earlier ones, skipping duplicates, and rebuilds the list. cilck_set decides
     * whether entries are typed as documents or audio.
     */
    private void addDocToView(ArrayList<String> docPaths) {
        if (docPaths != null) {
            try {
                if(tAction.equals("edit")){
                    this.docPaths.clear();
                    ArrayList<FileBean> hitFiles = new ArrayList();
                    // Scans from the start, keeps "hits" entries and stops at the first "sapra"
                    // one. Because loadEditPost adds server files before any local pick, this
                    // keeps exactly the server files.
                    for(int i=0;i< imagesEncodedDoc.size();i++){
                        if(imagesEncodedDoc.get(i).getHits().equals("hits")){
                            hitFiles.add(imagesEncodedDoc.get(i));
                        }else if(imagesEncodedDoc.get(i).getHits().equals("sapra")){
                            break;
                        }
                    }
                    // Replacing the list's contents instead of the list object keeps the adapter
                    // bound to it.
                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(hitFiles);
                    if (cilck_set.equals("doc")) {
                        for (int j = 0; j < docPaths.size(); j++) {
                            this.docPaths.add(docPaths.get(j));
                            imagesEncodedDoc.add(new FileBean(getFile(this.docPaths.get(j)), true, "d", this.docPaths.get(j),"sapra"));
                        }
                    }
                    // An "audio" pick stores entries with type "a" but, unlike add mode, leaves
                    // epost and the buttons unchanged.
                    if (cilck_set.equals("audio")) {
                        for (int j = 0; j < docPaths.size(); j++) {
                            this.docPaths.add(docPaths.get(j));
                            imagesEncodedDoc.add(new FileBean(getFile(this.docPaths.get(j)), true, "a", this.docPaths.get(j),"sapra"));
                        }
                    }
                }
                else {
                    // With [a, b] already held and [b, c] returned, docPaths becomes [a, b, c]. A
                    // path dropped in the picker stays in the list.
                    for (int i = 0; i < docPaths.size(); i++) {
                        if (!this.docPaths.contains(docPaths.get(i))) {
                            this.docPaths.add(docPaths.get(i));
                        }
                    }
                        // The attachment list is rebuilt from docPaths and is given entries only
                        // when cilck_set is "doc" or "audio".
                        imagesEncodedDoc.clear();
                        if (cilck_set.equals("doc")) {
                            for (int j = 0; j < this.docPaths.size(); j++) {
                                imagesEncodedDoc.add(new FileBean(getFile(this.docPaths.get(j)), true, "d", this.docPaths.get(j),"sapra"));
                            }
                            epost = "d";
                            lnrGallary.setVisibility(View.GONE);
                            lnrDocument.setVisibility(View.VISIBLE);
                        }
                    if (cilck_set.equals("audio")) {
                        for (int j = 0; j < this.docPaths.size(); j++) {
                            imagesEncodedDoc.add(new FileBean(getFile(this.docPaths.get(j)), true, "a", this.docPaths.get(j),"sapra"));
                        }
                        epost = "a";
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.GONE);
                    }

                }

                if(rvData.getVisibility() == View.VISIBLE){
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
     * Returns the text after the last "/", so "/storage/docs/report.pdf" gives "report.pdf", and a
     * path with no slash is returned whole.
     */
    private String getFile(String path){
        String arr[] = path.split("/");
        return arr[arr.length - 1];
    }

    /**
     * Photo twin of addDocToView. Edit mode keeps the server entries and takes the new selection,
     * and add mode merges without duplicates. Both end with the document button hidden and epost
     * set to "i".
     */
    private void addPhotoToView(ArrayList<String> photoPaths) {
        if (photoPaths != null) {
            try {
                if(tAction.equals("edit")){
                    this.photoPaths.clear();
                    // Same leading "hits" scan as addDocToView, stopping at the first local entry.
                    ArrayList<FileBean> hitFiles = new ArrayList();
                    for(int i=0;i< imagesEncodedDoc.size();i++){
                        if(imagesEncodedDoc.get(i).getHits().equals("hits")){
                            hitFiles.add(imagesEncodedDoc.get(i));
                        }
                        else if(imagesEncodedDoc.get(i).getHits().equals("sapra")){
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(hitFiles);
                    for (int i = 0; i < photoPaths.size(); i++){
                        this.photoPaths.add(photoPaths.get(i));
                        imagesEncodedDoc.add(new FileBean(getFile(photoPaths.get(i)), true, "i", photoPaths.get(i),"sapra"));
                    }
                }
                else {
                    // Duplicates are skipped by exact path string, so the same file reached
                    // through two different paths is added twice.
                    for (int i = 0; i < photoPaths.size(); i++) {
                        if (!this.photoPaths.contains(photoPaths.get(i))) {
                            this.photoPaths.add(photoPaths.get(i));
                        }
                    }
                    imagesEncodedDoc.clear();

                    for (int i = 0; i < this.photoPaths.size(); i++) {
                        imagesEncodedDoc.add(new FileBean(getFile(this.photoPaths.get(i)), true, "i", this.photoPaths.get(i),"sapra"));
                    }

                }
                if(rvData.getVisibility() == View.VISIBLE){
                    noticeListAdaptersDco.notifyDataSetChanged();
                } else {
                    updateDocData();
                }
                // Once photos are attached, documents can no longer be attached, so a notice holds
                // one kind of attachment.
                lnrDocument.setVisibility(View.GONE);
                epost = "i";
            } catch (Exception e) {
                Toast.makeText(activity, "Can not get file path", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads a file, compressing it first if needed, and returns its bytes as one unbroken Base64
     * string. A missing file yields an empty string, so the caller still appends a comma and the
     * Base64 entries stay aligned with the file names.
     */
    private String base64Conversion(String path) {
        // Compression applies only while epost is "i" and the size, in whole KB, is over 250.
        // 256,999 bytes gives 250 and is sent as is, while 257,024 bytes gives 251 and is
        // compressed. Documents are never compressed.
        File file = new File(path);
        // images above 250 KB are compressed before upload
        if (epost.equals("i") && file.length() / 1024 > 250) {
            CompressImage compressImage = new CompressImage(activity);
            file = new File(compressImage.compressImage(path));
        }
        try {
            InputStream inputStream = new FileInputStream(file.getAbsolutePath());
            // Each read fills up to 9,500,000 bytes of the buffer, and the loop copies chunks
            // until read returns -1, so larger files still arrive whole.
            byte[] buffer = new byte[9500000];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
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
            // Base64.DEFAULT wraps its output with line breaks, so the next steps remove them
            // before the value goes into a SOAP parameter.
            String encoded = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            return encoded.replace("\n", "").replace(" ", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a 3-column grid over imagesEncodedDoc and makes it visible. After this, the pick
     * handlers only notify the adapter instead of calling this again.
     */
    private void updateDocData() {
        lnrManager = new GridLayoutManager(activity, 3);
        rvData.setLayoutManager(lnrManager);
        rvData.setHasFixedSize(true);
        rvData.setVisibility(View.VISIBLE);
        // The adapter is given the list itself, so later adds and clears show up after
        // notifyDataSetChanged. confirmUpdate reads the files back through ImageListDoc().
        noticeListAdaptersDco = new NoticeListAdapter(activity,imagesEncodedDoc);
        rvData.setAdapter(noticeListAdaptersDco);
    }

    /**
     * Loads the notice named by its single argument and its stored files, fills the audience ids
     * and the attachment list, and then calls editData.
     */
    private class loadEditPost extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A GIF loader sits on top of the form until onPostExecute hides it.
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);
        }

        @Override
        protected String doInBackground(String... args) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.selectNotice);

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

            Element username1 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            username1.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, username1);

            // The one request parameter is the notice id passed to execute.
            request.addProperty("notice_id", args[0]);

            Log.e("notice", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + ""
                        + Webservice.selectNotice, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", "" + e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", "" + e.toString());
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                response = null;
            } catch (Exception e1) {
                e1.printStackTrace();
                response = null;
            }
            String str = null;
            if (response != null) {
                str = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str;
        }

        /**
         * The reply carries "result" with the notice fields and "result2" with its files, both
         * read through Gson. A null reply, "[]", or Success other than "1" only hides the loader.
         */
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                Log.e("load", "--" + result);
                try {
                    JSONObject jobj = new JSONObject(result);
                    String Success = jobj.getString("Success");
                    if (Success.equals("1")) {
                        JSONArray jArr = jobj.getJSONArray("result");
                        JSONArray jsonArray = jobj.getJSONArray("result2");
                        Gson gson = new Gson();
                        SDPBean sdp_bean = new SDPBean();
                        FileBean fileBean = new FileBean();
                        StreamBean studentBean= new StreamBean();
                        String fileType = null;
                        // If "result" holds more than one object, the last one's values win.
                        // fileType starts as "t" so that a notice without files keeps both attach
                        // buttons hidden.
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject obj = jArr.getJSONObject(i);
                            sdp_bean = gson.fromJson(obj.toString(),SDPBean.class);
                            post_id = sdp_bean.getNotice_id();
                            title = sdp_bean.getTitle();
                            description = sdp_bean.getDesc();

                            course_id = sdp_bean.getCourse_id();
                            batch_id = sdp_bean.getBatch_id();
                            dept_id = sdp_bean.getDept_id();
                            std_id = sdp_bean.getStd_id();
                            fileType = "t";
                        }

                        // Each file's type comes from the extension of the last segment of its
                        // original name.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FileBean bean = gson.fromJson(jsonArray.get(i).toString(), FileBean.class);
                            String name = bean.getOrignal_file_name();
                            String[] parts = name.split("/");
                            String filename = parts[parts.length - 1];
                            // Only all-lowercase or all-uppercase extensions match, so "photo.Jpg"
                            // is neither an image nor a document and is classed "t".
                            if (filename.endsWith(".JPG") || filename.endsWith(".jpg") ||  filename.endsWith(".png") ||  filename.endsWith(".PNG") ||
                                    filename.endsWith(".jpeg") || filename.endsWith(".JPEG") || filename.endsWith(".GIF") || filename.endsWith(".gif")) {

                                fileType = "i";
                            }
                            else if(filename.endsWith(".pdf") || filename.endsWith(".PDF") ||  filename.endsWith(".xlsx")||  filename.endsWith(".XLSX") ||
                                    filename.endsWith(".xls") || filename.endsWith(".XLS") || filename.endsWith(".PPTX")|| filename.endsWith(".pptx")||
                                    filename.endsWith(".PPT")|| filename.endsWith(".ppt") || filename.endsWith(".DOCX")||
                                    filename.endsWith(".docx")|| filename.endsWith(".DOC")|| filename.endsWith(".doc")||
                                    filename.endsWith(".TXT")|| filename.endsWith(".txt")){
                                fileType = "d";
                            }else {
                                fileType = "t";
                            }
                            // Files classed "t" are skipped. They never reach the list, so they
                            // cannot be replaced or re-sent.
                            if(fileType.equals("d")){
                                epost = "d";
                                FileBean objks = gson.fromJson(jsonArray.get(i).toString(), FileBean.class);
                                imagesEncodedDoc.add(new FileBean(objks.getFile_id(), objks.getOrignal_file_name(),objks.getFile_name(), "hits",fileType));
                                // updateDocData runs once per accepted file, and each call swaps
                                // in a new adapter over the same list.
                                updateDocData();
                            }
                            else if(fileType.equals("i")){
                                epost = "i";
                                FileBean objks = gson.fromJson(jsonArray.get(i).toString(), FileBean.class);
                                imagesEncodedDoc.add(new FileBean(objks.getFile_id(), objks.getOrignal_file_name(),objks.getFile_name(),"hits",fileType));
                                updateDocData();
                            }

                        }
                        // editData receives the type of the last file checked, so for files
                        // [a.pdf, b.png] it gets "i" and shows only the gallery button.
                        editData(post_id,title,description,fileType,course_id,batch_id,dept_id,batch_id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Sends the edited notice with any new files. The base64 and file_name_list values are the
     * comma-joined lists from confirmUpdate, or empty strings when nothing new is attached.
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
        protected String doInBackground(String... args) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE,Webservice.updateNotice);

            {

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

                Element username1 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
                username1.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
                header[0].addChild(Node.ELEMENT, username1);

                // Parameters are taken by position from execute(): post id, title, description,
                // course, batch, Base64 list, file names, department, student.
                request.addProperty("notice_id",args[0]);
                request.addProperty("title", args[1]);
                request.addProperty("desc", args[2]);
                request.addProperty("dept_id",args[7]);
                request.addProperty("std_id",args[8]);
                request.addProperty("course_id", args[3]);
                request.addProperty("batch_id", args[4]);
                request.addProperty("base64", args[5]);
                request.addProperty("file_name_list", args[6]);
                // modify_by is the signed-in employee id from LoginPreference.
                request.addProperty("modify_by",loginPreference.getEmp_id());

                Log.e("update_notice", request.toString());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = header;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
                SoapPrimitive response = null;
                try {
                    androidHttpTransport.call(Webservice.NAMESPACE + ""
                            + Webservice.updateNotice, envelope);
                    androidHttpTransport.getServiceConnection().setRequestProperty(
                            "Connection", "close");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("IError", "" + e.toString());
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    Log.e("IXml", "" + e.toString());
                }
                try {
                    response = (SoapPrimitive) envelope.getResponse();
                } catch (SoapFault e) {
                    e.printStackTrace();
                    response = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    response = null;
                }
                String str = null;
                if (response != null) {
                    str = response.toString();
                }
                androidHttpTransport.reset();
                try {
                    androidHttpTransport.getServiceConnection().disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return str;
            }
        }

        /**
         * Success "1" sets RESULT_OK and closes the screen. Any other parsed reply shows a failure
         * toast and keeps the form open for another try.
         */
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            // The share button is enabled again before the reply is checked, so a failed or empty
            // reply leaves the form ready to resend.
            tvShare.setEnabled(true);
            if (result != null && !result.equals("[]")) {
                Log.e("noti_res", "--" + result);
                try {

                    JSONObject jobj = new JSONObject(result);
                    String Success = jobj.getString("Success");
                    if (Success.equals("1")) {

                        Toast.makeText(AddStudentNoticeActivity.this.activity, "Notice Updated", Toast.LENGTH_SHORT).show();
                        ((AddStudentNoticeActivity)activity).setResult(RESULT_OK);
                        ((AddStudentNoticeActivity)activity).finish();
                        tvShare.setEnabled(true);
                    }
                    else {
                        Toast.makeText(activity, "Notice Not Updated", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Creates a new notice. The parameters are the same as in EditinsertNotice but without
     * notice_id, and the employee id goes in create_by.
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
        protected String doInBackground(String... args) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.insertNotice);

            {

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

                Element username1 = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
                username1.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
                header[0].addChild(Node.ELEMENT, username1);

                // Argument order is title, description, course, batch, Base64 list, file names,
                // department, student.
                request.addProperty("title", args[0]);
                request.addProperty("desc", args[1]);
                request.addProperty("dept_id", args[6]);
                request.addProperty("course_id", args[2]);
                request.addProperty("batch_id", args[3]);
                request.addProperty("std_id", args[7]);
                request.addProperty("base64", args[4]);
                request.addProperty("file_name_list", args[5]);
                request.addProperty("create_by", loginPreference.getEmp_id());

                Log.e("insert_notice", request.toString());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.headerOut = header;
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
                SoapPrimitive response = null;
                try {
                    androidHttpTransport.call(Webservice.NAMESPACE + ""
                            + Webservice.insertNotice, envelope);
                    androidHttpTransport.getServiceConnection().setRequestProperty(
                            "Connection", "close");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("IError", "" + e.toString());
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    Log.e("IXml", "" + e.toString());
                }
                try {
                    response = (SoapPrimitive) envelope.getResponse();
                } catch (SoapFault e) {
                    e.printStackTrace();
                    response = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                    response = null;
                }
                String str = null;
                if (response != null) {
                    str = response.toString();
                }
                androidHttpTransport.reset();
                try {
                    androidHttpTransport.getServiceConnection().disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return str;
            }
        }

        /**
         * Same reply handling as EditinsertNotice: Success "1" finishes with RESULT_OK, anything
         * else shows a toast and the form stays.
         */
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            tvShare.setEnabled(true);
            if (result != null && !result.equals("[]")) {
                Log.e("notice", "--" + result);
                try {

                    JSONObject jobj = new JSONObject(result);
                    String Success = jobj.getString("Success");
                    if (Success.equals("1")) {
                        Toast.makeText(activity, "Notice saved", Toast.LENGTH_SHORT).show();
                        ((AddStudentNoticeActivity) activity).setResult(RESULT_OK);
                        ((AddStudentNoticeActivity) activity).finish();
                        tvShare.setEnabled(true);
                    } else {
                        Toast.makeText(activity, "Notice not saved", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Applies a pick from the filter panel. The hits tag names the level picked ("d", "c", "b" or
     * "s"). Choosing a level clears every level below it, so the ids always form a consistent
     * chain from department down.
     */
    public void setInstitute(String batchName, String batchId, String hits,String unused) {
        // The panel closes with the same bottom-pivot shrink as onBackPressed before the labels
        // change.
        ScaleAnimation slide = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        slide.setDuration(300);
        lnrInstitute.startAnimation(slide);
        lnrInstitute.setVisibility(View.GONE);

        tvReset.setVisibility(View.VISIBLE);
        if(hits.equalsIgnoreCase("d")) {
            tvDepartment.setText(batchName);
            // The department reset clears course, batch and student.
            dept_id = batchId;

            tvCourse.setText(getResources().getString(R.string.course));
            tvBatch.setText(getResources().getString(R.string.batch));
            tvStudent.setText(getResources().getString(R.string.student));
            course_id="0";
            batch_id="0";
            std_id="0";
        } else if(hits.equalsIgnoreCase("c")) {
            // A new course clears the batch and student, since those belonged to the previous
            // course.
            tvCourse.setText(batchName);
            course_id = batchId;

            tvBatch.setText(getResources().getString(R.string.batch));
            batch_id="0";
            tvStudent.setText(getResources().getString(R.string.student));
            std_id="0";
        } else  if(hits.equalsIgnoreCase("b")) {
            // A new batch clears the student and fetches that batch's students.
            tvBatch.setText(batchName);
            batch_id = batchId;
            tvStudent.setText(getResources().getString(R.string.student));
            std_id="0";
            // executeOnExecutor runs the student fetch on the thread pool, so it does not wait
            // behind tasks queued through execute().
            new loadStudent().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if(hits.equalsIgnoreCase("s")) {
            // The student is the lowest level, so nothing below it is cleared.
            tvStudent.setText(batchName);
            std_id = batchId;
        }
    }

    /**
     * Looks up the filter-panel views and the audience rows. setListeners attaches handlers to
     * these, so this must run first.
     */
    private void initView() {
        lnrDepartment = findViewById(R.id.lnrDepartment);
        tvDepartment = findViewById(R.id.tvDepartment);
        lnrCourse = findViewById(R.id.lnrCourse);
        tvCourse = findViewById(R.id.tvCourse);
        lnrBatch = findViewById(R.id.lnrBatch);
        tvBatch = findViewById(R.id.tvBatch);
        lnrYoutube = findViewById(R.id.lnrYoutube);
        lnrInstitute = findViewById(R.id.lnrInstitute);
        tvFilterTitle = findViewById(R.id.tvFilterTitle);
        etFilterSearch = findViewById(R.id.etFilterSearch);
        ivClearFilter = findViewById(R.id.ivClearFilter);
        tvReset = findViewById(R.id.tvReset);

        lnrStream = findViewById(R.id.lnrStream);
        lnrStudent = findViewById(R.id.lnrStudent);
        tvStudent = findViewById(R.id.tvStudent);
    }
}
