/*
 * Holds signing totals per team: data has three sum strings and teamList, with one SigningTeam per
 * team giving its id, teamname, contract and fold amounts, count and mubiao.
 */
package com.zalrivel.zyjt.zhongyiachievement.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 团队签约
 */

public class SigningTeamEntity implements Serializable {

    public int code;
    public SigningTeamData data;
    public String msg;

    public class SigningTeamData implements Serializable{

        public String contractMoneySum;
        public String foldMoneySum;
        public String moneySum;
        public List<SigningTeam> teamList;

        /**
         * SigningTeam has the same fields as StoreYjEntity's StoreYj plus count. The two are
         * separate types and cannot be assigned to each other.
         */
        public class SigningTeam implements Serializable{

            public String contractMoney;
            public String foldMoney;
            public String teamId;
            public String teamname;
            public String count;
            public String mubiao;
        }
    }

}
