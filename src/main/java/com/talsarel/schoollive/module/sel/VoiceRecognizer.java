/*
 * Wraps the speech SDK's recognizer and its built-in dialog to turn Mandarin speech into text for
 * the caller. start() clears earlier pieces, shows the dialog and sets the recognition parameters.
 * Each result the dialog delivers is parsed by IatResultParser and stored under its "sn" value,
 * and the joined text so far is passed to ResultCallback. Init failures and recognition errors are
 * shown as toasts, and recognition errors are also forwarded to ErrorCallback.
 */
package com.talsarel.schoollive.module.sel;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.talsarel.schoollive.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class VoiceRecognizer {

    private SpeechRecognizer recognizer;
    private RecognizerDialog recognizerDialog;
    private Context context;
    /**
     * LinkedHashMap keeps insertion order, so pieces join in arrival order. A piece with a
     * repeated sn replaces the earlier text in its original place.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<String, String>();
    private ResultCallback resultCallback;
    private ErrorCallback errorCallback;

    VoiceRecognizer(Context context, ResultCallback resultCallback, ErrorCallback errorCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
        this.errorCallback = errorCallback;
        // The recognizer and the dialog share initListener, so a failed init of either shows a
        // toast with the error code.
        this.recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        this.recognizerDialog = new RecognizerDialog(context, initListener);
    }

    void start() {
        FlowerCollector.onEvent(context, "iat_recognize");
        // Without this clear, text from the previous session would be joined in front of the new
        // result.
        resultMap.clear();// very important

        recognizerDialog.setListener(dialogListener);
        recognizerDialog.show();
        applyParameters();
    }

    public interface ErrorCallback {
        void onError(int errorCode);
    }

    public interface ResultCallback {
        void onResult(String result);
    }

    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                String fmt = context.getString(R.string.voice_init_failed);
                // The message is the localized text with the numeric error code appended.
                String text = fmt + code;
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private RecognizerDialogListener dialogListener = new RecognizerDialogListener() {
        // isLast is not checked, so every partial result goes through handleResult and reaches the
        // callback.
        public void onResult(RecognizerResult results, boolean isLast) {
            handleResult(results);
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            Toast.makeText(context, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
            errorCallback.onError(error.getErrorCode());
        }

    };

    private void handleResult(RecognizerResult results) {
        String text = IatResultParser.extractText(results.getResultString());
        // 识别号码
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // optString returns "" when "sn" is missing. If parsing fails, sn stays null; the map
            // accepts a null key, so that result still gets one slot.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        resultMap.put(sn, text);

        // 实时回调中间结果
        StringBuilder b = new StringBuilder();
        // Joined in insertion order: sn 1 with "ab" and sn 2 with "cd" give "abcd".
        for (String key : resultMap.keySet()) {
            b.append(resultMap.get(key));
        }
        // A null resultCallback just skips delivery; the pieces stay stored.
        if (null != resultCallback) {
            resultCallback.onResult(b.toString());
        }
    }

    /**
     * 参数设置
     */
    private void applyParameters() {
        // 清空参数
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // 设置语言
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter(SpeechConstant.VAD_BOS, "5000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        recognizer.setParameter(SpeechConstant.VAD_EOS, "1000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter(SpeechConstant.ASR_PTT, "0");
        // 设置音频保存路径,设置为"iat.wav"将in音频保存为"iat.wav"
        // 保存在SD卡需要在AndroidManifest.xml添加写SD卡权限
        // 仅支持保存为pcm和wav格式,如果不需要保存音频,传"null"即可
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The audio is saved under the external storage root, and each session writes to the same
        // path.
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }
}
