/*
 * College id and name; toString yields only the name, which may be null.
 */
package com.talsarel.schoollive.model;

public class College2 {

    public String collegeId;
    public String collegeName;

    @Override
    public String toString() {
        return collegeName;
    }
}
