/*
 * Shows a scrolling wall of posts for the logged-in user, fetched from a SOAP service, with
 * slide-in panels listing who liked a post and showing a post's comments with a box to add one.
 * onCreateView finds the views, creates the lists and helpers, then wires the listeners and starts
 * the first fetch. Each server call is an AsyncTask that builds a SOAP request with an AuthUser
 * header off the UI thread, then parses the JSON string reply on the UI thread and rebuilds or
 * notifies an adapter. The feed list sdpList, LastId and the setRefresh flag are shared by
 * first-page loads, paging and comment updates; a swipe refresh or page load is skipped while
 * setRefresh is true.
 */
package in.ixdatix.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import in.ixdatix.adapter.OnLoadMoreListener;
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
 * Holds every view and list for one screen; the lists and helpers are created in initVariable, so
 * no method that touches them may run before onCreateView.
 */
public class WallPostFragment extends Fragment {
    private View view;

    private Activity activity;
    private ImageView ivloader;
    private LinearLayout lnrMain;

    private RecyclerView rvData;
    private ProgressBar progressBar1;
    private TextView tvNoMore, tvCouseName, tvDashName;
    private DisplaySDPAdapterAdmin adapter;
    /**
     * sdpList holds the loaded feed posts in server order and is the list the feed adapter
     * displays; first-page loads clear and refill it, page loads append to it. sdpidList is only
     * read in onRefresh, where its first element's post_id is parsed into id.
     */
    private List<SDPBean> sdpList,sdpidList;
    /**
     * Comments for the post whose comment panel is open; displayGoingCommnent refills it and
     * updateData3 hands it to a new CommentUserAdapter.
     */
    private List<CommentBean> sdpComment;

    private LinearLayoutManager linearLayoutManager,linearLayoutManager1,linearLayoutManager2;
    /**
     * post_id of the last item parsed by any feed load, sent as last_id for the next page request.
     * Example: a first page ending with post 57 makes the next page request carry last_id 57.
     */
    private String LastId;


    private LinearLayout cvLike,cvComment;
    private ImageView ivCloseLike,cvClocse,ivCloseComment,ivSendC;
    private CircleImageView ivImageu;
    private RecyclerView rvPostLike,rvPostComment;
    private EditText etMsgC;

    /**
     * Users returned by the like lookup for one post; cleared before each successful fill and
     * shown by a new PostUserAdapter in updateData2.
     */
    private List<EventUser> EventUserList;

    private PostUserAdapter postUserAdapter;
    private CommentUserAdapter commentUserAdapter;


    /**
     * cco decides whether updateData3 animates the comment panel open. The panel only opens when
     * cco is 0. onBackPressed and updateData3 reset it to 0.
     */
    private int vco=0,cco=0,post_pos,id=0;

    /**
     * True while a swipe refresh or a page load is running; onRefresh and onLoadMore do nothing
     * while it is set, and both feed tasks clear it in onPostExecute whatever the reply.
     */
    private boolean setRefresh=false;

    private LoginPreference loginPreference;

    private SwipeRefreshLayout swipeContainer;
    private ShimmerFrameLayout shimmerLayout;

