// Stand-in for the update-app library's UpdateAppBean (com.vector.update_app): the update JSON's
// fields (update, new_version, apk_file_url, update_log, target_size, constraint).
package com.vector.update_app;

import org.json.JSONObject;

public class UpdateAppBean {
    String update;
    String newVersion;
    String apkFileUrl;
    String updateLog;
    String targetSize;
    boolean constraint;

    static UpdateAppBean parse(String json) throws org.json.JSONException {
        JSONObject o = new JSONObject(json);
        UpdateAppBean bean = new UpdateAppBean();
        bean.update = o.optString("update");
        bean.newVersion = o.optString("new_version");
        bean.apkFileUrl = o.optString("apk_file_url");
        bean.updateLog = o.optString("update_log");
        bean.targetSize = o.optString("target_size");
        bean.constraint = o.optBoolean("constraint");
        return bean;
    }

    public String getNewVersion() {
        return newVersion;
    }
}
