/*
 * Drives the department screens. Each query hands its arguments to one ApiRequester call along
 * with the view cast to DepartmentView. submitDepartment turns an optional Department into an id
 * before the paged request. Results can be kept in three lazily created caches and a last-update
 * timestamp: department lists and counts per College, and TeacherInfo lists per Department. Until
 * the matching put has run, each getter reports a miss as null, or as 0 for counts.
 */
package com.talsarel.schoollive.module.presenter;

import androidx.collection.ArrayMap;

import com.talsarel.schoollive.model.College;
import com.talsarel.schoollive.model.Department;
import com.talsarel.schoollive.model.TeacherInfo;
import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.DepartmentView;
import com.talsarel.schoollive.parse.ApiRequester;

import java.util.ArrayList;

public class DepartmentPresenter extends BasePresenter {
	private DepartmentView departmentView;

	@Override
	public <T extends BaseView> void attachView(T view) {
		super.attachView(view);
		this.departmentView = (DepartmentView) view;
	}

	public void queryDepartments(String uid) {
		ApiRequester.getInstance().queryUserProfile(uid, departmentView);
	}

	public void queryMajors(String userId, String collegeId) {
		ApiRequester.getInstance().queryCollegeMembers(userId, collegeId,
				departmentView);
	}

	/**
	 * A null department sends an empty id. Note that userId comes first in the forwarded arguments.
	 */
	public void submitDepartment(Department department, int pageOffset,
			int pageSize, String userId) {
		String depId;
		if (null != department) {
			depId = department.departmentId;
		} else {
			depId = "";
		}
		ApiRequester.getInstance().queryMajorStudents(userId, depId, pageOffset,
				pageSize, departmentView);
	}

	/** "All" option scoped to the college **/
	public Department defaultDepartment(College college) {
		Department department = new Department();
		// ClassPresenter.allDepartmentOption uses an empty id, but this entry carries the
		// college's id, so passing it to submitDepartment sends that id as the department id.
		// college must be non-null.
		department.departmentId = college.collegeId;
		department.departmentName = "全部";
		return department;
	}

	/** 缓存 **/
	private long lastUpdateTime = 0;
	/**
	 * Each map is created on its first put, so the getters treat a null map as an empty one.
	 */
	private ArrayMap<College, ArrayList<Department>> departmentCache;
	private ArrayMap<Department, ArrayList<TeacherInfo>> majorCache;
	private ArrayMap<College, Integer> countCache;

	public long getLastUpdate() {
		return lastUpdateTime;
	}

	public void touchUpdate() {
		lastUpdateTime = System.currentTimeMillis();
	}

	public ArrayList<Department> getDepartmentsOf(College college) {
		if (null == departmentCache) {
			return null;
		}

		return departmentCache.get(college);
	}

	public void putDepartments(College college,
			ArrayList<Department> departments) {
		if (null == departmentCache) {
			departmentCache = new ArrayMap<>(64);
		}
		departmentCache.put(college, departments);
	}

	public ArrayList<TeacherInfo> getMajorsOf(Department department) {
		if (null == majorCache) {
			return null;
		}
		return majorCache.get(department);
	}

	public void putMajors(Department department,
			ArrayList<TeacherInfo> majorList) {
		if (null == majorCache) {
			majorCache = new ArrayMap<>(128);
		}
		majorCache.put(department, majorList);
	}

	/**
	 * Returns 0 before any putCount, for a college with no entry, and for a stored null.
	 */
	public int getCountOf(College college) {
		if (null == countCache) {
			return 0;
		}
		Integer count = countCache.get(college);
		if (null == count) {
			count = 0;
		}
		return count.intValue();
	}

	public void putCount(College college, Integer total) {
		if (null == countCache) {
			countCache = new ArrayMap<>(64);
		}
		countCache.put(college, total);
	}
}
