/*
 * Collects a car type, a region prefix, a five-character number and a six-character cjh value,
 * restores the last entries from the public preferences, and on the query button posts a
 * FindTrafficBillRequest. The two spinner listeners keep mTypeCode and mBelongCode matched to the
 * selected rows through parallel code arrays, and the region code is also shown as the prefix text
 * that getCarNum puts in front of the typed number. A SUCCESS reply opens a full-width dialog
 * listing the details through convert, getFrom and getTo. An EXCEPTION reply shows statusInfo in a
 * confirm dialog. Both of these replies then save the inputs so the next onCreate refills the
 * form.
 */
package com.dg11185.lifeservice.block.main;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dg11185.libs.network.NetClient;
import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.SubPageActivity;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net1211.entity.ETrafficBillItem;
import com.dg11185.lifeservice.net1211.request.FindTrafficBillRequest;
import com.dg11185.lifeservice.net1211.response.FindTrafficBillResponse;
import com.dg11185.lifeservice.utils.ViewUtils;
import com.dg11185.lifeservice.view.ConfirmDialog;
import com.dg11185.lifeservice.view.FullWidthDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryTrafficBillActivity extends SubPageActivity implements View.OnClickListener {

	/**
	 * Spinner selections are stored as row indexes, so a saved value restores the right row only
	 * while the resource arrays keep their order.
	 */
	private static final String KEY_CAR_TYPE_POS = "KEY_CAR_TYPE_POS";
	private static final String KEY_CAR_BELONGS_POS = "KEY_CAR_BELONGS_POS";
	private static final String KEY_CAR_NUM = "KEY_CAR_NUM";
	private static final String KEY_CAR_CJH = "KEY_CAR_CJH";
	private Spinner typeSpinner;
	private Spinner belongsSpinner;
	/**
	 * Indexed in step with the car_type_list display array; belongsArray pairs with
	 * car_belongs_list the same way.
	 */
	private String[] typeCodeArray;
	private String[] belongsArray;
	/**
	 * Filled only by the spinner listeners below and read when the request is built.
	 */
	private String mTypeCode;
	private String mBelongCode;

	private EditText mCarNoBox;
	private EditText mCjhBox;
	private TextView mNoPrefix;
	
	private CheckBox mCheckAgree;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_traffic_bill);
		setSubTitle("车辆违章查询");

		SharedPreferences pres = getPublicPreferences();
		typeCodeArray = getResources().getStringArray(R.array.car_type_code_list);
		belongsArray = getResources().getStringArray(R.array.car_belongs_code_list);

		mCarNoBox = (EditText) findViewById(R.id.car_no_box);
		mCjhBox = (EditText) findViewById(R.id.car_cjh_box);
		mNoPrefix = (TextView) findViewById(R.id.prefix);

		findViewById(R.id.btn_query_or_add).setOnClickListener(this);
		TextView txtProtocol = (TextView) findViewById(R.id.txt_protocol);
		txtProtocol.setText(Html.fromHtml("同意<font color=\"#009CFF\">《账单自助查询协议》</font>"));

		typeSpinner = (Spinner) findViewById(R.id.spi_car_type_list);
		ArrayAdapter<CharSequence> carTypeAdapter = new ArrayAdapter<CharSequence>(mActivity, R.layout.view_spinner_item,
				getResources().getStringArray(R.array.car_type_list));
		carTypeAdapter.setDropDownViewResource(R.layout.view_spinner_dropdown_item);
		typeSpinner.setAdapter(carTypeAdapter);
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mTypeCode = typeCodeArray[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		// Restores the saved row, defaulting to the first; the listener above then updates
		// mTypeCode when the spinner reports the selection.
		typeSpinner.setSelection(pres.getInt(KEY_CAR_TYPE_POS, 0));

		belongsSpinner = (Spinner) findViewById(R.id.spi_car_belongs);
		ArrayAdapter<CharSequence> carBelongsAdapter = new ArrayAdapter<CharSequence>(mActivity, R.layout.view_spinner_item,
				getResources().getStringArray(R.array.car_belongs_list));
		carBelongsAdapter.setDropDownViewResource(R.layout.view_spinner_dropdown_item);
		belongsSpinner.setAdapter(carBelongsAdapter);
		belongsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mBelongCode = belongsArray[position];
				// The trailing space only separates the prefix from the box on screen; getCarNum
				// trims it off again.
				mNoPrefix.setText(mBelongCode + " ");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		belongsSpinner.setSelection(pres.getInt(KEY_CAR_BELONGS_POS, 0));

		// Upper-casing happens only on restore; saveInputInfo stores the text as typed.
		mCarNoBox.setText(pres.getString(KEY_CAR_NUM, "").toUpperCase());
		mCjhBox.setText(pres.getString(KEY_CAR_CJH, "").toUpperCase());

		mCheckAgree = (CheckBox) findViewById(R.id.check_agree);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		default:
			break;
		case R.id.btn_query_or_add:
			// 无需校验类型
			if(checkInput()) {
				showLoading();

				String carNum = getCarNum();
				final String carCjh = mCjhBox.getText().toString();
				// carNum already carries the region prefix; the cjh text is sent unchanged.
				final FindTrafficBillRequest req = new FindTrafficBillRequest(mTypeCode, carNum, carCjh);
				req.setActionListener(new HttpRequest.ActionListener<FindTrafficBillResponse>() {

					@Override
					public void onSuccess(FindTrafficBillResponse result) {
						dismissLoading();
						ResponseBase.logReturn(req, result);

						String status = result.status;
						// Only SUCCESS and EXCEPTION save the inputs, so a query that failed on
						// the network or returned another status is not remembered.
						if(status.equals("SUCCESS")) {
							showInfoView(result);
							saveInputInfo();
						}
						else if(status.equals("EXCEPTION")) {
							showNullOrErrorView(result.statusInfo);
							saveInputInfo();
						}
						else {
							ViewUtils.showToast(mActivity, getString(R.string.unknown_error) + " " + status);
						}
					}

					@Override
					public void onFailure(int resultCode) {
						dismissLoading();
						// Network failures are reported through ResponseBase with the request and
						// result code.
						ResponseBase.onFailure(mActivity, req, resultCode);
					}
				});
				// Posted after the listener is attached so the reply always has a callback.
				NetClient.httpPost(req);
			}
			break;
		}
	}
	
	private void showInfoView(FindTrafficBillResponse result) {
		Dialog dialog = new FullWidthDialog(mActivity);
		View view = mInflater.inflate(R.layout.view_traffic_bill, null);
		
		// The name comes from the first detail only; with an empty list the name view keeps
		// whatever the layout gives it.
		if(result.details.size() > 0) {
			TextView txtName = (TextView) view.findViewById(R.id.name);
			txtName.setText(result.details.get(0).carDsr + "同志：");
		}
		
		String carNo = getCarNum();
		TextView txtHint = (TextView) view.findViewById(R.id.hint);
		txtHint.setText("你好，你车牌号为【" + carNo.toUpperCase() + "】的车辆，有下列交通违章信息，请尽快处理。");
		
		ListView listView = (ListView) view.findViewById(R.id.list_v);
		// SimpleAdapter fills each row by pairing getFrom keys with getTo view ids position by
		// position.
		listView.setAdapter(new SimpleAdapter(mActivity, convert(result.details), R.layout.view_traffic_bill_item, getFrom(), getTo()));
		
		dialog.setContentView(view);
		dialog.show();
	}
	
	private void showNullOrErrorView(String info) {
		ConfirmDialog dialog = new ConfirmDialog(mActivity);
		dialog.setTitle("提示信息").setMessage(info);
		dialog.show();
	}
	
	/**
	 * Must stay the same length and order as getTo, and convert writes its map with these same
	 * keys.
	 */
	private String[] getFrom() {
		return new String[] {"time", "place", "content", "money"};
	}
	
	private int[] getTo() {
		return new int[] {R.id.time, R.id.place, R.id.content, R.id.money};
	}
	
	/**
	 * computeDate is read as yyyyMMdd and dealTime as HHmmss, so each needs at least 8 and 6
	 * characters or substring throws; a dealTime of "093005" becomes "09:30:05".
	 */
	private List<? extends Map<String, String>> convert(List<ETrafficBillItem> oData) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String,String>>();
		String[] keys = getFrom();
		for(int i = 0; i < oData.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			ETrafficBillItem item = oData.get(i);
			String time = item.computeDate.substring(0, 4) + "年";
			time += item.computeDate.substring(4, 6) + "月";
			time += item.computeDate.substring(6, 8) + "日";
			time += " " + item.dealTime.substring(0, 2) + ":";
			time += item.dealTime.substring(2, 4) + ":";
			time += item.dealTime.substring(4, 6);
			map.put(keys[0], time);
			map.put(keys[1], item.carWfdz);
			map.put(keys[2], item.carWfxwsm);
			map.put(keys[3], item.money1);
			data.add(map);
		}
		return data;
	}
	
	/**
	 * With prefix text "A " and box text "12345" this returns "A12345".
	 */
	private String getCarNum() {
		return mNoPrefix.getText().toString().trim() + mCarNoBox.getText().toString();
	}

	/**
	 * Checks run in order and stop at the first failure, which is the only toast shown.
	 */
	private boolean checkInput() {
		String carNo = mCarNoBox.getText().toString();
		// The length counts only the typed part, without the prefix.
		if(carNo.length() != 5) {
			ViewUtils.showToast(mActivity, R.string.car_no_hint);
			return false;
		}

		String cjh = mCjhBox.getText().toString();
		if(cjh.length() != 6) {
			ViewUtils.showToast(mActivity, R.string.cjh_hint);
			return false;
		}
		
		if(!mCheckAgree.isChecked()) {
			ViewUtils.showToast(mActivity, R.string.agree_protocal_hint);
			return false;
		}

		return true;
	}

	private void clearInputBox() {
		mCarNoBox.setText("");
		mCjhBox.setText("");
	}

	/**
	 * Stores spinner positions and raw box text; commit writes synchronously before returning.
	 */
	private void saveInputInfo() {
		int carTypePos = typeSpinner.getSelectedItemPosition();
		int carBelongsPos = belongsSpinner.getSelectedItemPosition();
		String carNum = mCarNoBox.getText().toString();
		String carCjh = mCjhBox.getText().toString();
		getPublicPreferences().edit()
				.putInt(KEY_CAR_TYPE_POS, carTypePos)
				.putInt(KEY_CAR_BELONGS_POS, carBelongsPos)
				.putString(KEY_CAR_NUM, carNum)
				.putString(KEY_CAR_CJH, carCjh)
				.commit();
	}
}
