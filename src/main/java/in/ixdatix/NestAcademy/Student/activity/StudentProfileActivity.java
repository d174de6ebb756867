/*
 * Shows one student's profile: the student passed in the launching intent supplies an id, a
 * profile request is sent for that id, and the reply fills the text views and photo. onCreate
 * finds the views first, then reads the intent and sends the request, then attaches click
 * handlers, because the reply handler writes into views that must already be found. The contact
 * icons call, text, message over WhatsApp or email using the intent's student data, not the
 * fetched reply. Tapping the photo opens it full screen. setDialogOptions offers a choice between
 * the student and parent numbers for the same actions.
 */
package in.ixdatix.NestAcademy.Student.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.Student.bean.StudentBean;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.NestAcademy.wallpost.activity.GalleryViewActivity;
import in.ixdatix.action.Webservice;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentProfileActivity extends AppCompatActivity implements NetworkTaskCompleteListener {
    private ImageView ivBack, tvCall,tvWhatsapp,tvSMS,tvMail;
    private LinearLayout llStudDet;
    private TextView tvName,tvCourse,tvBatch,tvSem,tvMobile,tvEmail,tvBirthdate,tvDepartment;
    /**
     * Kept as a field so the anonymous listeners can pass the activity as a Context.
     */
    private Activity activity = this;
    /**
     * The student taken from the intent. The click handlers read this field, while the reply
     * handler uses its own local bean, so the fetched profile never replaces it.
     */
    private StudentBean bean;
    private CircleImageView std_profile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_student_profile);
        // Touches outside the window do not close the activity when it is shown as a dialog.
        setFinishOnTouchOutside(false);
        initView();
        setData();
        setListners();
    }

    public void setListners() {
        std_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the photo only when a path is present. Any exception here, such as
                    // from a null photo path, is swallowed, so the tap does nothing.
                    if (!bean.getPhoto_path().equals("") && !bean.getPhoto_path().equals(null)) {
                        ArrayList<String> path = new ArrayList<>();
                        path.add(bean.getPhoto_path());
                        Intent intent = new Intent(activity, GalleryViewActivity.class);
                        // The gallery screen gets a one-item list and a start position passed as
                        // the string "0", not an int.
                        intent.putStringArrayListExtra("list", path);
                        intent.putExtra("pos", "0");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }


            }

        });
        tvWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile_no = bean.getMobile_no();
                // The single-letter code selects the action in setMedia: "w" for WhatsApp, "c" for
                // a call, "s" for SMS.
                setMedia("w",mobile_no);
            }
        });

        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile_no = bean.getMobile_no();
                setMedia("c",mobile_no);
            }
        });

        tvMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Webservice.sendEmail(activity,bean.getEmail());
            }
        });

        tvSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile_no = bean.getMobile_no();
                setMedia("s",mobile_no);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Shows a dialog listing the student and parent numbers and acts on the parent number with the
     * same type codes as setMedia. The dialog is not cancelable by the back key or an outside
     * touch, so the back icon is what closes it.
     */
    public void setDialogOptions(String studentNo,String parentNo,String type) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = getLayoutInflater();
        int layout = R.layout.mobile_no_options_dialog;
        View dialogView = inflater.inflate(layout, null);

        builder.setView(dialogView);

        final TextView tvStudentNo = dialogView.findViewById(R.id.tvStudentNo);
        final TextView tvParentNo = dialogView.findViewById(R.id.tvParentNo);
        ImageView ivBack = dialogView.findViewById(R.id.iv_Back);

        builder.setCancelable(false);

        tvStudentNo.setText("Student Mobile No. - "+studentNo);
        tvParentNo.setText("Parents Mobile No. - "+parentNo);

        final AlertDialog dialog = builder.create();
        dialog.show();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.cancel();
            }
        });

        tvStudentNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvParentNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the type code, ignoring case. An unknown code leaves the tap doing
                // nothing, and the dialog stays open after an action starts.
                if (type.equalsIgnoreCase("c")){
                    Webservice.dialCall(activity,parentNo);
                }
                else if (type.equalsIgnoreCase("s")){
                    Webservice.sendSMS(activity,parentNo);
                }
                else if (type.equalsIgnoreCase("w")){
                    Webservice.sendWhatsappMessage(activity,parentNo,"");
                }

            }
        });
    }

    public void setData() {
        // The launching intent must carry a StudentBean under "list", because API_CALL reads its
        // std_id straight away.
        bean = (StudentBean) getIntent().getSerializableExtra("list");
        API_CALL();

    }

    /**
     * Maps a type code to an action, ignoring case: "c" dials, "s" opens SMS, and "w" opens
     * WhatsApp with an empty message. Any other code does nothing.
     */
    public void setMedia(String type, String mobileNo) {

        if (type.equalsIgnoreCase("c")){
            Webservice.dialCall(activity,mobileNo);
        }
        else if (type.equalsIgnoreCase("s")){
            Webservice.sendSMS(activity,mobileNo);
        }
        else if (type.equalsIgnoreCase("w")){
            Webservice.sendWhatsappMessage(activity,mobileNo,"");
        }


    }

    private void initView() {
        ivBack =  findViewById(R.id.ivBack);
        llStudDet = findViewById(R.id.ll_stud_det);

        tvName = findViewById(R.id.tvName);
        tvCourse = findViewById(R.id.tvCourse);
        tvBatch = findViewById(R.id.tvBatch);
        tvSem = findViewById(R.id.tvSem);
        tvMobile = findViewById(R.id.tvMobile);
        tvEmail = findViewById(R.id.tvEmail);
        tvBirthdate = findViewById(R.id.tvBirthdate);
        tvCall = findViewById(R.id.tvCall);
        tvWhatsapp = findViewById(R.id.tvWhatsapp);
        tvSMS = findViewById(R.id.tvSMS);
        tvMail = findViewById(R.id.tvMail);
        std_profile = findViewById(R.id.std_profile);
        tvDepartment = findViewById(R.id.tvDepartment);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Builds the request parameters (namespace, function name and student id) and hands them to
     * HttpValidateRequester with this activity as listener. The answer comes back through
     * onNetworkTaskCompleted, tagged with VIEW_STUDENT_PROFILE_CODE.
     */
    public void API_CALL() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        hashMap.put(Webservice.FUNCTION_KEY, Webservice.VIEW_STUDENT_PROFILE);
        hashMap.put("std_id", bean.getStd_id());
        HttpValidateRequester requester = new HttpValidateRequester(activity, hashMap, Webservice.VIEW_STUDENT_PROFILE_CODE, true, this);
    }
    @Override
    public void onNetworkTaskCompleted(int requestCode, String response) {
        if (requestCode == Webservice.VIEW_STUDENT_PROFILE_CODE) {
            // A null reply or a bare empty JSON array is ignored. Otherwise the body must be an
            // object whose Success field is the string "1".
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("Success").equals("1")) {
                        JSONArray array = object.getJSONArray("result");
                        Gson gson = new Gson();
                        StudentBean bean = new StudentBean();
                        // Each result element overwrites the same views, so when there are several
                        // elements the last one is what remains on screen.
                        for (int i = 0; i < array.length(); i++) {
                            bean = gson.fromJson(array.get(i).toString(), StudentBean.class);

                            tvName.setText(bean.getF_name() + " "+bean.getL_name());
                            tvCourse.setText(bean.getCourse_name());
                            tvBatch.setText(bean.getBatch_name());
                            tvSem.setText(bean.getSem());
                            tvMobile.setText(bean.getMobile_no());
                            tvEmail.setText(bean.getEmail());
                            tvDepartment.setText(bean.getDept_name());
                            //YYYY-MM-DDHH:mm:ss
                            String dob = bean.getDob().replace("T","");
                            // The T was removed from the raw dob just above so this pattern can
                            // read date and time run together. For example, 2001-05-14T00:00:00
                            // becomes 2001-05-1400:00:00, which parses and is shown as 14-05-2001.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                            Date date = null;
                            try {
                                date = simpleDateFormat.parse(dob);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                            // A parse failure leaves date null. Formatting it then throws, and the
                            // outer catch ends the loop, leaving the remaining views unchanged.
                            String formattedDate = targetFormat.format(date);
                            tvBirthdate.setText(formattedDate);
                            if (!bean.getPhoto_path().equals("") && !bean.getPhoto_path().equals(null)) {
                                // Both the placeholder shown while loading and the image shown on
                                // a load failure are the default user picture.
                                Picasso.with(activity).load(bean.getPhoto_path())
                                        .placeholder(R.drawable.default_user)
                                        .error(R.drawable.default_user)
                                        .into(std_profile);
                            }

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
    public void onNetworkError(int requestCode) {

    }}
