/*
 * Turns the raw body and NetworkError of an HTTP request into either a bean or a filled-in
 * ErrorResponse, and is the base of the parse callbacks in this package. Each parse method first
 * resets the shared response. On code 200 it either reads the top-level STATUS and branches on it,
 * or deserializes the body directly. Any other code goes to onNetError. Subclasses call one parse
 * method from onResult and hand both the returned bean (null on failure) and response to their
 * callback.
 */
package com.talsarel.schoollive.parse;

import android.text.TextUtils;
import android.util.Log;

import com.talsarel.schoollive.SchoolApplication;
import com.talsarel.schoollive.net.ErrorMessages;
import com.talsarel.schoollive.response.AccessTokenResponse;
import com.talsarel.schoollive.response.BaseResponse;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.UserIdResponse;
import com.drasalin.android.util.JsonUtil;
import com.drasalin.android.util.LogFileWriter;
import com.drasalin.android.util.Logger;

import com.common.net.http.NetworkError;
import com.common.net.http.NetworkManager;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

class BaseParse implements NetworkManager.RequestCallback {
    /**
     * 请求结果
     * @see ErrorResponse
     */
    protected ErrorResponse response;

    @Override
    public void onResult(String content, NetworkError error) {

    }

    /**
     * Used for STATUS 1. It parses the body again as ErrorResponse and copies only its code and
     * message. If that parse throws, the raw body becomes the message under code 10005.
     */
    private void applyErrorBody(String content) {
        try {
            ErrorResponse bean = JsonUtil.fromJson(content, ErrorResponse.class);
            response.ERRCODE = bean.ERRCODE;
            response.ERRMSG = bean.ERRMSG;
        } catch (JsonParseException e) {
            onJsonError(content);
        }
    }

    /**
     * Records an undeserializable body as ERRCODE 10005, with ERRMSG set to the text passed in
     * (the raw body or a short label), and writes it to the error log file.
     */
    private void onJsonError(String content) {
        response.ERRCODE = 10005;
        response.ERRMSG = content;
        logParseError("parse json error  - " + response.ERRCODE + " \n" + content);
    }

    /**
     * ErrorMessages supplies the text only when the error carries an empty message.
     */
    private void onNetError(NetworkError error) {
        response.ERRCODE = error.code;
        response.ERRMSG = TextUtils.isEmpty(error.message)
                ? ErrorMessages.getErrorMessage(error.code) : error.message;
        // 这两种错误码不写入日志
        switch (error.code) {
            // Only the file log is skipped for these codes; response is already filled above.
            case 10007:
                return;
            case 10001:
                return;
            default:
                logParseError("parse net error - " + response.ERRCODE
                        + " : " + response.ERRMSG);
        }
    }

    /**
     * Returns -1 after recording 10005 on a bad body. No case matches -1, so callers fall to their
     * default branch with ERRCODE left at 10005.
     */
    private int parseStatus(String content) {
        try {
            BaseResponse entity = JsonUtil.fromJson(content, BaseResponse.class);
            return entity.STATUS;
        } catch (JsonParseException e) {
            onJsonError(content);
        }
        return -1;
    }

    /**
     * Without an application instance the message goes only to logcat, not to the file.
     */
    private void logParseError(String content) {
        SchoolApplication context = SchoolApplication.getInstance();
        if (context == null) {
            Log.e(getClass().getName(), "BaseParse - context == null");
            return;
        }

        LogFileWriter writer = LogFileWriter.getInstance();
        writer.writeText(context, content, "error_parse_");
    }

    /**
     * Reuses the same object, so an ErrorResponse a callback already received changes if this
     * parser runs again. STATUS is not cleared here and is only overwritten on the code-200 path.
     */
    private void resetResponse() {
        if (response != null) {
            response.ERRCODE = -1;
            response.ERRMSG = null;
        } else {
            response = new ErrorResponse();
        }
    }

