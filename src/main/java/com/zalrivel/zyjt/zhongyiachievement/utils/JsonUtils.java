/*
 * Wraps one shared Gson, so parse failures become null instead of exceptions.
 */
package com.zalrivel.zyjt.zhongyiachievement.utils;

import com.google.gson.Gson;

/**
 * JSON 解析
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * 把 json 文本解析为 clazz 对象，文本无法解析时返回 null
     */
    public static <T> T getObject(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
