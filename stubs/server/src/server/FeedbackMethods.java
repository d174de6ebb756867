/*
 * The replacement server's methods for feedback conversations: a conversation is between a
 * student and the teacher of one of the student's subjects (table feedback_conversation), its
 * messages (feedback_message) carry their read state, and the files sent with a message
 * (feedback_file) are kept by the server and served from /files/.
 */
package server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

class FeedbackMethods {
    /** How many messages display_chat gives at a time. */
    static final int PAGE = 10;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    static void register(CollegeServer server) {
        Db db = server.db;

        // The conversations of a student ("s") or a teacher ("e"), open (closed "0") or closed
        // ("1"), the latest first.
        server.method("display_chat_list_for_student", p -> conversations(db, "s", p.get("user_id"), p.get("closed")));
        server.method("display_chat_list_for_employee", p -> conversations(db, "e", p.get("user_id"), p.get("closed")));

        // The subjects of a course and semester with their teachers; chat_on "1" when the student
        // already has an open conversation with that teacher about that subject.
        server.method("display_my_subject_and_faculty", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> subject : db.rows("subject", "course_id", p.get("course_id"), "sem", p.get("sem"))) {
                Map<String, String> teacher = db.row("employee", "id", subject.get("emp_id"));
                boolean open = db.row("feedback_conversation", "student_id", p.get("user_id"),
                        "emp_id", subject.get("emp_id"), "sub_id", subject.get("id"), "closed", "0") != null;
                Map<String, String> row = new LinkedHashMap<>();
                row.put("sub_id", subject.get("id"));
                row.put("sub_name", subject.get("name"));
                row.put("emp_id", subject.get("emp_id"));
                row.put("name", teacher == null ? "Not assigned" : teacher.get("name"));
                row.put("image_path", teacher == null ? "" : teacher.get("photo"));
                row.put("chat_on", open ? "1" : "0");
                rows.add(row);
            }
            return CollegeServer.list(rows);
        });

        // A page of a conversation, the newest first: the latest messages for chat_id "0", else
        // those before chat_id. Reading marks the other party's messages read. Without a room_id
        // the conversation is the one of message chat_id.
        server.method("display_chat", p -> {
            String roomId = p.get("room_id");
            if (roomId == null || roomId.isEmpty()) {
                Map<String, String> message = db.row("feedback_message", "id", p.get("chat_id"));
                roomId = message == null ? null : message.get("conversation_id");
            }
            Map<String, String> room = db.row("feedback_conversation", "id", String.valueOf(roomId));
            String user = p.get("user_id");
            if (room == null || !(room.get("student_id").equals(user) || room.get("emp_id").equals(user))) {
                return "[]";
            }
            for (Map<String, String> message : db.rows("feedback_message", "conversation_id", room.get("id"))) {
                String reader = message.get("from_type").equals("s") ? room.get("emp_id") : room.get("student_id");
                if (reader.equals(user)) {
                    message.put("read_status", "1");
                }
            }
            int before = "0".equals(p.get("chat_id")) ? Integer.MAX_VALUE : Integer.parseInt(p.get("chat_id"));
            List<Map<String, String>> page = db.rows("feedback_message", "conversation_id", room.get("id")).stream()
                    .filter(message -> Integer.parseInt(message.get("id")) < before)
                    .sorted(Comparator.comparing((Map<String, String> message) -> Integer.parseInt(message.get("id"))).reversed())
                    .limit(PAGE)
                    .map(message -> chat(db, room, message))
                    .collect(Collectors.toList());
            return CollegeServer.list(page);
        });

        // A message from a student to a teacher or back, about a subject. It goes into the open
        // conversation of the two about that subject, or starts one. doc_list and base64 are
        // comma-separated in the same order; each file is kept and served.
        server.method("send_message", p -> {
            boolean fromStudent = "s".equals(p.get("from_type"));
            String student = fromStudent ? p.get("from_id") : p.get("to_id");
            String teacher = fromStudent ? p.get("to_id") : p.get("from_id");
            List<String> names = items(p.get("doc_list"));
            List<String> blobs = items(p.get("base64"));
            String type = p.get("msg_type");
            if (names.size() != blobs.size() || ("t".equals(type) ? p.get("msg") == null || p.get("msg").isBlank() : names.isEmpty())) {
                return CollegeServer.success(false);
            }
            Map<String, String> room = db.row("feedback_conversation", "student_id", student, "emp_id", teacher,
                    "sub_id", p.get("sub_id"), "closed", "0");
            if (room == null) {
                room = db.insert("feedback_conversation", "student_id", student, "emp_id", teacher, "sub_id", p.get("sub_id"),
                        "batch_id", p.get("batch_id"), "sem", p.get("sem"), "closed", "0");
            }
            LocalDateTime now = LocalDateTime.now();
            Map<String, String> message = db.insert("feedback_message", "conversation_id", room.get("id"),
                    "from_type", fromStudent ? "s" : "e", "date", DATE.format(now), "time", TIME.format(now),
                    "msg", p.get("msg") == null ? "" : p.get("msg"), "msg_type", type, "read_status", "0");
            for (int i = 0; i < names.size(); i++) {
                Map<String, String> file = db.insert("feedback_file", "message_id", message.get("id"));
                // The kept name starts with the file's number, so names never clash.
                String name = file.get("id") + "_" + names.get(i);
                String url = server.store(name, Base64.getMimeDecoder().decode(blobs.get(i)));
                file.put("url", url.substring(0, url.length() - name.length())
                        + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
            }
            return CollegeServer.ok(List.of(chat(db, room, message)));
        });

        // Removes the listed messages (comma-separated ids) with their files.
        server.method("delete_messages", p -> {
            boolean removed = false;
            for (String id : items(p.get("msg_id_list"))) {
                removed |= db.table("feedback_message").removeIf(message -> message.get("id").equals(id));
                db.table("feedback_file").removeIf(file -> file.get("message_id").equals(id));
            }
            return CollegeServer.success(removed);
        });

        server.method("close_chat", p -> {
            Map<String, String> room = db.row("feedback_conversation", "id", String.valueOf(p.get("room_id")));
            if (room == null) {
                return CollegeServer.success(false);
            }
            room.put("closed", "1");
            return CollegeServer.success(true);
        });
    }

    private static String conversations(Db db, String side, String user, String closed) {
        String own = side.equals("s") ? "student_id" : "emp_id";
        List<Map<String, String>> rows = new ArrayList<>();
        List<Map<String, String>> rooms = new ArrayList<>(db.rows("feedback_conversation", own, user, "closed", closed));
        rooms.sort(Comparator.comparing((Map<String, String> room) -> lastId(db, room)).reversed());
        for (Map<String, String> room : rooms) {
            Map<String, String> student = db.row("student", "id", room.get("student_id"));
            Map<String, String> teacher = db.row("employee", "id", room.get("emp_id"));
            List<Map<String, String>> messages = db.rows("feedback_message", "conversation_id", room.get("id"));
            Map<String, String> last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            // Unread: the other party's messages that this user has not read yet.
            long unread = messages.stream()
                    .filter(message -> !message.get("from_type").equals(side) && message.get("read_status").equals("0"))
                    .count();
            Map<String, String> row = new LinkedHashMap<>();
            row.put("room_id", room.get("id"));
            row.put("from_id", room.get("student_id"));
            row.put("from_user", student.get("f_name") + " " + student.get("l_name"));
            row.put("to_id", room.get("emp_id"));
            row.put("to_user", teacher.get("name"));
            // The picture of the other party.
            row.put("to_user_image", side.equals("s") ? teacher.get("photo") : student.get("photo"));
            row.put("sub_id", room.get("sub_id"));
            row.put("sub_name", db.row("subject", "id", room.get("sub_id")).get("name"));
            row.put("batch_id", room.get("batch_id"));
            row.put("sem", room.get("sem"));
            row.put("last_msg_time", last == null ? "" : last.get("date") + " " + last.get("time"));
            row.put("unread_msg", String.valueOf(unread));
            rows.add(row);
        }
        return CollegeServer.list(rows);
    }

    private static int lastId(Db db, Map<String, String> room) {
        return db.rows("feedback_message", "conversation_id", room.get("id")).stream()
                .mapToInt(message -> Integer.parseInt(message.get("id"))).max().orElse(0);
    }

    /** A message as the app reads it; doc is the addresses of its files, comma-joined. */
    private static Map<String, String> chat(Db db, Map<String, String> room, Map<String, String> message) {
        boolean fromStudent = message.get("from_type").equals("s");
        Map<String, String> chat = new LinkedHashMap<>();
        chat.put("chat_id", message.get("id"));
        chat.put("room_id", room.get("id"));
        chat.put("from_id", fromStudent ? room.get("student_id") : room.get("emp_id"));
        chat.put("to_id", fromStudent ? room.get("emp_id") : room.get("student_id"));
        chat.put("date", message.get("date"));
        chat.put("time", message.get("time"));
        chat.put("msg", message.get("msg"));
        chat.put("msg_type", message.get("msg_type"));
        chat.put("doc", db.rows("feedback_file", "message_id", message.get("id")).stream()
                .map(file -> file.get("url")).collect(Collectors.joining(",")));
        chat.put("read_status", message.get("read_status"));
        return chat;
    }

    /** The non-empty items of a comma-separated list. */
    private static List<String> items(String list) {
        List<String> items = new ArrayList<>();
        for (String item : String.valueOf(list == null ? "" : list).split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }
}
