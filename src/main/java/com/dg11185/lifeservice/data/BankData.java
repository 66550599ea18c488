/*
 * Holds the app-wide credit card selection in a static field that any screen can read or replace.
 */
package com.dg11185.lifeservice.data;

import com.dg11185.lifeservice.net.bean.ECreditCard;

public class BankData {

    public static ECreditCard creditCard = null;// 当前选中的信用卡，为null时还未选中
}
