/*
 * Startup screen that decides where the app goes next: it fetches the device's messaging token,
 * asks the server for the current app version, and then either shows an update dialog or moves on
 * to permission and login routing. Control passes tokenGenerate → checkVersion →
 * onNetworkTaskCompleted → API_CALL → openScreen → Login, with each step started from the previous
 * step's callback. The token field is shared state: the Firebase callback writes it and Login
 * later sends it as the device id, which is why the version check starts from inside that
 * callback. A saved session is re-checked against the server in the background, and the user lands
 * on a teacher or student dashboard; without a saved session the login screen opens.
 */
package in.ixdatix.NestAcademy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import in.ixdatix.preference.preference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own callback target: EasyPermissions reports permission outcomes here, and
 * HttpValidateRequester delivers the version-check response through onNetworkTaskCompleted.
 */
public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, NetworkTaskCompleteListener {

    private LoginPreference loginPreference;
    /**
     * These are checked as one group, so hasPermissions is false if any one of them is missing,
     * and the request then asks for all three.
     */
    String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Held as a field so anonymous listeners and the inner Login task can use the activity as a
     * Context, since inside them "this" is the inner object.
     */
    private Activity activity=this;

    /**
     * Stays empty if the token fetch fails, in which case Login sends an empty device_id.
     */
    private String token="";

    /**
     * Sends only the namespace and function name, and tags the request with CHECK_VERSION_CODE;
     * the reply comes back through onNetworkTaskCompleted with that same code.
     */
    public void checkVersion(){
        HashMap<String, String> map = new HashMap<>();
        map.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        map.put(Webservice.FUNCTION_KEY, Webservice.CHECK_VERSION);
        new HttpValidateRequester(activity,map, Webservice.CHECK_VERSION_CODE,false,SplashActivity.this);
    }

    /**
     * On a first run the permission explanation screen opens and the splash finishes. Otherwise,
     * on API 23 and above, missing permissions are requested with request code 12; a grant
     * continues through onPermissionsGranted and a denial closes the app. Below API 23,
     * permissions are granted at install, so routing goes straight on.
     */
    public void API_CALL(){
        if (new preference(activity).isFirstTimeLogin()) {
            startActivity(new Intent(activity, PermissionPageActivity.class));
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!EasyPermissions.hasPermissions(this, permissions)) {
                    EasyPermissions.requestPermissions(this, "Please allow to using service app to use device storage", 12, permissions);
                } else {
                    Log.e("else", "else");
                    openScreen();
                }
            } else {
                Log.e("else", "else");
                openScreen();
            }
        }
    }

    /**
     * A saved teacher login is re-sent with its stored email and password, and a saved student
     * login with its email only. With no connection, or a login type matching neither constant, no
     * branch runs and the splash stays on screen.
     */
    private void openScreen() {

        if(loginPreference.isLogin()){
            if (new ConnectionDetector(activity).isConnectingToInternet()) {
                if(loginPreference.getLogin_type().equalsIgnoreCase(Constant.TEACHER)){
                    new Login(Webservice.EMPPLYEE_LOGIN_BY_PASSWORD).execute(loginPreference.getEmail(),loginPreference.getPassword());
                }else if(loginPreference.getLogin_type().equalsIgnoreCase(Constant.STUDENT)){
                    new Login(Webservice.STUDENT_LOGIN_BY_EMAIL).execute(loginPreference.getEmail());
                }
            }
        }else{
            startActivity(new Intent(this,LoginSDPActivity.class));
            finish();
        }
    }

    /**
     * initVariables must run before tokenGenerate, because the callback chain that starts there
     * can reach openScreen, which reads loginPreference.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Webservice.Statusbar(activity);
        setContentView(R.layout.activity_splash);

        initVariables();
        tokenGenerate();
    }

    private void initVariables(){
        loginPreference=new LoginPreference(this);

    }

    /**
     * getToken is asynchronous. Success and failure both call checkVersion, so the version check
     * runs either way and only after the token field has been settled. A synchronous exception
     * from getInstance or getToken falls through to checkVersion as well.
     */
    private void tokenGenerate(){
        try{

            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // On failure the token field keeps its empty initial value.
                            if (!task.isSuccessful()) {
                                // Handle the error
                                Log.e("erooorrrr", "Fetching FCM registration token failed", task.getException());
                                checkVersion();
                                return;
                            }

                            // Get the token
                            token = task.getResult();



                            Log.e("token====",token);


                            checkVersion();
                        }
                    });

        }catch (Exception e){
            checkVersion();
        }

    }

    /**
     * Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("granted", "else");
        openScreen();
    }

    /**
     * A denial finishes the splash, so startup stops here.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        finish();
    }


    /**
     * Only the version-check code is handled. A null body, "[]", a Success value other than "1", a
     * missing key or bad JSON all lead to API_CALL, so a failed check never blocks startup.
     * Example: {"Success":"1","result":[{"app_ver":"1.2"}]} with an installed versionName of "1.2"
     * calls API_CALL, while "1.1" opens the update dialog. Each array entry is compared in turn
     * and triggers one of the two branches.
     */
    @Override
    public void onNetworkTaskCompleted(int task_code, String result) {

        if (task_code == Webservice.CHECK_VERSION_CODE) {
            if (result != null && !result.equals("[]")) {
                Log.e("version--",result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("Success").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject =jsonArray.getJSONObject(i);
                            if(!appVersion().equals(jsonObject.getString("app_ver"))){
                                openVersionDialog();
                            }else{
                                API_CALL();
                            }
                        }
                    }else{
                        API_CALL();
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    API_CALL();
                }
            }else{
                API_CALL();
            }
        }
    }




    @Override
    public void onNetworkError(int task_code) {

    }

    /**
     * Reads versionName from the package manager. If the lookup fails it returns "", which differs
     * from any non-empty server version and so leads to the update dialog.
     */
    private String appVersion(){
        String version="";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version=pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The dialog cannot be cancelled with back or an outside touch. OK first tries the store app
     * through a market URI and falls back to the web store page when no activity can handle it.
     * The close icon only dismisses the dialog; no routing follows, so the splash remains.
     */
    public void openVersionDialog() {

        final Dialog builder = new Dialog(activity);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialog = LayoutInflater.from(activity).inflate(R.layout.custom_update_dialog, null);
        final ImageView cl=dialog.findViewById(R.id.ivDialogClose);
        final TextView tvDialogOk=dialog.findViewById(R.id.tvDialogok);

        tvDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.setCancelable(false);
        // Replaces the default window background so the rounded drawable shows behind the custom
        // layout. It is set before show.
        builder.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_round));
        builder.setContentView(dialog);
        builder.show();

    }

    /**
     * Background SOAP login. API_NAME selects both the endpoint and which execute arguments are
     * read.
     */
    private class Login extends AsyncTask<String, String, String> {

        String API_NAME="";

        public Login(String API_NAME){

            this.API_NAME=API_NAME;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... param) {

            // The SOAP action string is the namespace joined directly to the method name.
            final String SOAP_ACTION = Webservice.NAMESPACE + API_NAME;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, API_NAME);
            // Builds an AuthUser header with username, password and token child elements in the
            // service namespace, each filled from Webservice constants. This header token is the
            // Webservice value, not the device's messaging token.
            Element new_element = new Element();
            Element headerelement;
            headerelement = new_element;
            new_element.setNamespace(Webservice.NAMESPACE);
            new_element.setName("AuthUser");
            Element usernamee = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            usernamee.addChild(Node.TEXT, Webservice.USERNAME_VALUE);
            headerelement.addChild(Node.ELEMENT, usernamee);
            Element password = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            password.addChild(Node.TEXT, Webservice.PASSWORD_VALUE);
            headerelement.addChild(Node.ELEMENT, password);
            Element token = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            token.addChild(Node.TEXT, Webservice.TOKEN_VALUE);
            headerelement.addChild(Node.ELEMENT, token);

            // param[0] is the email for both endpoints. param[1] is read only for the teacher
            // endpoint, so the student call, which passes a single argument, never touches index
            // 1.
            request.addProperty("email",param[0]);

            if(API_NAME.equalsIgnoreCase(Webservice.EMPPLYEE_LOGIN_BY_PASSWORD)){
                request.addProperty("password",param[1]);
            }else
            if(API_NAME.equalsIgnoreCase(Webservice.STUDENT_LOGIN_BY_EMAIL)){
                request.addProperty("from", "s");
            }
            // FCM registration token of this device
            request.addProperty("device_id",SplashActivity.this.token);

            Log.e("login_api",API_NAME);

            // SOAP 1.1 envelope. dotNet=true makes ksoap2 write parameters in the namespaced form
            // that .NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = headerelement;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            // Transport and parse errors are only logged. Execution goes on, and getResponse then
            // yields nothing usable, so the task returns null.
            try {
                //this is the actual part that will call the webservice
                androidHttpTransport.call(SOAP_ACTION, envelope);
                androidHttpTransport.getServiceConnection().setRequestProperty("Connection", "close");
            } catch (IOException e1) {
                e1.printStackTrace();
                Log.e("IError", e1.toString());
            } catch (XmlPullParserException e2) {
                e2.printStackTrace();
                Log.e("IXml", e2.toString());
            }

            // Get the SoapResult from the envelope body.
            SoapPrimitive result = null;

            try {
                // The reply is expected as a single primitive holding JSON text. A SOAP fault, a
                // missing body or a different response type (including a failed cast) is caught
                // and leaves result null.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String resultVariable = null;

            if (result != null) {
                resultVariable = result.toString();

            }
            // Resets the transport and disconnects whether or not the call succeeded, so the
            // connection is released on both paths.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return resultVariable;
        }

        /**
         * Runs on the UI thread. A null result shows a connection-error dialog, while "[]" does
         * nothing. Success "1" signs the user in, any other Success value sends the user to the
         * login screen, and JSON errors are only logged, with no navigation.
         */
        @Override
        protected void onPostExecute(String result) {
            if(result!=null&&!result.equals("[]")){
                Log.e("resulttt","response received");
                try {
                    JSONObject object=new JSONObject(result);
                    if(object.getString("Success").equals("1")){
                        JSONArray jsonArray=object.getJSONArray("result");
                        UserBean user=new UserBean();
                        Gson gson=new Gson();
                        String temp_status="";

                        // Each pass parses element 0 of result, so user and temp_status come from
                        // the first record. An empty array leaves a blank UserBean and temp_status
                        // as "", which for a teacher leads to the not-eligible message.
                        for(int i=0;i<jsonArray.length();i++){
                            user=gson.fromJson(object.getJSONArray("result").get(0).toString(),UserBean.class);
                            temp_status= user.getTemp_status();
                        }

                        if(API_NAME.equalsIgnoreCase(Webservice.EMPPLYEE_LOGIN_BY_PASSWORD)){

                            // The teacher session is saved before the eligibility check, so it is
                            // stored even when temp_status is not "true".
                            loginPreference.setSession(user.getEmp_id(),user.getDept_id(),user.getRole_id(),
                                    user.getName(),user.getDesignation(),user.getMobile_no(),user.getEmail(),
                                    user.getPassword(),user.getImage1(),
                                    user.getTemp_status(),user.getDob(),
                                    Constant.TEACHER,user.getType());
                            // The check ignores case. Only an eligible teacher gets the rights
                            // from result2 stored and the admin dashboard opened. A missing
                            // result2 throws JSONException, which is caught, and nothing further
                            // happens.
                            if(temp_status.equalsIgnoreCase("true")){
                                ArrayList<RightsBean> rightsList=new ArrayList<>();

                                JSONArray jsonArray2=object.getJSONArray("result2");
                                for (int i = 0; i <jsonArray2.length() ; i++) {
                                    rightsList.add(gson.fromJson(jsonArray2.get(i).toString(),RightsBean.class));
                                }

                                loginPreference.setRightList(rightsList);

                                Intent intent=new Intent(activity, AdminDashboardActivity.class);
                                startActivity(intent);
                                finish();

                            }else {
                                new CommonAlertDialog(activity).setMessage("You are not eligible to use this app");
                            }
                        }else  if(API_NAME.equalsIgnoreCase(Webservice.STUDENT_LOGIN_BY_EMAIL)){

                            // The display name is first name, a space, then last name; for example
                            // "Asha" and "Rao" become "Asha Rao".
                            loginPreference.setStudentSession(user.getStd_id(),user.getF_name()+" "+user.getL_name(),user.getEmail(),
                                    user.getMobile_no(),user.getDob(),
                                    user.getBatch_id(),user.getBatch_name(),user.getCourse_id(),user.getCourse_name(),user.getSem(),Constant.STUDENT,user.getDept_id());
                            Intent intent=new Intent(activity, StudentNewDashboardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        startActivity(new Intent(activity, LoginSDPActivity.class));
                        finish();
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else if(result==null){
                new CommonAlertDialog(activity).setMessage("Unable to connect to server. Please try again.");
            }
            super.onPostExecute(result);
        }
    }

}
