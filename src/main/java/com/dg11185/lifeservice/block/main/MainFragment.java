/*
 * Builds the home screen: a title bar with two menu buttons, a grid of bill-query entries, a bank
 * bill list and a utility bill list inside a pull-to-refresh scroll view. When a login is cached
 * in DataCache, it loads the latest bank bills through a cached GET request; otherwise it shows
 * demo bills parsed from a bundled JSON string. Tapping a bill row plays a flip animation, blocks
 * touches on the host activity while it runs, and opens the detail screen once the animation
 * reaches its end. Grid taps either open the traffic query directly or first fetch the supported
 * cities by POST. Adding a bank account goes through a dialog and AddEmailActivity, whose OK
 * result reloads the bills. The reused request, the last response and the adapter's backing list
 * are shared between the load, refresh and tap paths.
 */
package com.dg11185.lifeservice.block.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dg11185.libs.network.NetClient;
import com.dg11185.libs.network.http.client.HttpRequest.ActionListener;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.MainActivity;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.StaticFactory;
import com.dg11185.lifeservice.anim.OverturnAnimation;
import com.dg11185.lifeservice.anim.OverturnAnimation.InterpolatedTimeListener;
import com.dg11185.lifeservice.base.StatisticsFragment;
import com.dg11185.lifeservice.net.CacheConstant;
import com.dg11185.lifeservice.net.NetCacheClient;
import com.dg11185.lifeservice.net.request.GetBankBillListRequest;
import com.dg11185.lifeservice.net.response.GetBankBillListResponse;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net1211.request.FindSupportCityRequest;
import com.dg11185.lifeservice.net1211.response.FindSupportCityResponse;
import com.dg11185.lifeservice.net925.request.GetLatestBillListRequest;
import com.dg11185.lifeservice.net925.response.GetLatestBillListResponse;
import com.dg11185.lifeservice.utils.ChangeTypeFace;
import com.dg11185.lifeservice.utils.ViewUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

public class MainFragment extends StatisticsFragment implements OnClickListener {
	
	/**
	 * Request code for AddEmailActivity, started from the add-account dialog and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_ADD_EMAIL = 41;
	/**
	 * Grid positions are mapped by index into this array: with three entries, position 0 opens the
	 * traffic query, positions 1 and 2 look up supported cities for their service, and position 3
	 * or higher opens MoreUtilityServicesActivity.
	 */
	private static final UtilityService[] SERVICES = new UtilityService[]{UtilityService.JIAOTONG,
																		  UtilityService.SHUIFEI,
																		  UtilityService.DIANFEI
																		 };
	private static final String STR_moreServices = "更多欠费查询";
	/**
	 * Shown when the supported-city lookup succeeds but returns an empty city list.
	 */
	private static final String STR_unsupportService = "该业务暂未开通，敬请期待!";
	
	/**
	 * Typed copy of the base class activity, set in onCreate; the cast requires the host to be a
	 * MainActivity.
	 */
	private MainActivity mActivity;
	private View mTopBar;
	
	private ListView mBankListView;
	private ListView mUtilityListView;
	/**
	 * Built once per member id in getLatestBankBills and reused; its cache file is deleted before
	 * forced reloads.
	 */
	private GetLatestBillListRequest mGetBankBillsRequest;
	/**
	 * Last response shown in the bank list, so a row position is used as an index into its cards.
	 */
	private GetLatestBillListResponse mBankBillsResponse;
	private PullToRefreshScrollView mRefreshView;
	private TextView noBankBills;
	private TextView noUtilityBills;
	/**
	 * Created on the first updateLatestBill call; later calls change its backing list in place.
	 */
	private MySimpleAdapter mAdapter;
	
