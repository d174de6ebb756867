/*
 * The replacement server's methods for transport, timetables and the academic calendar: buses,
 * their routes (pick-up or drop, on some weekdays, in a time slot) with the stops and times of
 * each, bus stations, students' pickup requests with three confirmation stages, the lectures of
 * each batch by weekday and the academic calendar of each batch.
 */
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class TransportMethods {
    /** Times as the tables hold them and the app shows them, e.g. "07:45 AM". */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    /** A pickup request's date and time as the tables hold it. */
    static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.US);
    /** The date that the pickup screen sends, e.g. "17-Dec-2026". */
    static final DateTimeFormatter PICKUP_DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);
    /** A pickup request's date and time as the request list shows it, e.g. "17 Dec, 2026, Thu 07:45 AM". */
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM, yyyy, EEE hh:mm a", Locale.US);
    static final List<String> WEEKDAYS = List.of("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday");

    static void register(CollegeServer server) {
        Db db = server.db;

        server.method("display_bus", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> bus : db.table("bus")) {
                rows.add(CollegeServer.map("bus_id", bus.get("id"), "title", bus.get("title"), "bus_no", bus.get("bus_no")));
            }
            return answer(rows);
        });

        server.method("display_bus_station", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> station : db.table("bus_station")) {
                rows.add(CollegeServer.map("s_id", station.get("id"), "name", station.get("name")));
            }
            return answer(rows);
        });

        server.method("display_bus_rout_time_slot", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> slot : db.table("time_slot")) {
                rows.add(CollegeServer.map("time", slot.get("time")));
            }
            return answer(rows);
        });

        // Every stop of the routes that run on the day, route by route in stop order; bus_id "0"
        // means all buses.
        server.method("display_bus_wise_route", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> route : routesOn(db, p.get("day"))) {
                if ("0".equals(p.get("bus_id")) || route.get("bus_id").equals(p.get("bus_id"))) {
                    for (Map<String, String> stop : db.rows("route_stop", "route_id", route.get("id"))) {
                        Map<String, String> row = routeRow(db, route, stop.get("time"));
                        row.put("s_id", stop.get("station_id"));
                        row.put("name", stationName(db, stop.get("station_id")));
                        rows.add(row);
                    }
                }
            }
            return answer(rows);
        });

        // The routes of one time slot that run on the day.
        server.method("display_time_wise_route", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            Map<String, String> slot = db.row("time_slot", "time", String.valueOf(p.get("time")));
            for (Map<String, String> route : routesOn(db, p.get("day"))) {
                if (slot != null && route.get("slot_id").equals(slot.get("id"))) {
                    Map<String, String> row = routeRow(db, route, slot.get("time"));
                    row.put("name", route.get("name"));
                    rows.add(row);
                }
            }
            return answer(rows);
        });

        // The buses that stop at one station on the day, by their time there.
        server.method("select_place_wise_route", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> route : routesOn(db, p.get("day"))) {
                for (Map<String, String> stop : db.rows("route_stop", "route_id", route.get("id"), "station_id", String.valueOf(p.get("place_id")))) {
                    Map<String, String> row = routeRow(db, route, stop.get("time"));
                    row.put("s_id", stop.get("station_id"));
                    row.put("name", route.get("name"));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing(row -> LocalTime.parse(row.get("time"), TIME)));
            return answer(rows);
        });

        // The pick-up (result) and drop (result2) buses at a station on a date, each marked
        // expired once its time has passed and requested when this student asked for it. The app
        // names the student and the station "std_id " and "s_id "; in the request's XML the
        // trailing space only closes the tag name, so they arrive as std_id and s_id.
        server.method("dislpay_root_for_pic_req", p -> {
            LocalDate date = parse(p.get("date"));
            String student = p.get("std_id");
            String station = String.valueOf(p.get("s_id"));
            List<Map<String, String>> pickUps = new ArrayList<>();
            List<Map<String, String>> drops = new ArrayList<>();
            if (date != null) {
                String day = date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US);
                for (Map<String, String> route : routesOn(db, day)) {
                    for (Map<String, String> stop : db.rows("route_stop", "route_id", route.get("id"), "station_id", station)) {
                        LocalDateTime at = date.atTime(LocalTime.parse(stop.get("time"), TIME));
                        Map<String, String> row = routeRow(db, route, stop.get("time"));
                        row.put("s_id", station);
                        row.put("expire", at.isBefore(LocalDateTime.now()) ? "1" : "0");
                        boolean requested = db.row("pickup_request", "std_id", String.valueOf(student), "station_id", station,
                                "bus_id", route.get("bus_id"), "req_date_time", at.format(STORED)) != null;
                        row.put("req_status", requested ? "1" : "0");
                        ("d".equals(route.get("r_type")) ? drops : pickUps).add(row);
                    }
                }
            }
            if (pickUps.isEmpty() && drops.isEmpty()) {
                return CollegeServer.success(false);
            }
            return CollegeServer.ok(pickUps, drops);
        });

        // req_date_time is the chosen date and the bus's time there, e.g. "17-Dec-2026 07:45 AM".
        server.method("insert_pic_req", p -> {
            String[] parts = String.valueOf(p.get("req_date_time")).split(" ", 2);
            LocalDate date = parse(parts[0]);
            LocalTime time;
            try {
                time = parts.length < 2 ? null : LocalTime.parse(parts[1], TIME);
            } catch (DateTimeParseException e) {
                time = null;
            }
            if (date == null || time == null || db.row("bus", "id", String.valueOf(p.get("bus_id"))) == null
                    || db.row("bus_station", "id", String.valueOf(p.get("s_id"))) == null) {
                return CollegeServer.success(false);
            }
            db.insert("pickup_request", "std_id", p.get("std_id"), "station_id", p.get("s_id"), "bus_id", p.get("bus_id"),
                    "req_date_time", date.atTime(time).format(STORED), "conf_1", "", "conf_2", "", "conf_3", "",
                    "create_by", p.get("create_by"));
            return CollegeServer.success(true);
        });

        // A student's requests, the latest first.
        server.method("display_pic_req_for_student", p -> {
            List<Map<String, String>> requests = db.rows("pickup_request", "std_id", String.valueOf(p.get("std_id")));
            requests.sort(Comparator.comparing((Map<String, String> request) -> request.get("req_date_time")).reversed());
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> request : requests) {
                Map<String, String> bus = db.row("bus", "id", request.get("bus_id"));
                rows.add(CollegeServer.map("req_id", request.get("id"), "bus_id", request.get("bus_id"),
                        "title", bus == null ? "" : bus.get("title"), "s_id", request.get("station_id"),
                        "name", stationName(db, request.get("station_id")),
                        "req_date_time", LocalDateTime.parse(request.get("req_date_time"), STORED).format(SHOWN),
                        "conf_1", request.get("conf_1"), "conf_2", request.get("conf_2"), "conf_3", request.get("conf_3")));
            }
            return answer(rows);
        });

        // Answers stage seq (1 to 3) of a request: status 1 confirms, 0 cancels.
        server.method("change_pic_req_status", p -> {
            Map<String, String> request = db.row("pickup_request", "id", String.valueOf(p.get("req_id")));
            String status = p.get("status");
            String seq = p.get("seq");
            if (request == null || !List.of("0", "1").contains(status) || !List.of("1", "2", "3").contains(seq)) {
                return CollegeServer.success(false);
            }
            request.put("conf_" + seq, status);
            return CollegeServer.success(true);
        });

        // A batch's lectures of its semester, by weekday and start time.
        server.method("display_batch_wise_timetable", p -> {
            List<Map<String, String>> lectures = db.rows("lecture", "batch_id", String.valueOf(p.get("batch_id")), "sem", String.valueOf(p.get("sem")));
            lectures.sort(Comparator.comparing((Map<String, String> lecture) -> WEEKDAYS.indexOf(lecture.get("day")))
                    .thenComparing(lecture -> LocalTime.parse(lecture.get("start_time"), TIME)));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> lecture : lectures) {
                Map<String, String> subject = db.row("subject", "id", lecture.get("subject_id"));
                Map<String, String> faculty = db.row("employee", "id", lecture.get("emp_id"));
                rows.add(CollegeServer.map("day", lecture.get("day"), "start_time", lecture.get("start_time"),
                        "end_time", lecture.get("end_time"), "sub_name", subject == null ? "" : subject.get("name"),
                        "faculty", faculty == null ? "" : faculty.get("name"), "class_room", lecture.get("class_room"),
                        "live_lec_link", lecture.get("live_lec_link")));
            }
            return answer(rows);
        });

        server.method("display_acc_calender_by_batch", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> entry : db.rows("academic_calendar", "batch_id", String.valueOf(p.get("batch_id")), "sem", String.valueOf(p.get("sem")))) {
                rows.add(CollegeServer.map("title", entry.get("title"), "note", entry.get("note")));
            }
            return answer(rows);
        });
    }

    /**
     * {"Success":"1","result":rows}, or {"Success":"0"} when there are none: the screens of this
     * area empty their list on a Success other than "1", while "[]" would leave the list of the
     * previous day, batch or station on screen.
     */
    private static String answer(List<Map<String, String>> rows) {
        return rows.isEmpty() ? CollegeServer.success(false) : CollegeServer.ok(rows);
    }

    /** The routes that run on a day given by its short English name ("Mon"), in any case. */
    private static List<Map<String, String>> routesOn(Db db, String day) {
        List<Map<String, String>> routes = new ArrayList<>();
        for (Map<String, String> route : db.table("bus_route")) {
            if (day != null && Arrays.stream(route.get("days").split(",")).anyMatch(day::equalsIgnoreCase)) {
                routes.add(route);
            }
        }
        return routes;
    }

    /** The columns that every route answer carries. */
    private static Map<String, String> routeRow(Db db, Map<String, String> route, String time) {
        Map<String, String> bus = db.row("bus", "id", route.get("bus_id"));
        return CollegeServer.map("r_id", route.get("id"), "r_uniq_id", route.get("id"), "bus_id", route.get("bus_id"),
                "bus_name", bus == null ? "" : bus.get("title"), "r_type", route.get("r_type"), "time", time);
    }

    private static String stationName(Db db, String id) {
        Map<String, String> station = db.row("bus_station", "id", id);
        return station == null ? "" : station.get("name");
    }

    private static LocalDate parse(String date) {
        try {
            return date == null ? null : LocalDate.parse(date, PICKUP_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

}
