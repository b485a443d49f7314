/*
 * Holds a login result: code and msg, plus LoginData with the user, org, role and team ids, two
 * name fields, two picture fields and a token, all as strings.
 */
package com.zalrivel.zyjt.zhongyiachievement.entities;

import java.io.Serializable;

public class LoginEntity implements Serializable {

    public int code;
    public LoginData data;
    public String msg;

    public class LoginData implements Serializable{

        public String frontPhoto;
        public String loginname;
        public String orgId;
        public String pictureurl;
        public String roleId;
        public String teamId;
        public String token;
        public String userId;
        public String username;
    }
}
