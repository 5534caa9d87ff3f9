/*
 * Sends every school-service request of the app through the shared NetworkManager. Each request
 * method fills a form-field map or builds a query string, takes its URL mostly from ServerUrls,
 * and wraps the caller's callback in a parser object that receives the raw reply. POST requests go
 * through postForm, which turns null values into empty strings, binds the caller's callback when
 * it is a ResponseData and adds the school id as sessionId. GET requests go through
 * sendWithCallback, which binds and sends without session data. The single instance has no fields
 * of its own, and the session id is read again for each post.
 */
package com.talsarel.schoollive.parse;

import android.text.TextUtils;

import com.common.net.http.NetworkManager;
import com.common.net.http.NetworkManager.RequestCallback;
import com.common.net.http.NetworkManager.ResponseData;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.callback.AttendanceListCallback;
import com.talsarel.schoollive.callback.ChatCallback;
import com.talsarel.schoollive.callback.ClassCallback;
import com.talsarel.schoollive.callback.ClassroomListCallback;
import com.talsarel.schoollive.callback.CommentCallback;
import com.talsarel.schoollive.callback.CommentStatusCallback;
import com.talsarel.schoollive.callback.CourseCallback;
import com.talsarel.schoollive.callback.ExamCallback;
import com.talsarel.schoollive.callback.ExamListCallback;
import com.talsarel.schoollive.callback.GradeListCallback;
import com.talsarel.schoollive.callback.HomeworkListCallback;
import com.talsarel.schoollive.callback.IndexedItemListCallback;
import com.talsarel.schoollive.callback.IndexedListCallback;
import com.talsarel.schoollive.callback.ItemListCallback;
import com.talsarel.schoollive.callback.LiveItemCallback;
import com.talsarel.schoollive.callback.LiveStatusCallback;
import com.talsarel.schoollive.callback.LiveTypeCallback;
import com.talsarel.schoollive.callback.LoginCallback;
import com.talsarel.schoollive.callback.LogoutCallback;
import com.talsarel.schoollive.callback.MemberListCallback;
import com.talsarel.schoollive.callback.NoticeCallback;
import com.talsarel.schoollive.callback.ProfileCallback;
import com.talsarel.schoollive.callback.QuizCallback;
import com.talsarel.schoollive.callback.QuizListCallback;
import com.talsarel.schoollive.callback.ReplyListCallback;
import com.talsarel.schoollive.callback.ReportCallback;
import com.talsarel.schoollive.callback.ResourceListCallback;
import com.talsarel.schoollive.callback.ResultCode;
import com.talsarel.schoollive.callback.ReviewListCallback;
import com.talsarel.schoollive.callback.RoomCallback;
import com.talsarel.schoollive.callback.ScheduleCallback;
import com.talsarel.schoollive.callback.ScheduleListCallback;
import com.talsarel.schoollive.callback.SessionCallback;
import com.talsarel.schoollive.callback.SignCallback;
import com.talsarel.schoollive.callback.SignItemCallback;
import com.talsarel.schoollive.callback.SingleItemCallback;
import com.talsarel.schoollive.callback.SoundTypeCallback;
import com.talsarel.schoollive.callback.StudentListCallback;
import com.talsarel.schoollive.callback.StudentUpdateCallback;
import com.talsarel.schoollive.callback.SubjectCallback;
import com.talsarel.schoollive.callback.SubjectListCallback;
import com.talsarel.schoollive.callback.TaskListCallback;
import com.talsarel.schoollive.callback.TeacherListCallback;
import com.talsarel.schoollive.callback.TopicListCallback;
import com.talsarel.schoollive.callback.VideoListCallback;
import com.talsarel.schoollive.callback.VideoTypeCallback;
import com.talsarel.schoollive.model.AppVersion;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ApiRequester {
	private static final ApiRequester INSTANCE = new ApiRequester();

	private static final Pattern urlPattern = Pattern.compile(
			"((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?");

	/**
	 * Private so that INSTANCE stays the only object; callers reach it through getInstance.
	 */
	private ApiRequester() {
	}

	/**
	 * Rebuilt on every POST, so the school id is read from ServerUrls at send time. When that id
	 * is null or empty the method returns null rather than an empty map, and that null is what
	 * postForm hands to sendPost. With school id S1 the result is {sessionId=S1}.
	 */
	private HashMap<String, String> buildSessionParams() {
		HashMap<String, String> params = null;
		String schoolId = ServerUrls.getInstance().getSchoolId();
		if (!TextUtils.isEmpty(schoolId)) {
			params = new HashMap<String, String>(2);
			params.put("sessionId", schoolId);
		}
		return params;
	}

	/**
	 * The fixed hosts (school list, app version, WeCom API) stay as written unless the system
	 * property schoollive.host names another, e.g. http://127.0.0.1:8080 for the replacement server:
	 * that then replaces their scheme, host and port.
	 */
	public static String fixedHost(String url) {
		String host = System.getProperty("schoollive.host");
		return TextUtils.isEmpty(host) ? url : url.replaceFirst("^[a-z]+://[^/]+", host);
	}

	public static ApiRequester getInstance() {
		return INSTANCE;
	}

	/**
	 * GET path: the caller's callback is bound before the request starts. No session parameters
	 * are added and no null cleanup is done, since every value already sits in the URL the caller
	 * built.
	 */
	private void sendWithCallback(String url, RequestCallback callback, Object responseData) {
		attachCallback(callback, responseData);
		NetworkManager.getInstance().sendGet(url, callback);
	}

	/**
	 * responseData is the caller's own callback passed as Object, cast to ResponseData and bound
	 * to the parser. A callback that does not implement ResponseData makes the cast throw; the
	 * exception is swallowed and the calling method still sends its request.
	 */
	private void attachCallback(RequestCallback callback, Object responseData) {
		try {
			NetworkManager.getInstance().bindCallback(callback, (ResponseData) responseData);
		} catch (ClassCastException e) {
			// listeners that are not ResponseData are not bound
		}
	}

	/**
	 * Runs normalize, bind, send in that order, so the map is cleaned before NetworkManager sees
	 * it. params may be null, as in querySchoolList or queryTerminalNames, and is then passed
	 * through as null.
	 */
	private void postForm(String url, HashMap<String, String> params, RequestCallback callback, Object responseData) {
		normalizeParams(params);
		attachCallback(callback, responseData);
		NetworkManager.getInstance().sendPost(url, params, callback, buildSessionParams());
	}

	/**
	 * Replaces null values with empty strings in place through Map.Entry.setValue, which is
	 * allowed during iteration because no keys are added or removed. A null xqCode in
	 * queryTeacherCourses therefore reaches sendPost as an empty string, and its key is kept.
	 */
	private void normalizeParams(HashMap<String, String> params) {
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					entry.setValue("");
				}
			}
		}
	}

	// 获取老师课程列表
	public void queryTeacherCourses(String courseCode, String teacherCode, String xqCode, int pageOffset, int pageSize,
			ClassroomListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(8);
		params.put("teacherCode", teacherCode);
		params.put("courseCode", courseCode);
		// Paging numbers are sent as decimal strings, so pageOffset 20 becomes "20"; no range
		// check is made here.
		params.put("pageOffset", Integer.toString(pageOffset));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("xqCode", xqCode);
		// Each query has this shape: fields go into a fresh map and the URL comes from ServerUrls.
		// The caller's callback is both wrapped by a parser built for this one request and passed
		// as responseData for binding.
		postForm(ServerUrls.getTeacherPlayBackListUrl(), params, new SubjectListParse(callback), callback);
	}

	// 获取课程信息
	public void queryCourseById(String cId, LiveStatusCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(2);
		params.put("course_id", cId);
		postForm(ServerUrls.getPlayBackUrls(), params, new RecordHandler(callback), callback);
	}

	public void queryMajorStudents(String userId, String majorCode, int pageOffset, int pageSize,
			IndexedItemListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("majorCode", majorCode);
		params.put("pageOffset", Integer.toString(pageOffset));
		params.put("pageSize", Integer.toString(pageSize));
		params.put("userId", userId);
		postForm(ServerUrls.getPlayBackListUrl(), params, new PagedListHandler(callback), callback);
	}

	public void queryCourseDetail(String cId, String userId, IndexedListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(2);
		params.put("cid", cId);
		params.put("userId", userId);
		postForm(ServerUrls.getPlayBackUrl(), params, new PagedResultParse(callback), callback);
	}

	public void queryCollegeClasses(String userId, String collegeId, LogoutCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("userId", userId);
		params.put("collegeId", collegeId);
		postForm(ServerUrls.getSchoolDataUrl(), params, new RecordParse(callback), callback);
	}

	// 获取学校列表
	public void querySchoolList(AttendanceListCallback callback) {
		// The fixed URL goes through fixedHost so that the schoollive.host property can redirect
		// it. No form fields are sent, only the sessionId that postForm adds when a school id is
		// set.
		String url = fixedHost("https://app.school-service.example:4433/app/common/school_list.action");
		postForm(url, null, new SchoolListCallback(callback), callback);
	}

	/**
	 * Uses the same parser as querySchoolList, but posts to a URL chosen by the caller, which is
	 * not passed through fixedHost.
	 */
	public void fetchSchoolList(String url, AttendanceListCallback callback) {
		postForm(url, null, new SchoolListCallback(callback), callback);
	}

	public void querySoundType(SoundTypeCallback callback) {
		// No form fields; only the session data from buildSessionParams goes with the post.
		postForm(ServerUrls.getSoundTypeUrl(), null, new StringResultParse(callback), callback);
	}

	public void queryUserInfo(String userId, ScheduleListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(2);
		params.put("userId", userId);
		postForm(ServerUrls.getAcademyListUrl(), params, new ObjectResultParse(callback), callback);
	}

	// 获取宿舍信息
	public void queryDormInfo(String dormId, LiveItemCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(2);
		params.put("dorm_id", dormId);
		postForm(ServerUrls.getLiveUrls(), params, new ListValueParse(callback), callback);
	}

	public void queryEvalStatistics(String userId, String collegeId, String startTime, String endTime,
			SignCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(8);
		params.put("userId", userId);
		params.put("collegeId", collegeId);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		postForm(ServerUrls.getUserSignDataUrl(), params, new ItemInfoParse(callback), callback);
	}

	public void queryCollegeTerms(String userId, String collegeId, ProfileCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(2);
		params.put("userId", userId);
		params.put("collegeId", collegeId);
		postForm(ServerUrls.getAcademyDataUrl(), params, new JsonBeanParse(callback), callback);
	}

	public void queryTeacherCourseByTerm(String teacherCode, String xqCode, String userId,
			MemberListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("teacherCode", teacherCode);
		params.put("xqCode", xqCode);
		params.put("userId", userId);
		postForm(ServerUrls.getTeacherCourseUrl(), params, new ReviewHandler(callback), callback);
	}

	public void queryTempList(String dormId, String timeTableId, String userId, NoticeCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(4);
		// method names the operation on this URL, and the other keys here are snake_case, unlike
		// the camelCase used by most other queries.
		params.put("method", "queryTempList");
		params.put("dorm_id", dormId);
		params.put("timeTable_Id", timeTableId);
		params.put("user_id", userId);
		postForm(ServerUrls.getEvalProjectUrl(), params, new ThirdPartyHandler(callback), callback);
	}

	public void queryAllCourses(ReplyListCallback callback) {
		postForm(ServerUrls.getBaseSchoolYearUrl(), null, new CourseListHandler(callback), callback);
	}

	public void queryBuildData(String userId, String floorId, SubjectListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("method", "getBuildData");
		params.put("user_id", userId);
		// The floor id is posted under the key louCeng_id.
		params.put("louCeng_id", floorId);
		// getTpkServiceUrl is shared by queryBuildData, queryIsScore, queryBuildingsTree,
		// queryPicInfo and queryVideoType, which differ in the method value and fields they send.
		postForm(ServerUrls.getTpkServiceUrl(), params, new BannerHandler(callback), callback);
	}

	public void queryCollegeSchedule(String userId, String collegeId, String startTime, String endTime,
			QuizCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(8);
		params.put("userId", userId);
		params.put("collegeId", collegeId);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		postForm(ServerUrls.getUserLoginDataUrl(), params, new ConfigParse(callback), callback);
	}

	public void queryCourseRecord(String userId, String roomIdJson, QuizListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("method", "queryRoomClassesById");
		// roomIdJson is posted unchanged under the key roomIdJSon, so the caller must already have
		// serialised the room ids.
		params.put("roomIdJSon", roomIdJson);
		params.put("userId", userId);
		postForm(ServerUrls.getTeachingVisitsUrl(), params, new CourseDetailHandler(callback), callback);
	}

	public void queryPlayBackList(String userId, String courseId, GradeListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(2);
		// The user id goes out under the key id, not userId, alongside course_id.
		params.put("id", userId);
		params.put("course_id", courseId);
		postForm(ServerUrls.getPlayBackUrlList(), params, new ChapterHandler(callback), callback);
	}

	public void requestWeixinToken(String corpId, String secret, ScheduleCallback callback) {
		// fixedHost is applied to the fixed prefix only, before the query values are appended, so
		// rerouting changes scheme, host and port and leaves path and query as built. corpId and
		// secret are concatenated as given, with no URL encoding, and as a GET no sessionId is
		// added.
		String url = fixedHost("https://qyapi.weixin.qq.com/cgi-bin/gettoken?corpid=") + corpId + "&corpsecret=" + secret;
		sendWithCallback(url, new QuestionHandler(callback), callback);
	}

	public void requestWeixinUser(String token, String code, SubjectCallback callback) {
		String url = fixedHost("https://qyapi.weixin.qq.com/cgi-bin/user/getuserinfo?access_token=") + token + "&code=" + code;
		sendWithCallback(url, new AnswerHandler(callback), callback);
	}

	public void queryIsScore(String timetableId, String userId, CommentStatusCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("method", "getisScore");
		// device_type is a constant sent with every call, as in queryVideoType.
		params.put("device_type", "2");
		params.put("timetable_id", timetableId);
		params.put("user_id", userId);
		postForm(ServerUrls.getTpkServiceUrl(), params, new EvaluateParse(callback), callback);
	}

	public void login(String username, String password, String verificationType, String verificationUrl, String userLevel, ReportCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(8);
		// The username is posted under the key phone. Any of the five values may be null and is
		// then sent as an empty string by postForm.
		params.put("phone", username);
		params.put("password", password);
		params.put("verificationType", verificationType);
		params.put("verificationUrl", verificationUrl);
		params.put("userLevel", userLevel);
		postForm(ServerUrls.getLoginUrl(), params, new BigDataHandler(callback), callback);
	}

	public void insertListenRecord(String userId, String timetableId, String type, String infoId,
			String cId, String listenTime, CommentCallback callback) {
		// This record is sent as a GET with every value in the query string, so no sessionId is
		// attached, and a null argument is appended by StringBuilder as the text null. For userId
		// u1 and type 2, the URL continues after the base with
		// ?method=insertListenRecord&userId=u1&timetableId=...&type=2.
		StringBuilder url = new StringBuilder(ServerUrls.getListenRecordUrl());
		url.append("?method=insertListenRecord");
		url.append("&userId=").append(userId);
		url.append("&timetableId=").append(timetableId);
		url.append("&type=").append(type);
		url.append("&listenTime=").append(listenTime);
		url.append("&infoId=").append(infoId);
		url.append("&cId=").append(cId);
		sendWithCallback(url.toString(), new InsertListenRecordCallback(callback), callback);
	}

	public void fetchResource(String url, final ResultCode callback) {
		// url is a suffix appended directly to the device base URL, so the caller supplies any
		// separator and query string; it is sent as a GET.
		sendWithCallback(ServerUrls.getDeviceT9Url() + url, new StatusParse(callback), callback);
	}

	public void queryGroupInfo(String userId, String courseId, String fzId, ExamListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("userId", userId);
		params.put("courseId", courseId);
		params.put("fzId", fzId);
		postForm(ServerUrls.getCourseSchedUrl(), params, new ExamHandler(callback), callback);
	}

	public void queryEvalManage(String userId, String xqCode, String evalType, String evalStatus,
			VideoListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(8);
		params.put("user_id", userId);
		params.put("xq_code", xqCode);
		params.put("eval_type", evalType);
		params.put("eval_status", evalStatus);
		params.put("method", "getEvalManageForTea");
		postForm(ServerUrls.getEvalManageUrl(), params, new ValueResultParse(callback), callback);
	}

	public void queryAppVersion(String schoolCode, SingleItemCallback<AppVersion> callback) {
		// The fixed URL is routed through fixedHost. The three type fields are constant strings
		// sent with every call, and only schoolCode varies.
		String url = fixedHost("http://app.school-service.example/app/download/get_app_version.action");

		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("schoolCode", schoolCode);
		params.put("appType", "1");
		params.put("systemType", "1");
		params.put("machineType", "1");
		postForm(url, params, new InfoParse(callback), callback);

	}

	public void queryBuildingsTree(String userId, ClassCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(2);
		params.put("method", "getBuildingsTree");
		// The user id goes out under the key id.
		params.put("id", userId);
		postForm(ServerUrls.getTpkServiceUrl(), params, new CodeParse(callback), callback);
	}

	public void queryUserProfile(String userId, TaskListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(2);
		params.put("userId", userId);
		postForm(ServerUrls.getCollegeByUserUrl(), params, new EntireCollegeParse(callback), callback);
	}

	public void queryUserPage(String userId, int pageOffset, int pageSize, ItemListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("user_id", userId);
		params.put("pageOffset", Integer.toString(pageOffset));
		params.put("pageSize", Integer.toString(pageSize));
		postForm(ServerUrls.getCommentListUrl(), params, new ItemResultParse(callback), callback);
	}

	public void queryRecordPage(String userId, int pageOffset, int pageSize, ResourceListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("user_id", userId);
		params.put("pageOffset", Integer.toString(pageOffset));
		params.put("pageSize", Integer.toString(pageSize));
		postForm(ServerUrls.getWaitCommentListUrl(), params, new ScoreHandler(callback), callback);
	}

	public void queryCourseCategoryEval(String scoringRulesId, RoomCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(8);
		params.put("method", "queryCourseCategoryEvalState");
		params.put("scoringRulesId", scoringRulesId);
		// queryCourseCategoryEval, queryCollegeEval and queryTeacherEval post to the same URL with
		// the same scoringRulesId and evalRole fields. They differ only in method and in the
		// parser that reads the reply.
		params.put("evalRole", "1");
		postForm(ServerUrls.getListeningLecturesUrl(), params, new DetailParse(callback), callback);
	}

	public void queryListenTimeTables(String systemToType, String userId, int page, int rows, ExamCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(16);
		params.put("method", "queryMyListenTimeTableList");
		params.put("systemToType", systemToType);
		params.put("userId", userId);
		// String.valueOf(int) gives the same decimal text as the Integer.toString used elsewhere.
		// This endpoint names its paging fields page and rows instead of pageOffset and pageSize.
		params.put("page", String.valueOf(page));
		params.put("rows", String.valueOf(rows));
		postForm(ServerUrls.getListeningLecturesPageUrl(), params, new EvalScoreParse(callback), callback);
	}

	public void queryClassRoomData(String roomId, HomeworkListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("method", "getClassRoomData");
		params.put("room_id", roomId);
		postForm(ServerUrls.getTpkWebServiceUrl(), params, new TimeParse(callback), callback);
	}

	public void queryPicInfo(String noticeId, TeacherListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(2);
		params.put("method", "getPicInfo");
		// The notice id is sent under the generic key id.
		params.put("id", noticeId);
		postForm(ServerUrls.getTpkServiceUrl(), params, new TeacherHandler(callback), callback);
	}

	public void queryCollegeEval(String scoringRulesId, CourseCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(8);
		params.put("method", "queryCollegeEvalState");
		params.put("scoringRulesId", scoringRulesId);
		params.put("evalRole", "1");
		postForm(ServerUrls.getListeningLecturesUrl(), params, new ReplyParse(callback), callback);
	}

	public void queryEvalTrend(SignItemCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(1);
		// method is the only form field, though postForm may still add sessionId.
		params.put("method", "queryEvalTrendAnalysis");
		postForm(ServerUrls.getListeningLecturesUrl(), params, new LiveInfoHandler(callback), callback);
	}

	public void queryTeacherEval(String scoringRulesId, ChatCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(8);
		params.put("method", "queryTeacherEvalState");
		params.put("scoringRulesId", scoringRulesId);
		params.put("evalRole", "1");
		postForm(ServerUrls.getListeningLecturesUrl(), params, new UserInfoHandler(callback), callback);
	}

	public void queryCollegeList(String userId, String collegeId, ReviewListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(2);
		params.put("userId", userId);
		params.put("collegeId", collegeId);
		postForm(ServerUrls.getClassListUrl(), params, new NoticeHandler(callback), callback);
	}

	public void queryEvalTimeStats(String userId, String collegeId, String startTime, String endTime,
			LoginCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(8);
		params.put("userId", userId);
		params.put("collegeId", collegeId);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		postForm(ServerUrls.getClassroomDataUrl(), params, new ModelParse(callback), callback);
	}

	public void queryVideo(String roomId, VideoTypeCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(2);
		params.put("method", "getVideo");
		params.put("room_id", roomId);
		// Uses getTpkUrl, while queryVideoType for the same room uses getTpkServiceUrl and adds
		// device_type.
		postForm(ServerUrls.getTpkUrl(), params, new VideoInfoHandler(callback), callback);
	}

	public void queryVideoType(String roomId, LiveTypeCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("method", "getVideotype");
		params.put("device_type", "2");
		params.put("room_id", roomId);
		postForm(ServerUrls.getTpkServiceUrl(), params, new WayHandler(callback), callback);
	}

	public void queryClassList(String userId, String collegeId, String classId, String orderBy,
			StudentListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("userId", userId);
		params.put("collegeId", collegeId);
		params.put("classId", classId);
		// orderBy is passed through as given, and a null becomes an empty string in postForm.
		params.put("orderBy", orderBy);
		postForm(ServerUrls.getLiveByClassUrl(), params, new ClassListHandler(callback), callback);
	}

	public void queryDepartmentList(String userId, String collegeId, String depId, String orderBy,
			StudentUpdateCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(4);
		params.put("userId", userId);
		params.put("collegeId", collegeId);
		params.put("depId", depId);
		params.put("orderBy", orderBy);
		postForm(ServerUrls.getLiveByDepartmentUrl(), params, new SubjectHandler(callback), callback);
	}

	public void queryCollegeMembers(String userId, String collegeId, TopicListCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>(2);
		params.put("userId", userId);
		params.put("collegeId", collegeId);
		postForm(ServerUrls.getDepartmentListUrl(), params, new ReplyHandler(callback), callback);
	}

	public void queryTerminalNames(SessionCallback callback) {
		// No form fields are sent; the reply is read by SingleItemHandler.
		postForm(ServerUrls.getTerminalNamesUrl(), null, new SingleItemHandler(callback), callback);
	}

}
