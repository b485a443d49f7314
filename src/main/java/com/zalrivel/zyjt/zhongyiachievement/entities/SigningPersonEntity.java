/*
 * Holds signing totals per person: data has three sum strings and userList, with one SigningPerson
 * per user giving its organisation, contract and fold amounts, count and mubiao.
 */
package com.zalrivel.zyjt.zhongyiachievement.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 个人签约
 */

public class SigningPersonEntity implements Serializable {

    public int code;
    public SigningPersonData data;
    public String msg;

    public class SigningPersonData implements Serializable{

        public String contractMoneySum;
        public String foldMoneySum;
        public String moneySum;
        public List<SigningPerson> userList;

        /**
         * Every field is a string, count included, so sorting by count needs parsing first. Plain
         * string order would put "10" before "9".
         */
        public class SigningPerson implements Serializable{

            public String contractMoney;
            public String foldMoney;
            public String orgId;
            public String orgName;
            public String userId;
            public String username;
            public String count;
            public String mubiao;
        }
    }
}
