/*
 * Parses the WeChat login reply into a status string. When the status is SUCCESS it also builds
 * the app's own UserBean for that account, with its area list and a space-joined area text. Check
 * getStatus before using getBean, which is otherwise null.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.AreaBean;
import com.dg11185.lifeservice.net.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginHttpOut extends HttpOut{

	private String status;

	private UserBean bean;

	public UserBean getBean() {
		return bean;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Parse errors are printed and thrown on, so a bad reply is reported as a failure instead of
	 * leaving status or bean partly set.
	 */
	@Override
	public void parseData(JSONObject jobj) throws JSONException {
		try {
			status = jobj.getString("status");
			if (status.equals("SUCCESS")) {

				// getJSONObject and the getString calls below throw if the user object or any of
				// its seven fields is missing.
				JSONObject user = jobj.getJSONObject("user");

				bean = new UserBean();
				bean.setUserId(user.getString("userId"));
				bean.setUserName(user.getString("userName"));
				bean.setMobilePhone(user.getString("mobilePhone"));
				bean.setEmail(user.getString("email"));
				bean.setSex(user.getString("sex"));
				bean.setHeadPhotoUrl(user.getString("headPhotoUrl"));
				bean.setRegisterTime(user.getString("registerTime"));

				JSONArray lists = user.optJSONArray("userAreaList");
				List<AreaBean> userAreaList = new ArrayList<AreaBean>();
				// Starts from the new bean's area, or from empty if that is null; the loop then
				// appends a space and the name for each entry, giving " A B" for areas A and B.
				String areaString =  bean.getArea()== null?"":bean.getArea();
				if (lists!=null&&lists.length()!=0){
					for (int i = 0; i < lists.length(); i++) {
						JSONObject areaObject =lists.getJSONObject(i);
						AreaBean area = new AreaBean();
						area.setUserId(areaObject.optString("userId"));
						area.setAreaNum(areaObject.optString("areaNum"));
						area.setAreaName(areaObject.optString("areaName"));
						userAreaList.add(area);
						areaString+=" "+areaObject.optString("areaName");
					}
				}
				bean.setArea(areaString);
				// The list is set even when it is empty, so a parsed bean is handed an empty list
				// rather than null.
				bean.setUserAreaList(userAreaList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
	}

}
