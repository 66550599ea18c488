/*
 * Base for objects that fill themselves from a JSON object in parseData.
 */
package com.dg11185.lifeservice.net;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpOut {

	public HttpOut(){}
	
	public abstract void parseData(JSONObject jsonObject) throws JSONException;
}
