// Stand-in for the school's servers (master, ve, school service and data), the fixed school-list and
// app-version hosts and WeCom's token and user-info API, none of which can be had here. One JDK HTTP
// server answers every request of parse/ApiRequester and net/ServerUrls from a JSON data file, keeps
// what the app writes (logins, listen records, evaluations) in memory for later answers, serves the
// web pages the app opens as plain HTML, and runs the forward player's TCP stream source
// (StreamSource). Start: java -cp <classes>:<gson.jar> schoolserver.SchoolServer <data.json> [port]
// and run the app with -Dschoollive.host=http://127.0.0.1:<port> (see ApiRequester.fixedHost).
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class SchoolServer {
    static final String HOST = "127.0.0.1";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One reply: a content type and its bytes. */
    record Reply(int code, String type, byte[] body) {
    }

    private final JsonObject data;
    private final int requestedPort;
    private final Map<String, String> tokens = new HashMap<>();
    private HttpServer http;
    private StreamSource streams;

    public SchoolServer(Path dataFile, int port) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        requestedPort = port;
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = new SchoolServer(Paths.get(args.length > 0 ? args[0] : "stubs/data/school.json"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080).start();
        System.out.println("school server on " + server.base() + " (stream source on " + HOST + ":"
                + server.streamPort() + "); run the app with -Dschoollive.host=http://" + HOST + ":" + server.port());
    }

    public SchoolServer start() throws IOException {
        streams = new StreamSource(this::knownDevice).start();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), requestedPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        streams.stop();
    }

    /** Whether an address is one of the classroom devices (teacher, student or VGA) in the data. */
    synchronized boolean knownDevice(String ip) {
        for (JsonObject school : all(data, "schools")) {
            for (JsonObject room : all(school, "rooms")) {
                for (JsonObject d : all(room, "devices")) {
                    if (!ip.isEmpty() && (ip.equals(str(d, "tea_ip")) || ip.equals(str(d, "stu_ip")) || ip.equals(str(d, "vga_ip")))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int streamPort() {
        return streams.port();
    }

    public String base() {
        return "http://" + HOST + ":" + port() + "/";
    }

    // ---------------------------------------------------------------- dispatcher

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            synchronized (this) {
                reply = route(ex.getRequestURI().getPath(), p);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (reply == null) {
            reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(String path, Map<String, String> p) {
        switch (path) {
            case "/app/common/school_list.action":
            case "/app/school/get_school_url.action":
                return json(list(all(data, "schools").stream().map(this::schoolConfig).collect(Collectors.toList())));
            case "/app/download/get_app_version.action":
                return json(appVersion(p));
            case "/cgi-bin/gettoken":
                return json(wecomToken(p));
            case "/cgi-bin/user/getuserinfo":
                return json(wecomUser(p));
            default:
        }
        if (path.startsWith("/download/")) {
            return download(path.substring("/download/".length()));
        }
        String[] seg = path.split("/", 4);
        JsonObject school = seg.length == 4 ? one(data, "schools", "schoolId", seg[1]) : null;
        return school == null ? null : new School(school).route(seg[3], p);
    }

    // ---------------------------------------------------------------- fixed hosts

    private JsonObject schoolConfig(JsonObject school) {
        JsonObject config = copy(school, "schoolId", "schoolName", "verificationType", "verificationUrl",
                "enterpriseWechatId", "leaderAgentId", "leaderSecret", "leaderSchema", "teacherAgentId",
                "teacherSecret", "teacherSchema", "studentAgentId", "studentSecret", "studentSchema");
        String sid = str(school, "schoolId");
        for (String[] b : new String[][] {{"schoolMasterServiceURL", "master"}, {"veURL", "ve"},
                {"schoolServiceURL", "school"}, {"schoolMasterHttpsUrl", "master"}, {"veHttpsUrl", "ve"},
                {"schoolHttpsUrl", "school"}}) {
            config.addProperty(b[0], base() + sid + "/" + b[1] + "/");
        }
        return config;
    }

    private JsonObject appVersion(Map<String, String> p) {
        if (one(data, "schools", "schoolId", p.get("schoolCode")) == null) {
            return err(100, "学校不存在");
        }
        JsonObject best = null;
        for (JsonObject v : all(data, "appVersions")) {
            if (str(v, "appType").equals(p.get("appType")) && str(v, "systemType").equals(p.get("systemType"))
                    && (best == null || compareVersions(str(v, "version"), str(best, "version")) > 0)) {
                best = v;
            }
        }
        if (best == null) {
            return obj("STATUS", 2);
        }
        JsonObject info = copy(best, "version", "desc", "versionDesc", "pubDate", "mustUpdate", "productName",
                "updateContent");
        info.addProperty("url", base() + "download/" + str(best, "file"));
        return obj("STATUS", 0, "INFO", info);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private JsonObject wecomToken(Map<String, String> p) {
        for (JsonObject s : all(data, "schools")) {
            String secret = p.getOrDefault("corpsecret", "");
            if (str(s, "enterpriseWechatId").equals(p.get("corpid")) && !secret.isEmpty()
                    && (secret.equals(str(s, "leaderSecret")) || secret.equals(str(s, "teacherSecret"))
                    || secret.equals(str(s, "studentSecret")))) {
                String token = "tk" + Long.toHexString(System.nanoTime());
                tokens.put(token, str(s, "schoolId"));
                // Tokens kept in the map never lapse, although 7200 seconds is reported; a WeCom
                // access token stops working after that time.
                return obj("errcode", 0, "errmsg", "ok", "access_token", token, "expires_in", 7200);
            }
        }
        return obj("errcode", 40013, "errmsg", "invalid corpid or corpsecret");
    }

    private JsonObject wecomUser(Map<String, String> p) {
        JsonObject school = one(data, "schools", "schoolId", tokens.get(p.get("access_token")));
        if (school == null) {
            return obj("errcode", 40014, "errmsg", "invalid access_token");
        }
        // A code in wecomCodes maps to its user however often it is sent, while WeCom accepts each
        // sign-in code only once and lets it expire within minutes.
        JsonElement userId = school.getAsJsonObject("wecomCodes").get(p.getOrDefault("code", ""));
        return userId == null ? obj("errcode", 40029, "errmsg", "invalid code")
                : obj("errcode", 0, "errmsg", "ok", "UserId", userId.getAsString());
    }

    /** The app's .apk files and the agreement and privacy pages of the fixed web hosts. */
    private Reply download(String file) {
        JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(file);
        if (page != null) {
            return html(str(page, "title"), "<p>" + str(page, "text") + "</p>");
        }
        JsonObject version = one(data, "appVersions", "file", file);
        if (version == null) {
            return null;
        }
        // A stand-in package: its size comes from the data file so the download shows progress.
        byte[] apk = new byte[version.get("size").getAsInt()];
        byte[] head = ("PK stand-in " + file + " " + str(version, "version")).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, apk, 0, Math.min(head.length, apk.length));
        return new Reply(200, "application/vnd.android.package-archive", apk);
    }

    // ---------------------------------------------------------------- one school's servers

    /** The routes under /<schoolId>/<master|ve|school|data>/: the four bases share one dispatcher. */
    final class School {
        final JsonObject s;
        final String sid;

        School(JsonObject s) {
            this.s = s;
            this.sid = str(s, "schoolId");
        }

        Reply route(String path, Map<String, String> p) {
            String m = p.getOrDefault("method", "");
            switch (path) {
                case "app/user/login.action": return json(login(p));
                case "app/live/get_college_by_user.action": return json(withUser(p.get("userId"), u -> list(colleges(u))));
                case "app/live/get_department_by_college_id.action":
                    return json(withUser(p.get("userId"), u -> list(copyAll(inColleges(u, p.get("collegeId"), "departments", d -> str(d, "collegeId")),
                            "departmentId", "departmentName", "departmentId>id", "departmentName>name"))));
                case "app/live/get_class_by_college_id.action":
                    return json(withUser(p.get("userId"), u -> list(copyAll(inColleges(u, p.get("collegeId"), "classes", this::collegeOfClass),
                            "classId", "className", "classId>id", "className>name"))));
                case "app/live/get_live_by_college_id_and_dep_id.action": return json(live(p, "depId", "departmentId"));
                case "app/live/get_live_by_college_id_and_class_id.action": return json(live(p, "classId", "classId"));
                case "app/live/get_live_urls.action": return json(liveUrls(p.get("dorm_id")));
                case "app/live/get_teacher_play_back_list.action": return json(teacherLessons(p));
                case "app/live/get_teacher_course.action": return json(teacherCourses(p));
                case "app/course/get_base_school_year.action": return json(list(copyAll(all(s, "terms"), "code", "name", "beginDate", "endDate", "yearStatus")));
                case "app/course/get_sound_type.action": return json(obj("STATUS", 0, "result", str(s, "soundType")));
                case "app/playback/get_playback_urls.action": return json(recordingUrls(p.get("course_id")));
                case "app/user/get_play_back_list.action":
                    // majorCode names a department, or a college for its "全部" (DepartmentPresenter.defaultDepartment)
                    return json(withUser(p.get("userId"), u -> page(teachers(t -> match(str(t, "departmentId"), p.get("majorCode"))
                            || collegeOfClass(t).equals(p.get("majorCode"))),
                            p.get("pageOffset"), p.get("pageSize"))));
                case "app/playback/get_playback.action":
                    return json(withUser(p.get("userId"), u -> list(teachers(t -> "0".equals(p.get("cid"))
                            || str(department(str(t, "departmentId")), "collegeId").equals(p.get("cid"))))));
                case "app/playback/get_playback_url_list.action": return json(videos(p));
                case "app/my/get_course_sched_of_playback_and_live.action": return json(courseSched(p));
                case "app/comment/get_comment_list.action": return json(withUser(p.get("user_id"), u -> page(comments(u, true), p.get("pageOffset"), p.get("pageSize"))));
                case "app/comment/get_wait_comment_list.action": return json(withUser(p.get("user_id"), u -> page(comments(u, false), p.get("pageOffset"), p.get("pageSize"))));
                case "app/common/get_terminal_management_names_json.action": return json(list(all(s, "terminalNames")));
                case "app/find/curseindex_jsmaster.htm": return homePage();
                case "app/school/get_academy_list.action": return json(withUser(p.get("userId"), u -> list(copyAll(colleges(u), "collegeId", "collegeName"))));
                case "app/school/get_school_data.action":
                case "app/school/get_academy_data.action": return json(withUser(p.get("userId"), u -> statistics(p.get("collegeId"))));
                case "app/school/get_user_sign_data.action":
                case "app/school/get_user_login_data.action":
                case "app/school/get_classroom_data.action": return json(withUser(p.get("userId"), u -> daily(path, p)));
                case "webservices/app_tpk.shtml": return json(tpk(m, p));
                case "webservices/evalManageApp.shtml": return json(withUser(p.get("user_id"), u -> list(tasks(u, p.get("eval_type"), p.get("eval_status")))));
                case "back/tqa/project/eval.shtml": return "enterTpkEval".equals(m) ? tpkEvalPage(p) : json("saveTpkEval".equals(m) ? saveTpkEval(p) : templates(p));
                case "back/tqa/tqaListenRecord.shtml": return json(insertListenRecord(p));
                case "back/tqa/listeningToLectures.shtml": return json("queryMyListenTimeTableList".equals(m) ? listened(p) : new Supervision(s, m, p.get("scoringRulesId")).answer());
                case "back/video/teachingVisits.shtml": return json(roomCounts(p));
                case "back/core/base/device/t9.shtml": return json(ptz(p));
                case "back/evaluating.shtml": return "saveEval".equals(m) ? saveTask(p) : taskPage(p);
                case "live.jsp": return livePage();
                case "CheckEmail.shtml": return email(m, p);
                case "download.shtml": return png(p.getOrDefault("f", ""));
                default:
            }
            if (path.startsWith("media/")) {
                // The IJK players' stream URLs: a stand-in body naming the source.
                return new Reply(200, "video/x-flv", ("FLV stand-in " + path).getBytes(StandardCharsets.UTF_8));
            }
            return path.startsWith("pic/") ? png(path) : null;
        }

        // ------------------------------------------------------------ users and organisation

        JsonObject login(Map<String, String> p) {
            // verificationType 2 (WeCom) names the WeCom user id, or the user name that an auto login after it sends back
            JsonObject user = "2".equals(p.get("verificationType")) && one(s, "users", "wwUserId", p.get("phone")) != null
                    ? one(s, "users", "wwUserId", p.get("phone")) : one(s, "users", "username", p.get("phone"));
            if (user == null) {
                return err(106, "用户不存在");
            }
            if (!"2".equals(p.get("verificationType")) && !str(user, "password").equals(p.get("password"))) {
                return err(107, "用户名或密码错误");
            }
            s.getAsJsonArray("logins").add(obj("date", LocalDate.now().toString(), "userId", str(user, "id")));
            JsonObject result = copy(user, "id", "username", "realname", "idStr", "cloudauth", "userUUID", "cdeparcode",
                    "czhiwucode", "cimgpath");
            result.addProperty("sessionId", "S" + Long.toHexString(System.nanoTime()));
            return obj("STATUS", 0, "bigDataIp", base() + sid + "/data/", "result", result);
        }

        JsonObject withUser(String userId, Function<JsonObject, JsonObject> answer) {
            JsonObject user = one(s, "users", "id", userId);
            // get_teacher_course.action names the user by User.idStr
            user = user == null ? one(s, "users", "idStr", userId) : user;
            return user == null ? err(106, "用户不存在") : answer.apply(user);
        }

        /** The user's colleges: those named in collegeIds, or every college when it names none. */
        List<JsonObject> colleges(JsonObject user) {
            JsonArray ids = user.getAsJsonArray("collegeIds");
            return all(s, "colleges").stream().filter(c -> ids == null || ids.size() == 0
                    || ids.contains(c.get("collegeId"))).collect(Collectors.toList());
        }

        /** Rows of a table in the given college ("" = all the user's colleges). */
        List<JsonObject> inColleges(JsonObject user, String collegeId, String table, Function<JsonObject, String> collegeOf) {
            List<String> ids = colleges(user).stream().map(c -> str(c, "collegeId")).collect(Collectors.toList());
            return all(s, table).stream().filter(r -> ids.contains(collegeOf.apply(r)) && match(collegeOf.apply(r), collegeId))
                    .collect(Collectors.toList());
        }

        JsonObject department(String id) {
            JsonObject d = one(s, "departments", "departmentId", id);
            return d == null ? new JsonObject() : d;
        }

        /** The college of a class, or of a teacher: both name their department. */
        String collegeOfClass(JsonObject c) {
            return str(department(str(c, "departmentId")), "collegeId");
        }

        JsonObject teacher(String code) {
            JsonObject t = one(s, "teachers", "cpersoncode", code);
            return t == null ? new JsonObject() : t;
        }

        List<JsonObject> teachers(Predicate<JsonObject> filter) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : all(s, "teachers")) {
                if (filter.test(t)) {
                    List<JsonObject> lessons = lessons(l -> str(l, "teacher_code").equals(str(t, "cpersoncode")));
                    JsonObject row = copy(t, "cpersoncode", "cpersonname", "teacher_pic", "cpersoncode>id");
                    row.addProperty("course_name", lessons.stream().map(l -> str(course(l), "course_name")).distinct()
                            .collect(Collectors.joining(",")));
                    row.addProperty("task_number", String.valueOf(lessons.size()));
                    out.add(row);
                }
            }
            return out;
        }

        // ------------------------------------------------------------ lessons

        List<JsonObject> lessons(Predicate<JsonObject> filter) {
            return all(s, "lessons").stream().filter(filter).collect(Collectors.toList());
        }

        JsonObject lesson(String id) {
            return one(s, "lessons", "id", id);
        }

        JsonObject course(JsonObject lesson) {
            JsonObject c = one(s, "courses", "course_code", str(lesson, "course_code"));
            return c == null ? new JsonObject() : c;
        }

        JsonObject classOf(JsonObject lesson) {
            JsonObject c = one(s, "classes", "classId", str(lesson, "classId"));
            return c == null ? new JsonObject() : c;
        }

        JsonObject room(String id) {
            return one(s, "rooms", "roomId", id);
        }

        boolean isLive(JsonObject lesson) {
            return one(s, "rooms", "lessonId", str(lesson, "id")) != null;
        }

        /** "1" not begun, "2" on now (a room's current lesson), "3" over. */
        String status(JsonObject lesson) {
            return isLive(lesson) ? "2"
                    : LocalDateTime.parse(str(lesson, "begin_time"), STAMP).isAfter(LocalDateTime.now()) ? "1" : "3";
        }

        int students(JsonObject lesson) {
            JsonElement n = classOf(lesson).get("students");
            return n == null ? 0 : n.getAsInt();
        }

        String signRate(JsonObject lesson) {
            int n = students(lesson);
            return n == 0 ? "0" : String.format(Locale.ROOT, "%.1f", lesson.get("sign_count").getAsInt() * 100f / n);
        }

        /** Classrooms with a lesson on now, in the college and the department or class asked for. */
        JsonObject live(Map<String, String> p, String param, String field) {
            return withUser(p.get("userId"), u -> {
                List<JsonObject> rows = new ArrayList<>();
                List<String> colleges = colleges(u).stream().map(c -> str(c, "collegeId")).collect(Collectors.toList());
                for (JsonObject r : all(s, "rooms")) {
                    JsonObject l = lesson(str(r, "lessonId"));
                    if (l == null) {
                        continue;
                    }
                    JsonObject c = classOf(l);
                    if (colleges.contains(collegeOfClass(c)) && match(collegeOfClass(c), p.get("collegeId"))
                            && match(str(c, field), p.get(param))) {
                        JsonObject t = teacher(str(l, "teacher_code"));
                        rows.add(obj("courseId", str(l, "id"), "begin_time", str(l, "begin_time"), "end_time", str(l, "end_time"),
                                "course_num", str(l, "course_num"), "courseName", str(course(l), "course_name"),
                                "teacherName", str(t, "cpersonname"), "teacherCode", str(t, "cpersoncode"), "teacher_pic", str(t, "teacher_pic"),
                                "classRoom", str(r, "name"), "classRoomId", str(r, "roomId"), "haveDevice", str(r, "haveDevice"),
                                "yingdaoNum", String.valueOf(students(l)), "shidaoNum", str(l, "sign_count"), "qiandaolv", signRate(l)));
                    }
                }
                // orderBy "1" ascending by sign-in rate, otherwise descending, as the app sorts.
                Comparator<JsonObject> byRate = Comparator.comparingDouble(o -> Double.parseDouble(str(o, "qiandaolv")));
                rows.sort("1".equals(p.get("orderBy")) ? byRate : byRate.reversed());
                return list(rows);
            });
        }

        JsonObject liveUrls(String roomId) {
            JsonObject r = room(roomId);
            if (r == null || str(r, "lessonId").isEmpty()) {
                return r == null ? err(100, "教室不存在") : err(100, "该教室当前没有直播");
            }
            return obj("STATUS", 0, "result", mediaUrls("live/" + roomId, str(r, "lessonId")));
        }

        JsonObject recordingUrls(String lessonId) {
            JsonObject l = lesson(lessonId);
            if (l == null || l.get("getVideo").getAsInt() == 0) {
                return err(100, l == null ? "课程不存在" : "未配置视频回放地址");
            }
            return obj("STATUS", 0, "result", mediaUrls("rec/" + lessonId, lessonId));
        }

        JsonObject mediaUrls(String path, String id) {
            String b = base() + sid + "/ve/media/" + path + "/";
            // Live streams in the main-stream form x.stream that the players turn into x_sub.stream (SD).
            String ext = path.startsWith("live/") ? ".stream" : ".flv";
            return obj("teacher_url", b + "teacher" + ext, "student_url", b + "student" + ext,
                    "courseware_url", b + "courseware" + ext, "id", id);
        }

        JsonObject lessonRecord(JsonObject l) {
            JsonObject t = teacher(str(l, "teacher_code"));
            String begin = str(l, "begin_time");
            return obj("id", str(l, "id"), "teacher_code", str(t, "cpersoncode"), "teacher_name", str(t, "cpersonname"),
                    "teacher_pic", str(t, "teacher_pic"), "course_code", str(l, "course_code"), "course_name", str(course(l), "course_name"),
                    "room_id", str(l, "room_id"), "cname", str(classOf(l), "className"), "lesson_date", begin.substring(0, 10),
                    "week", String.valueOf(LocalDate.parse(begin.substring(0, 10)).getDayOfWeek().getValue()),
                    "course_time", str(l, "course_num"), "begin_time", begin, "end_time", str(l, "end_time"),
                    "comment_flag", evalOf(null, str(l, "id")) != null ? "1" : "0", "sign_rate", signRate(l),
                    "sign_count", l.get("sign_count").getAsInt(), "stu_count", students(l), "getVideo", l.get("getVideo").getAsInt());
        }

        boolean inTerm(JsonObject l, String termCode) {
            JsonObject term = one(s, "terms", "code", termCode);
            String day = str(l, "begin_time").substring(0, 10);
            return term != null && day.compareTo(str(term, "beginDate")) >= 0 && day.compareTo(str(term, "endDate")) <= 0;
        }

        JsonObject teacherLessons(Map<String, String> p) {
            if (one(s, "terms", "code", p.get("xqCode")) == null) {
                return err(100, "学期不存在");
            }
            List<JsonObject> rows = lessons(l -> str(l, "teacher_code").equals(p.get("teacherCode"))
                    && match(str(l, "course_code"), p.get("courseCode")) && inTerm(l, p.get("xqCode")))
                    .stream().sorted(Comparator.comparing((JsonObject l) -> str(l, "begin_time")).reversed())
                    .map(this::lessonRecord).collect(Collectors.toList());
            return page(rows, p.get("pageOffset"), p.get("pageSize"));
        }

        JsonObject teacherCourses(Map<String, String> p) {
            // userId carries the user's idStr here (TeacherCourseActivity)
            JsonObject user = one(s, "users", "idStr", p.get("userId"));
            return withUser(user == null ? null : str(user, "id"), u -> {
                Map<String, JsonObject> rows = new LinkedHashMap<>();
                for (JsonObject l : lessons(l -> str(l, "teacher_code").equals(p.get("teacherCode")) && inTerm(l, p.get("xqCode")))) {
                    rows.putIfAbsent(str(l, "course_code"), obj("course_code", str(l, "course_code"), "course_name", str(course(l), "course_name"),
                            "teacher_code", str(l, "teacher_code"), "teacher_name", str(teacher(str(l, "teacher_code")), "cpersonname"),
                            "fz_id", str(l, "classId")));
                }
                return list(new ArrayList<>(rows.values()));
            });
        }

        /** A teacher's lessons of one course and class, as the app's course schedule items. */
        JsonObject courseSched(Map<String, String> p) {
            return list(lessons(l -> str(l, "teacher_code").equals(p.get("userId")) && match(str(l, "course_code"), p.get("courseId"))
                    && match(str(l, "classId"), p.get("fzId"))).stream().map(l -> {
                JsonObject r = room(str(l, "room_id"));
                JsonObject t = teacher(str(l, "teacher_code"));
                JsonObject e = evalOf(null, str(l, "id"));
                String begin = str(l, "begin_time");
                return obj("id", str(l, "id"), "uuid", str(l, "id"), "courseId", str(l, "course_code"), "courseName", str(course(l), "course_name"),
                        "classRoomName", str(r, "name"), "classroomName", str(r, "name"), "classroomUuid", str(r, "roomId"),
                        "weekDay", String.valueOf(LocalDate.parse(begin.substring(0, 10)).getDayOfWeek().getValue()),
                        "teachTime", begin.substring(0, 10), "classBeginTime", begin, "classEndTime", str(l, "end_time"),
                        "courseNum", str(l, "course_num"), "teacherId", str(t, "cpersoncode"), "teacherName", str(t, "cpersonname"),
                        "teacherPicUrl", str(t, "teacher_pic"), "teacherAcademy", str(department(str(t, "departmentId")), "departmentName"),
                        "courseType", isLive(l) ? "1" : "2", "evaluateStatus", e == null ? "0" : "1",
                        "evaluateScore", e == null ? "" : str(e, "score"));
            }).collect(Collectors.toList()));
        }

        /** The lesson's recording (its live stream while it is a room's current lesson): one row with its three views. */
        JsonObject videos(Map<String, String> p) {
            JsonObject l = lesson(p.get("course_id"));
            if (l == null) {
                return err(100, "课程不存在");
            }
            if (!isLive(l) && l.get("getVideo").getAsInt() == 0) {
                return list(List.of());
            }
            JsonObject row = mediaUrls((isLive(l) ? "live/" + str(l, "room_id") : "rec/" + str(l, "id")), str(l, "id"));
            put(row, "teacher_url_name", "教师画面 ", "student_url_name", "学生画面 ", "courseware_url_name", "课件画面 ",
                    "input_time", str(l, "begin_time"), "roomName", str(room(str(l, "room_id")), "name"), "videoType", isLive(l) ? 1 : 2);
            return list(List.of(row));
        }

        // ------------------------------------------------------------ evaluations and listening

        /** The user's (or, with a null user, anyone's) evaluation of a lesson. */
        JsonObject evalOf(String userId, String lessonId) {
            return all(s, "tpkEvals").stream().filter(e -> str(e, "timetableId").equals(lessonId)
                    && (userId == null || str(e, "userId").equals(userId))).findFirst().orElse(null);
        }

        /** Commented: the user's classroom evaluations; waiting: lessons listened to and not evaluated. */
        List<JsonObject> comments(JsonObject user, boolean done) {
            String uid = str(user, "id");
            List<JsonObject> rows = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject source : all(s, done ? "tpkEvals" : "listens")) {
                JsonObject l = lesson(str(source, "timetableId"));
                if (l == null || !str(source, "userId").equals(uid) || seen.contains(str(l, "id"))
                        || (!done && evalOf(uid, str(l, "id")) != null)) {
                    continue;
                }
                seen.add(str(l, "id"));
                JsonObject t = teacher(str(l, "teacher_code"));
                JsonObject row = obj("id", str(l, "id"), "courseId", str(l, "id"), "courseName", str(course(l), "course_name"),
                        "teacherName", str(t, "cpersonname"), "teacherCode", str(t, "cpersoncode"), "teacher_pic", str(t, "teacher_pic"),
                        "roomName", str(room(str(l, "room_id")), "name"), "courseTime", str(l, "begin_time"));
                if (done) {
                    for (String k : new String[] {"content", "jxspScore", "kthyScore", "jxzlScore"}) {
                        row.addProperty(k, str(source, k));
                    }
                }
                rows.add(row);
            }
            return rows;
        }

        JsonObject templates(Map<String, String> p) {
            JsonObject user = one(s, "users", "id", p.get("user_id"));
            if (user == null || lesson(p.get("timeTable_Id")) == null) {
                return err(100, user == null ? "用户不存在" : "课程不存在");
            }
            if (evalOf(str(user, "id"), p.get("timeTable_Id")) != null) {
                return obj("STATUS", 0, "haveEval", 0, "temp_no", 0);
            }
            JsonArray temps = new JsonArray();
            all(s, "templates").stream().filter(t -> str(t, "roleCode").equals(str(user, "role"))).forEach(temps::add);
            return obj("STATUS", 0, "haveEval", 1, "temp_no", temps.size(), "result", temps);
        }

        JsonObject saveTpkEval(Map<String, String> p) {
            JsonObject l = lesson(p.get("timeTable_Id"));
            if (one(s, "users", "id", p.get("user_id")) == null || l == null) {
                return err(100, "参数错误");
            }
            JsonObject e = evalOf(p.get("user_id"), str(l, "id"));
            if (e == null) {
                s.getAsJsonArray("tpkEvals").add(e = obj("userId", p.get("user_id"), "timetableId", str(l, "id")));
            }
            for (String k : new String[] {"tempId", "score", "content", "jxspScore", "kthyScore", "jxzlScore"}) {
                e.addProperty(k, p.getOrDefault(k, ""));
            }
            e.addProperty("time", LocalDateTime.now().format(STAMP));
            return obj("STATUS", 0);
        }

        JsonObject insertListenRecord(Map<String, String> p) {
            JsonObject l = lesson(p.get("timetableId"));
            int seconds;
            try {
                seconds = Integer.parseInt(p.getOrDefault("listenTime", ""));
            } catch (NumberFormatException e) {
                return err(100, "听课时长无效");
            }
            if (one(s, "users", "id", p.get("userId")) == null || l == null) {
                return err(100, "参数错误");
            }
            JsonObject record = all(s, "listens").stream().filter(r -> str(r, "userId").equals(p.get("userId"))
                    && str(r, "timetableId").equals(str(l, "id"))).findFirst().orElse(null);
            if (record == null) {
                s.getAsJsonArray("listens").add(record = obj("userId", p.get("userId"), "timetableId", str(l, "id"), "seconds", 0));
            }
            record.addProperty("seconds", record.get("seconds").getAsInt() + seconds);
            record.addProperty("listenTime", LocalDateTime.now().format(STAMP));
            record.addProperty("infoId", p.getOrDefault("infoId", ""));
            return obj("STATUS", 0);
        }

        /** The user's listened lessons, newest first, one page of "rows". */
        JsonObject listened(Map<String, String> p) {
            return withUser(p.get("userId"), u -> {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject r : all(s, "listens")) {
                    JsonObject l = lesson(str(r, "timetableId"));
                    if (!str(r, "userId").equals(str(u, "id")) || l == null) {
                        continue;
                    }
                    JsonObject room = room(str(l, "room_id"));
                    JsonObject t = teacher(str(l, "teacher_code"));
                    JsonObject c = classOf(l);
                    JsonObject college = one(s, "colleges", "collegeId", collegeOfClass(c));
                    JsonObject e = evalOf(str(u, "id"), str(l, "id"));
                    rows.add(obj("listenTime", str(r, "listenTime"), "evalScore", e == null ? "0" : str(e, "score"),
                            "courseId", str(l, "course_code"), "courseName", str(course(l), "course_name"), "timeTableId", str(l, "id"),
                            "dormId", str(l, "room_id"), "dormName", str(room, "name"), "teacherId", str(t, "cpersoncode"),
                            "teacherName", str(t, "cpersonname"), "teachTime", str(l, "begin_time").substring(0, 10),
                            "teachBeginTime", str(l, "begin_time"), "teachEndTime", str(l, "end_time"), "VIDEO_DATE", str(l, "begin_time").substring(0, 10),
                            "VIDEO_START_TIME", str(l, "begin_time"), "courseStatus", status(l), "xkhId", str(c, "classId"), "xkhName", str(c, "className"),
                            "collegeId", str(college, "collegeId"), "collegeName", str(college, "collegeName"), "stuNo", String.valueOf(students(l))));
                }
                rows.sort(Comparator.comparing((JsonObject o) -> str(o, "listenTime")).reversed());
                int rowsPerPage = Math.max(1, parseInt(p.get("rows"), 10));
                int pageNo = Math.max(1, parseInt(p.get("page"), 1));
                JsonArray result = new JsonArray();
                rows.stream().skip((long) (pageNo - 1) * rowsPerPage).limit(rowsPerPage).forEach(result::add);
                return obj("STATUS", result.size() == 0 ? "2" : "0", "rows", rowsPerPage, "page", pageNo, "total", rows.size(),
                        "totalPage", (rows.size() + rowsPerPage - 1) / rowsPerPage, "result", result);
            });
        }

        /** Teaching evaluations (type 1) and questionnaires (type 2), pending (1) or done (2). */
        List<JsonObject> tasks(JsonObject user, String type, String status) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject task : all(s, "tasks")) {
                if (!str(task, "userId").equals(str(user, "id")) || !str(task, "eval_type").equals(type)
                        || !str(task, "status").equals(status)) {
                    continue;
                }
                JsonObject l = lesson(str(task, "lessonId"));
                JsonObject row = copy(task, "eDetailId", "activityId", "evaluating_name", "templet_id", "templet_content", "is_school",
                        "status_time", "eval_type>evaluating_type");
                if (l != null) {
                    JsonObject t = teacher(str(l, "teacher_code"));
                    String day = str(l, "begin_time").substring(0, 10);
                    put(row, "course_id", str(l, "course_code"), "course_name", str(course(l), "course_name"), "class_id", str(l, "classId"),
                            "class_name", str(classOf(l), "className"), "teacher_id", str(t, "cpersoncode"), "teacher_name", str(t, "cpersonname"),
                            "eYear", day.substring(0, 4), "eMD", day.substring(5));
                }
                rows.add(row);
            }
            return rows;
        }

        Reply saveTask(Map<String, String> p) {
            JsonObject task = one(s, "tasks", "eDetailId", p.get("detail_id"));
            if (task == null) {
                return html("评价", "<p>评价不存在</p>");
            }
            task.addProperty("status", "2");
            if ("1".equals(str(task, "status_time"))) {
                // done and still open for edits ("3" = closed, as the app reads it)
                task.addProperty("status_time", "2");
            }
            task.addProperty("answer", p.getOrDefault("answer", ""));
            return html("评价", "<p>已提交：" + esc(str(task, "evaluating_name")) + "</p>");
        }

        // ------------------------------------------------------------ tour and devices

        JsonObject tpk(String method, Map<String, String> p) {
            switch (method) {
                case "getVideotype": {
                    JsonObject r = room(p.get("room_id"));
                    return r == null ? err(100, "教室不存在") : obj("STATUS", 0, "is_way", str(r, "way"));
                }
                case "getVideo": {
                    JsonObject r = room(p.get("room_id"));
                    if (r == null) {
                        return err(100, "教室不存在");
                    }
                    JsonArray devices = new JsonArray();
                    for (JsonObject d : all(r, "devices")) {
                        JsonObject device = d.deepCopy();
                        device.addProperty("TransPort", String.valueOf(streamPort()));
                        devices.add(device);
                    }
                    return devices.size() == 0 ? obj("STATUS", 2) : obj("STATUS", 0, "zfip", HOST, "result", devices);
                }
                case "getClassRoomData": {
                    JsonObject r = room(p.get("room_id"));
                    JsonObject now = r == null ? null : lesson(str(r, "lessonId"));
                    if (now == null) {
                        return r == null ? err(100, "教室不存在") : obj("STATUS", 2);
                    }
                    String day = str(now, "begin_time").substring(0, 10);
                    return list(lessons(l -> str(l, "room_id").equals(str(r, "roomId")) && str(l, "begin_time").startsWith(day))
                            .stream().sorted(Comparator.comparing(l -> str(l, "begin_time"))).map(l -> obj(
                                    "item_id", str(l, "id"), "course_id", str(l, "course_code"), "course_name", str(course(l), "course_name"),
                                    "teacher_id", str(l, "teacher_code"), "teacher_name", str(teacher(str(l, "teacher_code")), "cpersonname"),
                                    "start_time", str(l, "begin_time"), "end_time", str(l, "end_time"))).collect(Collectors.toList()));
                }
                case "getBuildingsTree":
                    return withUser(p.get("id"), u -> {
                        JsonArray orgs = new JsonArray();
                        for (JsonObject o : all(s, "orgs")) {
                            JsonObject org = o.deepCopy();
                            put(org, "school_id", sid, "school_name", str(s, "schoolName"));
                            orgs.add(org);
                        }
                        return obj("STATUS", 0, "user_id", str(u, "id"), "user_name", str(u, "realname"),
                                "cloud_auth", str(u, "cloudauth"), "myschool_id", sid, "result", orgs);
                    });
                case "getBuildData":
                    return withUser(p.get("user_id"), u -> list(all(s, "rooms").stream()
                            .filter(r -> str(r, "floorId").equals(p.get("louCeng_id"))).map(r -> roomSchedule(u, r))
                            .collect(Collectors.toList())));
                case "getisScore":
                    return lesson(p.get("timetable_id")) == null ? err(100, "课程不存在")
                            : obj("STATUS", 0, "is_evaluate", evalOf(p.get("user_id"), p.get("timetable_id")) == null ? "0" : "1");
                case "getPicInfo": {
                    // The recording's picture timeline: one picture every five minutes of the lesson.
                    JsonObject l = lesson(p.get("id"));
                    if (l == null) {
                        return err(100, "课程不存在");
                    }
                    LocalDateTime begin = LocalDateTime.parse(str(l, "begin_time"), STAMP);
                    long minutes = java.time.Duration.between(begin, LocalDateTime.parse(str(l, "end_time"), STAMP)).toMinutes();
                    List<JsonObject> pics = new ArrayList<>();
                    for (int m = 0; m < minutes; m += 5) {
                        pics.add(obj("name", begin.plusMinutes(m).format(DateTimeFormatter.ofPattern("HH:mm")),
                                "pic", base() + sid + "/ve/pic/" + str(l, "id") + "-" + m + ".png", "time", m * 60));
                    }
                    return list(pics);
                }
                default:
                    return err(100, "未知方法 " + method);
            }
        }

        JsonObject roomSchedule(JsonObject user, JsonObject r) {
            JsonObject row = obj("room_id", str(r, "roomId"), "room_name", str(r, "name"), "haveDevice", str(r, "haveDevice"),
                    "img_path", base() + sid + "/ve/pic/" + str(r, "roomId") + ".png", "isScore", 0, "isJudged", 0);
            JsonObject l = lesson(str(r, "lessonId"));
            if (l != null) {
                JsonObject c = classOf(l);
                JsonObject d = department(str(c, "departmentId"));
                int judged = evalOf(str(user, "id"), str(l, "id")) == null ? 0 : 1;
                put(row, "item_id", str(l, "id"), "course_id", str(l, "course_code"), "course_name", str(course(l), "course_name"),
                        "teacher_id", str(l, "teacher_code"), "teacher_name", str(teacher(str(l, "teacher_code")), "cpersonname"),
                        "class_id", str(c, "classId"), "class_name", str(c, "className"), "grade_id", str(d, "departmentId"),
                        "grade_name", str(d, "departmentName"), "sched_time", str(l, "begin_time").substring(11, 16) + "-"
                                + str(l, "end_time").substring(11, 16), "isScore", judged, "isJudged", judged);
            }
            return row;
        }

        /** All, teaching and on-break rooms of each org (type 1), building (2) or floor (3) asked for. */
        JsonObject roomCounts(Map<String, String> p) {
            JsonArray asked;
            try {
                asked = JsonParser.parseString(p.getOrDefault("roomIdJSon", "")).getAsJsonArray();
            } catch (RuntimeException e) {
                return err(100, "roomIdJSon 无效");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement a : asked) {
                String id = str(a.getAsJsonObject(), "roomId");
                String type = str(a.getAsJsonObject(), "type");
                List<JsonObject> rooms = all(s, "rooms").stream().filter(r -> placeOf(r, type).equals(id)).collect(Collectors.toList());
                long teaching = rooms.stream().filter(r -> "teaching".equals(str(r, "state"))).count();
                long onBreak = rooms.stream().filter(r -> "break".equals(str(r, "state"))).count();
                rows.add(obj("roomId", id, "type", type, "zskNo", String.valueOf(rooms.size()), "skNo", String.valueOf(teaching),
                        "wskNo", String.valueOf(onBreak)));
            }
            return list(rows);
        }

        /** The org, building or floor id a room lies in. */
        String placeOf(JsonObject room, String type) {
            for (JsonObject o : all(s, "orgs")) {
                for (JsonObject b : all(o, "building")) {
                    for (JsonObject f : all(b, "floor")) {
                        if (str(f, "floor_id").equals(str(room, "floorId"))) {
                            return str("1".equals(type) ? o : "2".equals(type) ? b : f,
                                    "1".equals(type) ? "org_id" : "2".equals(type) ? "building_id" : "floor_id");
                        }
                    }
                }
            }
            return "";
        }

        JsonObject ptz(Map<String, String> p) {
            JsonObject r = room(p.get("dormId"));
            int speed = parseInt(p.get("speed"), 0);
            if (r == null || !List.of("up", "down", "left", "right", "near", "far").contains(p.get("cmd"))
                    || speed < 1 || speed > 7 || !List.of("0", "1").contains(p.get("action"))) {
                return err(100, "云台参数错误");
            }
            r.addProperty("ptz", "0".equals(p.get("action")) ? p.get("cmd") + "@" + speed : "");
            return obj("STATUS", 0);
        }

        // ------------------------------------------------------------ statistics

        boolean inCollege(JsonObject lesson, String collegeId) {
            return "0".equals(collegeId) || collegeOfClass(classOf(lesson)).equals(collegeId);
        }

        JsonObject statistics(String collegeId) {
            JsonObject college = one(s, "colleges", "collegeId", collegeId);
            if (college == null && !"0".equals(collegeId)) {
                return err(100, "学院不存在");
            }
            List<JsonObject> lessons = lessons(l -> inCollege(l, collegeId));
            Map<String, Integer> listened = new HashMap<>();
            Map<String, Integer> listens = new HashMap<>();
            for (JsonObject r : all(s, "listens")) {
                listened.merge(str(r, "timetableId"), r.get("seconds").getAsInt(), Integer::sum);
                listens.merge(str(r, "timetableId"), 1, Integer::sum);
            }
            // Per college where the whole school's AcademyRankAdapter shows them, per course where a course adapter does.
            JsonObject data = obj(
                    "courseMost", top(lessons, l -> str(l, "course_code"), l -> 1),
                    "studyMost", top(lessons, l -> str(l, "course_code"), l -> listens.getOrDefault(str(l, "id"), 0)),
                    "stuNotesMost", top(lessons, l -> collegeOfClass(classOf(l)), l -> l.get("notes").getAsInt()),
                    "coursewareMost", top(lessons, l -> str(l, "course_code"), l -> l.get("coursewares").getAsInt()),
                    "notesCourseMost", top(lessons, l -> str(l, "course_code"), l -> l.get("notes").getAsInt()),
                    "collegeMost", top(lessons, l -> collegeOfClass(classOf(l)), l -> 1));
            int live = 0, recorded = 0, notes = 0, coursewares = 0;
            for (JsonObject l : lessons) {
                int minutes = listened.getOrDefault(str(l, "id"), 0) / 60;
                live += isLive(l) ? minutes : 0;
                recorded += isLive(l) ? 0 : minutes;
                notes += l.get("notes").getAsInt();
                coursewares += l.get("coursewares").getAsInt();
            }
            data.add("studyData", array(obj("name", "直播课堂", "num", live), obj("name", "录播课堂", "num", recorded),
                    obj("name", "课堂笔记", "num", notes), obj("name", "课堂课件", "num", coursewares)));
            long rooms = lessons.stream().map(l -> str(l, "room_id")).distinct().count();
            long teachers = lessons.stream().map(l -> str(l, "teacher_code")).distinct().count();
            long courses = lessons.stream().map(l -> str(l, "course_code")).distinct().count();
            List<JsonObject> classes = lessons.stream().map(this::classOf).distinct().collect(Collectors.toList());
            int students = classes.stream().mapToInt(c -> c.has("students") ? c.get("students").getAsInt() : 0).sum();
            data.add("schoolData", array(obj("name", "教室", "num", String.valueOf(rooms)), obj("name", "教师", "num", String.valueOf(teachers)),
                    obj("name", "课程", "num", String.valueOf(courses)), obj("name", "班级", "num", String.valueOf(classes.size())),
                    obj("name", "学生", "num", String.valueOf(students))));
            return obj("STATUS", 0, "total", String.valueOf(lessons.size()), "collegeId", collegeId,
                    "collegeName", college == null ? str(s, "schoolName") : str(college, "collegeName"), "result", data);
        }

        /** The five courses (or colleges) with the largest sum of value, as AcademyCourse rows. */
        JsonArray top(List<JsonObject> lessons, Function<JsonObject, String> key, Function<JsonObject, Integer> value) {
            Map<String, Integer> sums = new LinkedHashMap<>();
            Map<String, JsonObject> firstLesson = new HashMap<>();
            for (JsonObject l : lessons) {
                sums.merge(key.apply(l), value.apply(l), Integer::sum);
                firstLesson.putIfAbsent(key.apply(l), l);
            }
            JsonArray out = new JsonArray();
            sums.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(5).forEach(e -> {
                JsonObject l = firstLesson.get(e.getKey());
                JsonObject college = one(s, "colleges", "collegeId", collegeOfClass(classOf(l)));
                out.add(obj("academyId", str(college, "collegeId"), "academyName", str(college, "collegeName"), "num", String.valueOf(e.getValue()),
                        "courseId", str(l, "course_code"), "courseName", str(course(l), "course_name"),
                        "teacherName", str(teacher(str(l, "teacher_code")), "cpersonname")));
            });
            return out;
        }

        /** One point per day of startTime..endTime (yyyy-MM-dd). */
        JsonObject daily(String path, Map<String, String> p) {
            String collegeId = p.getOrDefault("collegeId", "");
            LocalDate start, end;
            try {
                start = LocalDate.parse(p.getOrDefault("startTime", ""));
                end = LocalDate.parse(p.getOrDefault("endTime", ""));
            } catch (RuntimeException e) {
                return err(100, "日期格式应为 yyyy-MM-dd");
            }
            if (end.isBefore(start)) {
                return err(100, "日期范围无效");
            }
            if (!"0".equals(collegeId) && one(s, "colleges", "collegeId", collegeId) == null) {
                return err(100, "学院不存在");
            }
            JsonArray days = new JsonArray(), a = new JsonArray(), b = new JsonArray();
            for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
                String day = d.toString();
                days.add(day.substring(5));
                List<JsonObject> lessons = lessons(l -> str(l, "begin_time").startsWith(day) && inCollege(l, collegeId));
                if (path.endsWith("get_user_sign_data.action")) {
                    int signed = lessons.stream().mapToInt(l -> l.get("sign_count").getAsInt()).sum();
                    int expected = lessons.stream().mapToInt(this::students).sum();
                    a.add(expected == 0 ? 0f : Math.round(signed * 1000f / expected) / 10f);
                } else if (path.endsWith("get_classroom_data.action")) {
                    a.add(lessons.stream().map(l -> str(l, "room_id")).distinct().count());
                } else {
                    a.add(logins(day, collegeId, "student"));
                    b.add(logins(day, collegeId, "teacher"));
                }
            }
            JsonObject result;
            if (path.endsWith("get_user_sign_data.action")) {
                result = obj("dateTime", days, "signRate", a);
            } else if (path.endsWith("get_classroom_data.action")) {
                result = obj("dateTime", days, "classroomNum", a, "classroomSum", String.valueOf(all(s, "rooms").size()));
            } else {
                result = obj("dateTime", days, "stuLoginCount", a, "teaLoginCount", b,
                        "studentSum", String.valueOf(users(collegeId, "student")), "teacherSum", String.valueOf(users(collegeId, "teacher")));
            }
            return obj("STATUS", 0, "total", String.valueOf(days.size()), "startTime", start.toString(), "endTime", end.toString(), "result", result);
        }

        long users(String collegeId, String role) {
            return all(s, "users").stream().filter(u -> str(u, "role").equals(role) && ("0".equals(collegeId)
                    || colleges(u).stream().anyMatch(c -> str(c, "collegeId").equals(collegeId)))).count();
        }

        long logins(String day, String collegeId, String role) {
            return all(s, "logins").stream().filter(l -> str(l, "date").equals(day)).map(l -> one(s, "users", "id", str(l, "userId")))
                    .filter(u -> u != null && str(u, "role").equals(role) && ("0".equals(collegeId)
                            || colleges(u).stream().anyMatch(c -> str(c, "collegeId").equals(collegeId)))).count();
        }

        // ------------------------------------------------------------ web pages

        Reply homePage() {
            StringBuilder b = new StringBuilder("<ul>");
            String[][] links = {{"evaluationTeaOnClick", "教学评价"}, {"liveOnClick", "直播"}, {"evaluationStatisticsOnClicked", "督导报告"},
                    {"questionnaireOnClick", "问卷调查"}, {"courseEvaluationOnClicked", "听课记录"}, {"classEvaluationOnClicked", "课堂评价"}};
            for (String[] l : links) {
                b.append("<li><a href=\"javascript:findjsi.").append(l[0]).append("()\">").append(l[1]).append("</a></li>");
            }
            return html(str(s, "schoolName"), b.append("</ul>").toString());
        }

        Reply livePage() {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject r : all(s, "rooms")) {
                JsonObject l = lesson(str(r, "lessonId"));
                if (l != null) {
                    b.append("<li>").append(esc(str(r, "name"))).append("：").append(esc(str(course(l), "course_name")))
                            .append("（").append(esc(str(teacher(str(l, "teacher_code")), "cpersonname"))).append("）</li>");
                }
            }
            return html(str(s, "schoolName") + " 直播", b.append("</ul>").toString());
        }

        Reply tpkEvalPage(Map<String, String> p) {
            JsonObject l = lesson(p.get("timeTable_Id"));
            if (l == null) {
                return html("评价", "<p>课程不存在</p>");
            }
            JsonObject e = evalOf(p.get("user_id"), str(l, "id"));
            StringBuilder b = new StringBuilder("<p>" + esc(str(course(l), "course_name")) + " " + esc(str(l, "begin_time")) + "</p>");
            b.append("<form method=\"post\" action=\"eval.shtml\"><input type=\"hidden\" name=\"method\" value=\"saveTpkEval\">");
            for (String k : new String[] {"timeTable_Id", "user_id", "dorm_id", "tempId"}) {
                b.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(p.getOrDefault(k, ""))).append("\">");
            }
            for (String[] f : new String[][] {{"jxspScore", "教学水平"}, {"kthyScore", "课堂活跃"}, {"jxzlScore", "教学质量"}, {"score", "总分"}}) {
                b.append("<p>").append(f[1]).append(" <input name=\"").append(f[0]).append("\" value=\"")
                        .append(e == null ? "" : esc(str(e, f[0]))).append("\"></p>");
            }
            b.append("<textarea name=\"content\">").append(e == null ? "" : esc(str(e, "content"))).append("</textarea>");
            return html("课堂评价", b.append("<button type=\"submit\">提交</button></form>").toString());
        }

        Reply taskPage(Map<String, String> p) {
            JsonObject task = one(s, "tasks", "eDetailId", p.get("detail_id"));
            if (task == null) {
                return html("评价", "<p>评价不存在</p>");
            }
            boolean readOnly = "look".equals(p.get("lookType"));
            String body = "<p>" + esc(str(task, "evaluating_name")) + "</p><p>" + esc(str(task, "templet_content")) + "</p>"
                    + "<form method=\"post\" action=\"evaluating.shtml\"><input type=\"hidden\" name=\"method\" value=\"saveEval\">"
                    + "<input type=\"hidden\" name=\"detail_id\" value=\"" + esc(str(task, "eDetailId")) + "\">"
                    + "<textarea name=\"answer\"" + (readOnly ? " readonly" : "") + ">" + esc(str(task, "answer")) + "</textarea>"
                    + (readOnly ? "" : "<button type=\"submit\">提交</button>") + "</form>";
            return html("评价", body);
        }

        /** The e-mail check page; its form confirms the address, after which login no longer stops here. */
        Reply email(String method, Map<String, String> p) {
            JsonObject user = one(s, "users", "userUUID", p.get("cpersonid"));
            if (user == null || str(user, "userUUID").isEmpty()) {
                return html("邮箱验证", "<p>验证链接无效</p>");
            }
            if ("checkEmail".equals(method)) {
                if (!str(user, "email").equalsIgnoreCase(p.getOrDefault("email", "").trim())) {
                    return html("邮箱验证", "<p>邮箱不正确</p>");
                }
                user.addProperty("userUUID", "");
                return html("邮箱验证", "<p>验证成功，请重新登录</p>");
            }
            return html("邮箱验证", "<p>" + esc(str(user, "realname")) + "，请输入您的邮箱</p><form method=\"post\" action=\"CheckEmail.shtml\">"
                    + "<input type=\"hidden\" name=\"method\" value=\"checkEmail\"><input type=\"hidden\" name=\"cpersonid\" value=\""
                    + esc(str(user, "userUUID")) + "\"><input name=\"email\"><button type=\"submit\">验证</button></form>");
        }
    }

    /** The supervision report (督导报告): evaluations scored within a score rule's dates, by level. */
    final class Supervision {
        final School school;
        final JsonObject rule;
        final List<JsonObject> evals = new ArrayList<>();
        final String method;
        final List<String> levelNames = new ArrayList<>();

        Supervision(JsonObject s, String method, String ruleId) {
            this.school = new School(s);
            this.method = method;
            this.rule = one(s, "scoreRules", "id", ruleId);
            if (rule != null) {
                for (JsonObject e : all(s, "tpkEvals")) {
                    String day = str(e, "time");
                    JsonObject l = school.lesson(str(e, "timetableId"));
                    if (l != null && day.compareTo(str(rule, "begin_time")) >= 0 && day.compareTo(str(rule, "end_time") + " 99") <= 0
                            && !str(e, "score").isEmpty()) {
                        evals.add(e);
                    }
                }
                all(rule, "levels").forEach(l -> levelNames.add(str(l, "name")));
            }
        }

        JsonObject answer() {
            if ("queryEvalTrendAnalysis".equals(method)) {
                JsonArray rules = new JsonArray();
                all(school.s, "scoreRules").stream().filter(r -> r.get("is_delete").getAsInt() == 0).forEach(r -> {
                    JsonObject row = r.deepCopy();
                    row.remove("levels");
                    rules.add(row);
                });
                return obj("STATUS", "0", "scoreRuleList", rules);
            }
            if (rule == null) {
                return err(100, "评分规则不存在");
            }
            switch (method) {
                case "queryCollegeEvalState": return byCollege();
                case "queryTeacherEvalState": {
                    JsonObject r = byTeacher(evals);
                    r.addProperty("STATUS", "0");
                    r.add("evalLevelObj", strings(levelNames));
                    r.add("evalLevelUpObj", strings(levelNames.stream().map(n -> n + "及以上").collect(Collectors.toList())));
                    return r;
                }
                case "queryCourseCategoryEvalState": return byCategory();
                default: return err(100, "未知方法 " + method);
            }
        }

        double score(JsonObject e) {
            return Double.parseDouble(str(e, "score"));
        }

        /** Index of the level a score falls in: levels are listed from the highest minimum down. */
        int level(double score) {
            List<JsonObject> levels = all(rule, "levels");
            for (int i = 0; i < levels.size(); i++) {
                if (score >= levels.get(i).get("min").getAsDouble()) {
                    return i;
                }
            }
            return levels.size() - 1;
        }

        String collegeOf(JsonObject e) {
            return school.collegeOfClass(school.classOf(school.lesson(str(e, "timetableId"))));
        }

        String teacherOf(JsonObject e) {
            return str(school.lesson(str(e, "timetableId")), "teacher_code");
        }

        JsonObject byCollege() {
            JsonArray names = new JsonArray(), nos = new JsonArray(), scores = new JsonArray(), table = new JsonArray();
            int[][] counts = new int[levelNames.size()][];
            List<JsonObject> colleges = all(school.s, "colleges");
            for (int i = 0; i < counts.length; i++) {
                counts[i] = new int[colleges.size()];
            }
            for (int c = 0; c < colleges.size(); c++) {
                String id = str(colleges.get(c), "collegeId");
                List<Double> sc = evals.stream().filter(e -> collegeOf(e).equals(id)).map(this::score).collect(Collectors.toList());
                double avg = sc.stream().mapToDouble(d -> d).average().orElse(0);
                double variance = sc.stream().mapToDouble(d -> (d - avg) * (d - avg)).average().orElse(0);
                names.add(str(colleges.get(c), "collegeName"));
                nos.add(String.valueOf(sc.size()));
                scores.add(String.format(Locale.ROOT, "%.1f", avg));
                JsonObject row = obj("collegeName", str(colleges.get(c), "collegeName"), "evalNo", String.valueOf(sc.size()),
                        "evalScore", String.format(Locale.ROOT, "%.1f", avg), "maxScore", String.format(Locale.ROOT, "%.1f", sc.stream().mapToDouble(d -> d).max().orElse(0)),
                        "minScore", String.format(Locale.ROOT, "%.1f", sc.stream().mapToDouble(d -> d).min().orElse(0)), "varianceEvalS", String.format(Locale.ROOT, "%.1f", variance));
                for (double d : sc) {
                    counts[level(d)][c]++;
                }
                for (int i = 0; i < counts.length; i++) {
                    row.addProperty("o" + i, String.valueOf(counts[i][c]));
                }
                table.add(row);
            }
            JsonArray levels = new JsonArray();
            for (int i = 0; i < counts.length; i++) {
                JsonArray level = new JsonArray();
                level.add(levelNames.get(i));
                for (int n : counts[i]) {
                    level.add(String.valueOf(n));
                }
                levels.add(level);
            }
            return obj("STATUS", "0", "collegeNames", names, "evalNos", nos, "evalScores", scores, "evalLevelList", levels,
                    "evalStateListForTable", table);
        }

        /** Teachers counted by the level of their average score: numbers, rates, and at-or-above numbers. */
        JsonObject byTeacher(List<JsonObject> some) {
            Map<String, List<Double>> perTeacher = new LinkedHashMap<>();
            some.forEach(e -> perTeacher.computeIfAbsent(teacherOf(e), k -> new ArrayList<>()).add(score(e)));
            int[] n = new int[levelNames.size()];
            perTeacher.values().forEach(sc -> n[level(sc.stream().mapToDouble(d -> d).average().orElse(0))]++);
            JsonArray no = new JsonArray(), up = new JsonArray(), rate = new JsonArray();
            int sum = 0;
            for (int i = 0; i < n.length; i++) {
                sum += n[i];
                no.add(String.valueOf(n[i]));
                up.add(String.valueOf(sum));
                rate.add(String.valueOf(perTeacher.isEmpty() ? 0 : n[i] * 100 / perTeacher.size()));
            }
            return obj("allNo", String.valueOf(perTeacher.size()), "evalNo", String.valueOf(some.size()), "teacherNo", no,
                    "teacherNoUp", up, "teacherState", rate);
        }

        JsonObject byCategory() {
            JsonArray names = new JsonArray(), courseNos = new JsonArray(), evalNos = new JsonArray(), table = new JsonArray();
            JsonObject states = new JsonObject(), levelNos = new JsonObject();
            for (JsonObject cat : all(school.s, "categories")) {
                String id = str(cat, "id");
                List<String> courses = all(school.s, "courses").stream().filter(c -> str(c, "categoryId").equals(id))
                        .map(c -> str(c, "course_code")).collect(Collectors.toList());
                List<JsonObject> some = evals.stream().filter(e -> courses.contains(str(school.lesson(str(e, "timetableId")), "course_code")))
                        .collect(Collectors.toList());
                long evaluated = some.stream().map(e -> str(school.lesson(str(e, "timetableId")), "course_code")).distinct().count();
                names.add(str(cat, "name"));
                courseNos.add(String.valueOf(courses.size()));
                evalNos.add(String.valueOf(evaluated));
                table.add(obj("course_category_id", id, "course_category_name", str(cat, "name"), "category_no", String.valueOf(courses.size()),
                        "evalStat", String.valueOf(evaluated), "evalNo", String.valueOf(some.size())));
                JsonObject state = byTeacher(some);
                states.add(id, state);
                levelNos.add(id, state.get("teacherNo"));
            }
            return obj("STATUS", "0", "courseCategorys", names, "courseCategoryNos", courseNos, "courseCategoryEvalNos", evalNos,
                    "courseCategoryForTable", table, "categoryStateMap", states, "categoryNoMap", levelNos, "evalLevelObj", strings(levelNames));
        }
    }

    // ---------------------------------------------------------------- envelope and JSON helpers

    static JsonObject err(int code, String message) {
        return obj("STATUS", 1, "ERRCODE", code, "ERRMSG", message);
    }

    /** A ListResponse: STATUS 0 with result and total, or STATUS 2 when there is nothing. */
    static JsonObject list(List<JsonObject> rows) {
        return rows.isEmpty() ? obj("STATUS", 2, "total", 0) : obj("STATUS", 0, "result", array(rows.toArray()), "total", rows.size());
    }

    /** Page pageOffset (from 1) of pageSize rows; total counts all rows. */
    static JsonObject page(List<JsonObject> rows, String pageOffset, String pageSize) {
        int size = Math.max(1, parseInt(pageSize, 20));
        int from = (Math.max(1, parseInt(pageOffset, 1)) - 1) * size;
        JsonObject page = list(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
        page.addProperty("total", rows.size());
        return page;
    }

    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], v == null ? "" : v.toString());
            }
        }
        return o;
    }

    static JsonArray array(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add((JsonElement) item);
        }
        return a;
    }

    static JsonArray strings(List<String> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> all(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = o.getAsJsonArray(key);
        if (a != null) {
            a.forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    static JsonObject one(JsonObject o, String key, String field, String value) {
        return value == null ? null : all(o, key).stream().filter(r -> str(r, field).equals(value)).findFirst().orElse(null);
    }

    /** An empty selection ("", as the app sends for "all") matches everything. */
    static boolean match(String value, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /** Copies the named fields; "a>b" copies field a under the name b. */
    static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            String[] names = k.split(">");
            JsonElement v = from.get(names[0]);
            if (v != null) {
                o.add(names[names.length - 1], v.deepCopy());
            }
        }
        return o;
    }

    static List<JsonObject> copyAll(List<JsonObject> rows, String... keys) {
        return rows.stream().map(r -> copy(r, keys)).collect(Collectors.toList());
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static Reply json(JsonObject body) {
        return new Reply(200, "application/json; charset=UTF-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 32x32 picture in one colour chosen by its name: photos, room pictures and timeline frames. */
    static Reply png(String name) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }
}
