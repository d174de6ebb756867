/*
 * Lists the student's notifications fetched from the server and can show a single notification in
 * a popup dialog. onCreate finds the views, creates the empty list and then, through setListners,
 * starts the list request, with a shimmer placeholder shown meanwhile. Both requests answer
 * through onNetworkTaskCompleted, which tells them apart by request code. The list reply refills
 * the shared list and rebuilds the adapter, while the single-notification reply builds one bean
 * and passes it to openCustom. Network errors are routed into the same method with a null
 * response.
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.NotificationWindowAdapter;
import in.ixdatix.bean.NotificationBean;
import in.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationWindowActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private Activity activity = this;

    private Toolbar mToolbar;
    private LinearLayout lnrBack;
    private ImageView ivBack, ivLogo, ivNoDataFound;
    private TextView tvToolbarTitle;

    private ImageView ivChart, ivEvent;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout lnrMain;
    private Dialog dialogBuilder;
    private RecyclerView rvData;
    /**
     * Filled only from a successful list reply and cleared before each refill, so a repeated reply
     * replaces the entries rather than appending to them.
     */
    private ArrayList<NotificationBean> list;
    NotificationWindowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_window);

        initView();
        initVaraible();

        setListners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginPreference pref = new LoginPreference(activity);
        // Runs on every return to the screen, not only the first open, so the stored notification
        // count is reset to an empty string whenever this list is in front.
        pref.setNoti_count("");
    }

    private void initVaraible() {
        list = new ArrayList<>();
    }

    private void updateData() {
        // A new adapter and layout manager are attached on each successful reply instead of
        // notifying the old adapter; until the first success the RecyclerView has no adapter at
        // all.
        adapter = new NotificationWindowAdapter(activity, list);
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        rvData.setAdapter(adapter);
    }

    public void API_CALL() {

        // The placeholder stays up until a reply or error for this request code reaches
        // onNetworkTaskCompleted, which hides it.
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);

        shimmerLayout.startShimmerAnimation();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        map.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_NOTIFICATION_LIST_FOR_STUDENT);

        LoginPreference pref = new LoginPreference(activity);
        // The department, course and batch ids are read from the stored login and sent with the
        // request.
        map.put("dept_id", pref.getDept_id());
        map.put("course_id", pref.getCourse_id());
        map.put("batch_id", pref.getBatch_id());

        new HttpValidateRequester(activity, map, Webservice.DISPLAY_NOTIFICATION_LIST_FOR_STUDENT_CODE, false, this);
    }

    public void API_CALL_CUSTOM(String string) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        map.put(Webservice.FUNCTION_KEY, Webservice.SELECT_CUSTOME_NOTIFICATION);
        // The reply arrives with SELECT_CUSTOME_NOTIFICATION_CODE and, if it parses with Success
        // "1", opens the popup through openCustom; unlike API_CALL, no placeholder is shown while
        // waiting.
        map.put("noti_id", string);

        new HttpValidateRequester(activity, map, Webservice.SELECT_CUSTOME_NOTIFICATION_CODE, true, this);
    }

    private void setListners() {

        // The list request starts here, after initView has found the shimmer and main views that
        // API_CALL toggles.
        API_CALL();

        tvToolbarTitle.setText("Notification");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {

        mToolbar = findViewById(R.id.mToolbar);
        lnrBack = findViewById(R.id.lnrBack);
        ivBack = findViewById(R.id.ivBack);
        ivLogo = findViewById(R.id.ivLogo);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        lnrMain = findViewById(R.id.lnrMain);
        rvData = findViewById(R.id.rvData);
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
    }

    @Override
    public void onNetworkTaskCompleted(int requestCode, String response) {

        if (requestCode == Webservice.DISPLAY_NOTIFICATION_LIST_FOR_STUDENT_CODE) {
            // The placeholder is removed before the response is checked, so a null, "[]" or
            // unparsable reply still shows the main area.
            shimmerLayout.setVisibility(View.GONE);
            lnrMain.setVisibility(View.VISIBLE);

            shimmerLayout.stopShimmerAnimation();

            if(response != null && !response.equals("[]")) {
                Log.e("address", "--" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Example: {"Success":"1","result":[{...},{...}]} clears the list, adds two
                    // beans and rebuilds the adapter; any other Success value leaves the previous
                    // list untouched, and a missing key throws JSONException, which is only
                    // printed.
                    if (jsonObject.getString("Success").equals("1")) {
                        if(list.size()>0){
                            list.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        NotificationBean bean = new NotificationBean();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and mapped by Gson
                            // onto NotificationBean; the bean created before the loop is replaced
                            // on every pass.
                            bean = gson.fromJson(jsonArray.get(i).toString(), NotificationBean.class);
                            list.add(bean);
                        }

                        updateData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == Webservice.SELECT_CUSTOME_NOTIFICATION_CODE) {

            if(response != null && !response.equals("[]")) {
                Log.e("custom", "--" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        // If result is empty the loop never runs, and this freshly constructed
                        // bean is the one passed to the popup.
                        NotificationBean bean = new NotificationBean();

                        // the last entry of the result is the one shown
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), NotificationBean.class);
                        }

                        openCustom(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void openCustom(NotificationBean bean) {

        // The dialog is kept in a field that is replaced on each call, so only the latest popup is
        // referenced there.
        dialogBuilder = new Dialog(activity, R.style.MyAlertDialog);
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_custom_notification, null);
        dialogBuilder.setContentView(dialogView);

        ImageView ivImage = dialogView.findViewById(R.id.ivImage);
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        TextView tvName = dialogView.findViewById(R.id.tvName);
        TextView tvDesc = dialogView.findViewById(R.id.tvDesc);

        tvName.setText(bean.getTitle());
        tvDesc.setText(bean.getDesc());

        try {
            // Any exception from starting the image load is swallowed, so the title and
            // description still show without an image.
            Picasso.with(activity).load(bean.getImg()).into(ivImage);
        } catch (Exception ex) {
        }

        // The close listener captures this local copy, so it closes the dialog it was built for
        // even after a later call replaces dialogBuilder.
        final Dialog dialog = dialogBuilder;
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogBuilder.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_round));
        dialogBuilder.show();
    }

    /**
     * A network error is handled as a null response: the shimmer stops and the main area shows.
     */
    @Override
    public void onNetworkError(int requestCode) {
        // For the single-notification request code a null response passes no check, so no popup
        // opens.
        onNetworkTaskCompleted(requestCode, null);
    }
}
