/*
 * Holds app-wide settings as public static fields, alongside stateless static helpers for screens,
 * storage, links and in-app broadcasts. The string fields pair upper-case names with lower-case
 * operation names, key names or intent action strings, and a block of int fields gives many of
 * those operations a matching number by name. The helpers do not call each other. The one link
 * between fields and methods is createFolders, which reads Folder_Name to build its path. Most
 * fields are not final, so any code can reassign them and every later reader sees the new value.
 */
package in.ixdatix.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import droidninja.filepicker.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has no instance fields or instance methods, so every member is reached through the class name.
 */
public class Webservice {
    /**
     * These settings are plain mutable statics rather than constants, so a reassignment anywhere
     * in the app changes them for every caller.
     */
    public static String College_Name = "Example College";
    public static String URL = "https://app.college.example/webservice.asmx";
    public static String NAMESPACE = "http://tempuri.org/";
    /**
     * NAME_SPACE_KEY, FUNCTION_KEY and USERNAME hold key names, not values; the values they label
     * are kept in other fields such as NAMESPACE.
     */
    public static String NAME_SPACE_KEY = "NAMESPACEKEY";
    public static String FUNCTION_KEY = "FUNCTIONSKEY";
    public static String USERNAME = "UserName";

    /**
     * Each operation-name string here has a same-prefixed int field in the block further down,
     * such as STUDENT_LOGIN_BY_EMAIL with STUDENT_LOGIN_BY_EMAIL_CODE. Pair them by that name
     * rather than by position, because the numbers do not run in declaration order.
     */
    public static String STUDENT_LOGIN_BY_EMAIL = "student_login_by_email";
    public static String UPDATE_STUDENT_STATUS = "update_student_status";
    public static String VIEW_STUDENT_PROFILE = "view_student_profile";
    public static String DISPLAY_BATCH_WITH_STUDENT_COUNT = "display_batch_with_student_count";
    public static String DISPLAY_BATCH_WISE_STUDENT = "display_batch_wise_student";
    public static String DISPLAY_COURSE_WITH_STUDENT_COUNT = "display_course_with_student_count";
    public static String DISPLAY_NOTICE_FOR_ADMIN = "display_notice_for_admin";
    public static String DISPLAY_EMPLOYEE_NOTICE_BOARD = "display_emp_noticeboard";
    public static String DISPLAY_ALL_STUDENT = "display_all_student";
    public static String DISPLAY_SUBJECT_WISE_CHAPTER = "display_subject_wise_chapter";
    public static String DISPLAY_SUBJECT_WISE_STUDY_VIDEO = "display_subject_wise_study_video";
    public static String DISPLAY_CHAPTER_WISE_STUDY_LEC_MATERIAL = "display_chapter_wise_study_lec_material";
    public static String DISPLAY_SUBJECT_WISE_SYLLABUS = "display_subject_wise_syllabus";
    public static String DISPLAY_SUBJECT_WISE_RESULT = "display_subject_wise_result";
    public static String DISPLAY_NOTICE_FOR_STUDENT = "display_notice_for_student";
    public static String DISPLAY_SUBJECT_WISE_STUDY_ASSIGNMENT = "display_subject_wise_study_assignment";
    public static String DISPLAY_SUBJECT_WISE_STUDY_EXTRA_MATERIAL = "display_subject_wise_study_extra_material";
    public static String UPDATE_STUDENT_PROFILE = "update_student_profile";
    public static String UPDATE_STUDENT_PROFILE_PHOTO = "update_student_profile_photo";
    public static String UPDATE_EMPLOYEE_PROFILE = "update_employee_profile";
    public static String UPDATE_EMPLOYEE_PROFILE_PHOTO = "update_employee_profile_photo";
    public static String DISPLAY_ACC_CALENDER_BY_BATCH = "display_acc_calender_by_batch";
    public static String DISPLAY_BUS = "display_bus";
    public static String DISPLAY_BUS_WISE_ROUTE = "display_bus_wise_route";
    public static String DISPLAY_BUS_ROUT_TIME_SLOT = "display_bus_rout_time_slot";
    public static String DISPLAY_TIME_WISE_ROUTE = "display_time_wise_route";
    public static String SELECT_PLACE_WISE_ROUTE = "select_place_wise_route";
    public static String DISPLAY_BUS_STATION = "display_bus_station";
    public static String DISLPAY_ROOT_FOR_PIC_REQ = "dislpay_root_for_pic_req";
    public static String INSERT_PIC_REQ = "insert_pic_req";
    public static String DISPLAY_NOTIFICATION_LIST_FOR_STUDENT = "display_notification_list_for_student";
    public static String DISPLAY_EMPLYEE_WISE_COURSE = "display_emplyee_wise_course";
    public static String DISPLAY_PIC_REQ_FOR_STUDENT = "display_pic_req_for_student";
    public static String CHANGE_PIC_REQ_STATUS = "change_pic_req_status";
    public static String DISPLAY_MY_FACULTY = "display_my_faculty";
    public static String SELECT_CUSTOME_NOTIFICATION = "select_custome_notification";
    public static String DISPLAY_MY_SUBJECT_AND_FACULTY = "display_my_subject_and_faculty";
    public static String DISPLAY_CLASS_REPORT_MONTH_FOR_STUDENT = "display_class_report_month_for_student";
    public static String PRINT_CLASS_REPORT = "print_class_report";
    public static String PRINT_EXAM_REPORT = "print_exam_report";
    public static String DISPLAY_FEE_HEAD_FOR_STUDENT = "display_fee_head_for_student";
    public static String DISPLAY_BATCH_WISE_TIMETABLE = "display_batch_wise_timetable";
    public static String DISPLAY_FEE_INSTALLMENT_FOR_STUDENT = "display_fee_installment_for_student";
    public static String DISPLAY_VIDEO_CAT = "display_video_cat";
    public static String SELECT_VIDEO = "select_video";
    public static String INSERT_VIDEO = "insert_video";
    public static String UPDATE_VIDEO = "update_video";
    public static String INSERT_VIDEO_VIEW = "insert_video_view";
    public static String STUDENT_APP_DASHBORAD = "student_app_dashborad";
    public static String DISPLAY_PART_PAYMENT = "display_part_payment";
    public static String DISPLAY_DEPT_COURSE_BATCH = "display_dept_course_batch";
    public static String DISPLAY_EMPLOYEE = "display_employee";
    public static String DISPLAY_DEPARTMENT = "display_department";
    public static String DISPLAY_PRIVACY_POLICY  = "display_pp";
    public static String CHANGE_EMP_PASS = "change_emp_pass";
    public static String STUDENT_DASHBORAD = "student_dashborad";
    public static String DISPLAY_VIDEO_FOR_ADMIN = "display_video_for_admin";
    public static String DISPLAY_VIDEO_BY_ADMIN = "display_video_by_admin";
    public static String DIS_VIDEO_FOR_STUDENT = "dis_video_for_student";
    public static String DISPLAY_STUDENT_BIRTDAY_LIST = "display_student_birtday_list";
    public static String DISPLAY_EMP_BIRTDAY_LIST = "display_emp_birtday_list";
    public static String SEND_EMP_FORGOT_PASS_MAIL = "send_emp_forgot_pass_mail";
    public static String EMPPLYEE_LOGIN_BY_PASSWORD = "empplyee_login_by_password";
    public static String CHECK_VERSION= "display_app_version";
    public static String PRINT_FEE_TRANSACTION_SLIP = "print_fee_transaction_slip";
    /**
     * updateEmployeeProfile holds the same text as UPDATE_EMPLOYEE_PROFILE above. The two are
     * still separate variables, so reassigning one leaves the other unchanged.
     */
    public static String updateEmployeeProfile = "update_employee_profile";
    public static String updateEmployeeProfilePic = "change_employee_profile_pic";

