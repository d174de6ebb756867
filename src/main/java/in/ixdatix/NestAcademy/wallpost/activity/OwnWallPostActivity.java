/*
 * Shows the signed-in user's own wall posts, with panels for a post's likes and comments. On
 * create and on each resume it fetches the first page of posts over SOAP into postList and binds
 * it to a DisplaySDPAdapterAdmin. Scrolling to the bottom then fetches further pages keyed by the
 * last post id received. openCommentSection and openLikeSection load a post's comments or likes
 * into panels that slide up over the list. Sent, edited and deleted comments update the matching
 * post in postList, so its comment count and last-comment preview change without a reload. All
 * network work runs in AsyncTasks, whose onPostExecute runs on the UI thread and changes the
 * shared lists, flags and views.
 */
package in.ixdatix.NestAcademy.wallpost.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.accessdata.adapter.PostUserAdapter;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Constant;
import in.ixdatix.action.InternetDialog;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.CommentUserAdapter;
import in.ixdatix.adapter.DisplaySDPAdapterAdmin;
import in.ixdatix.bean.CommentBean;
import in.ixdatix.bean.EventUser;
import in.ixdatix.bean.SDPBean;
import in.ixdatix.preference.LoginPreference;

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

/**
 * Holds the post, like and comment lists and the paging flags. The inner tasks and the public
 * callbacks all read and change this shared state.
 */
public class OwnWallPostActivity extends AppCompatActivity {

    private ImageView ivloader, ivBack, ivNew, ivCloseLike, ivCloseComment, ivSend;
    private CircleImageView ivUserProfile;
    private ShimmerFrameLayout shimmerLayout;
    private RecyclerView rvPost;
    private LinearLayout lnrMain, lnrLikeSection, lnrCommentSection;
    private ProgressBar progress;
    private RecyclerView rvPostLike, rvPostComment;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1, linearLayoutManager2;
    private CommentUserAdapter commentUserAdapter;
    private EditText etComment;

    private TextView tvNameApp;
    private NestedScrollView nestScroll;
    /**
     * Index in postList of the post whose comments were opened last. updateDeletedComment and
     * updateEditedComment reuse it.
     */
    private int post_pos;
    /**
     * Posts shown by the wall adapter. displaySDP replaces its contents, and displaySDPMore
     * appends to it.
     */
    private List<SDPBean> postList;
    private List<CommentBean> commentList;
    private List<EventUser> likeList;
    /**
     * Scratch values the scroll listener refreshes from linearLayoutManager on each bottom scroll.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    private Activity activity = this;
    private ConnectionDetector detector;
    /**
     * cid is the post id given to openCommentSection. InsertCommnent sends it as post_id and
     * matches posts by it.
     */
    private String cid, poss;
    /**
     * Decides whether updateCommentData animates the comment panel open: it does only when this is
     * 0. InsertCommnent sets it to 1 on success, and closeCommentSection and updateCommentData set
     * it back to 0.
     */
    private int cco = 0;
    private DisplaySDPAdapterAdmin adapter;
    private PostUserAdapter postUserAdapter;


    private LoginPreference loginPreference;
    /**
     * Trimmed text of the last comment sent. InsertCommnent's onPostExecute reads this field, not
     * the EditText, for the post's new last-comment preview.
     */
    private String comment = "";
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Same post id as cid. updateDeletedComment passes it on.
     */
    private String post_id;

