/*
 * Holds a list of signings: data.contractList gives one MySigning per entry, with its name,
 * contract and repay ids, dates, amounts and status. Every field is a string except visitType.
 */
package com.zalrivel.zyjt.zhongyiachievement.entities;

import java.io.Serializable;
import java.util.List;

public class MySigningtListEntity implements Serializable {

    public int code;
    public MySigningtListData data;
    public String msg;

    public class MySigningtListData implements Serializable{
        public List<MySigning> contractList;

        /**
         * Fields start as null, so reaching an item takes a null check on data and then on
         * contractList.
         */
        public class MySigning implements Serializable{

            public String chnName;
            public String contractDate;
            public String contractId;
            public String contractMoney;
            public String id;
            public String productName;
            public String repayDate;
            public String repayId;
            public String repayStatus;
            public String trem;
            public int visitType;
        }
    }
}
