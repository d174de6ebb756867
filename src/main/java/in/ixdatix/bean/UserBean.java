/*
 * Carries one login result as parsed, with every value a String and no setters, so a bean never
 * changes after parsing. One class serves both kinds of login, and the fields the other kind fills
 * stay null. Code must therefore read the set of fields that matches the login.
 */
package in.ixdatix.bean;

/**
 * A login result row. Management logins fill the employee fields, student logins the student
 * fields and the otp.
 */
public class UserBean {
    /**
     * Gson reads each key named like its field; a key missing from a row leaves that field null.
     */
    private String emp_id;
    private String dept_id;
    private String role_id;
    private String name;
    private String designation;
    private String mobile_no;
    private String email;
    private String password;
    private String image1;
    private String temp_status;
    private String dob;
    private String type;
    private String std_id;
    private String f_name;
    private String l_name;
    private String batch_id;
    private String batch_name;
    private String course_id;
    private String course_name;
    private String sem;
    private String otp;

    public String getEmp_id() {
        return emp_id;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getRole_id() {
        return role_id;
    }

    /**
     * name is a single field, separate from f_name and l_name; which of them a row fills depends
     * on the kind of login.
     */
    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getImage1() {
        return image1;
    }

    public String getTemp_status() {
        return temp_status;
    }

    public String getDob() {
        return dob;
    }

    public String getType() {
        return type;
    }

    public String getStd_id() {
        return std_id;
    }

    public String getF_name() {
        return f_name;
    }

    public String getL_name() {
        return l_name;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public String getBatch_name() {
        return batch_name;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getSem() {
        return sem;
    }

    public String getOtp() {
        return otp;
    }
}
