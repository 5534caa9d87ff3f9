/*
 * Bundles four public String values with no logic.
 */
package com.talsarel.schoollive.model;

public class NameHolder {
	public String name1;
	public String name2;
	public String name3;
	public String name4;
}
