/*
 * Stands in for the school's fleet-tracking server, which can't be had here. It answers every
 * VtsService call (a form POST to "mobileservice" whose "method" field names the action) and the
 * pictures at "jsp/showimage.jsp?imageId=N", from stubs/server/data/school.json and what each
 * request sends. It listens on 127.0.0.1 and loads a fresh copy of the data on every start; what
 * a call changes (allocated points, the language, where a bus is) lives in memory until stop.
 *
 * Dates and times: the data holds days as offsets from today (holidays, absences, missed points,
 * the term) and times of day (trips, alerts, pictures). Every day from the term's start up to
 * today that is not a holiday is a school day, and the whole day's trips, timeline, alerts and
 * pictures are stamped onto each school day asked for, whatever the hour. The trip running now is
 * the pickup before noon and the drop from noon; its bus starts at the trip's first point and
 * moves one path point on each position poll the app sends, so the trip is over once the app's
 * bus has reached the last point.
 */
package fleetserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FleetServer {

    private static final Path DATA = Paths.get("stubs/server/data");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final String[] TRIPS = {"pickup", "drop"};

    private final HttpServer http;
    private final JsonObject db;
    /** Path index each bus has reached on each trip ("vehicleId/trip"), and when. */
    private final Map<String, Integer> busAt = new HashMap<>();
    private final Map<String, String> busSeen = new HashMap<>();
    /** Replies a test sets by method name, sent instead of the one worked out from the data. */
    public final Map<String, JsonObject> replies = new HashMap<>();

    private FleetServer(int port) throws IOException {
        try (Reader in = Files.newBufferedReader(DATA.resolve("school.json"), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/mobileservice", this::service);
        http.createContext("/jsp/showimage.jsp", this::image);
        http.start();
    }

    public static FleetServer start(int port) throws IOException {
        return new FleetServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The loaded data, for a test to change before the app asks. */
    public JsonObject data() {
        return db;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    //<editor-fold desc="HTTP">
    private void service(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        JsonObject reply;
        try {
            reply = dispatch(form(new String(body.toByteArray(), StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            reply = fail("Server error: " + e);
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex) throws IOException {
        String id = form(ex.getRequestURI().getRawQuery()).get("imageId");
        JsonObject images = db.getAsJsonObject("images");
        if (id == null || !images.has(id)) {
            send(ex, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", Files.readAllBytes(DATA.resolve(images.get(id).getAsString())));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text != null) for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private JsonObject dispatch(Map<String, String> f) {
        if (replies.containsKey(f.get("method"))) return replies.get(f.get("method"));
        switch (String.valueOf(f.get("method"))) {
            case "getToConnectStatus": return connect(f);
            case "schoolParentRegister": return register(f);
            case "doSchoolParentLogin": return login(f);
            case "getParentLanguage": return language(f);
            case "getStudentFromParent": return children(f);
            case "getBusAndStudentStatus": return status(f);
            case "getStudentAllocatedTrip": return allocatedTrip(f);
            case "getStudentTripPointDetails": return tripPoints(f);
            case "allocateStudentTripPoint": return allocate(f);
            case "getSchoolBusInfo": return busInfo(f);
            case "getSchoolLiveTrackingInitData": return liveInit(f);
            case "getSchoolLiveTrackingPosition": return livePosition(f);
            case "getSchoolLiveTracking": return history(f);
            case "getStatusTimeline": return timeline(f);
            case "getAlertReportSchool": return alerts(f);
            case "getImageGalleryData": return gallery(f);
            case "getRFIDStatus": return rfid(f);
            default: return fail("Unknown method " + f.get("method"));
        }
    }
    //</editor-fold>

    //<editor-fold desc="One handler per method">
    private JsonObject connect(Map<String, String> f) {
        JsonObject school = db.getAsJsonObject("school");
        String key = f.get("activationkey");
        if (key == null || !key.trim().equals(s(school, "activation_key"))) return fail("Unknown activation key");
        JsonArray data = new JsonArray();
        data.add(obj("LOGOURL", imageUrl(s(school, "logo_image")), "IPADDRESS", "127.0.0.1", "SERVERNAME", s(school, "name"),
                "SERVERURL", baseUrl(), "SENDERID", s(school, "sender_id"), "SERVERKEY", ""));
        return ok("Activated", data);
    }

    /** Stands in for the text message too: the OTP is printed. */
    private JsonObject register(Map<String, String> f) {
        JsonObject p = find("parents", "mobile", f.get("MobileNumber"));
        if (p == null) return fail("Mobile number " + f.get("MobileNumber") + " is not registered");
        System.out.println("OTP for " + s(p, "mobile") + ": " + s(p, "otp"));
        return lang(ok("OTP sent to " + s(p, "mobile"), obj("PASSWORD", s(p, "password"), "PARENT_ID", s(p, "id"),
                "PARENT_NAME", s(p, "name"), "PARENT_IMAGE", s(p, "image"))), p);
    }

    /** With an OTP it checks the code; without one it is a stored login (re-login or logout). */
    private JsonObject login(Map<String, String> f) {
        JsonObject p = find("parents", "id", f.get("ParentId"));
        String otp = f.get("OTP");
        if (p == null || !s(p, "mobile").equals(f.get("MobileNumber")) || !s(p, "password").equals(f.get("Password"))) {
            if (otp != null) return fail("Invalid login details");
            JsonObject reply = fail("Your login is no longer valid, please log in again");
            reply.addProperty("result", "INVALID");
            return reply;
        }
        if ("true".equals(f.get("Logout"))) return lang(ok("Logged out", obj("parent_id", s(p, "id"))), p);
        if (otp != null && !otp.equals(s(p, "otp"))) return lang(fail("Invalid OTP"), p);
        boolean pointMissing = false;
        for (JsonObject child : children(p)) pointMissing |= s(child, "point") == null;
        JsonObject reply = lang(ok("Welcome " + s(p, "name"), obj("parent_id", s(p, "id"), "parent_name", s(p, "name"))), p);
        reply.addProperty("Status", String.valueOf(pointMissing));
        return reply;
    }

    private JsonObject language(Map<String, String> f) {
        JsonObject p = find("parents", "id", f.get("ParentId"));
        String code = f.get("NewLanguageCode");
        if (p == null) return fail("Unknown parent " + f.get("ParentId"));
        if (code == null || code.isEmpty()) return fail("No language given");
        p.addProperty("language", code);
        return lang(ok("Language changed", obj("language", code)), p);
    }

    private JsonObject children(Map<String, String> f) {
        JsonObject p = find("parents", "id", f.get("ParentId"));
        if (p == null) return fail("Unknown parent " + f.get("ParentId"));
        JsonArray data = new JsonArray();
        for (JsonObject child : children(p)) data.add(dashboard(child, today()));
        return ok("Children", data);
    }

    /** By StudentId for one child, or by ParentId for all of them. */
    private JsonObject status(Map<String, String> f) {
        JsonObject student = find("students", "id", f.get("StudentId"));
        JsonObject p = find("parents", "id", f.get("ParentId"));
        if (f.get("StudentId") != null ? student == null : p == null) return fail("Unknown student or parent");
        LocalDate day = date(f.get("FromDate"));
        JsonArray data = new JsonArray();
        for (JsonObject child : student != null ? Collections.singletonList(student) : children(p)) data.add(dashboard(child, day));
        return ok("Status", data);
    }

    private JsonObject allocatedTrip(Map<String, String> f) {
        JsonObject p = find("parents", "mobile", f.get("MobileNo"));
        if (p == null) return fail("Mobile number " + f.get("MobileNo") + " is not registered");
        JsonArray data = new JsonArray();
        for (JsonObject child : children(p)) {
            data.add(obj("student_id", s(child, "id"), "student_name", s(child, "name"), "student_image", s(child, "image"),
                    "points", points(vehicleOf(child))));
        }
        return ok("Trips", data);
    }

    private JsonObject tripPoints(Map<String, String> f) {
        JsonObject student = find("students", "id", f.get("StudentId"));
        if (student == null) return fail("Unknown student " + f.get("StudentId"));
        JsonObject point = pointOf(student);
        JsonArray allocated = new JsonArray();
        if (point != null) allocated.add(pointJson(point));
        JsonArray data = new JsonArray();
        data.add(obj("student_points", points(vehicleOf(student)), "allocated_student_point", allocated,
                "reminder_distance", s(student, "reminder")));
        return ok("Points", data);
    }

    /** Comma-separated StudentId, AllocatedPointId and ReminderDistance lists, in the same order. */
    private JsonObject allocate(Map<String, String> f) {
        String[] ids = split(f.get("StudentId")), points = split(f.get("AllocatedPointId")), km = split(f.get("ReminderDistance"));
        if (ids.length == 0 || points.length != ids.length) return fail("Give one point for each student");
        for (int i = 0; i < ids.length; i++) {
            JsonObject student = find("students", "id", ids[i]);
            if (student == null) return fail("Unknown student " + ids[i]);
            if (point(vehicleOf(student), points[i]) == null) return fail("Point " + points[i] + " is not on " + s(student, "name") + "'s route");
        }
        JsonArray data = new JsonArray();
        for (int i = 0; i < ids.length; i++) {
            JsonObject student = find("students", "id", ids[i]);
            student.addProperty("point", points[i]);
            if (i < km.length && !km[i].isEmpty()) student.addProperty("reminder", km[i]);
            data.add(obj("student_id", ids[i], "point_id", points[i], "reminder_distance", s(student, "reminder")));
        }
        return ok("Point allocated", data);
    }

    private JsonObject busInfo(Map<String, String> f) {
        JsonObject student = find("students", "id", f.get("StudentId"));
        if (student == null) return fail("Unknown student " + f.get("StudentId"));
        JsonObject v = vehicleOf(student), driver = v.getAsJsonObject("driver"), point = pointOf(student);
        JsonArray bus = new JsonArray(), schedule = new JsonArray();
        bus.add(obj("vehicle_no", s(v, "no"), "driver_name", s(driver, "name"), "driver_contact_no", s(driver, "contact_no"),
                "licence_no", s(driver, "licence_no"), "is_emergency", false,
                "valid_from", termDay("term_start").format(DATE), "valid_to", termDay("term_end").format(DATE)));
        schedule.add(obj("pickup", schedule(v, "pickup"), "drop", schedule(v, "drop"), "bus_info", bus));
        JsonObject data = obj("schedule_info", schedule, "reminder_distance", s(student, "reminder"),
                "school_contact_no", s(db.getAsJsonObject("school"), "contact_no"), "trip_name", s(v, "route"));
        if (point != null) {
            data.addProperty("student_point_id", s(point, "id"));
            data.addProperty("student_point_name", s(point, "name"));
            data.addProperty("student_point_location", s(point, "location"));
        }
        return ok("Bus info", data);
    }

    private JsonObject liveInit(Map<String, String> f) {
        JsonObject student = find("students", "id", f.get("StudentId"));
        if (student == null) return fail("Unknown student " + f.get("StudentId"));
        JsonObject point = pointOf(student);
        if (point == null) return fail(s(student, "name") + " has no point allocated yet");
        JsonObject v = vehicleOf(student), trip = trip(v, currentTrip());
        List<double[]> path = path(v, currentTrip());
        int at = at(v, currentTrip());
        return ok("Live tracking", obj("trip_type", tripType(currentTrip()), "student_point_id", s(point, "id"),
                "start_point", latLng(path.get(0)), "end_point", latLng(path.get(path.size() - 1)),
                "student_point", latLng(new double[]{d(point, "lat"), d(point, "lng")}), "current_location", latLng(path.get(at)),
                "driver_name", s(v.getAsJsonObject("driver"), "name"), "imei_no", s(v, "imei"), "vehicle_no", s(v, "no"),
                "show_end_point", true, "actual_trip_id", s(trip, "id"),
                "trip_start_time", millis(today(), LocalTime.parse(s(trip, "start"))),
                "student_point_visited", pathIndex(v, currentTrip(), point) <= at));
    }

    /** Moves the bus from the position the app last got to the next point of the trip's path. */
    private JsonObject livePosition(Map<String, String> f) {
        JsonObject v = find("vehicles", "imei", f.get("ImeiNo"));
        String trip = "pickup".equalsIgnoreCase(f.get("TripType")) ? "pickup" : "drop".equalsIgnoreCase(f.get("TripType")) ? "drop" : null;
        double[] now = latLng(f.get("CurrentLatLong"));
        if (v == null || trip == null) return fail("Unknown bus or trip type");
        if (!s(trip(v, trip), "id").equals(f.get("ActualTripId"))) return fail("Unknown trip " + f.get("ActualTripId"));
        if (now == null) return fail("No current position given");
        List<double[]> path = path(v, trip);
        int i = nearest(path, now), next = Math.min(i + 1, path.size() - 1);
        busAt.put(s(v, "id") + "/" + trip, next);
        busSeen.put(s(v, "id") + "/" + trip, LocalDateTime.now().format(DATE_TIME));
        double[] point = latLng(f.get("StudentPointLatLong"));
        boolean visited = "true".equals(f.get("IsStudentPointVisited")) || point != null && nearest(path, point) <= next;
        double[] a = path.get(i), b = path.get(next);
        double angle = Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
        JsonObject location = latLng(b);
        location.addProperty("angle", String.format(Locale.ENGLISH, "%.1f", (angle + 360) % 360));
        location.addProperty("location", "Near " + s(stopNear(v, b), "location"));
        return ok("Position", obj("current_location", location, "trip_over", i >= path.size() - 1, "student_point_visited", visited));
    }

    /** The day's two trips as run, for a student (their point marked) or a vehicle. */
    private JsonObject history(Map<String, String> f) {
        JsonObject student = find("students", "id", f.get("StudentId"));
        JsonObject v = student != null ? vehicleOf(student) : find("vehicles", "id", f.get("VehicleId"));
        if (v == null) return fail("Unknown student or vehicle");
        JsonObject point = student == null ? null : pointOf(student);
        LocalDate day = date(f.get("FromDate"));
        JsonObject data = obj("is_assigned", student == null || point != null);
        if (schoolDay(day)) for (String trip : TRIPS) data.add(trip, tripHistory(v, trip, day, point));
        return ok("Tracking", data);
    }

    /** From the live map (FromLiveTracking) today, only what the bus has already passed. */
    private JsonObject timeline(Map<String, String> f) {
        JsonObject student = find("students", "id", f.get("StudentId"));
        JsonObject v = student != null ? vehicleOf(student) : find("vehicles", "id", f.get("VehicleId"));
        if (v == null) return fail("Unknown student or vehicle");
        LocalDate day = date(f.get("FromDate"));
        boolean live = "true".equals(f.get("FromLiveTracking")) && day.equals(today());
        JsonObject point = student == null ? null : pointOf(student);
        JsonArray data = new JsonArray();
        if (schoolDay(day)) for (JsonElement e : db.getAsJsonArray("timeline")) {
            JsonObject event = e.getAsJsonObject();
            String trip = s(event, "trip"), at = s(event, "at");
            List<JsonObject> stops = stops(v, trip);
            int k = at.equals("first") ? 0 : at.equals("last") ? stops.size() - 1 : point == null ? -1 : stops.indexOf(point);
            if (k < 0) continue;
            if (live && (trip.equals("drop") && currentTrip().equals("pickup")
                    || trip.equals(currentTrip()) && pathIndex(v, trip, stops.get(k)) > at(v, trip))) continue;
            LocalTime time = stopTime(v, trip, k);
            String message = s(event, "message").replace("{bus}", s(v, "no")).replace("{point}", s(stops.get(k), "location"))
                    .replace("{student}", student == null ? "the students" : s(student, "name"));
            data.add(obj("time", time.format(DateTimeFormatter.ofPattern("hh:mm", Locale.ENGLISH)),
                    "time_format", time.format(DateTimeFormatter.ofPattern("a", Locale.ENGLISH)),
                    "event", s(event, "event"), "message", message, "status", s(event, "status")));
        }
        return ok("Timeline", data);
    }

    /** The parent's children's alerts on each school day from FromDate to ToDate, newest day first. */
    private JsonObject alerts(Map<String, String> f) {
        JsonObject p = find("parents", "id", f.get("ParentId"));
        if (p == null) return fail("Unknown parent " + f.get("ParentId"));
        List<LocalDate> days = days(f);
        Collections.reverse(days);
        JsonArray list = new JsonArray();
        for (LocalDate day : days) {
            if (!schoolDay(day)) continue;
            for (JsonElement e : db.getAsJsonArray("alerts")) {
                JsonObject alert = e.getAsJsonObject(), student = find("students", "id", s(alert, "student"));
                if (!s(student, "parent").equals(s(p, "id"))) continue;
                list.add(obj("alarm_category_id", s(alert, "category"), "student_name", s(student, "name"),
                        "comment", s(alert, "comment"), "location", s(alert, "location"),
                        "time", LocalTime.parse(s(alert, "time")).format(CLOCK), "date", day.format(DATE)));
            }
        }
        return ok("Alerts", obj("academic_start", String.valueOf(millis(termDay("term_start"), LocalTime.MIN)),
                "academic_end", String.valueOf(millis(termDay("term_end"), LocalTime.of(23, 59))), "alert_data", list));
    }

    private JsonObject gallery(Map<String, String> f) {
        JsonObject student = find("students", "id", f.get("StudentId"));
        JsonObject v = student != null ? vehicleOf(student) : find("vehicles", "id", f.get("VehicleId"));
        if (find("parents", "id", f.get("ParentId")) == null) return fail("Unknown parent " + f.get("ParentId"));
        if (v == null) return fail("Unknown student or vehicle");
        LocalDate day = date(f.get("FromDate"));
        JsonObject data = obj("vehicle_id", s(v, "id"), "vehicle_no", s(v, "no"));
        for (String trip : TRIPS) {
            JsonArray images = new JsonArray();
            if (schoolDay(day)) for (JsonElement e : db.getAsJsonArray("gallery")) {
                JsonObject g = e.getAsJsonObject();
                if (!s(g, "vehicle").equals(s(v, "id")) || !s(g, "trip").equals(trip)) continue;
                images.add(obj("img_path", imageUrl(s(g, "image")), "img_time", day.atTime(LocalTime.parse(s(g, "time"))).format(DATE_TIME),
                        "location", s(g, "location")));
            }
            data.add(trip, obj("image_data", images, "event_time", stopTime(v, trip, 0).format(CLOCK)));
        }
        return ok("Gallery", data);
    }

    /**
     * Attendance from FromDate to ToDate (days of the month): per child (status true), or for one
     * bus when VehicleId is sent (status false). A school whose "rfid" is false answers the call
     * with neither id per bus of the parent's children, each bus once (status false). A child is
     * present on every school day they are not absent; a bus visits the point on every school day
     * it did not miss.
     */
    private JsonObject rfid(Map<String, String> f) {
        JsonObject p = find("parents", "id", f.get("ParentId"));
        if (p == null) return fail("Unknown parent " + f.get("ParentId"));
        JsonObject school = db.getAsJsonObject("school");
        String vehicleId = f.get("VehicleId"), studentId = f.get("StudentId");
        boolean perBus = vehicleId != null || studentId == null && school.has("rfid") && !school.get("rfid").getAsBoolean();
        JsonArray info = new JsonArray(), buses = new JsonArray();
        Set<String> busesSent = new HashSet<>();
        for (JsonObject child : children(p)) {
            JsonObject v = vehicleOf(child);
            boolean wanted = perBus ? (vehicleId == null || vehicleId.equals(s(v, "id"))) && busesSent.add(s(v, "id"))
                    : studentId == null || studentId.equals(s(child, "id"));
            if (!wanted) continue;
            JsonArray ok = new JsonArray(), no = new JsonArray(), off = new JsonArray();
            for (LocalDate day : days(f)) {
                if (day.isAfter(today()) || day.isBefore(termDay("term_start"))) continue;
                String dom = String.valueOf(day.getDayOfMonth());
                if (has(school.getAsJsonArray("holidays"), day)) off.add(dom);
                else if (has((perBus ? v : child).getAsJsonArray(perBus ? "missed" : "absent"), day)) no.add(dom);
                else ok.add(dom);
            }
            if (perBus) {
                info.add(obj("vehicle_id", Integer.parseInt(s(v, "id")), "vehicle_no", s(v, "no"),
                        "visited_point_count", String.valueOf(ok.size()), "not_visited_point_count", String.valueOf(no.size()),
                        "holiday_count", String.valueOf(off.size()), "visited_days", ok, "not_visited_days", no, "holidays", off));
                continue;
            }
            info.add(obj("student_id", Integer.parseInt(s(child, "id")), "student_name", s(child, "name"), "image", s(child, "image"),
                    "is_rfid", child.get("rfid").getAsBoolean(), "present_count", String.valueOf(ok.size()),
                    "absent_count", String.valueOf(no.size()), "holiday_count", String.valueOf(off.size()),
                    "present_days", ok, "absent_days", no, "holiday_days", off));
            JsonObject bus = obj("bus_num", s(v, "no"), "valid_from", String.valueOf(millis(termDay("term_start"), LocalTime.MIN)),
                    "valid_to", String.valueOf(millis(termDay("term_end"), LocalTime.of(23, 59))), "is_emergency", false);
            if (!buses.contains(bus)) buses.add(bus);
        }
        if (info.size() == 0 && (vehicleId != null || studentId != null)) return fail("Unknown student or vehicle of this parent");
        return ok("Attendance", obj("term_start", millis(termDay("term_start"), LocalTime.MIN),
                "term_end", millis(termDay("term_end"), LocalTime.of(23, 59)), "status", !perBus, "info", info, "bus_info", buses));
    }
    //</editor-fold>

    //<editor-fold desc="Built replies">
    private JsonObject dashboard(JsonObject student, LocalDate day) {
        JsonObject v = vehicleOf(student), point = pointOf(student);
        String trip = currentTrip();
        List<double[]> path = path(v, trip);
        int at = at(v, trip), last = path.size() - 1;
        boolean runs = day.equals(today()) && schoolDay(day);
        String bus = !runs ? "No trip on " + day.format(DATE)
                : at >= last ? tripType(trip) + " trip over" : "Near " + s(stopNear(v, path.get(at)), "location");
        String pupil = point == null ? "No point allocated" : !runs ? "--"
                : pathIndex(v, trip, point) <= at ? (trip.equals("pickup") ? "Picked up at " : "Dropped at ") + s(point, "name")
                : trip.equals("pickup") ? "Waiting at " + s(point, "name") : "On the bus";
        String seen = busSeen.get(s(v, "id") + "/" + trip);
        return obj("student_id", s(student, "id"), "student_name", s(student, "name"), "image", s(student, "image"),
                "bus_status", bus, "student_status", pupil, "student_point_allocated", point != null,
                "trip_over", !runs || at >= last, "last_updated", seen == null ? "--" : seen);
    }

    private JsonObject schedule(JsonObject v, String trip) {
        JsonObject t = trip(v, trip);
        LocalTime start = LocalTime.parse(s(t, "start")), end = LocalTime.parse(s(t, "end"));
        JsonArray days = new JsonArray();
        for (int i = 1; i <= 7; i++) days.add(i);
        return obj("schedule_days", days, "duration", Duration.between(start, end).toMinutes() + " min",
                "start_time", millis(today(), start), "end_time", millis(today(), end));
    }

    private JsonObject tripHistory(JsonObject v, String trip, LocalDate day, JsonObject point) {
        List<JsonObject> stops = stops(v, trip);
        int n = stops.size();
        JsonArray path = new JsonArray(), halts = new JsonArray();
        for (double[] p : path(v, trip)) path.add(obj("latitude", p[0], "longitude", p[1], "history_path", true));
        for (int k = 1; k < n - 1; k++) {
            JsonObject stop = stops.get(k);
            LocalTime time = stopTime(v, trip, k);
            boolean mine = stop.equals(point);
            halts.add(obj("arrival", time.format(CLOCK), "departure", time.plusMinutes(1).format(CLOCK), "duration", "1 min",
                    "latitude", d(stop, "lat"), "longitude", d(stop, "lng"), "history_stoppage", true, "authorized_stop", true,
                    "student_point", mine, "missed", mine && has(v.getAsJsonArray("missed"), day)));
        }
        JsonObject first = stops.get(0), last = stops.get(n - 1);
        return obj("source", obj("latitude", d(first, "lat"), "longitude", d(first, "lng"),
                        "departure_time", String.valueOf(millis(day, stopTime(v, trip, 0))), "location", s(first, "location"), "history_stoppage", true),
                "destination", obj("latitude", d(last, "lat"), "longitude", d(last, "lng"),
                        "arrival_time", String.valueOf(millis(day, stopTime(v, trip, n - 1))), "location", s(last, "location"), "history_stoppage", true),
                "path", path, "stoppages", halts);
    }

    private JsonArray points(JsonObject v) {
        JsonArray list = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("points")) list.add(pointJson(e.getAsJsonObject()));
        return list;
    }

    private static JsonObject pointJson(JsonObject p) {
        return obj("point_id", s(p, "id"), "point_name", s(p, "name"), "location", s(p, "location"),
                "point_latitude", d(p, "lat"), "point_longitude", d(p, "lng"));
    }

    private static JsonObject latLng(double[] p) {
        return obj("latitude", p[0], "longitude", p[1]);
    }

    private String imageUrl(String id) {
        return baseUrl() + "jsp/showimage.jsp?imageId=" + id;
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject reply = obj("result", "SUCCESS", "message", message);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(String message) {
        return obj("result", "FAIL", "message", message);
    }

    /** The parent's language goes with every reply about them. */
    private static JsonObject lang(JsonObject reply, JsonObject parent) {
        reply.addProperty("lngCode", s(parent, "language"));
        return reply;
    }

    /** An object from key, value pairs; a null value leaves its key out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object value = kv[i + 1];
            if (value instanceof JsonElement) o.add((String) kv[i], (JsonElement) value);
            else if (value instanceof Number) o.addProperty((String) kv[i], (Number) value);
            else if (value instanceof Boolean) o.addProperty((String) kv[i], (Boolean) value);
            else if (value != null) o.addProperty((String) kv[i], value.toString());
        }
        return o;
    }
    //</editor-fold>

    //<editor-fold desc="Data look-ups">
    private JsonObject find(String list, String key, String value) {
        if (value != null) for (JsonElement e : db.getAsJsonArray(list)) {
            if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> children(JsonObject parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("students")) {
            if (s(e.getAsJsonObject(), "parent").equals(s(parent, "id"))) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject vehicleOf(JsonObject student) {
        return find("vehicles", "id", s(student, "vehicle"));
    }

    private JsonObject pointOf(JsonObject student) {
        return point(vehicleOf(student), s(student, "point"));
    }

    private static JsonObject point(JsonObject v, String id) {
        for (JsonElement e : v.getAsJsonArray("points")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject trip(JsonObject v, String trip) {
        return v.getAsJsonObject("trips").getAsJsonObject(trip);
    }

    /** The trip's points in driving order: the route's order for pickup, reversed for drop. */
    private static List<JsonObject> stops(JsonObject v, String trip) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : v.getAsJsonArray("points")) list.add(e.getAsJsonObject());
        if (trip.equals("drop")) Collections.reverse(list);
        return list;
    }

    private static List<double[]> path(JsonObject v, String trip) {
        List<double[]> list = new ArrayList<>();
        for (JsonElement e : v.getAsJsonArray("path")) {
            list.add(new double[]{e.getAsJsonArray().get(0).getAsDouble(), e.getAsJsonArray().get(1).getAsDouble()});
        }
        if (trip.equals("drop")) Collections.reverse(list);
        return list;
    }

    /** The time at the k-th point of a trip: the points are spread evenly from its start to its end. */
    private static LocalTime stopTime(JsonObject v, String trip, int k) {
        LocalTime start = LocalTime.parse(s(trip(v, trip), "start")), end = LocalTime.parse(s(trip(v, trip), "end"));
        return start.plusSeconds(Duration.between(start, end).getSeconds() * k / (v.getAsJsonArray("points").size() - 1));
    }

    private static int pathIndex(JsonObject v, String trip, JsonObject point) {
        return nearest(path(v, trip), new double[]{d(point, "lat"), d(point, "lng")});
    }

    private static int nearest(List<double[]> path, double[] p) {
        int best = 0;
        for (int i = 1; i < path.size(); i++) if (distance(path.get(i), p) < distance(path.get(best), p)) best = i;
        return best;
    }

    private static JsonObject stopNear(JsonObject v, double[] p) {
        JsonObject best = null;
        for (JsonObject stop : stops(v, "pickup")) {
            if (best == null || distance(new double[]{d(stop, "lat"), d(stop, "lng")}, p) < distance(new double[]{d(best, "lat"), d(best, "lng")}, p)) best = stop;
        }
        return best;
    }

    private static double distance(double[] a, double[] b) {
        return Math.hypot(a[0] - b[0], a[1] - b[1]);
    }

    private int at(JsonObject v, String trip) {
        Integer at = busAt.get(s(v, "id") + "/" + trip);
        return at == null ? 0 : at;
    }

    /** The trip running now: the pickup before noon, the drop from noon. */
    private static String currentTrip() {
        return LocalTime.now().getHour() < 12 ? "pickup" : "drop";
    }

    private static String tripType(String trip) {
        return trip.equals("pickup") ? "Pickup" : "Drop";
    }

    private static LocalDate today() {
        return LocalDate.now();
    }

    private LocalDate termDay(String key) {
        return today().plusDays(db.getAsJsonObject("school").get(key).getAsInt());
    }

    private static boolean has(JsonArray offsets, LocalDate day) {
        for (JsonElement e : offsets) if (today().plusDays(e.getAsInt()).equals(day)) return true;
        return false;
    }

    private boolean schoolDay(LocalDate day) {
        return !day.isAfter(today()) && !day.isBefore(termDay("term_start")) && !has(db.getAsJsonObject("school").getAsJsonArray("holidays"), day);
    }

    /** FromDate and ToDate ("dd-MM-yyyy HH:mm:ss") as a list of days, today when not sent. */
    private static List<LocalDate> days(Map<String, String> f) {
        List<LocalDate> list = new ArrayList<>();
        for (LocalDate day = date(f.get("FromDate")); !day.isAfter(date(f.get("ToDate"))) && list.size() < 92; day = day.plusDays(1)) list.add(day);
        return list;
    }

    private static LocalDate date(String text) {
        return text == null ? today() : LocalDate.parse(text.substring(0, 10), DATE);
    }

    private static long millis(LocalDate day, LocalTime time) {
        return day.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static double[] latLng(String text) {
        String[] parts = split(text);
        return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
    }

    private static String[] split(String text) {
        if (text == null || text.trim().isEmpty()) return new String[0];
        String[] parts = text.split(",");
        for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
        return parts;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double d(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }
    //</editor-fold>
}
