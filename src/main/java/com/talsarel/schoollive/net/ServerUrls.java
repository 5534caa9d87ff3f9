/*
 * Holds the current school's server base addresses and lazily builds every request address from
 * them. initServers sets the master, ve and school service bases and derives a port-8083 base from
 * the ve base, while setBigDataIp supplies an optional preferred base for the data endpoints. Each
 * getter caches its full address in a static field on first use, and clearCachedUrls drops all
 * caches together with the bases so that a re-init rebuilds them. When a base is empty at use, the
 * getter reloads the saved school from AppSettings; if none is saved, it finishes every activity
 * and starts InitActivity.
 */
package com.talsarel.schoollive.net;

import android.text.TextUtils;
import android.util.Log;

import com.talsarel.schoollive.SchoolApplication;
import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.module.init.InitActivity;
import com.talsarel.schoollive.util.AppSettings;
import com.drasalin.android.util.ActivityStack;
import com.drasalin.android.util.LogFileWriter;
import com.drasalin.android.util.Logger;

import java.net.URL;

/**
 * 请求接口的地址.
 */
public class ServerUrls {
    /**
     * Sole instance; initServers, setBigDataIp and the school id go through it, while the base and
     * address fields it writes are static and shared with the static getters.
     */
    private static final ServerUrls instance = new ServerUrls();
    
    /**
     * Separates the first initServers call from a re-init; it is never set back to false, so every
     * later call also clears bigDataIp.
     */
    private boolean initialized = false;
    /**
     * Lives on the instance and is not touched by clearCachedUrls, so it survives a server
     * re-init.
     */
    private String schoolId;
    
    private ServerUrls() {}
    
    /**
     * 初始化当前使用学校的服务器地址.
     */
    public void initServers(String newMasterDomain, String newVeDomain, String newSchoolServiceUrl) {
        // A re-init drops every cached address and bigDataIp, so a caller that wants a big-data
        // base must call setBigDataIp again afterwards, as recoverSchool does.
        if (initialized) {
            Logger.warn("[pro_def] already init and perform reset.");
            clearCachedUrls();
        } else {
            // A getter used before the first init may have cached URLs built from an empty base.
            String previousBigDataIp = bigDataIp;
            clearCachedUrls();
            bigDataIp = previousBigDataIp;
        }
        
        // Empty values are only logged; they are still stored, and a getter that later finds its
        // base empty starts recovery.
        if (TextUtils.isEmpty(newMasterDomain)) {
            Log.e("jyd", "masterDomain == null");
        }
        if (TextUtils.isEmpty(newVeDomain)) {
            Log.e("jyd", "veDomain == null");
        }
        if (TextUtils.isEmpty(newSchoolServiceUrl)) {
            Log.e("jyd", "schoolServiceURL == null");
        }
        
        masterDomain = newMasterDomain;
        veDomain = newVeDomain;
        // Must follow the veDomain assignment, because buildPortUrl reads that field; an empty or
        // malformed veDomain leaves portBaseUrl null.
        portBaseUrl = buildPortUrl();
        schoolServiceUrl = newSchoolServiceUrl;
        
        initialized = true;
    }
    
    /**
     * Stores the preferred data base and mirrors it into AppSettings so recoverSchool can restore
     * it; an empty value clears the saved copy instead. Data addresses that are already cached are
     * not rebuilt here.
     */
    public void setBigDataIp(String newBigDataIp) {
        bigDataIp = newBigDataIp;
        if (TextUtils.isEmpty(newBigDataIp)) {
            Log.e("jyd", "bigDataIp == null");
            AppSettings.clearBigDataIp();
        } else {
            AppSettings.setBigDataIp(newBigDataIp);
        }
    }
    
    public static ServerUrls getInstance() {
        return instance;
    }
    
    public String getSchoolId() {
        return schoolId;
    }
    
    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
    
    /**
     * Written only by initServers and clearCachedUrls; the getters append paths that have no
     * leading slash directly onto these bases, so each base needs its own trailing slash.
     */
    private static String masterDomain;
    private static String veDomain;
    private static String schoolServiceUrl;
    
    /**
	 * 获取接口地址的基本路径
	 */
    private static String getMasterBaseUrl() {
        // Recovery runs only when the base is empty; if no school is saved, the field stays null
        // and null is returned after InitActivity has been started.
        if (TextUtils.isEmpty(masterDomain)) {
            recoverSchool();
        }
        return masterDomain;
    }
    
