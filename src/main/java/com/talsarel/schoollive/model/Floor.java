package com.talsarel.schoollive.model;

/**
 * Holds a floor's id and name; toString returns floor_name.
 */
public class Floor {

    public String floor_id;

    public String floor_name;

    @Override
    public String toString() {
        return floor_name;
    }
}
