package com.dg11185.lifeservice.net.support.publics;

/**
 * 查询业务开通的地区列表
 *
 */
public class FindBussinessSuportCityHttpIn 
{
}
