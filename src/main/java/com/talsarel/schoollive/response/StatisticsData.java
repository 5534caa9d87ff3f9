/*
 * Groups the lists behind the statistics responses. Six lists hold AcademyCourse entries,
 * studyData holds NameCount entries and schoolData holds NameNumber entries. Any list that is
 * never set stays null.
 */
package com.talsarel.schoollive.response;

import com.talsarel.schoollive.model.AcademyCourse;
import com.talsarel.schoollive.model.NameCount;
import com.talsarel.schoollive.model.NameNumber;

import java.util.ArrayList;

public class StatisticsData {

    public ArrayList<AcademyCourse> courseMost;
    public ArrayList<AcademyCourse> studyMost;
    public ArrayList<AcademyCourse> stuNotesMost;
    public ArrayList<AcademyCourse> notesCourseMost;
    public ArrayList<AcademyCourse> coursewareMost;
    public ArrayList<NameCount> studyData;
    public ArrayList<NameNumber> schoolData;
    public ArrayList<AcademyCourse> collegeMost; // 学院列表

}
