package com.dg11185.lifeservice.base;

/**
 * 页面统计Fragment基类。统计SDK不在本程序中，子类只用到BaseFragment的成员。
 */
public class StatisticsFragment extends BaseFragment
{
}
