/*
 * Holds one student, or one course or batch summary, as text fields that Gson fills by matching
 * JSON keys to field names. Each row fills only the keys it has, so getters for keys the JSON
 * lacks return null. Only some fields have setters, letting other code set them; the rest are
 * read-only once filled. As a Serializable object it is written whole into intent extras.
 */
package in.ixdatix.NestAcademy.Student.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A student, or a course or batch row with its student count. Serializable so it can travel in
 * intent extras.
 */
public class StudentBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the stream version comes from the class shape; changing
     * the fields or methods breaks reading data written before the change.
     */
    private String batch_id;
    private String batch_name;
    private String course;
    private String course_id;
    private String course_name;
    private String degree;
    private String dept_id;
    private String dept_name;
    private String dob;
    private String email;
    private String end_month_year;
    private String enr_no;
    /**
     * A row may carry name, or f_name and l_name, or both; each is read on its own and none is
     * built from the others.
     */
    private String f_name;
    private String image;
    private String l_name;
    private String mobile_no;
    private String name;
    private String photo_path;
    private String profile_pic;
    private String sem;
    private String start_month_year;
    private String std_id;
    private String temp_status;
    /**
     * The student count of a course or batch row is kept as text, for example "42"; parse it
     * before doing sums.
     */
    private String total_student;
    /** The key is "class", a word Java keeps for itself. */
    @SerializedName("class")
    private String _class;

    public String getBatch_id() {
        return batch_id;
    }

    public String getBatch_name() {
        return batch_name;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getDegree() {
        return degree;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEnd_month_year() {
        return end_month_year;
    }

    public String getEnr_no() {
        return enr_no;
    }

    public void setEnr_no(String enr_no) {
        this.enr_no = enr_no;
    }

    public String getF_name() {
        return f_name;
    }

    public String getImage() {
        return image;
    }

    public String getL_name() {
        return l_name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getSem() {
        return sem;
    }

    public void setSem(String sem) {
        this.sem = sem;
    }

    public String getStart_month_year() {
        return start_month_year;
    }

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }

    public String getTemp_status() {
        return temp_status;
    }

    public void setTemp_status(String temp_status) {
        this.temp_status = temp_status;
    }

    public String getTotal_student() {
        return total_student;
    }

    /**
     * Without the SerializedName mapping Gson would look for a key named "_class" and leave this
     * null.
     */
    public String get_class() {
        return _class;
    }
}
