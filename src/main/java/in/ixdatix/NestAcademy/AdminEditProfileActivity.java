/*
 * Shows the signed-in user's profile (name, mobile, email, birth date and photo), lets them edit
 * it and posts each change to a web service. On create the views are bound and filled from
 * LoginPreference. Save validates the fields and sends a profile update. The photo runs from the
 * chooser dialog to the gallery or camera, then the crop screen, then base64Conversion, which
 * encodes the file and uploads it. Both requests report back through onNetworkTaskCompleted, told
 * apart by task code, and a success reply copies the sent values into LoginPreference.
 */
package in.ixdatix.NestAcademy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import in.ixdatix.action.ConnectionDetector;
import in.ixdatix.action.L;
import in.ixdatix.action.Webservice;
import in.ixdatix.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminEditProfileActivity extends AppCompatActivity implements NetworkTaskCompleteListener {
    /**
     * Request codes tell the gallery and camera results apart in onActivityResult;
     * MY_CAMERA_PERMISSION_CODE tags the camera permission request.
     */
    private static final int GALLERY_REQUEST = 456;
    private static final int CAMERA_REQUEST = 791;
    private static final int MY_CAMERA_PERMISSION_CODE = 331;

    private ImageView ivBackPro;

    /**
     * Set from the MediaStore entry made for a camera photo, and reused by
     * onRequestPermissionsResult to start cropping again.
     */
    private Uri mCropImageUri;

    private CircleImageView ivProfile;
    private ProgressBar profileLoader;
    private LinearLayout lnrpEdit;
    private ImageView ivCamera;
    private LinearLayout lnrMain;
    private EditText etName;
    private EditText etMobile;
    private EditText etEmail;
    private TextView tvDob;
    private TextView btnSave;
    private ImageView ivProcess;

    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private Activity activity = AdminEditProfileActivity.this;
    /**
     * profile_path holds the uploaded image as base64 with newlines and spaces stripped;
     * image_name is the last path segment of the compressed file.
     */
    private String profile_path;
    private String image_name;
    /**
     * Captured when Save is tapped and read back when the update reply arrives, so a second Save
     * before that reply replaces what gets stored.
     */
    private String name = "",mobile = "", email = "", dob="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Webservice.Statusbar(activity);
        setContentView(R.layout.activity_admin_profile);
        initView();
        initVariables();
        initComponents();
        setListeners();
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
    }

    private void initComponents() {
        // Picasso shows default_user while loading or when the stored image fails; any exception
        // from the load is ignored so the text fields still get filled.
        try{Picasso.with(activity)
                .load(loginPreference.getImage())
                .fade(100)
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user)
                .into(ivProfile);
        }catch (Exception e){}

        etName.setText(loginPreference.getName());
        etMobile.setText(loginPreference.getMobile_no());
        etEmail.setText(loginPreference.getEmail());
        tvDob.setText(loginPreference.getDob());
    }

    private void setListeners() {
        ivBackPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lnrpEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPickImage();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read at click time and kept in fields so the reply handler can store
                // exactly what was sent.
                name = etName.getText().toString();
                mobile = etMobile.getText().toString();
                email = etEmail.getText().toString();
                dob= tvDob.getText().toString();

                // Email must be allowed characters, one @, then letters, digits, dots or hyphens,
                // so "a.b@x" passes and "ab@" fails. Mobile is checked only for length 10, not for
                // digits. Dob only has to be non-empty.
                if (!name.isEmpty() && !email.isEmpty() && email.matches("^[a-zA-Z0-9_!#$%&'*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+$") && !mobile.isEmpty() && mobile.length()==10 && !dob.isEmpty() && dob!=null) {
                    HashMap<String, String> pairs = new HashMap<>();
                    pairs.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
                    pairs.put(Webservice.FUNCTION_KEY, Webservice.UPDATE_EMPLOYEE_PROFILE);
                    // The employee id comes from a fresh LoginPreference rather than the
                    // loginPreference field; both read the same stored login data.
                    pairs.put("emp_id", new LoginPreference(activity).getEmp_id());
                    pairs.put("name", name);
                    pairs.put("email", email);
                    pairs.put("mobile_no", mobile);
                    pairs.put("dob", dob);
                    // Constructing the requester sends the request; its reply comes back through
                    // onNetworkTaskCompleted with UPDATE_EMPLOYEE_PROFILE_CODE.
                    new HttpValidateRequester(activity, pairs, Webservice.UPDATE_EMPLOYEE_PROFILE_CODE, true, AdminEditProfileActivity.this);
                }else {

                    // Only the first failing field gets an error, checked in this order: name,
                    // mobile, email, then birth date, which gets a toast because tvDob is not an
                    // EditText.
                    if(name.isEmpty()){etName.setError("Enter name");}
                    else if (mobile.isEmpty()) {etMobile.setError("Enter Mobile No");}else if (mobile.length()!=10) {etMobile.setError("Invalid Mobile No");}
                    else if (email.isEmpty()) {etEmail.setError("Enter email");}else if (!email.matches("^[a-zA-Z0-9_!#$%&'*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+$")) {etEmail.setError("Invalid email");}else if (dob==null||dob.isEmpty()) {Toast.makeText(activity, "Select birth date", Toast.LENGTH_SHORT).show();}

                }
            }


        });
        tvDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseDate();
            }
        });


    }
    /**
     * Opens the picker on today's date and caps it at today, so a future birth date cannot be
     * chosen.
     */
    public void ChooseDate() { //method to start the date picker dialog
        final Calendar cal = Calendar.getInstance();
        final int yy = cal.get(Calendar.YEAR);
        final int mm = cal.get(Calendar.MONTH);
        final int dd = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog =
                new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selYear, int selMonth, int selDay) {
                        DecimalFormat mFormat = new DecimalFormat("00");
                        SimpleDateFormat originalFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        // DatePicker months are zero-based, hence +1, and the "00" format pads to
                        // two digits. Example: 1995, month 2, day 7 gives "03-07-1995", which
                        // parseDate turns into "07-Mar-1995". Locale.US keeps the month
                        // abbreviation in English.
                        String selectedDate = (mFormat.format(Double.valueOf(selMonth + 1))) + "-" + (mFormat.format(Double.valueOf(selDay))) + "-" + selYear;
                        L.e("selectedDate" +""+ selectedDate);
                        tvDob.setText(parseDate(selectedDate,originalFormat,targetFormat));

                    }
                }, yy, mm, dd);
        Date date = cal.getTime();
        datePickerDialog.getDatePicker().setMaxDate(date.getTime());
        datePickerDialog.show();
    }
    /**
     * Parses with inputFormat and reformats with outputFormat. It returns null when the string
     * does not match inputFormat.
     */
    public static String parseDate(String dateStr,SimpleDateFormat inputFormat,SimpleDateFormat outputFormat) {
        String outputStr = null;
        Date date = null;

        try {
            date = inputFormat.parse(dateStr);
            outputStr = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputStr;

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop is shown at once, and the cropped file's path is handed to
        // base64Conversion, which uploads it.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Picasso.with(this)
                        .load(result.getUri())
                        .fit()
                        .into(ivProfile);
                base64Conversion(result.getUri().getPath());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            ivProfile.setImageBitmap(photo);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            mCropImageUri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), photo, "Title", null));
            startCropImageActivity(mCropImageUri);
        } else if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
            startCropImageActivity(selectedImage);
            ivProfile.setImageBitmap(bitmap);
        }
    }
    /**
     * An aspect ratio of 3000:3000 is a square 1:1 crop, with the guideline grid shown.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(3000, 3000)
                .start(this);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cropping restarts only when a camera Uri is pending and the first requested permission
        // was granted. A denied permission shows the cancel toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mCropImageUri != null) {
                startCropImageActivity(mCropImageUri);
            }
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The size is in whole KB from integer division. A 300,000-byte file gives 292 and is
     * compressed first; a 200,000-byte file gives 195 and is sent as is.
     */
    private void base64Conversion(String uri) {
        File fileImage = new File(uri);
        long lengthOfFile = fileImage.length() / 1024;
        if ((lengthOfFile > 250)) {
            CompressImage compressImage = new CompressImage(activity);
            String filePath = compressImage.compressImage(uri);
            fileImage = new File(filePath);
        }

        try {
            FileInputStream imageInFile = null;
            imageInFile = new FileInputStream(fileImage.getAbsolutePath());
            // Reads in 8192-byte chunks, writing only readNum bytes each time, so a short last
            // read adds no stale bytes.
            byte[] imageBytes = new byte[8192];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                for (int readNum; (readNum = imageInFile.read(imageBytes)) != -1; ) {
                    byteArrayOutputStream.write(imageBytes, 0, readNum);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    imageInFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Base64.DEFAULT wraps lines every 76 characters, so the line breaks are removed
            // before the string is sent.
            String encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            profile_path = encodedImage
                    .replace("\n", "")
                    .replace(" ", "");

            // The photo name is whatever follows the last "/" in the compressed file's path, for
            // example "/storage/x/IMG_1.jpg" gives "IMG_1.jpg".
            CompressImage compressImage = new CompressImage(activity);

            String imgPath = compressImage.compressImage(fileImage.getPath());
            final String[] split = imgPath.split("/");
            image_name = split[split.length - 1];
            Log.d("image_name--",image_name);
            HashMap<String, String> pairs = new HashMap<>();
            pairs.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
            pairs.put(Webservice.FUNCTION_KEY, Webservice.UPDATE_EMPLOYEE_PROFILE_PHOTO);
            pairs.put("emp_id", new LoginPreference(activity).getEmp_id());
            pairs.put("photo", image_name);
            pairs.put("base64", profile_path);
            // The reply arrives in onNetworkTaskCompleted with UPDATE_EMPLOYEE_PROFILE_PHOTO_CODE.
            new HttpValidateRequester(activity, pairs, Webservice.UPDATE_EMPLOYEE_PROFILE_PHOTO_CODE, true, AdminEditProfileActivity.this);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    private void initView() {
        ivBackPro = findViewById(R.id.ivBackPro);
        lnrMain = findViewById(R.id.lnrMain);
        ivProfile = findViewById(R.id.ivProfile);
        profileLoader = findViewById(R.id.profileLoader);
        lnrpEdit = findViewById(R.id.lnrpEdit);
        ivCamera = findViewById(R.id.ivCamera);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        tvDob = findViewById(R.id.tvDob);
        btnSave = findViewById(R.id.btnSave);
        ivProcess = findViewById(R.id.ivProcess);
        etMobile = findViewById(R.id.etMobile);
    }
    @Override
    public void onNetworkTaskCompleted(int taskCode, String result) {
        if (taskCode == Webservice.UPDATE_EMPLOYEE_PROFILE_CODE) {

            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if "Success" is missing; the catch below takes it, so
                    // nothing is stored.
                    if (jsonObject.getString("Success").equals("1")) {
                        // Stores the values captured at Save time, not the current field text.
                        new LoginPreference(activity).setName(name);
                        new LoginPreference(activity).setMobile_no(mobile);
                        new LoginPreference(activity).setEmail(email);
                        new LoginPreference(activity).setDob(dob);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if (taskCode == Webservice.UPDATE_EMPLOYEE_PROFILE_PHOTO_CODE) {

            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {

                        // Each element of "result" is parsed as a StudentBean and only its photo
                        // path is kept. With several elements the last one wins; an empty array
                        // leaves the stored image unchanged.
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        StudentBean bean = new StudentBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), StudentBean.class);
                            new LoginPreference(activity).setImage(bean.getPhoto_path());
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
    public void onNetworkError(int taskCode) {

    }
    /**
     * Builds a title-less dialog from dialog_image_chooser with gallery, camera and close options.
     */
    private void dialogPickImage() {
        final Dialog builder = new Dialog(activity, R.style.MyAlertDialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.dialog_image_chooser, null);

        LinearLayout lnrG = layout.findViewById(R.id.lnrG);
        LinearLayout lnrC = layout.findViewById(R.id.lnrC);
        ImageView ivClose = layout.findViewById(R.id.ivClose);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        lnrG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, GALLERY_REQUEST);
            }
        });
        lnrC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If camera permission is missing, it is requested and the dialog stays open. A
                // grant does not open the camera; onRequestPermissionsResult only restarts
                // cropping when mCropImageUri is set, so the user taps the camera option again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);

                    }else {
                        builder.dismiss();
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    }
                }
            }
        });

        // The rounded background is set on the window before the content is attached and the
        // dialog shown.
        builder.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_round));
        builder.setContentView(layout);
        builder.show();

    }
}
