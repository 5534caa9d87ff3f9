/*
 * Department id and name, added to whatever NamedItem already provides.
 */
package com.talsarel.schoollive.model;

public class Department extends NamedItem {		// 部门Model

	/**
	 * 部门ID
	 */
	public String departmentId;

	/**
	 * 部门名称
	 */
	public String departmentName;

}
