/*
 * Sends a forgotten-password mail request for an email typed by the user, and shows the outcome in
 * a CommonAlertDialog. tvFForgot sends the email under SEND_EMP_FORGOT_PASS_MAIL_CODE, and
 * onNetworkTaskCompleted reads the "Success" field of the reply. tvSignin and the back key both
 * open LoginSDPActivity and finish this screen. Only tvSignin passes isAdmin "true".
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;

import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.CommonAlertDialog;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.bean.UserBean;
import in.ixdatix.preference.LoginPreference;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotStudentActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private String TAG = "LoginSDPActivity";
    private Activity activity;
    private TextView tvFForgot, tvSignin;
    private EditText etForget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_forgot_student);
        initComponents();
        setListners();
    }

    private void setListners() {
        tvSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The forgot screen is finished after starting login, so it is not left on the
                // back stack.
                Intent intent = new Intent(activity, LoginSDPActivity.class);
                intent.putExtra("isAdmin", "true");
                startActivity(intent);
                finish();
            }
        });

        tvFForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = etForget.getText().toString();
                // Only emptiness is checked. An address with spaces or a wrong format is sent as
                // typed, and the service's reply decides the message.
                if (!email.isEmpty()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
                    map.put(Webservice.FUNCTION_KEY, Webservice.SEND_EMP_FORGOT_PASS_MAIL);
                    map.put("email", email);

                    // The task code routes the reply to onNetworkTaskCompleted in this activity.
                    new HttpValidateRequester(activity, map, Webservice.SEND_EMP_FORGOT_PASS_MAIL_CODE, true, ForgotStudentActivity.this);
                } else {
                    etForget.setError("Enter email");
                }
            }
        });
    }

    /**
     * Back is replaced by an explicit move to login, which carries no isAdmin extra, unlike
     * tvSignin.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(activity, LoginSDPActivity.class);
        startActivity(i);
        finish();
    }

    private void initComponents() {
        tvFForgot = findViewById(R.id.tvFForgot);
        tvSignin = findViewById(R.id.tvSignin);
        etForget = findViewById(R.id.etForget);
    }

    @Override
    public void onNetworkTaskCompleted(int taskCode, String result) {
        JSONObject jsonObject = null;
        if (taskCode == Webservice.SEND_EMP_FORGOT_PASS_MAIL_CODE) {
            // A null or "[]" reply produces no dialog.
            if (result != null && !result.equals("[]")) {
                try {
                    jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        // the user signs in again once the mail has been received
                        etForget.setText("");
                        // With the field now empty, a second tap shows "Enter email" instead of
                        // sending another request.
                        new CommonAlertDialog(activity).setMessage("Password mail sent to your email");
                    } else {
                        // Any Success value other than "1" is reported as an unknown email.
                        new CommonAlertDialog(activity).setMessage("Your email not exists");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing "Success" key ends here with a generic retry
                    // message.
                    new CommonAlertDialog(activity).setMessage("Something went wrong, please try again");
                } catch (Exception e) {
                    // Other exceptions are only logged, with no dialog.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A failed request shows nothing and leaves the typed email in place.
     */
    @Override
    public void onNetworkError(int taskCode) {

    }
}