    private ConnectionDetector detector;
    /**
     * cid and post_id both hold the post id from the latest filterDataCommnet call, cid for the
     * comment insert and post_id for the edit and delete updates; strc is the last comment text
     * sent, reused to fill the post's preview after a successful insert.
     */
    private String cid,strc,poss,post_id;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public WallPostFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_wall_post, container, false);
        // activity is captured first because the helpers, layout managers and adapters built in
        // the next steps all take it as their context.
        activity=getActivity();

        // Order matters: initView must find the views before initVariable sets layout managers on
        // them, and initVariable must create loginPreference and detector before setListners reads
        // the name and starts the first fetch.
        initView();
        initVariable();
        setListners();

        return view;
    }

    private void setListners() {

        // The header labels come from the stored login; API_CALL then starts the first page
        // without setting setRefresh.
        tvDashName.setText(loginPreference.getName());
        tvCouseName.setText(loginPreference.getCourse_name());

        API_CALL();

        cvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ScaleAnimation(1,1,1,0, ...) keeps the width and shrinks the height from full to
                // zero with the pivot at the bottom edge, so the panel folds down before being set
                // to GONE.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1,1,1,0, Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,1);
                scaleAnimation.setDuration(300);
                // Clearing the error removes a leftover "Enter comment" prompt so it is not shown
                // the next time the panel opens.
                etMsgC.setError(null);
                cvComment.startAnimation(scaleAnimation);
                cvComment.setVisibility(View.GONE);

            }
        });
        ivSendC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment is sent against cid, the post chosen by the last filterDataCommnet
                // call. Only a zero-length text shows the inline error; a single space is not
                // empty and is sent. Without a connection only the internet dialog is shown.
                strc = etMsgC.getText().toString();
                if (!strc.isEmpty()) {
                    if (detector.isConnectingToInternet()) {

                        new InsertCommnent().execute(cid, strc);

                    } else {
                        new InternetDialog(activity).internetConnection();
                    }
                } else {
                    etMsgC.setError("Enter comment");
                }
            }
        });
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same fold-down collapse as the comment panel, applied to the like panel when it
                // is tapped.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1,1,1,0, Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,1);
                scaleAnimation.setDuration(300);
                cvLike.startAnimation(scaleAnimation);
                cvLike.setVisibility(View.GONE);

            }
        });

        // SCHEME_COLOR TO SWIPE LAYOUT
        swipeContainer.setColorSchemeColors(Color.RED,Color.GREEN, Color.BLUE,Color.YELLOW);
        //SWIPE_TO_REFRESH
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The guard drops swipes while a load is running. The loop only acts at index 0,
                // so id ends up as the first sdpidList entry's post id, and an empty list leaves
                // id unchanged.
                if (!setRefresh) {
                    setRefresh=true;
                    for (int i = 0; i < sdpidList.size(); i++) {

                        if (i == 0) {
                            SDPBean SDPBean = sdpidList.get(i);
                            id = Integer.parseInt(SDPBean.getPost_id());
                        }
                    }
                    // Reloads the first page with last_id "0", which replaces sdpList; displaySDP
                    // clears setRefresh and stops the spinner when it finishes.
                    API_CALL();
                }

            }
        });

        // Both close buttons go through onBackPressed, which hides whichever panel is open,
        // checking the like panel first.
        ivCloseLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
    }

    /**
     * Loads the users who liked the given post and, once the reply arrives, opens the like panel
     * listing them; without a connection only the internet dialog is shown.
     */
    public void filterData(String eventid) {
        if(detector.isConnectingToInternet()) {
            new displayGoingInterested().execute(eventid);
        }
        else {
            new InternetDialog(activity).internetConnection();
        }
    }

    /**
     * Stores the post id and list position before starting the fetch, because the insert, edit and
     * delete callbacks later read cid, post_id and post_pos instead of taking them as arguments.
     */
    public void filterDataCommnet(String eventid, String poss, int postion) {

        cid = eventid;
        this.poss = poss;
        post_pos = postion;
        post_id =eventid;
        if(detector.isConnectingToInternet()) {
            new displayGoingCommnent().execute(eventid);
        }
        else {
            new InternetDialog(activity).internetConnection();
        }
    }
    private void updateData2() {

        // Opens the like panel by growing its height from zero to full around the bottom edge,
        // then attaches a fresh PostUserAdapter over EventUserList, so each lookup replaces the
        // previous panel contents.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1,1,0,1, Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,1);
        scaleAnimation.setDuration(300);
        cvLike.startAnimation(scaleAnimation);
        cvLike.setVisibility(View.VISIBLE);

        postUserAdapter = new PostUserAdapter(activity,EventUserList);
        rvPostLike.setAdapter(postUserAdapter);
    }


    private void updateData3() {

        // The user's own photo goes into the comment-row avatar only when a non-empty image path
        // is stored; otherwise the view keeps whatever it showed before.
        if(loginPreference.getImage()!=null&&loginPreference.getImage().length()>0) {
            Picasso.with(activity)
                    .load(loginPreference.getImage())
                    .fade(100)
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .into(ivImageu);
        }
        if (cco == 0) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1,1,0,1, Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,1);
            scaleAnimation.setDuration(300);
            cvComment.startAnimation(scaleAnimation);
            vco = 0;
            cvComment.setVisibility(View.VISIBLE);


        }
        cco = 0;
        // A new CommentUserAdapter is built on each fetch over the shared sdpComment list, passing
        // the user's emp id and the fixed strings "a" and "main".
        commentUserAdapter = new CommentUserAdapter(activity,sdpComment,loginPreference.getEmp_id(),"a","main");
        rvPostComment.setAdapter(commentUserAdapter);
    }

    /**
     * Hides the like panel if visible, else the comment panel, and only when neither is visible
     * finishes the hosting activity. Any exception thrown while checking or hiding the panels also
     * ends in finish().
     */
    public void onBackPressed() {
        try {
            if (cvLike.getVisibility()== View.VISIBLE) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1,1,1,0, Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,1);
                scaleAnimation.setDuration(300);
                cvLike.startAnimation(scaleAnimation);
                cvLike.setVisibility(View.GONE);
            } else  if (cvComment.getVisibility()== View.VISIBLE) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1,1,1,0, Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,1);
                scaleAnimation.setDuration(300);
                etMsgC.setError(null);
                cvComment.startAnimation(scaleAnimation);
                cvComment.setVisibility(View.GONE);
                cco=0;
            }else {
                activity.finish();
            }
        }catch (Exception e){
            activity.finish();
        }
    }

    // INITIALIZE VARIABLE
    private void initVariable() {

        // The lists are created once and reused: the tasks clear and refill them in place, so
        // every adapter built later works on these same list objects.
        sdpList = new ArrayList<>();
        sdpidList = new ArrayList<>();
        sdpComment = new ArrayList<>();
        EventUserList = new ArrayList<>();
        detector =new ConnectionDetector(activity);
        loginPreference= new LoginPreference(activity);

        // adapter, postUserAdapter and commentUserAdapter are still null here, so the three lists
        // start with no adapter; updateData, updateData2 and updateData3 attach real ones when
        // data arrives. Focus is turned off on each list.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        rvData.setAdapter(adapter);
        rvData.setFocusable(false);

        linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostLike.setLayoutManager(linearLayoutManager1);
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);

        linearLayoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostComment.setLayoutManager(linearLayoutManager2);
        rvPostComment.setAdapter(commentUserAdapter);
        rvPostComment.setFocusable(false);
    }

    public void API_CALL() {
        // Runs on the thread pool executor so this load can run alongside other tasks instead of
        // waiting behind them on AsyncTask's default serial executor.
        new displaySDP(Webservice.DISPLAY_POST_FOR_STUDENT).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initView() {

        shimmerLayout = view.findViewById(R.id.shimmerLayout);

        lnrMain = view.findViewById(R.id.lnrMain);
        swipeContainer = view.findViewById(R.id.swipe_container);
        rvData = view.findViewById(R.id.rvData);
        tvNoMore = view.findViewById(R.id.tvNoMore);
        ivloader = view.findViewById(R.id.ivloader);
        progressBar1 = view.findViewById(R.id.progressBar1);

        cvLike = view.findViewById(R.id.cvLike);
        ivCloseLike = view.findViewById(R.id.ivCloseLike);
        rvPostLike = view.findViewById(R.id.rvPostLike);

        cvClocse = view.findViewById(R.id.cvClocse);
        cvComment = view.findViewById(R.id.cvComment);
        ivCloseComment = view.findViewById(R.id.ivCloseComment);
        rvPostComment = view.findViewById(R.id.rvPostComment);
        ivImageu = view.findViewById(R.id.ivImageu);
        etMsgC = view.findViewById(R.id.etMsgC);
        ivSendC = view.findViewById(R.id.ivSendC);
        tvDashName = view.findViewById(R.id.tvDashName);
        tvCouseName = view.findViewById(R.id.tvCouseName);
    }

    //HIDE_KEY_BOARD
    public static void hideKeyboardFrom(Context context, View view) {
        // Hides the soft keyboard for the window that holds the given view; the flag value 0 adds
        // no extra hide conditions.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //UPDATE_DATA
    private void updateData() {

        // A new feed adapter is built over sdpList every time the first page loads, so the
        // load-more listener below is attached afresh each time.
        adapter = new DisplaySDPAdapterAdmin(rvData,activity,sdpList);

        rvData.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // when recyclerview scroll will show load image
                if (sdpList.size() >= 10 && !setRefresh) {
                        setRefresh = true;
                        if (detector.isConnectingToInternet()) {
                            progressBar1.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                     new displaySDPMore(Webservice.DISPLAY_POST_FOR_STUDENT).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,LastId);
                                }
                            }, 2000);

                        } else {
                            // With no connection, setRefresh is released so a later refresh can
                            // run; load-more resumes after it.
                            setRefresh = false;
                            swipeContainer.setRefreshing(false);
                            new InternetDialog(activity).internetConnection();
                        }

                }
            }
        });

    }

    /**
     * Loads the first page of the feed: shows a shimmer placeholder while running, then replaces
     * sdpList with the reply and sets Webservice.isLast from the list size.
     */
    private class displaySDP extends AsyncTask<String, String, String> {

        String API_NAME="";
        public displaySDP(String API_NAME) {
            this.API_NAME=API_NAME;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The main content stays hidden behind the shimmer until onPostExecute swaps them
            // back, whatever the outcome.
            shimmerLayout.setVisibility(View.VISIBLE);
            lnrMain.setVisibility(View.GONE);
            shimmerLayout.startShimmerAnimation();
        }

        protected String doInBackground(String... param) {
            // The method name is API_NAME in Webservice.NAMESPACE; the AuthUser header carries the
            // username, password and token values from Webservice as child elements.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, this.API_NAME);
            // Header
            Element element = new Element();
            element.setNamespace(Webservice.NAMESPACE);
            element.setName("AuthUser");

            Element userName = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            userName.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            element.addChild(Node.ELEMENT, userName);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            element.addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            element.addChild(Node.ELEMENT, token);


            // Both branches ask for the first page with last_id "0"; the student call also sends
            // the department, course and batch ids from the login. An API_NAME matching neither
            // branch sends no parameters.
            if (API_NAME.equalsIgnoreCase(Webservice.displayPostForAdmin)) {
                request.addProperty("last_id", "0");
                request.addProperty("user_id", loginPreference.getEmp_id());
                request.addProperty("all_post", "true");

            } else if (API_NAME.equalsIgnoreCase(Webservice.DISPLAY_POST_FOR_STUDENT)) {
                request.addProperty("last_id", "0");
                request.addProperty("user_id", loginPreference.getEmp_id());
                request.addProperty("dept_id", loginPreference.getDept_id());
                request.addProperty("course_id", loginPreference.getCourse_id());
                request.addProperty("batch_id", loginPreference.getBatch_id());
            }


            Log.e("post", request.toString());


            // SOAP 1.1 envelope with ksoap2's dotNet flag set; the header built above goes in
            // headerOut and the request becomes the body.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{element};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is namespace plus method name. Transport and parse errors are
                // only logged, so the code below still runs and the missing reply ends as a null
                // result.
                androidHttpTransport.call(Webservice.NAMESPACE + API_NAME, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");

            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive response = null;
            try {
                // The reply is expected as one primitive string holding JSON; a fault, a
                // non-primitive body or a missing response is caught and leaves response null,
                // which the task returns.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            String strResponse = null;
            if (response != null) {
                strResponse = response.toString();
            }

            // The transport is reset and its connection closed whether or not the call worked.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return strResponse;
        }

        protected void onPostExecute(String strResult) {
            // Runs on the UI thread. The shimmer is removed and the swipe spinner stopped first,
            // so a failed or empty reply still leaves the screen usable.
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);
            swipeContainer.setRefreshing(false);

            // Only a non-null reply other than the literal "[]" is parsed; it must be a JSON
            // object with a "Success" field, and only "1" replaces the list. Any other value, or a
            // parse error, keeps the posts already shown.
            if (strResult != null && !strResult.equals("[]")) {
                try {
                    Log.e("Result", "----" + strResult);
                    JSONObject jsonObject = new JSONObject(strResult);
                    String Success = jsonObject.getString("Success");
                    //UPDATE_DATA_IN_ADAPTER

                    if (Success.equals("1")) {

                        if (sdpList.size() > 0) {
                            sdpList.clear();
                        }


                        JSONArray jsonResult = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean item = new SDPBean();
                        for (int i = 0; i < jsonResult.length(); i++) {
                            // Each item gets previewStatus "false" and, unless its type is "t",
                            // its comma-separated file_list is split after spaces become %20; for
                            // example "a b.jpg,c.png" becomes [a%20b.jpg, c.png]. LastId follows
                            // the last item parsed.
                            item = gson.fromJson(jsonResult.get(i).toString(), SDPBean.class);
                            item.setPreviewStatus("false");
                            LastId=item.getPost_id();
                            if (!item.getType().equals("t")) {
                                List<String> fileList = Arrays.asList(item.getFile_list().replaceAll(" ", "%20").split(","));
                                item.setFileList(fileList);
                            }
                            sdpList.add(item);

                        }

                        // A non-empty result builds a new adapter; an empty one only notifies the
                        // existing adapter, and the catch covers the case where none has been
                        // created yet.
                        if(sdpList.size()>0) {
                            updateData();
                        } else {
                            try {
                                adapter.notifyDataSetChanged();

                            } catch (Exception e) {

                            }
                        }

                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(strResult);
            // setRefresh is cleared and setLoaded called on every outcome so paging can resume;
            // the catch covers a null adapter when no page has loaded.
            setRefresh=false;

            try {
                adapter.setLoaded();
            } catch (Exception e) {

            }

            // isLast depends only on the size of the whole list: fewer than 10 posts, as after a
            // short first page or a failed first load, sets it true; 10 or more sets it false.
            if(sdpList.size()<10){
                Webservice.isLast=true;
            }else{
                Webservice.isLast=false;

            }
        }
    }

    /**
     * Fetches the page after LastId and appends it to sdpList. It notifies the existing adapter
     * instead of building one, so it only runs after updateData has created it.
     */
    private class displaySDPMore extends AsyncTask<String, String, String> {

        String API_NAME="";
        public displaySDPMore(String API_NAME) {
            this.API_NAME=API_NAME;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            // Only the small progress bar shows; the list stays visible while the next page loads.
            progressBar1.setVisibility(View.VISIBLE);

        }

        protected String doInBackground(String... param) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, this.API_NAME);
            // Header
            Element element = new Element();
            element.setNamespace(Webservice.NAMESPACE);
            element.setName("AuthUser");

            Element userName = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            userName.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            element.addChild(Node.ELEMENT, userName);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            element.addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            element.addChild(Node.ELEMENT, token);



            if(API_NAME.equalsIgnoreCase(Webservice.displayPostForAdmin))
            {
                // param[0] is the LastId passed in by onLoadMore; the other fields match the
                // first-page request.
                request.addProperty("last_id",param[0]);
                request.addProperty("user_id",loginPreference.getEmp_id());
                request.addProperty("all_post","true");

            }
            else if (API_NAME.equalsIgnoreCase(Webservice.DISPLAY_POST_FOR_STUDENT))
            {
                request.addProperty("last_id",param[0]);
                request.addProperty("user_id",loginPreference.getEmp_id());
                request.addProperty("dept_id",loginPreference.getDept_id());
                request.addProperty("course_id",loginPreference.getCourse_id());
                request.addProperty("batch_id",loginPreference.getBatch_id());
            }


            Log.e("post",request.toString());



            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{element};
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

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            String strResponse = null;
            if (response != null) {
                strResponse = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return strResponse;
        }

        protected void onPostExecute(String strResult) {
            swipeContainer.setRefreshing(false);

            if (strResult != null && !strResult.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    String Success = jsonObject.getString("Success");
                    //UPDATE_DATA_IN_ADAPTER

                    if (Success.equals("1")) {

                        JSONArray jsonResult = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean item = new SDPBean();
                        for (int i = 0; i < jsonResult.length(); i++) {
                            // Items are prepared as in the first-page load but without setting
                            // previewStatus, and LastId moves to the last appended post.
                            item = gson.fromJson(jsonResult.get(i).toString(), SDPBean.class);

                            if (!item.getType().equals("t")) {
                                List<String> fileList = Arrays.asList(item.getFile_list().replaceAll(" ","%20").split(","));
                                item.setFileList(fileList);
                            }
                            LastId=item.getPost_id();

                            sdpList.add(item);

                        }
                        adapter.notifyDataSetChanged();

                        Webservice.isLast=false;

                        // A non-empty page calls setLoaded so the adapter can ask for more; an
                        // empty page, or a reply whose Success is not "1", sets isLast true and
                        // does not call setLoaded.
                        if (jsonResult.length() <=0) {

                            SDPBean last = sdpList.get(sdpList.size() - 1);
                            sdpList.remove(sdpList.size() - 1);
                            sdpList.add(last);
                            Webservice.isLast=true;
                            adapter.notifyDataSetChanged();
                        } else {
                            try {
                                adapter.setLoaded();
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        SDPBean last = sdpList.get(sdpList.size() - 1);
                        sdpList.remove(sdpList.size() - 1);
                        sdpList.add(last);
                        Webservice.isLast=true;
                        adapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Whatever the reply, the load flag is cleared and the progress bar hidden; a null or
            // "[]" reply leaves sdpList and isLast untouched.
            super.onPostExecute(strResult);
            setRefresh=false;
            progressBar1.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a new comment, param[0] being the post id and param[1] the text, and on success
     * updates that post's preview in the feed without refetching it.
     */
    private class InsertCommnent extends AsyncTask<String, String, String> {



        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... param) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostComment);
            // Header
            Element element = new Element();
            element.setNamespace(Webservice.NAMESPACE);
            element.setName("AuthUser");

            Element userName = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            userName.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            element.addChild(Node.ELEMENT, userName);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            element.addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            element.addChild(Node.ELEMENT, token);


            request.addProperty("post_id",param[0]);
            request.addProperty("user_id",loginPreference.getEmp_id());
            request.addProperty("comment",param[1]);

            // The comment type is "a" for a teacher login and "s" for every other login type.
            if(loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER))
            {
                request.addProperty("type","a");

            }
            else
            {
                request.addProperty("type","s");

            }

            Log.e("comment",request.toString());



            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{element};
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertPostComment, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");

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
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strResponse = null;
            if (response != null) {
                strResponse = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return strResponse;
        }

        protected void onPostExecute(String strResult) {

            // A null reply means the call or its reading failed and only shows a toast; a "[]"
            // reply does nothing at all.
            if (strResult == null) {
                Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
            }
            if (strResult != null && !strResult.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    //UPDATE_DATA_IN_ADAPTER
                    if (jsonObject.getString("Success").equals("1")){

                        etMsgC.setText("");

                        JSONArray jsonResult = jsonObject.getJSONArray("result");
                        JSONObject object=  jsonResult.getJSONObject(0);
                        // Column1 carries the new comment's id; anything from the first '.' on is
                        // dropped, so "123.0" becomes "123". A '.' at index 0 is kept because j
                        // must be greater than 0.
                        String Column1 = object.getString("Column1");

                        final int j=Column1.indexOf(".");

                        if(j>0){
                            Column1=  Column1.substring(0, j);
                        }

                        // Every feed item whose post_id equals cid gets its count raised by one,
                        // "4" becoming "5", and its latest-comment preview set to the sent text,
                        // the new id and the current user's name and photo. The text comes from
                        // strc, so a later send before this reply would change it.
                        for (int i = 0; i < sdpList.size(); i++) {

                            SDPBean item = sdpList.get(i);
                            if (item.getPost_id().equals(cid)) {
                                item.setTotal_comment(String.valueOf(Integer.parseInt(item.getTotal_comment()) + 1));
                                item.setLast_comment(strc);
                                item.setLast_comment_id(Column1);
                                item.setImage(loginPreference.getImage());
                                item.setLast_cooment_user(loginPreference.getName());

                            }
                        }

                        // After a successful send the keyboard is hidden and the comment panel
                        // collapses, then the feed is redrawn to show the new preview.
                        hideKeyboardFrom(activity,etMsgC);
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1,1,1,0, Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,1);
                        scaleAnimation.setDuration(300);
                        cvComment.startAnimation(scaleAnimation);
                        cvComment.setVisibility(View.GONE);


                        adapter.notifyDataSetChanged();
                        }
                    else {
                        // A reply whose Success is not "1" keeps the typed text and leaves the
                        // panel open.
                        Toast.makeText(activity, "Comment not sent", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(strResult);


        }
    }

    /**
     * Fetches all comments for one post, sending the post id and the current user id, and opens
     * the comment panel with them.
     */
    private class displayGoingCommnent extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();

        }


        protected String doInBackground(String... param) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostComment);
            // Header
            Element element = new Element();
            element.setNamespace(Webservice.NAMESPACE);
            element.setName("AuthUser");

            Element userName = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            userName.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            element.addChild(Node.ELEMENT, userName);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            element.addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            element.addChild(Node.ELEMENT, token);


            request.addProperty("post_id",param[0]);
            request.addProperty("user_id",loginPreference.getEmp_id());

            Log.e("comment",request.toString());



            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{element};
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

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            String strResponse = null;
            if (response != null) {
                strResponse = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return strResponse;
        }

        protected void onPostExecute(String strResult) {
            // A reply with Success other than "1" empties the list and still opens the panel with
            // no comments; a null, "[]" or unparseable reply does not open it at all.
            if (strResult != null && !strResult.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    String Success = jsonObject.getString("Success");
                    //UPDATE_DATA_IN_ADAPTER
                    if (Success.equals("1")) {
                        if (sdpComment.size() > 0) {
                            sdpComment.clear();
                        }

                        JSONArray jsonResult = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean item = new CommentBean();
                        for (int i = 0; i < jsonResult.length(); i++) {
                            item = gson.fromJson(jsonResult.get(i).toString(), CommentBean.class);

                            sdpComment.add(item);

                        }
                    } else {
                        sdpComment.clear();
                    }
                    updateData3();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(strResult);

        }
    }

    /**
     * Called after a comment is deleted. Nothing changes when pposition is no longer an index into
     * sdpList. The count never goes below zero: "0" becomes -1 and is then clamped to 0.
     */
    public void updateDeleteComment(String pid, int pposition, String commentId) {
        int postion = pposition;
        if (postion >= sdpList.size()) {
            return;
        }
        SDPBean item = sdpList.get(postion);
        int total = Integer.parseInt(item.getTotal_comment()) - 1;
        total = total < 0 ? 0 : total;
        item.setTotal_comment(total + "");
        // When the deleted comment was the post's shown latest comment, its preview text, id, user
        // and image are blanked; no older comment is fetched to take its place.
        if (item.getLast_comment_id().equals(commentId)) {
            item.setLast_comment("");
            item.setLast_comment_id("");
            item.setLast_cooment_user("");
            item.setImage("");
        }
        sdpList.set(postion,item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies a deletion to the post remembered by the last filterDataCommnet call. When the feed
     * is empty the comment panel is rebuilt first, and updateDeleteComment then returns early
     * since no non-negative position fits an empty list.
     */
    public void updateDeletedComment(String commentId) {
        if (sdpList.size() <= 0)
            updateData3();
        updateDeleteComment(post_id,post_pos, commentId);
    }

    public void updateEditedComment(String commentId, String Payload) {
        // Uses the post and position remembered from the last filterDataCommnet call.
        updateEditedComment(post_id,post_pos, commentId, Payload);
    }

    /**
     * Only the preview text changes, and only when the edited comment is the one shown as the
     * post's latest; the count stays the same. There is no range check here, so the position must
     * index sdpList.
     */
    public void updateEditedComment(String pid, int pposition, String commentId, String comment_desc) {
        int postion = pposition;
        SDPBean item = sdpList.get(postion);
        if (item.getLast_comment_id().equals(commentId)) {
            item.setLast_comment(comment_desc);
        }
        sdpList.set(postion,item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the like list for one post; unlike the comment fetch, the request sends only the
     * post id.
     */
    private class displayGoingInterested extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();

        }


        protected String doInBackground(String... param) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostLike);
            // Header
            Element element = new Element();
            element.setNamespace(Webservice.NAMESPACE);
            element.setName("AuthUser");

            Element userName = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            userName.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            element.addChild(Node.ELEMENT, userName);

            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            element.addChild(Node.ELEMENT, password);

            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            element.addChild(Node.ELEMENT, token);


            request.addProperty("post_id",param[0]);

            Log.e("post",request.toString());



            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[]{element};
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

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            String strResponse = null;
            if (response != null) {
                strResponse = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return strResponse;
        }

        protected void onPostExecute(String strResult) {
            // A Success other than "1" empties the list and still opens the like panel; a null,
            // "[]" or unparseable reply leaves the panel closed.
            if (strResult != null && !strResult.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    String Success = jsonObject.getString("Success");
                    //UPDATE_DATA_IN_ADAPTER
                    if (Success.equals("1")) {
                        if (EventUserList.size() > 0) {
                            EventUserList.clear();
                        }

                        JSONArray jsonResult = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser item = new EventUser();
                        for (int i = 0; i < jsonResult.length(); i++) {
                            item = gson.fromJson(jsonResult.get(i).toString(), EventUser.class);

                            EventUserList.add(item);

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
            super.onPostExecute(strResult);

        }
    }
}
