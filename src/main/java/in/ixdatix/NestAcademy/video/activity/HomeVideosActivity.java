/*
 * Shows a paged list of videos fetched from a SOAP web service. The list can be narrowed to one
 * category, searched as the user types, and each video's comments can be viewed and added to.
 * Startup fetches the categories and the first page for category "0". AsyncVideList replaces the
 * shared vdList and MainList and rebuilds the adapter through updateData, while scrolling fires
 * onLoadMore, which starts AsyncVideListMore to append the next page after the LastId cursor
 * within category CLastId. The login type picks between the two list endpoints and the extra
 * request fields. The category picker (cvLike) and the comment panel (cvComment) are overlay
 * panels that onBackPressed closes in a fixed priority order.
 */
package in.ixdatix.NestAcademy.video.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.video.adapter.VideoAdapterAdminNew;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Constant;
import in.ixdatix.action.InternetDialog;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.CategoryAdapterVideoAdmin;
import in.ixdatix.adapter.CommentUserAdapter;
import in.ixdatix.adapter.OnLoadMoreListener;
import in.ixdatix.bean.CommentBean;
import in.ixdatix.bean.VideoBean;
import in.ixdatix.bean.VideoCatBean;
import in.ixdatix.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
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

/**
 * The video list, category picker and comment panel share the fields below. Every AsyncTask result
 * is applied in onPostExecute on the main thread, so those fields are only changed from that
 * thread.
 */
public class HomeVideosActivity extends AppCompatActivity {

    /**
     * The context passed to adapters, dialogs, toasts and Glide throughout the activity.
     */
    private Activity activity = HomeVideosActivity.this;
    private ImageView ivBack, ivHome;
    private TextView tvTitle;
    private ImageView ivSearch;
    private LinearLayout lrOpen;
    private ImageView ivClear;
    private EditText etSearch;
    private FrameLayout lnrCategory;
    private TextView tvCategory;
    private TextView tvReset;
    private RecyclerView rvVideos, rvVideoComment;
    private ProgressBar pvProcess;
    /**
     * Filled next to catList on each successful category fetch, but with a leading placeholder
     * entry whose id is "0".
     */
    private ArrayList<VideoCatBean> spcatList;
    /**
     * Only the fetched categories, without a placeholder. This list backs the picker adapter, and
     * an empty list blocks opening the picker.
     */
    private ArrayList<VideoCatBean> catList;
    /**
     * The list handed to VideoAdapterAdminNew. Rows are added, cleared and edited in place here,
     * then the adapter is notified.
     */
    private ArrayList<VideoBean> vdList;
    /**
     * Receives every video loaded into vdList. It is cleared on a successful fresh load but not on
     * a failed one.
     */
    private ArrayList<VideoBean> MainList;
    private ImageView ivNoDataFound,ivAdd;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    private LinearLayout cvLike;
    private RecyclerView rvPostLike;
    private ImageView cvClocse;
    /**
     * Set to 0 when the category or comment panel opens, and to 1 when the search bar is closed.
     */
    private int vco;
    private CategoryAdapterVideoAdmin categoryAdapterVideo;
    /**
     * Paging cursor: the video_id of the last row of the most recently loaded page, sent as
     * last_id by load-more. Reset sets it to "0".
     */
    private String LastId;
    /**
     * Category id of the list being shown. It is "0" at start and after Reset, and filterData
     * changes it. Load-more, broadcast refreshes and returning screens all reload with it.
     */
    private String CLastId = "0";
    /**
     * True while a load-more request is scheduled or running, so further scroll callbacks are
     * ignored. Both list tasks clear it when they finish.
     */
    private boolean setRefresh = false;
    /**
     * onLoadMore compares this with vdList.size(). Example: a fresh load of 10 rows leaves it at 0
     * (0 != 10, so paging is allowed). A next page of 10 sets it to 10 while the list holds 20, so
     * paging is still allowed. A "no more" reply sets it to 20, which equals the size, so paging
     * stops until a fresh load clears it.
     */
    private int prevLoaded = 0;
    private VideoAdapterAdminNew videoAdapter;
    private LinearLayout cvComment;
    private CircleImageView ivImageu;
    private EditText etMsgC;
    private ImageView ivSendC;
    private CommentUserAdapter commentUserAdapter;
    /**
     * cid is the video whose comments were last requested, and pos is that video's index in
     * vdList. cmt holds the text being sent.
     */
    private String cid,cmt;
    private ArrayList<CommentBean> commentList;
    private ImageView ivProcess;

