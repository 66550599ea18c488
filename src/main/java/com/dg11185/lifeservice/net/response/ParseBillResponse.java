package com.dg11185.lifeservice.net.response;

/**
 * 解析邮箱账单响应：只有status
 */
public class ParseBillResponse extends ResponseBase {
}
