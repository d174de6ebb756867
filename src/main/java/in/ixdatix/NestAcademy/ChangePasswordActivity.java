/*
 * Lets a logged-in user change their password. initComponents reads the stored email and password
 * from LoginPreference. The reset button checks the typed old password against the stored one on
 * the device, and checks that the new and confirm entries are equal. It then sends emp_id and
 * new_pass to the web service. The reply reaches onNetworkTaskCompleted under
 * CHANGE_EMP_PASS_CODE. On Success "1" it clears the stored login and reopens LoginSDPActivity, so
 * the user signs in again with the new password.
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private String TAG = "MainActivity";
    private Activity activity;
    private Toolbar toolbar;
    private ImageView ivBack, ivLogo, ivprogress, ivEvent;
    private TextView tvToolbarTitle;
    private EditText etEmail, etOPassword, etNPassword, etCPassword;
    private TextView btnReset;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private ProgressDialog dialog;
    /**
     * Set in initComponents from LoginPreference.getPassword(). The click handler calls equals on
     * it before any request is built.
     */
    private String oldPass = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Webservice.Statusbar(activity);
        setContentView(R.layout.activity_change_password);
        // Must be created before initComponents, which reads both the email and the stored
        // password through this object.
        loginPreference = new LoginPreference(activity);
        initVariables();
        initComponents();
        setListners();
    }


    private void initComponents() {
        toolbar = findViewById(R.id.toolbar);
        ivBack = toolbar.findViewById(R.id.ivBack);
        ivLogo = toolbar.findViewById(R.id.ivLogo);
        ivEvent = toolbar.findViewById(R.id.ivEvent);

        etEmail = findViewById(R.id.etEmail);
        etOPassword = findViewById(R.id.etOPassword);
        etNPassword = findViewById(R.id.etNPassword);
        etCPassword = findViewById(R.id.etCPassword);
        btnReset = findViewById(R.id.btnReset);
        ivprogress = findViewById(R.id.ivprogress);
        // The email is only shown here. The click handler reads it back, but the request map below
        // does not include it.
        etEmail.setText(loginPreference.getEmail());
        oldPass = loginPreference.getPassword();

        ivEvent.setVisibility(View.GONE);
        tvToolbarTitle = toolbar.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText("Change Password");
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
    }


    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordActivity.this.finish();
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: every field filled, then old password equals the stored
                // one, then new equals confirm. A request is sent only if all three pass, and each
                // failure stops at its own message.
                String email, opass, npass, cpass;

                email = etEmail.getText().toString();
                opass = etOPassword.getText().toString();
                npass = etNPassword.getText().toString();
                cpass = etCPassword.getText().toString();

                // Only the three password fields must be non-empty, and the email field is not
                // checked. Whitespace counts as content, so " " passes this test.
                if (!opass.isEmpty() && !cpass.isEmpty() && !npass.isEmpty()) {
                    // the old password is checked against the one stored at login
                    if (oldPass.equals(opass)) {
                        if (npass.equals(cpass)) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
                            map.put(Webservice.FUNCTION_KEY, Webservice.CHANGE_EMP_PASS);
                            // The employee id comes from a fresh LoginPreference on the same
                            // activity, not from the loginPreference field. Both read the same
                            // stored login.
                            map.put("emp_id", new LoginPreference(activity).getEmp_id());
                            map.put("new_pass", npass);

                            // This activity is passed as the listener, and the task code tells
                            // onNetworkTaskCompleted which reply this is.
                            new HttpValidateRequester(activity, map, Webservice.CHANGE_EMP_PASS_CODE, true, ChangePasswordActivity.this);
                        } else {
                            Toast.makeText(activity, "New password not match", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Old password not match", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The else-if chain flags only the first empty field. For example, if both old
                    // and new are empty, only etOPassword shows an error; the next tap flags the
                    // new field.
                    if (opass.isEmpty()) {
                        etOPassword.setError("Enter old password");
                    } else if (npass.isEmpty()) {
                        etNPassword.setError("Enter new password");
                    } else if (cpass.isEmpty()) {
                        etCPassword.setError("Enter confirm password");
                    }
                }
            }
        });
    }

    /**
     * Replies with any other task code, a null result, or "[]" are ignored without any message to
     * the user.
     */
    @Override
    public void onNetworkTaskCompleted(int taskCode, String result) {
        JSONObject jsonObject = null;
        if (taskCode == Webservice.CHANGE_EMP_PASS_CODE) {
            if (result != null && !result.equals("[]")) {
                try {
                    jsonObject = new JSONObject(result);
                    // getString throws JSONException when "Success" is missing. That lands in the
                    // first catch, which shows "Password not updated".
                    String Success = jsonObject.getString("Success");
                    if(Success.equals("1")){
                        // session is cleared so the user logs in again with the new password
                        loginPreference.clear();
                        Intent intent = new Intent(activity, LoginSDPActivity.class);
                        // The flag is passed as the string "true", not a boolean. The reading side
                        // must compare it as text.
                        intent.putExtra("isAdmin", "true");
                        startActivity(intent);
                        finish();
                        // finish() does not return from this method, so the toast is still shown
                        // after the login screen has been started.
                        Toast.makeText(activity, "Password updated", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(activity, "Password not updated", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Password not updated", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A failed request leaves the form as it was and shows nothing.
     */
    @Override
    public void onNetworkError(int taskCode) {

    }
}