    private int pos;
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause, so broadcasts only trigger
        // a reload while this screen is in the foreground. A broadcast with flag true reloads the
        // list for the current category.
        registerReceiver();
        updateData();
    }

    /**
     * A new receiver is built on every call, so the instance that onPause unregisters is always
     * the one this matching onResume registered.
     */
    public void registerReceiver() {
        intentFilter = new IntentFilter("in.ixdatix.NestAcademy.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("in.ixdatix.NestAcademy.REFRESH_SELECT")) {
                    boolean flag = intent.getBooleanExtra("flag", false);
                    if (flag) {
                        // Reloads from the first page. AsyncVideList always sends last_id "0", and
                        // it replaces the list rather than appending to it.
                        API_CALL(CLastId);
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume. Calling it without a prior registration would throw, which is why
        // the two calls sit in matching lifecycle methods.
        unregisterReceiver(broadcastReceiver);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_videos);
        // This order matters. Views must be bound before anything touches them. loginPreference
        // and the lists must exist before initComponents starts requests whose results write into
        // them. connectionDetector is created in initComponents, and setListeners' handlers use
        // it.
        initView();
        initVariables();
        initComponents();
        setListeners();
    }

    /**
     * TEACHER logins use the admin endpoint and every other login type uses the student one. The
     * argument becomes cat_id, always with last_id "0". The task runs on the thread pool, so it
     * can overlap the category fetch started in initComponents. When offline, only the connection
     * dialog is shown.
     */
    public void API_CALL(String cateogry) {
        if (connectionDetector.isConnectingToInternet()) {
            if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER))
                new AsyncVideList(Webservice.DISPLAY_VIDEO_FOR_ADMIN).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cateogry);
            else
                new AsyncVideList(Webservice.DIS_VIDEO_FOR_STUDENT).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cateogry);
        } else
            new InternetDialog(activity).internetConnection();
    }
    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        spcatList = new ArrayList<>();
        catList = new ArrayList<>();
        vdList = new ArrayList<>();
        MainList = new ArrayList<>();
        commentList = new ArrayList<>();
    }
    @Override
    public void onBackPressed() {
        // Back closes one layer at a time: the category picker first, then the search bar, then
        // the comment panel. Only when all three are closed does it finish the activity.
        if (cvLike.getVisibility() == View.VISIBLE) {
            cvLike.setVisibility(View.GONE);
        } else if (lrOpen.getVisibility() == View.VISIBLE) {
            // This scales height from 1 to 0 with the pivot at the bottom-right corner, so the bar
            // collapses toward its bottom edge. Visibility is set to GONE at once, so the layout
            // does not wait for the animation.
            ScaleAnimation scale = new ScaleAnimation(1f, 1f, 1, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            scale.setDuration(100);
            lrOpen.startAnimation(scale);
            lrOpen.setVisibility(View.GONE);
            ivSearch.setVisibility(View.VISIBLE);
            vco = 1;
            // Clearing the text and filtering with "" undoes any search, so the full list shows
            // again when the bar reopens.
            etSearch.setText("");
            if (videoAdapter != null) {
                videoAdapter.getFilter().filter("");
            }
        } else if (cvComment.getVisibility() == View.VISIBLE) {
            ScaleAnimation scale = new ScaleAnimation(1f, 1f, 1, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            scale.setDuration(300);
            cvComment.startAnimation(scale);
            cvComment.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    private void initComponents() {
        rvPostLike.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvPostLike.setItemAnimator(new DefaultItemAnimator());

        initToolbar();

        rvVideos.setLayoutManager(new LinearLayoutManager(HomeVideosActivity.this, RecyclerView.VERTICAL, false));
        rvVideos.setItemAnimator(new DefaultItemAnimator());
        connectionDetector = new ConnectionDetector(activity);
        // The category list and the first video page are requested in parallel. Offline, neither
        // request runs and the list stays empty until a later refresh.
        if (connectionDetector.isConnectingToInternet()) {
            new AsyncCatList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // "0" matches the initial CLastId, so the first page and later load-more requests use
            // the same category.
            API_CALL("0");
        } else {
            new InternetDialog(activity).internetConnection();
        }
    }

    private void initToolbar() {
        // setListeners runs after this and sets ivBack back to VISIBLE, so the button ends up
        // shown.
        ivBack.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.youtube_module_name));
    }
    //shows the category list
    private void updateData2() {
        // Grows height from 0 to 1 anchored at the bottom, the reverse of the closing animations
        // in onBackPressed and filterData.
        ScaleAnimation scale = new ScaleAnimation(1f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 1f, ScaleAnimation.RELATIVE_TO_SELF, 1f);
        scale.setDuration(300);
        cvLike.startAnimation(scale);
        cvLike.setVisibility(View.VISIBLE);
        vco = 0;
        // A fresh adapter is made each time the picker opens, so it always reflects the latest
        // catList from AsyncCatList.
        categoryAdapterVideo = new CategoryAdapterVideoAdmin(activity, catList);
        rvPostLike.setAdapter(categoryAdapterVideo);
    }

    /**
     * Stores the video id and list position before the request. Sending a comment and the edit or
     * delete count updates read these fields later, so they must match the panel that is open.
     */
    public void displayComment(String vid, String VTitle, int i) {
        cid = vid;
        pos = i;
        if (connectionDetector.isConnectingToInternet()) {
            new displayVideoComment().execute(cid);
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears vdList and notifies the adapter first, so the old category's videos disappear before
     * the new reply arrives. Setting CLastId makes later load-more and refresh calls stay in this
     * category. LastId is not reset here, but AsyncVideList sends "0" and overwrites it.
     */
    public void filterData(String id, String title) {
        vdList.clear();
        videoAdapter.notifyDataSetChanged();
        tvTitle.setText(title);
        CLastId = id;
        tvCategory.setText(title);
        ScaleAnimation scale = new ScaleAnimation(1f, 1f, 1, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        scale.setDuration(300);
        cvLike.startAnimation(scale);
        cvLike.setVisibility(View.GONE);

        // Reset only becomes visible once a category has been chosen, and it hides itself when
        // pressed.
        tvReset.setVisibility(View.VISIBLE);

        if (connectionDetector.isConnectingToInternet()) {
            API_CALL(id);
        } else {
            new InternetDialog(activity).internetConnection();
        }
    }

    /**
     * A youtu.be link yields everything after its last slash. Any other URL is matched against a
     * lookbehind for watch?v=, /videos/ or embed/, taking characters up to the first #, & or ?.
     * For example, ".../watch?v=abc123&t=5" yields "abc123". The lower-casing only affects the
     * test, and the id keeps its original case. Returns "0" when nothing matches.
     */
    public String getYoutubeVideoIdFromUrl(String url) {
        String videoUrl = null;
        if (url.toLowerCase().contains("youtu.be")) {
            videoUrl = url.substring(url.lastIndexOf("/") + 1);
        } else {
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(url);

            if (matcher.find()) {
                videoUrl = matcher.group();
            }
        }
        return videoUrl != null ? videoUrl : "0";
    }

    private void setListeners() {
        // Students lose the add and own-videos buttons, and teachers get them. Any other login
        // type keeps whatever visibility the layout sets.
        if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.STUDENT)) {
            ivAdd.setVisibility(View.GONE);
            ivHome.setVisibility(View.GONE);
        }else if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)){
            ivAdd.setVisibility(View.VISIBLE);
            ivHome.setVisibility(View.VISIBLE);
        }
        ivBack.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the add screen and the own-videos screen use request code 222, so a
                // RESULT_OK from either reloads the list in onActivityResult.
                startActivityForResult(new Intent(activity, AddVideoActivity.class).putExtra(Constant.TYPE, Constant.ADD),222);
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search can only open while the category picker is closed, so the picker and the
                // search bar are never both shown.
                if (cvLike.getVisibility() == View.GONE) {
                    lrOpen.setVisibility(View.VISIBLE);
                    ivSearch.setVisibility(View.GONE);
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing goes through onBackPressed. With the picker closed, that collapses the
                // bar, empties the text and removes the filter.
                onBackPressed();
            }
        });

        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(activity, OwnVideoActivity.class),222);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, through the adapter's own Filter. Before the adapter
                // exists, typing has no effect.
                if (videoAdapter != null) {
                    if (s != null) {
                        videoAdapter.getFilter().filter(s);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });

        lnrCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {// cat_list
                // Opens only when the picker is closed. An empty catList, either because the fetch
                // failed or has not returned yet, shows a toast instead.
                if (cvLike.getVisibility() == View.GONE) {
                    if (catList.size() > 0)
                        updateData2();
                    else
                        Toast.makeText(activity, "No Category Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label and the Reset button change even when the reload below is skipped
                // because the picker is open or the device is offline.
                tvCategory.setText("Category");
                tvReset.setVisibility(View.GONE);
                if (cvLike.getVisibility() == View.GONE) {
                    if (connectionDetector.isConnectingToInternet()) {
                        // The category and cursor are reset before the request. A load-more
                        // started after this reply then pages from the new first page and not from
                        // the old category's cursor.
                        CLastId = "0";
                        LastId = "0";
                        API_CALL("0");
                        tvTitle.setText("Video");
                    } else {
                        new InternetDialog(activity).internetConnection();
                    }

                }
            }
        });
        ivSendC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment is attached to cid, the video from the last displayComment call. cid
                // is passed twice: the constructor copy finds the row whose count to raise, and
                // params[0] is sent as video_id.
                cmt = etMsgC.getText().toString();
                if (!cmt.isEmpty()) {
                    if (connectionDetector.isConnectingToInternet())
                        new InsertVideoCommnent(cid).execute(cid, cmt);
                    else
                        new InternetDialog(activity).internetConnection();

                } else {
                    // Empty text never reaches the server, and the error shows on the input.
                    etMsgC.setError("Enter comment");
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only a successful result from either screen started with 222
        // reloads the list for the current category, from the first page.
        if(requestCode==222 && resultCode==-1){
            API_CALL(CLastId);
        }
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivSearch = findViewById(R.id.ivSearch);
        ivHome = findViewById(R.id.ivHome);
        lrOpen = findViewById(R.id.lrOpen);
        ivClear = findViewById(R.id.ivClear);
        etSearch = findViewById(R.id.etSearch);
        lnrCategory = findViewById(R.id.lnr_category);
        tvCategory = findViewById(R.id.tvCategory);
        tvReset = findViewById(R.id.tvReset);
        rvVideos = findViewById(R.id.rvVideos);
        pvProcess = findViewById(R.id.pvProcess);
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
        ivAdd=findViewById(R.id.ivAdd);
        cvLike = findViewById(R.id.cvLike);
        rvPostLike = findViewById(R.id.rvPostLike);
        cvClocse = findViewById(R.id.cvClocse);
        cvComment = findViewById(R.id.cvComment);
        rvVideoComment = findViewById(R.id.rvVideoComment);
        ivImageu = findViewById(R.id.ivImageu);
        etMsgC = findViewById(R.id.etMsgC);
        ivSendC = findViewById(R.id.ivSendC);
        ivProcess=findViewById(R.id.ivProcess);
    }

    /**
     * Opens the comment panel over commentList, which displayVideoComment has just refilled. A new
     * adapter and layout manager are attached on each call.
     */
    public void updateData3() {
        ScaleAnimation scale = new ScaleAnimation(1f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 1f, ScaleAnimation.RELATIVE_TO_SELF, 1f);
        scale.setDuration(300);
        cvComment.startAnimation(scale);
        cvComment.setVisibility(View.VISIBLE);
        vco = 0;
        commentUserAdapter = new CommentUserAdapter(activity, commentList,loginPreference.getEmp_id(),"a","video");
        LinearLayoutManager llm1 = new LinearLayoutManager(activity);
        rvVideoComment.setLayoutManager(llm1);
        rvVideoComment.setAdapter(commentUserAdapter);
    }


    /**
     * The view must be attached to a window, because its window token tells the input method which
     * keyboard to hide.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Uses the video id and position stored by displayComment, so it applies to the video whose
     * comment panel is open.
     */
    public void updateEditedComment(String cmt, String cid) {
        updateEditedComment(this.cid,this.pos,cmt,cid);
    }

    public  void updateEditedComment(String vid,int i,String cmt,String cid){
        VideoBean unitBean = vdList.get(i);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * With an empty video list it only re-opens the comment panel. Otherwise it adjusts the count
     * of the video at the stored position.
     */
    public void updateDeletedComment(String cid) {
        if(vdList.size()<=0){
            updateData3();
            return;
        }
         updateDeleteComment(this.cid,this.pos,cid);
    }
    //decreases the comment count of the video at the given position
    public  void updateDeleteComment(String vid,int i,String cid){
        VideoBean unitBean = vdList.get(i);
        // Integer.parseInt throws on a non-numeric total. The result is clamped so it cannot go
        // below zero: "3" becomes "2", and "0" gives -1, which is stored as "0".
        int t = Integer.parseInt(unitBean.getTotal_comment()) - 1;
        unitBean.setTotal_comment("" + (t < 0 ? 0 : t));
        vdList.set(i, unitBean);
        videoAdapter.notifyDataSetChanged();
    }
    public void updateData() {
        // A new adapter is bound on every call, including each onResume and each fresh load, so
        // the load-more listener below is re-attached each time.
        videoAdapter = new VideoAdapterAdminNew(rvVideos, activity, vdList);
        rvVideos.setAdapter(videoAdapter);
        videoAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging needs a full first page (10 rows or more), no request in flight, and a
                // size change since the last attempt. If any check fails, the callback does
                // nothing.
                if (vdList.size() >= 10) {
                    if (!setRefresh) {
                        if (prevLoaded != vdList.size()) {
                            if (connectionDetector.isConnectingToInternet()) {
                                // The flag is set before the delay, so scroll callbacks during the
                                // 2-second wait cannot schedule a second task.
                                setRefresh = true;
                                pvProcess.setVisibility(View.VISIBLE);
                                // LastId and CLastId are read when the runnable fires, 2 seconds
                                // later, not when scrolling happened. That means a category change
                                // made in that time is the one requested.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER))
                                            new AsyncVideListMore(Webservice.DISPLAY_VIDEO_FOR_ADMIN).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,LastId,CLastId);
                                        else
                                            new AsyncVideListMore(Webservice.DIS_VIDEO_FOR_STUDENT).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,LastId,CLastId);
                                    }
                                }, 2000);
                            } else {
                                new InternetDialog(activity).internetConnection();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the page after LastId for CLastId and appends it to vdList. A reply that arrives
     * after the cursor or category has changed is dropped.
     */
    private class AsyncVideListMore extends AsyncTask<String, String, String> {
        String API_NAME = "";
        /**
         * These snapshots are taken when the task is constructed, which is in the delayed
         * runnable. onPostExecute compares them with the live fields to detect staleness.
         */
        String sentLastId = LastId;
        String sentCatId = CLastId;

        public AsyncVideListMore(String api_name) {
            this.API_NAME = api_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pvProcess.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, API_NAME);
            // Builds an AuthUser SOAP header holding username, password and token elements from
            // Webservice constants. Every request in this activity sends the same header.
            Element[] authHeader = new Element[1];
            authHeader[0] = new Element();
            authHeader[0].setNamespace(Webservice.NAMESPACE);
            authHeader[0].setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            authHeader[0].addChild(Node.ELEMENT, username);
            Element passwrd = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            passwrd.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            authHeader[0].addChild(Node.ELEMENT, passwrd);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            authHeader[0].addChild(Node.ELEMENT, token);
            // Both branches send last_id, cat_id and user_id. Non-teacher logins also send their
            // department, course and batch from LoginPreference.
            if(loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                request.addProperty("last_id", params[0]);
                request.addProperty("cat_id", params[1]);
                request.addProperty("user_id", loginPreference.getEmp_id());
            } else {
                request.addProperty("last_id", params[0]);
                request.addProperty("cat_id", params[1]);
                request.addProperty("user_id", loginPreference.getEmp_id());
                request.addProperty("dept_id", loginPreference.getDept_id());
                request.addProperty("course_id", loginPreference.getCourse_id());
                request.addProperty("batch_id", loginPreference.getBatch_id());
            }
            Log.e("post", request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = authHeader;
            // The dotNet flag makes ksoap2 serialize the envelope in the form .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // A network or parse failure is only logged, and execution carries on to read
                // whatever response the envelope holds.
                androidHttpTransport.call(Webservice.NAMESPACE + API_NAME, envelope);
                HttpTransportSE ht = androidHttpTransport;
                ht.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e1) {
                e1.printStackTrace();
                Log.e("IError", e1.toString());
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
                Log.e("IXml", e1.toString());
            }

            // If the call failed or the body is not a primitive, getResponse throws or the cast
            // fails. Both are caught, and res stays null, which onPostExecute treats as no data.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null)
                res = response.toString();

            // The transport is reset and its connection closed whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            pvProcess.setVisibility(View.GONE);
            // A null body, the literal "[]", or a reply for a cursor or category that has since
            // changed is treated as no data; only the progress bar is hidden.
            if (res != null && !res.equals("[]") && TextUtils.equals(sentLastId, LastId) && TextUtils.equals(sentCatId, CLastId)) {
                try {
                    JSONObject mainObject = new JSONObject(res);
                    String status = mainObject.getString("Success");
                    if (status.equals("1")) {
                        JSONArray resultArr = mainObject.getJSONArray("result");
                        Gson gson = new Gson();
                        VideoBean unitBean = new VideoBean();
                        // The size of this page. It is compared with the list size on the next
                        // scroll.
                        prevLoaded = resultArr.length();
                        for (int i = 0; i < resultArr.length(); i++) {
                            unitBean = gson.fromJson(resultArr.get(i).toString(), VideoBean.class);
                            // After the loop, LastId holds the last row's video_id, which is the
                            // cursor for the following page. An empty array leaves it unchanged.
                            LastId = unitBean.getVideo_id();
                            MainList.add(unitBean);
                            vdList.add(unitBean);
                        }
                        videoAdapter.notifyDataSetChanged();
                        // setLoaded is called only when this page brought rows.
                        if (resultArr.length() > 0)
                            videoAdapter.setLoaded();
                    } else {
                        // A reply whose Success is not "1" is treated as the end of the list.
                        // Setting prevLoaded to the current size makes the onLoadMore guard refuse
                        // further requests. The toast only appears once more than 5 rows are
                        // shown.
                        if (vdList.size() > 5) {
                            Toast.makeText(activity, "No more data", Toast.LENGTH_SHORT).show();
                        }
                        prevLoaded = vdList.size();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(res);
            // Cleared in every outcome, including stale or failed replies, so paging can resume on
            // the next scroll.
            setRefresh = false;
        }
    }

    /**
     * Loads the first page for the given category and replaces the list. It is used at startup, on
     * category change, on Reset and on refresh.
     */
    private class AsyncVideList extends AsyncTask<String, String, String> {
        String API_NAME = "";

        public AsyncVideList(String api_name) {
            this.API_NAME = api_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader image is brought to the front and loaded with Glide until onPostExecute
            // hides it.
            ivProcess.setVisibility(View.VISIBLE);
            ivProcess.bringToFront();
            Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, API_NAME);
            Element[] authHeader = new Element[1];
            authHeader[0] = new Element();
            authHeader[0].setNamespace(Webservice.NAMESPACE);
            authHeader[0].setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            authHeader[0].addChild(Node.ELEMENT, username);
            Element passwrd = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            passwrd.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            authHeader[0].addChild(Node.ELEMENT, passwrd);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            authHeader[0].addChild(Node.ELEMENT, token);

            if(loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                // The first page always starts from last_id "0". params[0] is the category id.
                request.addProperty("last_id", "0");
                request.addProperty("cat_id", params[0]);
                request.addProperty("user_id", loginPreference.getEmp_id());
            }else{
                request.addProperty("last_id", "0");
                request.addProperty("cat_id", params[0]);
                request.addProperty("user_id", loginPreference.getEmp_id());
                request.addProperty("dept_id", loginPreference.getDept_id());
                request.addProperty("course_id", loginPreference.getCourse_id());
                request.addProperty("batch_id", loginPreference.getBatch_id());
            }
            Log.e("video", request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = authHeader;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + API_NAME, envelope);
                HttpTransportSE ht = androidHttpTransport;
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
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null)
                res = response.toString();

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            ivProcess.setVisibility(View.GONE);
            if (res != null && !res.equals("[]")) {
                Log.e("video", "-->" + res);
                try {
                    JSONObject mainObject = new JSONObject(res);
                    String status = mainObject.getString("Success");
                    if (status.equals("1")) {
                        ivNoDataFound.setVisibility(View.GONE);
                        // Both lists are emptied and prevLoaded is zeroed before the new rows go
                        // in, so load-more starts fresh for this category.
                        if (vdList.size() > 0) {
                            vdList.clear();
                            prevLoaded = 0;
                        }

                        if (MainList.size() > 0) {
                            MainList.clear();
                            prevLoaded = 0;
                        }

                        JSONArray resultArr = mainObject.getJSONArray("result");

                        Gson gson = new Gson();
                        VideoBean unitBean = new VideoBean();
                        for (int i = 0; i < resultArr.length(); i++) {
                            unitBean = gson.fromJson(resultArr.get(i).toString(), VideoBean.class);
                            // Leaves LastId at the last row's id, so the next load-more continues
                            // after this page.
                            LastId = unitBean.getVideo_id();
                            MainList.add(unitBean);
                            vdList.add(unitBean);
                        }
                    } else {
                        // On a non-success reply, the no-data image shows and vdList is emptied,
                        // so no stale rows stay visible.
                        ivNoDataFound.setVisibility(View.VISIBLE);
                        if (vdList.size() > 0) {
                            vdList.clear();
                        }
                    }
                    // Rebuilds the adapter on both branches so the recycler shows the new
                    // contents.
                    updateData();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null or "[]" reply only shows the no-data image. Whatever vdList already held
                // stays in the adapter.
                ivNoDataFound.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(res);
            setRefresh = false;
            // Any exception from setLoaded is caught and ignored.
            try {
                videoAdapter.setLoaded();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Fetches the video categories once at startup. The request carries only the auth header.
     */
    private class AsyncCatList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_VIDEO_CAT);

            Element[] authHeader = new Element[1];
            authHeader[0] = new Element();
            authHeader[0].setNamespace(Webservice.NAMESPACE);
            authHeader[0].setName("AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            authHeader[0].addChild(Node.ELEMENT, username);

            Element passwrd = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            passwrd.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            authHeader[0].addChild(Node.ELEMENT, passwrd);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            authHeader[0].addChild(Node.ELEMENT, token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = authHeader;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_VIDEO_CAT, envelope);
                HttpTransportSE ht = androidHttpTransport;
                ht.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null)
                res = response.toString();

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject obj = new JSONObject(s);
                    String status = obj.getString("Success");
                    if (status.equals("1")) {
                        // The lists are only replaced on a successful reply. A failure keeps
                        // whatever was loaded before, which is nothing at startup, so the picker
                        // then refuses to open.
                        if (catList.size() > 0) {
                            catList.clear();
                        }
                        if (spcatList.size() > 0) {
                            spcatList.clear();
                        }
                        // The placeholder with id "0" is always first in spcatList. catList gets
                        // no placeholder.
                        spcatList.add(new VideoCatBean("0", "Select Category"));
                        JSONArray resultArr = obj.getJSONArray("result");
                        Gson gson = new Gson();
                        VideoCatBean unitBean = new VideoCatBean();
                        for (int i = 0; i < resultArr.length(); i++) {
                            unitBean = gson.fromJson(resultArr.get(i).toString(), VideoCatBean.class);
                            catList.add(unitBean);
                            spcatList.add(unitBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Posts one comment, then raises the matching video's comment count and closes the panel.
     */
    private class InsertVideoCommnent extends AsyncTask<String, String, String> {

        /**
         * Captured at construction, so a later displayComment call cannot change which video's
         * count is raised.
         */
        String cid;

        public InsertVideoCommnent(String cid) {
            this.cid = cid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertVideoComment);
            Element[] authHeader = new Element[1];
            authHeader[0] = new Element();
            authHeader[0].setNamespace(Webservice.NAMESPACE);
            authHeader[0].setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            authHeader[0].addChild(Node.ELEMENT, username);
            Element passwrd = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            passwrd.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            authHeader[0].addChild(Node.ELEMENT, passwrd);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            authHeader[0].addChild(Node.ELEMENT, token);
            request.addProperty("video_id", params[0]);
            request.addProperty("user_id", loginPreference.getEmp_id());
            request.addProperty("comment", params[1]);
            // TEACHER logins post with type "a", and every other login type posts with "s".
            if(loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER))
                request.addProperty("type", "a");
            else
                request.addProperty("type", "s");
            Log.e("comment", request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = authHeader;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.InsertVideoComment, envelope);
                HttpTransportSE ht = androidHttpTransport;
                ht.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null)
                res = response.toString();

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            // Only a null reply gets a failure toast. A non-success JSON reply leaves the panel
            // open with the text still in place.
            if (s == null) {
                Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
            }
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject mainObject = new JSONObject(s);
                    String status = mainObject.getString("Success");
                    if (status.equals("1")) {
                        //increase the comment count of the commented video
                        for (int i = 0; i < vdList.size(); i++) {
                            VideoBean unitBean = vdList.get(i);
                            if(unitBean.getVideo_id().equals(cid)){
                                String cmt = unitBean.getTotal_comment();
                                cmt = String.valueOf(Integer.parseInt(cmt)+1);
                                unitBean.setTotal_comment(cmt);
                            }
                        }
                        // The input is cleared and the keyboard hidden before the panel collapses,
                        // so the next panel opening starts empty.
                        etMsgC.setText("");
                        hideKeyboardFrom(activity, etMsgC);
                        ScaleAnimation scale = new ScaleAnimation(1f, 1f, 1, 0f, ScaleAnimation.RELATIVE_TO_SELF, 1f, ScaleAnimation.RELATIVE_TO_SELF, 1f);
                        scale.setDuration(300);
                        cvComment.startAnimation(scale);
                        cvComment.setVisibility(View.GONE);
                        videoAdapter.notifyDataSetChanged();
                        Toast.makeText(activity, "Comment sent", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Loads the comments for one video into commentList and opens the comment panel.
     */
    private class displayVideoComment extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayVideoComment);
            Element[] authHeader = new Element[1];
            authHeader[0] = new Element();
            authHeader[0].setNamespace(Webservice.NAMESPACE);
            authHeader[0].setName("AuthUser");
            Element username = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            authHeader[0].addChild(Node.ELEMENT, username);
            Element passwrd = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            passwrd.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            authHeader[0].addChild(Node.ELEMENT, passwrd);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            authHeader[0].addChild(Node.ELEMENT, token);
            // Sends the video id passed from displayComment together with the current user's id.
            request.addProperty("video_id", strings[0]);
            request.addProperty("user_id", loginPreference.getEmp_id());
            Log.e("v_comment", request.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = authHeader;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayVideoComment, envelope);
                HttpTransportSE ht = androidHttpTransport;
                ht.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null)
                res = response.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null && !s.equals("[]")) {
                Log.e("video_comment--", "--" + s);
                try {
                    JSONObject mainObject = new JSONObject(s);
                    String status = mainObject.getString("Success");
                    // A success reply replaces commentList, and any other status empties it. The
                    // panel then opens in both cases, showing an empty list when there are no
                    // comments. A null or "[]" reply does not open the panel.
                    if (status.equals("1")) {
                        if (commentList.size() > 0)
                            commentList.clear();

                        JSONArray resultArr = mainObject.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean unitBean = new CommentBean();
                        for (int i = 0; i < resultArr.length(); i++) {
                            unitBean = gson.fromJson(resultArr.get(i).toString(), CommentBean.class);
                            commentList.add(unitBean);
                        }
                    } else {
                        commentList.clear();
                    }
                    updateData3();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }
}
