/*
 * Shows one faculty member's profile from the FacultyBean passed in the "list" Intent extra: name,
 * mobile number, email, department, designation and photo. onCreate binds the views, fills them
 * from the bean, then wires the contact buttons. Those buttons hand the stored mobile number or
 * email to Webservice helpers for a call, an SMS, a WhatsApp message or an email. Tapping the
 * photo opens GalleryViewActivity with that one image URL.
 */
package in.ixdatix.NestAcademy.Faculty.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.siyamed.shapeimageview.CircularImageView;

import in.ixdatix.NestAcademy.Faculty.bean.FacultyBean;
import in.ixdatix.NestAcademy.R;
import in.ixdatix.NestAcademy.wallpost.activity.GalleryViewActivity;
import in.ixdatix.action.Webservice;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class EmployeeProfileActivity extends AppCompatActivity {

    private ImageView ivBack;
    protected TextView tvName;
    protected TextView tvDepartment;
    protected LinearLayout llStudDet;
    protected CircularImageView stdProfile;
    protected TextView tvDesignation;
    protected TextView tvMobile;
    protected TextView tvEmail;
    protected TextView tvCall;
    protected TextView tvWhatsapp;
    protected TextView tvSMS;
    protected TextView tvMail;

    /**
     * Holds a single FacultyBean. It is set once in setData and read by every click handler at
     * click time.
     */
    private FacultyBean list;
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_profile);
        // Keeps a touch outside the window from finishing the activity.
        setFinishOnTouchOutside(false);

        // initView must run before setData, which writes into the views it finds, and setData
        // fills list before any listener can use it.
        initView();
        setData();
        setListners();

    }

    public void setListners() {

        stdProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception while building the gallery intent is swallowed, so a tap on a
                // profile without a usable image does nothing.
                try {
                    if (!list.getImage().equals("") && !list.getImage().equals(null)) {
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(list.getImage());
                        Intent intent = new Intent(activity, GalleryViewActivity.class);
                        // The gallery gets a one-item URL list under "list", and its start
                        // position under "pos" as the string "0", not as an int.
                        intent.putStringArrayListExtra("list", urls);
                        intent.putExtra("pos", "0");
                        startActivity(intent);
                    }
                } catch (Exception e) {

                }
            }
        });

        tvWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message text is passed as an empty string, so only the mobile number is
                // handed to the WhatsApp helper.
                Webservice.sendWhatsappMessage(activity, list.getMobile_no(), "");
            }
        });

        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Webservice.dialCall(activity, list.getMobile_no());
            }
        });

        tvMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Webservice.sendEmail(activity, list.getEmail());
            }
        });

        tvSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Webservice.sendSMS(activity, list.getMobile_no());
            }
        });


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void setData() {

        // The record is read as a Serializable under "list", so the caller must put a FacultyBean
        // under that key.
        list = (FacultyBean) getIntent().getSerializableExtra("list");

        tvName.setText(list.getName());
        tvMobile.setText(list.getMobile_no());
        tvEmail.setText(list.getEmail());
        tvDepartment.setText(list.getDept_name());
        tvDesignation.setText(list.getDesignation());

        // A photo is loaded only when the image URL is non-empty. Picasso shows default_user while
        // it loads and if loading fails; with an empty URL the layout's own image stays.
        if (!list.getImage().equals("") && !list.getImage().equals(null)) {
            Picasso.with(activity).load(list.getImage()).placeholder(R.drawable.default_user).error(R.drawable.default_user).into(stdProfile);
        }

    }

    private void initView() {

        tvName = findViewById(R.id.tvName);
        tvDepartment = findViewById(R.id.tvDepartment);
        llStudDet = findViewById(R.id.ll_stud_det);
        stdProfile = findViewById(R.id.std_profile);
        tvDesignation = findViewById(R.id.tvDesignation);
        tvMobile = findViewById(R.id.tvMobile);
        tvEmail = findViewById(R.id.tvEmail);
        tvCall = findViewById(R.id.tvCall);
        tvWhatsapp = findViewById(R.id.tvWhatsapp);
        tvSMS = findViewById(R.id.tvSMS);
        tvMail = findViewById(R.id.tvMail);
        ivBack = findViewById(R.id.ivBack);

    }
}
