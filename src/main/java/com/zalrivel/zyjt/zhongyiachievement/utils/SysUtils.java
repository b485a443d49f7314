/*
 * Small helpers: reading the app's version name, and shrinking oversized images in a page already
 * loaded in a WebView.
 */
package com.zalrivel.zyjt.zhongyiachievement.utils;

import android.content.Context;
import android.webkit.WebView;

/**
 * 系统相关工具
 */
public class SysUtils {

    /**
     * 当前版本名，取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing package info is caught below, and a null versionName also becomes "".
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 网页加载完后，让所有图片宽度不超过屏幕、高度按比例
     */
    public static void imgReset(WebView webView) {
        // Runs as a javascript: URL in the current page, so it needs JavaScript enabled and
        // affects only images already in the page. For example, a 1200 px image in a 360 px view
        // shows 360 px wide, with its height scaled to match.
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img');"
                + "for(var i=0;i<objs.length;i++){"
                + "objs[i].style.maxWidth = '100%';"
                + "objs[i].style.height = 'auto';"
                + "}"
                + "})()");
    }
}
