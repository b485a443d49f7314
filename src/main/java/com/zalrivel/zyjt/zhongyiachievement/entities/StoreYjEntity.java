/*
 * Holds team performance: data gives three sum strings and teamList, a list of StoreYj entries
 * with team id and name, contract and fold amounts and mubiao, all strings.
 */
package com.zalrivel.zyjt.zhongyiachievement.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 团队业绩
 */

public class StoreYjEntity  implements Serializable {

    public int code;
    public StoreYjData data;
    public String msg;

    public class StoreYjData implements Serializable{

        public String contractMoneySum;
        public String foldMoneySum;
        public String moneySum;
        public List<StoreYj> teamList;

        /**
         * StoreYj is non-static, so an instance can only be created through an enclosing
         * StoreYjData.
         */
        public class StoreYj implements Serializable{

            public String contractMoney;
            public String foldMoney;
            public String teamId;
            public String teamname;
            public String mubiao;
        }
    }
}
