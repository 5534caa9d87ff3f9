/*
 * Drives the class screens. Each query forwards its arguments unchanged to one ApiRequester call,
 * together with the attached view cast to ClassView, and results come back through that view's
 * callbacks. Two builders copy CourseSignInfo fields into the argument objects of the forward and
 * stream player activities. The rest is an in-memory cache that lives as long as the presenter:
 * course lists and counts keyed by any object, class and department lists keyed by College, and a
 * timestamp set by touchUpdate and read by getLastUpdate. Nothing here removes entries or clears
 * the maps.
 */
package com.talsarel.schoollive.module.presenter;

import androidx.collection.ArrayMap;

import com.talsarel.schoollive.model.College;
import com.talsarel.schoollive.model.ClassInfo;
import com.talsarel.schoollive.model.CourseSignInfo;
import com.talsarel.schoollive.model.Department;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.ClassView;
import com.talsarel.schoollive.module.player.PlayForwardActivity;
import com.talsarel.schoollive.module.player.PlayStreamMediaActivity;
import com.talsarel.schoollive.parse.ApiRequester;

import java.util.ArrayList;

public class ClassPresenter extends BasePresenter {
	private ClassView classView;

	@Override
	public <T extends BaseView> void attachView(T view) {
		super.attachView(view);
		// The cast throws ClassCastException unless the view also implements ClassView. The base
		// field keeps the same object for the inherited room queries.
		this.classView = (ClassView) view;
	}

	public void queryClassRooms(String uid) {
		ApiRequester.getInstance().queryUserProfile(uid, classView);
	}

	public void queryStudents(String uid, String collegeId) {
		ApiRequester.getInstance().queryCollegeList(uid, collegeId, classView);
	}

	public void queryClassSchedule(String userId, String collegeId, String classId,
			String orderBy) {
		ApiRequester.getInstance().queryClassList(userId, collegeId, classId, orderBy,
				classView);
	}

	public void queryClassAttendance(String userId, String collegeId, String depId,
			String orderBy) {
		ApiRequester.getInstance().queryDepartmentList(userId, collegeId, depId,
				orderBy, classView);
	}

	public void queryClassDetail(String userId, String collegeId) {
		ApiRequester.getInstance().queryCollegeMembers(userId, collegeId,
				classView);
	}

	/**
	 * classSignInfo must be non-null. courseId fills both deviceId and recordId, teacherName
	 * becomes message, classRoomId becomes schoolId, and eduRoomItemInfo is stored as resultJson.
	 */
	public PlayForwardActivity.ForwardArgs buildForwardParams(
			CourseSignInfo classSignInfo, String eduRoomItemInfo) {
		PlayForwardActivity.ForwardArgs parem = new PlayForwardActivity.ForwardArgs();
		parem.deviceId = classSignInfo.courseId;
		parem.message = classSignInfo.teacherName;
		parem.schoolId = classSignInfo.classRoomId;
		parem.resultJson = eduRoomItemInfo;
		parem.recordId = parem.deviceId;
		return parem;
	}

	/**
	 * courseId is copied into lessonId, statusCode and liveId. For example, course "c7" with a
	 * null playInfo gives "c7" in all three and empty strings, not null, for the teacher,
	 * courseware and student URLs.
	 */
	public PlayStreamMediaActivity.PlayInfo buildStreamParams(
			CourseSignInfo classSignInfo, MediaUrls playInfo) {
		PlayStreamMediaActivity.PlayInfo parem = new PlayStreamMediaActivity.PlayInfo();
		parem.lessonId = classSignInfo.courseId;
		parem.statusCode = parem.lessonId;
		parem.noticeText = classSignInfo.teacherName;
		parem.deviceId = classSignInfo.classRoomId;
		parem.liveId = parem.lessonId;
		parem.teacherUrl = playInfo == null ? "" : playInfo.teacher_url;
		parem.courseUrl = playInfo == null ? "" : playInfo.courseware_url;
		parem.studentUrl = playInfo == null ? "" : playInfo.student_url;
		return parem;
	}

	/** "All" filter option **/
	public ClassInfo allClassOption() {
		ClassInfo cls = new ClassInfo();
		cls.className = "全部";
		cls.classId = "";
		return cls;
	}

	/** "All" filter option **/
	public Department allDepartmentOption() {
		Department department = new Department();
		department.departmentName = "全部";
		department.departmentId = "";
		return department;
	}

	/** 缓存 **/
	private long lastUpdateTime = 0;
	/**
	 * The constructor capacities are only sizing hints, and the maps grow past them. Lookups use
	 * equals and hashCode, so a later get must pass an equal key to find an entry.
	 */
	private final ArrayMap<Object, ArrayList<CourseSignInfo>> courseCache = new ArrayMap<>(
			128);
	private final ArrayMap<Object, Integer> countCache = new ArrayMap<>(64);
	private final ArrayMap<College, ArrayList<ClassInfo>> classCache = new ArrayMap<>(
			64);
	private final ArrayMap<College, ArrayList<Department>> departmentCache = new ArrayMap<>(
			64);

	/**
	 * Returns 0 until touchUpdate has run once; after that it returns the wall-clock milliseconds
	 * of the latest call.
	 */
	public long getLastUpdate() {
		return lastUpdateTime;
	}

	public void touchUpdate() {
		lastUpdateTime = System.currentTimeMillis();
	}

	/**
	 * Returns null when nothing was stored under the key.
	 */
	public ArrayList<CourseSignInfo> getCoursesOf(Object object) {
		return courseCache.get(object);
	}

	public void putCourses(Object object, ArrayList<CourseSignInfo> courses) {
		courseCache.put(object, courses);
	}

	/**
	 * A missing entry and a stored null both read as 0, so a cached zero cannot be told apart from
	 * no entry.
	 */
	public Integer getCountOf(Object object) {
		Integer count = countCache.get(object);
		if (null == count) {
			count = 0;
		}
		return count;
	}

	public void putCount(Object object, Integer count) {
		countCache.put(object, count);
	}

	public ArrayList<ClassInfo> getClassesOf(College college) {
		return classCache.get(college);
	}

	public void putClasses(College college, ArrayList<ClassInfo> classes) {
		classCache.put(college, classes);
	}

	public ArrayList<Department> getDepartmentsOf(College college) {
		return departmentCache.get(college);
	}

	public void putDepartments(College college,
			ArrayList<Department> departments) {
		departmentCache.put(college, departments);
	}
}
