package com.dg11185.lifeservice.net.response;

/**
 * 注册响应：只有status
 */
public class RegisterResponse extends ResponseBase {
}
