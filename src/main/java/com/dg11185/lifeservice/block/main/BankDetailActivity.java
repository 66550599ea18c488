/*
 * Shows one credit card's header and a pull-to-refresh expandable list of its monthly bills.
 * onCreate fills the header from DataCache.creditCard, closing at once if it is missing. It then
 * loads either demo JSON or the first page from the network. Pull-down reloads from page 1 and
 * pull-up appends the next page. total, index and page track the paging across responses, and
 * updateBillList turns each response into group and child rows.
 */
package com.dg11185.lifeservice.block.main;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.SubPageActivity;
import com.dg11185.lifeservice.net.CacheConstant;
import com.dg11185.lifeservice.net.NetCacheClient;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net.bean.ECreditCard;
import com.dg11185.lifeservice.net925.request.GetBillListRequest;
import com.dg11185.lifeservice.net925.response.GetBillListResponse;
import com.dg11185.lifeservice.utils.ViewUtils;
import com.dg11185.lifeservice.service.adapter.MyExpandableListAdapter;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @ClassName: BankDetailActivity
 * @Description: 银行账单详情
 *
 */
public class BankDetailActivity extends SubPageActivity {

	private List<Map<String, ?>> groupData;
	private List<List<Map<String, ?>>> childData;
	private ExpandableListView mExpandableList;
	private PullToRefreshExpandableListView mRefreshView;

	/**
	 * Set for the demo card IDs, where pull-to-refresh is turned off.
	 */
	private boolean isDemo;

	/**
	 * -1 means no reload has succeeded yet, so the "no more" check in getBillList is skipped until
	 * a total is known.
	 */
	private int total = -1;
	/**
	 * index counts the bills loaded so far and page counts the pages loaded. A successful reload
	 * resets both before counting its own page.
	 */
	private int index = 0;
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置动画
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		// 设置内容视图
		setContentView(R.layout.activity_bank_detail);
		// 设置标题
		setSubTitle("信用卡");

		// 刷新视图
		initPullToRefreshView();

		// 信用卡信息
		if(DataCache.creditCard != null) {
			ECreditCard creditCard = DataCache.creditCard;
			((ImageView)findViewById(R.id.bank_logo)).setImageResource(BankBillDataHelper.nameMapLogoId(creditCard.bankName));
			setText(R.id.bank_name_and_last4_num, creditCard.bankName+"  "+creditCard.last4CardNum);
			setText(R.id.credit_limit, "信用额度："+creditCard.creditLimit);
			setText(R.id.statement_day, "账单日：每月"+creditCard.statementDay+"日");
			// latestBill can be null here, so the points line falls back to "----" instead of
			// reading it.
			setText(R.id.now_avaiable_point, "积分余额："+(creditCard.latestBill==null?"----":creditCard.latestBill.nowAvaiablePoint));
			setText(R.id.holder_name, "持卡人："+creditCard.holder);
			setText(R.id.email, "账单邮箱："+creditCard.email);
		}
		else {
			// 没有选中的信用卡（如进程重建后缓存已空），没有账单可显示
			finish();
			return;
		}

