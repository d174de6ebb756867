/*
 * Carries one staff member or one conversation row as text fields, read through getters. Only
 * designation, email, mobile_no and name are public, so they are the only fields other code can
 * write directly; the rest have getters and no setters. As a Serializable object the whole bean,
 * with every field, is written into an intent extra and rebuilt on the receiving screen.
 */
package in.ixdatix.NestAcademy.Faculty.bean;

import java.io.Serializable;

/**
 * A staff member as the server lists them: the staff directory (display_employee), my faculty and
 * the subject teachers (display_my_faculty, display_my_subject_and_faculty), and the rows of the
 * feedback conversation lists (from/to users, room, unread count). Serializable so it can travel in
 * the "list" extra of EmployeeProfileActivity.
 */
public class FacultyBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; changing the
     * fields or methods changes it, and data written before the change no longer reads back.
     */
    private String batch_id;
    private String chat_on;
    private String dept_id;
    private String dept_name;
    public String designation;
    public String email;
    private String emp_id;
    private String from_id;
    private String from_user;
    private String image;
    private String image_path;
    private String last_msg_time;
    public String mobile_no;
    public String name;
    private String role;
    private String room_id;
    private String sem;
    private String sub_id;
    private String sub_name;
    private String to_id;
    private String to_user;
    private String to_user_image;
    /**
     * The unread count is held as text; a caller must parse it before comparing or adding.
     */
    private String unread_msg;

    public String getBatch_id() {
        return batch_id;
    }

    public String getChat_on() {
        return chat_on;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEmail() {
        return email;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getFrom_user() {
        return from_user;
    }

    public String getImage() {
        return image;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getLast_msg_time() {
        return last_msg_time;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getSem() {
        return sem;
    }

    public String getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getTo_user() {
        return to_user;
    }

    public String getTo_user_image() {
        return to_user_image;
    }

    public String getUnread_msg() {
        return unread_msg;
    }
}
