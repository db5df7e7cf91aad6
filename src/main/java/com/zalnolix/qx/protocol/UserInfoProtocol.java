/*
 * Flat profile holder. Every scalar field is a String, even flag- or number-like ones such as
 * isvip, level and money, so callers must parse them themselves.
 */
package com.zalnolix.qx.protocol;

import java.util.List;

/**
 * 个人信息
 */
public class UserInfoProtocol {

    public String centurion_id;
    public String isvip;
    public String stock;
    public String pay_bind;
    public String stock_account_state_name;
    public String experience;
    public String apply;
    public String honor;
    public String unit_id;
    public String rank;
    public String level;
    public String mob_bind;
    public String mission_finish;
    public String id;
    public String real_auth;
    public String name;
    public String is_unit;
    public String subjection;
    public String workstate_name;
    public String stock_account_state;
    public String money;
    public String stock_open;
    public String intentional;
    public String contribute;
    public String register;
    public String im_type;
    public String workstate;
    public String photo;
    /**
     * Each RolesBean holds a code and a name; the list stays null unless something assigns it.
     */
    public List<RolesBean> roles;


    /**
     * Static nested, so it can be created without an outer UserInfoProtocol instance.
     */
    public static class RolesBean {

        public String code;
        public String name;
    }
}
