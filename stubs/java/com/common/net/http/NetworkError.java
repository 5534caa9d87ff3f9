// Stand-in for the HTTP client library's error type (com.common.net.http), which no registry serves.
package com.common.net.http;

/**
 * Outcome of one request: code 200 on success, otherwise the HTTP status or a code that
 * net/ErrorMessages knows (10001 timeout, 10003 unknown host, 10006 cannot connect).
 */
public class NetworkError {
    public int code;
    public String message;

    public NetworkError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
