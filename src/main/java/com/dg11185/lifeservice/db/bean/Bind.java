/*
 * Holds one row of tb_bind, with fields mapped one to one by BindDao. Serializable lets instances
 * be passed whole, and the getters turn null names or codes into "".
 */
package com.dg11185.lifeservice.db.bean;

import java.io.Serializable;

/**
 * 用户缴费单位绑定数据bean
 */

public class Bind implements Serializable {

    public int id;
    public int type; // 缴费单位类型（存储值）
    public String userName; // 缴费人姓名
    public String userCode; // 缴费人编码
    public int areaId; // 缴费单位地区id
    public int realCompanyId; // 缴费单位id
    public String realCompanyName; // 缴费单位名称
    public int historyCompanyId; // 缴费单位id（历史id）
    public String historyCompanyName; // 缴费单位名称(历史名称)

    public Bind() {
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public String getUserCode() {
        return userCode == null ? "" : userCode;
    }

    // 存储值加101偏移后为类型值
    public int getType() {
        // For example, a stored type of 0 yields 101, and 3 yields 104. BindDao stores and queries
        // the raw field, not this offset value.
        return type+101;
    }

    @Override
    public String toString() {
        return userCode + "        " + userName;
    }
}
