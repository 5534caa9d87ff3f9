/*
 * Maps a numeric error code to display text: a code in the static table returns its message, 51 to
 * 98 return an empty string, and any other code returns its own digits.
 */
package com.talsarel.schoollive.net;

/**
 * 错误码信息表.
 */
public class ErrorMessages {
    private static androidx.collection.ArrayMap<Integer, String> messages = new androidx.collection.ArrayMap<Integer, String>();
    
    static {
        // 基本的HTTP错误码.
        messages.put(400, "请求资源不存在");
        messages.put(404, "请求资源不存在");
        messages.put(500, "服务器发生未处理的异常");
        
        // 自定义的错误码.
        messages.put(10001, "连接服务器超时,请检查网络或稍后重试");
        messages.put(10003, "未识别的目标主机");
        messages.put(10004, "session无效");
        messages.put(10005, "json解析错误");
        messages.put(10006, "无法连接到服务器,请检查网络或稍候重试");
        messages.put(10007, "网络连接不可用,请检查网络或稍候重试");
    }
    
    /**
     * 获取错误码对应的文字信息.
     */
    public static String getErrorMessage(int code) {
        // 特殊错误码
        if (messages.containsKey(code)) {
            return messages.get(code);
        }
        
        // 50到99之间的错误码不显示信息
        if (code > 50 && code < 99) {
            // Both bounds are exclusive: 75 gives an empty string, while 50 and 99 fall through
            // and give "50" and "99".
            return "";
        }
        
        // 其余未定义的错误码直接显示数字信息.
        return String.valueOf(code);
    }
}
