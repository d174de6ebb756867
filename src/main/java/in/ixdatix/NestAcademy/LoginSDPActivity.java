/*
 * Runs a two-mode login screen: students sign in by email and then a six-digit code, and teachers
 * sign in by email and password. onCreate finds the views, starts an asynchronous Firebase token
 * fetch, picks the starting mode from the isAdmin extra and wires the listeners. A login tap sends
 * one request through HttpValidateRequester, and onNetworkTaskCompleted reads the reply. Teacher
 * replies save the session and open the admin dashboard directly. Student replies reveal the code
 * card, whose button checks the typed digits against the stored code. The fields type, OTP, bean
 * and token carry state between these steps.
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.CommonAlertDialog;
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.Constant;
import in.ixdatix.action.Webservice;
import in.ixdatix.bean.RightsBean;
import in.ixdatix.bean.UserBean;
import in.ixdatix.preference.LoginPreference;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login replies come back through NetworkTaskCompleteListener, and the request code tells
 * onNetworkTaskCompleted which login a reply answers.
 */
public class LoginSDPActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    private String TAG = "LoginSDPActivity";
    private Activity activity = LoginSDPActivity.this;
    private LoginPreference loginPreference;
    private ConnectionDetector connectionDetector;
    /**
     * type holds the current mode and changes only through changeLayout. token is filled by the
     * Firebase callback in tokenGenerate and stays null until that task succeeds, so a login sent
     * earlier carries a null device_id.
     */
    private String type = Constant.STUDENT, token;
    private ProgressDialog dialog;
    private EditText etLEmail, etLPass;
    private TextView tvForget, tvLogin, tvAdminLogin, tvLoginTitle, tvotp;
    private LinearLayout lnrPassword, lnrMain, lnrMobile;
    private CardView cardOtp;
    /**
     * Set from the student login reply and later compared with the six code boxes by the tvotp
     * listener.
     */
    private String OTP = "";
    private EditText txtOtp1, txtOtp2, txtOtp3, txtOtp4, txtOtp5, txtOtp6;
    /**
     * The last user parsed from a login reply. The code button reads it to build the stored
     * session, so it must be set before that button can succeed.
     */
    private UserBean bean;
    /**
     * Cleared when a login request is sent and set again when a reply for either login code
     * arrives, so repeated taps while a request is pending send nothing.
     */
    private boolean isNeedApiCall = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sdp);
        Webservice.Statusbar(activity);
        initView();
        // Only starts the token fetch; the value arrives later on the task's completion callback.
        tokenGenerate();
        Randomotp();
        // loginPreference is created here, and both the reply handler and the code button need it.
        initVariables();
        // hasExtra is checked first because getStringExtra returns null for a missing extra, and
        // calling equalsIgnoreCase on that null would throw.
        if (getIntent().hasExtra("isAdmin") && getIntent().getStringExtra("isAdmin").equalsIgnoreCase("true")) {
            changeLayout(Constant.TEACHER);
        } else {
            changeLayout(Constant.STUDENT);
        }
        setListners();
    }

    public void Randomotp() {
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, so back leaves the app instead of returning to an earlier screen.
        ActivityCompat.finishAffinity(this);
    }

    private void setListners() {
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ForgotStudentActivity.class);
                startActivity(intent);
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = etLEmail.getText().toString();
                String password = etLPass.getText().toString();
                // Email is required in both modes. Password is checked only in teacher mode,
                // because changeLayout hides the password row for students.
                if (email.isEmpty()) {
                    etLEmail.setError("Enter email");
                    return;
                }
                if (type.equalsIgnoreCase(Constant.TEACHER) && password.isEmpty()) {
                    etLPass.setError("Enter password");
                    return;
                }
                // Guard against double submission; onNetworkTaskCompleted sets the flag back when
                // the matching reply arrives.
                if (isNeedApiCall) {
                    isNeedApiCall = false;
                    if (type.equalsIgnoreCase(Constant.STUDENT)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
                        map.put(Webservice.FUNCTION_KEY, Webservice.STUDENT_LOGIN_BY_EMAIL);
                        map.put("email", email);
                        map.put("from", "l");
                        map.put("device_id", token);
                        // The activity is passed as the listener, so the reply comes back in
                        // onNetworkTaskCompleted under STUDENT_LOGIN_BY_EMAIL_CODE.
                        new HttpValidateRequester(activity, map,
                                Webservice.STUDENT_LOGIN_BY_EMAIL_CODE, true, LoginSDPActivity.this);

                    } else if (type.equalsIgnoreCase(Constant.TEACHER)) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
                        map.put(Webservice.FUNCTION_KEY, Webservice.EMPPLYEE_LOGIN_BY_PASSWORD);
                        map.put("email", email);
                        map.put("password", password);
                        map.put("device_id", token);
                        // Teacher login goes back under EMPPLYEE_LOGIN_BY_PASSWORD_CODE, which
                        // onNetworkTaskCompleted uses to choose the direct-dashboard path.
                        new HttpValidateRequester(activity, map,
                                Webservice.EMPPLYEE_LOGIN_BY_PASSWORD_CODE, true, LoginSDPActivity.this);

                    }
                }
            }
        });
        // Flips between the two modes. type changes only here and in onCreate, always through
        // changeLayout.
        tvAdminLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equalsIgnoreCase(Constant.TEACHER)) {
                    changeLayout(Constant.STUDENT);
                } else if (type.equalsIgnoreCase(Constant.STUDENT)) {
                    changeLayout(Constant.TEACHER);
                }
            }
        });
        tvotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The six boxes are joined in order. For example, boxes holding 4, 7, 0, 1, 9 and
                // 3 give "470193". A box left empty makes the string shorter, so it cannot equal a
                // six-character code.
                String enteredOTP = txtOtp1.getText().toString() +
                        txtOtp2.getText().toString() +
                        txtOtp3.getText().toString() +
                        txtOtp4.getText().toString() +
                        txtOtp5.getText().toString() +
                        txtOtp6.getText().toString();
                if (OTP.equals(enteredOTP)) {
                    if (type.equalsIgnoreCase(Constant.STUDENT)) {
                        // The student session stores the first and last name joined with one
                        // space, and marks the role as STUDENT.
                        loginPreference.setStudentSession(bean.getStd_id(), bean.getF_name() + " " + bean.getL_name(), bean.getEmail(), bean.getMobile_no(), bean.getDob(), bean.getBatch_id(),
                                bean.getBatch_name(), bean.getCourse_id(), bean.getCourse_name(), bean.getSem(), Constant.STUDENT, bean.getDept_id());
                        Intent intent = new Intent(activity, StudentNewDashboardActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (type.equalsIgnoreCase(Constant.TEACHER)) {
                        // Writes the same teacher session as the teacher reply handler, then opens
                        // the dashboard only when temp_status is "true" in any letter case.
                        loginPreference.setSession(bean.getEmp_id(), bean.getDept_id(), bean.getRole_id(), bean.getName(), bean.getDesignation(),
                                bean.getMobile_no(), bean.getEmail(), bean.getPassword(), bean.getImage1(), bean.getTemp_status(), bean.getDob(), Constant.TEACHER, bean.getType());
                        if (bean.getTemp_status().equalsIgnoreCase("true")) {
                            Intent intent = new Intent(activity, AdminDashboardActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(activity, "You are not eligible for login", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // On a mismatch, all six boxes are cleared and focus goes back to the first
                    // box, so the next try starts from the beginning.
                    txtOtp1.setText("");
                    txtOtp2.setText("");
                    txtOtp3.setText("");
                    txtOtp4.setText("");
                    txtOtp5.setText("");
                    txtOtp6.setText("");
                    txtOtp1.requestFocus();
                    Toast.makeText(activity, getResources().getString(R.string.you_enter_wrong_otp), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The six watchers form a focus chain: typing into a box moves focus to the next one, and
        // clearing a box moves focus to the previous one.
        txtOtp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The first box has no previous box, so clearing it leaves focus where it is.
                if (charSequence.length() > 0) txtOtp2.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        txtOtp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) txtOtp3.requestFocus();
                else txtOtp1.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        txtOtp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) txtOtp4.requestFocus();
                else txtOtp2.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        txtOtp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) txtOtp5.requestFocus();
                else txtOtp3.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        txtOtp5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) txtOtp6.requestFocus();
                else txtOtp4.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        txtOtp6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The last box has no next box, so a character typed here keeps focus on it.
                if (charSequence.length() > 0) txtOtp6.requestFocus();
                else txtOtp5.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Sets type and swaps the labels so the toggle button always offers the other mode. Teacher
     * mode shows the password row, mobile row and forgot link and hides the code card.
     */
    private void changeLayout(String login) {
        if (login.equalsIgnoreCase(Constant.TEACHER)) {
            type = Constant.TEACHER;
            tvAdminLogin.setText(getResources().getString(R.string.student_login));
            tvLoginTitle.setText(getResources().getString(R.string.management_login));
            lnrPassword.setVisibility(View.VISIBLE);
            cardOtp.setVisibility(View.GONE);
            lnrMobile.setVisibility(View.VISIBLE);
            tvForget.setVisibility(View.VISIBLE);
            // A 1500 ms fade-in and the slide_in resource run together on lnrMain with one shared
            // interpolator.
            AlphaAnimation fade_in = new AlphaAnimation(0.0f, 1.0f);
            fade_in.setDuration(1500);  // animation duration in milliseconds
            AnimationSet as = new AnimationSet(true); //true means all animations share one interpolator
            as.addAnimation(fade_in);  //add any number of animations to the set
            as.addAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in)); //add any number of animations to the set
            lnrMain.startAnimation(as);
        } else {
            // Student mode hides the password row and forgot link. It leaves the code card and
            // mobile row as they are, so their state after a student reply is kept.
            type = Constant.STUDENT;
            tvAdminLogin.setText(getResources().getString(R.string.management_login));
            tvLoginTitle.setText(getResources().getString(R.string.student_login));
            lnrPassword.setVisibility(View.GONE);
            tvForget.setVisibility(View.GONE);
            AlphaAnimation fade_in = new AlphaAnimation(0.0f, 1.0f);
            fade_in.setDuration(1500);  // animation duration in milliseconds
            AnimationSet as = new AnimationSet(true); //true means all animations share one interpolator
            as.addAnimation(fade_in);  //add any number of animations to the set
            as.addAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in)); //add any number of animations to the set
            lnrMain.startAnimation(as);
        }
    }

    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        connectionDetector = new ConnectionDetector(activity);
    }

    private void initView() {
        cardOtp = findViewById(R.id.card_otp);
        txtOtp1 = findViewById(R.id.txt_otp1);
        txtOtp2 = findViewById(R.id.txt_otp2);
        txtOtp3 = findViewById(R.id.txt_otp3);
        txtOtp4 = findViewById(R.id.txt_otp4);
        txtOtp5 = findViewById(R.id.txt_otp5);
        txtOtp6 = findViewById(R.id.txt_otp6);
        tvotp = findViewById(R.id.tvotp);
        lnrMobile = findViewById(R.id.lnrMobile);
        etLEmail = findViewById(R.id.etLEmail);
        etLPass = findViewById(R.id.etLPass);
        tvForget = findViewById(R.id.tvForget);
        tvLogin = findViewById(R.id.tvLogin);
        tvAdminLogin = findViewById(R.id.tvAdminLogin);
        tvLoginTitle = findViewById(R.id.tvLoginTitle);
        lnrPassword = findViewById(R.id.lnrPassword);
        lnrMain = findViewById(R.id.lnrMain);
    }

    private void tokenGenerate() {
        // As on the splash: without Firebase set up, getInstance() throws and the login goes on
        // without a token.
        try {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed fetch is only logged, and token keeps its previous value.
                        if (!task.isSuccessful()) {
                            Log.e("erooorrrr", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        token = task.getResult();
                        Log.e("token====", "FCM registration token received");
                    }
                });
        } catch (Exception e) {
            Log.e("erooorrrr", "Fetching FCM registration token failed", e);
        }
    }


    @Override
    public void onNetworkTaskCompleted(int requestcode, String response) {
        // Only the two login request codes are handled. The submit guard is reset first, so a new
        // try is possible even when the reply is empty or cannot be parsed.
        if (requestcode == Webservice.STUDENT_LOGIN_BY_EMAIL_CODE || requestcode == Webservice.EMPPLYEE_LOGIN_BY_PASSWORD_CODE) {
            isNeedApiCall = true;
            // A null reply or the literal "[]" is dropped without any message.
            if (response != null && !response.equals("[]")) {
                try {
                    Log.e("Splash", "---" + "response received");
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when Success is missing, and that exception
                    // is caught below with no alert shown.
                    if (jsonObject.getString("Success").equals("1")) {
                        ArrayList<RightsBean> rightList;
                        JSONArray resultArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        UserBean bean1 = null;
                        bean = new UserBean();
                        // Each entry overwrites bean and OTP, so only the last one counts. With
                        // three entries, the values come from index 2. An empty array leaves bean
                        // as a fresh UserBean and OTP unchanged.
                        for (int i = 0; i < resultArray.length(); i++) {
                            bean1 = gson.fromJson(resultArray.get(i).toString(), UserBean.class);
                            bean = bean1;
                            OTP = bean.getOtp();
                        }
                        if (requestcode == Webservice.EMPPLYEE_LOGIN_BY_PASSWORD_CODE) {
                            // The session is saved before the temp_status check. Only a value of
                            // "true" in any case goes on to read result2 into the rights list and
                            // open the dashboard.
                            loginPreference.setSession(bean.getEmp_id(), bean.getDept_id(), bean.getRole_id(), bean.getName(), bean.getDesignation(), bean.getMobile_no(),
                                    bean.getEmail(), bean.getPassword(), bean.getImage1(), bean.getTemp_status(), bean.getDob(), Constant.TEACHER, bean.getType());
                            if (bean.getTemp_status().equalsIgnoreCase("true")) {
                                rightList = new ArrayList<>();
                                JSONArray jsonArray2 = jsonObject.getJSONArray("result2");
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    RightsBean bean2 = gson.fromJson(jsonArray2.get(i).toString(), RightsBean.class);
                                    rightList.add(bean2);
                                }
                                loginPreference.setRightList(rightList);
                                Intent intent = new Intent(activity, AdminDashboardActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                CommonAlertDialog commonAlertDialog = new CommonAlertDialog(activity);
                                commonAlertDialog.setMessage("You are not eligible for login");
                            }
                        } else {
                            // A student success reveals the code card and hides the mobile row.
                            // The session is written later by the code button, not here.
                            cardOtp.setVisibility(View.VISIBLE);
                            lnrMobile.setVisibility(View.GONE);
                        }

                    } else {
                        // A reply with Success other than "1" clears stored login data, then shows
                        // an alert worded for the mode that made the request.
                        loginPreference.clear();
                        if (requestcode == Webservice.EMPPLYEE_LOGIN_BY_PASSWORD_CODE) {
                            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(activity);
                            commonAlertDialog.setMessage("Invalid Username or password");
                        } else {
                            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(activity);
                            commonAlertDialog.setMessage("Invalid Credential");
                        }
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
    public void onNetworkError(int errorCode) {

    }

}
