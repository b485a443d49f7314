/*
 * Holds an article list result as code, msg and a list of ArticleListData entries. Every entry
 * field, count included, is a string, so callers must parse any number themselves.
 */
package com.zalrivel.zyjt.zhongyiachievement.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 文章列表
 */

public class ArticleListEntity implements Serializable {

    public int code;
    public String msg;
    public List<ArticleListData> data;

    public class ArticleListData implements Serializable{

        public String content;
        public String createTime;
        public String id;
        public String imgUrl;
        public String jumpUrl;
        public String name;
        public String source;
        public String title;
        public String type;
        public String count;
    }
}
