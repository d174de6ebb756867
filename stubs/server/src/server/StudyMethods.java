/*
 * The replacement server's methods for Study Tube and videos: subjects by course and semester,
 * chapters, documents (lecture material, assignments, extra material, syllabus, results, class and
 * exam reports, each a PDF made from the tables on request), lecture videos, and the video library
 * with its categories, views and comments.
 */
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

class StudyMethods {
    /** Rows in a page of the video library. */
    static final int PAGE = 10;

    static void register(CollegeServer server) {
        Db db = server.db;

        // Subjects of a course and semester; "0" (nothing chosen) leaves that filter off.
        server.method("display_course_and_sem_wise_subject", p -> subjects(db, p.get("course_id"), p.get("sem"), null));
        server.method("display_course_sem_and_emp_wise_subject",
                p -> subjects(db, p.get("course_id"), p.get("sem"), p.get("emp_id")));

        // The courses in which the employee teaches a subject, and the batches of those courses.
        server.method("display_emplyee_wise_course", p -> {
            List<String> courseIds = db.rows("subject", "emp_id", String.valueOf(p.get("emp_id"))).stream()
                    .map(s -> s.get("course_id")).distinct().collect(Collectors.toList());
            List<Map<String, String>> courses = new ArrayList<>();
            List<Map<String, String>> batches = new ArrayList<>();
            for (Map<String, String> course : db.table("course")) {
                if (courseIds.contains(course.get("id"))) {
                    courses.add(CollegeServer.map("course_id", course.get("id"), "course_name", course.get("name")));
                    for (Map<String, String> batch : db.rows("batch", "course_id", course.get("id"))) {
                        batches.add(CollegeServer.map("batch_id", batch.get("id"), "batch_name", batch.get("name"),
                                "course_id", batch.get("course_id"), "sem", batch.get("sem")));
                    }
                }
            }
            if (courses.isEmpty()) {
                return CollegeServer.success(false);
            }
            return CollegeServer.ok(courses, batches);
        });

        server.method("display_subject_wise_chapter", p -> CollegeServer.list(
                db.rows("chapter", "sub_id", String.valueOf(p.get("sub_id"))).stream()
                        .map(c -> CollegeServer.map("ch_id", c.get("id"), "ch_name", c.get("name"), "sub_id", c.get("sub_id")))
                        .collect(Collectors.toList())));
        server.method("display_chapter_wise_study_lec_material",
                p -> documents(db.rows("material", "ch_id", String.valueOf(p.get("ch_id")), "kind", "lecture")));
        server.method("display_subject_wise_study_assignment",
                p -> documents(db.rows("material", "sub_id", String.valueOf(p.get("sub_id")), "kind", "assignment")));
        server.method("display_subject_wise_study_extra_material",
                p -> documents(db.rows("material", "sub_id", String.valueOf(p.get("sub_id")), "kind", "extra")));
        server.document("material", id -> {
            Map<String, String> material = db.row("material", "id", id);
            if (material == null) {
                return null;
            }
            Map<String, String> chapter = db.row("chapter", "id", material.get("ch_id"));
            List<List<String>> pages = new ArrayList<>();
            int count = Integer.parseInt(material.get("pages"));
            for (int i = 1; i <= count; i++) {
                pages.add(List.of(material.get("title"), subjectName(db, material.get("sub_id"))
                        + (chapter == null ? "" : " - " + chapter.get("name")), "Page " + i + " of " + count));
            }
            return Pdf.make(pages);
        });

        // The syllabus is the list of the subject's chapters; a subject without chapters has none.
        server.method("display_subject_wise_syllabus", p -> {
            String subId = String.valueOf(p.get("sub_id"));
            if (db.rows("chapter", "sub_id", subId).isEmpty()) {
                return CollegeServer.success(false);
            }
            return CollegeServer.ok(List.of(CollegeServer.map("doc_path", CollegeServer.documentUrl("syllabus", subId, "pdf"))));
        });
        server.document("syllabus", subId -> {
            List<Map<String, String>> chapters = db.rows("chapter", "sub_id", subId);
            if (chapters.isEmpty()) {
                return null;
            }
            List<String> lines = new ArrayList<>();
            lines.add("Syllabus: " + subjectName(db, subId));
            for (int i = 0; i < chapters.size(); i++) {
                lines.add("Chapter " + (i + 1) + ": " + chapters.get(i).get("name"));
            }
            return Pdf.make(List.of(lines));
        });

        // One result sheet for each exam that has marks in the subject.
        server.method("display_subject_wise_result", p -> {
            String subId = String.valueOf(p.get("sub_id"));
            List<Map<String, String>> sheets = new ArrayList<>();
            for (Map<String, String> exam : db.table("exam")) {
                if (!db.rows("exam_result", "sub_id", subId, "exam_id", exam.get("id")).isEmpty()) {
                    sheets.add(CollegeServer.map("title", exam.get("name"), "sub_id", subId,
                            "doc_path", CollegeServer.documentUrl("result", subId + "-" + exam.get("id"), "pdf")));
                }
            }
            return CollegeServer.list(sheets);
        });
        server.document("result", id -> {
            String[] subAndExam = id.split("-");
            Map<String, String> exam = db.row("exam", "id", subAndExam[subAndExam.length - 1]);
            List<Map<String, String>> marks = db.rows("exam_result", "sub_id", subAndExam[0], "exam_id", subAndExam[subAndExam.length - 1]);
            if (exam == null || marks.isEmpty()) {
                return null;
            }
            List<String> lines = new ArrayList<>();
            lines.add(subjectName(db, subAndExam[0]) + " - " + exam.get("name"));
            for (Map<String, String> mark : marks) {
                Map<String, String> student = db.row("student", "id", mark.get("std_id"));
                lines.add(student.get("enr_no") + " " + studentName(student) + ": " + mark.get("marks") + " / " + mark.get("max_marks"));
            }
            return Pdf.make(List.of(lines));
        });

        // The student's marks in the subjects of the course and semester, if any are declared.
        server.method("print_exam_report", p -> {
            String stdId = String.valueOf(p.get("std_id"));
            String sem = String.valueOf(p.get("sem"));
            if (examMarks(db, stdId, sem).isEmpty()) {
                return CollegeServer.success(false);
            }
            return CollegeServer.ok(CollegeServer.documentUrl("examreport", stdId + "-" + sem, "pdf"));
        });
        server.document("examreport", id -> {
            String[] stdAndSem = id.split("-");
            Map<String, String> student = db.row("student", "id", stdAndSem[0]);
            List<Map<String, String>> marks = examMarks(db, stdAndSem[0], stdAndSem[stdAndSem.length - 1]);
            if (student == null || marks.isEmpty()) {
                return null;
            }
            List<String> lines = new ArrayList<>();
            lines.add("Exam report: " + studentName(student) + " (" + student.get("enr_no") + ")");
            lines.add("Semester " + stdAndSem[stdAndSem.length - 1]);
            for (Map<String, String> mark : marks) {
                lines.add(subjectName(db, mark.get("sub_id")) + ", " + db.row("exam", "id", mark.get("exam_id")).get("name")
                        + ": " + mark.get("marks") + " / " + mark.get("max_marks"));
            }
            return Pdf.make(List.of(lines));
        });

        server.method("display_class_report_month_for_student", p -> CollegeServer.list(
                db.rows("class_report", "std_id", String.valueOf(p.get("std_id")), "sem", String.valueOf(p.get("sem"))).stream()
                        .map(r -> CollegeServer.map("month", r.get("month"), "month_name", r.get("month_name"), "sem", r.get("sem")))
                        .collect(Collectors.toList())));
        server.method("print_class_report", p -> {
            Map<String, String> report = db.row("class_report", "std_id", String.valueOf(p.get("std_id")),
                    "sem", String.valueOf(p.get("sem")), "month", String.valueOf(p.get("month")));
            return report == null ? CollegeServer.success(false)
                    : CollegeServer.ok(CollegeServer.documentUrl("classreport", report.get("id"), "pdf"));
        });
        server.document("classreport", id -> {
            Map<String, String> report = db.row("class_report", "id", id);
            if (report == null) {
                return null;
            }
            Map<String, String> student = db.row("student", "id", report.get("std_id"));
            int present = Integer.parseInt(report.get("present"));
            int total = Integer.parseInt(report.get("total_days"));
            return Pdf.make(List.of(List.of("Class report: " + report.get("month_name"),
                    studentName(student) + " (" + student.get("enr_no") + "), semester " + report.get("sem"),
                    "Attendance: " + present + " of " + total + " days (" + (100 * present / total) + "%)",
                    "Remark: " + report.get("remark"))));
        });

        server.method("display_subject_wise_study_video", p -> CollegeServer.list(
                db.rows("study_video", "sub_id", String.valueOf(p.get("sub_id"))).stream()
                        .map(v -> CollegeServer.map("title", v.get("title"), "url", v.get("url"), "sub_id", v.get("sub_id")))
                        .collect(Collectors.toList())));

        registerVideos(server, db);
    }

