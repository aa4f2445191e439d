// Stand-in for the app's REST server, which can't be had: every route ApiInterface declares, on the
// JDK's HTTP server, with real logic on an in-memory store seeded from seed.json at start. Files
// (images, the treatment-note PDF, uploads) are served by the server itself under /files/.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quickblox.users.QBUsers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class StandIn {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> appointments = new ArrayList<>();
    private final List<JsonObject> schedules = new ArrayList<>();
    private final List<JsonObject> chatPushes = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> placeNames = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer server;
    private final String url;
    private int nextUserId;

    /** A refused request: answered with this HTTP code and the message as the body's third field. */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A multipart part: its file name (null for a plain field) and its bytes. */
    private static class Part {
        String fileName;
        byte[] data;
    }

    public static void main(String[] args) throws IOException {
        StandIn standIn = start(Integer.getInteger("drsoncalls.server.port", 8080));
        System.out.println("Stand-in REST server listening at " + standIn.url());
    }

    /** Starts a server on the port (0 = a free one) with a fresh store. */
    public static StandIn start(int port) throws IOException {
        return new StandIn(port);
    }

    private StandIn(int port) throws IOException {
        try (InputStream in = resource("seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        LocalDate today = LocalDate.now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            users.add(user);
            quickbloxAccount(user);
            nextUserId = Math.max(nextUserId, Integer.parseInt(s(user, "user_id")) + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("appointments")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            // Seeded dates are offsets in days from the day the server starts, so the same seed
            // always gives appointments around today. A real server keeps fixed dates.
            a.addProperty("app_date", today.plusDays(a.remove("days").getAsInt()).toString());
            appointments.add(a);
        }
        for (JsonElement e : seed.getAsJsonArray("schedules")) {
            JsonObject sch = e.getAsJsonObject().deepCopy();
            sch.addProperty("sch_date_from", today.plusDays(sch.remove("from_days").getAsInt()).toString());
            sch.addProperty("sch_date_to", today.plusDays(sch.remove("to_days").getAsInt()).toString());
            schedules.add(sch);
        }
        for (JsonElement c : seed.getAsJsonArray("countries")) {
            placeNames.put("country" + s(c.getAsJsonObject(), "country_id"), s(c.getAsJsonObject(), "name"));
            for (JsonElement st : c.getAsJsonObject().getAsJsonArray("states")) {
                placeNames.put("state" + s(st.getAsJsonObject(), "id"), s(st.getAsJsonObject(), "name"));
                for (JsonElement city : st.getAsJsonObject().getAsJsonArray("cities")) {
                    placeNames.put("city" + s(city.getAsJsonObject(), "id"), s(city.getAsJsonObject(), "name"));
                }
            }
        }
        for (JsonElement tz : seed.getAsJsonArray("time_zones")) {
            placeNames.put("tz" + s(tz.getAsJsonObject(), "id"), s(tz.getAsJsonObject(), "name"));
        }
        // Binds to the loopback address only, so only clients on the same machine can reach it,
        // unlike a server that devices call over the network.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    // ---- what the tests read or type in ----

    /** The base URL, for the system property drsoncalls.api.url. */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored user with this e-mail (null if none): password, otp, device_token, profile fields. */
    public synchronized JsonObject user(String email) {
        for (JsonObject u : users) {
            if (s(u, "email").equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    /** The one-time code last made for the user with this e-mail, or null. */
    public synchronized String otp(String email) {
        JsonObject u = user(email);
        return u == null || !u.has("otp") ? null : s(u, "otp");
    }

    /** The stored appointment (null if none): status, app_date, app_time, treatment_note, extra_notes. */
    public synchronized JsonObject appointment(String appId) {
        for (JsonObject a : appointments) {
            if (s(a, "app_id").equals(appId)) {
                return a;
            }
        }
        return null;
    }

    /** The stored availability schedules, as addschedule received them (dates as yyyy-MM-dd). */
    public synchronized List<JsonObject> schedules() {
        return schedules;
    }

    /** The chat pushes received: doctor_id (the recipient), user_id (the sender), message. */
    public synchronized List<JsonObject> chatPushes() {
        return chatPushes;
    }

    /** Publishes another app version (the seed holds 34) with its release_type: "1" forced, "0" optional. */
    public synchronized void appVersion(String version, String releaseType) {
        seed.getAsJsonObject("app_version").addProperty("app_version", version);
        seed.getAsJsonObject("app_version").addProperty("release_type", releaseType);
    }

    /** The resources the server lists (title, description, resources_image), for a test to change. */
    public synchronized JsonArray resources() {
        return seed.getAsJsonArray("resources");
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int code = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("files/")) {
                String name = path.substring("files/".length());
                body = uploads.containsKey(name) ? uploads.get(name) : readResource("files/" + name);
                if (body == null) {
                    throw new Refusal(404, "No such file");
                }
                type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".html") ? "text/html"
                        : name.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                Map<String, Part> parts = new HashMap<>();
                Map<String, String> form = read(exchange, parts);
                body = GSON.toJson(route(path, form, parts)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal r) {
            code = r.code;
            body = GSON.toJson(envelope(r.code, true, r.getMessage())).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The request's fields: the query, a form-encoded body, or a multipart body's plain parts. */
    private static Map<String, String> read(HttpExchange exchange, Map<String, Part> parts) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("multipart/")) {
            readMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), parts);
            for (Map.Entry<String, Part> p : parts.entrySet()) {
                if (p.getValue().fileName == null) {
                    form.put(p.getKey(), new String(p.getValue().data, StandardCharsets.UTF_8));
                }
            }
            return form;
        }
        String query = exchange.getRequestURI().getRawQuery();
        String encoded = (query == null ? "" : query + "&") + new String(body, StandardCharsets.UTF_8);
        for (String pair : encoded.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void readMultipart(byte[] body, String boundary, Map<String, Part> parts) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The body starts with "--boundary"; a leading CRLF lets every delimiter be found the same way.
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        int at = indexOf(all, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') {
                break;
            }
            int next = indexOf(all, delimiter, start);
            int headersEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0) {
                break;
            }
            String headers = new String(all, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            if (name != null) {
                Part part = new Part();
                part.fileName = attribute(headers, "filename");
                part.data = java.util.Arrays.copyOfRange(all, headersEnd + 4, next);
                parts.put(name, part);
            }
            at = next;
        }
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        return i < 0 ? null : headers.substring(i + marker.length(), headers.indexOf('"', i + marker.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static InputStream resource(String name) {
        return StandIn.class.getClassLoader().getResourceAsStream(name);
    }

    private static byte[] readResource(String name) throws IOException {
        try (InputStream in = resource(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    // ---- routes ----

    private Object route(String path, Map<String, String> f, Map<String, Part> parts) {
        switch (path) {
            case "login_api": return login(f);
            case "send_otp_api": return ok(otpData(userById(f.get("user_id"))));
            case "verifyotp": return verifyOtp(f);
            case "get_speciality_and_country": return specialitiesAndCountries();
            case "signUp_api": return signUp(f);
            case "forgot_password": return forgotPassword(f);
            case "change_password": return changePassword(f);
            case "update_device_token": return updateDeviceToken(f);
            case "get_profile_detail": return ok(array(profile(userById(f.get("user_id")))));
            case "get_doctor_basic_profile_about_tab": return ok(array(pick(userById(f.get("user_id")),
                    "about", "qualification", "list_of_experiences", "npi", "dea", "ein_tin")));
            case "get_doctor_basic_profile_tab": return ok(array(basicInfo(userById(f.get("user_id")))));
            case "update_profile_pic": return updateProfilePic(f);
            case "get_drs_certificates": return ok(pickFiles(userById(f.get("user_id")),
                    "board_certification", "drivers_license", "liability_insurance"));
            case "get_services": return ok(pick(userById(f.get("user_id")), "currency_code", "services_selected"));
            case "get_timezone": return ok(seed.get("time_zones"));
            case "get_citi_by_state_id": return ok(places("cities", f.get("state_id")));
            case "get_states_by_country_code": return ok(places("states", f.get("country_id")));
            case "edit_doctor_basic_info": return editBasicInfo(f);
            case "doctor_basic_profile_about_tab": return editAbout(f);
            case "add_dr_certificate_liability_insurance":
                return uploadCertificate(f, parts.get("liability_insurance"), "liability_insurance");
            case "add_dr_certificate_drivers_licence":
                return uploadCertificate(f, parts.get("drivers_licence"), "drivers_license");
            case "add_dr_certificate_board_certificates":
                return uploadCertificate(f, parts.get("board_certificates"), "board_certification");
            case "get_virtual_location": return virtualLocation(userById(f.get("user_id")));
            case "get_doctors_schedule": return doctorSchedule(f);
            case "get_doctor_details": return doctorDetails(userById(f.get("doctor_id")));
            case "addschedule": return addSchedule(f);
            case "get_treatment_notes": return treatmentNotes(f.get("user_id"), f.get("user_role"));
            case "add_prescription": return addPrescription(f);
            case "change_appointment_status":
                appointmentById(f.get("app_id")).addProperty("status", f.get("status"));
                return ok(null);
            case "add_extra_treatment_notes": return addExtraNote(f);
            case "appointment_reschedule": return reschedule(f);
            case "appointment_details": return appointmentDetails(appointmentById(f.get("app_id")));
            case "call_now": return callNow(appointmentById(f.get("app_id")));
            case "doctor_dashboard": return dashboard(f.get("user_id"));
            case "doctor_patient_list": return prescriptionPatients(userById(f.get("user_id")));
            case "get_news": return ok(withFileUrls(seed.getAsJsonArray("news"), "news_image"));
            case "patient_list": return patientList(f.get("doctor_id"));
            case "get_online_users": return onlineUsers(f.get("user_id"));
            case "app_version": return ok(seed.get("app_version"));
            case "get_terms_conditions": return ok(seed.get("pages"));
            case "get_faq": return ok(object("records", seed.get("faqs")));
            case "get_resources": return ok(withFileUrls(seed.getAsJsonArray("resources"), "resources_image"));
            case "get_my_reports": return ok(object("patient_reports",
                    withFileUrls(list(userById(f.get("user_id")), "reports"), "report_file")));
            case "get_notifications": return notifications(userById(f.get("user_id")));
            case "transaction_history": return transactions(f.get("user_id"));
            case "notification_ios_call_app": return chatPush(f);
            case "chat_amount_call": return ok(pick(userById(f.get("user_id")), "remaining_credits=chat_credit"));
            case "deduct_chat_credit": return deductChatCredit(f);
            default: throw new Refusal(404, "Unknown route");
        }
    }

    private JsonObject login(Map<String, String> f) {
        JsonObject u = user(String.valueOf(f.get("email")));
        if (u == null) {
            throw new Refusal(401, "No account with this email");
        }
        if (!s(u, "password").equals(f.get("password"))) {
            throw new Refusal(401, "Wrong password");
        }
        if (!s(u, "role").equals(f.get("role"))) {
            throw new Refusal(401, "This account is not a provider account");
        }
        if (f.get("device_token") != null && !f.get("device_token").isEmpty()) {
            u.addProperty("device_token", f.get("device_token"));
        }
        JsonObject details = pick(u, "user_id", "first_name", "last_name", "email", "mobile_no", "country_code",
                "country_id", "state_id", "city_id", "device_token", "time_zone_id", "is_profile_completed");
        details.add("quickblox_details", array(pick(u, "quickblox_id", "quickblox_email", "quickblox_password")));
        return ok(array(details));
    }

    /** Makes a fresh 6-digit code (never with a leading zero) and stores it against the user. */
    private JsonObject otpData(JsonObject u) {
        u.addProperty("otp", String.valueOf(100000 + random.nextInt(900000)));
        return pick(u, "otp");
    }

    private JsonObject verifyOtp(Map<String, String> f) {
        JsonObject u = userById(f.get("user_id"));
        checkOtp(u, f.get("otp"));
        u.addProperty("mobile_verified", true);
        return ok(pick(u, "otp"));
    }

    private static void checkOtp(JsonObject u, String otp) {
        if (!u.has("otp") || !s(u, "otp").equals(otp)) {
            throw new Refusal(400, "Invalid otp");
        }
    }

    private JsonObject specialitiesAndCountries() {
        JsonArray countries = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("countries")) {
            countries.add(pick(c.getAsJsonObject(), "country_id", "name", "sortname", "code"));
        }
        JsonObject data = object("speciality", seed.get("specialities"));
        data.add("language", seed.get("languages"));
        data.add("countries", countries);
        return ok(data);
    }

    private JsonObject signUp(Map<String, String> f) {
        if (user(String.valueOf(f.get("email"))) != null) {
            throw new Refusal(409, "This email is already registered");
        }
        JsonObject u = seed.getAsJsonObject("doctor_defaults").deepCopy();
        int id = nextUserId++;
        String name = String.valueOf(f.get("name")).trim();
        int space = name.indexOf(' ');
        u.addProperty("user_id", String.valueOf(id));
        for (String key : new String[] {"email", "role", "password", "device_token", "country_code",
                "time_zone_id", "device_type", "is_physician", "specialization_id"}) {
            u.addProperty(key, f.get(key));
        }
        u.addProperty("first_name", space < 0 ? name : name.substring(0, space));
        u.addProperty("last_name", space < 0 ? "" : name.substring(space + 1));
        u.addProperty("mobile_no", f.get("mobile"));
        u.addProperty("member_id", "DOC" + id);
        u.addProperty("quickblox_id", String.valueOf(1000 + id));
        u.addProperty("quickblox_email", f.get("email"));
        u.addProperty("quickblox_password", "qb" + (10000000 + random.nextInt(90000000)));
        users.add(u);
        quickbloxAccount(u);
        JsonObject data = new JsonObject();
        data.addProperty("otp", Integer.parseInt(s(otpData(u), "otp")));
        data.addProperty("user_id", id);
        data.add("quickblox_details", array(pick(u, "quickblox_id", "quickblox_email", "quickblox_password")));
        return ok(data);
    }

    private JsonObject forgotPassword(Map<String, String> f) {
        // The app sends the role "3" here, unlike everywhere else, so only the e-mail is matched.
        JsonObject u = user(String.valueOf(f.get("email")));
        if (u == null) {
            throw new Refusal(404, "No account with this email");
        }
        JsonObject data = otpData(u);
        data.addProperty("user_id", s(u, "user_id"));
        return ok(data);
    }

    private JsonObject changePassword(Map<String, String> f) {
        JsonObject u = userById(f.get("user_id"));
        checkOtp(u, f.get("otp"));
        u.addProperty("password", f.get("password"));
        u.remove("otp");
        return ok(pick(u, "user_id"));
    }

    private JsonObject updateDeviceToken(Map<String, String> f) {
        JsonObject u = userById(f.get("user_id"));
        u.addProperty("device_token", f.get("device_token"));
        return ok(pick(u, "device_token"));
    }

    private JsonObject profile(JsonObject u) {
        JsonObject p = pick(u, "first_name", "last_name", "email", "date_of_birth=dob", "phone=mobile_no",
                "country_code", "gender", "member_id", "billing_street=address", "billing_zipcode=zipcode");
        p.addProperty("profile_pic", fileUrl(u, "profile_pic"));
        p.addProperty("time_zone_name", placeName("tz", u, "time_zone_id"));
        p.addProperty("billing_city", placeName("city", u, "city_id"));
        p.addProperty("billing_state", placeName("state", u, "state_id"));
        p.addProperty("billing_country", placeName("country", u, "country_id"));
        return p;
    }

    private JsonObject basicInfo(JsonObject u) {
        JsonObject b = pick(u, "dob", "alternate_no", "address", "zipcode");
        b.addProperty("name", placeName("tz", u, "time_zone_id"));
        b.addProperty("city", placeName("city", u, "city_id"));
        b.addProperty("state", placeName("state", u, "state_id"));
        b.addProperty("country", placeName("country", u, "country_id"));
        return b;
    }

    private JsonObject updateProfilePic(Map<String, String> f) {
        JsonObject u = userById(f.get("user_id"));
        String name = store("profile_" + s(u, "user_id"), f.get("extension"),
                Base64.getMimeDecoder().decode(String.valueOf(f.get("profile_image"))));
        u.addProperty("profile_pic", name);
        return ok(pickFiles(u, "profile_pic"));
    }

    /** The states of a country, or the cities of a state, as {id, name}. */
    private JsonArray places(String kind, String parentId) {
        JsonArray list = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("countries")) {
            for (JsonElement st : c.getAsJsonObject().getAsJsonArray("states")) {
                if (kind.equals("states") && s(c.getAsJsonObject(), "country_id").equals(parentId)) {
                    list.add(pick(st.getAsJsonObject(), "id", "name"));
                } else if (kind.equals("cities") && s(st.getAsJsonObject(), "id").equals(parentId)) {
                    list.addAll(st.getAsJsonObject().getAsJsonArray("cities"));
                }
            }
        }
        return list;
    }

    private JsonObject editBasicInfo(Map<String, String> f) {
        JsonObject u = userById(f.get("user_id"));
        String[][] keys = {{"dob", "dob"}, {"gender", "gender"}, {"language", "language_id"},
                {"time_zone_id", "time_zone"}, {"alternate_no", "alternate_no"}, {"country_id", "country"},
                {"state_id", "state"}, {"city_id", "city"}, {"zipcode", "zipcode"}, {"address", "address"}};
        for (String[] k : keys) {
            u.addProperty(k[0], k[0].equals("dob") ? isoDate(f.get(k[1])) : f.get(k[1]));
        }
        u.addProperty("is_profile_completed", "1");
        return ok(null);
    }

    private JsonObject editAbout(Map<String, String> f) {
        JsonObject u = userById(f.get("user_id"));
        String[][] keys = {{"about", "about"}, {"qualification", "qualification"},
                {"list_of_experiences", "experience"}, {"npi", "npi"}, {"ein_tin", "tin"}, {"dea", "dea"}};
        for (String[] k : keys) {
            u.addProperty(k[0], f.get(k[1]));
        }
        return ok(null);
    }

    private JsonObject uploadCertificate(Map<String, String> f, Part file, String key) {
        JsonObject u = userById(f.get("user_id"));
        if (file == null || file.data.length == 0) {
            throw new Refusal(400, "No file received");
        }
        String fileName = String.valueOf(file.fileName);
        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "jpg";
        u.addProperty(key, store(key + "_" + s(u, "user_id"), extension, file.data));
        return ok(pickFiles(u, key));
    }

    /** Keeps an uploaded file under a fresh name and returns that name. */
    private String store(String prefix, String extension, byte[] data) {
        String name = prefix + "_" + (uploads.size() + 1) + "." + (extension == null ? "jpg" : extension);
        uploads.put(name, data);
        return name;
    }

    private JsonObject virtualLocation(JsonObject doctor) {
        JsonObject location = pick(doctor, "location_title");
        location.addProperty("location_id", s(doctor, "user_id"));
        return ok(object("location", array(location)));
    }

    private JsonObject doctorSchedule(Map<String, String> f) {
        JsonObject doctor = userById(f.get("user_id"));
        JsonObject record = pick(doctor, "first_name", "last_name", "rating", "qualification", "review", "gender");
        record.addProperty("profile_pic", fileUrl(doctor, "profile_pic"));
        JsonArray dates = new JsonArray();
        JsonArray times = new JsonArray();
        JsonArray booked = new JsonArray();
        JsonArray free = new JsonArray();
        for (JsonObject sch : schedules) {
            if (!s(sch, "user_id").equals(f.get("user_id")) || !s(sch, "location_id").equals(f.get("location_id"))) {
                continue;
            }
            LocalDate to = LocalDate.parse(s(sch, "sch_date_to"));
            for (LocalDate d = LocalDate.parse(s(sch, "sch_date_from")); !d.isAfter(to); d = d.plusDays(1)) {
                String day = d.getDayOfWeek().name().toLowerCase(Locale.US);
                if (!s(sch, "day_of_week").toLowerCase(Locale.US).contains(day)) {
                    continue;
                }
                int count = 0;
                for (JsonObject a : appointments) {
                    if (s(a, "doctor_id").equals(s(doctor, "user_id")) && s(a, "app_date").equals(d.toString())
                            && !s(a, "status").equals("4")) {
                        count++;
                    }
                }
                dates.add(d.toString());
                times.add(s(sch, "sch_time_from") + "-" + s(sch, "sch_time_to"));
                booked.add(count);
                free.add(Math.max(0, Integer.parseInt(s(sch, "user_limit")) - count));
            }
        }
        JsonObject availability = object("all_dates", dates);
        availability.add("date_time_data", times);
        availability.add("booked_appointment", booked);
        availability.add("app_availability", free);
        JsonObject data = object("records", array(record));
        data.add("avilability", availability);
        return ok(data);
    }

    private JsonObject doctorDetails(JsonObject doctor) {
        JsonObject record = pick(doctor, "first_name", "last_name", "rating", "qualification", "languages", "gender",
                "year_of_experience", "professional_education", "description", "specialization");
        record.addProperty("profile_pic", fileUrl(doctor, "profile_pic"));
        JsonObject data = object("records", array(record));
        data.add("reviews", new JsonArray());
        return ok(data);
    }

    /** Refusals here come in a 200 reply, because the screen shows the body's message. */
    private JsonObject addSchedule(Map<String, String> f) {
        userById(f.get("user_id"));
        String from = isoDate(f.get("sch_date_from"));
        String to = isoDate(f.get("sch_date_to"));
        if (from.compareTo(to) > 0) {
            return envelope(400, true, "The end date is before the start date");
        }
        if (!LocalTime.parse(String.valueOf(f.get("sch_time_from")), TIME)
                .isBefore(LocalTime.parse(String.valueOf(f.get("sch_time_to")), TIME))) {
            return envelope(400, true, "The end time is not after the start time");
        }
        JsonObject sch = new JsonObject();
        for (String key : new String[] {"user_id", "location_id", "sch_time_from", "sch_time_to", "user_limit",
                "repeat_sch", "day_of_week"}) {
            sch.addProperty(key, f.get(key));
        }
        sch.addProperty("sch_date_from", from);
        sch.addProperty("sch_date_to", to);
        schedules.add(sch);
        JsonObject reply = envelope(200, false, "Schedule added");
        reply.add("data", sch);
        return reply;
    }

    private JsonObject treatmentNotes(String patientId, String doctorId) {
        JsonArray notes = new JsonArray();
        for (JsonObject a : sorted(true)) {
            if (s(a, "patient_id").equals(patientId) && s(a, "doctor_id").equals(doctorId)
                    && s(a, "status").equals("4")) {
                JsonObject note = pick(a, "app_id", "treatment_note", "follow_up_date", "special_note", "purpose",
                        "patient_id", "extra_notes");
                note.addProperty("app_date_time", s(a, "app_date") + " " + s(a, "app_time"));
                notes.add(note);
            }
        }
        return ok(notes);
    }

    private JsonObject addPrescription(Map<String, String> f) {
        JsonObject a = appointmentById(f.get("app_id"));
        StringBuilder note = new StringBuilder();
        String[][] parts = {{"subjective", "Subjective"}, {"objective", "Objective"}, {"assessment", "Assessment"},
                {"care_plan", "Care plan"}, {"medication", "Medication"}};
        for (String[] p : parts) {
            a.addProperty(p[0], f.get(p[0]));
            note.append("<b>").append(p[1]).append("</b><br>").append(html(f.get(p[0]))).append("<br>");
        }
        a.addProperty("follow_up_date", f.get("follow_up_date"));
        a.addProperty("treatment_note", note.toString());
        return ok(null);
    }

    private JsonObject addExtraNote(Map<String, String> f) {
        JsonObject note = new JsonObject();
        note.addProperty("notes", f.get("notes"));
        note.addProperty("created_at", LocalDateTime.now().format(STAMP));
        appointmentById(f.get("app_id")).getAsJsonArray("extra_notes").add(note);
        return ok(null);
    }

    private JsonObject reschedule(Map<String, String> f) {
        JsonObject a = appointmentById(f.get("app_id"));
        String[] hm = String.valueOf(f.get("time")).trim().split(":");
        a.addProperty("app_date", isoDate(f.get("date")));
        a.addProperty("app_time", LocalTime.of(Integer.parseInt(hm[0]), Integer.parseInt(hm[1])).format(TIME));
        a.addProperty("reschedule_reason", f.get("reason"));
        return ok(pick(a, "app_id", "app_date", "app_time"));
    }

    private JsonObject appointmentDetails(JsonObject a) {
        return ok(object("appointment_detail", pick(a, "appointment_id=app_id", "doctor_id", "patient_id",
                "complains_symptoms", "drug_allergies", "food_allergies", "medications", "pulse_oximeter",
                "blood_pressure", "temperature", "smoke", "alcohol")));
    }

    private JsonObject callNow(JsonObject a) {
        JsonObject patient = userById(s(a, "patient_id"));
        JsonObject data = pick(patient, "patient_phone=mobile_no", "patient_country_code=country_code");
        data.add("payment_status", a.get("payment_status"));
        data.add("patient_quickblox_details", !patient.has("quickblox_id") ? new JsonArray() : array(pick(patient,
                "patient_id=user_id", "quickblox_id", "login=quickblox_email", "password=quickblox_password")));
        data.add("doctor_quickblox_details", array(pick(userById(s(a, "doctor_id")), "doctor_id=user_id",
                "quickblox_id", "login=quickblox_email", "password=quickblox_password")));
        return ok(data);
    }

    /**
     * Confirmed ("2") appointments of today and of later days, pending ("1") ones from today on, and
     * completed ("4") ones, newest first.
     */
    private JsonObject dashboard(String doctorId) {
        String today = LocalDate.now().toString();
        JsonArray todays = new JsonArray();
        JsonArray pending = new JsonArray();
        JsonArray scheduled = new JsonArray();
        JsonArray completed = new JsonArray();
        for (JsonObject a : sorted(false)) {
            if (!s(a, "doctor_id").equals(doctorId)) {
                continue;
            }
            JsonObject patient = userById(s(a, "patient_id"));
            String date = s(a, "app_date");
            String status = s(a, "status");
            JsonObject row = pick(a, "appointment_date=app_date", "time=app_time", "reason_for_call=purpose",
                    "describe_the_condition=special_note", "appointment_status=status", "appointment_id=app_id");
            row.addProperty("name", s(patient, "first_name") + " " + s(patient, "last_name"));
            if (status.equals("4")) {
                JsonObject done = pick(a, "app_date", "app_time", "purpose", "special_note",
                        "appointment_status=status", "app_id", "patient_id", "treatment_note");
                done.addProperty("first_name", s(row, "name"));
                completed.add(done);
            } else if (status.equals("1") && date.compareTo(today) >= 0) {
                pending.add(row);
            } else if (status.equals("2") && date.compareTo(today) >= 0) {
                row.addProperty("phone", s(patient, "mobile_no"));
                row.addProperty("country_code", s(patient, "country_code"));
                (date.equals(today) ? todays : scheduled).add(row);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = completed.size() - 1; i >= 0; i--) {
            newestFirst.add(completed.get(i));
        }
        JsonObject data = object("today_appointment", todays);
        data.add("pending_appointment", pending);
        data.add("scheduled_appointment", scheduled);
        data.add("completed_appointment_data", newestFirst);
        data.add("quick_appointments", new JsonArray());
        return ok(data);
    }

    private JsonObject prescriptionPatients(JsonObject doctor) {
        JsonArray patients = new JsonArray();
        for (JsonObject p : partners(s(doctor, "user_id"))) {
            JsonObject row = pick(p, "user_id", "first_name", "last_name", "dosestop_id_2", "address", "city", "state",
                    "zip_code", "phone=mobile_no", "dob", "gender");
            if (p.has("dosespot_url")) {
                row.addProperty("dosespot_url", fileUrl(p, "dosespot_url"));
            }
            patients.add(row);
        }
        JsonObject data = object("patients", patients);
        data.add("records", array(pick(doctor, "Clinic_id=clinic_id")));
        return ok(data);
    }

    private JsonObject patientList(String doctorId) {
        JsonArray patients = new JsonArray();
        for (JsonObject p : partners(doctorId)) {
            JsonObject row = pick(p, "user_id", "first_name", "last_name");
            row.addProperty("profile_pic", fileUrl(p, "profile_pic"));
            patients.add(row);
        }
        return ok(object("patients", patients));
    }

    private JsonObject onlineUsers(String userId) {
        JsonArray records = new JsonArray();
        for (JsonObject p : partners(userId)) {
            JsonObject row = pick(p, "first_name", "last_name", "user_id", "quickblox_id", "login=quickblox_email",
                    "password=quickblox_password");
            row.addProperty("profile_pic", fileUrl(p, "profile_pic"));
            records.add(row);
        }
        return ok(object("records", records));
    }

    /** The user's list under this key (reports, notifications), made empty when there is none. */
    private static JsonArray list(JsonObject u, String key) {
        if (!u.has(key)) {
            u.add(key, new JsonArray());
        }
        return u.getAsJsonArray(key);
    }

    /** The user's notifications; none gives a reply without data. */
    private static JsonObject notifications(JsonObject u) {
        JsonArray list = list(u, "notifications");
        return ok(list.size() == 0 ? null : list);
    }

    /** The doctor's paid appointments, newest first. */
    private JsonObject transactions(String doctorId) {
        JsonObject doctor = userById(doctorId);
        JsonArray list = new JsonArray();
        for (JsonObject a : sorted(true)) {
            if (s(a, "doctor_id").equals(doctorId) && a.get("payment_status").getAsInt() == 1) {
                JsonObject row = pick(userById(s(a, "patient_id")), "first_name", "last_name");
                row.addProperty("app_date_time", s(a, "app_date") + " " + s(a, "app_time"));
                row.addProperty("service", s(doctor, "services_selected"));
                list.add(row);
            }
        }
        return ok(list);
    }

    /** A chat push to an offline user: kept, and added to the recipient's notifications. */
    private JsonObject chatPush(Map<String, String> f) {
        JsonObject recipient = userById(f.get("doctor_id"));
        JsonObject push = new JsonObject();
        for (String key : new String[] {"doctor_id", "message", "user_id"}) {
            push.addProperty(key, f.get(key));
        }
        chatPushes.add(push);
        JsonObject notification = new JsonObject();
        notification.addProperty("message", f.get("message"));
        notification.addProperty("notification_type", "chat");
        list(recipient, "notifications").add(notification);
        return ok(null);
    }

    private JsonObject deductChatCredit(Map<String, String> f) {
        JsonObject u = userById(f.get("user_id"));
        int left = Integer.parseInt(s(u, "chat_credit")) - Integer.parseInt(String.valueOf(f.get("credits")));
        if (left < 0) {
            throw new Refusal(400, "Not enough chat credit");
        }
        u.addProperty("chat_credit", String.valueOf(left));
        return ok(pick(u, "remaining_credits=chat_credit"));
    }

    // ---- store helpers ----

    private JsonObject userById(String id) {
        for (JsonObject u : users) {
            if (s(u, "user_id").equals(id)) {
                return u;
            }
        }
        throw new Refusal(404, "No such user");
    }

    private JsonObject appointmentById(String id) {
        JsonObject a = appointment(id);
        if (a == null) {
            throw new Refusal(404, "No such appointment");
        }
        return a;
    }

    /** The users who share an appointment with this one, in order of first appointment. */
    private List<JsonObject> partners(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : sorted(false)) {
            String other = s(a, "doctor_id").equals(userId) ? s(a, "patient_id")
                    : s(a, "patient_id").equals(userId) ? s(a, "doctor_id") : null;
            if (other != null && !list.contains(userById(other))) {
                list.add(userById(other));
            }
        }
        return list;
    }

    /** The appointments by date and time, oldest first, or newest first. */
    private List<JsonObject> sorted(boolean newestFirst) {
        List<JsonObject> list = new ArrayList<>(appointments);
        Comparator<JsonObject> order = Comparator.comparing((JsonObject a) -> LocalDate.parse(s(a, "app_date")))
                .thenComparing(a -> LocalTime.parse(s(a, "app_time"), TIME));
        list.sort(newestFirst ? order.reversed() : order);
        return list;
    }

    private String placeName(String kind, JsonObject u, String key) {
        return placeNames.getOrDefault(kind + s(u, key), "");
    }

    /** The URL under which the server serves the file named in this field, or "null" when there is none. */
    private String fileUrl(JsonObject o, String key) {
        return o.has(key) && !s(o, key).isEmpty() ? url + "files/" + s(o, key) : "null";
    }

    private JsonObject pickFiles(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.addProperty(key, fileUrl(o, key));
        }
        return out;
    }

    private JsonArray withFileUrls(JsonArray list, String fileKey) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty(fileKey, fileUrl(o, fileKey));
            out.add(o);
        }
        return out;
    }

    // ---- JSON helpers ----

    /** Makes the user's QuickBlox account, as the app's server does: under the id and login it stores for the user. */
    private static void quickbloxAccount(JsonObject user) {
        if (user.has("quickblox_id")) {
            QBUsers.addAccount(s(user, "quickblox_email"), Integer.valueOf(s(user, "quickblox_id")));
        }
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Copies the keys that the object holds; "out=in" copies key in under the name out. */
    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            String[] names = key.split("=");
            JsonElement value = from.get(names[names.length - 1]);
            if (value != null) {
                out.add(names[0], value.deepCopy());
            }
        }
        return out;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray a = new JsonArray();
        a.add(element);
        return a;
    }

    /** The reply's envelope: status, error and message first, in that order, for the app's error parsing. */
    private static JsonObject envelope(int status, boolean error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("error", error);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = envelope(200, false, "Success");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** "Y-M-D" as the app sends it, not zero-padded, to "yyyy-MM-dd". */
    private static String isoDate(String date) {
        String[] ymd = String.valueOf(date).trim().split("-");
        return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).toString();
    }

    private static String html(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
