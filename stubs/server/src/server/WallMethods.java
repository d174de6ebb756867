/*
 * The replacement server's methods for wall posts: the walls (all posts for staff, approved posts
 * of their audience for students, pending posts, one's own), likes, comments, writing, editing,
 * approving and deleting posts, and the files that posts carry (stored by the server). Also serves
 * the web pages that posts link to, made from the link_page table.
 */
package server;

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
import java.util.function.Predicate;
import java.util.stream.Collectors;

class WallMethods {
    private static final int PAGE = 10;
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH);

    static void register(CollegeServer server) {
        Db db = server.db;

        // all_post "true": every post; "false" with user_id "0": the posts waiting for approval;
        // "false" with a user: that employee's own posts. Likes are the employee's.
        server.method("display_post_for_admin", p -> {
            String user = p.get("user_id");
            Predicate<Map<String, String>> filter;
            if ("true".equals(p.get("all_post"))) {
                filter = post -> true;
            } else if ("0".equals(user)) {
                filter = post -> post.get("approved").equals("0");
            } else {
                filter = post -> post.get("create_by").equals(user);
            }
            return page(db, filter, p.get("last_id"), user, "a");
        });

        // Approved posts whose audience takes in the student's department, course and batch.
        server.method("display_post_for_student", p -> page(db, post -> post.get("approved").equals("1")
                && CollegeServer.reaches(post, p, "dept_id", "course_id", "batch_id"), p.get("last_id"), p.get("user_id"), "s"));

        // The same call likes a post and takes the like back.
        server.method("insert_post_like_dislike", p -> {
            if (db.row("post", "id", p.get("post_id")) == null) {
                return CollegeServer.success(false);
            }
            Map<String, String> like = db.row("post_like", "post_id", p.get("post_id"), "user_id", p.get("user_id"),
                    "type", p.get("type"));
            if (like == null) {
                db.insert("post_like", "post_id", p.get("post_id"), "user_id", p.get("user_id"), "type", p.get("type"));
            } else {
                db.table("post_like").remove(like);
            }
            return CollegeServer.success(true);
        });

        server.method("display_post_like", p -> {
            List<Map<String, String>> users = new ArrayList<>();
            for (Map<String, String> like : db.rows("post_like", "post_id", p.get("post_id"))) {
                Map<String, String> user = new LinkedHashMap<>();
                user.put("name", name(db, like.get("user_id"), like.get("type")));
                user.put("image", photo(db, like.get("user_id"), like.get("type")));
                users.add(user);
            }
            return CollegeServer.ok(users);
        });

        // The comment panel opens on any answer but "[]", so a post without comments answers an
        // empty list.
        server.method("display_post_comment", p -> {
            List<Map<String, String>> comments = new ArrayList<>();
            for (Map<String, String> comment : db.rows("post_comment", "post_id", p.get("post_id"))) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("comment_id", comment.get("id"));
                item.put("comment", comment.get("comment"));
                item.put("name", name(db, comment.get("user_id"), comment.get("type")));
                item.put("duration", CollegeServer.ago(LocalDateTime.parse(comment.get("created"), STORED), "Just now"));
                item.put("image", photo(db, comment.get("user_id"), comment.get("type")));
                item.put("status", comment.get("user_id"));
                comments.add(item);
            }
            return CollegeServer.ok(comments);
        });

        server.method("insert_post_comment", p -> {
            String text = p.get("comment");
            if (db.row("post", "id", p.get("post_id")) == null || text == null || text.isEmpty()) {
                return CollegeServer.success(false);
            }
            Map<String, String> comment = db.insert("post_comment", "post_id", p.get("post_id"), "user_id",
                    p.get("user_id"), "type", p.get("type"), "comment", text, "created", LocalDateTime.now().format(STORED));
            return CollegeServer.ok(List.of(Map.of("Column1", comment.get("id"))));
        });

        server.method("update_post_comment", p -> {
            Map<String, String> comment = db.row("post_comment", "id", p.get("comment_id"));
            if (comment != null) {
                comment.put("comment", p.get("comment"));
            }
            return CollegeServer.success(comment != null);
        });

        server.method("delete_post_comment", p ->
                CollegeServer.success(db.table("post_comment").removeIf(c -> c.get("id").equals(p.get("comment_id")))));

        server.method("approve_post", p -> {
            Map<String, String> post = db.row("post", "id", p.get("post_id"), "approved", "0");
            if (post != null) {
                post.put("approved", "1");
            }
            return CollegeServer.success(post != null);
        });

        // Deleting a post (or refusing a pending one) takes its files, likes and comments with it.
        server.method("delete_post", p -> {
            String id = p.get("post_id");
            boolean found = db.table("post").removeIf(post -> post.get("id").equals(id));
            db.table("post_file").removeIf(row -> row.get("post_id").equals(id));
            db.table("post_like").removeIf(row -> row.get("post_id").equals(id));
            db.table("post_comment").removeIf(row -> row.get("post_id").equals(id));
            return CollegeServer.success(found);
        });

        // A new post waits for approval before students see it.
        server.method("insert_post", p -> {
            if (p.get("title") == null || p.get("title").trim().isEmpty()) {
                return CollegeServer.success(false);
            }
            Map<String, String> post = db.insert("post", "type", p.get("type"), "title", p.get("title"),
                    "desc", value(p.get("desc")), "dept_id", p.get("dept_id"), "course_id", p.get("course_id"),
                    "batch_id", p.get("batch_id"), "approved", "0", "create_by", p.get("create_by"),
                    "post_date", LocalDateTime.now().format(STORED), "like_status", "true", "comment_status", "true");
            addFiles(server, post.get("id"), p);
            return CollegeServer.success(true);
        });

        server.method("select_post", p -> {
            Map<String, String> post = db.row("post", "id", p.get("post_id"));
            if (post == null) {
                return "[]";
            }
            Map<String, String> item = new LinkedHashMap<>();
            item.put("post_id", post.get("id"));
            for (String column : List.of("title", "desc", "type", "dept_id", "course_id", "batch_id")) {
                item.put(column, post.get(column));
            }
            List<Map<String, String>> files = new ArrayList<>();
            for (Map<String, String> file : db.rows("post_file", "post_id", post.get("id"))) {
                files.add(Map.of("file_id", file.get("id"), "orignal_file_name", file.get("orignal_file_name"),
                        "file_name", file.get("file_name")));
            }
            return CollegeServer.ok(List.of(item), files);
        });

        // Only a post still waiting for approval can be changed. New files are added to the ones
        // it keeps.
        server.method("update_post", p -> {
            Map<String, String> post = db.row("post", "id", p.get("post_id"), "approved", "0");
            if (post == null || p.get("title") == null || p.get("title").trim().isEmpty()) {
                return CollegeServer.success(false);
            }
            // A video post's files are its links, all sent again.
            if ("v".equals(post.get("type")) || "v".equals(p.get("type"))) {
                db.table("post_file").removeIf(row -> row.get("post_id").equals(post.get("id")));
            }
            for (String column : List.of("title", "type", "dept_id", "course_id", "batch_id")) {
                post.put(column, p.get(column));
            }
            post.put("desc", value(p.get("desc")));
            addFiles(server, post.get("id"), p);
            return CollegeServer.success(true);
        });

        server.method("delete_post_file", p ->
                CollegeServer.success(db.table("post_file").removeIf(row -> row.get("id").equals(p.get("file_id")))));

        server.document("page", id -> {
            Map<String, String> page = db.row("link_page", "id", id);
            if (page == null) {
                return null;
            }
            String html = "<html><head><title>" + page.get("title") + "</title>"
                    + "<meta property=\"og:title\" content=\"" + page.get("title") + "\">"
                    + "<meta property=\"og:description\" content=\"" + page.get("description") + "\">"
                    + "<meta property=\"og:site_name\" content=\"" + page.get("site_name") + "\">"
                    + "<meta property=\"og:image\" content=\"/files/img_" + page.get("image") + ".png\">"
                    + "</head><body><h1>" + page.get("title") + "</h1><p>" + page.get("description") + "</p></body></html>";
            return html.getBytes(StandardCharsets.UTF_8);
        });
    }

    /** Ten posts that pass the filter, newest first, after the post last_id ("0" for the first page). */
    private static String page(Db db, Predicate<Map<String, String>> filter, String lastId, String user, String userType) {
        int last = lastId == null || lastId.equals("0") ? Integer.MAX_VALUE : Integer.parseInt(lastId);
        List<Map<String, String>> posts = db.table("post").stream()
                .filter(post -> Integer.parseInt(post.get("id")) < last)
                .filter(filter)
                .sorted(Comparator.comparingInt((Map<String, String> post) -> Integer.parseInt(post.get("id"))).reversed())
                .limit(PAGE)
                .collect(Collectors.toList());
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> post : posts) {
            result.add(card(db, post, user, userType));
        }
        // An empty page answers an empty result, not "[]": the walls take "[]" as a failed call,
        // and only an empty page marks their end.
        return CollegeServer.ok(result);
    }

    private static Map<String, String> card(Db db, Map<String, String> post, String user, String userType) {
        String id = post.get("id");
        List<Map<String, String>> files = db.rows("post_file", "post_id", id);
        List<Map<String, String>> likes = db.rows("post_like", "post_id", id);
        List<Map<String, String>> comments = db.rows("post_comment", "post_id", id);
        Map<String, String> author = db.row("employee", "id", post.get("create_by"));
        Map<String, String> card = new LinkedHashMap<>();
        card.put("post_id", id);
        card.put("type", post.get("type"));
        card.put("title", post.get("title"));
        card.put("desc", post.get("desc"));
        card.put("file_list", files.stream().map(file -> file.get("file_name")).collect(Collectors.joining(",")));
        card.put("file_count", String.valueOf(files.size()));
        boolean liked = likes.stream().anyMatch(like -> like.get("user_id").equals(user) && like.get("type").equals(userType));
        card.put("like", liked ? "1" : "0");
        card.put("total_like", String.valueOf(likes.size()));
        card.put("total_comment", String.valueOf(comments.size()));
        card.put("like_status", post.get("like_status"));
        card.put("comment_status", post.get("comment_status"));
        card.put("post_by", author == null ? "" : author.get("name"));
        card.put("post_date", LocalDateTime.parse(post.get("post_date"), STORED).format(SHOWN));
        card.put("approved", post.get("approved"));
        card.put("dept_id", post.get("dept_id"));
        card.put("course_id", post.get("course_id"));
        card.put("batch_id", post.get("batch_id"));
        Map<String, String> lastComment = comments.isEmpty() ? null : comments.get(comments.size() - 1);
        card.put("last_comment", lastComment == null ? "" : lastComment.get("comment"));
        card.put("last_comment_id", lastComment == null ? "" : lastComment.get("id"));
        card.put("last_cooment_user", lastComment == null ? "" : name(db, lastComment.get("user_id"), lastComment.get("type")));
        card.put("image", lastComment == null ? "" : photo(db, lastComment.get("user_id"), lastComment.get("type")));
        return card;
    }

    /**
     * Stores each file of the comma-separated base64 and file_name_list (at the same places) and
     * adds it to the post; for a video post adds each link of video_link.
     */
    private static void addFiles(CollegeServer server, String postId, Map<String, String> p) {
        Db db = server.db;
        String[] contents = value(p.get("base64")).split(",");
        String[] names = value(p.get("file_name_list")).split(",");
        for (int i = 0; i < contents.length && i < names.length; i++) {
            if (contents[i].isEmpty() || names[i].isEmpty()) {
                continue;
            }
            Map<String, String> file = db.insert("post_file", "post_id", postId, "orignal_file_name", names[i]);
            file.put("file_name", server.store("post" + file.get("id") + "/" + names[i],
                    Base64.getMimeDecoder().decode(contents[i])));
        }
        if ("v".equals(p.get("type"))) {
            for (String link : value(p.get("video_link")).split(",")) {
                if (!link.isEmpty()) {
                    db.insert("post_file", "post_id", postId, "file_name", link, "orignal_file_name", link);
                }
            }
        }
    }

    /** Staff names carry " (Admin)", as the app writes them beside its own new comments. */
    private static String name(Db db, String userId, String type) {
        if ("s".equals(type)) {
            Map<String, String> student = db.row("student", "id", userId);
            return student == null ? "" : student.get("f_name") + " " + student.get("l_name");
        }
        Map<String, String> employee = db.row("employee", "id", userId);
        return employee == null ? "" : employee.get("name") + " (Admin)";
    }

    private static String photo(Db db, String userId, String type) {
        Map<String, String> user = db.row("s".equals(type) ? "student" : "employee", "id", userId);
        return user == null ? "" : user.get("photo");
    }

    private static String value(String text) {
        return text == null ? "" : text;
    }
}