    public static String GID = "2";
    public static String FL = "0";


    /**
     * These numbers are matched to the operation strings above by shared prefix. In declaration
     * order they run 106, 103, 101, 102, 100, so nothing can be derived from a field's position.
     */
    public static int STUDENT_LOGIN_BY_EMAIL_CODE = 106;
    public static int VIEW_STUDENT_PROFILE_CODE = 103;
    public static int DISPLAY_BATCH_WITH_STUDENT_COUNT_CODE = 101;
    public static int DISPLAY_BATCH_WISE_STUDENT_CODE = 102;
    public static int DISPLAY_COURSE_WITH_STUDENT_COUNT_CODE = 100;
    public static int DISPLAY_NOTICE_FOR_ADMIN_CODE = 104;
    public static int DISPLAY_EMPLOYEE_NOTICE_BOARD_CODE = 105;
    public static int DISPLAY_ALL_STUDENT_CODE = 108;
    public static int DISPLAY_SUBJECT_WISE_CHAPTER_CODE = 109;
    public static int DISPLAY_SUBJECT_WISE_STUDY_VIDEO_CODE = 110;
    public static int DISPLAY_CHAPTER_WISE_STUDY_LEC_MATERIAL_CODE = 111;
    public static int DISPLAY_SUBJECT_WISE_SYLLABUS_CODE = 112;
    public static int DISPLAY_SUBJECT_WISE_RESULT_CODE = 113;
    public static int DISPLAY_NOTICE_FOR_STUDENT_CODE = 114;
    public static int DISPLAY_SUBJECT_WISE_STUDY_ASSIGNMENT_CODE = 115;
    public static int DISPLAY_SUBJECT_WISE_STUDY_EXTRA_MATERIAL_CODE = 116;
    public static int UPDATE_STUDENT_PROFILE_CODE = 117;
    public static int UPDATE_STUDENT_PROFILE_PHOTO_CODE = 118;
    public static int UPDATE_EMPLOYEE_PROFILE_CODE = 119;
    public static int UPDATE_EMPLOYEE_PROFILE_PHOTO_CODE = 120;
    public static int DISPLAY_ACC_CALENDER_BY_BATCH_CODE = 122;
    public static int DISPLAY_BUS_CODE = 123;
    /**
     * Unlike their neighbours, these three are static final ints with literal values. The compiler
     * inlines them as constants into any class that reads them, so a new value only takes effect
     * once those classes are recompiled.
     */
    public static final int DISPLAY_BUS_WISE_ROUTE_CODE = 124;
    public static final int DISPLAY_TIME_WISE_ROUTE_CODE = 125;
    public static final int SELECT_PLACE_WISE_ROUTE_CODE = 127;
    public static int DISPLAY_BUS_ROUT_TIME_SLOT_CODE = 125;
    public static int DISPLAY_BUS_STATION_CODE = 126;
    public static int DISLPAY_ROOT_FOR_PIC_REQ_CODE = 128;
    public static int INSERT_PIC_REQ_CODE = 129;
    public static int DISPLAY_NOTIFICATION_LIST_FOR_STUDENT_CODE = 128;
    public static int DISPLAY_EMPLYEE_WISE_COURSE_CODE = 133;
    public static int DISPLAY_PIC_REQ_FOR_STUDENT_CODE = 130;
    public static int CHANGE_PIC_REQ_STATUS_CODE = 131;
    public static int DISPLAY_MY_FACULTY_CODE = 132;
    public static int SELECT_CUSTOME_NOTIFICATION_CODE = 134;
    public static int DISPLAY_MY_SUBJECT_AND_FACULTY_CODE = 135;
    public static int DISPLAY_CLASS_REPORT_MONTH_FOR_STUDENT_CODE = 136;
    public static int PRINT_CLASS_REPORT_CODE = 137;
    public static int PRINT_EXAM_REPORT_CODE = 138;
    public static int DISPLAY_FEE_HEAD_FOR_STUDENT_CODE = 139;
    public static int DISPLAY_BATCH_WISE_TIMETABLE_CODE = 140;
    public static int DISPLAY_FEE_INSTALLMENT_FOR_STUDENT_CODE = 141;
    public static int DISPLAY_VIDEO_CAT_CODE = 145;
    public static int SELECT_VIDEO_CODE = 144;
    public static int INSERT_VIDEO_CODE = 142;
    public static int UPDATE_VIDEO_CODE = 143;
    public static int INSERT_VIDEO_VIEW_CODE = 149;
    public static int STUDENT_APP_DASHBORAD_CODE = 148;
    public static int DISPLAY_PART_PAYMENT_CODE = 147;
    public static int DISPLAY_DEPT_COURSE_BATCH_CODE = 146;
    public static int DISPLAY_DEPARTMENT_CODE = 151;
    public static int DISPLAY_EMPLOYEE_CODE = 150;
    public static int DISPLAY_PRIVACY_POLICY_CODE = 152;
    public static int CHANGE_EMP_PASS_CODE = 153;
    public static int STUDENT_DASHBORAD_CODE = 154;
    public static int DISPLAY_VIDEO_FOR_ADMIN_CODE = 155;
    public static int DISPLAY_VIDEO_BY_ADMIN_CODE = 156;
    public static int DISPLAY_STUDENT_BIRTDAY_LIST_CODE = 158;
    public static int DISPLAY_EMP_BIRTDAY_LIST_CODE = 159;
    public static int SEND_EMP_FORGOT_PASS_MAIL_CODE = 157;
    public static int EMPPLYEE_LOGIN_BY_PASSWORD_CODE = 107;
    public static int CHECK_VERSION_CODE= 161;
    public static int PRINT_FEE_TRANSACTION_SLIP_CODE= 160;

