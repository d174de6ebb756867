/*
 * Lists bus routes for a chosen date and sends a pickup request for one of them. onCreateView
 * reads the TYPE and "place_id" arguments, sets the date to today and calls API_CALL. Picking
 * another date through ChooseDate updates the shared date field and calls API_CALL again.
 * onNetworkTaskCompleted reads "result" or "result2" depending on type, refills busList and
 * rebuilds the adapter. API_PICK_REQUEST uses the same date field, and a successful insert
 * finishes the host activity with RESULT_OK.
 */
package in.ixdatix.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Transportation.adapter.BusPickUPAdapter;
import in.ixdatix.NestAcademy.Transportation.bean.BusBean;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Constant;
import in.ixdatix.action.L;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickupRequestFragment extends Fragment implements NetworkTaskCompleteListener {
    private Activity activity;
    private View view;
    private RecyclerView rvData;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout lnrMain;
    private ArrayList<BusBean> busList;
    private BusPickUPAdapter busListAdapter;
    /**
     * date holds the "dd-MMM-yyyy" text shown in tvDate and sent in both requests. type chooses
     * which reply array is read and is also passed to the adapter.
     */
    private String date = "", type = "";
    private LinearLayout lnrDate;
    private TextView tvDate;

    private Calendar c;
    int fYear;
    int fMonth;
    int fDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pickup_request_activity, container, false);
        activity = getActivity();
        // getArguments() must be non-null and carry Constant.TYPE. API_CALL also reads "place_id"
        // from the same bundle.
        type = getArguments().getString(Constant.TYPE);
        initView();
        initVaraible();
        setListners();
        return view;
    }

    private void initVaraible() {
        busList = new ArrayList<>();
    }

    private void setListners() {
        c = Calendar.getInstance();
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        fDay = c.get(Calendar.DATE);

        Date datenow = Calendar.getInstance().getTime();
        // Uses Locale.US, matching the month abbreviation produced after picking a date.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        tvDate.setText(sdf.format(datenow));
        // date is set before API_CALL, so the first request already asks for today.
        date=sdf.format(datenow);

        API_CALL();
        lnrDate.setOnClickListener(view -> ChooseDate());

    }

    /**
     * Returns null when inputDate does not match inputFormat, after printing the stack trace.
     * ChooseDate passes the result straight to the text view and to the date field.
     */
    public static String parseDate(String inputDate, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat) {
        Date parsedDate;
        String outputDate = null;
        try {
            parsedDate = inputFormat.parse(inputDate);
            outputDate = outputFormat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    public void ChooseDate() {

        // The picker opens on today each time, not on the date chosen before.
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(activity, (datepicker, selectedyear, selectedmonth, selectedday) -> {

            DecimalFormat mFormat = new DecimalFormat("00");

            SimpleDateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

            // DatePicker months are zero-based, hence the +1, and "00" pads each part to two
            // digits. Month index 0 and day 5 give "01-05-" plus the year, which parseDate turns
            // into "05-Jan-" plus the year.
            String selectedDate = mFormat.format(Double.valueOf(selectedmonth + 1)) + "-" + mFormat.format(Double.valueOf(selectedday)) + "-" + selectedyear;
            L.e("selectedDate" + selectedDate);
            tvDate.setText(parseDate(selectedDate, inputFormat, outputFormat));
            date = parseDate(selectedDate, inputFormat, outputFormat);
            API_CALL();

        }, mYear, mMonth, mDay);
        Date newDate = mcurrentDate.getTime();
        long previousdate = System.currentTimeMillis();
        previousdate = previousdate - 1000;
        // selectable range: today up to two days ahead
        mDatePicker.getDatePicker().setMinDate(newDate.getTime());
        // 172800000 ms is 48 hours. With one second taken off the current time, the latest
        // selectable moment is just under 48 hours from now.
        mDatePicker.getDatePicker().setMaxDate((previousdate+172800000));
        mDatePicker.show();
    }

    public void API_CALL() {
        // The shimmer replaces the content until the list response arrives. onNetworkError treats
        // a failed request as an empty reply.
        shimmerLayout.setVisibility(View.VISIBLE);
        lnrMain.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        HashMap<String, String> request = new HashMap<>();
        request.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        request.put(Webservice.FUNCTION_KEY, Webservice.DISLPAY_ROOT_FOR_PIC_REQ);
        request.put("date", date);
        // std_id comes from the emp id stored in LoginPreference.
        request.put("std_id ", new LoginPreference(activity).getEmp_id());
        request.put("s_id ", getArguments().getString("place_id"));

        HttpValidateRequester httpRequester = new HttpValidateRequester(activity, request, Webservice.DISLPAY_ROOT_FOR_PIC_REQ_CODE, false, this);
    }

    /**
     * Sends the insert for one listed bus on the currently selected date. The date text and the
     * bean's time are joined with one space into req_date_time, and std_id and create_by both take
     * the stored emp id.
     */
    public void API_PICK_REQUEST(BusBean busBean) {

        HashMap<String, String> request = new HashMap<>();
        request.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        request.put(Webservice.FUNCTION_KEY, Webservice.INSERT_PIC_REQ);
        request.put("std_id", new LoginPreference(activity).getEmp_id());
        request.put("s_id", busBean.getS_id());
        request.put("bus_id", busBean.getBus_id());
        request.put("req_date_time", date + " " + busBean.getTime());
        request.put("create_by", new LoginPreference(activity).getEmp_id());
        // The reply is handled under INSERT_PIC_REQ_CODE in onNetworkTaskCompleted.
        HttpValidateRequester httpRequester = new HttpValidateRequester(activity, request, Webservice.INSERT_PIC_REQ_CODE, true, this);

    }

    @Override
    public void onNetworkTaskCompleted(int requestCode, String result) {
        if (requestCode == Webservice.DISLPAY_ROOT_FOR_PIC_REQ_CODE) {
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmerAnimation();
            lnrMain.setVisibility(View.VISIBLE);
            // For null or "[]", the list is emptied and the RecyclerView hidden.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("Success").equals("1")) {
                        if (busList.size() > 0) {
                            busList.clear();
                        }
                        JSONArray jsonarray;
                        // PICK_UP reads "result"; any other type reads "result2".
                        if (type.equalsIgnoreCase(Constant.PICK_UP))
                            jsonarray = obj.getJSONArray("result");
                        else jsonarray = obj.getJSONArray("result2");

                        Gson g = new Gson();
                        BusBean busBean = new BusBean();
                        // Each element is turned back into a string and mapped by Gson. The
                        // BusBean created above is replaced on the first pass and is never itself
                        // added.
                        for (int j = 0; j < jsonarray.length(); j++) {
                            busBean = g.fromJson(jsonarray.get(j).toString(), BusBean.class);
                            busList.add(busBean);
                        }
                    } else {
                        // An unsuccessful reply empties the list, so routes for the previous date
                        // do not stay on screen.
                        busList.clear();
                    }
                    updateData();

                } catch (JSONException e) {
                    // On a parse error the shimmer is already hidden, while busList and the
                    // RecyclerView keep their earlier state.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                busList.clear();
                updateData();
            }

        } else if (requestCode == Webservice.INSERT_PIC_REQ_CODE) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only "Success" equal to "1" acts. Any other reply, or the null passed in
                    // from onNetworkError, leaves the activity open.
                    if (obj.getString("Success").equals("1")) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


    }

    @Override
    public void onNetworkError(int requestCode) {
        // Passing null sends errors down the null branches. For the list request the shimmer stops
        // and the list empties; for the insert nothing changes.
        onNetworkTaskCompleted(requestCode, null);
    }

    /**
     * A non-empty list gets a new adapter and layout manager each time. An empty list only hides
     * the RecyclerView, so the old adapter stays attached.
     */
    private void updateData() {
        if (busList.size() > 0) {
            rvData.setVisibility(View.VISIBLE);
            rvData.setLayoutManager(new LinearLayoutManager(activity));
            busListAdapter = new BusPickUPAdapter(activity, busList, type);
            rvData.setAdapter(busListAdapter);
        } else rvData.setVisibility(View.GONE);
    }


    private void initView() {
        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        lnrMain = view.findViewById(R.id.lnrMain);
        rvData = view.findViewById(R.id.rvData);
        tvDate = view.findViewById(R.id.tvDate);
        lnrDate = view.findViewById(R.id.lnrDate);
    }
}
