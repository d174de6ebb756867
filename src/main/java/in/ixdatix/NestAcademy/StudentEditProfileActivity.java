/*
 * Lets a logged-in student view and edit their profile and replace their profile photo, with all
 * server work done through HttpValidateRequester calls that report back to onNetworkTaskCompleted
 * under a request code. On create, the stored profile is fetched and fills the form. Save
 * validates the fields and posts them, and a successful reply copies them into LoginPreference. A
 * photo goes through pick, an optional storage-permission request, square crop and Base64 encoding
 * before upload. The form values and the encoded image are kept in fields between the request and
 * its callback.
 */
package in.ixdatix.NestAcademy;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import in.ixdatix.NestAcademy.Student.bean.StudentBean;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.action.CompressImage;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own network listener, so every request it starts reports to onNetworkTaskCompleted,
 * which dispatches on the request code.
 */
public class StudentEditProfileActivity extends AppCompatActivity implements NetworkTaskCompleteListener {
    /**
     * Held so that anonymous listeners can pass the activity as a Context without writing
     * StudentEditProfileActivity.this.
     */
    private Activity activity=this;
    private ImageView ivBackPro;
    private LinearLayout lnrMain;
    private CircleImageView ivProfile;
    private ProgressBar profileLoader;
    private LinearLayout lnrpEdit;
    private ImageView ivCamera;
    /**
     * Accepts one or more allowed characters, an @ and then letters, digits, dots or hyphens. The
     * domain needs no dot, so "a@b" matches.
     */
    String emailPattern = "^[a-zA-Z0-9_!#$%&'*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+$";
    private EditText etName;
    private EditText etMobile;
    private EditText etEmail;
    private TextView tvDepartment;
    private TextView tvCourse;
    private TextView tvBatch;
    private TextView tvDob;
    private TextView btnSave;
    private ImageView ivProcess;
    /**
     * Filled by the Save handler and read again in the update callback, so LoginPreference gets
     * exactly the values that were sent, even if the fields are edited while the request is
     * pending.
     */
    private String name="",lname="";
    private String mobile="";
    private String email="";
    private String dob="";
    private EditText etNetLastname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_edit_profile);
        // The views must be bound before setLisnters runs, because it attaches listeners to them
        // and the profile response writes into them.
        initView();
         setLisnters();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Besides wiring the click handlers, this starts the profile fetch, so the form is requested
     * once per onCreate.
     */
    private void setLisnters() {
        API_CALL();
        ivBackPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lnrpEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen image comes back through onActivityResult under
                // CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE.
                CropImage.startPickImageActivity(activity);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier "Select Birthdate" error, because the TextView has no typing
                // that would clear it.
                tvDob.setError(null);
                name = etName.getText().toString();
                lname= etNetLastname.getText().toString();
                mobile = etMobile.getText().toString();
                email = etEmail.getText().toString();
                dob=tvDob.getText().toString();
                // The request is sent only when every check passes. Otherwise the else-if chain
                // flags just the first failing field, in form order. For example, a mobile of
                // "98765" with a valid name passes the empty check, fails length 5 != 10 and shows
                // "Invalid Mobile No".
                if (!name.isEmpty() && !lname.isEmpty() && !mobile.isEmpty() && !email.isEmpty() &&
                        !dob.isEmpty() && mobile.length() == 10 && email.matches(emailPattern)) {
                    HashMap<String,String> params=new HashMap<>();
                    params.put(Webservice.NAME_SPACE_KEY,Webservice.NAMESPACE);
                    params.put(Webservice.FUNCTION_KEY,Webservice.UPDATE_STUDENT_PROFILE);
                    // The logged-in user's stored emp id is sent as the student id, as in the
                    // other requests here.
                    params.put("std_id",new LoginPreference(activity).getEmp_id());
                    params.put("f_name",name);
                    params.put("l_name",lname);
                    params.put("email",email);
                    params.put("mobile_no",mobile);
                    params.put("dob",dob);
                    new HttpValidateRequester(activity,params, Webservice.UPDATE_STUDENT_PROFILE_CODE,true,StudentEditProfileActivity.this);
                } else if (name.isEmpty()) {
                    etName.setError("Enter Name");
                    etName.requestFocus();
                }else if (lname.isEmpty()) {
                    etNetLastname.setError("Enter Last Name");
                    etNetLastname.requestFocus();
                }else if (mobile.isEmpty()) {
                    etMobile.setError("Enter Mobile No");
                    etMobile.requestFocus();
                } else if (mobile.length() != 10) {
                    etMobile.setError("Invalid Mobile No");
                    etMobile.requestFocus();
                } else if (email.isEmpty()) {
                    etEmail.setError("Enter Email");
                    etEmail.requestFocus();
                } else if (!email.matches(emailPattern)) {
                    etEmail.setError("Invalid Email");
                    etEmail.requestFocus();
                } else if (dob.isEmpty()) {
                    tvDob.setError("Select Birthdate");
                }
            }
        });
        tvDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time; it does not start from the date
                // already shown.
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                        // DatePicker months are zero-based, hence the +1. "00" pads to two digits,
                        // so month 0 and day 7 become "01" and "07", which matches the MM-dd-yyyy
                        // form used elsewhere.
                        DecimalFormat mFormat = new DecimalFormat("00");
                        tvDob.setText(mFormat.format(Double.valueOf(selectedmonth + 1)) + "-" + mFormat.format(Double.valueOf(selectedday)) + "-" + selectedyear);
                    }
                }, mYear, mMonth, mDay);
                // Formatting today to MM-dd-yyyy and parsing it back drops the time of day, so the
                // maximum is the start of today and no later day can be picked.
                SimpleDateFormat sdf=new SimpleDateFormat("MM-dd-yyyy");
                Date currentDate = mcurrentDate.getTime();
                try {
                    String refDate=sdf.format(currentDate);
                    currentDate=sdf.parse(refDate);
                    mDatePicker.getDatePicker().setMaxDate(currentDate.getTime());
                    System.out.println(currentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mDatePicker.show();
            }

        });
     }

    private void initView() {
        ivBackPro=findViewById(R.id.ivBackPro);
        lnrMain=findViewById(R.id.lnrMain) ;
        ivProfile=findViewById(R.id.ivProfile) ;
        profileLoader=findViewById(R.id.profileLoader) ;
        lnrpEdit=findViewById(R.id.lnrpEdit) ;
        ivCamera=findViewById(R.id.ivCamera) ;
        etName=findViewById(R.id.etName) ;
        etMobile=findViewById(R.id.etMobile) ;
        etEmail=findViewById(R.id.etEmail) ;
        tvDepartment=findViewById(R.id.tvDepartment) ;
        tvCourse=findViewById(R.id.tvCourse) ;
        tvBatch=findViewById(R.id.tvBatch) ;
        tvDob=findViewById(R.id.tvDob) ;
        btnSave=findViewById(R.id.btnSave) ;
        ivProcess=findViewById(R.id.ivProcess) ;
        etNetLastname=findViewById(R.id.etNetLastname) ;
    }
    /**
     * Asks the server for the current student's profile. The reply is handled in the
     * VIEW_STUDENT_PROFILE_CODE branch of onNetworkTaskCompleted.
     */
    public void API_CALL(){
        HashMap<String,String> params=new HashMap<>();
        params.put(Webservice.NAME_SPACE_KEY,Webservice.NAMESPACE);
        params.put(Webservice.FUNCTION_KEY,Webservice.VIEW_STUDENT_PROFILE);
        params.put("std_id",new LoginPreference(activity).getEmp_id());
        new HttpValidateRequester(activity,params, Webservice.VIEW_STUDENT_PROFILE_CODE,true,this);
    }
    @Override
    public void onNetworkTaskCompleted(int requestCode, String response) {
        if (requestCode== Webservice.VIEW_STUDENT_PROFILE_CODE){
            // An empty JSON array string counts as no data, and only a "Success" value of "1" is
            // applied. Anything else leaves the form as it is.
            if (response!=null && !response.equals("[]")){
                try {
                    JSONObject js=new JSONObject(response);
                    if (js.getString("Success").equals("1")){
                        JSONArray result=js.getJSONArray("result");
                        Gson gson=new Gson();
                        StudentBean masterPojo=new StudentBean();
                        // Each record overwrites the same views, so when the array holds several,
                        // the last one is what remains on screen.
                        for (int i=0;i<result.length();i++){
                            masterPojo=gson.fromJson(result.get(i).toString(),StudentBean.class);
                            etName.setText(masterPojo.getF_name());
                            etNetLastname.setText(masterPojo.getL_name());
                            tvCourse.setText(masterPojo.getCourse_name());
                            tvBatch.setText(masterPojo.getBatch_name());
                            etMobile.setText(masterPojo.getMobile_no());
                            etEmail.setText(masterPojo.getEmail());
                            tvDepartment.setText(masterPojo.getDept_name());
                            // Removing the "T" turns an ISO-style value such as
                            // "yyyy-MM-ddTHH:mm:ss" into the "yyyy-MM-ddHH:mm:ss" shape parsed
                            // next. If parsing fails, d stays null, df.format throws, and the
                            // outer catch skips the photo and any later records.
                            String oldDateString =  masterPojo.getDob().replace("T", "");
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                            Date d = null;
                            try {
                                d = sdf.parse(oldDateString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Shown as the date picker writes it, so an unchanged date is sent in the same form.
                            DateFormat df = new SimpleDateFormat("MM-dd-yyyy");
                            tvDob.setText(""+df.format(d));
                            // The photo is loaded only when a non-empty path is given. The default
                            // user drawable shows while loading and on error.
                            if (masterPojo.getPhoto_path() != null && !masterPojo.getPhoto_path().equals("")) {
                                Picasso.with(activity)
                                        .load(masterPojo.getPhoto_path())
                                        .placeholder(R.drawable.default_user)
                                        .error(R.drawable.default_user)
                                        .into(ivProfile);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else if (requestCode== Webservice.UPDATE_STUDENT_PROFILE_CODE) {
            // On success, LoginPreference is updated from the fields captured at Save time, and
            // the full name is stored as first and last name joined by a space.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getString("Success").equals("1")) {
                        new LoginPreference(activity).setName(name+" "+lname);
                        new LoginPreference(activity).setMobile_no(mobile);
                        new LoginPreference(activity).setEmail(email);
                        new LoginPreference(activity).setDob(dob);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else if (requestCode== Webservice.UPDATE_STUDENT_PROFILE_PHOTO_CODE) {
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getString("Success").equals("1")) {
                       JSONArray result=js.getJSONArray("result");
                        Gson gson=new Gson();
                        StudentBean masterPojo=new StudentBean();
                        // The server echoes the stored record, and its photo path is saved to
                        // LoginPreference. With several records, the last path wins.
                        for (int i=0;i<result.length();i++){
                            masterPojo=gson.fromJson(result.get(i).toString(),StudentBean.class);
                            new LoginPreference(activity).setImage(masterPojo.getPhoto_path());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds a picked image while the storage-permission request is pending, so
     * onRequestPermissionsResult can start cropping it.
     */
    private Uri mCropImageUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

// handle result of pick image chooser
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            // getPickImageResultUri resolves the chooser result, whether the image came from the
            // camera or from a gallery pick.
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

// For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
// keep the image; cropping starts from onRequestPermissionsResult() once permission is granted
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            } else {
// no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        }
        // Reached after startCropImageActivity. Only RESULT_OK uploads anything; the library's
        // error code shows a toast, and other results, such as a cancel, do nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Picasso.with(this).load(result.getUri()).fit().into(ivProfile);
                Log.d("set_pic_string--",result.getUri().getPath());
               // Must run before the params are built, because it sets image_name and
               // profile_path. If the file cannot be opened, both keep their previous values,
               // which are null on a first upload.
               base64Conversion(result.getUri().getPath());
                HashMap<String,String> params=new HashMap<>();
                params.put(Webservice.NAME_SPACE_KEY,Webservice.NAMESPACE);
                params.put(Webservice.FUNCTION_KEY,Webservice.UPDATE_STUDENT_PROFILE_PHOTO);
                params.put("std_id",new LoginPreference(activity).getEmp_id());
                params.put("photo",image_name);
                params.put("base64",profile_path);
                new HttpValidateRequester(activity,params, Webservice.UPDATE_STUDENT_PROFILE_PHOTO_CODE,true,this);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Set by base64Conversion: profile_path holds the Base64 image data rather than a path, and
     * image_name holds a file name.
     */
    private String profile_path;
    private String image_name;

    private void startCropImageActivity(Uri imageUri) {
        // An aspect ratio of 3000:3000 is 1:1, so the crop box is held square for the circular
        // profile view.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(3000,3000)
                .start(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Cropping resumes only if an image was saved earlier and the first permission in the
        // result was granted. Any other outcome cancels with a toast.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNetworkError(int requestCode) {

    }

    /**
     * Reads the cropped file, compressing it first when it is large, and stores it as single-line
     * Base64 in profile_path, plus a file name in image_name.
     */
    private void base64Conversion(String path) {
        File imgFile = null;
        imgFile = new File(path);

        long num=imgFile.length();
        long kb=num/1024;
        // kb is found by integer division, so 256000 bytes gives 250 and is not compressed, while
        // 257024 bytes gives 251 and goes through CompressImage.
        if(kb>250){
            CompressImage compressImage = new CompressImage(activity);
            String imagePath = compressImage.compressImage(imgFile.getPath());
            imgFile = new File(imagePath);
        }
        try {
            InputStream inputStream = new FileInputStream(imgFile.getAbsolutePath());
            // The file is copied in 8192-byte chunks until read returns -1. A read error keeps
            // whatever bytes were copied, and the stream is still closed in finally.
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            String encodedImage = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            // Base64.DEFAULT wraps its output with line breaks. Removing newlines and spaces sends
            // the image as one continuous string.
            encodedImage = encodedImage.replace("\n", "");
            encodedImage = encodedImage.replace(" ", "");
            profile_path=encodedImage;
            // The name is the last "/" segment of the path returned by a second CompressImage call
            // on the file that was encoded.
            CompressImage compressImage2=new CompressImage(activity);
            String imagePath=compressImage2.compressImage(imgFile.getPath());
            String[] test=imagePath.split("/");
            image_name = test[test.length - 1];
            Log.d("image_name--",image_name);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }
    }
