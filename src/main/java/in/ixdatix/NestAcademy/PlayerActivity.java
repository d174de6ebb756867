/*
 * Plays a YouTube video passed in through the intent. For types other than POST_VIDEO it also
 * shows the video's details, records a view on the server, and lists other videos of the same
 * category with paged loading. onCreate reads the type, binds the views, and then setListners
 * chooses a path. POST_VIDEO takes a URL string extra. Any other type reads a serialized VideoBean
 * stored under that same key. API_CALL and API_CALL_MORE share DISPLAY_VIDEO_FOR_ADMIN_CODE, so
 * onNetworkTaskCompleted uses setRefresh to tell a first page from a later one, and LastId carries
 * the paging position between requests.
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.NestAcademy.video.adapter.VideoAdapterAdmin;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.OnLoadMoreListener;
import in.ixdatix.bean.VideoBean;
import in.ixdatix.preference.LoginPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends AppCompatActivity implements NetworkTaskCompleteListener {
    /**
     * Used as the Context for requests, preferences, toasts and the adapter.
     */
    private Activity activity = PlayerActivity.this;
    private YouTubePlayerView youtubePlayerView;
    /**
     * Filled in by setListners; the player listener reads this field when onReady fires, not when
     * it is registered.
     */
    private String url = "";
    private String type = "";
    private RecyclerView rvVideos;
    private TextView tvView, tvComment, tvDate, tvVtitel, tvPostDate, tvCnm, tvVdesc;
    private VideoAdapterAdmin videoAdapter;
    private ArrayList<VideoBean> arraylist, orgList;
    private VideoBean videoBean;
    private LinearLayout lnrMain;
    private ShimmerFrameLayout shimmerChapter;
    /**
     * Id of the last video appended to the list, sent as last_id by API_CALL_MORE; it stays null
     * until a response adds an item.
     */
    private String LastId;
    /**
     * True from the moment a load-more request is scheduled until a list response arrives;
     * onNetworkTaskCompleted copies it into a local before clearing it.
     */
    private boolean setRefresh = false;
    /**
     * List size at the time the last load-more request was scheduled; a later onLoadMore at the
     * same size sends nothing, so requests stop once a page adds no items.
     */
    private int prevLoaded = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
         // Must be set before setListners, which branches on it without a null check.
         type = getIntent().getStringExtra(Constant.TYPE);
        initView();
        initVariable();
        // initView has to run first because setListners writes into the text views, and arraylist
        // must exist before any list response is parsed.
        setListners();
    }



    private void initVariable() {
        arraylist = new ArrayList<>();

    }

    private void setListners() {
        youtubePlayerView.setVisibility(View.VISIBLE);
        // The listener is registered before url is assigned below; that works only because it
        // reads the field later, inside onReady.
        initYouTubePlayerView();
        if(type.equalsIgnoreCase(Constant.POST_VIDEO)) {
            url = getIntent().getStringExtra(Constant.URL);
        }else{
            // The same Constant.URL key carries a VideoBean here instead of a string.
            videoBean = (VideoBean) getIntent().getSerializableExtra(Constant.URL);
            url = videoBean.getUrl();
            tvVtitel.setText(videoBean.getTitle());
            tvVdesc.setText(videoBean.getDesc());
            tvDate.setText(videoBean.getPost_date());
            tvView.setText(videoBean.getTotal_view()+" View");
            tvComment.setText(videoBean.getTotal_comment()+" Comment");
            tvVdesc.setText(videoBean.getDesc());
            tvPostDate.setText(videoBean.getPost_date());
            tvCnm.setText(getResources().getString(R.string.dot)+" "+videoBean.getUpload_by());
            tvVdesc.setText(videoBean.getDesc());

            // Both requests report to onNetworkTaskCompleted, which handles only the list code, so
            // the view-insert response has no visible effect.
            API_CALL();
            API_CALL_VIEW();
        }

    }

    private void API_CALL() {
        // Only the VIDEO type fetches related videos; other non-POST_VIDEO types skip the request
        // and never show the shimmer.
        if (getIntent().getStringExtra(Constant.TYPE).equalsIgnoreCase(Constant.VIDEO)) {
            // The shimmer placeholder replaces the main layout until the list response hides it
            // again.
            shimmerChapter.setVisibility(View.VISIBLE);
            lnrMain.setVisibility(View.GONE);
            shimmerChapter.startShimmerAnimation();
            HashMap<String, String> map = new HashMap<>();
            map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
            map.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_VIDEO_FOR_ADMIN);
            // A last_id of "0" asks for the first page.
            map.put("last_id", "0");
            map.put("cat_id", videoBean.getCat_id());
            map.put("user_id",new LoginPreference(activity).getEmp_id());
            new HttpValidateRequester(activity, map, Webservice.DISPLAY_VIDEO_FOR_ADMIN_CODE, false, this);
        }
    }

    /**
     * Sends the same query as API_CALL but with LastId as the cursor and without a shimmer; its
     * response arrives under the same code and is recognised as a later page through setRefresh.
     */
    private void API_CALL_MORE() {
        HashMap<String, String> map = new HashMap<>();
        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        map.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_VIDEO_FOR_ADMIN);
        map.put("last_id", LastId);
        map.put("cat_id", videoBean.getCat_id());
        map.put("user_id",new LoginPreference(activity).getEmp_id());
        new HttpValidateRequester(activity, map, Webservice.DISPLAY_VIDEO_FOR_ADMIN_CODE, false, this);
    }

    private void API_CALL_VIEW() {
            HashMap<String, String> map = new HashMap<>();
            map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
            map.put(Webservice.FUNCTION_KEY, Webservice.INSERT_VIDEO_VIEW);
            map.put("video_id", videoBean.getVideo_id());
        // The view is recorded as type "a" for teachers and "s" for every other login type.
        if(new LoginPreference(activity).getLogin_type().equalsIgnoreCase(Constant.TEACHER)){
            map.put("type", "a");
        }else{
            map.put("type", "s");
        }

            map.put("user_id",new LoginPreference(activity).getEmp_id());
            new HttpValidateRequester(activity, map, Webservice.INSERT_VIDEO_VIEW_CODE, false, this);

    }



    private void initYouTubePlayerView() {
        // Lets the player view follow this activity's lifecycle events.
        getLifecycle().addObserver(youtubePlayerView);
        // Only POST_VIDEO opens the player in full screen.
        if(getIntent().getStringExtra(Constant.TYPE).equalsIgnoreCase(Constant.POST_VIDEO)) {
            youtubePlayerView.enterFullScreen();
        }
        youtubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                    // Extracts the video id from url and starts at 0 seconds; the library helper
                    // loads the video if the lifecycle is resumed and only cues it otherwise.
                    YouTubePlayerUtils.loadOrCueVideo(
                            youTubePlayer, getLifecycle(),
                            Webservice.getYoutubeVideoIdFromUrl(url), 0f);
            }
        });
    }

    private void initView() {
        youtubePlayerView = findViewById(R.id.youtube_player_view);
        shimmerChapter = findViewById(R.id.shimmerChapter);
        lnrMain = findViewById(R.id.lnrMain);
        tvVtitel = findViewById(R.id.tvVtitel);
        tvPostDate = findViewById(R.id.tvPostDate);
        tvCnm = findViewById(R.id.tvCnm);
        tvVdesc = findViewById(R.id.tvVdesc);
        tvView = findViewById(R.id.tvView);
        tvComment = findViewById(R.id.tvComment);
        tvDate = findViewById(R.id.tvDate);
        rvVideos = findViewById(R.id.rvVideos);

    }

    @Override
    public void onNetworkTaskCompleted(int task, String result) {
        if(task == Webservice.DISPLAY_VIDEO_FOR_ADMIN_CODE){
            // setRefresh is copied and then cleared before the null check, so a failed or empty
            // response also lets the next onLoadMore schedule a request.
            boolean more = setRefresh;
            setRefresh = false;
            shimmerChapter.setVisibility(View.GONE);
            shimmerChapter.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);
            // A null result (also passed by onNetworkError) or "[]" skips parsing and leaves the
            // list as it was.
            if (result != null && (!result.equals("[]"))) {
                JSONArray jsonArray;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        // A first-page response clears the list and resets prevLoaded. Later pages
                        // are added to the shown items.
                        if(!more && arraylist.size()>0){
                            arraylist.clear();
                            prevLoaded = 0;
                        }
                        jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        VideoBean model = new VideoBean();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            model = gson.fromJson(jsonArray.get(j).toString(), VideoBean.class);
                            // Skip the video that is currently playing
                            if(!videoBean.getVideo_id().equals(model.getVideo_id())) {
                                // LastId ends up as the last kept item in response order; a page
                                // holding only the current video leaves it unchanged.
                                LastId = model.getVideo_id();
                                arraylist.add(model);
                            }
                        }
                        // The layout manager and adapter are rebuilt on a first-page response,
                        // together with the load-more listener. Later pages refresh the adapter.
                        if (more) {
                            // A later page only appends to the list the adapter already holds, so
                            // notifying is enough.
                            videoAdapter.notifyDataSetChanged();
                            videoAdapter.setLoaded();
                        } else {
                            // A first page of 10 that contains the current video keeps 9 items,
                            // which is below the load-more threshold of 10.
                            updateData();
                        }
                    } else {
                        Toast.makeText(activity, "No data available", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; the shimmer has already been hidden above.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a new adapter over the same arraylist object, so later appends in
     * onNetworkTaskCompleted show up after notifyDataSetChanged.
     */
    private void updateData(){
        rvVideos.setLayoutManager(new LinearLayoutManager(activity));
        videoAdapter = new VideoAdapterAdmin(rvVideos,activity, arraylist);
        rvVideos.setAdapter(videoAdapter);
        videoAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // More is only requested when at least 10 items are shown. While setRefresh is true
                // this listener schedules nothing further, and nothing is scheduled while the size
                // still equals prevLoaded.
                if (arraylist.size() >= 10) {
                    if (!setRefresh) {
                        if(prevLoaded != arraylist.size()){
                            setRefresh = true;
                            prevLoaded = arraylist.size();
                            // The Handler uses the looper of the calling thread, and the request
                            // is delayed by 5000 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    API_CALL_MORE();
                                }
                            },5000);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onNetworkError(int task) {
        // Routes failures through the normal handler with null, which hides the shimmer and clears
        // setRefresh without parsing.
        onNetworkTaskCompleted(task, null);
    }
}
