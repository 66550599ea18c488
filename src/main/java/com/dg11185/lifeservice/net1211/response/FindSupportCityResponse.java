/*
 * Parses the supported-city reply: first the base status fields, then one ECity for each element
 * of "cityList", appended in array order.
 */
package com.dg11185.lifeservice.net1211.response;

import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net1211.entity.ECity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某项业务支持的城市响应
 */
public class FindSupportCityResponse extends ResponseBase {
	/** 随Intent传递，须可序列化 */
	public ArrayList<ECity> cityList = new ArrayList<ECity>();

	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		JSONObject jObject = new JSONObject(response);
		// A missing or JSON-null cityList leaves the list empty; a value that is not an array
		// throws JSONException.
		if (!jObject.isNull("cityList")) {
			JSONArray array = jObject.getJSONArray("cityList");
			for (int i = 0; i < array.length(); i++) {
				// An element that is not an object throws JSONException; a missing code or name
				// inside an element becomes an empty string.
				JSONObject j = array.getJSONObject(i);
				ECity city = new ECity();
				city.cityCode = j.optString("cityCode");
				city.cityName = j.optString("cityName");
				cityList.add(city);
			}
		}
	}
}
