// Stand-in for the update-app library's HttpManager (com.vector.update_app): how the update JSON is
// fetched; the app's UpdateAppHttpUtil implements it.
package com.vector.update_app;

/**
 * Only the GET call is declared here. The library's interface also has asyncPost and download.
 */
public interface HttpManager {
    void asyncGet(String url, java.util.Map<String, String> params, Callback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
