/*
 * Starts SchoolServer through StartHelper and queries it through the app's ApiRequester, so each
 * test checks a server rule by what the app's own parsing yields. Before each test the school list
 * is fetched and ServerUrls is pointed at one school's three URLs. ask then runs one request and
 * blocks until its callback reports an error object. The tests cover login, paging of teachers,
 * per-day sign rates over a date range, and how a listen record and a web-form evaluation change
 * later lists.
 */
package schoolserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.model.CourseInfo;
import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.model.TeacherInfo;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.parse.ApiRequester;
import com.talsarel.schoollive.response.BaseResponse;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.PageResponse;
import com.talsarel.schoollive.response.StudyTimeResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** The replacement server's rules that the jobs rest on, asked through the app's own ApiRequester. */
@RunWith(RobolectricTestRunner.class)
public class SchoolServerTest {
    private final ApiRequester api = ApiRequester.getInstance();
    private SchoolServer server;
    private SchoolConfig school;
    /**
     * answer writes this on each callback, and ask reads it after the wait.
     */
    private Object result;
    /**
     * Set only by the first page callback in the paging test.
     */
    private int total;
    private ErrorResponse error;

    @Before
    public void start() throws Exception {
        StartHelper.freshPrefs();
        server = StartHelper.startServer();
        ArrayList<SchoolConfig> schools = ask(() -> api.querySchoolList(this::answer));
        school = schools.stream().filter(s -> "mingde".equals(s.schoolId)).findFirst().get();
        // get() throws if no school with that id is listed, which fails setup before any test
        // runs.
        ServerUrls.getInstance().initServers(school.schoolMasterServiceURL, school.veURL, school.schoolServiceURL);
    }

    @After
    public void stop() {
        server.stop();
        // Clears this system property so that any value of it does not reach the next test.
        System.clearProperty("schoollive.host");
    }

    private void answer(Object result, ErrorResponse error) {
        this.result = result;
        this.error = error;
    }

    @SuppressWarnings("unchecked")
    private <T> T ask(Runnable request) throws InterruptedException {
        // Both are cleared first, so the wait below ends only on this request's callback.
        result = null;
        error = null;
        request.run();
        // A successful call must also pass a non-null ErrorResponse, or this wait would not end. A
        // null result with an error set marks a failure.
        StartHelper.idleUntil(() -> error != null);
        return (T) result;
    }

    private User login(String password) throws InterruptedException {
        return ask(() -> api.login("zhangwei", password, "1", "", "2", this::answer));
    }

    @Test
    public void loginRefusesAWrongPassword() throws Exception {
        assertNull(login("654321"));
        assertEquals(107, error.ERRCODE);
        assertEquals("用户名或密码错误", error.ERRMSG);

        // The same account with the right password returns user u1.
        assertEquals("u1", login("123456").id);
    }

    @Test
    public void teachersComePageByPage() throws Exception {
        ArrayList<TeacherInfo> first = ask(() -> api.queryMajorStudents("u1", "d1", 1, 1, (items, n, e) -> {
            total = n;
            answer(items, e);
        }));
        // With one item per page the server reports a total of 2, and page 1 holds T001.
        assertEquals(2, total);
        assertEquals(Arrays.asList("T001"), Arrays.asList(first.get(0).cpersoncode));
        ArrayList<TeacherInfo> second = ask(() -> api.queryMajorStudents("u1", "d1", 2, 1, (items, n, e) -> answer(items, e)));
        assertEquals("T005", second.get(0).cpersoncode);
        assertEquals(1, second.size());
        // Page 3 is past both items, so there is no list and the error code is 2.
        assertNull(ask(() -> api.queryMajorStudents("u1", "d1", 3, 1, (items, n, e) -> answer(items, e))));
        assertEquals(2, error.ERRCODE);
    }

    @Test
    public void aDateRangeSelectsOnePointADay() throws Exception {
        login("123456");
        StudyTimeResponse signs = ask(() -> api.queryEvalStatistics("u1", "0", "2026-12-10", "2026-12-12", this::answer));
        // The range is inclusive at both ends, so three days give three month-day labels. For the
        // first day, 72 signed of 80 expected is 90 percent.
        assertEquals(Arrays.asList("12-10", "12-11", "12-12"), signs.result.dateTime);
        // 12-10: lessons L7 and L8, 28 + 44 signed of 35 + 45 expected
        assertEquals(90.0f, signs.result.signRate.get(0), 0.01f);

        // A start after the end is refused with code 100 and no result.
        assertNull(ask(() -> api.queryEvalStatistics("u1", "0", "2026-12-12", "2026-12-10", this::answer)));
        assertEquals(100, error.ERRCODE);
    }

    @Test
    public void whatTheAppWritesShowsInLaterLists() throws Exception {
        login("123456");
        BaseResponse saved = ask(() -> api.insertListenRecord("u1", "L12", "1", "", "", "300", this::answer));
        // STATUS 0 means the record was stored.
        assertEquals(0, saved.STATUS);
        PageResponse listened = ask(() -> api.queryListenTimeTables("1", "u1", 1, 30, this::answer));
        assertTrue(listened.result.stream().anyMatch(r -> "L12".equals(r.timeTableId)));
        // The lesson also appears in queryRecordPage's list, and the form below is expected to
        // take it out.
        ArrayList<CourseInfo> waiting = ask(() -> api.queryRecordPage("u1", 1, 60, this::answer));
        assertTrue(waiting.stream().anyMatch(c -> "L12".equals(c.id)));

        // The evaluation web form's submit marks the lesson evaluated.
        HttpURLConnection form = (HttpURLConnection) new URL(school.veURL + "back/tqa/project/eval.shtml").openConnection();
        // setDoOutput makes HttpURLConnection send a POST carrying the body written below.
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write("method=saveTpkEval&timeTable_Id=L12&user_id=u1&score=88".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, form.getResponseCode());
        // queryIsScore now answers "1" for this lesson and user.
        assertEquals("1", ask(() -> api.queryIsScore("L12", "u1", this::answer)));
        waiting = ask(() -> api.queryRecordPage("u1", 1, 60, this::answer));
        assertFalse(waiting.stream().anyMatch(c -> "L12".equals(c.id)));
    }
}
