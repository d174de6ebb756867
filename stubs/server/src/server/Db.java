/*
 * The replacement server's tables, held in memory and filled at start from one plain data file.
 * The file has sections: a line "[table]", a line of column names separated by '|', then one row
 * a line. Blank lines and lines starting with '#' are skipped. Every value is a string.
 */
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Db {
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

    static Db load(Path file) throws IOException {
        Db db = new Db();
        List<Map<String, String>> rows = null;
        String[] columns = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                rows = db.table(line.substring(1, line.length() - 1));
                columns = null;
            } else if (columns == null) {
                columns = line.split("\\|", -1);
            } else {
                String[] values = line.split("\\|", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], i < values.length ? values[i] : "");
                }
                rows.add(row);
            }
        }
        return db;
    }

    /** The rows of a table; a table that the file doesn't name starts empty. */
    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, key -> new ArrayList<>());
    }

    /** The rows whose columns equal the given values, given as column, value, column, value... */
    public List<Map<String, String>> rows(String table, String... columnValues) {
        return table(table).stream().filter(row -> matches(row, columnValues)).collect(Collectors.toList());
    }

    /** The first matching row, or null. */
    public Map<String, String> row(String table, String... columnValues) {
        List<Map<String, String>> rows = rows(table, columnValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row with the next free id and the given columns, and gives it back. */
    public Map<String, String> insert(String table, String... columnValues) {
        int id = table(table).stream().mapToInt(row -> Integer.parseInt(row.get("id"))).max().orElse(0) + 1;
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(id));
        for (int i = 0; i < columnValues.length; i += 2) {
            row.put(columnValues[i], columnValues[i + 1]);
        }
        table(table).add(row);
        return row;
    }

    private static boolean matches(Map<String, String> row, String[] columnValues) {
        for (int i = 0; i < columnValues.length; i += 2) {
            if (!String.valueOf(row.get(columnValues[i])).equals(columnValues[i + 1])) {
                return false;
            }
        }
        return true;
    }
}