    /**
     * Public, unlike the other base getters, and it backs every ve-based address below.
     */
    public static String getVeBaseUrl() {
        if (TextUtils.isEmpty(veDomain)) {
            recoverSchool();
        }
        return veDomain;
    }
    
    /**
     * Derived from veDomain by buildPortUrl; it serves as the data base whenever bigDataIp is
     * empty.
     */
    private static String portBaseUrl;
    private static String getSchoolBaseUrl() {
        if (TextUtils.isEmpty(schoolServiceUrl)) {
            recoverSchool();
        }
        return schoolServiceUrl;
    }
    
    private static String bigDataIp;
    private static String getDataBaseUrl() {// 当大数据推送ip不存在时用全部使用普通通道地址
        // Recovery runs only when both candidates are empty; with bigDataIp empty but portBaseUrl
        // set, the port-8083 base is returned without reading saved settings.
        if (TextUtils.isEmpty(bigDataIp) && TextUtils.isEmpty(portBaseUrl)) {
            recoverSchool();
        }
        return !TextUtils.isEmpty(bigDataIp) ? bigDataIp : portBaseUrl;
    }
    
    private static SchoolConfig loadSavedSchool() {
        return AppSettings.getSchool();
    }
    
    /**
     * 清空缓存的请求地址和服务器地址.
     */
    private static void clearCachedUrls() {
        // Every cached address field must be listed here; a field left out would keep the previous
        // school's server after initServers.
        loginUrl = null;
        playBackListUrl = null;
        playBackUrl = null;
        teacherCourseUrl = null;
        teacherPlayBackListUrl = null;
        commentListUrl = null;
        waitCommentListUrl = null;
        playBackUrls = null;
        tpkServiceUrl = null;
        photoDownloadUrl = null;
        soundTypeUrl = null;
        tpkUrl = null;
        evalManageUrl = null;
        liveHtmlUrl = null;
        courseIndexUrl = null;
        courseSchedUrl = null;
        playBackUrlList = null;
        collegeByUserUrl = null;
        departmentListUrl = null;
        classListUrl = null;
        liveByDepartmentUrl = null;
        liveByClassUrl = null;
        evalProjectUrl = null;
        deviceT9Url = null;
        qxktUrl = null;
        liveUrls = null;
        terminalNamesUrl = null;
        emailUrl = null;
        teachingVisitsUrl = null;
        tpkWebServiceUrl = null;
        listeningLecturesPageUrl = null;
        baseSchoolYearUrl = null;
        schoolDataUrl = null;
        userSignDataUrl = null;
        userLoginDataUrl = null;
        classroomDataUrl = null;
        academyListUrl = null;
        academyDataUrl = null;
        listenRecordUrl = null;
        listeningLecturesUrl = null;
        // The bases are cleared too, so anything read between this call and the assignments in
        // initServers sees empty values.
        masterDomain = null;
        veDomain = null;
        schoolServiceUrl = null;
        portBaseUrl = null;
        bigDataIp = null;
    }
    
    /**
     * Called from the base getters whenever their value is empty; initServers and buildPortUrl
     * read the fields directly, so this method cannot re-enter itself.
     */
    private static void recoverSchool() {
        SchoolConfig saveSchool = loadSavedSchool();
        SchoolApplication app = SchoolApplication.getInstance();
        
        // Records the recovery outcome in the log file under the pro_def tag, using the
        // application as context.
        LogFileWriter.getInstance().writeText(app,
                "[pro_def] recovery school " + (saveSchool != null ? "ok" : "failed"),
                "pro_def");
        
        // Reads the stored copy from AppSettings, not the static field, which this local shadows;
        // setBigDataIp keeps that stored copy current.
        String bigDataIp = AppSettings.getBigDataIp();
        
        if (saveSchool != null) {
            instance.initServers(saveSchool.schoolMasterServiceURL, saveSchool.veURL, saveSchool.schoolServiceURL);
        } else {
            // With no saved school the UI is torn down and sent back to InitActivity, but this
            // method still returns normally, so the calling getter hands back its still empty
            // base.
            ActivityStack.finishAll();
            InitActivity.start(app);
        }
        // initServers may reset bigDataIp, so it is restored only afterwards.
        ServerUrls.getInstance().setBigDataIp(bigDataIp);
    }
    
