/*
 * Shows a scrollable wall of posts loaded from a SOAP service, lets teachers open compose screens,
 * and shows per-post like and comment panels that slide up over the list. Startup runs initView,
 * initVariables, initComponents and setListners in that order, and setListners calls API_CALL,
 * which runs displaySDP to replace sdpList with the first page (last_id "0") and then builds the
 * paging adapter in updateData. Scrolling once at least 10 posts are loaded runs displaySDPMore
 * with LastId, the id of the last post parsed so far, and appends to the same sdpList. The public
 * methods filterData and filterDataCommnet load likes or comments into EventUserList or sdpComment
 * and open the matching panel, while InsertCommnent and the comment update methods patch the count
 * and preview of one post in place. The setRefresh flag keeps a pull-to-refresh or load-more from
 * starting while another page load is running, and each page load sets the static
 * Webservice.isLast flag from how many posts came back.
 */
package in.ixdatix.NestAcademy.wallpost.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.accessdata.adapter.PostUserAdapter;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Constant;
import in.ixdatix.action.InternetDialog;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.CommentUserAdapter;
import in.ixdatix.adapter.DisplaySDPAdapterAdmin;
import in.ixdatix.adapter.OnLoadMoreListener;
import in.ixdatix.bean.CommentBean;
import in.ixdatix.bean.EventUser;
import in.ixdatix.bean.SDPBean;
import in.ixdatix.bean.StreamBean;
import in.ixdatix.preference.LoginPreference;
import in.ixdatix.preference.UserPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

public class MainNewActivity extends AppCompatActivity {
    private TextView tvNameApp;
    private ImageView ivNew;
    private ProgressBar progress;
    private ImageView ivAdd;
    private RecyclerView rvData;
    private ImageView ivloader;
    /**
     * Posts shown in rvData. displaySDP clears and refills it, and displaySDPMore appends to it.
     * The adapter built in updateData holds this same list object, so changes show after
     * notifyDataSetChanged.
     */
    private List<SDPBean> sdpList;
    /**
     * The refresh listener reads only its first element, taking that post_id into id.
     */
    private List<SDPBean> sdpidList;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout lnrMain;
    /**
     * Paging cursor: the post_id of the last post parsed by either page task, sent as last_id by
     * displaySDPMore to ask for the next page.
     */
    private String LastId;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Stays null until updateData runs after a first page with posts, which is why calls to
     * setLoaded and notifyDataSetChanged in displaySDP are wrapped in try blocks.
     */
    private DisplaySDPAdapterAdmin adapter;
    private TextView tvNoMore;
    private ProgressBar progressBar1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager1;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar progressBar;
    private ArrayList<StreamBean> AdminList;
    private UserPreference userPreference;
    private ConnectionDetector detector;
    private LinearLayout lnrGallery;
    private LinearLayout lnrVideo;
    private LinearLayout lnrDocument;
    private LinearLayout lnrPost;
    private LinearLayout lnrText;
    private LinearLayout cvLike;
    private RecyclerView rvPostLike;
    /**
     * Users who liked the post last asked for in filterData; refilled by displayGoingInterested
     * and shown by updateData2.
     */
    private List<EventUser> EventUserList;
    private PostUserAdapter postUserAdapter;
    private ImageView cvClocse;
    private ImageView ivCloseLike;
    private LinearLayout cvComment;
    private RecyclerView rvPostComment;
    /**
     * Comments of the post last opened through filterDataCommnet; refilled by displayGoingCommnent
     * and shown by updateData3.
     */
    private List<CommentBean> sdpComment;
    private CommentUserAdapter commentUserAdapter;
    private EditText etMsgC;
    private ImageView ivSendC;
    private LinearLayout lnrAudio;
    /**
     * Post id whose comment panel is open; the send button posts new comments against it and
     * InsertCommnent uses it to find the matching row in sdpList.
     */
    private String cid;
    private String poss;
    /**
     * Text of the comment being sent, kept so InsertCommnent can copy it into the post preview
     * after the server accepts it.
     */
    private String strc;
    private LoginPreference loginPreference;
    private ProgressDialog dialog;
    private ImageView ivImageu;
    private String part1;
    private String part2;
    private String part3;
    private String part4;
    private String part5;
    private NestedScrollView nestedScrollView;
    /**
     * Row index in sdpList of the post whose comments are open, used by the edit and delete
     * callbacks to patch that row.
     */
    private int post_pos;
    /**
     * Post id saved together with post_pos by filterDataCommnet and passed on by the
     * single-argument edit and delete callbacks.
     */
    private String post_id;
    private int vco;
    /**
     * updateData3 reads it to decide whether to reopen the panel: only while it is 0.
     */
    private int cco;
    private LinearLayoutManager linearLayoutManager2;
    private ImageView ivBack;
    private ImageView ivCloseComment;
    /**
     * Read from the Constant.TYPE intent extra. When it equals Constant.PENDING_REQUEST the title
     * changes, posting controls are hidden, and the admin fetch sends user_id "0" with all_post
     * "false" instead of the login id with "true".
     */
    public String type = "";
    private String TAG = "MainActivity";
    private Activity activity = MainNewActivity.this;
    /**
     * True while a page load started by refresh or load-more is running; both guards check it
     * before starting another request, and the page tasks clear it in onPostExecute.
     */
    private boolean setRefresh = false;
    /**
     * Set by the refresh listener to the first post id in sdpidList parsed as an int; an empty
     * list leaves it unchanged.
     */
    private int id = 0;

