/*
 * Holds a school organization with its buildings; toString returns org_name.
 */
package com.talsarel.schoollive.model;

import java.util.ArrayList;

public class SchoolOrg {

    public String org_id;

    public String school_name;

    public String school_id;

    public String org_name;

    public ArrayList<Building> building;

    @Override
    public String toString() {
        return org_name;
    }
}
