/*
 * Runs one conversation screen between the logged-in user and one counterpart in a room, backed by
 * a SOAP service whose JSON replies carry a Success flag and a result array. History loads through
 * displayMsg when the screen is created, and older pages load through displayPrevoiusMsg on
 * pull-to-refresh; both fill the shared chatList that the adapter shows. Outgoing text, camera
 * shots, gallery photos, documents, audio files, recorded voice notes and picked contacts are read
 * from disk, base64-encoded and posted by sendMsg, and the server's reply is appended to the same
 * list. Live messages and selection-count changes arrive as broadcasts, whose receivers exist only
 * between onResume and onPause. Selected messages can be deleted through deleteMsg or forwarded to
 * ChatTabActivity as comma-joined extras, and any share_* extras on this screen's own launch
 * intent are sent when it starts.
 */
package in.ixdatix.NestAcademy.Feedback.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import droidninja.filepicker.FilePickerBuilder;

import in.ixdatix.NestAcademy.Feedback.adapter.ChatDisplayAdapter;
import in.ixdatix.NestAcademy.Feedback.bean.ChatBean;
import in.ixdatix.NestAcademy.Feedback.bean.FileBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.accessdata.PickFilesActivity;
import in.ixdatix.action.CompressImage;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Constant;
import in.ixdatix.action.InternetDialog;
import in.ixdatix.action.L;
import in.ixdatix.action.Webservice;
import in.ixdatix.firebase.MyFirebaseMessagingServiceNew1;
import in.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
import org.xmlpull.v1.XmlPullParserException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Mutable activity fields are changed only on the main thread, from listeners, broadcast receivers
 * and the onPreExecute and onPostExecute halves of the AsyncTasks. The doInBackground bodies only
 * read their params, the intent extras and the login preference.
 */
public class DisplayFeedbackActivity extends AppCompatActivity {


    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. SELECT_DOC
     * and PICK_FILE share one branch there. The file picker library's results are matched by the
     * literal codes 233 and 234 rather than by a constant declared here.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int SELECT_CONTACT = 1;
    private static final int SELECT_FILE = 2;
    private static final int SELECT_DOC = 3;
    private static final int SELECT_AUDIO = 4;
    private static final int SELECT_MAP = 55;
    private static final int RQS_PICK_CONTACT = 111;
    private static final String TAG = "DisplayFeedbackActivity";

    /**
     * There are two sets of references to the same attachment buttons. The camelCase ones are
     * bound in initView and the underscore ones in initComponents. Only the underscore set gets
     * click listeners in setListener.
     */
    private ImageButton galleryImgBtn;
    private ImageButton photoImgBtn;
    private ImageButton ContactImgBtn;
    private ImageButton documentImgBtn;
    private ImageButton AudiooImgBtn;
    private ImageButton Contact_img_btn;
    private ImageButton document_btn;
    private ImageButton Audioo_img_btn;
    private ImageButton gallery_btn;
    private ImageButton photo_btn;
    private LinearLayout lnrMsgSendLayout;
    private CardView revealItems;

    public static int page = 0;

    private EditText etSearch;
    private ImageView ivClear;
    private ImageView ivSearch;
    private ImageView ivlogout;
    private ImageView ivCall;
    private ImageView ivCloseL;
    private TextView tvClear;
    private TextView tvSearch;
    private TextView tvShareL;
    private LinearLayout lnrCloseChat;

    public Animation animationFadeIn;

    /**
     * Reveal geometry is taken once in initVariables from reveal_items' bounds. radius and
     * endradius hold the larger side, hypotenuse holds the diagonal, and cx and cy hold the
     * centre.
     */
    int radius;
    int cx;
    int cy;
    int startradius;
    int endradius;
    int hypotenuse;

    /**
     * Holds the attachment kind chosen by the last tapped button: i for gallery, d for documents,
     * a for voice. base64Conversion reads it to decide whether to shrink large images, so it must
     * be set before a picker opens.
     */
    private String epost = "";

    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    /**
     * Hold the bodies of the selected messages, grouped by type and joined with commas or
     * newlines. The share button builds them and passes them to ChatTabActivity as extras.
     */
    String strSharemsg = "";
    String strMsgType = "";
    String strShareImage = "";
    String strShareDoc = "";
    String strShareVoice = "";
    String strShareContact = "";


    /**
     * Request codes for the EasyPermissions storage prompts shown before the photo picker and the
     * document picker.
     */
    public static final int RC_PHOTO_PICKER_PERM = 123;
    public static final int RC_FILE_PICKER_PERM = 321;

    /**
     * Holds the profile image URL from the to_profile extra, which is shown in the toolbar; it is
     * not an attachment.
     */
    private String share_image;
    private String to_id;
    private String from_id = "";
    /**
     * Paging cursor sent as chat_id to CHAT_DISPLAY. It is 0 for the first load, then the id of
     * the oldest loaded message on each pull-to-refresh.
     */
    private String chat_id = "0";
    private Toolbar toolbar;
    private TextView tvToolbarTitle;
    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivImage;
    private ImageView ivshare;
    private ImageView ivdelete;
    private ProgressBar progress;
    private EditText etMsg;
    private CardView reveal_items;
    private RecyclerView rvData;
    private ImageView ivRefresh;
    private ImageView ivSend;
    private ImageView ivAttach;
    private String mobile_no;

    private SwipeRefreshLayout spRefresh;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private LinearLayoutManager mLayoutManager;
    private ChatDisplayAdapter adapter;
    private ArrayList<ChatBean> chatList;
    private Activity activity;
    private String to_name;
    private String head_name = "";
    private Dialog dialog;
    /**
     * Set to 1 when recording starts in the voice dialog. Only the dialog's back button sets it
     * back to 0, and that button reads it to decide whether a recorder must be stopped.
     */
    private int flag;
    private LinearLayout lrOpen;
    private boolean hidden = true;
    /**
     * Accumulated payload for multi-file sends. base64Conversion prepends each encoded file plus a
     * comma, and callers prepend the file name to imageName in the same loop, so both lists run in
     * the same order. For example, encoding A then B gives imageName B,A, and base64Img holds B's
     * data then A's, each followed by a comma.
     */
    private String base64Img = "";
    /**
     * Holds the FileBeans of the current picker selection. onPickPhoto and onPickDoc copy their
     * paths back as preselected files, and a successful send clears the list.
     */
    private ArrayList<FileBean> imagesEncodedDoc;
    private String imageName = "";

    /**
     * Scratch encoding buffers for content forwarded through the share_* launch extras: base64Img1
     * for images, base64Img2 for documents and voice files. The success path of sendMsg resets
     * them.
     */
    private String base64Img1 = "";
    private TextView tvAudiotime;

    private MediaRecorder mRecorder = null;
    private String base64Img2 = "";

    /**
     * Handler on the main thread, created with the activity, that drives the recording timer
     * through mTickExecutor.
     */
    private Handler mHandler = new Handler();
    /**
     * Static foreground flag, set true in onResume and false in onPause through the static
     * helpers. Anything can read it through isActivityVisible.
     */
    private static boolean activityVisible;
    private LinearLayout lnrPhoto;

