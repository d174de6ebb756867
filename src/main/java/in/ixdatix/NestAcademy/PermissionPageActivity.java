/*
 * Shows privacy policy text fetched from the server and lets the user go on only after ticking the
 * agree box. onCreate finds the views, sets the click handlers and then starts the request, with a
 * shimmer placeholder covering the scroll area until a reply or an error arrives. Accepting
 * records that first-time login is over, starts SplashActivity and finishes this activity together
 * with those below it that share its affinity.
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;

import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.preference;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionPageActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private Activity activity = this;
    private TextView tvPrivacyPolicy;
    private CheckBox chkAgree;
    private TextView tvAccept;
    private TextView txtPrivacyPolicy;
    private ShimmerFrameLayout shimmerLayout;
    private ScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_page);

        initView();
        setLisnters();
        initVariable();
    }

    private void initVariable() {

        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmerAnimation();

        scroll.setVisibility(View.GONE);



        HashMap<String, String> map = new HashMap<>();
        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        map.put(Webservice.FUNCTION_KEY, Webservice.DISPLAY_PRIVACY_POLICY);
        // The reply comes back through onNetworkTaskCompleted with DISPLAY_PRIVACY_POLICY_CODE,
        // which fills txtPrivacyPolicy.
        map.put("type", "p");

        new HttpValidateRequester(activity, map, Webservice.DISPLAY_PRIVACY_POLICY_CODE, true, this);

    }

    private void setLisnters() {
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full policy screen without finishing this one, so going back returns
                // here with the checkbox state kept.
                startActivity(new Intent(activity,PrivacyPolicyActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An unticked box only shows a toast; nothing is stored and the screen stays open.
                if(chkAgree.isChecked())
                {
                    // The flag is stored before SplashActivity is started and the activities are
                    // finished.
                    new preference(activity).setIsFirstTimeLogin(false);
                    startActivity(new Intent(activity, SplashActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finishAffinity();
                }
                else
                {
                    Toast.makeText(activity, "Please Agree with terms and condition", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        chkAgree = findViewById(R.id.chkAgree);
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        tvAccept = findViewById(R.id.tvAccept);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        scroll = findViewById(R.id.scroll);
        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
    }

    @Override
    public void onNetworkTaskCompleted(int requestCode, String response) {
        // The placeholder is cleared for every reply, including the null passed on error, so the
        // scroll area always appears, even if it holds only the layout's text.
        shimmerLayout.setVisibility(View.GONE);
        shimmerLayout.stopShimmerAnimation();
        scroll.setVisibility(View.VISIBLE);

        if (requestCode == Webservice.DISPLAY_PRIVACY_POLICY_CODE) {
            if (response != null && !response.equals("[]")) {
                Log.e("PROFILE_RES--", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        // Each entry overwrites the text, so with several entries the last one's
                        // detail is what remains, and an empty result keeps the layout's text.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            // The detail field is parsed as HTML, so its tags become formatting
                            // rather than showing as raw markup.
                            txtPrivacyPolicy.setText(Html.fromHtml(jsonObj.getString("detail")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An error is handled as a null response, so the shimmer stops.
     */
    @Override
    public void onNetworkError(int requestCode) {
        onNetworkTaskCompleted(requestCode, null);
    }
}
