/*
 * Plain holder of four public fields that default to zero or null.
 */
package com.dg11185.lifeservice.net.bean;

public class DemoBean {
	public int id;
	public String name;
	public float score;
	public long time;
}