    private int PICK_IMAGES = 1234;
    /**
     * PICK_FILE is the request code for PickFilesActivity on Android 11 and later.
     * MAX_ATTACHMENT_COUNT caps both library pickers at 5 files.
     */
    private int PICK_FILE = 7;
    private int vlCount = 0;
    private int MAX_ATTACHMENT_COUNT = 5;
    /**
     * Paths already chosen in the library pickers. They are passed back as preselected files and
     * merged with new choices without duplicates.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> docPaths = new ArrayList<>();
    ImageView ivVoiceRecord;
    ImageView ivVoiceRecord1;
    /**
     * Records which library picker was opened last, doc or image. addDocToView rebuilds its
     * FileBeans only when this reads doc.
     */
    private String cilck_set = "";
    /**
     * Comma-joined paths of the vCard files written by createVCF. sendMsg resets it before each
     * request.
     */
    private String path = "";
    private boolean setRefresh = false;
    private boolean isLoading;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    /**
     * Asks the adapter, through checkAudioPlaying, to handle audio before teardown. The adapter is
     * created by updateData during onCreate, so it is set by the time this runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        adapter.checkAudioPlaying();
        try {
            System.gc();
        } catch (Exception e) {
        }

    }

    /**
     * Registers fresh receivers on each resume, paired with the unregister calls in onPause, so
     * broadcasts are handled only while the screen is in front. from_id and to_id are reread so
     * the conversation filter below compares against the current login and intent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.activityResumed();
        MyFirebaseMessagingServiceNew1.page = 1;
        from_id = loginPreference.getEmp_id();
        to_id = getIntent().getStringExtra("to_id");

        intentFilter = new IntentFilter("com.ixdatix.NestAcademy.DISPLAY_MESSAGE");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.ixdatix.NestAcademy.DISPLAY_MESSAGE")) {
                    ChatBean itemBean = new ChatBean();
                    itemBean.setChat_id(intent.getStringExtra("chat_id"));
                    itemBean.setRoom_id(intent.getStringExtra("room_id"));
                    itemBean.setFrom_id(intent.getStringExtra("from_id"));
                    itemBean.setTo_id(intent.getStringExtra("to_id"));
                    itemBean.setDate(intent.getStringExtra("date"));
                    itemBean.setTime(intent.getStringExtra("time"));
                    itemBean.setMsg(intent.getStringExtra("msg"));
                    itemBean.setMsg_type(intent.getStringExtra("msg_type"));
                    itemBean.setDoc(intent.getStringExtra("doc"));
                    L.e("brodcast_to_id" + intent.getStringExtra("to_id"));
                    // Keeps a broadcast message only if it travels between the two parties of this
                    // screen, in either direction. Messages for other conversations are dropped
                    // without touching the list.
                    if ((itemBean.getFrom_id().equals(from_id) && itemBean.getTo_id().equals(to_id))
                            || (itemBean.getFrom_id().equals(to_id) && itemBean.getTo_id().equals(from_id))) {

                        chatList.add(itemBean);
                        // A size of 1 means the list was empty before this message, so the adapter
                        // is rebuilt through updateData and no tone plays. When earlier messages
                        // are present, the tone plays and the existing adapter is notified.
                        if (chatList.size() > 1) {

                            // Each incoming message gets its own MediaPlayer, which releases
                            // itself when the tone finishes.
                            MediaPlayer mp = MediaPlayer.create(activity, R.raw.wtsp_tone);
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.release();
                                }
                            });
                            mp.start();

                            adapter.notifyDataSetChanged();
                            // Scrolls to one row past the last visible row, which brings the
                            // appended message into view when the user was at the bottom.
                            int pos = mLayoutManager.findLastVisibleItemPosition();
                            L.e("pos" + pos + "1");
                            rvData.smoothScrollToPosition(pos + 1);
                        } else {
                            updateData();
                        }
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

        // The second receiver reacts to SELECT_REFRESH. It shows the static selected count
        // together with the share and delete icons, or the counterpart's name when nothing is
        // selected.
        intentFilter2 = new IntentFilter(SELECT_REFRESH);
        broadcastReceiver2 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(SELECT_REFRESH)) {
                    if (selected != 0) {
                        tvToolbarTitle.setText(selected + " selected");
                        ivshare.setVisibility(View.VISIBLE);
                        ivdelete.setVisibility(View.VISIBLE);
                    } else {
                        tvToolbarTitle.setText(to_name);
                        ivshare.setVisibility(View.GONE);
                        ivdelete.setVisibility(View.GONE);
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver2, intentFilter2);
    }

    /**
     * SELECT_REFRESH is built in onCreate from the package name plus .SELECT_REFRESH; this must
     * happen before onResume uses it as a filter action. selected is static, so every instance of
     * this screen shares one count.
     */
    private IntentFilter intentFilter2;
    private BroadcastReceiver broadcastReceiver2;
    public static int selected;
    public static String SELECT_REFRESH;

    /**
     * Unregisters both receivers registered in onResume. Since onResume creates new ones, each
     * resume and pause pair leaves no receiver registered once paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.activityPaused();
        adapter.checkAudioPlaying();
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiver2);
    }

    @Override
    public void onBackPressed() {
        NavUtils.getParentActivityIntent(activity);
        super.onBackPressed();
    }

    /**
     * The order matters. initView and initComponents bind the views that initVariables writes to
     * and sends from, and setListener needs lnrCloseChat, lnrDocument and lnrMsgSendLayout from
     * initView. SELECT_REFRESH is set here so it exists before onResume registers its receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_feedback);

        activity = DisplayFeedbackActivity.this;
        detector = new ConnectionDetector(this);
        loginPreference = new LoginPreference(activity);
        SELECT_REFRESH = getApplicationContext().getPackageName() + ".SELECT_REFRESH";

        initView();
        initComponents();
        initVariables();
        setListener();
    }

    /**
     * Binds the composer, the attachment panel and the list views, and gives rvData a linear
     * layout. The adapter field is still unassigned when it is attached here; updateData in
     * initVariables installs the real adapter over chatList.
     */
    private void initComponents() {

        tvToolbarTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.ivImage);
        tvToolbarTitle.setText(getIntent().getStringExtra("to_name"));

        ivBack = findViewById(R.id.ivBack);
        ivshare = findViewById(R.id.ivshare);
        ivdelete = findViewById(R.id.ivdelete);
        progress = findViewById(R.id.progress);
        etMsg = findViewById(R.id.etMsg);
        reveal_items = findViewById(R.id.reveal_items);
        reveal_items.setVisibility(View.GONE);
        gallery_btn = findViewById(R.id.gallery_img_btn);

        Contact_img_btn = findViewById(R.id.Contact_img_btn);
        photo_btn = findViewById(R.id.photo_img_btn);
        document_btn = findViewById(R.id.document_img_btn);
        Audioo_img_btn = findViewById(R.id.Audioo_img_btn);
        rvData = findViewById(R.id.rvData);
        ivSend = findViewById(R.id.ivSend);
        ivAttach = findViewById(R.id.ivAttach);
        spRefresh = findViewById(R.id.spRefresh);
        ivVoiceRecord = findViewById(R.id.ivVoiceRecord);
        ivVoiceRecord1 = findViewById(R.id.ivVoiceRecord1);
        tvAudiotime = findViewById(R.id.tvAudiotime);

