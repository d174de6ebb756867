/*
 * The replacement server's methods for students, courses and batches, staff, my faculty and birthdays.
 * Students belong to a batch, a batch to a course, a course to a department; a subject's emp_id is
 * its teacher ("0" for none). Birthdays are counted from the dates of birth against today's date.
 */
package server;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class PeopleMethods {
    /** Birthdays this many days back count as recent, this many days ahead as upcoming. */
    static final int BIRTHDAY_DAYS = 7;
    static final DateTimeFormatter BIRTHDAY_DATE = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH);

    static void register(CollegeServer server) {
        Db db = server.db;

        server.method("display_all_student", p -> CollegeServer.list(students(db, db.table("student"))));

        server.method("display_batch_wise_student", p ->
                CollegeServer.list(students(db, db.rows("student", "batch_id", String.valueOf(p.get("batch_id"))))));

        // The whole tree for the pickers; callers that send batch_id and sem send "0" for "every".
        server.method("display_dept_course_batch", p -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Success", "1");
            answer.put("department", departments(db));
            List<Map<String, String>> courses = new ArrayList<>();
            for (Map<String, String> course : db.table("course")) {
                courses.add(Map.of("course_id", course.get("id"), "course_name", course.get("name"),
                        "dept_id", course.get("dept_id")));
            }
            answer.put("course", courses);
            List<Map<String, String>> batches = new ArrayList<>();
            for (Map<String, String> batch : db.table("batch")) {
                batches.add(Map.of("batch_id", batch.get("id"), "batch_name", batch.get("name"),
                        "course_id", batch.get("course_id"), "sem", batch.get("sem")));
            }
            answer.put("batch", batches);
            return CollegeServer.GSON.toJson(answer);
        });

        server.method("display_department", p -> CollegeServer.list(departments(db)));

        server.method("display_course_with_student_count", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> course : db.table("course")) {
                int students = 0;
                for (Map<String, String> batch : db.rows("batch", "course_id", course.get("id"))) {
                    students += db.rows("student", "batch_id", batch.get("id")).size();
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("course_id", course.get("id"));
                row.put("course_name", course.get("name"));
                row.put("degree", course.get("degree"));
                row.put("dept_id", course.get("dept_id"));
                row.put("total_student", String.valueOf(students));
                rows.add(row);
            }
            return CollegeServer.list(rows);
        });

        server.method("display_batch_with_student_count", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> batch : db.rows("batch", "course_id", String.valueOf(p.get("course_id")))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("batch_id", batch.get("id"));
                row.put("batch_name", batch.get("name"));
                row.put("course_id", batch.get("course_id"));
                row.put("course_name", db.row("course", "id", batch.get("course_id")).get("name"));
                row.put("start_month_year", batch.get("start_month_year"));
                row.put("end_month_year", batch.get("end_month_year"));
                row.put("sem", batch.get("sem"));
                row.put("total_student", String.valueOf(db.rows("student", "batch_id", batch.get("id")).size()));
                rows.add(row);
            }
            return CollegeServer.list(rows);
        });

        // There is one institute, so ins_id (never set in the app) narrows nothing.
        server.method("display_employee", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> employee : db.table("employee")) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("emp_id", employee.get("id"));
                row.put("name", employee.get("name"));
                row.put("email", employee.get("email"));
                row.put("mobile_no", employee.get("mobile_no"));
                row.put("designation", employee.get("designation"));
                row.put("role", employee.get("role"));
                row.put("dept_id", employee.get("dept_id"));
                row.put("dept_name", db.row("department", "id", employee.get("dept_id")).get("name"));
                row.put("image", employee.get("photo"));
                rows.add(row);
            }
            return CollegeServer.list(rows);
        });

        // The teachers of the subjects of a course's semester, one row a subject that has a teacher.
        server.method("display_my_faculty", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> subject : db.rows("subject", "course_id", String.valueOf(p.get("course_id")),
                    "sem", String.valueOf(p.get("sem")))) {
                Map<String, String> employee = db.row("employee", "id", subject.get("emp_id"));
                if (employee == null) {
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("emp_id", employee.get("id"));
                row.put("name", employee.get("name"));
                row.put("email", employee.get("email"));
                row.put("mobile_no", employee.get("mobile_no"));
                row.put("image_path", employee.get("photo"));
                row.put("sub_id", subject.get("id"));
                row.put("sub_name", subject.get("name"));
                rows.add(row);
            }
            return CollegeServer.list(rows);
        });

        server.method("display_student_birtday_list", p -> {
            List<Map<String, String>> people = new ArrayList<>();
            for (Map<String, String> student : db.table("student")) {
                people.add(person(student.get("f_name") + " " + student.get("l_name"), student));
            }
            return birthdays(people);
        });

        server.method("display_emp_birtday_list", p -> {
            List<Map<String, String>> people = new ArrayList<>();
            for (Map<String, String> employee : db.table("employee")) {
                people.add(person(employee.get("name"), employee));
            }
            return birthdays(people);
        });
    }

    private static List<Map<String, String>> departments(Db db) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> department : db.table("department")) {
            rows.add(Map.of("dept_id", department.get("id"), "dept_name", department.get("name")));
        }
        return rows;
    }

    /** Students with their batch, course and department, as the student screens read them. */
    static List<Map<String, String>> students(Db db, List<Map<String, String>> students) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> student : students) {
            Map<String, String> batch = db.row("batch", "id", student.get("batch_id"));
            Map<String, String> course = db.row("course", "id", batch.get("course_id"));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("std_id", student.get("id"));
            row.put("name", student.get("f_name") + " " + student.get("l_name"));
            row.put("f_name", student.get("f_name"));
            row.put("l_name", student.get("l_name"));
            row.put("email", student.get("email"));
            row.put("mobile_no", student.get("mobile_no"));
            row.put("dob", student.get("dob") + "T00:00:00");
            row.put("enr_no", student.get("enr_no"));
            row.put("temp_status", student.get("temp_status"));
            row.put("image", student.get("photo"));
            row.put("photo_path", student.get("photo"));
            row.put("batch_id", batch.get("id"));
            row.put("batch_name", batch.get("name"));
            row.put("sem", batch.get("sem"));
            row.put("course_id", course.get("id"));
            row.put("course_name", course.get("name"));
            row.put("dept_id", course.get("dept_id"));
            row.put("dept_name", db.row("department", "id", course.get("dept_id")).get("name"));
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, String> person(String name, Map<String, String> row) {
        Map<String, String> person = new LinkedHashMap<>();
        person.put("name", name);
        person.put("dob", row.get("dob"));
        person.put("profile_pic", row.get("photo"));
        person.put("mobile_no", row.get("mobile_no"));
        return person;
    }

    /**
     * result: birthdays today; result2: in the last BIRTHDAY_DAYS days, latest first; result3: in
     * the next BIRTHDAY_DAYS days, soonest first. "[]" when nobody falls in any of them.
     */
    private static String birthdays(List<Map<String, String>> people) {
        LocalDate today = LocalDate.now();
        List<Map.Entry<Long, Map<String, String>>> found = new ArrayList<>();
        for (Map<String, String> person : people) {
            MonthDay birthday = MonthDay.from(LocalDate.parse(person.get("dob")));
            for (int year = today.getYear() - 1; year <= today.getYear() + 1; year++) {
                LocalDate date = birthday.atYear(year);
                long days = ChronoUnit.DAYS.between(today, date);
                if (Math.abs(days) <= BIRTHDAY_DAYS) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("name", person.get("name"));
                    item.put("date", date.format(BIRTHDAY_DATE));
                    item.put("profile_pic", person.get("profile_pic"));
                    item.put("mobile_no", person.get("mobile_no"));
                    found.add(Map.entry(days, item));
                }
            }
        }
        if (found.isEmpty()) {
            return "[]";
        }
        found.sort(Comparator.comparing((Map.Entry<Long, Map<String, String>> entry) -> Math.abs(entry.getKey()))
                .thenComparing(entry -> entry.getValue().get("name")));
        return CollegeServer.ok(group(found, 0), group(found, -1), group(found, 1));
    }

    /** The people whose birthday is today (0), past (-1) or ahead (1), in the order given. */
    private static List<Map<String, String>> group(List<Map.Entry<Long, Map<String, String>>> found, int sign) {
        List<Map<String, String>> group = new ArrayList<>();
        for (Map.Entry<Long, Map<String, String>> entry : found) {
            if (Long.signum(entry.getKey()) == sign) {
                group.add(entry.getValue());
            }
        }
        return group;
    }
}
