/*
 * Parses the statistics reply into a status string. On SUCCESS it also builds a UserTableBean
 * holding five amounts, each read as a string from the obj field: credit card, traffic, water,
 * electric and gas.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.UserTableBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTableHttpOut extends HttpOut {

	private String status;

	private UserTableBean userTableBean;

	public UserTableBean getUserTableBean() {
		return userTableBean;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public void parseData(JSONObject jobj) throws JSONException {
		try {
			status = jobj.getString("status");
			if (status.equals("SUCCESS")) {
				// getJSONObject throws when obj is missing, and each getString throws when an
				// amount is absent, so such a reply ends in a JSONException rather than an empty
				// value.
				JSONObject tableJSONObject = jobj.getJSONObject("obj");
				userTableBean = new UserTableBean();
				if (tableJSONObject!=null){
					userTableBean.setCreditCardAmount(tableJSONObject.getString("creditCardAmount"));
					userTableBean.setTrafficAmount(tableJSONObject.getString("trafficAmount"));
					userTableBean.setWaterAmount(tableJSONObject.getString("waterAmount"));
					userTableBean.setElectricAmount(tableJSONObject.getString("electricAmount"));
					userTableBean.setGasAmount(tableJSONObject.getString("gasAmount"));
				}
			}
		} catch (JSONException e) {
			// Parse errors are printed and thrown on, so a bad reply is reported as a failure
			// instead of leaving status or bean partly set.
			e.printStackTrace();
			throw e;
		}
	}

}
