/*
 * Wraps one private SharedPreferences file that every instance opens, so a value saved through one
 * ShareUtils is read by all the others. Each setter writes one key with apply(), which updates
 * memory at once and writes to disk in the background. A get right after a set therefore already
 * sees the new value.
 */
package com.zalrivel.zyjt.zhongyiachievement.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息的本地保存（SharedPreferences）。未保存时取值为 "" 或 false。
 */
public class ShareUtils {

    /**
     * Renaming this file or any key below leaves the values saved under the old names unread.
     */
    private static final String FILE_NAME = "zhongyi_share";

    private static final String KEY_IS_FIRST_RUNNING = "isFirstRunning";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_USER_PHONE = "userPhone";
    private static final String KEY_USER_TYPE = "userType";
    private static final String KEY_USER_PHOTO = "userPhoto";
    private static final String KEY_TEAM_ID = "teamId";
    private static final String KEY_ORAGE_ID = "orageId";

    private SharedPreferences sp;

    public ShareUtils(Context context) {
        // The application context keeps this object from holding the activity or fragment that
        // created it.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private String getString(String key) {
        // Missing keys read as "", never null, so callers can test them with isEmpty or equals
        // without a null check.
        return sp.getString(key, "");
    }

    /**
     * true 表示已登录
     */
    public boolean getIsFirstRunning() {
        return sp.getBoolean(KEY_IS_FIRST_RUNNING, false);
    }

    public void setIsFirstRunning(boolean isFirstRunning) {
        sp.edit().putBoolean(KEY_IS_FIRST_RUNNING, isFirstRunning).apply();
    }

    public String getToken() {
        return getString(KEY_TOKEN);
    }

    public void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public String getUserName() {
        return getString(KEY_USER_NAME);
    }

    public void setUserName(String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public String getUserPhone() {
        return getString(KEY_USER_PHONE);
    }

    public void setUserPhone(String userPhone) {
        putString(KEY_USER_PHONE, userPhone);
    }

    /**
     * 角色 id：11 业务员，12 团队经理，13 内勤，14 门店经理，18 区域总经理，20 总裁
     */
    public String getUserType() {
        return getString(KEY_USER_TYPE);
    }

    public void setUserType(String userType) {
        putString(KEY_USER_TYPE, userType);
    }

    public String getUserPhoto() {
        return getString(KEY_USER_PHOTO);
    }

    public void setUserPhoto(String userPhoto) {
        putString(KEY_USER_PHOTO, userPhoto);
    }

    public String getTeamId() {
        return getString(KEY_TEAM_ID);
    }

    public void setTeamId(String teamId) {
        putString(KEY_TEAM_ID, teamId);
    }

    public void setOrageId(String orageId) {
        putString(KEY_ORAGE_ID, orageId);
    }

    /**
     * 退出登录：清除全部保存的信息
     */
    public void clearUserInfo() {
        // Removes every key, including the isFirstRunning flag, which then reads false again.
        sp.edit().clear().apply();
    }
}
