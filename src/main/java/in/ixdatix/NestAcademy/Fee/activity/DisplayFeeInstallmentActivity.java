/*
 * Shows a student's fee breakdown in one of two modes, chosen by the TYPE extra. Fee mode lists
 * fee heads for the logged-in student's batch; installment mode lists the installments of one fee
 * template passed as the "list" extra. onCreate finds the views, creates the empty list and starts
 * the request through setListners. The reply reaches onNetworkTaskCompleted, which parses each row
 * into a FeeBean, sums total, paid, remaining and overdue amounts, and rebuilds the adapter.
 */
package in.ixdatix.NestAcademy.Fee.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.Fee.adapter.FeeInstallmentTitleAdapter;
import in.ixdatix.NestAcademy.Fee.bean.FeeBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayFeeInstallmentActivity extends AppCompatActivity implements NetworkTaskCompleteListener {
    private Activity activity = this;
    private ImageView ivBack, ivNoDataFound;
    /**
     * Set only in installment mode. It supplies the screen title, the ft_id for the request and
     * the currency icon copied into each row.
     */
    private FeeBean templateBean;
    private TextView tvCourse, tvTotalFee, tvPaidFee, tvRemainFee, tvTotalFeeTitle, tvOverDueAmount;
    private ArrayList<FeeBean> feeList;
    private RecyclerView rvData;
    private FeeInstallmentTitleAdapter feeInstallmentAdapter;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout lnrOverdue;
    /**
     * Holds the TYPE extra. The intent must carry it, because onCreate calls equalsIgnoreCase on
     * it straight away.
     */
    String type = "";
    private String API_NAME = "";
    /**
     * Set in API_CALL. onNetworkTaskCompleted ignores any callback whose code differs from it.
     */
    private int API_CODE = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_fee_installment);
        Webservice.changeStatusBarColor(activity, getResources().getColor(R.color.fee_gradient1));
        type = getIntent().getStringExtra(Constant.TYPE);
        if (type.equalsIgnoreCase(Constant.INSTALLMENT)) {
            templateBean = (FeeBean) getIntent().getSerializableExtra("list");
        }
        // The order matters: the views and feeList must exist before setListners starts the
        // request that later fills them.
        initView();
        initVariable();
        setListners();
    }

    private void initVariable() {
        feeList = new ArrayList<FeeBean>();
    }

    /**
     * A new adapter is built on each reply instead of notifying the old one, so the screen shows
     * feeList as it now stands.
     */
    private void updateData() {
        feeInstallmentAdapter = new FeeInstallmentTitleAdapter(activity, feeList, type);
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        rvData.setAdapter(feeInstallmentAdapter);
    }


    private void setListners() {
        API_CALL();
        // Fee mode takes the course name from the login preferences and shows the total-fee title.
        // Installment mode shows the template title and hides that label. Any other type leaves
        // both unchanged.
        if (type.equalsIgnoreCase(Constant.FEE)) {
            tvCourse.setText(new LoginPreference(activity).getCourse_name());
            tvTotalFeeTitle.setVisibility(View.VISIBLE);
        } else if (type.equalsIgnoreCase(Constant.INSTALLMENT)) {
            tvCourse.setText(templateBean.getTitle());
            tvTotalFeeTitle.setVisibility(View.GONE);
        }


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    public void API_CALL() {
        shimmerLayout.setVisibility(View.VISIBLE);
        rvData.setVisibility(View.GONE);
        shimmerLayout.startShimmerAnimation();
        // For a type other than these two, API_NAME and API_CODE keep their earlier values, which
        // start as empty and 0.
        if (type.equalsIgnoreCase(Constant.INSTALLMENT)) {
            API_NAME = Webservice.DISPLAY_FEE_INSTALLMENT_FOR_STUDENT;
            API_CODE = Webservice.DISPLAY_FEE_INSTALLMENT_FOR_STUDENT_CODE;
        } else if (type.equalsIgnoreCase(Constant.FEE)) {
            API_NAME = Webservice.DISPLAY_FEE_HEAD_FOR_STUDENT;
            API_CODE = Webservice.DISPLAY_FEE_HEAD_FOR_STUDENT_CODE;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        map.put(Webservice.FUNCTION_KEY, API_NAME);
        if (type.equalsIgnoreCase(Constant.INSTALLMENT)) {
            map.put("std_id", new LoginPreference(activity).getEmp_id());
            map.put("ft_id", templateBean.getFt_id());
        } else if (type.equalsIgnoreCase(Constant.FEE)) {
            map.put("std_id", new LoginPreference(activity).getEmp_id());
            map.put("batch_id", new LoginPreference(activity).getBatch_id());
        }
        new HttpValidateRequester(activity, map, API_CODE, false, this);
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvCourse = findViewById(R.id.tvCourse);
        tvTotalFee = findViewById(R.id.tvTotalFee);
        tvTotalFeeTitle = findViewById(R.id.tvTotalFeeTitle);
        tvPaidFee = findViewById(R.id.tvPaidFee);
        tvRemainFee = findViewById(R.id.tvRemainFee);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        rvData = findViewById(R.id.rvData);
        ivNoDataFound = findViewById(R.id.ivNoDataFound);
        tvOverDueAmount = findViewById(R.id.tvOverDueAmount);
        lnrOverdue = findViewById(R.id.lnrOverdue);
    }

    @Override
    public void onNetworkTaskCompleted(int what, String result) {
        // The shimmer stops before the code check, so any callback, even an unmatched one, ends
        // the loading state.
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmerAnimation();
        rvData.setVisibility(View.VISIBLE);
        if (what == API_CODE) {
            // A null result, as passed by onNetworkError, or an empty JSON array skips parsing. It
            // only shows the no-data image, and the list keeps whatever adapter it had.
            if (result != null && !result.equals("[]")) {
                JSONObject jsonObject;
                try {

                    jsonObject = new JSONObject(result);
                    // Success must be exactly the string "1". Any other value clears the list and
                    // shows the no-data image.
                    if (jsonObject.getString("Success").equals("1")) {
                        ivNoDataFound.setVisibility(View.GONE);
                        if (feeList.size() > 0)
                            feeList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        FeeBean feeBean = new FeeBean();
                        // The sums start at zero on each reply. For example, rows with amounts
                        // 300, 200 and 500 give a total of 1000.
                        double totalFee = 0, remainFee = 0, paidFee = 0, overduefee = 0;
                        // Prints at most two decimals and drops trailing zeros, so 1000.0 shows as
                        // "1000" and 12.5 as "12.5".
                        DecimalFormat amount = new DecimalFormat("0.##");
                        // A bad amount or date in any row jumps to the catch. The list is then
                        // emptied and shown with the no-data image.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            feeBean = gson.fromJson(jsonArray.get(i).toString(), FeeBean.class);
                            totalFee += Double.parseDouble(feeBean.getDirham_amount());
                            // In installment mode each row gets the template's currency icon
                            // before it is added to the list.
                            if (type.equalsIgnoreCase(Constant.INSTALLMENT))
                                feeBean.setIcon(templateBean.getRec_currency_icon());
                            paidFee += Double.parseDouble(feeBean.getCollect_in_dirham().toString());
                            remainFee += Double.parseDouble(feeBean.getRemain_in_dirham().toString());
                            feeList.add(feeBean);
                            if (type.equalsIgnoreCase(Constant.INSTALLMENT)) {
                                // Today is formatted and parsed back with the same pattern, which
                                // drops its time of day. A row therefore counts as overdue only
                                // when its installment date is strictly before today, not on the
                                // day itself.
                                SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM, yyyy");
                                Date date1 = dateformat.parse(feeBean.getIns_date());
                                Date date2 = dateformat.parse(dateformat.format(new Date()));
                                if (date2.after(date1)) {
                                    // Only a zero or positive remainder is added, so a negative
                                    // one never lowers the sum. For example, past-due rows with
                                    // 100 and -20 remaining give 100.
                                    if (Double.parseDouble(feeBean.getRemain_in_dirham()) >= 0)
                                        overduefee += Double.parseDouble(feeBean.getRemain_in_dirham());
                                }
                            }
                        }
                        if (type.equalsIgnoreCase(Constant.INSTALLMENT)) {
                            tvRemainFee.setText(amount.format(remainFee) + " د.إ");
                            tvPaidFee.setText(amount.format(paidFee) + " د.إ");
                            tvTotalFee.setText(amount.format(totalFee) + " د.إ");
                        } else {
                            tvRemainFee.setText(amount.format(remainFee) + " د.إ");
                            tvPaidFee.setText(amount.format(paidFee) + " د.إ");
                            tvTotalFee.setText(amount.format(totalFee) + " د.إ");
                        }
                        // The overdue strip appears only when the sum is above zero. In fee mode
                        // the sum stays 0, so the strip is hidden.
                        if (overduefee > 0) {
                            tvOverDueAmount.setText(amount.format(overduefee) + "د.إ  ");
                            lnrOverdue.setVisibility(View.VISIBLE);
                        } else {
                            lnrOverdue.setVisibility(View.GONE);
                        }

                    } else {
                        feeList.clear();
                        ivNoDataFound.setVisibility(View.VISIBLE);
                    }
                    // Runs after both the Success "1" branch and the other branch, so the list is
                    // always redrawn from feeList.
                    updateData();
                } catch (Exception e) {
                    e.printStackTrace();
                    feeList.clear();
                    updateData();
                    ivNoDataFound.setVisibility(View.VISIBLE);
                }
            } else {
                ivNoDataFound.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNetworkError(int what) {
        // An error reuses the completion path with a null result, which ends the shimmer and shows
        // the no-data image when the code matches.
        onNetworkTaskCompleted(what, null);
    }
}
