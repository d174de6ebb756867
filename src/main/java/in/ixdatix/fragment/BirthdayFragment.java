/*
 * Shows birthday lists from the web service in one RecyclerView. onCreateView binds the views and
 * creates an empty list, then sends a single request with "ins_id" set to "0".
 * onNetworkTaskCompleted flattens the JSON arrays "result", "result2" and "result3" into
 * detailList, each group as a header entry followed by its items. Updatdata then attaches a new
 * BirthdayTodayAdapter over that shared list. The no-data image appears when the reply is null,
 * "[]", not successful, or holds no entries.
 */
package in.ixdatix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.ixdatix.NestAcademy.Birthday.adapter.BirthdayTodayAdapter;
import in.ixdatix.NestAcademy.Birthday.bean.BirthdayWishBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.L;
import in.ixdatix.action.Webservice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayFragment extends Fragment implements NetworkTaskCompleteListener {
    private View view;
    private LinearLayout lnrToday;
    private RecyclerView rvToday;
    /**
     * Header beans, which carry only a title and setHeader(true), are interleaved with item beans
     * whose type is set to the group title. The adapter reads this single list.
     */
    private ArrayList<BirthdayWishBean> detailList;
    private ImageView ivNoDataFound,ivloader;
    private Activity activity;
    private BirthdayTodayAdapter birthdayTodayAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_birthday, container, false);
        activity = getActivity();
        initView();
        initVariable();
        setLisatners();
        return view;
    }
    private void initVariable() {
        detailList =new ArrayList<>();
    }

    private void setLisatners() {
        API_CALL();
    }
    public void API_CALL() {
        HashMap<String, String> request = new HashMap<>();
        request.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        request.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_STUDENT_BIRTDAY_LIST);
        request.put("ins_id", "0");
        // The requester is not kept. The reply comes back through this fragment's
        // onNetworkTaskCompleted tagged with DISPLAY_STUDENT_BIRTDAY_LIST_CODE, which is how the
        // handler recognises it.
        HttpValidateRequester httpRequester = new HttpValidateRequester(activity, request, Webservice.DISPLAY_STUDENT_BIRTDAY_LIST_CODE, false, this);
    }

    @Override
    public void onNetworkTaskCompleted(int requestCode, String result) {
        if (requestCode == Webservice.DISPLAY_STUDENT_BIRTDAY_LIST_CODE) {
            // A null reply or exactly "[]" skips parsing. Any other text must parse as an object
            // with "Success", otherwise a JSONException is printed and the views stay as they
            // were.
            if (result != null && !result.equals("[]")) {
                try {
                    L.e("birthday_list" + result.toString());
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("Success").equals("1")) {
                        ivNoDataFound.setVisibility(View.GONE);
                        // Clears entries from an earlier reply so that a repeated call does not
                        // append duplicates.
                        if (detailList.size() > 0) {
                            detailList.clear();
                            lnrToday.setVisibility(View.VISIBLE);
                        }
                        Gson g = new Gson();
                        // The two arrays are parallel by index: dayList[i] is the JSON key and
                        // title[i] its heading. With 2 items in "result", none in "result2" and 1
                        // in "result3", detailList becomes "Today's Birthday", 2 items, "Upcoming
                        // Birthday", 1 item, which is five entries.
                        String[] dayList = {"result", "result2", "result3"};
                        String[] title = {"Today's Birthday", "Recent Birthday", "Upcoming Birthday"};
                        for (int i = 0; i < dayList.length; i++) {
                            // getJSONArray throws if a key is missing, and that aborts the
                            // remaining groups.
                            JSONArray jsonarray = obj.getJSONArray(dayList[i]);
                            if (jsonarray.length() > 0) {
                                BirthdayWishBean wishBean = new BirthdayWishBean();
                                wishBean.setTitle(title[i]);
                                wishBean.setHeader(true);
                                detailList.add(wishBean);
                                for (int j = 0; j < jsonarray.length(); j++) {
                                    // Each element is turned back into a string and mapped by Gson
                                    // onto BirthdayWishBean fields.
                                    BirthdayWishBean attandance = g.fromJson(jsonarray.get(j).toString(), BirthdayWishBean.class);
                                    attandance.setType(title[i]);
                                    detailList.add(attandance);
                                }
                                // Runs after each non-empty group, so the last call shows every
                                // group. If all three groups are empty it never runs, and the
                                // no-data image is shown instead.
                                Updatdata();
                            }
                        }
                        if (detailList.isEmpty()) {
                            ivNoDataFound.setVisibility(View.VISIBLE);
                        }


                    } else {
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else ivNoDataFound.setVisibility(View.VISIBLE);

        }


    }



    /**
     * Builds a new adapter and layout manager on every call instead of notifying an existing
     * adapter, so each call shows detailList as it stands at that moment.
     */
    public void Updatdata() {

        lnrToday.setVisibility(View.VISIBLE);
        birthdayTodayAdapter = new BirthdayTodayAdapter(activity, detailList);
        rvToday.setLayoutManager(new LinearLayoutManager(activity));
        rvToday.setAdapter(birthdayTodayAdapter);
    }

    @Override
    public void onNetworkError(int requestCode) {

    }

    private void initView() {
        lnrToday = view.findViewById(R.id.lnrToday);
        rvToday = view.findViewById(R.id.rvToday);
        ivNoDataFound = view.findViewById(R.id.ivNoDataFound);
        ivloader = view.findViewById(R.id.ivloader);
    }
}