	/**
	 * Paging state for getBankBillList: -1 means the total is not yet known, index counts bills
	 * received so far and page counts pages fetched. When clearFlag is true, updateLatestBill
	 * clears the rows before appending, as a reload does.
	 */
	private int total = -1;
	private int index = 0;
	private int page = 0;
	private boolean clearFlag = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException if the host activity is not a MainActivity.
		mActivity = (MainActivity) super.mActivity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's own layout parameters are not
		// applied.
		View view = inflater.inflate(R.layout.fragment_main, null);
		initView(view);
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the add-email result is handled; other request codes fall through with no effect.
		switch (requestCode) {
		case REQUEST_ADD_EMAIL:
			if (resultCode == Activity.RESULT_OK) {
				ViewUtils.showToast(mActivity, "解析成功");
				// The request can still be null if no bill load has run yet, so the cache deletion
				// is skipped in that case.
				if (mGetBankBillsRequest != null) {
					CacheConstant.deleteCacheFile(mGetBankBillsRequest);
				}
				// Reaching this needs a login, because the dialog that starts AddEmailActivity
				// only opens when DataCache.loginRes is set.
				getLatestBankBills(DataCache.loginRes.memberId, true);
			}
			break;
		}
	}
	
	private void initView(View view) {
		// 初始化标题栏
		mTopBar = view.findViewById(R.id.top_bar);
		mTopBar.setBackgroundColor(getResources().getColor(R.color.trans_black));
		
		noBankBills = (TextView) view.findViewById(R.id.no_bank_bills_hint);
		noUtilityBills = (TextView) view.findViewById(R.id.no_utility_bills_hint);
		
		// 左侧按钮
		ImageButton left = (ImageButton) view.findViewById(R.id.top_bar_left);
		left.setOnClickListener(this);
		left.setImageResource(R.drawable.sel_ic_left_menu);
		
		// 右侧按钮
		ImageButton right = (ImageButton) view.findViewById(R.id.top_bar_right);
		right.setOnClickListener(this);
		right.setImageResource(R.drawable.sel_ic_right_menu);
		
		// 标题
		TextView middle = (TextView) view.findViewById(R.id.top_bar_title);
		middle.setText(R.string.app_name);
		// The title is set to 26 sp before the typeface is changed.
		middle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		ChangeTypeFace.change(middle, getActivity());
		
		GridView mGridView = (GridView) view.findViewById(R.id.grid_v);
		SimpleAdapter mGridAdapter = new GridViewAdapter(mActivity,
														 StaticFactory.mainQueryItems(),
														 R.layout.view_grid_item,
														 StaticFactory.GRID_FROM,
														 StaticFactory.GRID_TO
														);
		mGridView.setAdapter(mGridAdapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Traffic is opened directly; water and power first need the list of cities that
				// support them.
				if (position < SERVICES.length) {
					UtilityService service = SERVICES[position];
					if (service == UtilityService.JIAOTONG) {
						Intent intent = new Intent(mActivity, QueryTrafficBillActivity.class);
						startActivity(intent);
					} else {
						findSupportCity(service.toString(), service.getCode());
					}
				} else {
					Intent intent = new Intent(mActivity, MoreUtilityServicesActivity.class);
					startActivity(intent);
				}
			}
		});
		
		// 银行账单
		mBankListView = (ListView) view.findViewById(R.id.bank_list_v);
		// 公共事业账单
		mUtilityListView = (ListView) view.findViewById(R.id.utility_list_v);
		mBankListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// Pivot at the centre of the tapped row, so the flip turns around its middle.
				OverturnAnimation anim = new OverturnAnimation(view.getWidth() / 2f,
														 view.getHeight() / 2f,
														 true);
				view.startAnimation(anim);
				anim.setInterpolatedTimeListener(new InterpolatedTimeListener() {
					private boolean first = true;
					@Override
					public void interpolatedTime(float interpolatedTime) {
						// Progress is rounded to one decimal with Locale.US so the string always
						// uses a dot and Float.valueOf can parse it. For example 0.97 formats as
						// "1" and becomes 1.0f, so several late callbacks can count as the end;
						// the first flag makes launchBankBill run only once.
						DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
						float f = Float.valueOf(df.format(interpolatedTime));
						// Touches stay disabled on the activity for the whole flip and are turned
						// back on by every callback that rounds to 1.0.
						if (mActivity.getCanTouchFlag()) {
							mActivity.setCanTouch(false);
						}
						if (f == 1.0f && first) {
							first = false;
							launchBankBill(position);
						}
						if (f == 1.0f) {
							mActivity.setCanTouch(true);
						}
					}
				});
			}
		});
		
		mRefreshView = (PullToRefreshScrollView) view.findViewById(R.id.refresh_view);
		// 初始化下拉刷新组件
		initRefreshView();
		
		// A cached login selects real bills; without one the screen starts with demo data.
		if (DataCache.loginRes != null) {
			getLatestBankBills(DataCache.loginRes.memberId, true);
		} else {
			createDemoView();
		}
		
		mUtilityListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				OverturnAnimation anim = new OverturnAnimation(view.getWidth() / 2f,
														 view.getHeight() / 2f,
														 true);
				view.startAnimation(anim);
				anim.setInterpolatedTimeListener(new InterpolatedTimeListener() {
					private boolean first = true;
					@Override
					public void interpolatedTime(float interpolatedTime) {
						DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
						float f = Float.valueOf(df.format(interpolatedTime));
						if (mActivity.getCanTouchFlag()) {
							mActivity.setCanTouch(false);
						}
						if (f == 1.0f && first) {
							first = false;
							Intent intent = new Intent(mActivity, UtilityDetailActivity.class);
							startActivity(intent);
						}
						if (f == 1.0f) {
							mActivity.setCanTouch(true);
						}
					}
				});
			}
		});
		
		view.findViewById(R.id.view_add_acct).setOnClickListener(this);
	}
	
	/**
	 * Hides both empty-list hints, parses the bundled demo JSON into a response marked as demo and
	 * shows it as a reload, so existing rows are replaced. A missing resource or bad JSON is only
	 * printed, leaving the bank list as it was. The utility list gets a single fixed placeholder
	 * row.
	 */
	private void createDemoView() {
		noBankBills.setVisibility(View.GONE);
		noUtilityBills.setVisibility(View.GONE);
		mUtilityListView.setVisibility(View.VISIBLE);
		GetLatestBillListResponse res = new GetLatestBillListResponse();
		res.isDemo = true;
		try {
			String str = getResources().getString(R.string.demo_latest_bank_bills_json);
			res.parseJson(str);
			updateLatestBill(res, true);
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Always one row; the row view is inflated anew on each call and convertView is not
		// reused.
		mUtilityListView.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return mInflater.inflate(R.layout.demo_view_utility_bill1, null);
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				return 1;
			}
		});
	}
	
	/**
	 * 获取支持城市
	 */
	private void findSupportCity(final String typeName, final String typeCode) {
		// The loading view shown here is dismissed in both the success and the failure callback.
		showLoading();
		
		FindSupportCityRequest req = new FindSupportCityRequest(typeCode);
		req.setActionListener(new ActionListener<FindSupportCityResponse>() {
			@Override
			public void onSuccess(FindSupportCityResponse result) {
				dismissLoading();
				ResponseBase.logReturn(req, result);
				String status = result.status;
				// Any status other than SUCCESS is shown to the user as the raw status text.
				if (status.equals("SUCCESS")) {
					int size = result.cityList.size();
					if (size == 0) {
						ViewUtils.showToast(mActivity, STR_unsupportService);
					} else {
						Intent i = new Intent(mActivity, QuerySingleBillActivity.class);
						// The city list and the service name and code are passed to
						// QuerySingleBillActivity as extras.
						i.putExtra("keyCityList", result.cityList);
						i.putExtra("keyTypeName", typeName);
						i.putExtra("keyTypeCode", typeCode);
						startActivity(i);
					}
				} else {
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
	
	/**
	 * Returns true only when the position is inside both the adapter's rows and the response's
	 * cards; the selected card is put into DataCache.creditCard before BankDetailActivity starts.
	 * A row with no matching card does nothing.
	 */
	private boolean launchBankBill(int position) {
		if (mAdapter != null && mAdapter.getData() != null &&
				position < mAdapter.getData().size() &&
				mBankBillsResponse != null &&
				position < mBankBillsResponse.cards.size()) {
			DataCache.creditCard = mBankBillsResponse.cards.get(position);
			Intent intent = new Intent(mActivity, BankDetailActivity.class);
			startActivity(intent);
			return true;
		}
		return false;
	}
	
	private void initRefreshView() {
		// The (true, false) proxy covers the header labels and (false, true) the footer labels.
		ILoadingLayout headerLayout = mRefreshView.getLoadingLayoutProxy(true, false);
		headerLayout.setTextTypeface(Typeface.SERIF);
		headerLayout.setPullLabel(getResources().getString(R.string.header_pull_label));
		headerLayout.setReleaseLabel(getResources().getString(R.string.header_release_label));
		headerLayout.setRefreshingLabel(getResources().getString(R.string.header_refreshing_label));
		ILoadingLayout footerLayout = mRefreshView.getLoadingLayoutProxy(false, true);
		footerLayout.setTextTypeface(Typeface.SERIF);
		footerLayout.setPullLabel(getResources().getString(R.string.footer_pull_label));
		footerLayout.setReleaseLabel(getResources().getString(R.string.footer_release_label));
		footerLayout.setRefreshingLabel(getResources().getString(R.string.footerr_refreshing_label));
		mRefreshView.setOnRefreshListener(pullListener);
		mRefreshView.setOnPullEventListener(pullEventListener);
	}
	
	/**
	 * Pulling up does nothing. Pulling down reloads the latest bills when logged in; otherwise the
	 * refresh is ended at once so the header does not stay spinning.
	 */
	private PullToRefreshBase.OnRefreshListener2<ScrollView> pullListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		}
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			if (this.isLogined()) {
				CacheConstant.deleteCacheFile(mGetBankBillsRequest);
				getLatestBankBills(DataCache.loginRes.memberId, true);
			} else {
				mRefreshView.onRefreshComplete();
			}
		}
		
		/** 检查是否已登录，未登录时提示登录 */
		private boolean isLogined() {
			// Besides returning false, a missing login shows a toast and opens the left menu.
			if (DataCache.loginRes == null) {
				ViewUtils.showToast(mActivity, "请先登录！");
				mActivity.showMenu();
				return false;
			}
			return true;
		}
	};
	
	/**
	 * Fades the title bar out when a pull begins from rest and back in when the view returns to
	 * RESET from pulling or refreshing. The animations are loaded on the first event, once
	 * mActivity is set, and reused.
	 */
	private PullToRefreshBase.OnPullEventListener<ScrollView> pullEventListener = new PullToRefreshBase.OnPullEventListener<ScrollView>() {
		private Animation fadeInAnim;
		private Animation fadeOutAnim;
		private State lastState;
		
		@Override
		public void onPullEvent(PullToRefreshBase<ScrollView> refreshView,
				State state, Mode direction) {
			if (fadeInAnim == null) {
				fadeInAnim = AnimationUtils.loadAnimation(mActivity, R.anim.title_bar_fade_in);
				fadeOutAnim = AnimationUtils.loadAnimation(mActivity, R.anim.title_bar_fade_out);
			}
			if (state == State.PULL_TO_REFRESH) {
				// Only a pull that starts from rest fades the bar out; for example going from
				// RELEASE_TO_REFRESH back to PULL_TO_REFRESH does not replay it.
				if (lastState == null || lastState == State.RESET) {
					mTopBar.startAnimation(fadeOutAnim);
				}
			} else if (state == State.RESET &&
					lastState != null &&
					(lastState == State.PULL_TO_REFRESH || lastState == State.REFRESHING)){
				mTopBar.startAnimation(fadeInAnim);
			}
			// Recorded after every event so the next call can compare transitions.
			lastState = state;
		}
	};
	
	/**
	 * 得到用户的所有银行账单列表
	 */
	private void getBankBillList(String memberId, boolean isReload) {
		// Stops early only when the total is known, every bill has been counted and this is not a
		// reload. The page sent is one-based: a reload sends "1", otherwise page + 1. For example,
		// after a reload returning 10 of totalCount 25, total is 25, index 10 and page 1, so the
		// next call sends "2".
		if (total > -1 && index >= total && !isReload) {
			ViewUtils.showToast(mActivity, "没有更多了！");
			mRefreshView.onRefreshComplete();
			return;
		}
		
		int pageNo = page;
		if (isReload) {
			pageNo = 0;
		}
		final boolean reload = isReload;
		
		showLoading("获取账单中...");
		GetBankBillListRequest req = new GetBankBillListRequest(memberId);
		req.add("pageNo", (++pageNo) + "");
		req.setActionListener(new ActionListener<GetBankBillListResponse>() {
			@Override
			public void onSuccess(GetBankBillListResponse result) {
				dismissLoading();
				mRefreshView.onRefreshComplete();
				ResponseBase.logReturn(req, result);
				String status = result.status;
				if (status.equals("SUCCESS")) {
					if (reload) {
						// totalCount is parsed as an integer; a non-numeric value throws
						// NumberFormatException.
						total = Integer.valueOf(result.totalCount);
						index = 0;
						page = 0;
					}
					// Only the paging counters change here; the returned bills are not added to
					// any list.
					index += result.billList.size();
					++page;
				} else {
					ViewUtils.showToast(mActivity, status);
				}
			}
			
			@Override
			public void onFailure(int resultCode) {
				ResponseBase.logNetErr(req, resultCode);
				dismissLoading();
				mRefreshView.onRefreshComplete();
				// -404 is reported as the network being off; any other code is shown as "Error"
				// plus the code.
				if (resultCode == -404) {
					ViewUtils.showToast(mActivity, R.string.network_disabled);
				} else {
					ViewUtils.showToast(mActivity, "Error " + resultCode);
				}
			}
		});
		NetCacheClient.httpCacheGet(req);
	}
	
	/**
	 * 获取所有最新的银行账单
	 */
	private void getLatestBankBills(String userId, final boolean isReload) {
		// Loading is shown on every call, and a request is issued on every call, even when the
		// stored request is reused.
		showLoading("获取账单中");
		
		// The request and its listener are built once per member id. Later calls for the same
		// member reuse that request, and the isReload captured when it was built, whatever values
		// those later calls pass.
		if (mGetBankBillsRequest == null || !userId.equals(mGetBankBillsRequest.getParams().get("memberId"))) {
			mGetBankBillsRequest = new GetLatestBillListRequest(userId);
			mGetBankBillsRequest.setActionListener(new ActionListener<GetLatestBillListResponse>() {
				@Override
				public void onSuccess(GetLatestBillListResponse result) {
					ResponseBase.logReturn(mGetBankBillsRequest, result);
					dismissLoading();
					mRefreshView.onRefreshComplete();
					String status = result.status;
					if (status.equals("SUCCESS")) {
						int count = result.cards.size();
						// An empty result on a reload falls back to the demo view; with isReload
						// false an empty result goes to updateLatestBill and adds no rows.
						if (count == 0 && isReload) {
							createDemoView();
						} else {
							updateLatestBill(result, isReload);
							// Real bank bills hide the bank hint and swap the utility list for its
							// empty hint.
							noBankBills.setVisibility(View.GONE);
							noUtilityBills.setVisibility(View.VISIBLE);
							mUtilityListView.setVisibility(View.GONE);
						}
					} else {
						ViewUtils.showToast(mActivity, status);
					}
				}
				
				@Override
				public void onFailure(int resultCode) {
					ResponseBase.logNetErr(mGetBankBillsRequest, resultCode);
					dismissLoading();
					mRefreshView.onRefreshComplete();
					if (resultCode == -404) {
						ViewUtils.showToast(mActivity, R.string.network_disabled);
					} else {
						ViewUtils.showToast(mActivity, "Error " + resultCode);
					}
				}
			});
		}
		NetCacheClient.httpCacheGet(mGetBankBillsRequest);
	}
	
	/**
	 * Stores the response so row positions index its cards, then converts its cards to row maps.
	 * The first call creates the adapter on that list; later calls edit the same list object the
	 * adapter holds and notify it. A reload clears the rows first, so three rows followed by a
	 * reload with two cards leaves two; without a reload the new rows are appended.
	 */
	private void updateLatestBill(GetLatestBillListResponse result, boolean isReload) {
		mBankBillsResponse = result;
		BankBillDataHelper helper = new BankBillDataHelper(result.cards);
		boolean isDemo = result.isDemo;
		if (mAdapter == null) {
			mAdapter = new MySimpleAdapter(mActivity,
										   helper.getConveredData(),
									       R.layout.view_latest_bank_bill,
										   BankBillDataHelper.KEYS,
									       BankBillDataHelper.IDS
										  );
			mAdapter.setIsDemo(isDemo);
			mBankListView.setAdapter(mAdapter);
		} else {
			// The raw cast is needed because the wildcard list type does not allow clear or
			// addAll.
			List<Map<String, ?>> data = (List<Map<String, ?>>) (List) mAdapter.getData();
			if (isReload || clearFlag) {
				data.clear();
			}
			data.addAll(helper.getConveredData());
			// The demo flag applies to every row, so mixed demo and real rows all show one state.
			mAdapter.setIsDemo(isDemo);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left:
			mActivity.showMenu();
			break;
		case R.id.top_bar_right:
			mActivity.showSecondaryMenu();
			break;
		case R.id.view_add_acct:
			// Adding an account needs a login; without one the user is sent to the left menu.
			if (DataCache.loginRes == null) {
				ViewUtils.showToast(mActivity, "请先登录！");
				mActivity.showMenu();
			} else {
				createAndShowDialog();
			}
			break;
		}
	}
	
	/**
	 * 创建并显示Dialog
	 */
	private void createAndShowDialog() {
		// Shows a full-screen dialog with bank and utility options. The bank option starts
		// AddEmailActivity for a result and closes the dialog; the utility option only shows a
		// toast. Cancel plays one hide animation on both options and closes the dialog when it
		// ends.
		View view = mInflater.inflate(R.layout.view_select_acct_type, null);
		final Dialog dialog = new Dialog(mActivity, R.style.FullScreenDialog);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.getWindow().setWindowAnimations(R.style.wl_WindowAnim1);
		
		final View bank = view.findViewById(R.id.bank_acct);
		final View utility = view.findViewById(R.id.utility_acct);
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.bank_acct:
					Intent intent = new Intent(mActivity, AddEmailActivity.class);
					startActivityForResult(intent, REQUEST_ADD_EMAIL);
					dialog.dismiss();
					break;
				case R.id.utility_acct:
					ViewUtils.showToast(mActivity, "暂不支持绑定公共事业类账户");
					dialog.dismiss();
					break;
				case R.id.cancel:
					Animation hideAnim = AnimationUtils.loadAnimation(mActivity,
																	  R.anim.acct_type_item_hide_anim
																	 );
					hideAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							// The check keeps an already closed dialog from being dismissed again.
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
					bank.startAnimation(hideAnim);
					utility.startAnimation(hideAnim);
					break;
				}
			}
		};
		bank.setOnClickListener(clickListener);
		utility.setOnClickListener(clickListener);
		view.findViewById(R.id.cancel).setOnClickListener(clickListener);
		
		// The dialog is shown before the items animate in, so their show animation starts on
		// visible views.
		dialog.show();
		Animation showAnim = AnimationUtils.loadAnimation(mActivity,
														  R.anim.acct_type_item_show_anim
														 );
		bank.startAnimation(showAnim);
		utility.startAnimation(showAnim);
	}
	
	/**
	 * Keeps the exact list given to the constructor so updateLatestBill can change it in place.
	 * Each row's demo_flag view follows isDemo, so the row layout must contain that id.
	 */
	private class MySimpleAdapter extends SimpleAdapter {
		private List<? extends Map<String, ?>> data;
		private boolean isDemo;
		public MySimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.data = data;
		}
		
		public List<? extends Map<String, ?>> getData() {
			return data;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			View demoFlag = view.findViewById(R.id.demo_flag);
			if (isDemo) {
				demoFlag.setVisibility(View.VISIBLE);
			} else {
				demoFlag.setVisibility(View.GONE);
			}
			return view;
		}
		
		public void setIsDemo(boolean isDemo) {
			this.isDemo = isDemo;
		}
	}
	
	/**
	 * Reimplements SimpleAdapter's binding with its own copies of the data, keys, ids and an
	 * inflater from the activity, so each cell can hide its name before it is bound.
	 */
	private class GridViewAdapter extends SimpleAdapter {
		private int mResource;
		private List<? extends Map<String, ?>> mData;
		private String[] mFrom;
		private int[] mTo;
		private LayoutInflater mInflater;
		
		public GridViewAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			mResource = resource;
			mData = data;
			mFrom = from;
			mTo = to;
			mInflater = mActivity.getLayoutInflater();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return createViewFromResource(position, convertView, parent, mResource);
		}
		
		private View createViewFromResource(int position, View convertView,
				ViewGroup parent, int resource) {
			View v;
			// New cells are inflated against the parent without attaching; recycled cells are
			// rebound as they are.
			if (convertView == null) {
				v = mInflater.inflate(resource, parent, false);
			} else {
				v = convertView;
			}
			// 宫格项只显示图标，隐藏名称
			v.findViewById(R.id.item_name).setVisibility(View.GONE);
			bindView(position, v);
			return v;
		}
		
		private void bindView(int position, View view) {
			// A null map leaves the cell with whatever it showed before.
			final Map<?, ?> dataSet = mData.get(position);
			if (dataSet == null) {
				return;
			}
			
			final SimpleAdapter.ViewBinder binder = super.getViewBinder();
			final String[] from = mFrom;
			final int[] to = mTo;
			final int count = to.length;
			
			for (int i = 0; i < count; i++) {
				final View v = view.findViewById(to[i]);
				if (v != null) {
					final Object data = dataSet.get(from[i]);
					// A null value binds as an empty string.
					String text = data == null ? "" : data.toString();
					if (text == null) {
						text = "";
					}
					
					boolean bound = false;
					if (binder != null) {
						// A view binder, if one is set on the adapter, gets the first chance; its
						// true return skips the default binding.
						bound = binder.setViewValue(v, data, text);
					}
					
					if (!bound) {
						// A Checkable takes a Boolean as its checked state, a Checkable TextView
						// takes text, and any other Checkable throws.
						if (v instanceof Checkable) {
							if (data instanceof Boolean) {
								((Checkable) v).setChecked((Boolean) data);
							} else if (v instanceof TextView) {
								setViewText((TextView) v, text);
							} else {
								throw new IllegalStateException(v.getClass().getName() +
										" should be bound to a Boolean, not a " +
										(data == null ? "<unknown type>" : data.getClass()));
							}
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else if (v instanceof ImageView) {
							// An Integer value is used as a resource id; anything else goes
							// through its text form.
							if (data instanceof Integer) {
								setViewImage((ImageView) v, (Integer) data);
							} else {
								setViewImage((ImageView) v, text);
							}
						} else {
							throw new IllegalStateException(v.getClass().getName() +
									" is not a " +
									" view that can be bounds by this SimpleAdapter");
						}
					}
				}
			}
		}
		
		/**
		 * Called by bindView() to set the image for an ImageView from an
		 * image resource id.
		 * 
		 * @param v
		 *            ImageView to receive an image
		 * @param value
		 *            the image resource id
		 */
		@Override
		public void setViewImage(ImageView v, int value) {
			v.setImageResource(value);
		}
		
		/**
		 * Called by bindView() to set the image for an ImageView.
		 * 
		 * The value will be treated as an image resource. If the
		 * value cannot be used as an image resource, the value is used as an
		 * image Uri.
		 * 
		 * @param v
		 *            ImageView to receive an image
		 * @param value
		 *            the value retrieved from the data
		 */
		@Override
		public void setViewImage(ImageView v, String value) {
			try {
				// A numeric string is used as a resource id; any other string, such as a content
				// Uri, fails to parse and is loaded as a Uri.
				v.setImageResource(Integer.parseInt(value));
			} catch (NumberFormatException nfe) {
				v.setImageURI(Uri.parse(value));
			}
		}
		
		/**
		 * Called by bindView() to set the text for a TextView.
		 * 
		 * @param v
		 *            TextView to receive text
		 * @param text
		 *            the text to be set for the TextView
		 */
		@Override
		public void setViewText(TextView v, String text) {
			v.setText(text);
		}
	}	// Adapter
}
