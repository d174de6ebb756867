/*
 * Keeps the signed-in user's session in a private SharedPreferences file, reading and writing each
 * field under a fixed string key. A staff login goes through setSession and a student login
 * through setStudentSession; both write their fields and set the login flag in one commit. The
 * rights list is stored as JSON text made by Gson and parsed back into RightsBean objects. All
 * writers share one editor and commit at once, getters fall back to defaults when a key is absent,
 * and clear wipes the whole file.
 */
package in.ixdatix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ixdatix.bean.RightsBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Session Management for Login
 */
public class LoginPreference {
    // Shared Preferences reference
    SharedPreferences pref;
    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = 0;
    // Shared preferences file name
    private static final String PREFER_NAME = "myNewsLPreference";

    /**
     * Held statically, so the context passed on the first getInstance call backs every later
     * caller; calling the constructor directly makes a separate object over the same file.
     */
    private static LoginPreference mInstance;
    /*********************Shared Preference All Keys*********************************/

    private static String emp_id = "emp_id";
    private static String admin_type = "admin_type";
    private static String dept_id = "dept_id";
    private static String email = "email";
    private static String name = "name";
    private static String designation = "designation";
    private static String mobile_no = "mobile_no";
    private static String password = "password";
    private static String image = "image";
    private static String dob = "dob";
    private static String ins_id = "ins_id";
    private static String noti_count = "noti_count";
    /**
     * Stored as a boolean, not a string; only the two session setters write true, and after clear
     * the key is gone so isLogin() falls back to false.
     */
    private static String isLogin = "isLogin";
    /**
     * Holds the JSON text that Gson makes from the rights list, not a string list.
     */
    private static String rightList = "rightList";
    private static String login_type = "login_type";
    private static String batch_name = "batch_name";
    private static String batch_id = "batch_id";
    private static String course_name = "course_name";
    private static String course_id = "course_id";
    private static String sem = "sem";



    /*********************END Shared Preference  Keys*********************************/

    /**
     * Constructor
     */
    public LoginPreference(Context context) {
        this._context = context;
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // This one editor is reused by every writer method, and each of them ends with its own
        // commit, which flushes the puts made in that call.
        editor = pref.edit();
    }
    /**
     * Returns the shared instance, creating it on first use.
     */
    public static synchronized LoginPreference getInstance(Context context) {
        // The method is synchronized, so two threads cannot both see null here and build two
        // instances.
        if (mInstance == null) {
            mInstance = new LoginPreference(context);
        }
        return mInstance;
    }


    public void clear()
    {

        // Removes every key in this file, including isLogin and rightList, before the commit
        // writes the empty state.
        editor.clear();
        editor.commit();
    }

    //Usual Getter and Setters

    public void setSession(String emp_id, String dept_id, String div_name, String mentor_name, String designation, String mobile_no, String email, String password, String image, String device_id, String dob, String login_type, String admin_type) {
        // Keys this method does not write keep whatever value an earlier session left in them.
        editor.putString(LoginPreference.emp_id, emp_id);
        editor.putString(LoginPreference.dept_id, dept_id);
        editor.putString(LoginPreference.email, email);
        // The display name key receives the mentor_name argument.
        editor.putString(LoginPreference.name, mentor_name);
        editor.putString(LoginPreference.designation, designation);
        editor.putString(LoginPreference.mobile_no, mobile_no);
        editor.putString(LoginPreference.password, password);
        editor.putString(LoginPreference.image, image);
        editor.putString(LoginPreference.dob, dob);
        editor.putString(LoginPreference.login_type, login_type);
        editor.putString(LoginPreference.admin_type, admin_type);
        // The flag goes into the same commit as the profile fields, so a reader sees isLogin true
        // only once those values are written.
        editor.putBoolean(LoginPreference.isLogin, true);
        editor.commit();
    }

