/*
 * Fetches the privacy policy text from the server and shows it as rendered HTML under a toolbar
 * titled "Privacy Policy". onCreate binds the views, initVariable sends the request, and
 * setListners wires the back arrow. The response comes back in onNetworkTaskCompleted, where it is
 * matched by its request code, parsed and written into txtPrivacyPolicy.
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Webservice;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private Activity activity = PrivacyPolicyActivity.this;
    private TextView txtPrivacyPolicy, tvToolbarTitle;
    private Toolbar mToolbar;
    private LinearLayout lnrBack;
    private ImageView ivBack, ivLogo, ivChart, ivEvent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_privacy_policy);

        // The views are bound before the request is sent, so txtPrivacyPolicy exists when the
        // response is handled.
        initView();
        initVariable();
        setListners();
    }

    private void initVariable() {

        HashMap<String, String> map = new HashMap<>();
        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        map.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_PRIVACY_POLICY);
        map.put("type", "p");
        // DISPLAY_PRIVACY_POLICY_CODE is the code onNetworkTaskCompleted checks to recognise this
        // response.
        new HttpValidateRequester(activity, map, Webservice.DISPLAY_PRIVACY_POLICY_CODE, true, this);
    }

    public void setListners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvToolbarTitle.setText("Privacy Policy");
    }

    private void initView() {

        ivBack = findViewById(R.id.ivBack);
        ivLogo = findViewById(R.id.ivLogo);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        ivChart = findViewById(R.id.ivChart);
        ivEvent = findViewById(R.id.ivEvent);
        lnrBack = findViewById(R.id.lnrBack);

    }


    @Override
    public void onNetworkTaskCompleted(int task, String result) {
        if (task == Webservice.DISPLAY_PRIVACY_POLICY_CODE) {
            // A null result or an empty JSON array shows the no-data toast instead of parsing.
            if (result != null && (!result.equals("[]"))) {
                // Logs the full response body at error level.
                Log.e("PROFILE_RES--", result);
                JSONArray jsonArray;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        jsonArray = jsonObject.getJSONArray("result");

                        // Each entry overwrites the text, so only the last entry's detail remains;
                        // with two entries the second is shown.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject innerObject = jsonArray.getJSONObject(i);
                            // Html.fromHtml turns the HTML markup in detail into styled text for
                            // the TextView.
                            txtPrivacyPolicy.setText(Html.fromHtml(innerObject.getString("detail")));

                        }
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged and shows no toast.
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onNetworkError(int task) {

    }
}