    /**
     * Keeps only the protocol and host of the ve base, dropping its port and path, then appends
     * port 8083 with a trailing slash, so a ve base on port 8080 with a sub-path becomes the same
     * host on port 8083 at the root.
     */
    private String buildPortUrl() {
        try {
            URL url = new URL(veDomain);
            return url.getProtocol() + "://" + url.getHost() + ":8083/";
        } catch (Exception e) {
            // A null or malformed veDomain lands here; the null result leaves portBaseUrl empty,
            // so the data getters fall back to recovery unless bigDataIp is set.
            Logger.error(e);
            return null;
        }
    }
    
    /** 登录 **/
    private static String loginUrl;
    /**
     * Pattern shared by every getter below: build once from a base plus a fixed path, cache the
     * result, and rebuild only after clearCachedUrls empties the field.
     */
    public static String getLoginUrl() {
        if (TextUtils.isEmpty(loginUrl)) {
            loginUrl = getMasterBaseUrl() + "app/user/login.action";
        }
        return loginUrl;
    }
    
    private static String playBackListUrl;
    public static String getPlayBackListUrl() {
        if (TextUtils.isEmpty(playBackListUrl)) {
            playBackListUrl = getMasterBaseUrl() + "app/user/get_play_back_list.action";
        }
        return playBackListUrl;
    }
    
    private static String playBackUrl;
    /**
     * Uses the school service base rather than the master base, unlike the play-back list getters
     * around it.
     */
    public static String getPlayBackUrl() {
        if (TextUtils.isEmpty(playBackUrl)) {
            playBackUrl = getSchoolBaseUrl() + "app/playback/get_playback.action";
        }
        return playBackUrl;
    }
    
    private static String teacherCourseUrl;
    public static String getTeacherCourseUrl() {
        if (TextUtils.isEmpty(teacherCourseUrl)) {
            teacherCourseUrl = getMasterBaseUrl() + "app/live/get_teacher_course.action";
        }
        return teacherCourseUrl;
    }
    
    private static String teacherPlayBackListUrl;
    public static String getTeacherPlayBackListUrl() {
        if (TextUtils.isEmpty(teacherPlayBackListUrl)) {
            teacherPlayBackListUrl = getMasterBaseUrl() + "app/live/get_teacher_play_back_list.action";
        }
        return teacherPlayBackListUrl;
    }
    
    private static String commentListUrl;
    public static String getCommentListUrl() {
        if (TextUtils.isEmpty(commentListUrl)) {
            commentListUrl = getMasterBaseUrl() + "app/comment/get_comment_list.action";
        }
        return commentListUrl;
    }
    
    private static String waitCommentListUrl;
    public static String getWaitCommentListUrl() {
        if (TextUtils.isEmpty(waitCommentListUrl)) {
            waitCommentListUrl = getMasterBaseUrl() + "app/comment/get_wait_comment_list.action";
        }
        return waitCommentListUrl;
    }
    
    private static String playBackUrls;
    public static String getPlayBackUrls() {
        if (TextUtils.isEmpty(playBackUrls)) {
            playBackUrls = getMasterBaseUrl() + "app/playback/get_playback_urls.action";
        }
        return playBackUrls;
    }
    
    private static String tpkServiceUrl;
    /** TPK网页服务接口 */
    public static String getTpkServiceUrl() {
        if (TextUtils.isEmpty(tpkServiceUrl)) {
            // Same path as getTpkUrl and getTpkWebServiceUrl, but cached in its own field.
            tpkServiceUrl = getVeBaseUrl() + "webservices/app_tpk.shtml";
        }
        return tpkServiceUrl;
    }
    
    private static String photoDownloadUrl;
    public static String getPhotoDownloadUrl() {
        if (TextUtils.isEmpty(photoDownloadUrl)) {
            // Ends in an empty f query parameter, so any text appended to the result becomes its
            // value.
            photoDownloadUrl = getVeBaseUrl() + "download.shtml?p=photo&f=";
        }
        return photoDownloadUrl;
    }
    
    private static String soundTypeUrl;
    public static String getSoundTypeUrl() {
        if (TextUtils.isEmpty(soundTypeUrl)) {
            soundTypeUrl = getSchoolBaseUrl() + "app/course/get_sound_type.action";
        }
        return soundTypeUrl;
    }
    
    private static String tpkUrl;
    public static String getTpkUrl() {
        if (TextUtils.isEmpty(tpkUrl)) {
            tpkUrl = getVeBaseUrl() + "webservices/app_tpk.shtml";
        }
        return tpkUrl;
    }
    
