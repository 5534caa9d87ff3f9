// Stand-in for iFlytek's speech SDK (com.iflytek.cloud), which no registry serves: error codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** No speech was heard (the stand-in has no text to give). */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
