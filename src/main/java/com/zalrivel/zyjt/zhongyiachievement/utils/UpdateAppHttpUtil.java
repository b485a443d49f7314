/*
 * Adapts the update library's HttpManager to OkHttpUtils: asyncGet builds the query string, sends
 * a GET and passes the reply text or the error text to the library's callback.
 */
package com.zalrivel.zyjt.zhongyiachievement.utils;

import android.net.Uri;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 版本更新检查的网络请求
 */
public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callback) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Uri.Builder encodes each key and value. For example, params {"v": "1 0"} on a
                // url ending in /check give /check?v=1%200.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        OkHttpUtils.get().url(builder.build().toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // String.valueOf turns a null message into the text "null", so the callback always
                // gets a string.
                callback.onError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }
}