    private static String evalManageUrl;
    /** 课堂评估管理 */
    public static String getEvalManageUrl() {
        if (TextUtils.isEmpty(evalManageUrl)) {
            evalManageUrl = getVeBaseUrl() + "webservices/evalManageApp.shtml";
        }
        return evalManageUrl;
    }
    
    private static String liveHtmlUrl;
    public static String getLiveHtmlUrl() {
        if (TextUtils.isEmpty(liveHtmlUrl)) {
            liveHtmlUrl = getVeBaseUrl() + "live.jsp";
        }
        return liveHtmlUrl;
    }
    
    private static String courseIndexUrl;
    public static String getCourseIndexUrl() {
        if (TextUtils.isEmpty(courseIndexUrl)) {
            courseIndexUrl = getSchoolBaseUrl() + "app/find/curseindex_jsmaster.htm";
        }
        return courseIndexUrl;
    }
    
    private static String courseSchedUrl;
    // 获取直播课,视频点播课
    public static String getCourseSchedUrl() {
        if (TextUtils.isEmpty(courseSchedUrl)) {
            courseSchedUrl = getSchoolBaseUrl() + "app/my/get_course_sched_of_playback_and_live.action";
        }
        return courseSchedUrl;
    }
    
    private static String playBackUrlList;
    // 网课视频播放地址
    public static String getPlayBackUrlList() {
        if (TextUtils.isEmpty(playBackUrlList)) {
            playBackUrlList = getMasterBaseUrl() + "app/playback/get_playback_url_list.action";
        }
        return playBackUrlList;
    }
    
    private static String collegeByUserUrl;
    public static String getCollegeByUserUrl() {
        if (TextUtils.isEmpty(collegeByUserUrl)) {
            collegeByUserUrl = getSchoolBaseUrl() + "app/live/get_college_by_user.action";
        }
        return collegeByUserUrl;
    }
    
    private static String departmentListUrl;
    public static String getDepartmentListUrl() {
        if (TextUtils.isEmpty(departmentListUrl)) {
            departmentListUrl = getSchoolBaseUrl() + "app/live/get_department_by_college_id.action";
        }
        return departmentListUrl;
    }
    
    private static String classListUrl;
    public static String getClassListUrl() {
        if (TextUtils.isEmpty(classListUrl)) {
            classListUrl = getSchoolBaseUrl() + "app/live/get_class_by_college_id.action";
        }
        return classListUrl;
    }
    
    private static String liveByDepartmentUrl;
    public static String getLiveByDepartmentUrl() {
        if (TextUtils.isEmpty(liveByDepartmentUrl)) {
            liveByDepartmentUrl = getSchoolBaseUrl() + "app/live/get_live_by_college_id_and_dep_id.action";
        }
        return liveByDepartmentUrl;
    }
    
    private static String liveByClassUrl;
    public static String getLiveByClassUrl() {
        if (TextUtils.isEmpty(liveByClassUrl)) {
            liveByClassUrl = getSchoolBaseUrl() + "app/live/get_live_by_college_id_and_class_id.action";
        }
        return liveByClassUrl;
    }
    
    private static String evalProjectUrl;
    public static String getEvalProjectUrl() {
        if (TextUtils.isEmpty(evalProjectUrl)) {
            evalProjectUrl = getVeBaseUrl() + "back/tqa/project/eval.shtml";
        }
        return evalProjectUrl;
    }
    
    private static String deviceT9Url;
    public static String getDeviceT9Url() {
        if (TextUtils.isEmpty(deviceT9Url)) {
            // Ends with a bare question mark, so any text appended to the result becomes the query
            // string.
            deviceT9Url = getVeBaseUrl() + "back/core/base/device/t9.shtml?";
        }
        return deviceT9Url;
    }
    
    private static String qxktUrl;
    public static String getQxktUrl() {
        if (TextUtils.isEmpty(qxktUrl)) {
            qxktUrl = getVeBaseUrl() + "webservices/qxkt.shtml";
        }
        return qxktUrl;
    }
    
    private static String liveUrls;
    public static String getLiveUrls() {
        if (TextUtils.isEmpty(liveUrls)) {
            liveUrls = getMasterBaseUrl() + "app/live/get_live_urls.action";
        }
        return liveUrls;
    }
    
    private static String terminalNamesUrl;
    public static String getTerminalNamesUrl() {
        if (TextUtils.isEmpty(terminalNamesUrl)) {
            terminalNamesUrl = getSchoolBaseUrl() + "app/common/get_terminal_management_names_json.action";
        }
        return terminalNamesUrl;
    }
    
