/*
 * Declares a class with no fields, methods or supertype.
 */
package com.dg11185.lifeservice.net.support.publics;

public class FindBussinessSuportCityHttpOut 
{
}