    public static String DisplayBooks = "display_book";
    /**
     * Java names are case-sensitive, so Token and TOKEN are two unrelated fields. TOKEN holds a
     * key name and TOKEN_VALUE holds the value stored under it, and the same key/value pairing
     * holds for USERNAME with USERNAME_VALUE and PASSWORD with PASSWORD_VALUE.
     */
    public static String Token = "sdp";
    public static String TOKEN = "Token";
    public static String TOKEN_VALUE = "College";
    public static String USERNAME_VALUE = "Admin";

    public static String PASSWORD = "Password";
    public static String PASSWORD_VALUE = "YOUR_PASSWORD";
    public static String preference_name = "Nest Academy";
    /* ------ sms api values -------*/
    public static String SMS_KEY = "YOUR_SMS_KEY";
    public static String SMS_URL = "http://203.0.113.10/vendorsms/pushsms.aspx";
    public static String SMS_USERNAME = "sms_user";
    public static String SMS_SENDERID = "YOUR_SENDER_ID";
    public static String LIBRARY_URL = "https://library.britishcouncil.org.in/cgi-bin/koha/opac-user.pl";
    /**
     * Chat operation names. They have no paired int codes in this class.
     */
    public static String SEND_MESSAGE = "send_message";
    public static String CHAT_DISPLAY = "display_chat";
    public static String CHAT_REGISTER = "display_all_register_user";
    public static String CLOSE_CHAT = "close_chat";
    public static String CHAT_DISPLAY_GROUP = "display_group_chat";
    public static String CHAT_SEND_GROUP = "insert_group_message";
    public static String CHAT_RECENT_GROUP = "display_recent_group_chat_list";
    public static String DISPLAY_CHAT_LIST_FOR_STUDENT = "display_chat_list_for_student";
    public static String DISPLAY_CHAT_LIST_FOR_EMPLOYEE = "display_chat_list_for_employee";
    public static String delete_message = "delete_messages";