    /**
     * 解析Body
     * @param content content
     * @param error error
     * @param classOfT class of t
     * @param <T> type
     * @return bean
     */
    protected <T> T parseBody(String content, NetworkError error, Class<T> classOfT) {
        resetResponse();
        // Only exactly 200 counts as a delivered body; every other code, including other 2xx
        // codes, is treated as a network error.
        if (error.code == 200) {
            response.STATUS = parseStatus(content);
            // STATUS 0 and 3 deserialize the whole body as classOfT, 2 gives ERRCODE 2, and 1
            // copies the server's error. Anything else only logs, returning null with ERRCODE -1,
            // or 10005 after a bad body.
            switch (response.STATUS) {
                case 2:
                    response.ERRCODE = 2;
                    return null;
                case 0:
                case 3:
                    try {
                        return JsonUtil.fromJson(content, classOfT);
                    } catch (JsonIOException e) {
                        Logger.error(e);
                        onJsonError("JSON-IO错误");
                    } catch (JsonSyntaxException e) {
                        Logger.error(e);
                        onJsonError("JSON语法错误");
                    } catch (JsonParseException e) {
                        Logger.error(e);
                        onJsonError("JSON解析错误");
                    } catch (Exception e) {
                        Logger.error(e);
                        onJsonError("JSON解析错误");
                    }
                    return null;
                case 1:
                    applyErrorBody(content);
                    return null;
                default:
                    Logger.error("error status: " + response.STATUS);
            }
        } else {
            onNetError(error);
        }
        return null;
    }

    /**
     * 解析Body
     * @param content content
     * @param error error
     * @param type type
     * @param <T> type
     * @return bean
     */
    protected <T> T parseGeneric(String content, NetworkError error, Type type) {
        resetResponse();
        if (error.code == 200) {
            response.STATUS = parseStatus(content);
            // Unlike parseBody, only STATUS 0 yields a bean, and 3 falls to default. A Type lets
            // callers pass parameterized targets that a Class cannot express.
            switch (response.STATUS) {
                case 0:
                    try {
                        return JsonUtil.fromJson(content, type);
                    } catch (JsonParseException e) {
                        onJsonError(content);
                    }
                    break;
                case 2:
                    response.ERRCODE = 2;
                    break;
                case 1:
                    applyErrorBody(content);
                    break;
                default:
                    Logger.error("error status: " + response.STATUS);
            }
        } else {
            onNetError(error);
        }
        return null;
    }

    /**
     * 解析Body中指定字段的值
     * @param content content
     * @param error error
     * @param key 要字段名
     * @return value
     */
    protected String parseStringField(String content, NetworkError error, String key) {
        resetResponse();
        if (error.code == 200) {
            response.STATUS = parseStatus(content);
            switch (response.STATUS) {
                case 0:
                    try {
                        // Returns the value under key cast to String; the rest of the body is
                        // ignored.
                        return (String) JsonUtil.toMap(content).get(key);
                    } catch (JsonParseException e) {
                        onJsonError(content);
                    }
                    break;
                case 2:
                    response.ERRCODE = 2;
                    break;
                case 1:
                    applyErrorBody(content);
                    break;
                default:
                    Logger.error("error status: " + response.STATUS);
            }
        } else {
            onNetError(error);
        }
        return null;
    }

    /**
     * STATUS is neither read nor set, so a non-null bean means only that the body deserialized.
     * parseRecordBean and parseStatusBean below follow the same pattern.
     */
    protected AccessTokenResponse parseSimpleBean(String content, NetworkError error) {
        resetResponse();
        if (error.code == 200) {
            try {
                return JsonUtil.fromJson(content, AccessTokenResponse.class);
            } catch (JsonIOException e) {
                Logger.error(e);
                onJsonError("JSON-IO错误");
            } catch (JsonSyntaxException e) {
                Logger.error(e);
                onJsonError("JSON语法错误");
            }
        } else {
            onNetError(error);
        }
        return null;
    }

    protected UserIdResponse parseRecordBean(String content, NetworkError error) {
        resetResponse();
        if (error.code == 200) {
            try {
                return JsonUtil.fromJson(content, UserIdResponse.class);
            } catch (JsonIOException e) {
                Logger.error(e);
                onJsonError("JSON-IO错误");
            } catch (JsonSyntaxException e) {
                Logger.error(e);
                onJsonError("JSON语法错误");
            }
        } else {
            onNetError(error);
        }
        return null;
    }

    protected BaseResponse parseStatusBean(String content, NetworkError error) {
        resetResponse();
        if (error.code == 200) {
            try {
                return JsonUtil.fromJson(content, BaseResponse.class);
            } catch (JsonIOException e) {
                Logger.error(e);
                onJsonError("JSON-IO错误");
            } catch (JsonSyntaxException e) {
                Logger.error(e);
                onJsonError("JSON语法错误");
            }
        } else {
            onNetError(error);
        }
        return null;
    }
}
