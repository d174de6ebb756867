/*
 * The replacement server's methods for notice boards: the students' notices (table notice, each
 * with the department, course, batch and student it is meant for, "0" meaning any), the staff
 * notices (staff_notice), and the files of both (notice_file, told apart by board). Uploaded
 * files are stored by the server and served under /files/.
 */
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class NoticeMethods {
    private static final String STUDENT = "student";
    private static final String STAFF = "staff";
    /** The columns that a notice of each board is sent and answered with. */
    private static final List<String> STUDENT_COLUMNS = List.of("title", "desc", "dept_id", "course_id", "batch_id", "std_id");
    private static final List<String> STAFF_COLUMNS = List.of("title", "desc");

    static void register(CollegeServer server) {
        Db db = server.db;

        // emp_id "0" lists every student notice; another emp_id lists the ones that staff member wrote.
        server.method("display_notice_for_admin", p -> CollegeServer.list(db.table("notice").stream()
                .filter(n -> "0".equals(p.get("emp_id")) || n.get("create_by").equals(p.get("emp_id")))
                .sorted(newestFirst()).map(n -> card(db, n, STUDENT)).collect(Collectors.toList())));
        // A student sees the general notices and those meant for their department, course, batch or
        // themselves: each level of a notice is "0" or the student's own.
        server.method("display_notice_for_student", p -> CollegeServer.list(db.table("notice").stream()
                .filter(n -> CollegeServer.reaches(n, p, "dept_id", "course_id", "batch_id", "std_id"))
                .sorted(newestFirst()).map(n -> card(db, n, STUDENT)).collect(Collectors.toList())));
        server.method("display_emp_noticeboard", p -> CollegeServer.list(db.table("staff_notice").stream()
                .sorted(newestFirst()).map(n -> card(db, n, STAFF)).collect(Collectors.toList())));

        server.method("display_notice_file", p -> attachments(db, STUDENT, p.get("notice_id")));
        server.method("display_emp_notice_file", p -> attachments(db, STAFF, p.get("notice_id")));

        server.method("insert_notice", p -> {
            Map<String, String> notice = db.insert("notice", "title", p.get("title"), "desc", p.get("desc"),
                    "dept_id", p.get("dept_id"), "course_id", p.get("course_id"), "batch_id", p.get("batch_id"),
                    "std_id", p.get("std_id"), "create_by", p.get("create_by"), "notice_date", today());
            storeFiles(server, STUDENT, notice.get("id"), p);
            return CollegeServer.success(true);
        });
        server.method("update_notice", p -> updated(server, "notice", STUDENT, p, STUDENT_COLUMNS));
        server.method("select_notice", p -> selected(db, "notice", STUDENT, p.get("notice_id"), STUDENT_COLUMNS));
        server.method("delete_notice", p -> CollegeServer.success(delete(db, "notice", STUDENT, p.get("notice_id"))));

        server.method("insert_emp_notice", p -> {
            Map<String, String> notice = db.insert("staff_notice", "title", p.get("title"), "desc", p.get("desc"),
                    "create_by", p.get("create_by"), "notice_date", today());
            storeFiles(server, STAFF, notice.get("id"), p);
            return CollegeServer.success(true);
        });
        server.method("update_emp_notice", p -> updated(server, "staff_notice", STAFF, p, STAFF_COLUMNS));
        server.method("select_emp_notice", p -> selected(db, "staff_notice", STAFF, p.get("notice_id"), STAFF_COLUMNS));
        server.method("delete_emp_notice", p -> CollegeServer.success(delete(db, "staff_notice", STAFF, p.get("notice_id"))));

        // One method for the files of both boards: file ids are unique across them.
        server.method("delete_notice_file", p -> CollegeServer.success(db.table("notice_file").removeIf(f -> f.get("id").equals(p.get("file_id")))));

        // The documents of the data file: a PDF naming the file and its notice.
        server.document("noticefile", id -> {
            Map<String, String> file = db.row("notice_file", "id", id);
            if (file == null) {
                return null;
            }
            Map<String, String> notice = db.row(STAFF.equals(file.get("board")) ? "staff_notice" : "notice", "id", file.get("notice_id"));
            return Pdf.make(List.of(List.of(file.get("orignal_file_name"), notice == null ? "" : notice.get("title"))));
        });
    }

    private static Comparator<Map<String, String>> newestFirst() {
        return Comparator.comparingInt((Map<String, String> n) -> Integer.parseInt(n.get("id"))).reversed();
    }

    /** A notice as the boards show it. */
    private static Map<String, String> card(Db db, Map<String, String> notice, String board) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("notice_id", notice.get("id"));
        item.put("title", notice.get("title"));
        item.put("desc", notice.get("desc"));
        item.put("notice_date", notice.get("notice_date"));
        Map<String, String> course = db.row("course", "id", String.valueOf(notice.get("course_id")));
        item.put("course_name", course == null ? "All" : course.get("name"));
        Map<String, String> author = db.row("employee", "id", notice.get("create_by"));
        item.put("notice_by", author == null ? "" : author.get("name"));
        item.put("file_count", String.valueOf(files(db, board, notice.get("id")).size()));
        item.put("create_by", notice.get("create_by"));
        return item;
    }

    private static List<Map<String, String>> files(Db db, String board, String noticeId) {
        return db.rows("notice_file", "board", board, "notice_id", String.valueOf(noticeId));
    }

    private static String attachments(Db db, String board, String noticeId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> file : files(db, board, noticeId)) {
            rows.add(Map.of("file_name", file.get("orignal_file_name"), "file", file.get("file_name")));
        }
        return CollegeServer.list(rows);
    }

    /** Changes a notice's columns to the sent ones and keeps its new files; false if there is no such notice. */
    private static String updated(CollegeServer server, String table, String board, Map<String, String> p, List<String> columns) {
        Map<String, String> notice = server.db.row(table, "id", p.get("notice_id"));
        if (notice == null) {
            return CollegeServer.success(false);
        }
        for (String column : columns) {
            notice.put(column, p.get(column));
        }
        storeFiles(server, board, notice.get("id"), p);
        return CollegeServer.success(true);
    }

    /** A notice with the given columns in "result" and its files in "result2", or "[]" if there is none. */
    private static String selected(Db db, String table, String board, String noticeId, List<String> columns) {
        Map<String, String> notice = db.row(table, "id", String.valueOf(noticeId));
        if (notice == null) {
            return "[]";
        }
        Map<String, String> item = new LinkedHashMap<>();
        item.put("notice_id", notice.get("id"));
        for (String column : columns) {
            item.put(column, notice.get(column));
        }
        List<Map<String, String>> files = new ArrayList<>();
        for (Map<String, String> file : files(db, board, notice.get("id"))) {
            files.add(Map.of("file_id", file.get("id"), "orignal_file_name", file.get("orignal_file_name"), "file_name", file.get("file_name")));
        }
        if (STAFF.equals(board)) {
            item.put("notice_type", files.isEmpty() ? "t" : kind(files.get(files.size() - 1).get("orignal_file_name")));
        }
        return CollegeServer.ok(List.of(item), files);
    }

    private static String kind(String name) {
        return name.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif)") ? "i" : "d";
    }

    private static boolean delete(Db db, String table, String board, String noticeId) {
        boolean removed = db.table(table).removeIf(n -> n.get("id").equals(noticeId));
        db.table("notice_file").removeIf(f -> f.get("board").equals(board) && f.get("notice_id").equals(noticeId));
        return removed;
    }

    /**
     * Keeps the files of an insert or update: "base64" and "file_name_list" are comma-joined lists
     * (with a trailing comma) that pair up by position.
     */
    private static void storeFiles(CollegeServer server, String board, String noticeId, Map<String, String> params) {
        String[] contents = String.valueOf(params.get("base64")).split(",");
        String[] names = String.valueOf(params.get("file_name_list")).split(",");
        for (int i = 0; i < names.length && i < contents.length; i++) {
            if (names[i].isEmpty() || "null".equals(names[i])) {
                continue;
            }
            Map<String, String> file = server.db.insert("notice_file", "board", board, "notice_id", noticeId, "orignal_file_name", names[i]);
            file.put("file_name", server.store("notice_" + file.get("id") + "_" + names[i], Base64.getMimeDecoder().decode(contents[i])));
        }
    }

    private static String today() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }
}
