/*
 * Shows short toasts through the application context, so they work from any screen;
 * BaseApplication.onCreate must have run first.
 */
package com.zalrivel.zyjt.zhongyiachievement.utils;

import android.widget.Toast;

import com.zalrivel.zyjt.zhongyiachievement.base.BaseApplication;

/**
 * 短提示
 */
public class ToastUtils {

    public static void popUpToast(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void popUpToast(int resId) {
        Toast.makeText(BaseApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
