/*
 * Holds organisation performance totals: data carries three sum strings and orgList, with one
 * CompanyYj per organisation giving its contract and fold amounts, id, name and mubiao.
 */
package com.zalrivel.zyjt.zhongyiachievement.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 企业的业绩
 */

public class CompanyYjEntity implements Serializable {

    public int code;
    public CompanyYjData data;
    public String msg;

    public class CompanyYjData implements Serializable{

        public String contractMoneySum;
        public String foldMoneySum;
        public String moneySum;
        public List<CompanyYj> orgList;

        /**
         * CompanyYj is non-static, so each instance is tied to an enclosing CompanyYjData
         * instance.
         */
        public class CompanyYj implements Serializable{

            public String contractMoney;
            public String foldMoney;
            public String orgId;
            public String orgName;
            public String mubiao;
        }
    }
}
