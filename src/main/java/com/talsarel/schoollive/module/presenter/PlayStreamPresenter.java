/*
 * Drives a classroom playback screen: PTZ camera commands, room data lookups, evaluation checks
 * and listen-record submission all go through ApiRequester, with the EvalRecordView stored by
 * attachView as receiver. A PtzCommand is created on the first camera command and reused
 * afterwards. buildEvalUrl is the one method that returns a value instead of issuing a request.
 * joinRoom and submitDormEval log an error and send nothing when a required id is empty.
 */
package com.talsarel.schoollive.module.presenter;

import android.text.TextUtils;

import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.EvalRecordView;
import com.talsarel.schoollive.module.player.PtzCommand;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.parse.ApiRequester;
import com.drasalin.android.util.Logger;

public class PlayStreamPresenter extends BasePresenter {
    private EvalRecordView evalRecordView;
    /**
     * Built on first use by sendPtzCommand and kept for later calls.
     */
    private PtzCommand ptzCommand;

    @Override
    public <T extends BaseView> void attachView(T v) {
        super.attachView(v);
        this.evalRecordView = (EvalRecordView) v;
    }

    /**
     * 云台控制
     */
    public void sendPtzCommand(String ip, PtzCommand.PtzDirection direction, PtzCommand.PtzAction action,
                               PtzCommand.PtzSpeed speed, String dormId) {
        if (ptzCommand == null) ptzCommand = new PtzCommand();
        // The URL from PtzCommand is fetched as a plain resource, and the response goes to
        // evalRecordView.
        String request = ptzCommand.buildUrl(ip, direction, action, speed, dormId);

        ApiRequester.getInstance().fetchResource(request, evalRecordView);
    }

    /**
     * 进入教室
     */
    public void joinRoom(String roomId) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the server.
        if (TextUtils.isEmpty(roomId)) {
            Logger.error("PlayStreamMediaActivityP room_id 为空，无操作");
            return;
        }
        ApiRequester.getInstance().queryClassRoomData(roomId, evalRecordView);
    }

    /**
     * 离开教室
     */
    public void leaveRoom() {
        ApiRequester.getInstance().querySoundType(evalRecordView);
    }

    /**
     * 评教，巡课
     */
    public void submitDormEval(String dormId, String timeTableId, String userId) {
        // Any one of the three ids being null or empty aborts the request.
        if (TextUtils.isEmpty(dormId) || TextUtils.isEmpty(timeTableId) || TextUtils.isEmpty(userId)) {
            Logger.error("PlayStreamMediaActivityP dorm_id, timeTable_Id, or user_id is null, no op");
            return;
        }
        ApiRequester.getInstance().queryTempList(dormId, timeTableId, userId, evalRecordView);
    }

    // 拼装 评教 url
    public String buildEvalUrl(String dormId, String timeTableId, String userId, String evalType, String tempId, String playEval) {
        // Example: ids d1, t1, u1 give the evaluation project URL plus
        // "?method=enterTpkEval&&dorm_id=d1&timeTable_Id=t1&user_id=u1&..." and so on. Values are
        // appended exactly as given.
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrls.getEvalProjectUrl());
        sb.append("?method=enterTpkEval")
                .append("&&").append("dorm_id")
                .append("=").append(dormId)
                .append("&").append("timeTable_Id")
                .append("=").append(timeTableId)
                .append("&").append("user_id")
                .append("=").append(userId)
                .append("&").append("eval_type")
                .append("=").append(evalType)
                .append("&").append("tempId")
                .append("=").append(tempId)
                .append("&").append("playEval")
                .append("=").append(playEval);
        return sb.toString();
    }

    // 检测评教
    public void submitEval(String timetableId, String userId) {
        // Only sends the check; the answer arrives through evalRecordView.
        ApiRequester.getInstance().queryIsScore(timetableId, userId, evalRecordView);
    }

    // 提交评教
    public void submitPlayEval(String userId, String timetableId, String type,
                               String infoId, String cId, String listenTime) {
        // Arguments go out in the order given, with no emptiness checks, unlike joinRoom and
        // submitDormEval.
        ApiRequester.getInstance().insertListenRecord(userId, timetableId, type,
                infoId, cId, listenTime, evalRecordView);
    }

}