    /** The video library: categories, pages of videos, own videos, adding, editing, views, comments. */
    private static void registerVideos(CollegeServer server, Db db) {
        server.method("display_video_cat", p -> CollegeServer.list(db.table("video_cat").stream()
                .map(c -> CollegeServer.map("cat_id", c.get("id"), "cat_name", c.get("name"))).collect(Collectors.toList())));

        // Staff see every video; a student sees those meant for everyone or for the student's
        // department, course and batch. Newest first, a page after last_id ("0" = first page).
        server.method("display_video_for_admin", p -> videoPage(db, p, false));
        server.method("dis_video_for_student", p -> videoPage(db, p, true));
        server.method("display_video_by_admin", p -> {
            List<Map<String, Object>> own = newestFirst(db.rows("video", "create_by", String.valueOf(p.get("user_id"))))
                    .stream().map(v -> video(db, v)).collect(Collectors.toList());
            return own.isEmpty() ? CollegeServer.success(false) : CollegeServer.ok(own);
        });
        server.method("select_video", p -> {
            Map<String, String> video = db.row("video", "id", String.valueOf(p.get("video_id")));
            return video == null ? CollegeServer.success(false) : CollegeServer.ok(List.of(video(db, video)));
        });
        server.method("insert_video", p -> {
            db.insert("video", "cat_id", p.get("cat_id"), "dept_id", p.get("dept_id"), "course_id", p.get("course_id"),
                    "batch_id", p.get("batch_id"), "title", p.get("title"), "desc", p.get("desc"), "url", p.get("url"),
                    "create_by", p.get("create_by"),
                    "post_date", LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
            return CollegeServer.success(true);
        });
        server.method("update_video", p -> {
            Map<String, String> video = db.row("video", "id", String.valueOf(p.get("video_id")));
            if (video == null) {
                return CollegeServer.success(false);
            }
            for (String column : List.of("cat_id", "dept_id", "course_id", "batch_id", "title", "desc", "url")) {
                video.put(column, p.get(column));
            }
            return CollegeServer.success(true);
        });
        server.method("delete_video", p -> {
            String videoId = String.valueOf(p.get("video_id"));
            boolean removed = db.table("video").removeIf(v -> v.get("id").equals(videoId));
            db.table("video_comment").removeIf(c -> c.get("video_id").equals(videoId));
            db.table("video_view").removeIf(v -> v.get("video_id").equals(videoId));
            return CollegeServer.success(removed);
        });
        server.method("insert_video_view", p -> {
            if (db.row("video", "id", String.valueOf(p.get("video_id"))) == null) {
                return CollegeServer.success(false);
            }
            db.insert("video_view", "video_id", p.get("video_id"), "type", p.get("type"), "user_id", p.get("user_id"));
            return CollegeServer.success(true);
        });

        // status is the commenter's id, which the app compares with its own to offer edit and delete.
        server.method("display_video_comment", p -> {
            List<Map<String, String>> comments = new ArrayList<>();
            for (Map<String, String> c : db.rows("video_comment", "video_id", String.valueOf(p.get("video_id")))) {
                boolean staff = "a".equals(c.get("type"));
                Map<String, String> user = db.row(staff ? "employee" : "student", "id", c.get("user_id"));
                comments.add(CollegeServer.map("comment_id", c.get("id"), "comment", c.get("comment"),
                        "name", user == null ? "" : staff ? user.get("name") : studentName(user),
                        "image", user == null ? "" : user.get("photo"),
                        "duration", CollegeServer.ago(LocalDateTime.parse(c.get("created")), "just now"),
                        "status", c.get("user_id")));
            }
            return comments.isEmpty() ? CollegeServer.success(false) : CollegeServer.ok(comments);
        });
        server.method("insert_video_comment", p -> {
            if (db.row("video", "id", String.valueOf(p.get("video_id"))) == null) {
                return CollegeServer.success(false);
            }
            db.insert("video_comment", "video_id", p.get("video_id"), "user_id", p.get("user_id"), "type", p.get("type"),
                    "comment", p.get("comment"), "created", LocalDateTime.now().withNano(0).toString());
            return CollegeServer.success(true);
        });
        server.method("update_video_comment", p -> {
            Map<String, String> comment = db.row("video_comment", "id", String.valueOf(p.get("comment_id")));
            if (comment != null) {
                comment.put("comment", p.get("comment"));
            }
            return CollegeServer.success(comment != null);
        });
        server.method("delete_video_comment", p -> CollegeServer.success(
                db.table("video_comment").removeIf(c -> c.get("id").equals(String.valueOf(p.get("comment_id"))))));
    }

    private static String subjects(Db db, String courseId, String sem, String empId) {
        List<Map<String, String>> subjects = db.table("subject").stream()
                .filter(s -> "0".equals(courseId) || s.get("course_id").equals(courseId))
                .filter(s -> "0".equals(sem) || s.get("sem").equals(sem))
                .filter(s -> empId == null || s.get("emp_id").equals(empId))
                .map(s -> CollegeServer.map("sub_id", s.get("id"), "sub_name", s.get("name"), "course_id", s.get("course_id"),
                        "sem", s.get("sem")))
                .collect(Collectors.toList());
        return subjects.isEmpty() ? CollegeServer.success(false) : CollegeServer.ok(subjects);
    }

    private static String documents(List<Map<String, String>> materials) {
        return CollegeServer.list(materials.stream()
                .map(m -> CollegeServer.map("title", m.get("title"), "sub_id", m.get("sub_id"), "ch_id", m.get("ch_id"),
                        "doc_path", CollegeServer.documentUrl("material", m.get("id"), "pdf")))
                .collect(Collectors.toList()));
    }

    private static List<Map<String, String>> examMarks(Db db, String stdId, String sem) {
        return db.rows("exam_result", "std_id", stdId).stream()
                .filter(m -> sem.equals(db.row("subject", "id", m.get("sub_id")).get("sem")))
                .collect(Collectors.toList());
    }

    private static String videoPage(Db db, Map<String, String> p, boolean student) {
        int lastId = "0".equals(p.get("last_id")) ? Integer.MAX_VALUE : Integer.parseInt(p.get("last_id"));
        String catId = String.valueOf(p.get("cat_id"));
        List<Map<String, Object>> page = newestFirst(db.table("video")).stream()
                .filter(v -> Integer.parseInt(v.get("id")) < lastId)
                .filter(v -> "0".equals(catId) || v.get("cat_id").equals(catId))
                .filter(v -> !student || CollegeServer.reaches(v, p, "dept_id", "course_id", "batch_id"))
                .limit(PAGE).map(v -> video(db, v)).collect(Collectors.toList());
        return page.isEmpty() ? CollegeServer.success(false) : CollegeServer.ok(page);
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> videos) {
        List<Map<String, String>> sorted = new ArrayList<>(videos);
        sorted.sort(Comparator.comparingInt((Map<String, String> v) -> Integer.parseInt(v.get("id"))).reversed());
        return sorted;
    }

    private static Map<String, Object> video(Db db, Map<String, String> v) {
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("video_id", v.get("id"));
        for (String column : List.of("title", "desc", "url", "cat_id", "dept_id", "course_id", "batch_id", "post_date")) {
            video.put(column, v.get(column));
        }
        Map<String, String> category = db.row("video_cat", "id", v.get("cat_id"));
        video.put("cat_name", category == null ? "" : category.get("name"));
        Map<String, String> uploader = db.row("employee", "id", v.get("create_by"));
        video.put("upload_by", uploader == null ? "" : uploader.get("name"));
        video.put("total_view", String.valueOf(db.rows("video_view", "video_id", v.get("id")).size()));
        video.put("total_comment", String.valueOf(db.rows("video_comment", "video_id", v.get("id")).size()));
        return video;
    }

    private static String subjectName(Db db, String subId) {
        Map<String, String> subject = db.row("subject", "id", subId);
        return subject == null ? "" : subject.get("name");
    }

    private static String studentName(Map<String, String> student) {
        return student.get("f_name") + " " + student.get("l_name");
    }

}
