/*
 * Lists five further utility services in a plain ListView and handles taps by position. A service
 * without a code gets the not-yet-available toast. A service with a code triggers a supported-city
 * request: on success an empty city list shows the same toast, otherwise QuerySingleBillActivity
 * opens with the cities, service name and code. A status other than SUCCESS is shown as toast
 * text, and transport failures go to ResponseBase.onFailure; both callbacks dismiss the loading
 * indicator.
 */
package com.dg11185.lifeservice.block.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dg11185.libs.network.NetClient;
import com.dg11185.libs.network.http.client.HttpRequest.ActionListener;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.StaticFactory;
import com.dg11185.lifeservice.base.SubPageActivity;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net1211.request.FindSupportCityRequest;
import com.dg11185.lifeservice.net1211.response.FindSupportCityResponse;
import com.dg11185.lifeservice.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多欠费查询：首页宫格之外的其余服务。有业务代码的服务像首页一样先查支持的城市，
 * 再打开查询页；其余的服务还没有开通。
 */
public class MoreUtilityServicesActivity extends SubPageActivity {

	/**
	 * List row i is built from SERVICES[i], and onItemClick indexes back into this array, so the
	 * array's order is the list's order.
	 */
	private static final UtilityService[] SERVICES = new UtilityService[]{UtilityService.GUHUA,
																		  UtilityService.KUANDAI,
																		  UtilityService.GONGJIJIN,
																		  UtilityService.RANQI,
																		  UtilityService.SHEBAO
																		 };
	private static final String STR_unsupportService = "该业务暂未开通，敬请期待!";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSubTitle("更多欠费查询");
		// The list is created in code and set as the whole content view, so no layout file holds
		// it.
		ListView listView = new ListView(mActivity);
		setContentView(listView);

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (UtilityService service : SERVICES) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Only the name key is filled, so the item_extra view binds to a missing key and shows
			// nothing.
			map.put(StaticFactory.LIST_FROM[0], service.toString());
			items.add(map);
		}
		listView.setAdapter(new SimpleAdapter(mActivity, items, R.layout.view_list_item,
				StaticFactory.LIST_FROM, StaticFactory.LIST_TO));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UtilityService service = SERVICES[position];
				// Services whose getCode() is null never reach the network.
				if (service.getCode() == null) {
					ViewUtils.showToast(mActivity, STR_unsupportService);
				} else {
					findSupportCity(service.toString(), service.getCode());
				}
			}
		});
	}

	/**
	 * 获取支持城市，有则打开查询页
	 */
	private void findSupportCity(final String typeName, final String typeCode) {
		// The request is asynchronous; showLoading here is paired with dismissLoading in both
		// onSuccess and onFailure.
		showLoading();

		final FindSupportCityRequest req = new FindSupportCityRequest(typeCode);
		req.setActionListener(new ActionListener<FindSupportCityResponse>() {
			@Override
			public void onSuccess(FindSupportCityResponse result) {
				dismissLoading();
				ResponseBase.logReturn(req, result);
				String status = result.status;
				if (status.equals("SUCCESS")) {
					if (result.cityList.size() == 0) {
						ViewUtils.showToast(mActivity, STR_unsupportService);
					} else {
						Intent i = new Intent(mActivity, QuerySingleBillActivity.class);
						// The extra keys keyCityList, keyTypeName and keyTypeCode must match what
						// QuerySingleBillActivity reads.
						i.putExtra("keyCityList", result.cityList);
						i.putExtra("keyTypeName", typeName);
						i.putExtra("keyTypeCode", typeCode);
						startActivity(i);
					}
				} else {
					// The raw status string from the server becomes the toast message.
					ViewUtils.showToast(mActivity, status);
				}
			}

			@Override
			public void onFailure(int resultCode) {
				dismissLoading();
				ResponseBase.onFailure(mActivity, req, resultCode);
			}
		});
		NetClient.httpPost(req);
	}
}
