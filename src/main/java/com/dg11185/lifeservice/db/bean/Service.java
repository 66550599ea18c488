/*
 * Holds one row of tb_service, with a status flag for whether the item is valid and icon ids for
 * the enabled and disabled states.
 */
package com.dg11185.lifeservice.db.bean;

/**
 * 服务数据bean
 */

public class Service {

    public static final int STATUS_INVALID = -1; // 服务项目无效
    public static final int STATUS_VALID = 0; // 服务项目有效

    public int id;
    public String name;
    public int drawableEnableId; // 启用时图标
    public int drawableDisableId; // 禁用时图标
    /**
     * Compared against STATUS_VALID (0) or STATUS_INVALID (-1).
     */
    public int status;

    public Service(int id, String name, int drawableEnableId, int drawableDisableId, int status) {
        this.id = id;
        this.name = name;
        this.drawableDisableId = drawableDisableId;
        this.drawableEnableId = drawableEnableId;
        this.status = status;
    }

    public Service() {
    }
}
