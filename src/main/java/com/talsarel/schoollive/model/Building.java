package com.talsarel.schoollive.model;

import java.util.ArrayList;

/**
 * Holds a building's id, name and Floor list; toString yields building_name, which may be null.
 */
public class Building {
        public String building_id;
        public String building_name;
        public ArrayList<Floor> floor;

        @Override
        public String toString() {
            return building_name;
        }
    }
