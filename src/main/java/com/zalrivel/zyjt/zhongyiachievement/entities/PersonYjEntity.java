/*
 * Holds one person's performance: PersonYjData gives the contract and fold sums, mubiao,
 * personalMoeny and rank, each as a string, so even rank must be parsed before comparing.
 */
package com.zalrivel.zyjt.zhongyiachievement.entities;

import java.io.Serializable;

/**
 * 个人的业绩
 */

public class PersonYjEntity implements Serializable {

    public int code;
    public PersonYjData data;
    public String msg;

    public class PersonYjData implements Serializable{

        public String contractMoneySum;
        public String foldMoneySum;
        public String mubiao;
        public String personalMoeny;
        public String rank;
    }
}
