/*
 * Checks the shape of a server reply before callers parse it.
 */
package com.zalrivel.zyjt.zhongyiachievement.internet;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回检查
 */
public class ReqestUrl {

    /**
     * 返回为空或不是 JSON 对象时返回 null，否则原样返回
     */
    public static String rebacRequestJson(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            // Parsed only to test the shape; the object is discarded and callers parse the text
            // again. A JSON array or plain text throws here and yields null.
            new JSONObject(response);
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
