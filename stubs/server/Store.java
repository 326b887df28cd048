// Stand-in for the app's backend (stand-in server): the generic store. Rows are JSON objects kept
// in memory in named tables (a table is a backend service, e.g. "consumerWebService", or
// "service#entity" where one service keeps several kinds of rows); optionally written to a JSON file
// after every change and read back at start.
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Store {

    /** Request fields that steer paging, ranges or a flag of the query rather than name a column. */
    static final Set<String> CONTROL = new HashSet<>(Arrays.asList(
            "index", "size", "pageindex", "pagesize",
            "sdate", "edate", "stime", "etime", "starttime", "endtime", "startdate", "enddate",
            "keyword", "alldata"));

    /**
     * Paging fields and query flags (alldata: "all the data", sent with every request): they steer a
     * select and are never stored (range fields are data in a row).
     */
    private static final Set<String> PAGING = new HashSet<>(Arrays.asList("index", "size", "pageindex", "pagesize", "keyword", "alldata"));

    /** Range fields, each start with its end (see {@link #inRange}). */
    private static final String[][] RANGES = {{"sdate", "edate"}, {"stime", "etime"}, {"starttime", "endtime"}, {"startdate", "enddate"}};

    /**
     * Keys the backend writes with a prefix: the app tells a card item from goods by its id, two
     * capital letters and digits (StoreExperienceFragment.isCardItemID, CARDITEM_ID_REGEX).
     */
    private static final Map<String, String> KEY_PREFIX = Map.of("cardItemWebService", "CT");

    /** Scope fields: they narrow a delete but never single out a row by themselves. */
    private static final Set<String> SCOPE = new HashSet<>(Arrays.asList("cid", "sid"));

    static final class Page {
        final List<Map<String, Object>> rows;
        final int total;

        Page(List<Map<String, Object>> rows, int total) {
            this.rows = rows;
            this.total = total;
        }
    }

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final File file;
    private long nextId = 1000;

    /** file: where the store is kept between runs, or null to keep it in memory only. */
    Store(File file) {
        this.file = file;
        load();
    }

    synchronized String newId() {
        nextId++;
        save();
        return Long.toString(nextId);
    }

    synchronized void clear() {
        tables.clear();
        nextId = 1000;
        save();
    }

    /** A copy of every row of a table, in the order they were added. */
    synchronized List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : read(table)) {
            out.add(copy(row));
        }
        return out;
    }

    /**
     * The rows matching the filter, paged. index/size give a row offset and a page size;
     * pageindex/pagesize a 0-based page number and a page size; without a size every row comes back.
     * total counts all matching rows.
     */
    synchronized Page select(String table, Map<String, Object> filter) {
        return select(table, filter, row -> true);
    }

    /** As {@link #select(String, Map)}, keeping only the rows the extra test also accepts. */
    synchronized Page select(String table, Map<String, Object> filter, Predicate<Map<String, Object>> also) {
        List<Map<String, Object>> rows = read(table);
        Set<String> columns = columns(rows);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (matches(row, filter, columns) && inRange(row, filter, columns) && also.test(row)) {
                found.add(copy(row));
            }
        }
        int size = number(filter.get("size"), -1);
        int offset = number(filter.get("index"), -1);
        if (size <= 0) {
            size = number(filter.get("pagesize"), -1);
            if (offset < 0 && size > 0) {
                offset = Math.max(0, number(filter.get("pageindex"), 0)) * size;
            }
        }
        offset = Math.max(0, offset);
        int total = found.size();
        int end = size > 0 ? Math.min(total, offset + size) : total;
        List<Map<String, Object>> page = offset < end ? new ArrayList<>(found.subList(offset, end))
                : new ArrayList<>();
        return new Page(page, total);
    }

    /**
     * Adds a row. A single key field left empty gets a new id; "id" always holds one (the same
     * value). When every key field is given and a row with those values exists, the new fields are
     * merged into it instead.
     */
    synchronized Map<String, Object> insert(String table, Map<String, Object> values, List<String> keys) {
        List<Map<String, Object>> rows = write(table);
        Map<String, Object> row = clean(values);
        // beans send an unset numeric id or key as 0: a new row gets its own
        for (String field : keys.contains("id") ? keys : concat(keys, "id")) {
            if ("0".equals(text(row.get(field)))) {
                row.remove(field);
            }
        }
        if (hasAll(row, keys)) {
            for (Map<String, Object> old : rows) {
                if (sameValues(old, row, keys)) {
                    old.putAll(row);
                    save();
                    return copy(old);
                }
            }
        }
        String id = text(row.get("id"));
        if (id.isEmpty()) {
            id = null;
        }
        if (keys.size() == 1 && text(row.get(keys.get(0))).isEmpty()) {
            if (id == null) {
                id = nextId();
            }
            row.put(keys.get(0), KEY_PREFIX.getOrDefault(table, "") + id);
        }
        if (id == null) {
            id = nextId();
        }
        row.put("id", id);
        if (!row.containsKey("createtime")) {
            row.put("createtime", now());
        }
        row.putIfAbsent("modifytime", row.get("createtime"));
        rows.add(row);
        save();
        return copy(row);
    }

    /** As {@link #insert}, for a row a test seeds: fields named like paging fields are kept (a catalogue's sort `index`). */
    synchronized Map<String, Object> seed(String table, Map<String, Object> values, List<String> keys) {
        Map<String, Object> made = insert(table, values, keys);
        for (Map<String, Object> row : write(table)) {
            if (text(row.get("id")).equals(text(made.get("id")))) {
                for (String field : PAGING) {
                    if (values.get(field) != null) {
                        row.put(field, values.get(field));
                    }
                }
                save();
                return copy(row);
            }
        }
        return made;
    }

    /**
     * Merges fields into the rows the identity picks out (see {@link #identity}) and stamps their
     * modifytime with now, as a backend does (a modifytime sent along is the one the app read). A row
     * named by its key or id that doesn't exist is left alone; otherwise, when nothing is found, the
     * fields are added as a new row, as for settings that are saved before they exist.
     */
    synchronized List<Map<String, Object>> update(String table, Map<String, Object> fields, List<String> keys) {
        List<Map<String, Object>> rows = read(table);
        Map<String, Object> values = clean(fields);
        List<String> ids = identity(rows, values, keys);
        List<Map<String, Object>> changed = new ArrayList<>();
        if (!ids.isEmpty()) {
            for (Map<String, Object> row : rows) {
                if (sameValues(row, values, ids)) {
                    row.putAll(values);
                    row.put("modifytime", now());
                    changed.add(copy(row));
                }
            }
        }
        if (!changed.isEmpty()) {
            save();
        } else if (!ids.equals(keys) && !ids.equals(List.of("id"))) {
            changed.add(insert(table, values, keys));
        }
        return changed;
    }

    /**
     * Removes the rows the identity picks out; without key fields, the rows matching every given
     * column, provided something beyond cid/sid is given.
     */
    synchronized List<Map<String, Object>> delete(String table, Map<String, Object> filter, List<String> keys) {
        List<Map<String, Object>> rows = read(table);
        Map<String, Object> values = clean(filter);
        values.keySet().removeAll(CONTROL);
        List<Map<String, Object>> removed = new ArrayList<>();
        List<String> ids = hasAll(values, keys) ? keys
                : !text(values.get("id")).isEmpty() ? List.of("id") : null;
        Set<String> columns = columns(rows);
        if (ids == null) {
            boolean narrow = false;
            for (String field : values.keySet()) {
                if (columns.contains(field) && !SCOPE.contains(field) && !text(values.get(field)).isEmpty()) {
                    narrow = true;
                }
            }
            if (!narrow) {
                return removed;
            }
        }
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> row = rows.get(i);
            boolean hit = ids != null ? sameValues(row, values, ids) : matches(row, values, columns);
            if (hit) {
                removed.add(0, rows.remove(i));
            }
        }
        if (!removed.isEmpty()) {
            save();
        }
        return removed;
    }

    /**
     * The fields that single out the rows an update means: the table's key fields when all are
     * given, else "id", else the id-like fields given ("...id", "username", "bicode") that the
     * table has as columns.
     */
    private static List<String> identity(List<Map<String, Object>> rows, Map<String, Object> values, List<String> keys) {
        if (hasAll(values, keys)) {
            return keys;
        }
        if (!text(values.get("id")).isEmpty()) {
            return List.of("id");
        }
        Set<String> columns = columns(rows);
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            String name = e.getKey();
            boolean idLike = name.toLowerCase(Locale.ROOT).endsWith("id") || name.equals("username")
                    || name.equals("bicode");
            if (idLike && columns.contains(name) && !text(e.getValue()).isEmpty()) {
                ids.add(name);
            }
        }
        return ids;
    }

    /**
     * A row matches when every non-empty filter field that the table has as a column holds the same
     * value (or, for a comma-separated filter value, one of the listed values). Fields the table
     * has no column for (the asking user, the map position ...) and paging fields don't filter;
     * "keyword" matches rows with any text value containing it.
     */
    private static boolean matches(Map<String, Object> row, Map<String, Object> filter, Set<String> columns) {
        for (Map.Entry<String, Object> e : filter.entrySet()) {
            String name = e.getKey();
            Object value = e.getValue();
            if (value == null || value instanceof Map || value instanceof List) {
                continue;
            }
            String wanted = text(value);
            // beans send an unset numeric id as 0 (see insert)
            if (wanted.isEmpty() || (name.equals("id") && wanted.equals("0"))) {
                continue;
            }
            if (name.equals("keyword")) {
                if (!containsText(row, wanted)) {
                    return false;
                }
                continue;
            }
            if (CONTROL.contains(name) || !columns.contains(name)) {
                continue;
            }
            if (!row.containsKey(name) || row.get(name) == null) {
                return false;
            }
            String have = text(row.get(name));
            if (have.equals(wanted)) {
                continue;
            }
            if (wanted.indexOf(',') >= 0 && Arrays.asList(wanted.split(",")).contains(have)) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * A range a select sends (sdate/edate ..., either end may be left out) holds the rows whose date
     * (the record's "date", else when the row was made) lies in it, compared by their digits to the
     * bound's precision ("2024-05-01" holds the whole day). A table whose rows keep the range fields
     * as their own data (a schedule's or a target's times) isn't narrowed by them.
     */
    private static boolean inRange(Map<String, Object> row, Map<String, Object> filter, Set<String> columns) {
        String date = digits(row.get(text(row.get("date")).isEmpty() ? "createtime" : "date"));
        for (String[] range : RANGES) {
            if (columns.contains(range[0]) || columns.contains(range[1])) {
                continue;
            }
            String from = digits(filter.get(range[0]));
            String to = digits(filter.get(range[1]));
            if (!from.isEmpty() && date.substring(0, Math.min(date.length(), from.length())).compareTo(from) < 0
                    || !to.isEmpty() && date.substring(0, Math.min(date.length(), to.length())).compareTo(to) > 0) {
                return false;
            }
        }
        return true;
    }

    /** This moment as the backend writes its createtime and modifytime. */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
    }

    private static String digits(Object value) {
        return text(value).replaceAll("[^0-9]", "");
    }

    private static boolean containsText(Map<String, Object> row, String wanted) {
        for (Object v : row.values()) {
            if (v instanceof String && ((String) v).contains(wanted)) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameValues(Map<String, Object> row, Map<String, Object> values, List<String> fields) {
        for (String f : fields) {
            if (!text(row.get(f)).equals(text(values.get(f)))) {
                return false;
            }
        }
        return true;
    }

    private static List<String> concat(List<String> fields, String field) {
        List<String> out = new ArrayList<>(fields);
        out.add(field);
        return out;
    }

    private static boolean hasAll(Map<String, Object> values, List<String> fields) {
        for (String f : fields) {
            if (text(values.get(f)).isEmpty()) {
                return false;
            }
        }
        return !fields.isEmpty();
    }

    private static Set<String> columns(List<Map<String, Object>> rows) {
        Set<String> names = new HashSet<>();
        for (Map<String, Object> row : rows) {
            for (Map.Entry<String, Object> e : row.entrySet()) {
                if (e.getValue() != null) {
                    names.add(e.getKey());
                }
            }
        }
        return names;
    }

    /** The fields to keep from a request: all but paging fields and nulls. */
    private static Map<String, Object> clean(Map<String, Object> values) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (e.getValue() != null && !PAGING.contains(e.getKey())) {
                // the app sends texts that hold JSON with their quotes escaped (\"), kept as plain JSON text
                out.put(e.getKey(), e.getValue() instanceof String ? ((String) e.getValue()).replace("\\\"", "\"") : Json.copy(e.getValue()));
            }
        }
        return out;
    }

    static String text(Object value) {
        String s = Json.text(value);
        return s == null ? "" : s.trim();
    }

    private static int number(Object value, int otherwise) {
        try {
            return Integer.parseInt(text(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(Map<String, Object> row) {
        return (Map<String, Object>) Json.copy(row);
    }

    /** The rows of a table; a table that doesn't exist yet reads as empty and isn't made by reading. */
    private List<Map<String, Object>> read(String name) {
        List<Map<String, Object>> rows = tables.get(name);
        return rows != null ? rows : new ArrayList<>();
    }

    private List<Map<String, Object>> write(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private String nextId() {
        nextId++;
        return Long.toString(nextId);
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (file == null || !file.isFile()) {
            return;
        }
        try {
            Map<String, Object> saved = (Map<String, Object>) Json.parse(
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            Object id = saved.get("nextId");
            if (id instanceof Number) {
                nextId = ((Number) id).longValue();
            }
            Map<String, Object> savedTables = (Map<String, Object>) saved.get("tables");
            if (savedTables != null) {
                for (Map.Entry<String, Object> e : savedTables.entrySet()) {
                    List<Map<String, Object>> rows = new ArrayList<>();
                    for (Object row : (List<Object>) e.getValue()) {
                        rows.add((Map<String, Object>) row);
                    }
                    tables.put(e.getKey(), rows);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("can't read the store " + file + ": " + e.getMessage(), e);
        }
    }

    private void save() {
        if (file == null) {
            return;
        }
        Map<String, Object> saved = new LinkedHashMap<>();
        saved.put("nextId", nextId);
        saved.put("tables", tables);
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            parent.mkdirs();
            File tmp = new File(parent, file.getName() + ".tmp");
            Files.write(tmp.toPath(), Json.write(saved).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("can't write the store " + file + ": " + e.getMessage(), e);
        }
    }
}
