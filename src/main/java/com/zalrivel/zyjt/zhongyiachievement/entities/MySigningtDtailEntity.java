/*
 * Holds one signing's detail nested two levels deep: data wraps financeApply, whose SigningDtail
 * carries the contract, fold, loan and visit amounts and dates as strings.
 */
package com.zalrivel.zyjt.zhongyiachievement.entities;

import java.io.Serializable;

public class MySigningtDtailEntity implements Serializable {

    public int code;
    public MySigningDtail data;
    public String msg;

    public class MySigningDtail implements Serializable{

        public SigningDtail financeApply;

        public class SigningDtail implements Serializable{

            public String chnName;
            public String contractDate;
            public String contractMoney;
            public String contractNum;
            public String fold;
            public String foldMoney;
            public String id;
            public String loan;
            public String loanMoney;
            public String pho;
            public String productName;
            public String repayDate;
            public String repayStatus;
            public String visit;
            public String visitMoney;
            /**
             * visitType is the only int field; every money and date value is a string, so sums
             * need parsing first.
             */
            public int visitType;
        }
    }
}