    private static String emailUrl;
    public static String getEmailUrl(String personId) {
        // 缓存不含人员id的地址,人员id每次拼接
        if (TextUtils.isEmpty(emailUrl)) {
            emailUrl = getVeBaseUrl() + "CheckEmail.shtml?method=jumpEmail&cpersonid=";
        }
        // String concatenation turns a null personId into the text "null" at the end of the
        // address.
        return emailUrl + personId;
    }
    
    private static String teachingVisitsUrl;
    public static String getTeachingVisitsUrl() {
        if (TextUtils.isEmpty(teachingVisitsUrl)) {
            teachingVisitsUrl = getVeBaseUrl() + "back/video/teachingVisits.shtml";
        }
        return teachingVisitsUrl;
    }
    
    private static String tpkWebServiceUrl;
    /** TPK网页服务接口 */
    public static String getTpkWebServiceUrl() {
        if (TextUtils.isEmpty(tpkWebServiceUrl)) {
            tpkWebServiceUrl = getVeBaseUrl() + "webservices/app_tpk.shtml";
        }
        return tpkWebServiceUrl;
    }
    
    private static String listeningLecturesPageUrl;
    public static String getListeningLecturesPageUrl() {
        if (TextUtils.isEmpty(listeningLecturesPageUrl)) {
            listeningLecturesPageUrl = getVeBaseUrl() + "back/tqa/listeningToLectures.shtml";
        }
        return listeningLecturesPageUrl;
    }
    
    private static String baseSchoolYearUrl;
    public static String getBaseSchoolYearUrl() {
        if (TextUtils.isEmpty(baseSchoolYearUrl)) {
            baseSchoolYearUrl = getSchoolBaseUrl() + "app/course/get_base_school_year.action";
        }
        return baseSchoolYearUrl;
    }
    
    private static String schoolDataUrl;
    public static String getSchoolDataUrl() {
        if (TextUtils.isEmpty(schoolDataUrl)) {
            // The data addresses go through getDataBaseUrl, so they use bigDataIp if it was set
            // before first use and the port-8083 base otherwise; that choice stays cached until
            // the next clearCachedUrls.
            schoolDataUrl = getDataBaseUrl() + "app/school/get_school_data.action";
        }
        return schoolDataUrl;
    }
    
    private static String userSignDataUrl;
    public static String getUserSignDataUrl() {
        if (TextUtils.isEmpty(userSignDataUrl)) {
            userSignDataUrl = getDataBaseUrl() + "app/school/get_user_sign_data.action";
        }
        return userSignDataUrl;
    }
    
    private static String userLoginDataUrl;
    public static String getUserLoginDataUrl() {
        if (TextUtils.isEmpty(userLoginDataUrl)) {
            userLoginDataUrl = getDataBaseUrl() + "app/school/get_user_login_data.action";
        }
        return userLoginDataUrl;
    }
    
    private static String classroomDataUrl;
    public static String getClassroomDataUrl() {
        if (TextUtils.isEmpty(classroomDataUrl)) {
            classroomDataUrl = getDataBaseUrl() + "app/school/get_classroom_data.action";
        }
        return classroomDataUrl;
    }
    
    private static String academyListUrl;
    public static String getAcademyListUrl() {
        if (TextUtils.isEmpty(academyListUrl)) {
            academyListUrl = getDataBaseUrl() + "app/school/get_academy_list.action";
        }
        return academyListUrl;
    }
    
    private static String academyDataUrl;
    public static String getAcademyDataUrl() {
        if (TextUtils.isEmpty(academyDataUrl)) {
            academyDataUrl = getDataBaseUrl() + "app/school/get_academy_data.action";
        }
        return academyDataUrl;
    }
    
    private static String listenRecordUrl;
    public static String getListenRecordUrl() {
        if (TextUtils.isEmpty(listenRecordUrl)) {
            listenRecordUrl = getVeBaseUrl() + "back/tqa/tqaListenRecord.shtml";
        }
        return listenRecordUrl;
    }
    
    private static String listeningLecturesUrl;
    public static String getListeningLecturesUrl() {
        if (TextUtils.isEmpty(listeningLecturesUrl)) {
            // Same address as getListeningLecturesPageUrl, kept in a separate cache field.
            listeningLecturesUrl = getVeBaseUrl() + "back/tqa/listeningToLectures.shtml";
        }
        return listeningLecturesUrl;
    }
}