    public void setStudentSession(String stud_id, String name, String email, String mobile_no, String dob, String batch_id,String batch_name,String course_id,String course_name,String sem,String login_type,String dept_id) {
        // The student id is stored under the emp_id key, so getEmp_id returns the student id after
        // a student login.
        editor.putString(LoginPreference.emp_id, stud_id);
        editor.putString(LoginPreference.name, name);
        editor.putString(LoginPreference.email, email);
        editor.putString(LoginPreference.mobile_no, mobile_no);
        editor.putString(LoginPreference.dob, dob);
        editor.putString(LoginPreference.batch_id, batch_id);
        editor.putString(LoginPreference.batch_name,batch_name);
        editor.putString(LoginPreference.course_id,course_id);
        editor.putString(LoginPreference.course_name,course_name);
        editor.putString(LoginPreference.sem,sem);
        editor.putString(LoginPreference.dept_id,dept_id);
        editor.putString(LoginPreference.login_type, login_type);
        // Staff-only keys such as designation and admin_type are not touched here and keep any
        // earlier values.
        editor.putBoolean(LoginPreference.isLogin, true);
        editor.commit();
    }

    public void setRightList(ArrayList<RightsBean> rightBeansList) {
        Gson gson = new Gson();
        // Gson turns the list into a JSON array string, which is saved as one string value.
        String jsonText = gson.toJson(rightBeansList);
        editor.putString(rightList, jsonText);
        editor.commit();
    }

    public ArrayList<RightsBean> getRightList() {
        Gson gson = new Gson();
        // "0" marks that no list has been saved yet.
        String defaultValue = "0";
        String jsonText = pref.getString(rightList, defaultValue);
        ArrayList<RightsBean> rightBeansList = new ArrayList<>();
        Type listType = new TypeToken<ArrayList<RightsBean>>() {
        }.getType();
        // With no saved list the lookup returns "0" and the method returns the new empty list;
        // with saved text like a JSON array of two beans, Gson parses it into a list of two
        // RightsBean. A stored value equal to "0" in any case is also treated as empty.
        if (!jsonText.equalsIgnoreCase("0")) {
            rightBeansList = gson.fromJson(jsonText, listType);
        }
        return rightBeansList;
    }


    //Getters
    public  String getDob() {
        return pref.getString(dob,"");
    }
    public String getNoti_count() {
        return pref.getString(noti_count,"");
    }
    public  String getLogin_type() {
        return pref.getString(login_type,"");
    }

    public  String getMobile_no() {
        return pref.getString(mobile_no,"");
    }
    public  String getImage() {
        // Unlike the other getters, this default is a non-empty string, so callers get that value
        // rather than "" when no image has been saved.
        return pref.getString(image,"hits");
    }
    public  String getCourse_id() {
        return pref.getString(course_id,"");
    }

    public  String getAdmin_type() {
        return pref.getString(admin_type,"");
    }

    public  String getBatch_id() {
        return pref.getString(batch_id,"");
    }
    public  String getCourse_name() {
        return pref.getString(course_name,"");
    }

    public  String getSem() {
        return pref.getString(sem,"");
    }

    public  String getDesignation() {
        return pref.getString(designation,"");
    }

    public  String getEmp_id() {
        return pref.getString(emp_id,"");
    }
    public  String getDept_id() {
        return pref.getString(dept_id,"");
    }
    public  String getName() {
        return pref.getString(name,"");
    }

    public  String getEmail() {
        return pref.getString(email,"");
    }

    public  String getPassword() {
        return pref.getString(password,"");
    }

    public  String getIns_id() {
        return pref.getString(ins_id,"");
    }

    /**
     * Defaults to false, so a fresh install or a cleared file reads as logged out.
     */
    public boolean isLogin() {
        return pref.getBoolean(isLogin, false);
    }

    //Setters
    public void setIns_id(String ins_id) {

        // Each single-key setter commits at once and leaves isLogin and all other keys as they
        // were.
        editor.putString(LoginPreference.ins_id, ins_id);
        editor.commit();
    }
    public void setNoti_count(String noti_count) {

        editor.putString(LoginPreference.noti_count, noti_count);
        editor.commit();
    }

    public void setImage(String image) {
        // Once an image is saved, getImage returns it instead of its default.
        editor.putString(LoginPreference.image, image);
        editor.commit();
    }

    public void setName(String name) {
        editor.putString(LoginPreference.name, name);
        editor.commit();
    }

    public void setMobile_no(String mobile_no) {
        editor.putString(LoginPreference.mobile_no, mobile_no);
        editor.commit();

    }

    public void setEmail(String email) {
        editor.putString(LoginPreference.email, email);
        editor.commit();

    }

    public void setDob(String dob) {
        editor.putString(LoginPreference.dob, dob);
        editor.commit();
    }

}
