// Stand-in for the update-app library's UpdateAppManager (com.vector.update_app), written from the
// app's calls: fetches the update JSON through the HttpManager and shows a plain upgrade dialog whose
// confirm button opens the apk URL (installing is the system's). The theme colour and the notification
// setting are accepted and not used.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private UpdateAppBean bean;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
    }

    public void checkNewApp(final UpdateCallback callback) {
        // No onBefore or onAfter call surrounds the request, unlike the library's check.
        httpManager.asyncGet(updateUrl, new HashMap<String, String>(), new HttpManager.Callback() {
            @Override
            public void onResponse(final String result) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        UpdateAppBean parsed;
                        try {
                            // The JSON is read by fixed key names. The library instead lets the
                            // callback's parseJson build the bean from the response.
                            parsed = UpdateAppBean.parse(result);
                        } catch (Exception e) {
                            callback.noNewApp(String.valueOf(e.getMessage()));
                            return;
                        }
                        if ("Yes".equalsIgnoreCase(parsed.update)) {
                            bean = parsed;
                            callback.hasNewApp(parsed, UpdateAppManager.this);
                        } else {
                            callback.noNewApp("没有新版本");
                        }
                    }
                });
            }

            @Override
            public void onError(final String error) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.noNewApp(error);
                    }
                });
            }
        });
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public void showDialogFragment() {
        if (bean == null || activity.isFinishing()) {
            return;
        }
        // constraint is never read, so the not-now button is always shown. The library's dialog
        // drops its close button when an update is forced.
        new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + bean.newVersion + "版本？")
                .setMessage(bean.updateLog)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.apkFileUrl)));
                    }
                })
                .setNegativeButton("暂不升级", null)
                .show();
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder dismissNotificationProgress() {
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
