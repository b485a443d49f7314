/*
 * Holds fixed, app-wide values: the WeChat app id and the news categories.
 */
package com.zalrivel.zyjt.zhongyiachievement.base;

import com.zalrivel.zyjt.zhongyiachievement.entities.RodeStatuType;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定配置
 */
public class ConfigDatas {

    /**
     * 微信开放平台的 AppID。这是一个配置项：此处为占位值，发布时换成在微信开放平台登记的 AppID。
     */
    public static String app_id = "wx0000000000000000";

    private static List<RodeStatuType> rodeTypes;

    /**
     * 资讯分类（type 为 /front/news/list 的 type 参数，name 为标签标题）
     */
    public static List<RodeStatuType> getRodeTypes() {
        // Built on the first call; the same mutable list is returned after that, so a caller that
        // changes it changes it for everyone. The list order is the tab order.
        if (rodeTypes == null) {
            rodeTypes = new ArrayList<>();
            rodeTypes.add(new RodeStatuType("1", "公司新闻"));
            rodeTypes.add(new RodeStatuType("2", "行业资讯"));
            rodeTypes.add(new RodeStatuType("3", "产品动态"));
        }
        return rodeTypes;
    }
}