    /**
     * Back first closes the like panel, then the comment panel, and only leaves the screen when
     * neither is visible.
     */
    @Override
    public void onBackPressed() {
        if (cvLike.getVisibility() == View.VISIBLE) {
            // Scales height from 1 to 0 around the bottom-right corner, so the panel collapses
            // downward over 300 ms before being hidden.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1f, 1f, 1f, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            scaleAnimation.setDuration(300);
            cvLike.startAnimation(scaleAnimation);
            cvLike.setVisibility(View.GONE);
        } else if (cvComment.getVisibility() == View.VISIBLE) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1f, 1f, 1f, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            scaleAnimation.setDuration(300);
            etMsgC.setError(null);
            cvComment.startAnimation(scaleAnimation);
            cvComment.setVisibility(View.GONE);
            // Resetting cco lets the next updateData3 call play the opening animation again.
            cco = 0;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters: type must be read before setListners uses it, and initView, initVariables and
     * initComponents must bind views and create detector and loginPreference before setListners
     * touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        Webservice.Statusbar(activity);
        if (getIntent().hasExtra(Constant.TYPE)) {
            type = getIntent().getStringExtra(Constant.TYPE);
        }
        initView();
        initVariables();
        initComponents();
        setListners();
    }

    /**
     * Fetches the users who liked the given post; displayGoingInterested then fills EventUserList
     * and opens the like panel. Offline, only the connection dialog is shown and no request is
     * made.
     */
    public void filterData(String POST_ID) {
        if (detector.isConnectingToInternet()) {
            new displayGoingInterested().execute(POST_ID);
        } else {
            new InternetDialog(activity).internetConnection();

        }
    }

    /**
     * Remembers the post id and its row position before loading comments, so later send, edit and
     * delete callbacks know which post and row to update. The pos string is stored in poss and is
     * not read elsewhere in this file.
     */
    public void filterDataCommnet(String POST_ID, String pos, int post_pos) {
        cid = POST_ID;
        poss = pos;
        this.post_pos = post_pos;
        post_id = POST_ID;
        if (detector.isConnectingToInternet()) {
            new displayGoingCommnent().execute(POST_ID);
        } else {
            new InternetDialog(activity).internetConnection();
        }
    }

