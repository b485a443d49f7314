/*
 * Holds a product list as code, msg and data. data is a list of ProductListData with apr, money,
 * symoney, timeLimit, type, image and text fields, all strings; ProductDetailEntity adds mujzh to
 * the same set.
 */
package com.zalrivel.zyjt.zhongyiachievement.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 产品列表
 */

public class ProductListEntity implements Serializable {

    public int code;
    public String msg;
    public List<ProductListData> data;

    public class ProductListData implements Serializable{

        public String apr;
        public String content;
        public String id;
        public String imgUrl;
        public String money;
        public String name;
        public String symoney;
        public String timeLimit;
        public String type;
    }
}
