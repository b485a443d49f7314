/*
 * Holds signing totals per organisation: data has contractMoneySum and orgList. Each
 * SigningCompany gives contract and fold amounts, org id and name, and count, all as strings.
 * Unlike CompanyYjEntity, it carries no fold sum or overall sum and no mubiao.
 */
package com.zalrivel.zyjt.zhongyiachievement.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 企业签约
 */

public class SigningCompanyEntity implements Serializable {

    public int code;
    public SigningCompanyData data;
    public String msg;

    public class SigningCompanyData implements Serializable{

        public String contractMoneySum;
        public List<SigningCompany> orgList;

        public class SigningCompany implements Serializable{

            public String contractMoney;
            public String foldMoney;
            public String orgId;
            public String orgName;
            public String count;
        }
    }
}
