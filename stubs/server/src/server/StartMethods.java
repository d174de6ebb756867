/*
 * The replacement server's methods for start: version, privacy policy, logins, dashboards, profiles and notifications.
 * Staff log in with e-mail and password (rights from the table right, eligibility from
 * employee.temp_status); students log in with their e-mail, and each login from the login screen
 * issues a new six-digit OTP that the answer carries, for the app to compare with what is typed.
 * Dates are kept as yyyy-MM-dd: staff see and send them as dd-MMM-yyyy, students send MM-dd-yyyy.
 */
package server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class StartMethods {
    static final DateTimeFormatter STAFF_DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    static final DateTimeFormatter STUDENT_DATE = DateTimeFormatter.ofPattern("MM-dd-yyyy", Locale.ENGLISH);
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(CollegeServer server) {
        Db db = server.db;

        server.method("display_app_version", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> version : db.table("app_version")) {
                rows.add(Map.of("app_ver", version.get("app_ver")));
            }
            return CollegeServer.list(rows);
        });

        server.method("display_pp", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> text : db.rows("privacy_text", "type", String.valueOf(p.get("type")))) {
                rows.add(Map.of("detail", text.get("detail")));
            }
            return CollegeServer.list(rows);
        });

        // result: the employee; result2: the employee's module rights.
        server.method("empplyee_login_by_password", p -> {
            Map<String, String> employee = db.row("employee", "email", String.valueOf(p.get("email")));
            if (employee == null || !employee.get("password").equals(p.get("password"))) {
                return CollegeServer.success(false);
            }
            Map<String, String> user = new LinkedHashMap<>();
            user.put("emp_id", employee.get("id"));
            user.put("dept_id", employee.get("dept_id"));
            user.put("role_id", employee.get("role_id"));
            user.put("name", employee.get("name"));
            user.put("designation", employee.get("designation"));
            user.put("mobile_no", employee.get("mobile_no"));
            user.put("email", employee.get("email"));
            user.put("password", employee.get("password"));
            // A member without a photo gets the plain placeholder image, as the screens load image1 as given.
            user.put("image1", employee.get("photo").isEmpty() ? CollegeServer.documentUrl("img", "0", "png") : employee.get("photo"));
            user.put("temp_status", employee.get("temp_status"));
            user.put("dob", LocalDate.parse(employee.get("dob")).format(STAFF_DATE));
            user.put("type", employee.get("type"));
            List<Map<String, String>> rights = new ArrayList<>();
            for (Map<String, String> right : db.rows("right", "emp_id", employee.get("id"))) {
                rights.add(Map.of("module_name", right.get("module_name"), "allow", right.get("allow")));
            }
            return CollegeServer.ok(List.of(user), rights);
        });

        // from "l" is the login screen, which gets a new OTP; from "s" is the splash logging in again.
        server.method("student_login_by_email", p -> {
            Map<String, String> student = db.row("student", "email", String.valueOf(p.get("email")));
            if (student == null) {
                return CollegeServer.success(false);
            }
            Map<String, String> batch = db.row("batch", "id", student.get("batch_id"));
            Map<String, String> course = db.row("course", "id", batch.get("course_id"));
            Map<String, String> user = new LinkedHashMap<>();
            user.put("std_id", student.get("id"));
            user.put("f_name", student.get("f_name"));
            user.put("l_name", student.get("l_name"));
            user.put("email", student.get("email"));
            user.put("mobile_no", student.get("mobile_no"));
            user.put("dob", student.get("dob"));
            user.put("batch_id", batch.get("id"));
            user.put("batch_name", batch.get("name"));
            user.put("course_id", course.get("id"));
            user.put("course_name", course.get("name"));
            user.put("sem", batch.get("sem"));
            user.put("dept_id", course.get("dept_id"));
            if ("l".equals(p.get("from"))) {
                String otp = String.format("%06d", RANDOM.nextInt(1000000));
                db.insert("otp", "std_id", student.get("id"), "otp", otp, "created", LocalDateTime.now().toString());
                user.put("otp", otp);
            }
            return CollegeServer.ok(List.of(user));
        });

        server.method("send_emp_forgot_pass_mail", p -> {
            Map<String, String> employee = db.row("employee", "email", String.valueOf(p.get("email")));
            if (employee != null) {
                db.insert("password_mail", "emp_id", employee.get("id"), "email", employee.get("email"),
                        "sent", LocalDateTime.now().toString());
            }
            return CollegeServer.success(employee != null);
        });

        server.method("student_app_dashborad", p -> CollegeServer.ok(List.of(Map.of(
                "student", String.valueOf(db.table("student").size()),
                "emp", String.valueOf(db.table("employee").size())))));

        server.method("change_emp_pass", p -> {
            Map<String, String> employee = db.row("employee", "id", String.valueOf(p.get("emp_id")));
            String password = p.get("new_pass");
            if (employee == null || password == null || password.isEmpty()) {
                return CollegeServer.success(false);
            }
            employee.put("password", password);
            return CollegeServer.success(true);
        });

        server.method("update_employee_profile", p -> profile(db.row("employee", "id", String.valueOf(p.get("emp_id"))),
                p, STAFF_DATE, "name", "email", "mobile_no"));

        server.method("update_employee_profile_photo", p ->
                photo(server, db.row("employee", "id", String.valueOf(p.get("emp_id"))), "emp", p));

        server.method("view_student_profile", p ->
                CollegeServer.list(PeopleMethods.students(db, db.rows("student", "id", String.valueOf(p.get("std_id"))))));

        server.method("update_student_profile", p -> profile(db.row("student", "id", String.valueOf(p.get("std_id"))),
                p, STUDENT_DATE, "f_name", "l_name", "email", "mobile_no"));

        server.method("update_student_profile_photo", p ->
                photo(server, db.row("student", "id", String.valueOf(p.get("std_id"))), "std", p));

        // The notices whose department, course and batch are the student's, or "0" for every one; newest first.
        server.method("display_notification_list_for_student", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> notice : db.table("notification")) {
                if (CollegeServer.reaches(notice, p, "dept_id", "course_id", "batch_id")) {
                    rows.add(0, notification(notice));
                }
            }
            return CollegeServer.list(rows);
        });

        server.method("select_custome_notification", p -> {
            Map<String, String> notice = db.row("notification", "id", String.valueOf(p.get("noti_id")));
            return notice == null ? "[]" : CollegeServer.ok(List.of(notification(notice)));
        });
    }

    /** Keeps the sent columns and the birth date (sent in the given format) in the row; false without a row or a date. */
    private static String profile(Map<String, String> row, Map<String, String> p, DateTimeFormatter format, String... columns) {
        LocalDate dob = date(p.get("dob"), format);
        if (row == null || dob == null) {
            return CollegeServer.success(false);
        }
        for (String column : columns) {
            row.put(column, p.get(column));
        }
        row.put("dob", dob.toString());
        return CollegeServer.success(true);
    }

    /** Keeps an uploaded photo (base64) as the row's photo, and answers its address. */
    private static String photo(CollegeServer server, Map<String, String> row, String kind, Map<String, String> p) {
        if (row == null || p.get("base64") == null || p.get("photo") == null) {
            return CollegeServer.success(false);
        }
        byte[] content;
        try {
            content = Base64.getMimeDecoder().decode(p.get("base64"));
        } catch (IllegalArgumentException e) {
            return CollegeServer.success(false);
        }
        String address = server.store(kind + "_" + row.get("id") + "_" + p.get("photo"), content);
        row.put("photo", address);
        return CollegeServer.ok(List.of(Map.of("photo_path", address)));
    }

    private static LocalDate date(String text, DateTimeFormatter format) {
        try {
            return text == null ? null : LocalDate.parse(text, format);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Map<String, String> notification(Map<String, String> notice) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", notice.get("id"));
        row.put("title", notice.get("title"));
        row.put("type", notice.get("type"));
        row.put("type_full", notice.get("type_full"));
        row.put("created", notice.get("created"));
        row.put("desc", notice.get("desc"));
        row.put("img", notice.get("img"));
        return row;
    }
}
