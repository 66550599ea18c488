/*
 * Shows the credit card stored in BankData.creditCard as a header, then fetches that card's
 * monthly bills and lists them by month with their transactions. A bill response is converted by
 * BankBillDetailDataHelper. The first response builds a MyExpandableListAdapter over the group and
 * child lists, and later responses refill those same list objects before notifying the adapter.
 * Nothing is shown or requested when no card is stored, and a logged-in user in DataModel is
 * needed for the request.
 */
package com.dg11185.lifeservice.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.data.BankData;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.ECreditCard;
import com.dg11185.lifeservice.net.support.creditcard.GetBillListHttpIn;
import com.dg11185.lifeservice.net.support.creditcard.GetBillListHttpOut;
import com.dg11185.lifeservice.service.adapter.MyExpandableListAdapter;
import com.dg11185.lifeservice.util.Tools;

import java.util.List;
import java.util.Map;

public class BankDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * The expandable bill list, looked up by R.id.refresh_view.
	 */
	private ExpandableListView mExpandableList;
    /**
     * These are the same list objects handed to the adapter, so reloads clear and refill them
     * rather than assigning new lists.
     */
    private List<Map<String, ?>> groupData;
    private List<List<Map<String, ?>>> childData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bank_detail);
		mExpandableList = (ExpandableListView) findViewById(R.id.refresh_view);
		// A null indicator removes the default group expand arrow.
		mExpandableList.setGroupIndicator(null);

        initView();
	}

    public void initView() {
        findViewById(R.id.top_bar).setBackgroundColor(this.getResources().getColor(R.color.primary_light));
        ImageButton back = (ImageButton) findViewById(R.id.top_bar_left);
        back.setOnClickListener(this);
        back.setImageResource(R.drawable.back);
        ((TextView)findViewById(R.id.top_bar_title)).setText("信用卡");

        if(BankData.creditCard != null) {
            ECreditCard card = BankData.creditCard;
            ((ImageView) findViewById(R.id.bank_logo)).setImageResource(nameMapLogoId(card.bankName));
            setText(R.id.bank_name_and_last4_num, card.bankName + "  " + card.last4CardNum);
            setText(R.id.credit_limit, "信用额度：" + card.creditLimit);
            setText(R.id.statement_day, "账单日：每月" + card.statementDay + "日");
            // The points line falls back to "----" when the card has no latest bill.
            setText(R.id.now_avaiable_point, "积分余额：" + ((card.latestBill == null) ? "----" : card.latestBill.nowAvaiablePoint));
            setText(R.id.holder_name, "持卡人：" + card.holder);
            setText(R.id.email, "账单邮箱：" + card.email);
        }

        // The bill request is made only when a card is present, so an empty header also means an
        // empty list.
        if(BankData.creditCard != null) {
            getBillList(DataModel.getInstance().getUser().getUserId(), BankData.creditCard.creditCardId);
        }
    }

	// 获取账单列表请求
	public void getBillList(String userId, final String creditCardId) {
		GetBillListHttpIn httpIn = new GetBillListHttpIn(userId, creditCardId);
        httpIn.setActionListener(new HttpIn.ActionListener<GetBillListHttpOut>() {
            @Override
            public void onSuccess(GetBillListHttpOut response) {
                // A reload replaces any earlier bill rows instead of appending to them.
                updateBillList(response, true);
            }

            @Override
            public void onFailure(String msg) {
                Tools.showLog("获取月账单数据失败");
            }
        });

        HttpClient.post(httpIn);
	}

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.top_bar_left:
                finish();
        }
    }

	private void updateBillList(GetBillListHttpOut response, boolean isReload) {
		if (mExpandableList != null) {
			// The first response creates the adapter; on later responses the else branch reuses
			// it.
			if (mExpandableList.getAdapter() == null) {
				int groupLayoutId = R.layout.view_list_group_item;
                String[] groupFrom = BankBillDetailDataHelper.GROUP_FROM;
                int[] groupTo = BankBillDetailDataHelper.GRUOP_TO;
                int childLayoutId = R.layout.view_list_child_item;
                String[] childFrom = BankBillDetailDataHelper.CHILD_FROM;
                int[] childTo = BankBillDetailDataHelper.CHILD_TO;
                BankBillDetailDataHelper dataHelper = new BankBillDetailDataHelper(response);
                groupData = dataHelper.getGroupData();
                childData = dataHelper.getChildData();
                MyExpandableListAdapter mAdapter = new MyExpandableListAdapter(getApplication(), groupData, groupLayoutId, groupFrom,
                        groupTo, childData, childLayoutId, childFrom, childTo);
                mExpandableList.setAdapter(mAdapter);
			} else {
				// With isReload false the new bills would be appended after the existing rows.
				if(isReload) {
                    groupData.clear();
                    childData.clear();
                }

                BankBillDetailDataHelper dataHelper = new BankBillDetailDataHelper(response);
                groupData.addAll(dataHelper.getGroupData());
                childData.addAll(dataHelper.getChildData());

				// Notifies through the list's own adapter so the rows redraw from the mutated
				// groupData and childData.
				BaseAdapter mAdapter = (BaseAdapter) mExpandableList.getAdapter();
				mAdapter.notifyDataSetChanged();
			}

            // Only the first group is opened, and only when the response holds at least one bill,
            // since expanding group 0 of an empty list is not possible.
            if(response.billList.size() > 0) {
                mExpandableList.expandGroup(0);
            }

		}

	}

    /**
     * Ids that do not resolve to a TextView, including missing ones that return null, are skipped
     * silently.
     */
    private void setText(int id, String text) {
        if(findViewById(id) instanceof TextView) {
            TextView tv = (TextView) findViewById(id);
            tv.setText(text);
        }
    }


    /**
     * Matches by substring in a fixed order and the first hit wins, so "中国建设银行" matches "建设" and
     * gets ic_jianhang. A null or unmatched name gets ic_unknown_bank.
     */
    public int nameMapLogoId(String bankName) {
        int logoId = R.drawable.ic_unknown_bank;
        if(bankName != null) {
            if(bankName.contains("招商")) {
                logoId = R.drawable.ic_zhaohang;
            }else if(bankName.contains("建设")){
                logoId = R.drawable.ic_jianhang;
            }else if(bankName.contains("中信")){
                logoId = R.drawable.ic_zhongxin;
            }else if(bankName.contains("工商")){
                logoId = R.drawable.ic_gonghang;
            }else if(bankName.contains("浦东发展") || bankName.contains("浦发")){
                logoId = R.drawable.ic_pufa;
            }else if(bankName.contains("广东发展") || bankName.contains("广发")){
                logoId = R.drawable.ic_guangfa;
            }else if(bankName.contains("民生")){
                logoId = R.drawable.ic_minsheng;
            }else if(bankName.contains("平安")){
                logoId = R.drawable.ic_pingan;
            }
        }
        return logoId;
    }



}