    /**
     * Opens the like panel by scaling height from 0 to 1 about the bottom-right corner, then binds
     * a new PostUserAdapter over EventUserList each time it is called.
     */
    private void updateData2() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setDuration(300);
        cvLike.startAnimation(scaleAnimation);
        cvLike.setVisibility(View.VISIBLE);
        postUserAdapter = new PostUserAdapter(activity, EventUserList);
        rvPostLike.setAdapter(postUserAdapter);
    }

    /**
     * Shows the comment panel for the current sdpComment list, with the logged-in user's picture
     * beside the input box.
     */
    private void updateData3() {
        // The picture loads only for a non-null, non-empty image string; otherwise ivImageu keeps
        // whatever the layout set.
        if (loginPreference.getImage() != null && loginPreference.getImage().length() > 0) {
            Picasso.with(activity)
                    .load(loginPreference.getImage())
                    .fade(100)
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .into(ivImageu);
        }
        // The panel is animated open and made visible only while cco is 0, and cco is set back
        // to 0 below in either case.
        if (cco == 0) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            scaleAnimation.setDuration(300);
            cvComment.startAnimation(scaleAnimation);
            vco = 0;
            cvComment.setVisibility(View.VISIBLE);
        }
        cco = 0;
        // A new adapter is built on every call, so the list shown always matches sdpComment at the
        // time the panel opened.
        commentUserAdapter = new CommentUserAdapter(activity, sdpComment, loginPreference.getEmp_id(), "a", "main");

        rvPostComment.setAdapter(commentUserAdapter);
    }




    /**
     * Each list is created once here and afterwards only cleared or appended to, so adapters built
     * over these objects keep seeing the same data.
     */
    private void initVariables() {
        sdpList = new ArrayList<>();
        AdminList = new ArrayList<>();
        sdpidList = new ArrayList<>();
        sdpComment = new ArrayList<>();
        EventUserList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        userPreference = new UserPreference(activity);
        loginPreference = new LoginPreference(activity);
        userPreference = new UserPreference(activity);
    }

    /**
     * initToolbar runs first because it binds ivSendC, etMsgC and ivAdd, which setListners needs.
     */
    private void initComponents() {
        initToolbar();
        lnrGallery = findViewById(R.id.lnrGallery);
        lnrVideo = findViewById(R.id.lnrVideo);
        lnrDocument = findViewById(R.id.lnrDocument);
        lnrAudio = findViewById(R.id.lnrAudio);
        lnrPost = findViewById(R.id.lnrPost);
        lnrText = findViewById(R.id.lnrText);
        cvComment = findViewById(R.id.cvComment);
        cvLike = findViewById(R.id.cvLike);
        ivImageu = findViewById(R.id.ivImageu);
        ivCloseLike = findViewById(R.id.ivCloseLike);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        progress = findViewById(R.id.progress);
        // Bound to the same view id as progressBar1 in initView; this field is the one the
        // load-more path shows and hides.
        progressBar = findViewById(R.id.progressBar1);
        rvData = findViewById(R.id.rvData);
        ivloader = findViewById(R.id.ivloader);
        swipeRefreshLayout = findViewById(R.id.swipe_container);

        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        // adapter is still null here; the real adapter is attached in updateData once the first
        // page arrives.
        rvData.setAdapter(adapter);
        rvData.setFocusable(false);


        rvPostLike = findViewById(R.id.rvPostLike);
        linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostLike.setLayoutManager(linearLayoutManager1);
        // postUserAdapter is null at this point and is replaced in updateData2 when the like panel
        // opens.
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);

        linearLayoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostComment = findViewById(R.id.rvPostComment);
        rvPostComment.setLayoutManager(linearLayoutManager2);
        // commentUserAdapter is null at this point and is replaced in updateData3 when the comment
        // panel opens.
        rvPostComment.setAdapter(commentUserAdapter);
        rvPostComment.setFocusable(false);


    }

    /**
     * Loads the first page of posts, choosing the admin endpoint for teacher logins and the
     * student endpoint for every other login type. The thread-pool executor lets this run
     * alongside other tasks instead of waiting in the default serial queue. Offline it does
     * nothing and shows no dialog; the refresh listener checks connectivity itself.
     */
    public void API_CALL(){
        if (detector.isConnectingToInternet()) {
            if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                new displaySDP(Webservice.displayPostForAdmin).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new displaySDP(Webservice.DISPLAY_POST_FOR_STUDENT).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    private void setListners() {
        // The title depends only on type; the pending-request screen gets its string resource and
        // every other case gets the fixed text "Wall Post".
        if (type.equalsIgnoreCase(Constant.PENDING_REQUEST)) {
            tvNameApp.setText(getResources().getString(R.string.pending_post));
        } else {
            tvNameApp.setText("Wall Post");
        }
        // Students and the pending-request screen never get the add button or the posting bar.
        // Teachers get both. Any other login type keeps ivAdd visible as initToolbar left it and
        // lnrPost as the layout defines it.
        if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.STUDENT) ||
                type.equalsIgnoreCase(Constant.PENDING_REQUEST)) {
            ivAdd.setVisibility(View.GONE);
            lnrPost.setVisibility(View.GONE);
        } else if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
            ivAdd.setVisibility(View.VISIBLE);
            lnrPost.setVisibility(View.VISIBLE);
        }
        // Document and audio posting options follow the static Webservice.isDocument flag.
        if (Webservice.isDocument){
            lnrDocument.setVisibility(View.VISIBLE);
            lnrAudio.setVisibility(View.VISIBLE);
        }else {
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
        }

        // The first page is requested before the click listeners below are attached.
        API_CALL();
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OwnWallPostActivity.class);
                startActivity(intent);

            }
        });
        ivCloseLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lnrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every compose entry uses request code 11, so onActivityResult can reload the
                // wall after any kind of new post.
                Intent intent = new Intent(activity, DemoActivity.class);
                intent.putExtra("action", "add");
                startActivityForResult(intent, 11);
            }
        });

        lnrGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DemoActivity.class);
                intent.putExtra("action", "add");
                // The actionnext extra tells DemoActivity which media picker to open; text posts
                // send only action "add".
                intent.putExtra("actionnext", "gallery");
                startActivityForResult(intent, 11);
            }
        });
        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DemoActivity.class);
                intent.putExtra("action", "add");
                intent.putExtra("actionnext", "video");
                startActivityForResult(intent, 11);
            }
        });
        lnrDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DemoActivity.class);
                intent.putExtra("action", "add");
                intent.putExtra("actionnext", "document");
                startActivityForResult(intent, 11);
            }
        });
        lnrAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio offers two choices from a popup menu: picking an audio file sends
                // actionnext "audio", and live recording sends "audio1". Other menu items return
                // false so the click is not consumed.
                PopupMenu popup = new PopupMenu(activity, lnrAudio);
                popup.inflate(R.menu.options_audio);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int itemId = item.getItemId();
                        if (itemId == R.id.audio_file) {
                            Intent intent = new Intent(activity, DemoActivity.class);
                            intent.putExtra("action", "add");
                            intent.putExtra("actionnext", "audio");
                            startActivityForResult(intent, 11);
                            return true;
                        } else if (itemId == R.id.live_recording) {
                            Intent intent1 = new Intent(activity, DemoActivity.class);
                            intent1.putExtra("action", "add");
                            intent1.putExtra("actionnext", "audio1");
                            startActivityForResult(intent1, 11);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                popup.show();
            }
        });
        // Tapping the comment panel itself collapses it the same way back does, and clears any
        // error left on the input box.
        cvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        1f, 1f, 1f, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                scaleAnimation.setDuration(300);
                etMsgC.setError(null);
                cvComment.startAnimation(scaleAnimation);
                cvComment.setVisibility(View.GONE);
            }
        });
        ivSendC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected with an error; text made only of spaces is not
                // empty and is sent.
                strc = etMsgC.getText().toString();
                if (!strc.isEmpty()) {
                    if (detector.isConnectingToInternet()) {
                        // cid is the post id saved by filterDataCommnet, so the comment goes to
                        // the post whose panel is open.
                        new InsertCommnent().execute(cid, strc);
                    } else {
                        new InternetDialog(activity).internetConnection();
                    }
                } else {
                    etMsgC.setError("Enter comment");
                }
            }
        });
        // Tapping the like panel collapses it with the same downward scale animation.
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        1f, 1f, 1f, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                scaleAnimation.setDuration(300);
                cvLike.startAnimation(scaleAnimation);
                cvLike.setVisibility(View.GONE);
            }
        });



        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // While a page load is running the pull is ignored, and the spinner stops when that load
        // finishes, because both page tasks clear it. Offline, the spinner is stopped without any
        // dialog.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!setRefresh) {
                    if (!detector.isConnectingToInternet()) {
                        swipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    // Setting the flag before API_CALL keeps a second pull or a load-more from
                    // overlapping this reload.
                    setRefresh = true;
                    // Only the k == 0 step does anything, so id ends up holding the first post_id
                    // in sdpidList; parseInt throws on a non-numeric id.
                    for (int k = 0; k < sdpidList.size(); k++) {
                        if (k == 0){
                            SDPBean singleton = sdpidList.get(k);
                            id = Integer.parseInt(singleton.post_id);
                        }
                    }
                    API_CALL();
                }
            }
        });
    }

    /**
     * Binds the comment input views and the toolbar buttons. ivAdd is the R.id.ivNew view and is
     * shown here with the post icon; setListners may hide it again depending on login type and
     * screen type.
     */
    private void initToolbar() {
        ivSendC = findViewById(R.id.ivSendC);
        etMsgC = findViewById(R.id.etMsgC);
        ivAdd = findViewById(R.id.ivNew);
        ivBack = findViewById(R.id.ivBack);
        ivAdd.setVisibility(View.VISIBLE);
        ivAdd.setImageResource(R.drawable.ic_post);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a fresh adapter over sdpList after each successful first-page load, so any load-more
     * listener from an earlier adapter goes away with it.
     */
    private void updateData() {
        adapter = new DisplaySDPAdapterAdmin(rvData,activity, sdpList);
        rvData.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more starts only when at least 10 posts are loaded and no load is running.
                // The 10 matches the threshold displaySDP uses for Webservice.isLast, so a first
                // page of, say, 7 posts never asks for more.
                if (sdpList.size() >= 10 && !setRefresh) {
                    // Set before the delay so that more scroll callbacks during the 2000 ms wait
                    // cannot queue extra requests.
                    setRefresh = true;
                    if (detector.isConnectingToInternet()) {
                        progressBar.setVisibility(View.VISIBLE);
                        // The request starts 2000 ms later while progressBar shows; LastId is read
                        // when the Runnable runs, after the delay, not when the scroll happened.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                                    new displaySDPMore(Webservice.displayPostForAdmin).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, LastId);
                                } else {
                                    new displaySDPMore(Webservice.DISPLAY_POST_FOR_STUDENT).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, LastId);
                                }
                            }
                        }, 2000);
                    } else {
                        // Offline, the flag is cleared again so a later scroll can retry once the
                        // connection returns.
                        swipeRefreshLayout.setRefreshing(false);
                        setRefresh = false;
                        new InternetDialog(activity).internetConnection();
                    }
                }
            }
        });
    }

    /**
     * Applies a comment deletion to the post remembered by filterDataCommnet. With an empty
     * sdpList it first reopens the comment panel through updateData3; updateDeleteComment then
     * returns at once because any position is out of range, for example pos 0 with size 0.
     */
    public void updateDeletedComment(String COMMENTS_ID) {
        if (sdpList.size() > 0) {
            updateDeleteComment(post_id, post_pos, COMMENTS_ID);
        } else {
            updateData3();
            updateDeleteComment(post_id, post_pos, COMMENTS_ID);
        }
    }

    /**
     * Returns without change when pos is past the end of sdpList. Otherwise it lowers the post's
     * comment count by one, never below zero, so "0" becomes 0 rather than -1. parseInt throws if
     * total_comment is not numeric.
     */
    public void updateDeleteComment(String POST_ID, int pos, String COMMENTS_ID) {
        if (pos >= sdpList.size()) {
            return;
        }
        SDPBean singleton = sdpList.get(pos);
        int com_count = Integer.parseInt(singleton.getTotal_comment()) - 1;
        if (com_count < 0) {
            com_count = 0;
        }
        singleton.setTotal_comment(com_count + "");
        // Only when the deleted comment is the one shown as the post's preview are the preview
        // text, id, user and image blanked, so the row no longer shows it.
        if (singleton.getLast_comment_id().equals(COMMENTS_ID)) {
            singleton.setLast_comment("");
            singleton.setLast_comment_id("");
            singleton.setLast_cooment_user("");
            singleton.setImage("");
        }

        // The same object is put back at its index, so the list changes only through the setters
        // above; notifyDataSetChanged redraws every row.
        sdpList.set(pos, singleton);
        adapter.notifyDataSetChanged();
    }


    /**
     * Applies an edit to the post remembered by filterDataCommnet through post_id and post_pos.
     */
    public void updateEditedComment(String commentid, String comment) {
        updateEditedComment(post_id, post_pos, commentid, comment);
    }

    /**
     * pos must be a valid index into sdpList, since get throws otherwise. The comment count is
     * unchanged, and the preview text changes only when the edited comment is the one currently
     * previewed.
     */
    public void updateEditedComment(String POST_ID, int pos, String commentid, String comment) {
        SDPBean singleton = sdpList.get(pos);
        if (singleton.getLast_comment_id().equals(commentid)) {
            singleton.setLast_comment(comment);
        }
        sdpList.set(pos, singleton);
        adapter.notifyDataSetChanged();

    }

    /**
     * Any compose screen that returns RESULT_OK for request code 11 triggers a full first-page
     * reload, which replaces sdpList and rebuilds the adapter; other results leave the list as it
     * is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                API_CALL();
            }
        }
    }

    /**
     * swipeContainer here and swipeRefreshLayout in initComponents are bound to the same
     * swipe_container view. shimmerLayout and lnrMain are swapped by displaySDP while the first
     * page loads.
     */
    private void initView() {
        tvNameApp = findViewById(R.id.tvNameApp);
        ivNew = findViewById(R.id.ivNew);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        lnrMain = findViewById(R.id.lnrMain);
        swipeContainer = findViewById(R.id.swipe_container);
        tvNoMore = findViewById(R.id.tvNoMore);
        progressBar1 = findViewById(R.id.progressBar1);
        cvClocse = findViewById(R.id.cvClocse);

    }

    /**
     * Closes the soft keyboard using the given view's window token; the view must be attached to a
     * window for the token to be valid.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sends a new comment: params[0] is the post id and params[1] the comment text. On success the
     * matching post in sdpList is updated in place and the comment panel closes.
     */
    private class InsertCommnent extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            String responseString = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostComment);
            // Every task here builds the same AuthUser SOAP header, holding the username, password
            // and token elements named and valued by Webservice constants.
            Element[] authHeader = new Element[1];
            {
                authHeader[0] = new Element();
                authHeader[0].setNamespace(Webservice.NAMESPACE);
                authHeader[0].setName("AuthUser");
                Element un = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
                un.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
                authHeader[0].addChild(Node.ELEMENT, un);
                Element pw = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
                pw.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
                authHeader[0].addChild(Node.ELEMENT, pw);
                Element tk = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
                tk.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
                authHeader[0].addChild(Node.ELEMENT, tk);
            }
            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", loginPreference.getEmp_id());
            request.addProperty("comment", params[1]);
            // The type parameter is "a" for teacher logins and "s" for every other login type.
            if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                request.addProperty("type", "a");
            } else {
                request.addProperty("type", "s");
            }
            Log.e("comment", request + "");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = authHeader;
            // The dotNet flag makes ksoap2 encode the request in the form .NET web services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace joined with the method name. A network or parse
                // failure is only logged, and getResponse below then yields no usable result.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertPostComment, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive sa1 = null;
            try {
                // A response that is not a SoapPrimitive throws ClassCastException, which the
                // general catch swallows, leaving sa1 null.
                sa1 = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null result makes onPostExecute tell the user that the comment was not sent.
            if (sa1 != null)
                responseString = sa1.toString();
            // The transport is reset and its connection closed after the response has been read,
            // on both success and failure paths.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseString;
        }

        protected void onPostExecute(String results) {
            // A literal "[]" is ignored, and a null result shows that the comment was not sent.
            if (results == null) {
                Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
            }
            if (results != null && !results.equals("[]")) {
                try {
                    // The reply is a JSON object whose Success field must be the string "1"; any
                    // JSON error is only printed, with no message to the user.
                    JSONObject obj = new JSONObject(results);
                    if (obj.getString("Success").equals("1")) {
                        etMsgC.setText("");
                        JSONArray res = obj.getJSONArray("result");
                        JSONObject object = res.getJSONObject(0);
                        // Column1 of the first result row holds the new comment's id. If it
                        // contains a dot after the first character it is cut there, so "57.0"
                        // becomes "57"; a dot at index 0 is left in place.
                        String l_com = object.getString("Column1");
                        int pos = l_com.indexOf(".");
                        if (pos > 0) {
                            l_com = l_com.substring(0, pos);
                        }
                        // Every row whose post id equals cid is updated: the count goes up by one
                        // and the preview becomes the sent text, the new id, the user's image and
                        // the login name followed by " (Admin)".
                        for (int i = 0; i < sdpList.size(); i++) {
                            SDPBean singleton = sdpList.get(i);
                            if (singleton.getPost_id().equals(cid)) {
                                singleton.setTotal_comment((Integer.parseInt(singleton.getTotal_comment()) + 1) + "");
                                singleton.setLast_comment(strc);
                                singleton.setLast_comment_id(l_com);
                                singleton.setImage(loginPreference.getImage());
                                singleton.setLast_cooment_user(loginPreference.getName() + " (Admin)");
                            }
                        }
                        // Hides the keyboard, collapses the panel and redraws the list; sdpComment
                        // itself is not changed here, so the next open reloads it from the server.
                        hideKeyboardFrom(activity, etMsgC);
                        ScaleAnimation scaleAnimation = new ScaleAnimation(
                                1f, 1f, 1f, 0f,
                                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                        scaleAnimation.setDuration(300);
                        cvComment.startAnimation(scaleAnimation);
                        cvComment.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(results);
        }
    }

    /**
     * Loads the comments of one post, sending the post id and the logged-in user's id, then fills
     * sdpComment and opens the comment panel through updateData3.
     */
    private class displayGoingCommnent extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            String responseString = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostComment);
            Element[] authHeader = new Element[1];
            {
                authHeader[0] = new Element();
                authHeader[0].setNamespace(Webservice.NAMESPACE);
                authHeader[0].setName("AuthUser");
                Element un = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
                un.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
                authHeader[0].addChild(Node.ELEMENT, un);
                Element pw = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
                pw.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
                authHeader[0].addChild(Node.ELEMENT, pw);
                Element tk = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
                tk.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
                authHeader[0].addChild(Node.ELEMENT, tk);
            }
            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", loginPreference.getEmp_id());
            Log.e("comment", request + "");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = authHeader;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayPostComment, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive sa1 = null;
            try {
                sa1 = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sa1 != null)
                responseString = sa1.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseString;
        }

        protected void onPostExecute(String results) {
            // A null reply or a literal "[]" leaves sdpComment unchanged and the panel closed.
            if (results != null && !results.equals("[]")) {
                try {
                    JSONObject obj = new JSONObject(results);
                    if (obj.getString("Success").equals("1")) {
                        // On success the list is emptied and refilled with one CommentBean per
                        // result element parsed by Gson; any other Success value just empties it.
                        if (sdpComment.size() > 0) {
                            sdpComment.clear();
                        }
                        JSONArray res = obj.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean singleton = new CommentBean();
                        for (int i = 0; i < res.length(); i++) {
                            singleton = gson.fromJson(res.get(i).toString(), CommentBean.class);
                            sdpComment.add(singleton);
                        }
                    } else {
                        sdpComment.clear();
                    }
                    // The panel opens for both success and non-success replies, so a post without
                    // comments shows an empty list.
                    updateData3();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(results);
        }
    }

    /**
     * Loads the users who liked one post, sending only the post id, then fills EventUserList and
     * opens the like panel through updateData2.
     */
    private class displayGoingInterested extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            String responseString = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostLike);
            Element[] authHeader = new Element[1];
            {
                authHeader[0] = new Element();
                authHeader[0].setNamespace(Webservice.NAMESPACE);
                authHeader[0].setName("AuthUser");
                Element un = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
                un.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
                authHeader[0].addChild(Node.ELEMENT, un);
                Element pw = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
                pw.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
                authHeader[0].addChild(Node.ELEMENT, pw);
                Element tk = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
                tk.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
                authHeader[0].addChild(Node.ELEMENT, tk);
            }
            request.addProperty("post_id", params[0]);
            Log.e("post", request + "");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = authHeader;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayPostLike, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive sa1 = null;
            try {
                sa1 = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sa1 != null)
                responseString = sa1.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseString;
        }

        protected void onPostExecute(String results) {
            // A null reply or a literal "[]" leaves EventUserList unchanged and the like panel
            // closed.
            if (results != null && !results.equals("[]")) {
                try {
                    JSONObject obj = new JSONObject(results);
                    // On success the list is replaced by one EventUser per result element; any
                    // other Success value empties it, and the panel opens either way.
                    if (obj.getString("Success").equals("1")) {
                        if (EventUserList.size() > 0) {
                            EventUserList.clear();
                        }
                        JSONArray res = obj.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser singleton = new EventUser();
                        for (int i = 0; i < res.length(); i++) {
                            singleton = gson.fromJson(res.get(i).toString(), EventUser.class);
                            EventUserList.add(singleton);
                        }
                    } else {
                        EventUserList.clear();
                    }
                    updateData2();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(results);
        }
    }

    /**
     * Fetches the next page of posts after the cursor passed as params[0] (LastId) and appends
     * them to sdpList. API_NAME picks the admin or student endpoint and with it the set of request
     * properties.
     */
    private class displaySDPMore extends AsyncTask<String, String, String> {
        String API_NAME = "";

        public displaySDPMore(String api) {
            this.API_NAME = api;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // progressBar is already shown by the load-more listener; showing it again here also
            // covers any other caller.
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... params) {
            String responseString = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, API_NAME);
            Element[] authHeader = new Element[1];
            {
                authHeader[0] = new Element();
                authHeader[0].setNamespace(Webservice.NAMESPACE);
                authHeader[0].setName("AuthUser");
                Element un = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
                un.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
                authHeader[0].addChild(Node.ELEMENT, un);
                Element pw = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
                pw.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
                authHeader[0].addChild(Node.ELEMENT, pw);
                Element tk = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
                tk.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
                authHeader[0].addChild(Node.ELEMENT, tk);
            }
            // The admin call sends the cursor plus either user_id "0" with all_post "false" on the
            // pending-request screen, or the login id with all_post "true" otherwise.
            if (API_NAME.equalsIgnoreCase(Webservice.displayPostForAdmin)) {
                request.addProperty("last_id", params[0]);
                if (type.equalsIgnoreCase(Constant.PENDING_REQUEST)) {
                    request.addProperty("user_id","0");
                    request.addProperty("all_post","false");
                } else{
                    request.addProperty("user_id",loginPreference.getEmp_id());
                    request.addProperty("all_post","true");
                }

            } else if (API_NAME.equalsIgnoreCase(Webservice.DISPLAY_POST_FOR_STUDENT)) {
                request.addProperty("last_id", params[0]);
                request.addProperty("user_id", loginPreference.getEmp_id());
                request.addProperty("dept_id", loginPreference.getDept_id());
                request.addProperty("course_id", loginPreference.getCourse_id());
                request.addProperty("batch_id", loginPreference.getBatch_id());
            }

            Log.e("post", request + "");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = authHeader;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + API_NAME, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive sa1 = null;
            try {
                sa1 = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sa1 != null)
                responseString = sa1.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseString;
        }

        protected void onPostExecute(String results) {
            // The refresh spinner stops before the reply is checked, so it stops even when the
            // reply is null.
            swipeRefreshLayout.setRefreshing(false);
            if (results != null && !results.equals("[]")) {
                try {
                    JSONObject obj = new JSONObject(results);
                    if (obj.getString("Success").equals("1")) {
                        JSONArray res = obj.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean singleton = new SDPBean();
                        for (int i = 0; i < res.length(); i++) {
                            singleton = gson.fromJson(res.get(i).toString(), SDPBean.class);
                            // Posts of type other than "t" get their comma-separated file_list
                            // split into a list after spaces are replaced by %20, so "a
                            // b.jpg,c.png" becomes ["a%20b.jpg", "c.png"].
                            if (!singleton.getType().equals("t")) {
                                singleton.setFileList(Arrays.asList(singleton.getFile_list().replaceAll(" ", "%20").split(",")));
                            }
                            // LastId moves on with each parsed post, so after the loop it holds
                            // the id of the last post in this page.
                            LastId = singleton.getPost_id();
                            sdpList.add(singleton);
                        }
                        adapter.notifyDataSetChanged();
                        Webservice.isLast = false;
                        // An empty page removes the last post and adds it back, leaving the list
                        // contents the same, sets isLast and redraws. With an empty sdpList,
                        // get(-1) throws and the general catch swallows it.
                        if (res.length() <= 0) {
                            SDPBean nul = sdpList.get(sdpList.size() - 1);
                            sdpList.remove(sdpList.size() - 1);
                            sdpList.add(nul);
                            Webservice.isLast = true;
                            adapter.notifyDataSetChanged();
                        } else {
                            try {
                                // setLoaded lets the adapter fire onLoadMore again; any exception
                                // it throws is ignored.
                                adapter.setLoaded();
                            } catch (Exception e) {
                            }
                        }
                    } else {

                        // A non-success reply is handled like an empty page: the last post is
                        // re-added and isLast is set.
                        SDPBean nul = sdpList.get(sdpList.size() - 1);
                        sdpList.remove(sdpList.size() - 1);
                        sdpList.add(nul);
                        Webservice.isLast = true;
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(results);
            // Clearing the flag and hiding progressBar happen after every reply, including null or
            // unparsable ones, so paging can be tried again.
            setRefresh = false;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the first page of posts with last_id "0", replaces sdpList with it and rebuilds the
     * adapter. API_NAME picks the admin or student endpoint, as in displaySDPMore.
     */
    private class displaySDP extends AsyncTask<String, String, String> {
        String API_NAME = "";

        public displaySDP(String api) {
            this.API_NAME = api;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The shimmer placeholder replaces the main content until onPostExecute swaps them
            // back.
            shimmerLayout.setVisibility(View.VISIBLE);
            lnrMain.setVisibility(View.GONE);
            shimmerLayout.startShimmerAnimation();
        }

        protected String doInBackground(String... params) {
            String responseString = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, API_NAME);
            Element[] authHeader = new Element[1];
            {
                authHeader[0] = new Element();
                authHeader[0].setNamespace(Webservice.NAMESPACE);
                authHeader[0].setName("AuthUser");
                Element un = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
                un.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
                authHeader[0].addChild(Node.ELEMENT, un);
                Element pw = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
                pw.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
                authHeader[0].addChild(Node.ELEMENT, pw);
                Element tk = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
                tk.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
                authHeader[0].addChild(Node.ELEMENT, tk);
            }
            if (API_NAME.equalsIgnoreCase(Webservice.displayPostForAdmin)) {
                request.addProperty("last_id", "0");
                if (type.equalsIgnoreCase(Constant.PENDING_REQUEST)) {
                    request.addProperty("user_id","0");
                    request.addProperty("all_post","false");
                } else{
                    request.addProperty("user_id",loginPreference.getEmp_id());
                    request.addProperty("all_post","true");
                }
            } else if (API_NAME.equalsIgnoreCase(Webservice.DISPLAY_POST_FOR_STUDENT)) {
                request.addProperty("last_id", "0");
                request.addProperty("user_id", loginPreference.getEmp_id());
                request.addProperty("dept_id", loginPreference.getDept_id());
                request.addProperty("course_id", loginPreference.getCourse_id());
                request.addProperty("batch_id", loginPreference.getBatch_id());
            }

            Log.e("post", request + "");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.headerOut = authHeader;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + API_NAME, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive sa1 = null;
            try {
                sa1 = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sa1 != null)
                responseString = sa1.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseString;
        }

        protected void onPostExecute(String results) {
            // The shimmer is hidden and the main content restored before the reply is checked, so
            // a failed load still shows the previous list.
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            if (results != null && !results.equals("[]")) {
                try {
                    Log.e("Result", "----" + results);
                    JSONObject obj = new JSONObject(results);
                    if (obj.getString("Success").equals("1")) {
                        // Only a reply with Success "1" clears the list, so a null, "[]" or failed
                        // reply keeps whatever posts were shown before.
                        if (sdpList.size() > 0) {
                            sdpList.clear();
                        }
                        JSONArray res = obj.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean singleton = new SDPBean();
                        for (int i = 0; i < res.length(); i++) {
                            singleton = gson.fromJson(res.get(i).toString(), SDPBean.class);
                            // Every post from a first-page load starts with previewStatus "false";
                            // posts appended by displaySDPMore keep what Gson parsed.
                            singleton.setPreviewStatus("false");
                            LastId = singleton.getPost_id();
                            if (!singleton.getType().equals("t")) {
                                singleton.setFileList(Arrays.asList(singleton.getFile_list().replaceAll(" ", "%20").split(",")));
                            }
                            sdpList.add(singleton);
                        }
                        // A non-empty page gets a new adapter through updateData. An empty
                        // successful page only redraws the current adapter, and the try block
                        // absorbs the null adapter when no page has loaded yet.
                        if (sdpList.size() > 0) {
                            updateData();
                        } else {
                            try {
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // Any Success value other than "1" shows "No more post" and keeps the
                        // current list.
                        Toast.makeText(activity, "No more post", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(results);
            // The flag is cleared after every reply, including null and failed ones, so refresh
            // and load-more work again.
            setRefresh = false;
            try {
                // setLoaded throws when no adapter exists yet, which the empty catch ignores.
                adapter.setLoaded();
            } catch (Exception e) {
            }
            // Fewer than 10 posts marks the list as last, for example 7 posts gives true and
            // exactly 10 gives false; this uses the size of sdpList after the reply, which may be
            // the old list when the load failed.
            if (sdpList.size() < 10) {
                Webservice.isLast = true;
            } else {
                Webservice.isLast = false;
            }
        }
    }
}
