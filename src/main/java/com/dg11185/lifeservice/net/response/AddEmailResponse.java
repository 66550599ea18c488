package com.dg11185.lifeservice.net.response;

/**
 * 添加邮箱响应：只有status
 */
public class AddEmailResponse extends ResponseBase {
}
