/*
 * Screen that looks up one bill for an account, based on the type code and city list passed in the
 * starting Intent. onCreate labels the fields, fills the city spinner and restores the last
 * account saved for this type. The submit button runs checkInput and then queryBill. A SUCCESS
 * reply saves the input through saveInputInfo and opens the bill dialog built by showBillView;
 * other replies show a dialog or a toast. The stored preference value has the form
 * "position_account", and it is written by saveInputInfo and read back by getCityPosition and
 * getAcctString.
 */
package com.dg11185.lifeservice.block.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dg11185.libs.network.NetClient;
import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.SubPageActivity;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net1211.entity.EBillItem;
import com.dg11185.lifeservice.net1211.entity.ECity;
import com.dg11185.lifeservice.net1211.request.FindMyPsBillRequest;
import com.dg11185.lifeservice.net1211.response.FindMyPsBillResponse;
import com.dg11185.lifeservice.utils.StringUtils;
import com.dg11185.lifeservice.utils.ViewUtils;
import com.dg11185.lifeservice.view.ConfirmDialog;
import com.dg11185.lifeservice.view.FullWidthDialog;
import com.dg11185.lifeservice.view.UtilityBillTableItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class QuerySingleBillActivity extends SubPageActivity {

	private static final String KEY_STORED_DIAN_ACCT = "KEY_STORED_DIAN_ACCT";
	private static final String KEY_STORED_KUANDAI_ACCT = "KEY_STORED_KUANDAI_ACCT";
	private static final String KEY_STORED_SHUI_ACCT = "KEY_STORED_SHUI_ACCT";
	private static final String KEY_STORED_GUHUA_ACCT = "KEY_STORED_GUHUA_ACCT";

	/**
	 * Separator between the spinner position and the account number in a stored preference value,
	 * for example "2_12345".
	 */
	private static final String SPLIT_STRING = "_";

	private Spinner cityListSpinner;
	private EditText acctNoBox;

	private CheckBox mCheckAgree;
	private Button submitBtn;

	private List<ECity> cityList;
	/**
	 * Maps each city name shown in the spinner to its city code, so a selected name can be turned
	 * back into the code sent with the request.
	 */
	private HashMap<String, String> cityMap = new HashMap<String, String>();
	/**
	 * Filled only by initMonthData, mapping a label built from the year and month to its
	 * year+month string.
	 */
	private HashMap<String, String> monthMap = new HashMap<String, String>();
	private String typeCode;
	private String cityCode;
	/**
	 * Sent as both the begin and the end month of every query.
	 */
	private String month = "00000000";
	private String typeName;

	private TextView itemName1;
	private TextView itemName3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_single_bill);

		TextView txt_protocol = (TextView) findViewById(R.id.txt_protocol);
		txt_protocol.setText(Html.fromHtml("同意<font color=\"#009CFF\">《账单自助查询协议》</font>"));

		itemName1 = (TextView) findViewById(R.id.item_name1);
		itemName3 = (TextView) findViewById(R.id.item_name3);
		cityListSpinner = (Spinner) findViewById(R.id.spi_company_list);
		acctNoBox = (EditText) findViewById(R.id.user_no_box);

		mCheckAgree = (CheckBox) findViewById(R.id.check_agree);
		submitBtn = (Button) findViewById(R.id.btn_query_or_add);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInput()) {
					String userNo = acctNoBox.getText().toString();
					queryBill(userNo);
				}
			}
		});

		Intent intent = getIntent();
		typeName = intent.getStringExtra("keyTypeName");
		setSubTitle("查询" + typeName);

		typeCode = intent.getStringExtra("keyTypeCode");
		// The key is null for any type code other than the four handled in codeMapPresKey, and
		// then nothing is restored.
		String storedInfoKey = codeMapPresKey();
		String storedInfo = null;
		if (storedInfoKey != null) {
			storedInfo = getPublicPreferences().getString(storedInfoKey, null);
		}

		cityList = (List<ECity>) intent.getSerializableExtra("keyCityList");
		if (cityList != null) {
			// Defaults to the first city in case the spinner listener does not fire; with no list,
			// cityCode stays null.
			cityCode = cityList.get(0).cityCode;
			itemName1.setText("查询城市：");
			if (typeCode.equals("1301") || typeCode.equals("GD09")) {
				itemName3.setText("户号：");

				acctNoBox.setHint(R.string.user_no_hint);
			}
			else if (typeCode.equals("GD13")) {
				itemName3.setText("宽带号码：");
				acctNoBox.setHint(R.string.kuan_dai_hint);
			} else if (typeCode.equals("GD06")) {
				itemName3.setText("电信固话或手机号码：");
				itemName3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				acctNoBox.setHint(R.string.phone_hint);
			}
		} else {
			itemName3.setText("查询账户：");
			acctNoBox.setHint("请输入账户号码");
		}
		
		// A null city list gives an empty spinner rather than a crash in the loop.
		int len = cityList != null ? cityList.size() : 0;
		String[] cityNames = new String[len];
		for (int i = 0; i < len; i++) {
			ECity city = cityList.get(i);
			cityNames[i] = city.cityName;
			cityMap.put(city.cityName, city.cityCode);
		}

		// 填充spinner数据
		final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(mActivity,
				R.layout.view_spinner_item, cityNames);
		adapter.setDropDownViewResource(R.layout.view_spinner_dropdown_item);
		cityListSpinner.setAdapter(adapter);
		cityListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String cityName = (String) adapter.getItem(position);
				// Keeps cityCode in step with the spinner, so queryBill always sends the code of
				// the city currently shown.
				cityCode = cityMap.get(cityName);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Runs after the listener is attached, so restoring a saved position also updates
		// cityCode. With no stored value, position 0 and an empty account are used.
		cityListSpinner.setSelection(getCityPosition(storedInfo));
		acctNoBox.setText(getAcctString(storedInfo));
	}

	private void queryBill(String accountNo) {
		showLoading("查询账单中...");
		final FindMyPsBillRequest req = new FindMyPsBillRequest(typeCode, cityCode, accountNo, month, month);
		req.setActionListener(new HttpRequest.ActionListener<FindMyPsBillResponse>() {
			@Override
			public void onSuccess(FindMyPsBillResponse result) {
				dismissLoading();
				ResponseBase.logReturn(req, result);
				String status = result.status;
				// Only a successful reply saves the input, so a query that fails or errors never
				// replaces the remembered account.
				if (status.equals("SUCCESS")) {
					saveInputInfo();
					showBillView(result);
				} else if (status.equals("EXCEPTION")) {
					showNullOrErrorView(result.statusInfo);
				} else {
					ViewUtils.showToast(mActivity, getString(R.string.unknown_error) + " " + status);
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

	private int getCityPosition(String info) {
		// Takes the part before the first separator as the spinner index, so "2_12345" gives 2.
		return info != null ? Integer.valueOf(info.split(SPLIT_STRING)[0]) : 0;
	}

	private String getAcctString(String info) {
		// Takes the part after the first separator, so "2_12345" gives "12345".
		return info == null ? "" : info.split(SPLIT_STRING)[1];
	}

	private void showNullOrErrorView(String info) {
		ConfirmDialog dialog = new ConfirmDialog(mActivity);
		dialog.setTitle("提示信息").setMessage(info);
		dialog.show();
	}

	private void showBillView(FindMyPsBillResponse result) {
		Dialog dialog = new FullWidthDialog(mActivity);
		View view = mInflater.inflate(R.layout.view_utility_bill, null);

		((TextView) view.findViewById(R.id.bill_type)).setText(typeName + "通知单");
		String billTime;
		// Shows one date when the reply covers a single period, and "begin-end" otherwise.
		if (result.beginDate.equals(result.endDate)) {
			billTime = result.beginDate;
		} else {
			billTime = result.beginDate + "-" + result.endDate;
		}
		((TextView) view.findViewById(R.id.bill_time)).setText(billTime);
		((TextView) view.findViewById(R.id.bill_total)).setText("合计：￥ " + result.totalAmount);
		((TextView) view.findViewById(R.id.bill_acct)).setText("户名：" + result.accountName);
		((TextView) view.findViewById(R.id.acct_no)).setText("户号：" + result.accountNo);

		TableLayout tableLayout = (TableLayout) view.findViewById(R.id.table);
		List<EBillItem> items = result.details;
		// Adds one row per detail item, in the order the reply lists them.
		for (int i = 0; i < items.size(); i++) {
			EBillItem item = items.get(i);
			MyTableRow row = new MyTableRow(mActivity);
			// Uses characters 5 to 10 of the item's begin and end dates to build the period text
			// in the first column.
			String time = item.paybDate.substring(5, 11) + "至" + item.payeDate.substring(5, 11);
			row.setItemValues(time, item.owe, item.delayAmount);
			tableLayout.addView(row);
		}

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 检查用户输入的内容是否为空，以及是否已同意协议
	 */
	private boolean checkInput() {

		String userNo = acctNoBox.getText().toString();
		// The empty-account check comes before the agreement check. For type codes outside the
		// four listed, no toast is shown, but false is still returned.
		if (StringUtils.isStrNull(userNo)) {
			if ("1301".equals(typeCode) || "GD09".equals(typeCode)) {
				ViewUtils.showToast(mActivity, R.string.user_no_hint);
			} else if ("GD06".equals(typeCode)) {
				ViewUtils.showToast(mActivity, R.string.phone_hint);
			} 
			else if ("GD13".equals(typeCode)) {
				ViewUtils.showToast(mActivity, R.string.kuan_dai_hint);
			}

			return false;
		} else if (!mCheckAgree.isChecked()) {
			ViewUtils.showToast(mActivity, R.string.agree_protocal_hint);
			return false;
		}
		return true;
	}

	/**
	 * Chooses the preference key that stores the last successful input for the current type code.
	 * It returns null when typeCode is null or unknown, and both onCreate and saveInputInfo then
	 * skip storage.
	 */
	private String codeMapPresKey() {
		String prefKey = null;
		if (typeCode != null) {
			if (typeCode.equals("1301")) {
				prefKey = KEY_STORED_DIAN_ACCT;
			} else if (typeCode.equals("GD09")) {
				prefKey = KEY_STORED_SHUI_ACCT;
			} else if (typeCode.equals("GD06")) {
				prefKey = KEY_STORED_GUHUA_ACCT;
			}
			else if (typeCode.equals("GD13")) {
				prefKey = KEY_STORED_KUANDAI_ACCT;
			}
		}

		return prefKey;
	}

	private void saveInputInfo() {
		String prefKey = codeMapPresKey();
		if (prefKey != null) {
			// Stores the spinner index, not the city code, so restoring depends on the city list
			// coming back in the same order.
			String cityPosition = String.valueOf(cityListSpinner.getSelectedItemPosition());
			String acctno = cityPosition + SPLIT_STRING + acctNoBox.getText().toString();
			getPublicPreferences().edit().putString(prefKey, acctno).commit();
		}
	}

	/**
	 * Builds six month labels, starting with the current month and going back one month at a time,
	 * and records each label's year+month value in monthMap.
	 */
	private String[] initMonthData() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		String sysDate = sdf.format(new Date());
		String year = sysDate.substring(0, 4);
		// This local month hides the field of the same name, so the month sent with queries is not
		// changed here.
		String month = sysDate.substring(4, 6);
		int numyear = Integer.valueOf(year);
		int nummonth = Integer.valueOf(month);

		int len = 6;
		String[] monthData = new String[len];
		String dateText;
		String lastDate;
		for (int i = 0; i < len; i++) {
			if (i != 0) {
				--nummonth;
				// Wraps from month 1 to 12 of the previous year. For example, if the current month
				// is 01, the second entry uses month 12 of the year before.
				if (nummonth == 0) {
					nummonth = 12;
					--numyear;
				}
				year = String.valueOf(numyear);
				month = String.valueOf(nummonth);
				// Pads months 1 to 9 to two digits, so the year+month value always has six
				// characters.
				if (month.length() < 2) {
					month = "0" + month;
				}
			}

			dateText = year + "年" + month + "月";
			lastDate = year + month;

			monthData[i] = dateText;
			monthMap.put(dateText, lastDate);
		}

		return monthData;
	}

	/**
	 * A table row with three cells, holding the period, the amount owed and the late amount from
	 * one bill item.
	 */
	private class MyTableRow extends TableRow {

		private TextView item1;
		private TextView item2;
		private TextView item3;

		private Context mContext;

		public MyTableRow(Context context) {
			super(context);
			this.mContext = context;

			item1 = new UtilityBillTableItem(mContext);
			// Only the period cell is kept to one line and cut off with an ellipsis at its end.
			item1.setSingleLine(true);
			item1.setEllipsize(TextUtils.TruncateAt.END);
			item2 = new UtilityBillTableItem(mContext);
			item3 = new UtilityBillTableItem(mContext);
			this.addView(item1);
			this.addView(item2);
			this.addView(item3);
		}

		void setItemValues(String item1Value, String item2Value, String item3Value) {
			item1.setText(item1Value);
			item2.setText(item2Value);
			item3.setText(item3Value);
		}
	}
}
