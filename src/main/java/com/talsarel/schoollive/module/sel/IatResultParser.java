/*
 * Turns one speech-recognition JSON result into plain text. It walks the "ws" array and joins the
 * "w" string of the first "cw" candidate in each entry. On any parse failure the stack trace is
 * printed and the text gathered so far is returned, which may be partial or empty.
 */
package com.talsarel.schoollive.module.sel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

class IatResultParser {

    static String extractText(String json) {
        StringBuilder contentBuilder = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject obj = new JSONObject(tokener);
            JSONArray array = obj.getJSONArray("ws");
            for (int i = 0; i < array.length(); ++i) {
                JSONObject cwObj = array.getJSONObject(i);
                JSONArray wordsObj = cwObj.getJSONArray("cw");
                JSONObject wordObj = wordsObj.getJSONObject(0);
                contentBuilder.append(wordObj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentBuilder.toString();
    }

}
