/*
 * Holds one product's detail: ProductDetailData has the same fields as a product list item plus
 * mujzh, and every value, apr and money included, is a string.
 */
package com.zalrivel.zyjt.zhongyiachievement.entities;

import java.io.Serializable;

public class ProductDetailEntity implements Serializable {

    public int code;
    public ProductDetailData data;
    public String msg;

    public class ProductDetailData implements Serializable{

        public String apr;
        public String content;
        public String id;
        public String imgUrl;
        public String money;
        public String mujzh;
        public String name;
        public String symoney;
        public String timeLimit;
        public String type;
    }
}
