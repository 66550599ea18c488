/*
 * Parses the stored-message reply into a total count and an EMessage list, like
 * GetMessageListResponse but reading type instead of isStore.
 */
package com.dg11185.lifeservice.net1106.response;

import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net1106.entity.EMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyStoreListResponse extends ResponseBase {

	public String totalCount;
	public List<EMessage> dataList;
	
	public GetMyStoreListResponse ()
	{
		totalCount = "";
		dataList = new ArrayList<EMessage>();
	}
	
	@Override
	public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		
		if (response != null) {
			JSONObject jObject = new JSONObject(response);
			// "0" is the fallback when totalCount is missing; a null response skips this block and
			// leaves it "".
			totalCount = getString(jObject, "totalCount", "0");
			if (!jObject.isNull("dataList")) {
				JSONArray array = jObject.getJSONArray("dataList");
				EMessage msg;
				JSONObject j;
				for (int i=0; i<array.length(); i++) {
					j = array.getJSONObject(i);
					msg = new EMessage();
					
					// Every key here except source is required, and a missing one throws
					// JSONException, leaving the items added so far. isStore is not read, so it
					// keeps its default "0".
					msg.msgId = j.getString("msgId");
					msg.type = j.getString("type");
					msg.title = j.getString("title");
					msg.content = j.getString("content");
					msg.source = getString(j, "source", "未知来源");
					msg.msgDate = j.getString("msgDate");
					msg.imgUrl = j.getString("imgUrl");
					dataList.add(msg);
				}
			}
		}
	}
}
