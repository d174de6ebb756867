/*
 * Builds the admin home screen from the stored login rights and shows live student and staff
 * counts. onCreate binds the views, creates the empty lists, copies each module's allow value from
 * LoginPreference into a string field, builds the student grid, teacher grid and side drawer from
 * those fields, then sends the dashboard request and wires the click handlers. The counts come
 * back later through onNetworkTaskCompleted, and onResume refreshes the name, email and photo each
 * time the screen returns. The rights fields are shared by the grid builders and the tile click
 * handlers, so setRights must run before any of them is read.
 */
package in.ixdatix.NestAcademy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import in.ixdatix.NestAcademy.Faculty.activity.DisplayFacultyActivity;
import in.ixdatix.NestAcademy.networkapi.HttpValidateRequester;
import in.ixdatix.NestAcademy.networkapi.NetworkTaskCompleteListener;
import in.ixdatix.NestAcademy.studytube.StudyTubeSubjectActivity;
import in.ixdatix.NestAcademy.video.activity.HomeVideosActivity;
import in.ixdatix.NestAcademy.wallpost.activity.MainNewActivity;
import in.ixdatix.action.CommonAlertDialog;
import in.ixdatix.action.Webservice;
import in.ixdatix.adapter.DrawerAdapter;
import in.ixdatix.adapter.HomeTabAdapter2;
import in.ixdatix.bean.DashBean;
import in.ixdatix.bean.HomeBean;
import in.ixdatix.bean.RightsBean;
import in.ixdatix.preference.LoginPreference;
import in.ixdatix.preference.UserPreference;
import in.ixdatix.preference.preference;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminDashboardActivity extends AppCompatActivity implements NetworkTaskCompleteListener {

    /**
     * Held as a Context for preferences, intents, Picasso and dialogs; it is the activity itself.
     */
    private Activity activity = this;
    public DrawerLayout drawerLayout;
    private CircleImageView ivProfile,imageView;
    private TextView tvNameApp,tvName,tvEmail,tvFacultyCount,tvStudentCount;
    private ImageView ivMenu;
    private LinearLayout lnrStudent,lnrFaculty,lnrActivity,lnrVideo,lnrStudyTube;
    private ArrayList<HomeBean> studentModuleList;
    private ArrayList<HomeBean> teacherModuleList;
    private RecyclerView rvData,rvDataTeacher;
    private HomeTabAdapter2 homeTabAdapter;
    private ArrayList<DashBean> drawerList;
    private RecyclerView rvDrawer;
    private DrawerAdapter drawerAdapter;

    /**
     * Each right starts empty, and every check grants access only for "true" or "1" (any case), so
     * a module with no entry in the stored list stays denied.
     */
    private String studentRight="";
    private String facultyRight="";
    private String wallPostRight="";
    private String videoRight="";
    private String moduleRight="";
    private String timetableRight="";
    private String studentFeedbackRight="";
    private String academicCalendarRight="";
    private String postApprovalRight="";
    private String adminNoticeRight="";
    private String studentNoticeRight="";
    private String bookRight="";


    /**
     * Builds a new LoginPreference for each value, so a name, email or image changed on another
     * screen shows here on return. Views from initView are already bound because onResume runs
     * after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tvNameApp.setText(new LoginPreference(activity).getName());
        tvName.setText(new LoginPreference(activity).getName());
        tvEmail.setText(new LoginPreference(activity).getEmail());
        // Both circle images, ivProfile and imageView, load the same stored image URL and fall
        // back to the logo. An exception from loading is caught so the text fields set above still
        // show.
        try {
            Picasso.with(activity).load(new LoginPreference(activity).getImage()).placeholder(R.drawable.ic_logo)
                    .error(R.drawable.ic_logo).into(ivProfile);
            Picasso.with(activity).load(new LoginPreference(activity).getImage()).placeholder(R.drawable.ic_logo)
                    .error(R.drawable.ic_logo).into(imageView);
        }catch (Exception e)
        {

        }
    }

    /**
     * Order matters: setRights fills RecyclerViews bound by initView and lists created by
     * initVariable, so swapping these calls would hit null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_dashboard);
        initView();
        initVariable();
        setRights();
        setListners();
    }

    /**
     * Copies the allow value of each known module name into its field and ignores names it does
     * not know. Matching is case-insensitive, and a later entry with the same name overwrites an
     * earlier one.
     */
    private void setRights()
    {
        ArrayList<RightsBean> bean=new ArrayList<>();
        // If the stored list is empty, the loop does nothing and every right stays "", so the
        // gated tiles are left out and the gated buttons refuse access.
        bean=new LoginPreference(activity).getRightList();
        for (int i=0;i<bean.size();i++)
        {
            RightsBean rb=bean.get(i);
            if(rb.getModule_name().equalsIgnoreCase("Video"))
            {
                videoRight=rb.getAllow();
            }
            else if(rb.getModule_name().equalsIgnoreCase("Student Notice"))
            {
                studentNoticeRight=rb.getAllow();
            }
            else if(rb.getModule_name().equalsIgnoreCase("Admin Notice"))
            {
                adminNoticeRight=rb.getAllow();
            }
            else if(rb.getModule_name().equalsIgnoreCase("Books"))
            {
                bookRight=rb.getAllow();
            }
            else if(rb.getModule_name().equalsIgnoreCase("Post Approval"))
            {
                postApprovalRight=rb.getAllow();
            }
            else if(rb.getModule_name().equalsIgnoreCase("Student"))
            {
                studentRight=rb.getAllow();
            }
            else if(rb.getModule_name().equalsIgnoreCase("Admin"))
            {
                // The "Admin" module entry controls the Faculty button, not a separate admin
                // screen.
                facultyRight=rb.getAllow();
            }
            else if(rb.getModule_name().equalsIgnoreCase("Acadamic Calender"))
            {
                academicCalendarRight=rb.getAllow();
            }
            else if(rb.getModule_name().equalsIgnoreCase("Wall Post"))
            {
                wallPostRight=rb.getAllow();
            }
            else if(rb.getModule_name().equalsIgnoreCase("Student Feedback"))
            {
                studentFeedbackRight=rb.getAllow();
            }
            else if(rb.getModule_name().equalsIgnoreCase("Timetable"))
            {
                timetableRight=rb.getAllow();
            }
        }

        // Both builders read the fields just set. updateDash clears its lists first, but
        // updateDrawer only appends to drawerList.
        updateDash();
        updateDrawer();
    }

    /**
     * finishAffinity closes this activity and the ones below it in the task, so back leaves the
     * app instead of returning to login.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
        super.onBackPressed();
    }

    private void setListners()
    {
        // Asks the server for the dashboard counts. The task code passed here is the one
        // onNetworkTaskCompleted checks to recognise the reply, and this activity receives the
        // callback.
        HashMap<String,String> input = new HashMap<String, String>();
        input.put(Webservice.NAME_SPACE_KEY, Webservice.NAMESPACE);
        input.put(Webservice.FUNCTION_KEY, Webservice.STUDENT_APP_DASHBORAD);
        new HttpValidateRequester (activity, input, Webservice.STUDENT_APP_DASHBORAD_CODE, false, AdminDashboardActivity.this);

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer opens from the END side, so the same menu icon toggles it open or
                // closed.
                if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.openDrawer(Gravity.END);
                } else {
                    drawerLayout.closeDrawer(Gravity.END);
                }
            }
        });
        lnrStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, an allow value of "TRUE" or "1" opens the screen, while "0",
                // "false" or an absent module shows the refusal dialog. The Faculty, Activity and
                // Video buttons follow the same rule with their own fields.
                if(studentRight.equalsIgnoreCase("true") || studentRight.equalsIgnoreCase("1")) {
                    Intent intent=new Intent(activity,StudentActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
                else
                {
                    CommonAlertDialog dialog=new CommonAlertDialog(activity);
                    dialog.setMessage("You can not access this module");
                }
            }
        });
        lnrFaculty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(facultyRight.equalsIgnoreCase("true") || facultyRight.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(activity, DisplayFacultyActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
                else
                {
                    CommonAlertDialog dialog=new CommonAlertDialog(activity);
                    dialog.setMessage("You can not access this module");
                }
            }
        });
        lnrActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(wallPostRight.equalsIgnoreCase("true") || wallPostRight.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(activity, MainNewActivity.class);
                    // MainNewActivity receives the extras ptype "c" and action "0".
                    intent.putExtra("ptype", "c");
                    intent.putExtra("action", "0");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
                else
                {
                    CommonAlertDialog dialog=new CommonAlertDialog(activity);
                    dialog.setMessage("You can not access this module");
                }
            }
        });

        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(videoRight.equalsIgnoreCase("true") || videoRight.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(activity, HomeVideosActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
                else
                {
                    CommonAlertDialog dialog=new CommonAlertDialog(activity);
                    dialog.setMessage("You can not access this module");
                }
            }
        });
        // StudyTube has no rights field and always opens.
        lnrStudyTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity,StudyTubeSubjectActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Builds the two module grids. Tiles are added in a fixed order, and some are added only when
     * their right is granted. With every right granted, the student grid holds ids 1, 2, 3, 10, 7,
     * 9, 11, which is seven tiles in three columns, giving rows of 3, 3 and 1. With none granted,
     * it holds only 2 and 7.
     */
    private void updateDash() {
        // Clearing first means a second call rebuilds the grids rather than doubling the tiles.
        studentModuleList.clear();
        teacherModuleList.clear();

        if(bookRight.equalsIgnoreCase("true") || bookRight.equalsIgnoreCase("1")) {
            studentModuleList.add(new HomeBean("1", getString(R.string.e_library), ContextCompat.getDrawable(activity, R.drawable.ic_books)));
        }
        // Birthday and transport tiles (ids 2 and 7) are not gated and always appear.
        studentModuleList.add(new HomeBean("2", getString(R.string.student_n_birthday), ContextCompat.getDrawable(activity, R.drawable.ic_birthday)));
        if(studentNoticeRight.equalsIgnoreCase("true") || studentNoticeRight.equalsIgnoreCase("1")) {
            studentModuleList.add(new HomeBean("3", getString(R.string.notice_n_board), ContextCompat.getDrawable(activity, R.drawable.ic_notice)));
        }
        if(studentFeedbackRight.equalsIgnoreCase("true") || studentFeedbackRight.equalsIgnoreCase("1")) {
            studentModuleList.add(new HomeBean("10",getString(R.string.student_n_feefback), ContextCompat.getDrawable(activity, R.drawable.ic_feedback)));
        }

        studentModuleList.add(new HomeBean("7",getString(R.string.bus_n_transportation), ContextCompat.getDrawable(activity, R.drawable.ic_bus)));
        if(academicCalendarRight.equalsIgnoreCase("true") || academicCalendarRight.equalsIgnoreCase("1")) {
            studentModuleList.add(new HomeBean("9", getString(R.string.academic_n_calendar), ContextCompat.getDrawable(activity, R.drawable.ic_calendar)));
        }
        if(timetableRight.equalsIgnoreCase("true") || timetableRight.equalsIgnoreCase("1")) {
            studentModuleList.add(new HomeBean("11", getString(R.string.timetable), ContextCompat.getDrawable(activity, R.drawable.ic_timetable)));
        }
        // The teacher grid holds notice tile 4 only with the admin-notice right, and always holds
        // birthday tile 5.
        if(adminNoticeRight.equalsIgnoreCase("true") || adminNoticeRight.equalsIgnoreCase("1")) {
            teacherModuleList.add(new HomeBean("4", getString(R.string.teacher_n_notice), ContextCompat.getDrawable(activity, R.drawable.ic_notice)));
        }
        teacherModuleList.add(new HomeBean("5", getString(R.string.teacher_n_birthday), ContextCompat.getDrawable(activity, R.drawable.ic_birthday)));
        // The homeTabAdapter field is reused for both grids, so after this method it refers to the
        // teacher adapter. Each RecyclerView keeps its own adapter. The "s" and "t" strings tell
        // the adapter which grid it serves.
        homeTabAdapter = new HomeTabAdapter2(activity, studentModuleList,"s");
        rvData.setLayoutManager(new GridLayoutManager(activity, 3));
        rvData.setAdapter(homeTabAdapter);

        homeTabAdapter = new HomeTabAdapter2(activity, teacherModuleList,"t");
        rvDataTeacher.setLayoutManager(new GridLayoutManager(activity, 3));
        rvDataTeacher.setAdapter(homeTabAdapter);
    }

    /**
     * Entries appear in the order added: Profile, Pending post (only with the post-approval
     * right), Change Password, Privacy Policy, Settings and Logout. That is five or six rows, and
     * each carries the string id given here.
     */
    private void updateDrawer() {
        drawerList.add(new DashBean("1", "Profile", R.drawable.ic_user_gradient));
        if(postApprovalRight.equalsIgnoreCase("true") || postApprovalRight.equalsIgnoreCase("1")) {
            drawerList.add(new DashBean("9", getResources().getString(R.string.pending_post), R.drawable.ic_wall_post));
        }
        drawerList.add(new DashBean("2", "Change Password", R.drawable.ic_passwordlock));
        drawerList.add(new DashBean("6", "Privacy Policy", R.drawable.ic_privacy_policy));
        drawerList.add(new DashBean("8", "Settings", R.drawable.ic_setting));
        drawerList.add(new DashBean("3", "Logout", R.drawable.ic_logout));
        // A one-column grid lays the drawer out as a plain vertical list.
        rvDrawer.setLayoutManager(new GridLayoutManager(activity, 1));
        drawerAdapter = new DrawerAdapter(activity, drawerList);
        rvDrawer.setAdapter(drawerAdapter);
    }

    /**
     * These lists must exist before setRights, since updateDash and updateDrawer fill them.
     */
    private void initVariable() {
        teacherModuleList = new ArrayList<>();
        studentModuleList = new ArrayList<>();
        drawerList=new ArrayList<>();
    }

    /**
     * Binds every view field. The IDs must exist in activity_admin_dashboard, or the later calls
     * on these fields fail.
     */
    private void initView() {
        drawerLayout=findViewById(R.id.drawer_layout);
        ivProfile=findViewById(R.id.ivProfile);
        tvNameApp=findViewById(R.id.tvNameApp);
        ivMenu=findViewById(R.id.ivMenu);
        lnrStudent=findViewById(R.id.lnrStudent);
        tvStudentCount=findViewById(R.id.tvStudentCount);
        lnrFaculty=findViewById(R.id.lnrFaculty);
        tvFacultyCount=findViewById(R.id.tvFacultyCount);
        lnrActivity=findViewById(R.id.lnrActivity);
        lnrVideo=findViewById(R.id.lnrVideo);
        lnrStudyTube=findViewById(R.id.lnrStudyTube);
        rvData=findViewById(R.id.rvData);
        rvDataTeacher=findViewById(R.id.rvDataTeacher);
        imageView=findViewById(R.id.imageView);
        tvName=findViewById(R.id.tvName);
        tvEmail=findViewById(R.id.tvEmail);

        rvDrawer=findViewById(R.id.rvDrawer);
    }

    /**
     * Handles only the dashboard task code and ignores any other code.
     */
    @Override
    public void onNetworkTaskCompleted(int taskCode, String response) {
        if (taskCode == Webservice.STUDENT_APP_DASHBORAD_CODE) {
            // A null body or the literal "[]" is skipped, leaving the counts as the layout shows
            // them.
            if (response != null && !response.equals("[]")) {
                Log.e("count----","--"+response);
                try {
                    JSONObject jMainObject = new JSONObject(response);
                    // The counts are applied only when "Success" is the string "1". A missing
                    // "Success" key throws JSONException and is handled below.
                    if (jMainObject.getString("Success")
                            .equals("1")) {
                        JSONArray jArray = jMainObject.getJSONArray("result");
                        // Each element overwrites both counts, so with several elements the last
                        // one wins. An empty result array leaves them unchanged.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject dataObj = jArray.getJSONObject(i);
                            tvStudentCount.setText(dataObj.getString("student"));
                            tvFacultyCount.setText(dataObj.getString("emp"));
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * A failed request leaves the count views as they were.
     */
    @Override
    public void onNetworkError(int taskCode) {

    }

    /**
     * Shows a titled logout confirmation that greets the stored name. Only its two buttons close
     * it.
     */
    public void confirmDialogLogout()
    {
        final Dialog builder = new Dialog(activity);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.custom_exit, null);
        final TextView tvOk = dialogView.findViewById(R.id.tvOk);
        final TextView tvCancel = dialogView.findViewById(R.id.tvCancel);
        final TextView tvtitle = dialogView.findViewById(R.id.tvtitle);
        final TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        tvMessage.setText("Hey "+new LoginPreference(activity).getName()+", Are you sure you want to logout from app?");
        tvtitle.setText("Logout");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the stores are cleared and the activity finishes.
                builder.cancel();
                // All three preference stores are cleared, so the next launch has no saved login
                // or rights.
                new LoginPreference(activity).clear();
                new preference(activity).clear();
                new UserPreference(activity).clear();
                Intent intent=new Intent(activity, LoginSDPActivity.class);
                // The login screen receives the extra isAdmin "true", and finish removes this
                // dashboard from the back stack.
                intent.putExtra("isAdmin","true");
                startActivity(intent);
                finish();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.cancel();
            }
        });

        builder.setContentView(dialogView);

        // Not cancelable, so back or an outside tap does not dismiss it. The user must pick OK or
        // Cancel.
        builder.setCancelable(false);
        // The dialog must have its content set before its window attributes and background are
        // changed. The round background is applied just before show.
        builder.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        builder.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_round));
        builder.show();
    }
}
