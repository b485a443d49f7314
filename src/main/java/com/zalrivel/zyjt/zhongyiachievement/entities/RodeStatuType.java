/*
 * Immutable pair of a news category's request value and its tab title; being Serializable, it can
 * travel in an Intent or Bundle extra.
 */
package com.zalrivel.zyjt.zhongyiachievement.entities;

import java.io.Serializable;

/**
 * 资讯分类：type 为请求参数，name 为显示的标题
 */
public class RodeStatuType implements Serializable {

    private String type;
    private String name;

    public RodeStatuType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