    /**
     * Reloads the first page each time the activity comes to the front. When it succeeds, postList
     * is cleared and rebuilt, so pages appended by scrolling are dropped.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (detector.isConnectingToInternet()) {

            new displaySDP().execute("0", loginPreference.getEmp_id());

        } else {
            InternetDialog internetDialog = new InternetDialog(activity);
            internetDialog.internetConnection();
        }
    }

    /**
     * Registers a receiver for the REFRESH_SELECT action on the activity. Once it has been called,
     * a matching broadcast reloads the first page through loadData.
     */
    public void registerReceiver() {
        intentFilter = new IntentFilter("in.ixdatix.NestAcademy.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                if (arg1.getAction().equals("in.ixdatix.NestAcademy.REFRESH_SELECT")) {
                    // The extra defaults to false, so a broadcast without "flag" or with it false
                    // triggers no reload.
                    boolean refresh = arg1.getBooleanExtra("flag", false);
                    if (refresh) {

                        loadData();

                    }
                }
            }
        };

        activity.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Starts the same first-page load as onResume, with last_id "0" for the current user. With no
     * connection it shows the internet dialog instead.
     */
    public void loadData() {
        if (detector.isConnectingToInternet()) {

            new displaySDP().execute("0", loginPreference.getEmp_id());

        } else {
            InternetDialog internetDialog = new InternetDialog(activity);
            internetDialog.internetConnection();
        }
    }

    /**
     * Back closes the likes panel first, then the comments panel, and only when neither is showing
     * does it leave the activity. For example, with both panels visible, one press hides only the
     * likes panel.
     */
    @Override
    public void onBackPressed() {
        if (lnrLikeSection.getVisibility() == View.VISIBLE) {

            // Scales Y from 1 to 0 about the view's bottom edge, a 300 ms collapse downward. The
            // visibility is set to GONE at once, so the view is hidden right after the animation
            // starts.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            scaleAnimation.setDuration(300);
            lnrLikeSection.startAnimation(scaleAnimation);
            lnrLikeSection.setVisibility(View.GONE);
        } else if (lnrCommentSection.getVisibility() == View.VISIBLE) {

            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            scaleAnimation.setDuration(300);
            // Clears any "Enter comment" error and the draft text so the panel opens empty next
            // time.
            etComment.setError(null);
            etComment.setText("");
            lnrCommentSection.startAnimation(scaleAnimation);
            lnrCommentSection.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_wall_post);

        Webservice.Statusbar(activity);

        // initView must run first because the other steps use the bound views. initComponents
        // gives rvPost its layout manager before initVariable starts the load whose result
        // attaches the adapter.
        initView();
        initComponents();
        initVariable();
        setListeners();
    }

    /**
     * Creates the preference and connection helpers and empty lists before any task can run, since
     * the tasks and listeners use them. When online it also loads the profile image and the first
     * page.
     */
    private void initVariable() {

        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        postList = new ArrayList<>();
        likeList = new ArrayList<>();
        commentList = new ArrayList<>();

        if (detector.isConnectingToInternet()) {
            // The profile image loads only when the stored URL is non-empty. Otherwise the
            // layout's default image stays.
            if (loginPreference.getImage() != null && loginPreference.getImage().length() > 0) {

                Picasso.with(activity)
                        .load(loginPreference.getImage())
                        .fade(100)
                        .placeholder(R.drawable.ic_user)
                        .error(R.drawable.ic_user)
                        .into(ivUserProfile);
            }

            // "0" as last_id asks for the first page. Later pages pass LastId instead.
            new displaySDP().execute("0", loginPreference.getEmp_id());

        } else {
            InternetDialog internetDialog = new InternetDialog(activity);
            internetDialog.internetConnection();
        }
    }

    /**
     * Each RecyclerView needs its own LinearLayoutManager. The scroll paging logic reads item
     * counts from linearLayoutManager.
     */
    private void initComponents() {

        linearLayoutManager = new LinearLayoutManager(activity);
        rvPost.setLayoutManager(linearLayoutManager);

        linearLayoutManager1 = new LinearLayoutManager(activity);
        rvPostLike.setLayoutManager(linearLayoutManager1);

        linearLayoutManager2 = new LinearLayoutManager(activity);
        rvPostComment.setLayoutManager(linearLayoutManager2);
    }

    /**
     * Hides the new-post button, sets the title and wires the back, send and panel close buttons.
     */
    private void setListeners() {

        ivNew.setVisibility(View.GONE);

        tvNameApp.setText("My Post");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed text goes into the comment field before the task starts, so a
                // whitespace-only entry such as "   " becomes empty and is rejected with an error.
                comment = etComment.getText().toString();
                comment = comment.trim();

                if (comment == null || comment.length() <= 0) {
                    etComment.setError("Enter comment");
                } else if (detector.isConnectingToInternet()) {

                    // cid is the post id stored by openCommentSection, so a comment goes to the
                    // post whose panel was opened last.
                    new InsertCommnent().execute(cid, comment);
                } else {
                    InternetDialog internetDialog = new InternetDialog(activity);
                    internetDialog.internetConnection();
                }


            }
        });


        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCommentSection();
            }
        });


        ivCloseLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLikeSection();
            }
        });

    }

    private void initToolbar() {
    }

    //Bottom Pagination


    private void updateData() {


        // Attaches a new adapter over postList and sets the scroll listener again. Each successful
        // first-page load runs this, replacing the previous adapter and listener.
        adapter = new DisplaySDPAdapterAdmin(rvPost, activity, postList);
        rvPost.setAdapter(adapter);

        // The RecyclerView sits inside a NestedScrollView, so the end of the list is found from
        // the scroll view's position, not from RecyclerView scroll events.
        nestScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // on scroll change we are checking when users scroll as bottom.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // At the bottom when scrollY reaches the content height minus the viewport
                    // height. For example, content 3000 px and viewport 1000 px trigger at scrollY
                    // 2000 or more, and only while scrolling down (scrollY > oldScrollY).
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && scrollY > oldScrollY) {
                        //code to fetch more data for endless scrolling
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                        // Continues only when the last adapter item is laid out. For example,
                        // first visible position 4 plus 6 children gives 10, which is at least a
                        // total of 10 items.
                        if (!isLoading && (totalItemCount <= (visibleItemCount + pastVisiblesItems))) {

                            // Paging starts only once at least 10 posts are listed. setRefresh
                            // blocks a second next-page request until displaySDPMore finishes and
                            // clears it; with no connection it is cleared at once.
                            if (postList.size() >= 10 && !setRefresh) {
                                setRefresh = true;

                                if (detector.isConnectingToInternet()) {

                                    progress.setVisibility(View.VISIBLE);
                                    // The next-page request starts 2000 ms after the progress bar
                                    // appears. LastId and the user id are read when the Runnable
                                    // runs, not when it is posted.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            new displaySDPMore().execute(LastId, loginPreference.getEmp_id());
                                        }
                                    }, 2000);
                                } else {
                                    setRefresh = false;
                                    InternetDialog internetDialog = new InternetDialog(activity);
                                    internetDialog.internetConnection();
                                }


                            }
                            // Set after any bottom scroll that reaches the last item, even when no
                            // request was started. It is cleared by a null or non-empty page in
                            // displaySDPMore, or after any first-page load in displaySDP.
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * While true, the scroll listener ignores bottom scrolls.
     */
    private boolean isLoading;
    /**
     * post_id of the last post parsed by either load task, sent as last_id to fetch the page after
     * it.
     */
    private String LastId = "0";
    /**
     * Guards against a second next-page request while one is pending or delayed.
     */
    private boolean setRefresh = false;

    /**
     * Fetches the page after LastId and appends it to postList. Its request is the same as
     * displaySDP's, and only the last_id value differs.
     */
    private class displaySDPMore extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Returns the service's response as a string, or null if the call or the reading of
            // its response fails. Exceptions are logged and swallowed, so a failure reaches
            // onPostExecute only as null.
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.displayPostForAdmin);


            // Builds an AuthUser SOAP header carrying the username, password and token values from
            // Webservice. The other tasks in this class build the same header.
            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE,
                    "AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            // params[0] is the last_id and params[1] the user id. all_post is always "false" here.
            request.addProperty("last_id", params[0]);
            request.addProperty("user_id", params[1]);
            request.addProperty("all_post", "false");
            Log.e("post", request.toString());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Set output SOAP object
            soapEnvelope.headerOut = header;
            // dotNet makes ksoap2 encode the request in the style a .NET service expects.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            try {
                transportSE
                        .call(Webservice.NAMESPACE
                                        + Webservice.displayPostForAdmin,
                                soapEnvelope);
                // Runs after call() returns, so it only applies to the connection object used
                // later in this method.
                transportSE.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive sa;
            try {

                // The cast expects a single primitive reply. A fault, a missing body or a reply of
                // another type is caught, leaving sa null.
                sa = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                sa = null;
            } catch (Exception e) {
                e.printStackTrace();
                sa = null;
            }

            if (sa != null) {
                result = sa.toString();
            }
            // Resets the transport and disconnects after every call, whether it succeeded or not.
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.setVisibility(View.GONE);
            // On a null response isLoading is cleared. On "[]" it stays true, so the scroll
            // listener requests no more pages until the next first-page load.
            if (result == null) {
                isLoading = false;
            }
            // Null and "[]" responses add no posts, and a null response re-enables paging. The
            // progress bar is still hidden, and setRefresh is cleared below so another page can be
            // requested.
            if (result != null && !result.equals("[]")) {

                Log.e("OwnPost", "--" + result);

                try {
                    JSONObject jobj = new JSONObject(result);
                    String status = jobj.getString("Success");
                    if (status.equals("1")) {

                        JSONArray jarr = jobj.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean group = new SDPBean();
                        // Each array element is mapped to an SDPBean with Gson, and LastId follows
                        // the last element. So the next request continues after the final post of
                        // this page.
                        for (int i = 0; i < jarr.length(); i++) {
                            group = gson.fromJson(jarr.get(i).toString(),
                                    SDPBean.class);

                            LastId = group.getPost_id();

                            if (!group.getType().equals("t")) {
                                // Non-"t" posts carry a comma-separated file list. Spaces are
                                // encoded first, so "a b.jpg,c.png" becomes ["a%20b.jpg",
                                // "c.png"].
                                group.setFileList(Arrays.asList(group.getFile_list().replaceAll(" ", "%20").split(",")));
                            }

                            postList.add(group);

                        }


                        // A non-empty page re-enables paging, redraws the list and sets
                        // Webservice.isLast to false.
                        if (jarr.length() > 0) {
                            try {
                                isLoading = false;
                            } catch (Exception e) {
                            }
                            adapter.notifyDataSetChanged();

                            Webservice.isLast = false;
                        } else {


                            // An empty result array marks the end of the posts. The last post is
                            // taken out and added back at the same end position, Webservice.isLast
                            // is set to true, and the adapter is told to redraw.
                            SDPBean listdata = postList.get(postList.size() - 1);

                            postList.remove(postList.size() - 1);

                            postList.add(listdata);

                            Webservice.isLast = true;

                            adapter.notifyDataSetChanged();
                        }

                    } else {


                        // A status other than "1" is handled as the end of the list too:
                        // Webservice.isLast is set to true and the list is redrawn.
                        SDPBean listdata = postList.get(postList.size() - 1);

                        postList.remove(postList.size() - 1);

                        postList.add(listdata);

                        Webservice.isLast = true;

                        adapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Cleared on every outcome, including JSON errors, so setRefresh never stays set after
            // a request has finished.
            setRefresh = false;
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the first page of the user's posts. It shows a shimmer placeholder while loading and
     * then rebuilds postList and the adapter from the reply.
     */
    private class displaySDP extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shimmer replaces the main content until onPostExecute restores it, whatever the
            // result.
            shimmerLayout.setVisibility(View.VISIBLE);
            lnrMain.setVisibility(View.GONE);
            shimmerLayout.startShimmerAnimation();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.displayPostForAdmin);


            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE,
                    "AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            // Called with "0" as last_id, so the service returns the newest posts.
            request.addProperty("last_id", params[0]);
            request.addProperty("user_id", params[1]);
            request.addProperty("all_post", "false");

            Log.e("post", request.toString());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Set output SOAP object
            soapEnvelope.headerOut = header;
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            try {
                transportSE
                        .call(Webservice.NAMESPACE
                                        + Webservice.displayPostForAdmin,
                                soapEnvelope);
                transportSE.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive sa;
            try {

                sa = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                sa = null;
            } catch (Exception e) {
                e.printStackTrace();
                sa = null;
            }

            if (sa != null) {
                result = sa.toString();
            }
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);
            // Null and "[]" replies leave postList and the existing adapter untouched.
            if (result != null && !result.equals("[]")) {
                Log.e("OwnPost", "--" + result);

                try {
                    JSONObject jobj = new JSONObject(result);
                    String status = jobj.getString("Success");
                    if (status.equals("1")) {
                        // Cleared only once a reply with status "1" arrives, so a failed reload
                        // keeps the posts already shown.
                        if (postList.size() > 0) {
                            postList.clear();
                        }
                        JSONArray jarr = jobj.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean group = new SDPBean();
                        for (int i = 0; i < jarr.length(); i++) {
                            group = gson.fromJson(jarr.get(i).toString(),
                                    SDPBean.class);

                            // Only first-page posts get a previewStatus of "false". displaySDPMore
                            // does not set it.
                            group.setPreviewStatus("false");

                            LastId = group.getPost_id();

                            if (!group.getType().equals("t")) {
                                group.setFileList(Arrays.asList(group.getFile_list().replaceAll(" ", "%20").split(",")));
                            }

                            postList.add(group);
                        }

                        // Creates a new adapter and scroll listener over the rebuilt list.
                        updateData();

                    } else {
                        // Any status other than "1" is reported as having no more posts, and the
                        // list is left as it was.
                        Toast.makeText(activity, "No more post", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                // Clears isLoading on every outcome, so paging can resume after a reload.
                isLoading = false;
            } catch (Exception e) {
            }

            // Fewer than 10 posts means the first page was the whole wall. The same threshold of
            // 10 gates paging in the scroll listener.
            if (postList.size() < 10) {

                Webservice.isLast = true;
            } else {
                Webservice.isLast = false;
            }

            setRefresh = false;
            super.onPostExecute(result);
        }
    }

    /**
     * Uses the post id and index remembered by the last openCommentSection call.
     */
    public void updateDeletedComment(String cid) {

        updateDeleteComment(post_id, post_pos, cid);
    }

    /**
     * Lowers the stored comment count of the post at post_pos by one and clears its preview if the
     * deleted comment was the one shown. The post_id argument is not read here.
     */
    public void updateDeleteComment(String post_id, int post_pos, String cid) {

        // post_pos is the index remembered by the last openCommentSection call. When postList no
        // longer holds it, nothing is updated.
        if (post_pos >= postList.size()) {
            return;
        }
        SDPBean listdata = postList.get(post_pos);

        // total_comment is stored as a string, so it is parsed, lowered and written back. "0"
        // would give -1, which is clamped to 0.
        int cco = Integer.parseInt(listdata.getTotal_comment()) - 1;

        if (cco < 0) {
            cco = 0;
        }
        listdata.setTotal_comment(cco + "");

        // Only when the deleted comment is the post's shown last comment are the preview text, id,
        // user name and image cleared.
        if (listdata.getLast_comment_id().equals(cid)) {
            listdata.setLast_comment("");
            listdata.setLast_comment_id("");
            listdata.setLast_cooment_user("");
            listdata.setImage("");
        }

        // Sets the changed object back into the list at the same index, then redraws the whole
        // list.
        postList.set(post_pos, listdata);

        adapter.notifyDataSetChanged();
    }

    /**
     * Forwards to the four-argument version with the remembered post_id and post_pos.
     */
    public void updateEditedComment(String cid, String comment) {
        updateEditedComment(post_id, post_pos, cid, comment);
    }

    /**
     * Changes only the preview text. The count does not change. post_pos is not range-checked
     * here, unlike in updateDeleteComment.
     */
    public void updateEditedComment(String post_id, int post_pos, String cid, String comment) {

        SDPBean listdata = postList.get(post_pos);


        // The card shows a single last comment, so editing any other comment leaves the card
        // unchanged.
        if (listdata.getLast_comment_id().equals(cid)) {
            listdata.setLast_comment(comment);
        }

        postList.set(post_pos, listdata);

        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the likes panel with likeList, which displayPostLikeDetails has just filled.
     */
    private void updateLikeData() {
        // Scales Y from 0 to 1 about the bottom edge, so the panel grows upward over 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(300);
        lnrLikeSection.startAnimation(scaleAnimation);
        lnrLikeSection.setVisibility(View.VISIBLE);

        postUserAdapter = new PostUserAdapter(activity, likeList);
        rvPostLike.setAdapter(postUserAdapter);
    }

    /**
     * Binds commentList to a new adapter and opens the comment panel when cco is 0.
     */
    private void updateCommentData() {

        // When cco is 1, the panel is not animated open again.
        if (cco == 0) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            scaleAnimation.setDuration(300);
            lnrCommentSection.startAnimation(scaleAnimation);
            lnrCommentSection.setVisibility(View.VISIBLE);
        }
        // Reset so the next call animates again unless InsertCommnent sets cco to 1 once more.
        cco = 0;

        // The adapter receives the current user's employee id along with the fixed "a" and "own"
        // arguments.
        commentUserAdapter = new CommentUserAdapter(activity, commentList, loginPreference.getEmp_id(), "a","own");
        rvPostComment.setAdapter(commentUserAdapter);
    }

    /**
     * Sends a new comment (params[0] post id, params[1] text). On success it updates every
     * matching post's preview and closes the panel.
     */
    private class InsertCommnent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows an animated loader from a raw resource via Glide. onPostExecute hides it
            // whatever the result.
            ivloader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;

            String NAMESPACE = Webservice.NAMESPACE;
            String URL = Webservice.URL;
            String SOAP_ACTION = Webservice.NAMESPACE
                    + Webservice.insertPostComment;
            String METHOD_NAME = Webservice.insertPostComment;
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);


            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE,
                    "AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            request.addProperty("post_id", params[0]);
            // The author is always the signed-in user, whatever post is being commented on.
            request.addProperty("user_id", loginPreference.getEmp_id());
            request.addProperty("comment", params[1]);
            // Logins of type Constant.TEACHER send type "a", and every other login type sends "s".
            if (loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)) {
                request.addProperty("type", "a");
            } else {
                request.addProperty("type", "s");
            }

            Log.e("comment", request.toString());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            // Set output SOAP object
            soapEnvelope.headerOut = header;
            soapEnvelope.dotNet = true;

            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transportSE = new HttpTransportSE(URL);

            try {
                transportSE.call(SOAP_ACTION, soapEnvelope);
                transportSE.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive sa;
            try {

                sa = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                sa = null;
            } catch (Exception e) {
                e.printStackTrace();
                sa = null;
            }

            if (sa != null) {

                result = sa.toString();

            }

            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            // A null reply shows the failure toast and skips all parsing below.
            if (result == null) {
                Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
            }
            if (result != null && !result.equals("[]")) {

                try {
                    JSONObject jobj = new JSONObject(result);

                    String status = jobj.getString("Success");
                    if (status.equals("1")) {
                        // cco is set to 1, but closeCommentSection a few lines below resets it to
                        // 0.
                        cco = 1;

                        // cid holds the post id set by openCommentSection. Every post with that id
                        // gets its count raised by one and shows the sent text, the user's image
                        // and the name with " (Admin)" appended, under the comment's new id (Column1
                        // up to any '.', as on the wall).
                        for (int i = 0; i < postList.size(); i++) {

                            SDPBean listData = postList.get(i);

                            if (listData.getPost_id().equals(cid)) {

                                listData.setTotal_comment(((Integer.parseInt(listData.getTotal_comment()) + 1) + ""));
                                listData.setLast_comment(comment);
                                listData.setLast_comment_id(jobj.getJSONArray("result").getJSONObject(0).getString("Column1").split("\\.")[0]);
                                listData.setImage(loginPreference.getImage());
                                listData.setLast_cooment_user(loginPreference.getName() + " (Admin)");
                            }
                        }

                        // The keyboard is hidden and the panel closed before the list is redrawn
                        // and the draft cleared. The EditText is cleared only on success, so a
                        // failed send keeps the text for another try.
                        hideSoftKeyboard();
                        closeCommentSection();
                        adapter.notifyDataSetChanged();
                        etComment.setText("");
                    } else {

                        Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            super.onPostExecute(result);
        }
    }

    /**
     * Stores the post id, the comment argument and the list index for later callbacks, then loads
     * that post's comments.
     */
    public void openCommentSection(String cid, String comment, int post_pos) {

        this.cid = cid;
        this.poss = comment;
        this.post_pos = post_pos;
        // post_id and cid get the same value. cid is read by the send flow, and post_id by
        // updateDeletedComment.
        post_id = cid;
        if (detector.isConnectingToInternet()) {

            new displayPostCommentDetails().execute(cid);

        } else {
            InternetDialog internetDialog = new InternetDialog(activity);
            internetDialog.internetConnection();
        }

    }

    /**
     * Fetches the comments of one post into commentList and then shows them through
     * updateCommentData.
     */
    private class displayPostCommentDetails extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.dislpayPostComment);


            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE,
                    "AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            // Sends the post id and the current user's id.
            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", loginPreference.getEmp_id());
            Log.e("comment", request.toString());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Set output SOAP object
            soapEnvelope.headerOut = header;
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            try {
                transportSE
                        .call(Webservice.NAMESPACE
                                        + Webservice.dislpayPostComment,
                                soapEnvelope);
                transportSE.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive sa;
            try {

                sa = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                sa = null;
            } catch (Exception e) {
                e.printStackTrace();
                sa = null;
            }

            if (sa != null) {
                result = sa.toString();
            }
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            // Null and "[]" replies change nothing and do not open the panel. Only the loader is
            // hidden.
            if (result != null && !result.equals("[]")) {

                try {
                    JSONObject jobj = new JSONObject(result);
                    String status = jobj.getString("Success");
                    if (status.equals("1")) {
                        if (commentList.size() > 0) {
                            commentList.clear();
                        }
                        JSONArray jarr = jobj.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean group = new CommentBean();
                        for (int i = 0; i < jarr.length(); i++) {
                            group = gson.fromJson(jarr.get(i).toString(),
                                    CommentBean.class);

                            commentList.add(group);
                        }

                    } else {

                        // A status other than "1" empties the list, and the panel still opens,
                        // showing no comments.
                        commentList.clear();
                    }

                    // Runs for both status branches but not after a JSON error, which is caught
                    // and logged below.
                    updateCommentData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the likes of the given post. Unlike openCommentSection, it stores no post id or index.
     */
    public void openLikeSection(String postid) {

        if (detector.isConnectingToInternet()) {

            new displayPostLikeDetails().execute(postid);

        } else {
            InternetDialog internetDialog = new InternetDialog(activity);
            internetDialog.internetConnection();
        }

    }

    /**
     * Fetches the users who liked a post into likeList and then shows the likes panel.
     */
    private class displayPostLikeDetails extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.dislpayPostLike);


            Element[] header = new Element[1];
            header[0] = new Element().createElement(Webservice.NAMESPACE,
                    "AuthUser");

            Element username = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.USERNAME);
            username.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            header[0].addChild(Node.ELEMENT, username);

            Element password = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            header[0].addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE,
                    Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            header[0].addChild(Node.ELEMENT, token);

            // Only the post id is sent. This request carries no user id.
            request.addProperty("post_id", params[0]);
            Log.e("post", request.toString());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Set output SOAP object
            soapEnvelope.headerOut = header;
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            try {
                transportSE.call(Webservice.NAMESPACE
                        + Webservice.dislpayPostLike, soapEnvelope);
                transportSE.getServiceConnection().setRequestProperty(
                        "Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive sa;
            try {

                sa = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                sa = null;
            } catch (Exception e) {
                e.printStackTrace();
                sa = null;
            }

            if (sa != null) {
                result = sa.toString();

            }
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            // As with comments, a null or "[]" reply leaves the panel closed.
            if (result != null && !result.equals("[]")) {

                Log.e("--", "--" + result);
                try {
                    JSONObject jobj = new JSONObject(result);
                    String status = jobj.getString("Success");
                    if (status.equals("1")) {
                        if (likeList.size() > 0) {
                            likeList.clear();
                        }
                        JSONArray jarr = jobj.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser group = new EventUser();
                        for (int i = 0; i < jarr.length(); i++) {
                            group = gson.fromJson(jarr.get(i).toString(),
                                    EventUser.class);

                            likeList.add(group);
                        }

                    } else {

                        // A status other than "1" still opens the panel, with an empty list.
                        likeList.clear();
                    }

                    // Creates a new PostUserAdapter on each call, not reusing the previous one.
                    updateLikeData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            super.onPostExecute(result);
        }
    }

    /**
     * Collapses the comment panel downward. It leaves the draft text as it is, unlike the
     * back-button path.
     */
    private void closeCommentSection() {
        // Reset so the next updateCommentData animates the panel open.
        cco = 0;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(300);
        lnrCommentSection.startAnimation(scaleAnimation);
        lnrCommentSection.setVisibility(View.GONE);
    }

    /**
     * Collapses the likes panel with the same 300 ms downward scale as the back button.
     */
    private void closeLikeSection() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(300);
        lnrLikeSection.startAnimation(scaleAnimation);
        lnrLikeSection.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard through the focused view's window token. When nothing has focus there is
     * no token and the call is skipped.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Binds every view field from activity_own_wall_post. It must run after setContentView, or
     * each lookup returns null.
     */
    private void initView() {

        ivBack = findViewById(R.id.ivBack);
        tvNameApp = findViewById(R.id.tvNameApp);
        ivNew = findViewById(R.id.ivNew);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        lnrMain = findViewById(R.id.lnrMain);
        rvPost = findViewById(R.id.rvPost);
        progress = findViewById(R.id.progress);
        lnrLikeSection = findViewById(R.id.lnrLikeSection);
        ivCloseLike = findViewById(R.id.ivCloseLike);
        rvPostLike = findViewById(R.id.rvPostLike);
        lnrCommentSection = findViewById(R.id.lnrCommentSection);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        rvPostComment = findViewById(R.id.rvPostComment);
        ivUserProfile = findViewById(R.id.ivUserProfile);
        etComment = findViewById(R.id.etComment);
        ivSend = findViewById(R.id.ivSend);
        ivloader = findViewById(R.id.ivloader);
        nestScroll = findViewById(R.id.nestScroll);

    }
}
