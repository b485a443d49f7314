/*
 * Keeps the single Application instance for static access, and a list of live activities that
 * BaseActivity adds to on create and removes from on destroy.
 */
package com.zalrivel.zyjt.zhongyiachievement.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：记录当前存活的界面，退出登录时可一次关闭全部。
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有界面
     */
    public void exitAllActivity() {
        // A copy is walked, so removeActivity calls made while finishing cannot disturb the loop.
        // Clearing afterwards leaves nothing registered.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
