/*
 * The e-library's methods of the replacement server: books by category, each book a document
 * that the server makes from its row.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LibraryMethods {
    static void register(CollegeServer server) {
        Db db = server.db;
        // One result object with a key for each category, holding that category's books.
        server.method("display_book", p -> {
            Map<String, List<Map<String, String>>> categories = new LinkedHashMap<>();
            for (Map<String, String> book : db.table("book")) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("Book_Id", book.get("id"));
                item.put("Book_title", book.get("title"));
                item.put("Cover_Image", CollegeServer.documentUrl("cover", book.get("id"), "png"));
                item.put("Url", CollegeServer.documentUrl("book", book.get("id"), "pdf"));
                categories.computeIfAbsent(book.get("category"), key -> new ArrayList<>()).add(item);
            }
            return categories.isEmpty() ? "[]" : CollegeServer.ok(List.of(categories));
        });
        server.document("book", id -> {
            Map<String, String> book = db.row("book", "id", id);
            if (book == null) {
                return null;
            }
            List<List<String>> pages = new ArrayList<>();
            int count = Integer.parseInt(book.get("pages"));
            for (int i = 1; i <= count; i++) {
                pages.add(List.of(book.get("title"), "by " + book.get("author"), "Page " + i + " of " + count));
            }
            return Pdf.make(pages);
        });
        server.document("cover", id -> db.row("book", "id", id) == null ? null : Png.solid(Integer.parseInt(id)));
    }
}
