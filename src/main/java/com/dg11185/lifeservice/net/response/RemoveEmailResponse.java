package com.dg11185.lifeservice.net.response;

/**
 * 删除邮箱响应：只有status
 */
public class RemoveEmailResponse extends ResponseBase {
}
