/*
 * Plain data holder for one message, with public String fields for its id, text, image address,
 * date, isStore status, title and source, and no logic.
 */
package com.dg11185.lifeservice.home.Entity;

/**
 * 名称：MessageEntity
 * 描述：消息实体类
 */

public class MessageEntity {
    public String msgId;
    public String content;                  //消息内容
    public String imgUrl;                   //图片地址
    public String msgDate;                  //时间
    public String isStore;                  //状态
    public String title;                    //消息标题
    public String source;                   //消息来源
}
