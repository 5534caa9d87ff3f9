// Stand-in for iFlytek's speech SDK (com.iflytek.cloud), which no registry serves: one result
// segment as JSON text.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