    /*-----------------Post Methods---------------------------------------------------------------------------------------*/
    public static String insertPost = "insert_post";
    /**
     * Post operation names, declared in the same camel-case and upper-case mix as the lines around
     * them.
     */
    public static String updatePost = "update_post";
    public static String deletePost = "delete_post";
    public static String selectPost = "select_post";
    public static String displayPostForAdmin = "display_post_for_admin";
    public static String DISPLAY_POST_FOR_STUDENT = "display_post_for_student";
    public static String APPROVE_POST = "approve_post";
    public static String deletePostFile = "delete_post_file";
    public static String deletePostComment = "delete_post_comment";
    public static String InsertVideoComment = "insert_video_comment";
    public static String DisplayVideoComment = "display_video_comment";
    public static String UpdateVideoComment = "update_video_comment";
    public static String deleteVideo = "delete_video";
    public static String DeleteVideoComment = "delete_video_comment";
    public static String DISPLAY_COURSE_SEM_AND_EMP_WISE_SUBJECT = "display_course_sem_and_emp_wise_subject";
    /**
     * Mutable flags shared by the whole process. isLast has no initializer, so it starts as false,
     * the default for a static boolean, the same as the two explicitly set here.
     */
    public static boolean isDocument = false;
    public static boolean isLast;
    public static boolean isCancelled = false;





    /*----------------------Post Comment Methods--------------------------------------------*/

    public static String insertPostComment = "insert_post_comment";

    public static String updatePostComment = "update_post_comment";

    public static String dislpayPostComment = "display_post_comment";

    /*----------------------Post Like Methods--------------------------*/

    public static String insertPostLike = "insert_post_like_dislike";

    public static String dislpayPostLike = "display_post_like";

