/*
 * Loads course-room lists from the server and keeps a per-user copy in PlaybackTeacherDao for
 * local name search. setTarget must be called before searchRooms or saveRooms, because both read
 * user.id and would throw on a null user.
 */
package com.talsarel.schoollive.module.presenter;

import android.content.Context;

import com.talsarel.schoollive.db.PlaybackTeacherDao;
import com.talsarel.schoollive.model.TeacherInfo;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.callback.IndexedListCallback;
import com.talsarel.schoollive.parse.ApiRequester;

import java.util.ArrayList;

public class RoomSearchPresenter extends BasePresenter {
    private IndexedListCallback resultCallback;
    private final PlaybackTeacherDao cache;
    private User user;

    public RoomSearchPresenter(Context context) {
        cache = new PlaybackTeacherDao(context);
    }

    @Override
    public <T extends BaseView> void attachView(T v) {
        super.attachView(v);
        this.resultCallback = (IndexedListCallback) v;
    }

    public void loadRoom(String userId) {
        ApiRequester.getInstance().queryCourseDetail("0", userId, resultCallback);
    }

    /**
     * 从数据库获取搜索的引用课室
     */
    public ArrayList<TeacherInfo> searchRooms(String input) {
        // Every character listed in the bracketed class is removed before the DAO search; a null
        // input throws here.
        input = input.replaceAll("[`~!@#$%^&*()\uff08\uff09+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f_]", "");
        return cache.searchByName(input, user.id);
    }

    public void saveRooms(ArrayList<TeacherInfo> result) {
        // Clearing the user's rows before inserting makes each save replace earlier results for
        // that user rather than add to them.
        cache.deleteByUser(user.id);
        cache.insertBatch(result, user.id);
    }

    public void setTarget(User user) {
        this.user = user;
    }
}
