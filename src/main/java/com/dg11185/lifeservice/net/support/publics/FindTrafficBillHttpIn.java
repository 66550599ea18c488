/*
 * HttpIn subclass typed to FindTrafficBillHttpOut that configures no method or parameters;
 * parseData returns null.
 */
package com.dg11185.lifeservice.net.support.publics;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	交通违章查询
 *
 */
public class FindTrafficBillHttpIn extends HttpIn<FindTrafficBillHttpOut>
{

	@Override
	protected FindTrafficBillHttpOut parseData(JSONObject jsonObject)
			throws JSONException {
		return null;
	}

}