    /**
     * displayTimeLine holds the same operation name as displayPostForAdmin above. Both refer to
     * one remote operation but remain separate fields.
     */
    public static String displayTimeLine = "display_post_for_admin";

    public static String selectNotice = "select_notice";
    public static String insertNotice = "insert_notice";
    public static String updateNotice = "update_notice";
    public static String deleteNotice = "delete_notice";
    public static String deleteNoticeFile = "delete_notice_file";

    /*------------------------Teacher Notice Board-------------------------*/

    public static String insertTeacherNotice = "insert_emp_notice";
    public static String updateTeacherNotice = "update_emp_notice";
    public static String deleteTeacherNotice = "delete_emp_notice";
    public static String selectTeacherNotice = "select_emp_notice";


    /*------------------------Teacher Notice Board Attachments-------------------------*/

    public static String displayTeacherAttachment = "display_emp_notice_file";
    public static String deleteTeacherNoticeFile = "delete_notice_file";


    /*----------------------Admin Notice Board Attachments---------------------------*/

    public static String displayAttachment = "display_notice_file";

    public static String displayInstitute = "display_institute";
    public static String displayCourse = "display_course";
    public static String displayClass = "display_class";
    public static String displaySubject = "display_course_and_sem_wise_subject";
    public static String displayStudent = "display_student";


    /*------Paper Style Method------*/
    public static String deleteOldpaper = "delete_old_paper";
    public static String updateOldpaper = "update_old_paper";
    public static String insertOldpaper = "insert_old_paper";
    public static String displayoldpaper = "display_paper_for_student";
    public static String displayPaperStyle = "display_paperstyle_for_student";
    /*-------- Exam Materail ----------*/
    public static String insertExamMaterial = "insert_exam_materail";
    public static String updateExamMaterial = "update_exam_materail";
    public static String displayExamMaterial = "display_exam_materail_for_student";
    public static String deleteExamMaterial  = "delete_exam_materail";
    /*-------- Study Tube ----------*/
    public static String insertStudyTubeVideo = "insert_study_video";
    public static String updateStudyTubeVideo = "update_study_video";
    public static String displayStudyTubeVideo = "display_study_video";
    public static String deleteStudyTubeVideo  = "delete_study_video";
    /**
     * These are action strings for the broadcast helpers below. A receiver only gets the intent if
     * it registered for exactly the same text, including the package-style prefix.
     */
    public static final String REFRESH_SELECT = "in.ixdatix.NestAcademy.REFRESH_SELECT";
    public  static final String REFRESH_SELECT1 = "in.ixdatix.NestAcademy.REFRESH_SELECT1";
    /*----------- college name value -------*/
    public static String FOLDER_NAME = "NestAcademy";

    /*------- broadcast send message-------*/
    public static final String DISPLAY_MESSAGE1 = "com.ixdatix.NestAcademy.DISPLAY_MESSAGE1";
    /**
     * These actions start with a different prefix than REFRESH_SELECT. A receiver that matches on
     * the prefix must allow for both forms.
     */
    public static final String DISPLAY_MESSAGE = "com.ixdatix.NestAcademy.DISPLAY_MESSAGE";
    public static final String DOWNLOAD_TASK_ATTACHMENT = "com.ixdatix.NestAcademy.DOWNLOAD_TASK_ATTACHMENT";
    /**
     * package_name is a fixed literal and is never compared with the runtime package. The
     * broadcast helpers below use ctx.getPackageName() instead.
     */
    public static final String package_name = "in.ixdatix.NestAcademy";
    /**
     * createFolders reads this field and not FOLDER_NAME. Changing FOLDER_NAME alone does not move
     * the folder it creates.
     */
    public static String Folder_Name = "NestAcademy";



    /**
     * Sends a broadcast that carries one boolean under the key "flag". setPackage limits delivery
     * to receivers inside this app, and a receiver must read the extra with the same key.
     */
    public static void updateLoader(Context ctx, String Action, boolean Value) {
        Intent updateuserinfo = new Intent(Action);
        updateuserinfo.setPackage(ctx.getPackageName());
        updateuserinfo.putExtra("flag", Value);
        ctx.sendBroadcast(updateuserinfo);

    }