        mLayoutManager = new LinearLayoutManager(activity);
        rvData.setLayoutManager(mLayoutManager);
        rvData.setItemAnimator(new DefaultItemAnimator());
        rvData.setAdapter(adapter);

    }

    /**
     * Rebuilds strDeleteChat from scratch as the chat ids of every selected item, each followed by
     * a comma; for example, selected ids 12 and 15 give 12,15,. The chat_id argument is only
     * logged.
     */
    public void setChatIdForDelete(String chat_id, List<ChatBean> dataList) {

        Log.e("chat_id", chat_id);
        strDeleteChat = "";
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelected()) {
                strDeleteChat = strDeleteChat + dataList.get(i).getChat_id() + ",";
            }
        }
        Log.e("chat_id_delete", strDeleteChat);
    }

    /**
     * Prepares the lists and the profile image and shows an empty list. It then starts the first
     * history load, sends any image, document or voice paths passed in share_* extras, and
     * prefills the share_msg text.
     */
    private void initVariables() {
        selected = 0;
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        chatList = new ArrayList<>();
        photoPaths = new ArrayList<>();
        imagesEncodedDoc = new ArrayList<>();
        docPaths = new ArrayList<>();

        animationFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);

        radius = Math.max(reveal_items.getWidth(), reveal_items.getHeight());
        cx = (reveal_items.getLeft() + reveal_items.getRight()) / 2;
        cy = (reveal_items.getTop() + reveal_items.getBottom()) / 2;
        startradius = 0;
        endradius = Math.max(reveal_items.getWidth(), reveal_items.getHeight());
        hypotenuse = (int) Math.hypot(reveal_items.getWidth(), reveal_items.getHeight());


        from_id = loginPreference.getEmp_id();
        to_id = getIntent().getStringExtra("to_id");
        to_name = getIntent().getStringExtra("to_name");
        share_image = getIntent().getStringExtra("to_profile");
        mobile_no = getIntent().getStringExtra("mobile_no");

        // Loads the counterpart's picture only for a non-empty URL. A missing to_profile extra
        // makes share_image null; the resulting exception is swallowed and the view is left as
        // laid out.
        try {
            if (!share_image.equalsIgnoreCase("")) {
                Picasso.with(activity)
                        .load(share_image)
                        .error(R.drawable.ic_common)
                        .placeholder(R.drawable.ic_common)
                        .fade(100)
                        .into(ivImage);
            }
        } catch (Exception e) {
        }

        tvToolbarTitle.setText(to_name);
        tvSubject.setText(getIntent().getStringExtra("sub_name"));

        // The adapter is bound to the still-empty chatList before displayMsg runs, so that task
        // only has to append and notify.
        updateData();
        rvData.smoothScrollToPosition(chatList.size());
        // Offline, the history request is skipped and no dialog is shown. chat_id is still 0 here,
        // which asks for the latest page.
        if (detector.isConnectingToInternet()) {
            new displayMsg().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    from_id, getIntent().getStringExtra("room_id"), chat_id);
        }
        getIntent().hasExtra("share_image");
        // share_image holds comma-separated image entries, and only each entry's file name is
        // kept. An image is sent only if a file of that name exists in the app's Media/Images
        // folder on external storage, and each match goes out as its own type i request.
        if (getIntent().hasExtra("share_image")) {
            String strpassmsg = getIntent().getStringExtra("share_image");

            if (!strpassmsg.equalsIgnoreCase("")) {
                Log.e("strpassmsg = ", strpassmsg);
                String[] item = strpassmsg.split(",");
                for (int k = 0; k < item.length; k++) {
                    String pSplitimg = item[k];
                    Log.e("pSplitimg= ", pSplitimg);
                    File f = new File(pSplitimg);
                    String AbsolutePath = f.getAbsolutePath();
                    String[] s_imgname = AbsolutePath.split("/");
                    String imgname = s_imgname[s_imgname.length - 1];

                    // The entry is parsed as a URI to drop any scheme or query; if parsing fails,
                    // the plain file path is used. Either way only the text after the last slash
                    // is compared, so an entry ending in /x/photo.jpg matches a stored photo.jpg.
                    URI uri = null;
                    try {
                        uri = new URI(pSplitimg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String path = uri != null ? uri.getPath() : f.getAbsolutePath();
                    String fileName = path.substring(path.lastIndexOf('/') + 1);

                    // Without mounted external storage, imgfile keeps whatever value it had, which
                    // is null on the first entry, and the check below then skips the scan.
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        imgfile = new File(Environment.getExternalStorageDirectory()
                                + File.separator + Webservice.FOLDER_NAME + "/Media/"
                                + "Images");

                        imgfile.mkdirs();


                    }
                    // Scans every file in the folder and compares names ignoring case. The array
                    // fields keep the listing from the last scanned entry.
                    if (imgfile != null && imgfile.isDirectory()) {
                        listFile = imgfile.listFiles();
                        FilePathStrings = new String[listFile.length];
                        FileNameStrings = new String[listFile.length];

                        for (int j = 0; j < listFile.length; j++) {
                            FilePathStrings[j] = listFile[j].getAbsolutePath();
                            FileNameStrings[j] = listFile[j].getName();
                            if (fileName.equalsIgnoreCase(FileNameStrings[j])) {
                                try {
                                    Log.e("SendFile== ", FilePathStrings[j]);
                                    InputStream inputStream = new FileInputStream(FilePathStrings[j]);
                                    byte[] buffer = new byte[8192];
                                    int bytesRead;
                                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                                    try {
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
                                    // Newlines and spaces are stripped after encoding so the
                                    // payload is one unbroken string. Unlike the camera path,
                                    // neither the name nor the payload gets a trailing comma here.
                                    base64Img1 = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = 8;
                                    base64Img1 = base64Img1.replace("\n", "");
                                    base64Img1 = base64Img1.replace(" ", "");
                                    Log.e("base64Img1 = ", base64Img1);

                                    // The image is sent only when online, with no dialog shown
                                    // when offline. Any text in the composer is sent along as msg.
                                    if (detector.isConnectingToInternet()) {
                                        new sendMsg("i").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                                from_id, to_id, etMsg.getText().toString(), "i", imgname, base64Img1);
                                    }

                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Each share_doc entry is sent in its own request, as the file's last path segment and its
        // base64 content, each with a trailing comma. getStringFile returns an empty string when
        // the file cannot be read, so an unreadable entry is still sent, with an empty payload.
        if (getIntent().hasExtra("share_doc")) {
            String strpassdoc = getIntent().getStringExtra("share_doc");

            Log.e("strpassdoc = ", strpassdoc);
            if (!strpassdoc.equalsIgnoreCase("")) {
                String[] item = strpassdoc.split(",");
                for (int k = 0; k < item.length; k++) {
                    String pSplitdoc = item[k];
                    Log.e("pSplitdoc" + k, "=   " + pSplitdoc);

                    File f = new File(pSplitdoc);
                    String fileNameWithPath = f.getPath();

                    String[] file = fileNameWithPath.split("/");
                    String Docname = file[file.length - 1];
                    Docname += ",";

                    base64Img2 = getStringFile(f);

                    base64Img2 = base64Img2.replace("\n", "");
                    base64Img2 = base64Img2.replace(" ", "");
                    base64Img2 += ",";

                    if (detector.isConnectingToInternet()) {
                        new sendMsg("d").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                from_id, to_id, etMsg.getText().toString(), "d", Docname, base64Img2);
                    } else {
                        InternetDialog iDialog = new InternetDialog(activity);
                        iDialog.internetConnection();
                    }
                }
            }
        }


        // share_voice follows the same per-entry pattern with type a. The comma is appended before
        // stripping, but stripping removes only newlines and spaces, so the result matches the
        // document path.
        if (getIntent().hasExtra("share_voice")) {
            String share_voice = getIntent().getStringExtra("share_voice");
            Log.e("share_voice = ", share_voice);
            if (!share_voice.equalsIgnoreCase("")) {
                String[] item = share_voice.split(",");
                for (int k = 0; k < item.length; k++) {
                    String pSplitdoc = item[k];
                    Log.e("pSplitdoc" + k, "=   " + pSplitdoc);

                    File f = new File(pSplitdoc);
                    String fileNameWithPath = f.getPath();

                    String[] file = fileNameWithPath.split("/");
                    String Voicename = file[file.length - 1];
                    Voicename += ",";

                    base64Img2 = getStringFile(f);
                    base64Img2 += ",";

                    base64Img2 = base64Img2.replace("\n", "");
                    base64Img2 = base64Img2.replace(" ", "");

                    if (detector.isConnectingToInternet()) {
                        new sendMsg("a").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                from_id, to_id, etMsg.getText().toString(), "a", Voicename, base64Img2);
                    } else {
                        InternetDialog iDialog = new InternetDialog(activity);
                        iDialog.internetConnection();
                    }
                }
            }
        }

        // Shared text is only placed in the composer. The TextWatcher then shows the send button
        // and the user sends the text.
        if (getIntent().hasExtra("share_msg")) {
            etMsg.setText(getIntent().getStringExtra("share_msg"));
        }
    }

    /**
     * Scratch state for the share_image scan: the Media/Images folder and the names and paths
     * found in it.
     */
    File imgfile;
    File[] listFile = null;
    String[] FilePathStrings;
    String[] FileNameStrings;


    /**
     * Ends a recording and hands its content to doneVoice for confirmation. MediaRecorder.stop
     * throws a RuntimeException when too little audio was captured; it is ignored so that release
     * still runs. The file is read fully into memory and base64-encoded. If reading fails, a toast
     * is shown and the method returns early, keeping the file. With isDelete false, the file is
     * deleted once encoded, since the dialog holds the data as a string.
     */
    protected void stopRecording(boolean isDelete) {
        try {
            mRecorder.stop();
        } catch (RuntimeException ignored) {
        }
        mRecorder.release();
        mRecorder = null;
        // Resetting mStartTime and removing the tick callback stops the timer. Without
        // removeCallbacks, mTickExecutor would keep reposting itself.
        mStartTime = 0;
        mHandler.removeCallbacks(mTickExecutor);

        String Voicename = "";
        String Voicebase64Img = "";

        // The name sent is the last path segment, which has the form RECORDING_<timestamp>.m4a
        // from getOutputFile.
        String[] subSttrSplit = mOutputFile.getAbsolutePath().split("/");
        Voicename = subSttrSplit[subSttrSplit.length - 1];
        try {
            new File(mOutputFile.getAbsolutePath()).length();
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            FileInputStream fis = new FileInputStream(new File(mOutputFile.getAbsolutePath()));
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            fis.close();
            Voicebase64Img = Base64.encodeToString(byteBuffer.toByteArray(), Base64.DEFAULT);
            Log.e("Voicebase64Img== ", Voicebase64Img);
            doneVoice(Voicebase64Img, Voicename);
        } catch (Exception e) {
            Log.e("Voice Recorder", "reading recording failed " + e.getMessage());
            Toast.makeText(activity, "Could not read the voice recording", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.e("VoicePath= ", Voicename);

        if (!isDelete) {
            if (mOutputFile != null) {
                mOutputFile.delete();
            }
        }
    }

    /**
     * Asks before sending a voice note, and the dialog cannot be dismissed without a choice. Yes
     * sends one type a message, with a comma appended to both name and payload to match the
     * comma-separated multi-file format; offline, Yes does nothing. No only shows a toast, and the
     * encoded data is discarded.
     */
    private void doneVoice(final String Voicebase64Img, final String VoicePath) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Confirm Message!");
        dialog.setMessage("Are you sure send voice message?");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (detector.isConnectingToInternet()) {

                            new sendMsg("a").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    from_id, to_id, etMsg.getText().toString(), "a", VoicePath + ",", Voicebase64Img + ",");
                        }

                    }
                });

        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface v, int id) {
                Toast.makeText(getApplicationContext(),
                        "You've changed your mind", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();

    }

    /**
     * Configures and starts a MediaRecorder that writes to a fresh file from getOutputFile. The
     * setters follow the order MediaRecorder requires: source, output format, encoder and its
     * options, output file, then prepare and start.
     */
    private void startRecording() {
        // 1) initialize mRecorder
        mRecorder = new MediaRecorder();
        // 2) set audio source as MIC
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 3) set output format for recorded file
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // 4) set encoder type: HE-AAC where available, AAC otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
            mRecorder.setAudioEncodingBitRate(48000);
        } else {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioEncodingBitRate(64000);
        }
        mRecorder.setAudioSamplingRate(16000);

        // 5) set output file path for recorded file
        mOutputFile = getOutputFile();
        // The Voice Recorder folder may not exist yet. Creating it before setOutputFile lets
        // prepare open the file.
        mOutputFile.getParentFile().mkdirs();
        mRecorder.setOutputFile(mOutputFile.getAbsolutePath());

        // 6) prepare mRecorder with initialized configurations
        try {
            mRecorder.prepare();
            mRecorder.start();
            // The start time is taken only after start succeeds, and the first tick is posted 100
            // ms later. If prepare throws IOException, neither happens: no timer runs, and
            // mRecorder stays allocated but unstarted.
            mStartTime = SystemClock.elapsedRealtime();

            mHandler.postDelayed(mTickExecutor, 100);
            Log.d("Voice Recorder", "started recording to " + mOutputFile.getAbsolutePath());
        } catch (IOException e) {
            Log.e("Voice Recorder", "prepare() failed " + e.getMessage());
        }
    }

    private File mOutputFile;

    /**
     * Builds a unique .m4a path in a Voice Recorder folder, under the public Documents directory
     * from API 30 on and under the external storage root before that. The timestamp reaches
     * milliseconds, and Locale.US keeps its digits ASCII whatever the device language.
     */
    private File getOutputFile() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmssSSS", Locale.US);
        if (Build.VERSION.SDK_INT >= 30) {
            return new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS).getAbsolutePath().toString()
                    + "/Voice Recorder/" + "RECORDING_"
                    + dateFormat.format(new Date()) + ".m4a");
        } else {
            return new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath().toString()
                    + "/Voice Recorder/" + "RECORDING_"
                    + dateFormat.format(new Date()) + ".m4a");
        }
    }

    /**
     * Zero when no recording is running. tick treats only a negative value as unset.
     */
    private long mStartTime = 0;

    /*
     * Updates the recording UI every 100 msec while a recording is running.
     */
    private Runnable mTickExecutor = new Runnable() {
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor, 100);
        }
    };

    /*
     * Called from mTickExecutor: shows the recording duration and samples the
     * current sound level.
     */
    private int[] amplitudes = new int[100];
    /**
     * amplitudes is a ring buffer of the last 100 getMaxAmplitude samples. itick is the next slot,
     * and it wraps from 99 back to 0.
     */
    private int itick = 0;
    /**
     * Timer label inside the recording dialog, bound in VoiceRecordingDialog. tick writes to it,
     * so ticks depend on that dialog having been built; this holds because recording starts only
     * from the dialog's start button.
     */
    TextView tvMin;

    /**
     * Formats elapsed time as minutes, seconds and tenths. For example, 75,300 ms gives timemin 1,
     * times 75 % 60 = 15 and timeten 753 % 10 = 3, shown as 01:15:03. Tenths are always below 10,
     * so they are always zero-padded to two digits.
     */
    private void tick() {
        long time = (mStartTime < 0) ? 0 : SystemClock
                .elapsedRealtime() - mStartTime;
        int timemin = (int) (time / 60000);
        int times = (int) (time / 1000) % 60;
        int timeten = (int) (time / 100) % 10;

        tvAudiotime.setGravity(Gravity.CENTER);
        tvAudiotime.setText((timemin < 10 ? "0" + timemin : timemin) + ":"
                + ((times < 10) ? "0" + times : times) + ":"
                + ((timeten < 10) ? "0" + timeten : timeten));
        tvMin.setText((timemin < 10 ? "0" + timemin : timemin) + ":"
                + ((times < 10) ? "0" + times : times) + ":"
                + ((timeten < 10) ? "0" + timeten : timeten));

        // getMaxAmplitude reports the peak since its previous call, so each slot holds the loudest
        // sample of one 100 ms tick.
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
     * Applies the visibility rules first. Close-chat shows for teacher logins only, and the
     * document shortcut only when Webservice.isDocument is set. An isMsgSend extra of false hides
     * both the composer and close-chat, whatever the login type. The method then wires every
     * button.
     */
    private void setListener() {
        if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
            lnrCloseChat.setVisibility(View.VISIBLE);
        } else {
            lnrCloseChat.setVisibility(View.GONE);
        }

        if (Webservice.isDocument) {
            lnrDocument.setVisibility(View.VISIBLE);
        } else {
            lnrDocument.setVisibility(View.GONE);
        }

        if (getIntent().hasExtra("isMsgSend") && getIntent().getStringExtra("isMsgSend").equalsIgnoreCase("false")) {
            lnrMsgSendLayout.setVisibility(View.GONE);
            lnrCloseChat.setVisibility(View.GONE);
        }

        lnrCloseChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the room named by the room_id extra. closeChat finishes the activity when
                // the server reports success.
                new closeChat().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        getIntent().getStringExtra("room_id"));
            }
        });

        ivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the selected ids into strDeleteChat right before sending, so the
                // request reflects the current selection.
                setChatIdForDelete("", chatList);
                Log.e("names= ", strDeleteChat);
                new deleteMsg().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        strDeleteChat);
            }
        });

        ivshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks all messages and groups the selected ones by msg_type into comma-joined
                // strings. Each body is prepended, so selecting X then Y gives Y,X,. Text-like
                // types are joined with newlines, and type v is left out. All five strings go to
                // ChatTabActivity, each empty when nothing of its type was chosen.
                strSharemsg = strShareImage = strShareDoc = strShareContact = strShareVoice = "";
                for (int i = 0; i < chatList.size(); i++) {

                    if (chatList.get(i).isSelected()) {
                        Log.e("SSiiii= ", i + "");

                        strMsgType = chatList.get(i).getMsg_type();

                        if (strMsgType.equalsIgnoreCase("i")) {
                            strShareImage = chatList.get(i).getMsg() + "," + strShareImage;
                        } else if (strMsgType.equalsIgnoreCase("d")) {
                            strShareDoc = chatList.get(i).getMsg() + "," + strShareDoc;
                        } else if (strMsgType.equalsIgnoreCase("d")) {
                            strShareContact = chatList.get(i).getMsg() + "," + strShareContact;
                        } else if (strMsgType.equalsIgnoreCase("a")) {
                            strShareVoice = chatList.get(i).getMsg() + "," + strShareVoice;
                        } else {
                            if (!strMsgType.equalsIgnoreCase("v")) {
                                strSharemsg = chatList.get(i).getMsg() + "\n" + strSharemsg;
                            }
                        }
                    }
                }
                startActivity(new Intent(activity, ChatTabActivity.class).putExtra("share_msg", strSharemsg)
                        .putExtra("share_image", strShareImage).putExtra("share_doc", strShareDoc)
                        .putExtra("share_voice", strShareVoice).putExtra("share_contact", strShareContact));
            }
        });

        ivVoiceRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the attachment kind as audio. The recording dialog opens only if
                // RECORD_AUDIO is already granted; otherwise only the permission request is made.
                epost = "a";
                checkAndRequestPermissions();


            }
        });

        ivVoiceRecord1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The in-composer stop button ends recording and restores the text field and the
                // mic icon. stopRecording also opens the send confirmation.
                stopRecording(false);


                tvAudiotime.setText("");
                etMsg.setVisibility(View.VISIBLE);
                tvAudiotime.setVisibility(View.GONE);
                ivVoiceRecord.setVisibility(View.VISIBLE);
                ivVoiceRecord1.setVisibility(View.GONE);

            }
        });

        Audioo_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (reveal_items.getVisibility() == View.VISIBLE) {
                    reveal_items.setVisibility(View.GONE);
                }
                // Picks an existing audio file through PickFilesActivity. The chosen path comes
                // back under file_path in the SELECT_AUDIO result.
                Intent intent = new Intent(getApplicationContext(), PickFilesActivity.class);
                intent.putExtra("chat", "chat");
                intent.putExtra("typeco", "0");
                startActivityForResult(intent, SELECT_AUDIO);
            }

        });

        Contact_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (reveal_items.getVisibility() == View.VISIBLE) {
                    reveal_items.setVisibility(View.GONE);
                }
                // Opens the system contact picker. The RQS_PICK_CONTACT branch turns the chosen
                // contact into a vCard and sends it.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, RQS_PICK_CONTACT);
            }
        });

        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Swaps the send button for the mic whenever the field is empty, so only one of
                // the two shows at a time.
                if (etMsg.getText().toString().equalsIgnoreCase("")) {
                    ivSend.setVisibility(View.GONE);
                    ivVoiceRecord.setVisibility(View.VISIBLE);
                } else {
                    ivSend.setVisibility(View.VISIBLE);
                    ivVoiceRecord.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is captured before the field is cleared, then sent as type t with an
                // empty file list and payload. Offline, the text is kept and a dialog is shown. An
                // empty field only shows a toast.
                String msg = etMsg.getText().toString();
                if (msg != null && msg.length() > 0) {
                    if (detector.isConnectingToInternet()) {
                        etMsg.setText("");
                        new sendMsg("t").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                from_id, to_id, msg, "t", "", "");

                    } else {
                        InternetDialog PiDialog = new InternetDialog(activity);
                        PiDialog.internetConnection();
                    }
                } else {
                    Toast.makeText(activity, "Please enter any one value", Toast.LENGTH_SHORT).show();
                }
            }
        });
        spRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Asks the server for messages older than the first loaded one. With an empty
                // list, the cursor falls back to 0.
                if (chatList.size() > 0) {
                    chat_id = chatList.get(0).getChat_id();
                } else {
                    chat_id = "0";
                }
                new displayPrevoiusMsg().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        from_id, getIntent().getStringExtra("room_id"), chat_id);
            }
        });
        ivAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the attachment panel. Each attachment button hides the panel again
                // before opening its picker.
                if (reveal_items.getVisibility() == View.VISIBLE) {
                    reveal_items.setVisibility(View.GONE);
                } else {
                    reveal_items.setVisibility(View.VISIBLE);
                }
            }
        });
        gallery_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (reveal_items.getVisibility() == View.VISIBLE) {
                    reveal_items.setVisibility(View.GONE);
                }

                // Gallery picks are marked i so that base64Conversion compresses images over 250
                // KB. The library picker opens at once if storage access is granted; otherwise
                // EasyPermissions asks first.
                epost = "i";

                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    onPickPhoto();
                } else {
                    EasyPermissions.requestPermissions(
                            DisplayFeedbackActivity.this,
                            getString(R.string.rationale_photo_picker),
                            RC_PHOTO_PICKER_PERM,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

            }
        });

        lnrGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shortcut icons reuse the panel buttons' handlers through performClick, so
                // both paths share one implementation.
                gallery_btn.performClick();
            }
        });
        lnrDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                document_btn.performClick();
            }
        });

        photo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reveal_items.getVisibility() == View.VISIBLE) {
                    reveal_items.setVisibility(View.GONE);
                }
                // No output URI is passed, so the camera returns only a thumbnail Bitmap in the
                // data extra. The CAMERA_REQUEST branch saves and sends it.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, CAMERA_REQUEST);

            }
        });
        document_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reveal_items.getVisibility() == View.VISIBLE) {
                    reveal_items.setVisibility(View.GONE);
                }
                epost = "d";
                // From Android 11, documents are picked through PickFilesActivity with PICK_FILE
                // and no storage permission check. Older versions use the library doc picker
                // behind a storage permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //chk android 11
                    Intent intent = new Intent(getApplicationContext(), PickFilesActivity.class);
                    intent.putExtra("typeco", "Hits");
                    startActivityForResult(intent, PICK_FILE);
                } else {

                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickDoc();
                    } else {
                        EasyPermissions.requestPermissions(
                                DisplayFeedbackActivity.this,
                                getString(R.string.rationale_doc_picker),
                                RC_FILE_PICKER_PERM,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        });
    }

    /**
     * Reopens the library doc picker with the current selection. When a previous selection exists,
     * docPaths is rebuilt from imagesEncodedDoc. If that holds exactly MAX_ATTACHMENT_COUNT paths,
     * a toast is shown instead of the picker. The chosen list is handled by addDocToView from
     * onActivityResult.
     */
    public void onPickDoc() {
        if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
            docPaths.clear();
            for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                docPaths.add(imagesEncodedDoc.get(i).getPath());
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

    /**
     * Follows the same flow for photos: preselection from imagesEncodedDoc, a limit of 5, and
     * cilck_set set to image. addPhotoToView handles the result.
     */
    public void onPickPhoto() {

        if (photoPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
            photoPaths.clear();
            for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                photoPaths.add(imagesEncodedDoc.get(i).getPath());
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

    /**
     * Merges newly picked paths into docPaths, skipping duplicates, then rebuilds imagesEncodedDoc
     * from the whole list when the doc picker was the last one opened. Every file is encoded into
     * base64Img and named in imageName in matching order, and all of them go out in one type d
     * request. Any exception ends in a toast, and nothing is sent.
     */
    private void addDocToView(ArrayList<String> filePaths) {

        if (filePaths != null) {
            try {
                for (int i = 0; i < filePaths.size(); i++) {
                    if (!docPaths.contains(filePaths.get(i))) {
                        docPaths.add(filePaths.get(i));
                    }
                }
                Log.e("doc_size", String.valueOf(docPaths.size()));
                imagesEncodedDoc.clear();
                if (cilck_set.equals("doc")) {
                    for (int i = 0; i < docPaths.size(); i++) {
                        imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "d", docPaths.get(i), "sapra"));
                    }
                }
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    base64Conversion(imagesEncodedDoc.get(i).getPath());
                    imageName = imagesEncodedDoc.get(i).getFilename() + "," + imageName;
                }
                Log.e("filebase64", base64Img);
                Log.e("file_fileimane", imageName);
                if (detector.isConnectingToInternet()) {
                    new sendMsg("d").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            from_id, to_id, etMsg.getText().toString(), "d", imageName, base64Img);
                } else {
                    InternetDialog iDialog = new InternetDialog(activity);
                    iDialog.internetConnection();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Could not send the document", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Photo counterpart of addDocToView. The whole merged photoPaths list is re-encoded and sent
     * as one type i request. Gallery taps set epost to i, so base64Conversion compresses the large
     * images.
     */
    private void addPhotoToView(ArrayList<String> filePaths) {

        if (filePaths != null) {
            try {
                for (int i = 0; i < filePaths.size(); i++) {
                    if (!photoPaths.contains(filePaths.get(i))) {
                        photoPaths.add(filePaths.get(i));
                    }
                }
                imagesEncodedDoc.clear();
                for (int i = 0; i < photoPaths.size(); i++) {
                    Log.e("uri====", photoPaths.get(i));

                    imagesEncodedDoc.add(new FileBean(getFile(photoPaths.get(i)), true, "i", photoPaths.get(i), "sapra"));

                }
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    base64Conversion(imagesEncodedDoc.get(i).getPath());
                    imageName = imagesEncodedDoc.get(i).getFilename() + "," + imageName;
                }

                Log.e("base64", base64Img);
                Log.e("fileimane", imageName);
                if (detector.isConnectingToInternet()) {
                    new sendMsg("i").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            from_id, to_id, etMsg.getText().toString(), "i", imageName, base64Img);
                } else {
                    InternetDialog iDialog = new InternetDialog(activity);
                    iDialog.internetConnection();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Could not send the photo", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera thumbnail is written as a JPEG at quality 90 into the folder that
        // Webservice.createFolders returns for type i, named by the current time in milliseconds.
        // It is then read back and encoded. The name and the payload each get one trailing comma,
        // matching the multi-file format.
        if (requestCode == CAMERA_REQUEST) {
            if (resultCode == RESULT_OK) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                File path = Webservice.createFolders(activity, "i");
                File destination = new File(path, System.currentTimeMillis() + ".jpg");
                FileOutputStream fo;
                try {
                    destination.createNewFile();
                    fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String str = destination.getAbsolutePath();
                String[] subSttr = str.split("/");
                imageName = subSttr[subSttr.length - 1];
                imageName += ",";

                try {
                    InputStream inputStream = new FileInputStream(destination.getAbsolutePath());
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    try {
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
                    base64Img = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    base64Img = base64Img.replace("\n", "");
                    base64Img = base64Img.replace(" ", "");
                    base64Img += ",";

                    if (detector.isConnectingToInternet()) {
                        new sendMsg("i").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                from_id, to_id, etMsg.getText().toString(), "i", imageName, base64Img);
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == SELECT_FILE) {
            // SELECT_FILE results carry comma-separated paths in file_path. Every file is encoded,
            // and all are sent in one request of type i. Without file_path, fileNames stays null,
            // the exception is swallowed, and nothing is sent.
            if (resultCode == RESULT_OK) {
                ArrayList<FileBean> fileBeans = new ArrayList<>();
                try {
                    String[] fileNames = null;
                    if (data.hasExtra("file_path")) {
                        String name = data.getStringExtra("file_path");
                        fileNames = name.split(",");
                    }
                    for (int i = 0; i < fileNames.length; i++) {
                        fileBeans.add(new FileBean(getFile(fileNames[i]), true, "d", fileNames[i]));
                    }
                    for (int i = 0; i < fileBeans.size(); i++) {
                        base64Conversion(fileBeans.get(i).getPath());
                        imageName = fileBeans.get(i).getFilename() + "," + imageName;
                    }
                    Log.e("base64", base64Img);
                    Log.e("fileimane", imageName);
                    if (detector.isConnectingToInternet()) {
                        new sendMsg("i").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                from_id, to_id, etMsg.getText().toString(), "i", imageName, base64Img);
                    } else {
                        InternetDialog iDialog = new InternetDialog(activity);
                        iDialog.internetConnection();
                    }
                } catch (Exception e) {
                }
            }

        } else if (requestCode == SELECT_AUDIO) {
            // Handles a single audio file. All commas are stripped from file_path and the rest is
            // used as one path. The name and the payload each get a trailing comma. Any failure,
            // including a missing extra, shows a toast.
            if (resultCode == RESULT_OK) {
                try {
                    File f = null;
                    if (data.hasExtra("file_path")) {
                        String name = data.getStringExtra("file_path");
                        f = new File(name.replace(",", ""));
                    }

                    String fileNameWithPath = f.getPath();

                    String[] file = fileNameWithPath.split("/");
                    String filename = file[file.length - 1];

                    imageName = filename;
                    imageName += ",";

                    base64Img = getStringFile(f);

                    base64Img += ",";
                    base64Img = base64Img.replace("\n", "");
                    base64Img = base64Img.replace(" ", "");

                    if (detector.isConnectingToInternet()) {
                        new sendMsg("a").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                from_id, to_id, etMsg.getText().toString(), "a", imageName, base64Img);

                    }

                } catch (Exception e) {
                    Toast.makeText(activity, "Can not get file path", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == SELECT_DOC || requestCode == PICK_FILE) {

            // Document results from PickFilesActivity, under either SELECT_DOC or PICK_FILE, are
            // encoded together and sent as one type d request.
            if (resultCode == RESULT_OK) {
                ArrayList<FileBean> fileBeans = new ArrayList<>();
                String[] fileNames = null;
                if (data.hasExtra("file_path")) {
                    String name = data.getStringExtra("file_path");
                    fileNames = name.split(",");

                }
                for (int i = 0; i < fileNames.length; i++) {
                    fileBeans.add(new FileBean(getFile(fileNames[i]), true, "d", fileNames[i]));
                }
                for (int i = 0; i < fileBeans.size(); i++) {
                    base64Conversion(fileBeans.get(i).getPath());
                    imageName = fileBeans.get(i).getFilename() + "," + imageName;
                }
                Log.e("filebase64", base64Img);
                Log.e("file_fileimane", imageName);
                if (detector.isConnectingToInternet()) {
                    new sendMsg("d").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            from_id, to_id, etMsg.getText().toString(), "d", imageName, base64Img);
                } else {
                    InternetDialog iDialog = new InternetDialog(activity);
                    iDialog.internetConnection();
                }
            }
        } else if (requestCode == RQS_PICK_CONTACT) {
            // Reads the chosen contact's row, then all of its phone rows. Separators are stripped
            // from each number, a number equal to the previous row is skipped, and a number
            // starting with +91 has it removed; for example, +91 (12) 345-678 becomes +9112345678
            // and then 12345678. mobile_no ends up holding the last distinct number, and name
            // holds the display name from the last phone row.
            if (resultCode == RESULT_OK) {
                mobile_no = "";
                Uri contactUri = data.getData();
                Cursor cursor = getContentResolver().query(
                        contactUri, null, null, null, null);
                cursor.moveToFirst();

                int column = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER);
                String hasNumber = cursor.getString(column);
                String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String name = "";

                if (hasNumber.equals("1")) {
                    Cursor numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    String prev = "0";
                    while (numbers.moveToNext()) {
                        String num = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                .replaceAll("[-() ]", "");
                        name = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        if (!num.equals(prev)) {
                            mobile_no = num.startsWith("+91") ? num.replace("+91", "") : num;
                            System.out.println("ContactFragment.readContact ==>" + name);
                        }
                        prev = num;
                        Log.e("number", num);
                    }
                    numbers.close();
                    // Newlines are removed from the name before it becomes part of the vCard file
                    // name and the FN line.
                    head_name = name.replaceAll("\\n", "");
                    Log.e("DisplayFeedbackActivity", "onActivityResult: " + mobile_no.toString() + head_name);
                    createVCF(head_name, mobile_no);
                } else {
                    Toast.makeText(getApplicationContext(), "This contact has no phone number", Toast.LENGTH_LONG).show();
                }
                cursor.close();
            }
        } else if (requestCode == 234) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<String> docPaths = data.getStringArrayListExtra("SELECTED_DOCS");
                    addDocToView(docPaths);
                }
            }
        } else if (requestCode == 233) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<String> photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    addPhotoToView(photoPaths);
                }
            }

        }
    }

    /**
     * Writes a vCard 3.0 file, with the CRLF line endings that format uses, into the contact
     * folder from Webservice.createFolders, then sends every path in path as one type c request.
     * Spaces in the name become underscores, and the file name gets the current time in
     * milliseconds. A newline-separated number yields one TEL line per part; the number from the
     * contact branch has no newline, so it gives one line.
     */
    private void createVCF(String name, String number) {
        name = name.replaceAll(" ", "_");
        String[] num = number.split("\n");

        File folder = Webservice.createFolders(activity, "c");
        try {
            String vcfPath = folder + "/" + name + "_" + Calendar.getInstance().getTimeInMillis() + ".vcf";
            FileWriter mFileWriter = new FileWriter(vcfPath);
            mFileWriter.write("BEGIN:VCARD\r\n");
            mFileWriter.write("VERSION:3.0\r\n");
            mFileWriter.write("FN:" + name + "\r\n");
            if (num.length > 1) {
                for (int i = 0; i < num.length; i++) {
                    mFileWriter.write("TEL;TYPE=MOBILE,VOICE:" + num[i] + "\r\n");
                }
            } else {
                mFileWriter.write("TEL;TYPE=MOBILE,VOICE:" + number + "\r\n");
            }
            mFileWriter.write("END:VCARD\r\n");
            mFileWriter.close();
            // Prepending to path keeps earlier vCards of a pending send. sendMsg's onPreExecute
            // resets path, so after any send only the new file remains.
            path = vcfPath + "," + path;
        } catch (IOException e) {
            e.printStackTrace();
        }


        ArrayList<FileBean> fileBeans = new ArrayList<>();
        String[] name1 = path.split(",");
        for (int i = 0; i < name1.length; i++) {
            fileBeans.add(new FileBean(getFile(name1[i]), true, "c", name1[i]));
        }
        for (int i = 0; i < fileBeans.size(); i++) {
            base64Conversion(fileBeans.get(i).getPath());
            imageName = fileBeans.get(i).getFilename() + "," + imageName;
        }
        Log.e("contact_base64", base64Img);
        Log.e("contact_fileimane", imageName);
        if (detector.isConnectingToInternet()) {
            new sendMsg("c").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    from_id, to_id, etMsg.getText().toString(), "c", imageName, base64Img);
        } else {
            InternetDialog iDialog = new InternetDialog(activity);
            iDialog.internetConnection();
        }
    }

    /**
     * Streams the file through a Base64OutputStream in 10 KB chunks, so the raw bytes are never
     * held in full. Closing that stream flushes the final group and its padding, so it must happen
     * before output is read. Base64.DEFAULT wraps lines, which callers strip. Any read failure
     * returns an empty string.
     */
    public String getStringFile(File f) {

        String encodedFile = "";
        try {
            InputStream inputStream = new FileInputStream(f.getAbsolutePath());

            byte[] buffer = new byte[10240];

            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            Base64OutputStream base64OutputStream = new Base64OutputStream(output, Base64.DEFAULT);

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                base64OutputStream.write(buffer, 0, bytesRead);
            }
            inputStream.close();

            base64OutputStream.close();
            encodedFile = output.toString();

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encodedFile;

    }

    /**
     * Encodes one file and prepends it, with a comma, to base64Img. For images (epost i) over 250
     * KB, CompressImage writes a smaller copy and that copy is encoded instead. The size test uses
     * integer division: 256,000 bytes give 250 and pass unchanged, while 257,024 bytes give 251
     * and are compressed. A missing file leaves base64Img untouched.
     */
    private void base64Conversion(String getPath) {

        String str = null;
        File file1 = new File(getPath);
        if (epost.equals("i")) {
            if (file1.length() / 1024 > 250) {
                CompressImage compressImage = new CompressImage(activity);
                str = compressImage.compressImage(getPath);
                file1 = new File(str);

            }
        }


        try {
            Log.e("DisplayFeedbackActivity", "path---" + file1.getAbsolutePath());
            InputStream inputStream = new FileInputStream(file1.getAbsolutePath());
            // The 4 MB buffer is only a read chunk. The ByteArrayOutputStream still grows to the
            // file's full size before encoding.
            byte[] buffer = new byte[4194304];

            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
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
            String lBase64Img = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            Log.e("DisplayFeedbackActivity", "base--" + lBase64Img);
            base64Img = lBase64Img.replace("\n", "").replace(" ", "") + "," + base64Img;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the text after the last slash; for example, /a/b/report.pdf gives report.pdf. A path
     * without slashes comes back whole.
     */
    private String getFile(String seprater) {
        String[] subSttr = seprater.split("/");
        return subSttr[subSttr.length - 1];
    }

    /**
     * Replaces the adapter with a new one over the same chatList. It is used before the first
     * history load, when the list goes from empty to non-empty, and when the list is cleared.
     */
    private void updateData() {
        adapter = new ChatDisplayAdapter(activity, chatList);
        rvData.setAdapter(adapter);
    }

    /**
     * Binds views by id, including several that initComponents binds again. setListener depends on
     * lnrCloseChat, lnrMsgSendLayout, lnrGallary and lnrDocument found here, and initVariables
     * depends on tvSubject.
     */
    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivImage = findViewById(R.id.ivImage);
        ivRefresh = findViewById(R.id.ivRefresh);
        ivshare = findViewById(R.id.ivshare);
        ivdelete = findViewById(R.id.ivdelete);
        progress = findViewById(R.id.progress);
        rvData = findViewById(R.id.rvData);
        spRefresh = findViewById(R.id.spRefresh);
        etMsg = findViewById(R.id.etMsg);
        tvAudiotime = findViewById(R.id.tvAudiotime);

        ivAttach = findViewById(R.id.ivAttach);
        ivSend = findViewById(R.id.ivSend);
        ivVoiceRecord = findViewById(R.id.ivVoiceRecord);
        ivVoiceRecord1 = findViewById(R.id.ivVoiceRecord1);

        tvTitle = findViewById(R.id.tvTitle);

        lrOpen = findViewById(R.id.lrOpen);

        etSearch = findViewById(R.id.etSearch);
        ivClear = findViewById(R.id.ivClear);
        ivSearch = findViewById(R.id.ivSearch);
        ivlogout = findViewById(R.id.ivlogout);
        ivCall = findViewById(R.id.ivCall);
        tvClear = findViewById(R.id.tvClear);
        lnrCloseChat = findViewById(R.id.lnrCloseChat);

        revealItems = findViewById(R.id.reveal_items);
        galleryImgBtn = findViewById(R.id.gallery_img_btn);
        ContactImgBtn = findViewById(R.id.Contact_img_btn);
        documentImgBtn = findViewById(R.id.document_img_btn);
        AudiooImgBtn = findViewById(R.id.Audioo_img_btn);
        lnrPhoto = findViewById(R.id.lnrPhoto);
        photoImgBtn = findViewById(R.id.photo_img_btn);
        lnrMsgSendLayout = findViewById(R.id.lnrMsgSendLayout);
        tvSubject = findViewById(R.id.tvSubject);
        lnrGallary = findViewById(R.id.lnrGallary);
        lnrDocument = findViewById(R.id.lnrDocument);

    }


    /**
     * Clears every selection flag and the shared count, then hides share and delete. deleteMsg
     * calls it after a successful delete so the toolbar returns to its idle state.
     */
    private void reloadFiles() {

        for (int i = 0; i < chatList.size(); i++) {
            chatList.get(i).setSelected(false);
        }
        selected = 0;
        ivshare.setVisibility(View.GONE);
        ivdelete.setVisibility(View.GONE);
    }

    /**
     * Request code used for the RECORD_AUDIO request in checkAndRequestPermissions.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private TextView tvSubject;
    private ImageView lnrGallary;
    private ImageView lnrDocument;

    /**
     * storagePermission holds the RECORD_AUDIO state. The method returns true after opening the
     * recording dialog, or false after asking for the permission, in which case no dialog is
     * shown.
     */
    private boolean checkAndRequestPermissions() {
        int storagePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);

            return false;
        }

        VoiceRecordingDialog();

        return true;
    }

    /**
     * Builds the recording dialog. Start shows the wave animation, swaps to the stop control and
     * calls startRecording. Stop swaps back and calls stopRecording(false), which encodes the file
     * and asks whether to send it. Back dismisses the dialog and, once start has been tapped,
     * stops and releases any live recorder without sending.
     */
    public void VoiceRecordingDialog() {
        dialog = new Dialog(activity, R.style.MyAlertDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        View view = this.getLayoutInflater().inflate(R.layout.custom_dialog_liverecording, null);
        dialog.setContentView(view);
        ImageView img_start = view.findViewById(R.id.img_start);
        ImageView img_stop = view.findViewById(R.id.img_stop);
        LinearLayout lnrStop = view.findViewById(R.id.lnrStop);
        LinearLayout lnrStart = view.findViewById(R.id.lnrStart);
        ImageView img_back = view.findViewById(R.id.img_back);
        ImageView img_front = view.findViewById(R.id.img_front);
        ImageView img_load = view.findViewById(R.id.img_load);

        tvMin = view.findViewById(R.id.tvmin);
        // Stop starts disabled, so it cannot be tapped before a recording exists.
        lnrStop.setEnabled(false);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag stays 1 after a stop. stopRecording nulls mRecorder, so the null check is
                // what keeps back from touching a released recorder.
                if (flag == 1) {
                    dialog.dismiss();
                    if (mRecorder != null) {
                        mRecorder.stop();
                        mRecorder.release();
                    }
                    mRecorder = null;
                    mStartTime = 0;
                    mHandler.removeCallbacks(mTickExecutor);
                    flag = 0;
                } else {
                    dialog.dismiss();
                }
            }
        });

        lnrStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;

                img_front.setVisibility(View.GONE);
                img_load.setVisibility(View.VISIBLE);
                img_load.bringToFront();
                Glide.with(activity)
                        .load(R.drawable.wave)
                        .into(img_load);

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
                img_front.setVisibility(View.VISIBLE);
                img_load.setVisibility(View.GONE);

                lnrStop.setEnabled(false);
                lnrStart.setEnabled(true);

                lnrStop.setVisibility(View.GONE);
                lnrStart.setVisibility(View.VISIBLE);

                stopRecording(false);
            }
        });

        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_round));
        dialog.show();
    }


    /**
     * Static visibility helpers. Since the flag is static, it reflects the last instance of this
     * activity to resume or pause.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }


    /**
     * Asks the server to close the room given as the only parameter. It shows the progress bar
     * while running and finishes the activity when the JSON reply has Success equal to 1. Any
     * other reply, or a failure, leaves the screen open.
     */
    private class closeChat extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... data) {


            // Every request in this class has the same shape. An AuthUser SOAP header holds the
            // username, password and token elements from Webservice, followed by the method's
            // properties. Everything goes in a SOAP 1.1 envelope in .NET mode, posted to
            // Webservice.URL with the namespace plus method name as the SOAP action.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.CLOSE_CHAT);

            // add header
            org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[1];
            header[0] = new org.kxml2.kdom.Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");

            org.kxml2.kdom.Element username = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, username);

            org.kxml2.kdom.Element password = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, password);

            org.kxml2.kdom.Element token = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, token);

            request.addProperty("room_id", data[0]);
            Log.e("msg_id", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            String result;
            try {
                // Errors from the call are only logged. The result then comes from whatever
                // getResponse yields below, and is null when that throws.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.CLOSE_CHAT, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }

            SoapPrimitive response;
            try {
                // The reply is expected as a single primitive holding a JSON string. A SOAP fault
                // or any other exception, including a cast failure, gives a null result.
                response = (SoapPrimitive) envelope.getResponse();
                result = response.toString();
            } catch (SoapFault e) {
                e.printStackTrace();
                response = null;
                result = null;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
                result = null;
            }

            // The transport is reset and its connection dropped after every call, whether or not
            // the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.setVisibility(View.GONE);
            // A null result or the string [] means there is nothing to do. Only a JSON object with
            // Success 1 closes the screen.
            if (result != null && !result.equals("[]")) {
                Log.e("result", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * strDeleteChat holds the comma-terminated ids for the next delete request. Both strings are
     * cleared after a successful delete.
     */
    String strDeleteChat = "";
    String strTabDeleteChat = "";

    /**
     * Deletes the messages whose ids are passed as one comma-separated string. On success it
     * removes the selected items from chatList and the adapter, restores the title and clears the
     * selection. In every case it stops the refresh indicator.
     */
    private class deleteMsg extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... data) {


            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.delete_message);

            // add header
            org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[1];
            header[0] = new org.kxml2.kdom.Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");

            org.kxml2.kdom.Element username = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, username);

            org.kxml2.kdom.Element password = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, password);

            org.kxml2.kdom.Element token = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, token);

            // msg_id_list carries the comma-terminated id string built by setChatIdForDelete.
            request.addProperty("msg_id_list", data[0]);
            Log.e("msg_id", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            String result;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.delete_message, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }

            SoapPrimitive response;
            try {
                response = (SoapPrimitive) envelope.getResponse();
                result = response.toString();
            } catch (SoapFault e) {
                e.printStackTrace();
                response = null;
                result = null;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
                result = null;
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                Log.e("result", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        Log.e(" chatList ", "" + chatList.size());
                        // Walks forward and steps back after each removal. For example, with items
                        // 2 and 3 selected, item 2 is removed, i drops to 1 and then rises to 2,
                        // where the former item 3 now sits, so it is removed too.
                        for (int i = 0; i < chatList.size(); i++) {
                            if (chatList.get(i).isSelected()) {
                                chatList.remove(i);
                                adapter.notifyItemRemoved(i);
                                adapter.notifyItemRangeChanged(i, chatList.size());
                                // the next item moved into this index
                                i--;
                            }

                        }
                        strTabDeleteChat = "";
                        strDeleteChat = "";
                        adapter.notifyDataSetChanged();
                        tvToolbarTitle.setText(to_name);
                        reloadFiles();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            spRefresh.setRefreshing(false);
            super.onPostExecute(result);
        }
    }


    /**
     * Loads an older page with the same CHAT_DISPLAY call as displayMsg, but with chat_id set to
     * the oldest loaded message. Each returned item is marked read and inserted at index 0 in
     * array order, so the array's last element ends up first. For an array c, b, a the list starts
     * a, b, c, the same order displayMsg gives by appending from the end.
     */
    private class displayPrevoiusMsg extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... data) {


            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.CHAT_DISPLAY);

            // add header
            org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[1];
            header[0] = new org.kxml2.kdom.Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");

            org.kxml2.kdom.Element username = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, username);

            org.kxml2.kdom.Element password = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, password);

            org.kxml2.kdom.Element token = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, token);

            request.addProperty("user_id", data[0]);
            request.addProperty("room_id", data[1]);
            request.addProperty("chat_id", data[2]);

            Log.e("recente_req", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            String result;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.CHAT_DISPLAY, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }

            SoapPrimitive response;
            try {
                response = (SoapPrimitive) envelope.getResponse();
                result = response.toString();
            } catch (SoapFault e) {
                e.printStackTrace();
                response = null;
                result = null;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
                result = null;
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {

                Log.e("result", result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        ChatBean displayBean = new ChatBean();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; jsonArray.length() > i; i++) {
                                displayBean = gson.fromJson(jsonArray.get(i).toString(), ChatBean.class);
                                displayBean.setRead_status("1");
                                chatList.add(0, displayBean);
                                adapter.notifyDataSetChanged();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            // Stops the pull-to-refresh spinner whatever the outcome.
            spRefresh.setRefreshing(false);
            super.onPostExecute(result);
        }
    }

    /**
     * First history load. Appends the reply's items starting from the last, so the array's last
     * element comes first in the list. An empty array, or a Success value other than 1, clears the
     * list and rebuilds the adapter. A null or [] reply, or unparsable JSON, leaves the list as it
     * is.
     */
    private class displayMsg extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... data) {


            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.CHAT_DISPLAY);

            // add header
            org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[1];
            header[0] = new org.kxml2.kdom.Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");

            org.kxml2.kdom.Element username = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, username);

            org.kxml2.kdom.Element password = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, password);

            org.kxml2.kdom.Element token = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, token);

            request.addProperty("user_id", data[0]);
            request.addProperty("room_id", data[1]);
            request.addProperty("chat_id", data[2]);

            Log.e("recente_req", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            String result;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.CHAT_DISPLAY, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }

            SoapPrimitive response;
            try {
                response = (SoapPrimitive) envelope.getResponse();
                result = response.toString();
            } catch (SoapFault e) {
                e.printStackTrace();
                response = null;
                result = null;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
                result = null;
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {

                try {
                    Log.e("Chat", "--" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        ChatBean displayBean = new ChatBean();
                        if (jsonArray.length() > 0) {
                            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                displayBean = gson.fromJson(jsonArray.get(i).toString(), ChatBean.class);
                                chatList.add(displayBean);
                            }
                        } else {
                            chatList.clear();
                            updateData();
                        }
                    } else {
                        chatList.clear();
                        updateData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            // Scrolls to the end and refreshes only when there is something to show.
            if (chatList.size() > 0) {
                rvData.smoothScrollToPosition(chatList.size());
                adapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Posts one message, either text or files with names and base64 payloads, to SEND_MESSAGE. On
     * success it appends the server's copy of the message to chatList.
     */
    private class sendMsg extends AsyncTask<String, String, String> {

        // params: from_id, to_id, msg, msg_type, doc_list, base64
        String msg_type = "";

        /**
         * Stores the type. The request itself takes msg_type from the fourth parameter.
         */
        public sendMsg(String msg_type) {
            this.msg_type = msg_type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
            // executeOnExecutor has already received its string arguments when onPreExecute runs.
            // Clearing the shared accumulators here empties them for the next attachment without
            // changing this request's payload.
            base64Img = "";
            imageName = "";
            path = "";
        }

        @Override
        protected String doInBackground(String... data) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.SEND_MESSAGE);

            // add header
            org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[1];
            header[0] = new org.kxml2.kdom.Element();
            header[0].setNamespace(Webservice.NAMESPACE);
            header[0].setName("AuthUser");

            org.kxml2.kdom.Element username = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(org.kxml2.kdom.Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, username);

            org.kxml2.kdom.Element password = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(org.kxml2.kdom.Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, password);

            org.kxml2.kdom.Element token = new org.kxml2.kdom.Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(org.kxml2.kdom.Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(org.kxml2.kdom.Node.ELEMENT, token);

            request.addProperty("from_id", data[0]);
            request.addProperty("to_id", data[1]);
            // Subject, batch and semester come from the launch intent, not from the params.
            request.addProperty("sub_id", getIntent().getStringExtra("sub_id"));
            request.addProperty("batch_id", getIntent().getStringExtra("batch_id"));
            request.addProperty("sem", getIntent().getStringExtra("sem"));

            request.addProperty("msg", data[2]);
            request.addProperty("msg_type", data[3]);
            request.addProperty("doc_list", data[4]);
            request.addProperty("base64", data[5]);
            // Direction codes follow the login type: students send from s to e, and teachers from
            // e to s. Any other login type sends neither property.
            if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
                request.addProperty("from_type", "s");
                request.addProperty("to_type", "e");
            } else if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                request.addProperty("from_type", "e");
                request.addProperty("to_type", "s");
            }
            Log.e("insert_msg", request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            String result;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.SEND_MESSAGE, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e1) {
                e1.printStackTrace();
                Log.e("IError", e1.toString());
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
                Log.e("IXml", e1.toString());
            }

            SoapPrimitive response;
            try {
                response = (SoapPrimitive) envelope.getResponse();
                result = response.toString();
            } catch (SoapFault e) {
                e.printStackTrace();
                response = null;
                result = null;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
                result = null;
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.setVisibility(View.GONE);
            try {
                // Closes the voice dialog if it is still open, so sending a voice note also
                // dismisses it.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception e) {
            }

            if (result != null && !result.equals("[]")) {

                try {
                    Log.e("ChatAct", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        // On success the picker state is cleared, so the next picker opens with
                        // nothing preselected.
                        if (imagesEncodedDoc.size() > 0) {
                            imagesEncodedDoc.clear();
                        }
                        if (photoPaths.size() > 0) {
                            photoPaths.clear();
                        }
                        if (docPaths.size() > 0) {
                            docPaths.clear();
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        ChatBean displayBean = new ChatBean();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; jsonArray.length() > i; i++) {
                                displayBean = gson.fromJson(jsonArray.get(i).toString(), ChatBean.class);
                                chatList.add(displayBean);
                                adapter.notifyDataSetChanged();
                            }
                            // When the list holds only the returned message, the adapter is
                            // rebuilt. Otherwise it is notified and the list scrolls to the end.
                            if (chatList.size() > 1) {
                                adapter.notifyDataSetChanged();
                                rvData.smoothScrollToPosition(chatList.size());
                            } else {
                                updateData();
                            }
                        }
                        // The attachment panel is hidden after every send, whether it succeeded,
                        // failed on the server or got no reply.
                        if (reveal_items.getVisibility() == View.VISIBLE) {
                            reveal_items.setVisibility(View.GONE);
                        }

                        // Clears all encoding buffers and name lists once the server has accepted
                        // the message.
                        base64Img = "";
                        base64Img1 = "";
                        base64Img2 = "";
                        imageName = "";
                        path = "";
                    } else {
                        if (reveal_items.getVisibility() == View.VISIBLE) {
                            reveal_items.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            } else {
                if (reveal_items.getVisibility() == View.VISIBLE) {
                    reveal_items.setVisibility(View.GONE);
                }
            }
            super.onPostExecute(result);
        }
    }
}
