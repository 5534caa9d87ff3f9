// Stand-in for iFlytek's speech SDK dialog (com.iflytek.cloud.ui), which no registry serves. There
// is no microphone or speech service here: the "spoken" text is taken from the system property
// "schoollive.speech.text" and handed over as the SDK's dictation JSON, one word entry per
// character ({"sn":1,"ls":true,"ws":[{"cw":[{"w":"北"}]},...]}). Without that setting the
// listener gets the SDK's "no speech" error.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {
    public static final String TEXT_SETTING = "schoollive.speech.text";
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> initListener.onInit(ErrorCode.SUCCESS));
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final String text = System.getProperty(TEXT_SETTING);
        final RecognizerDialogListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> deliver(target, text));
    }

    private void deliver(RecognizerDialogListener target, String text) {
        if (target == null) {
            return;
        }
        if (text == null || text.isEmpty()) {
            target.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
            return;
        }
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < text.length(); ) {
                int end = text.offsetByCodePoints(i, 1);
                JSONObject word = new JSONObject().put("w", text.substring(i, end));
                ws.put(new JSONObject().put("cw", new JSONArray().put(word)));
                i = end;
            }
            JSONObject result = new JSONObject();
            result.put("sn", 1);
            result.put("ls", true);
            result.put("ws", ws);
            target.onResult(new RecognizerResult(result.toString()), true);
        } catch (JSONException e) {
            target.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, e.getMessage()));
        }
    }
}