    public static void setGradientTextColor(int[] Color, TextView text) {
        // The gradient runs from (0,0) to (measured text width, text size). With text 120px wide
        // at size 40, it spans diagonally to (120,40). The positions array {0, 1} has two entries,
        // so Color must hold exactly two colors: LinearGradient rejects arrays of unequal length.
        // CLAMP repeats the edge colors beyond that span.
        LinearGradient test = new LinearGradient(0.f, 0.f, text.getPaint().measureText(text.getText().toString()),
                text.getTextSize(), Color, new float[]{0, 1},
                Shader.TileMode.CLAMP);
        // The width is measured from the text shown at call time. If the text changes later, the
        // gradient keeps the old span until this method is called again.
        text.getPaint().setShader(test);
    }

    public static void changeStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor only exists from API 21, so older devices skip the call and
        // keep their default bar. color must be a resolved ARGB int, not a resource id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    // Falls back to app-private storage when external storage is not mounted
    public static File createFolders(Context ctx, String type) {
        String subPath = Folder_Name + "/";
        // type is compared with equals on the non-null side, so a null type throws. Only "i" adds
        // the Media/Images subfolder; any other value returns the bare app folder.
        if (type.equals("i")) {
            subPath += "Media/Images";
        }
        File file = null;
        // This is a read of the storage state at call time, so two calls can pick different roots
        // if media is mounted or removed in between.
        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String imageFile = "/" + subPath;
        if (isSDPresent) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                // From API 30 the folder goes under the shared Documents directory; earlier
                // versions put it at the storage root. java.io.File collapses the doubled slash
                // from "/" + "/" + subPath, so the result is, for example,
                // Documents/NestAcademy/Media/Images.
                file = new File((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)) + "/" + imageFile);
            } else {
                file = new File((Environment.getExternalStorageDirectory()) + "/" + imageFile);
            }
            if (!file.exists()) {
                // The boolean from mkdirs is not examined, so the returned File is only a path.
                // Whether the directory exists has to be checked by the caller.
                file.mkdirs();

            }
        } else {
            // The two-argument File constructor joins subPath under the app's files directory
            // without needing the leading slash.
            file = new File(ctx.getFilesDir(), subPath);
            if (!file.exists()) {
                file.mkdirs();

            }

        }
        return file;
    }


    public static void Statusbar(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The cast requires ctx to be an Activity. Passing an application or service context
            // throws ClassCastException.
            Window window = ((Activity) ctx).getWindow();
            // This flag makes the window draw the system bar background itself. Without it, the
            // color set on the next line is not shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The color is looked up by id through the imported R class. The getColor(int)
            // overload applies no theme.
            window.setStatusBarColor(ctx.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    public static void showKeyboard(Context ctx, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not coming from an explicit user action. The keyboard
        // normally appears only if editText is the focused view.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static String getYoutubeVideoIdFromUrl(String inUrl) {
        // The host check is case-insensitive, but null inUrl throws here. For a short link whose
        // last path segment is "abc123?t=5", the text after the final slash is split on ?, # or &,
        // giving "abc123". A trailing slash leaves an empty segment, so the result is "".
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?#&]")[0];
        }
        // The lookbehind matches text right after "watch?v=", "/videos/" or "embed/" and takes
        // characters up to the next #, & or ?. A link containing watch?v=XYZ&list=1 gives "XYZ".
        // Only the first match is used, and unlike the check above, this one is case-sensitive.
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);
        if (matcher.find()) {
            return matcher.group();
        } else {
            // Null tells callers that neither form was recognized, so they must check before using
            // the id.
            return null;
        }
    }

    public static AnimationSet setRecyclerAnimation(Context context) {
        // The fade runs from fully transparent to opaque over 800 ms.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(800);

        // Passing false to AnimationSet means the children do not share an interpolator, so the
        // fade and the resource-defined slide each keep their own timing curve. They play
        // together, not in sequence.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(fadeIn);
        // The slide comes from the app's own R class, not the droidninja R imported above. A new
        // set is built on each call, so views do not share animation state.
        Animation slideInAnimation = AnimationUtils.loadAnimation(
                context, in.ixdatix.NestAcademy.R.anim.slide_in
        );
        set.addAnimation(slideInAnimation);
        return set;
    }

    public static void sendWhatsappMessage(Context context, String sdr, String cc) {
        try {
            // A length over 9 lets through any string of ten or more characters, such as
            // "9876543210", without checking that they are digits. A null number throws inside the
            // try and ends in the "Unable to open chat" toast.
            if (sdr.length() > 9) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                // Only the message is encoded, with spaces kept as-is because " " is passed as
                // allowed. The phone text is inserted exactly as given.
                sendIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + sdr + "&text=" + Uri.encode(cc, " ")));
                // No NEW_TASK flag is added, so this start needs an Activity context. From any
                // other context the failure is caught below and shown as a toast.
                context.startActivity(sendIntent);

            } else {
                Toast.makeText(context, context.getResources().getString(in.ixdatix.NestAcademy.R.string.mobile_no_not_found), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to open chat", Toast.LENGTH_SHORT).show();
        }
    }


    public static void dialCall(Context context, String sdr) {
        // Same ten-character rule as the WhatsApp helper, but there is no try. A null number, or a
        // device with no dialer, throws to the caller.
        if (sdr.length() > 9) {
            // ACTION_DIAL only opens the dialer with the number filled in, so the user still
            // presses call and no call permission is needed. NEW_TASK lets this be started from a
            // non-Activity context.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + sdr));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {
            Toast.makeText(context, context.getResources().getString(in.ixdatix.NestAcademy.R.string.mobile_no_not_found), Toast.LENGTH_SHORT).show();

        }

    }

    public static void sendSMS(Context context, String sdr) {
        // Numbers shorter than ten characters are refused with the same not-found toast as the
        // dial and WhatsApp helpers.
        if (sdr.equals("-") || sdr.equalsIgnoreCase("") || sdr.length() < 10) {
            Toast.makeText(context, context.getResources().getString(in.ixdatix.NestAcademy.R.string.mobile_no_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
        // Uri.fromParts builds an sms URI with the number as its scheme-specific part, which opens
        // a messaging app with the recipient filled in.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", sdr, null));
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sendIntent);
    }

    public static void sendEmail(Context context, String sdr) {
        // Only "-" and the empty string are refused. Any other text is passed on as an address
        // without format checks, and null throws.
        if (sdr.equals("-") || sdr.equalsIgnoreCase("")) {
            Toast.makeText(context, context.getString(in.ixdatix.NestAcademy.R.string.email_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_SENDTO with a mailto URI limits the targets to email apps. The empty subject and
        // body extras leave both fields blank for the user.
        Intent iem = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", sdr, null));
        iem.putExtra(Intent.EXTRA_SUBJECT, "");
        iem.putExtra(Intent.EXTRA_TEXT, "");
        iem.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Wrapping in a chooser lets the user pick an app each time instead of a saved default.
        context.startActivity(Intent.createChooser(iem, "Send email..."));
    }

    /**
     * Same package-limited broadcast as updateLoader, but the payload is a string under "path".
     */
    public static void updateData(Context ctx, String Action, String Value) {
        Intent updateuserinfo = new Intent(Action);
        updateuserinfo.setPackage(ctx.getPackageName());
        updateuserinfo.putExtra("path", Value);
        ctx.sendBroadcast(updateuserinfo);

    }

    /**
     * Same package-limited broadcast, with an int under "number". A receiver reading it with a
     * default value gets that default if the key is missing.
     */
    public static void displayData(Context ctx, String Action, int Value) {
        Intent updateuserinfo = new Intent(Action);
        updateuserinfo.setPackage(ctx.getPackageName());
        updateuserinfo.putExtra("number", Value);
        ctx.sendBroadcast(updateuserinfo);

    }

    /**
     * Sends one chat message's fields as nine string extras under fixed keys. Receivers must read
     * each key by the exact name used here, and any argument may be null.
     */
    public static void updateMessage(Context ctx,String Action, String chat_id,String room_id,String from_id, String to_id,String date,String time,String msg,String msg_type,String doc) {
        Intent updatemsg = new Intent(Action);
        updatemsg.setPackage(ctx.getPackageName());
        updatemsg.putExtra("chat_id", chat_id);
        updatemsg.putExtra("room_id", room_id);
        updatemsg.putExtra("from_id", from_id);
        updatemsg.putExtra("to_id", to_id);
        updatemsg.putExtra("date", date);
        updatemsg.putExtra("time", time);
        updatemsg.putExtra("msg", msg);
        updatemsg.putExtra("msg_type", msg_type);
        updatemsg.putExtra("doc", doc);
        ctx.sendBroadcast(updatemsg);
    }
}