		// 获取数据，ID为-1、-2、-3时显示演示数据
		String id = DataCache.creditCard.creditCardId;
		// Cards with IDs "-1", "-2" and "-3" read their bills from a bundled JSON string resource
		// rather than the network. If that JSON fails to load, the list stays empty.
		if(id.equals("-1") || id.equals("-2") || id.equals("-3")) {
			isDemo  = true;
			mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
			GetBillListResponse result = new GetBillListResponse();
			try {
				result.parseJson(this.getResources().getString(R.string.demo_bank_bill_detail_json));
				updateBillList(result, true);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else {
			// A real card loads page 1 with isReload set, which also sets total from the response.
			getBillList(DataCache.loginRes.memberId, DataCache.creditCard.creditCardId, true);
		}
	}

	/*
	 * 初始化刷新视图
	 */
	private void initPullToRefreshView() {
		// 获取原生ExpandableListView
		mRefreshView = (PullToRefreshExpandableListView)findViewById(R.id.refresh_view);
		mExpandableList = mRefreshView.getRefreshableView();
		// 设置分隔条和分组标识器
		mExpandableList.setGroupIndicator(null);
		mExpandableList.setDivider(null);
		// 设置头部刷新文本内容和字体
		ILoadingLayout ll = mRefreshView.getLoadingLayoutProxy(true, false);
		ll.setTextTypeface(Typeface.SERIF);
		ll.setPullLabel(getResources().getString(R.string.header_pull_label));
		ll.setReleaseLabel(getResources().getString(R.string.header_release_label));
		ll.setRefreshingLabel(getResources().getString(R.string.header_refreshing_label));
		// 设置底部刷新文本内容和字体
		ll = mRefreshView.getLoadingLayoutProxy(false, true);
		ll.setTextTypeface(Typeface.SERIF);
		ll.setPullLabel(getResources().getString(R.string.footer_pull_label));
		ll.setReleaseLabel(getResources().getString(R.string.footer_release_label));
		ll.setRefreshingLabel(getResources().getString(R.string.footerr_refreshing_label));
		// 设置刷新监听器
		mRefreshView.setOnRefreshListener(pullListener);
	}
	// 刷新监听
	private PullToRefreshBase.OnRefreshListener2<ExpandableListView> pullListener = new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
			// The list is refreshed only when DataCache.loginRes is present. Otherwise the refresh
			// spinner is stopped at once so it does not hang.
			if(isLogined()) {
				// 清空缓存
				CacheConstant.deleteCacheFolder("creditCard/getBillList");
				// 重新加载账单列表
				getBillList(DataCache.loginRes.memberId, DataCache.creditCard.creditCardId, true);
			}
			else {
				mRefreshView.onRefreshComplete();
			}
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
			if(isLogined()) {
				getBillList(DataCache.loginRes.memberId, DataCache.creditCard.creditCardId, false);
			}
			else {
				mRefreshView.onRefreshComplete();
			}
		}
		// 是否登录
		private boolean isLogined() {
			boolean result = false;
			if(DataCache.loginRes == null) {
				ViewUtils.showToast(mActivity, "请先登录！");
			}
			else {
				result = true;
			}
			return result;
		}
	};

	/*
	 * 获取账单列表
	 */
	private void getBillList(String memberId, String creditCardId, final boolean isReload) {
		// 没有数据了
		if(total > -1 && index >= total && isReload == false) {
			ViewUtils.showToast(mActivity, "没有更多了！");
			mRefreshView.onRefreshComplete();
			return;
		}
		// The page sent is one past the pages loaded, so the numbers start at 1. After a reload
		// page is 1, so the next pull-up asks for pageNo 2.
		int pageNo = page;
		if(isReload) {
			pageNo = 0;
		}
		// 显示加载框
		showLoading("获取历史账单中...");
		// 发送请求
		final GetBillListRequest req = new GetBillListRequest(DataCache.loginRes.memberId, DataCache.creditCard.creditCardId);
		req.add("pageNo", (++pageNo)+"");
		req.setActionListener(new HttpRequest.ActionListener<GetBillListResponse>() {
			@Override
			public void onSuccess(GetBillListResponse result) {
				// 关闭加载框
				dismissLoading();
				// 隐藏下拉
				mRefreshView.onRefreshComplete();
				// 打印返回结果
				ResponseBase.logReturn(req, result);
				String status = result.status;
				// Only "SUCCESS" counts as success. Any other status text is shown to the user as
				// it is, and the counters are left unchanged.
				if(status.equals("SUCCESS")) {
					// 重新加载时初始化
					if(isReload) {
						// totalCount is parsed as an integer here, so a non-numeric value would
						// throw inside this callback.
						total = Integer.valueOf(result.totalCount);
						index = 0;
						page = 0;
					}
					index += result.billList.size();
					page++;
					// Counters are updated before the rows, so the next getBillList call sees the
					// new index and page.
					updateBillList(result, isReload);
				}
				else {
					// 错误提示
					ViewUtils.showToast(mActivity, status);
				}
			}
			@Override
			public void onFailure(int errCode) {
				// 打印请求结果
				ResponseBase.logNetErr(req, errCode);
				// 关闭加载框
				dismissLoading();
				// 隐藏下拉
				mRefreshView.onRefreshComplete();
				// 错误提示，-404表示网络不可用
				if(errCode == -404) {
					ViewUtils.showToast(mActivity, R.string.network_disabled);
				}
				else {
					ViewUtils.showToast(mActivity, "Error "+errCode);
				}
			}
		});
		NetCacheClient.httpCacheGet(req);
	}

	/*
	 * 更新账单列表
	 */
	private void updateBillList(GetBillListResponse result, boolean isReload) {
		if(mExpandableList != null) {
			// The first response creates the adapter around the helper's own lists. Later
			// responses change those same groupData and childData lists in place and then notify
			// the adapter.
			if(mExpandableList.getAdapter() == null) {
				// 组
				int mGroupLayout = R.layout.view_list_group_item;
				String[] mGruopFrom = BankBillDetailDataHelper.GROUP_FROM;
				int[] mGruopTo = BankBillDetailDataHelper.GRUOP_TO;
				// 子项
				int mChildLayout = R.layout.view_list_child_item;
				String[] mChildFrom = BankBillDetailDataHelper.CHILD_FROM;
				int[] mChildTo = BankBillDetailDataHelper.CHILD_TO;
				BankBillDetailDataHelper mDataHelper = new BankBillDetailDataHelper(result);
				groupData = mDataHelper.getGroupData();
				childData = mDataHelper.getChildData();
				MyExpandableListAdapter expandableListAdapter = new MyExpandableListAdapter(mActivity,
						groupData, mGroupLayout, mGruopFrom, mGruopTo,
						childData, mChildLayout, mChildFrom, mChildTo);
				mExpandableList.setAdapter(expandableListAdapter);
			}
			else {
				// A reload empties both lists before appending, while a pull-up only appends.
				// Groups and children change together, so group i still lines up with child list
				// i.
				if(isReload) {
					groupData.clear();
					childData.clear();
				}
				BankBillDetailDataHelper mDataHelper = new BankBillDetailDataHelper(result);
				groupData.addAll(mDataHelper.getGroupData());
				childData.addAll(mDataHelper.getChildData());
				((BaseAdapter)(mExpandableList.getAdapter())).notifyDataSetChanged();
			}
			// 展开第一个分组
			if(result.billList.size() > 0) {
				mExpandableList.expandGroup(0);
			}
		}
	}

	/*
	 * 设置文本框内容
	 */
	private void setText(int id, String text) {
		// An ID that is missing or not a TextView is skipped without error, because findViewById
		// returns null and the instanceof test fails.
		if(findViewById(id) instanceof TextView) {
			TextView textView = (TextView)findViewById(id);
			textView.setText(text);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so the closing animation replaces the default exit transition.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

}
