/*
 * Holds performance entries: data gives three sum strings and teamList. Despite its name, teamList
 * holds TeamYj entries keyed by userId and username, with orgId, orgName, amounts and mubiao.
 */
package com.zalrivel.zyjt.zhongyiachievement.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 团队业绩
 */

public class TeamYjEntity  implements Serializable {

    public int code;
    public TeamYjEntity.TeamYjData data;
    public String msg;

    public class TeamYjData implements Serializable{

        public String contractMoneySum;
        public String foldMoneySum;
        public String moneySum;
        public List<TeamYj> teamList;

        /**
         * TeamYj has the same fields as SigningPerson except count, and all of them are strings.
         */
        public class TeamYj implements Serializable{

            public String contractMoney;
            public String foldMoney;
            public String orgId;
            public String orgName;
            public String userId;
            public String username;
            public String mubiao;
        }
    }
}
