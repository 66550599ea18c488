/*
 * Shows a message screen with a self-rotating three-image banner and three tabbed message lists
 * that load pages from the network through pull-to-refresh. A background thread advances a shared
 * AtomicInteger every three seconds and passes each index to a main-thread Handler that turns the
 * ViewPager. Dot taps overwrite that index. The static Fragment_flag picks which list
 * getMessageList fetches, and per-list total, index and page counters decide the page number and
 * when to stop. Successful responses update the counters, then refill the matching fragment's
 * static adapter through the update methods.
 */
package deprecated.block.message;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.dg11185.libs.network.http.client.HttpRequest.ActionListener;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.CacheConstant;
import com.dg11185.lifeservice.net.NetCacheClient;
import com.dg11185.lifeservice.net.request.GetCompanyMessageListRequest;
import com.dg11185.lifeservice.net.request.GetMessageMyListRequest;
import com.dg11185.lifeservice.net.request.GetSystemMessageListRequest;
import com.dg11185.lifeservice.net.response.GetCompanyMessageListResponse;
import com.dg11185.lifeservice.net.response.GetMessageMyListResponse;
import com.dg11185.lifeservice.net.response.GetSystemMessageListResponse;
import com.dg11185.lifeservice.utils.ChangeTypeFace;
import com.dg11185.lifeservice.utils.ViewUtils;
import com.dg11185.lifeservice.view.LoadingDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import deprecated.block.message.MessagePullToRefreshView.OnFooterRefreshListener;
import deprecated.block.message.MessagePullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageTabActivity extends FragmentActivity implements
		OnPageChangeListener,
		OnHeaderRefreshListener, OnFooterRefreshListener, OnClickListener {

	public static FragmentTabHost mTabHost;

	ViewPager adviewpager;
	MessagePullToRefreshView mPullToRefreshView;
	private ImageButton backbtn;
	private TextView titleTextView;

	private TextView tView = null;

	/**
	 * Index of the banner page last chosen through setCurView or setCurDot.
	 */
	int currentIndex = 0;

	/**
	 * Banner images; initViewPager builds one ImageView each, looping over exactly three entries.
	 */
	int[] ads = { R.drawable.ad0, R.drawable.ad1, R.drawable.ad2 };

	List<View> items;
	ImageView dot;
	ImageView image;
	LinearLayout viewGroup;
	ImageView[] dots;
	/**
	 * Chooses the list that getMessageList and the pull listener act on: 0 company messages, 1
	 * personal messages, 2 system messages. Static, so it is shared by every instance of the
	 * activity.
	 */
	public static int Fragment_flag;
	private Thread adControlT;
	/**
	 * Holds the next banner page to show. Both the rotation thread and the dot click handler write
	 * it, hence the atomic type.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	public static ScrollView act_solution_4_sv_tab;

	private ListView messageListView = null;
	ArrayList<HashMap<String, String>> map_list1 = null;
	/**
	 * Created in a field initializer, so it binds to the UI thread and its messages run there.
	 * msg.what carries the page index to show.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			adviewpager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the enter and exit animation before the layout is inflated.
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		setContentView(R.layout.deprecated_activity_messagetab);

		inititle();
		// initViewPager must run before the thread starts, because atomicOption reads
		// items.size().
		initViewPager();
		// The rotation thread posts the current index to viewHandler, which changes the page on
		// the UI thread, until onDestroy interrupts it.
		if (adControlT == null) {
			// 循环轮播广告页
			adControlT = new Thread(new Runnable() {
				@SuppressWarnings("static-access")
				@Override
				public void run() {
					// Sends first, then increments and sleeps, so the current page is posted at
					// once and then every three seconds.
					while (!Thread.currentThread().isInterrupted()) {
						viewHandler.sendEmptyMessage(atomicInteger.get());
						atomicOption();
					}
				}
			});
			adControlT.start();
		}
		initView();

		// mRefreshView must be found before initRefreshView, which attaches labels and the
		// listener to it.
		mRefreshView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		initRefreshView();

	}

	/**
	 * 初始化标题
	 */
	public void inititle() {
		findViewById(R.id.top_bar).setBackgroundResource(R.drawable.bg_top_banner);
		backbtn = (ImageButton) findViewById(R.id.top_bar_left);
		titleTextView = (TextView) findViewById(R.id.top_bar_title);
		titleTextView.setTextColor(getResources().getColor(R.color.font_white));
		titleTextView.setText("消息");
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		ChangeTypeFace.change(titleTextView, this);
		backbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backbtn.setBackgroundResource(R.drawable.sel_transparent_transblack);
		backbtn.setImageResource(R.drawable.ic_back);
	}

	/**
	 * Builds one ImageView per banner drawable and attaches the adapter, then the dots, whose
	 * count follows items.size().
	 */
	public void initViewPager() {
		items = new ArrayList<View>();
		for (int i = 0; i < 3; i++) {
			image = new ImageView(this);
			image.setBackgroundResource(ads[i]);
			items.add(image);
		}
		adviewpager = (ViewPager) findViewById(R.id.adviewpager_tab);
		adviewpager.setAdapter(adapter);
		initDot();
		adviewpager.setOnPageChangeListener(this);
	}

	/**
	 * Moves the shared index one step forward and waits three seconds. Example with three items: 2
	 * becomes 3, which is past the last index 2, so compareAndSet turns it into 0.
	 */
	private void atomicOption() {
		int next = atomicInteger.incrementAndGet();
		// Wraps only if no dot tap set the index meanwhile.
		if (next > items.size() - 1) {
			atomicInteger.compareAndSet(next, next - 3);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			// Restores the interrupt flag cleared by the exception, so the loop in run() sees
			// isInterrupted() and ends.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Adds one 20 by 20 pixel dot per page to the dot group. Each dot's tag holds its page index
	 * for the shared click listener, and only dot 0 starts selected.
	 */
	private void initDot() {
		viewGroup = (LinearLayout) findViewById(R.id.viewDotGroup_tab);
		dots = new ImageView[items.size()];

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				20, 20);
		layoutParams.setMargins(4, 3, 4, 3);
		for (int i = 0; i < items.size(); i++) {
			dot = new ImageView(this);
			dot.setLayoutParams(layoutParams);

			dots[i] = dot;
			dots[i].setTag(i);
			dots[i].setOnClickListener(onClick);

			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dotc);
			} else {
				dots[i].setBackgroundResource(R.drawable.dotn);
			}

			viewGroup.addView(dots[i]);
		}
	}

	/**
	 * Ignores indexes outside the page list and leaves both the pager and currentIndex unchanged.
	 */
	private void setCurView(int position) {
		if (position < 0 || position >= items.size()) {
			return;
		}
		adviewpager.setCurrentItem(position);
		currentIndex = position;
	}

	/**
	 * Marks dot positon as current and every other dot as normal; out-of-range values change
	 * nothing.
	 */
	private void setCurDot(int positon) {
		if (positon < 0 || positon > items.size() - 1) {
			return;
		}
		for (int i = 0; i < dots.length; i++) {
			dots[positon].setBackgroundResource(R.drawable.dotc);
			if (positon != i) {
				dots[i].setBackgroundResource(R.drawable.dotn);
			}
		}
		currentIndex = positon;
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reads the index stored by initDot. Storing it in atomicInteger makes the rotation
			// continue from the tapped page.
			int position = (Integer) v.getTag();
			atomicInteger.set(position);
			setCurView(position);
			setCurDot(position);

			Toast.makeText(getApplicationContext(), "2233  " + position,
					Toast.LENGTH_SHORT).show();

		}
	};

	/**
	 * Serves the prebuilt banner views. instantiateItem returns the view itself as the page key,
	 * so isViewFromObject compares by identity.
	 */
	PagerAdapter adapter = new PagerAdapter() {

		public int getCount() {
			return items.size();
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(items.get(position));
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(items.get(position), 0);
			return items.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Keeps the dots in step with the page shown, whether it was swiped or turned by the handler.
	 * It does not touch atomicInteger or currentIndex.
	 */
	@Override
	public void onPageSelected(int arg0) {

		for (int i = 0; i < dots.length; i++) {
			dots[arg0].setBackgroundResource(R.drawable.dotc);
			if (arg0 != i) {
				dots[i].setBackgroundResource(R.drawable.dotn);
			}
		}
	}

	@Override
	public void onFooterRefresh(MessagePullToRefreshView view) {
		// Waits one second, then closes the footer indicator and shows a loading-more toast; no
		// data is requested here.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				ViewUtils.showToast(getApplicationContext(), "正在加载更多消息~");
			}
		}, 1000);
	}

	private LayoutInflater layoutInflater;
	/**
	 * fragmentArray, mImageViewArray and mTextviewArray are parallel: index i gives the fragment
	 * class, icon and label of tab i, and the label also serves as the tab tag.
	 */
	private Class fragmentArray[] = { CompanyMessageFragment.class,
			MessageSystemFragment.class, MessageMineFragment.class };
	private int mImageViewArray[] = { R.drawable.sel_ic_message_notice,
			R.drawable.sel_ic_message_mine, R.drawable.sel_ic_message_sys };
	private String mTextviewArray[] = { "通知公告", "系统消息", "个人消息" };

	/**
	 * Per-list paging state. total is the server's totalCount and stays -1 until the first refresh
	 * response; index counts items received; page counts pages received and gives the next pageNo.
	 */
	private int sys_total = -1;
	private int sys_index = 0;
	private int sys_page = 0;

	private int my_total = -1;
	private int my_index = 0;
	private int my_page = 0;

	private int com_total = -1;
	private int com_index = 0;
	private int com_page = 0;

	@Override
	public void onHeaderRefresh(MessagePullToRefreshView view) {
		// Waits one second, then closes the header indicator with a no-new-messages toast, without
		// any request.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();

				ViewUtils.showToast(getApplicationContext(), "没有最新消息~");

			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		layoutInflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int count = fragmentArray.length;
		// Adds one tab per fragment class. The loop count comes from fragmentArray, so the icon
		// and label arrays need at least as many entries.
		for (int i = 0; i < count; i++) {
			TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
	}

	/**
	 * 绘制Tab按钮的视图
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.main_tab_item_view, null);

		TextView txt_tab = (TextView) view.findViewById(R.id.txt_tab_name);
		txt_tab.setText(mTextviewArray[index]);

		ImageView img_tab = (ImageView) view.findViewById(R.id.image_v_tab_icon);
		img_tab.setImageResource(mImageViewArray[index]);

		// Index 2 is the last tab, so its divider is hidden.
		if (index == 2) {
			View diving = view.findViewById(R.id.tab_divider);
			diving.setVisibility(View.GONE);
		}

		return view;
	}

	private void initTopBar() {
		TextView tv = (TextView) findViewById(R.id.top_bar_title);
		tv.setText("消息");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		ChangeTypeFace.change(tv, this);
	}

	private PullToRefreshScrollView mRefreshView;

	/**
	 * getLoadingLayoutProxy(true, false) addresses the header and (false, true) the footer. Each
	 * gets serif text and labels for the pull, release and refreshing states.
	 */
	private void initRefreshView() {
		ILoadingLayout startLabels = mRefreshView.getLoadingLayoutProxy(true,
				false);
		startLabels.setTextTypeface(Typeface.SERIF);
		startLabels.setPullLabel(getResources().getString(
				R.string.header_pull_label));// 刚下拉时，显示的提示
		startLabels.setReleaseLabel(getResources().getString(
				R.string.header_release_label));// 下拉达到一定距离时，显示的提示
		startLabels.setRefreshingLabel(getResources().getString(
				R.string.header_refreshing_label));// 刷新时

		ILoadingLayout endLabels = mRefreshView.getLoadingLayoutProxy(false,
				true);
		endLabels.setTextTypeface(Typeface.SERIF);
		endLabels.setPullLabel(getResources().getString(
				R.string.footer_pull_label));// 刚上拉时，显示的提示
		endLabels.setReleaseLabel(getResources().getString(
				R.string.footer_release_label));// 上拉达到一定距离时，显示的提示
		endLabels.setRefreshingLabel(getResources().getString(
				R.string.footerr_refreshing_label));
		mRefreshView.setOnRefreshListener(pullListener);
	}

	private LoadingDialog mLoadingDialog;

	/**
	 * Creates the dialog once and reuses it; if it is already showing, only its hint changes.
	 */
	public void showLoading(String hint) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		if (!mLoadingDialog.isShowing())
			mLoadingDialog.show(hint);
		else
			setLoadingHint(hint);
	}

	/**
	 * Returns false and does nothing when no dialog is showing.
	 */
	public boolean setLoadingHint(String hint) {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.setHint(hint);
			return true;
		} else
			return false;
	}

	public void dismissLoading() {
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
	}

	/**
	 * Stores total and adds one received page of size items to the counters chosen by the flag.
	 * Flag values outside 0 to 2 change nothing.
	 */
	public void setpageinit(int Fragment_flag, int total, int size) {

		switch (Fragment_flag) {
		case 0:
			com_total = total;
			com_index = com_index + size;
			com_page++;
			break;
		case 1:
			my_total = total;
			my_index = my_index + size;
			my_page++;
			break;
		case 2:
			sys_total = total;
			sys_index = sys_index + size;
			sys_page++;
			break;

		}

	}

	/*
	 * 获取消息列表
	 */
	public void getMessageList(boolean isload) {

		// On load-more, stops once the total is known and every item is in. Example: with total 25
		// and index 25, it shows the no-more toast and closes the indicator without a request. A
		// refresh (isload true) always passes this check.
		switch (Fragment_flag) {
		case 0:
			if (com_total > -1 && com_index >= com_total && isload == false) {
				ViewUtils
						.showToast(getApplicationContext(), "没有更多了！");
				mRefreshView.onRefreshComplete();
				return;
			}
			break;
		case 1:
			if (my_total > -1 && my_index >= my_total && isload == false) {
				ViewUtils
						.showToast(getApplicationContext(), "没有更多了！");
				mRefreshView.onRefreshComplete();
				return;
			}
			break;
		case 2:
			if (sys_total > -1 && sys_index >= sys_total && isload == false) {
				ViewUtils
						.showToast(getApplicationContext(), "没有更多了！");
				mRefreshView.onRefreshComplete();
				return;
			}
			break;

		}

		// Copies the counters so the request can compute its page number without changing the
		// fields; those change only in onSuccess.
		int com_total_t = com_total;
		int com_index_t = com_index;

		int com_page_t = com_page;
		int my_total_t = my_total;
		int my_index_t = my_index;

		int my_page_t = my_page;

		int sys_total_t = sys_total;
		int sys_index_t = sys_index;

		int sys_page_t = sys_page;

		// A refresh asks for page 1, because page_t 0 is incremented to 1 below. A load-more after
		// two pages sends pageNo 3.
		if (isload) {
			switch (Fragment_flag) {
			case 0:

				com_page_t = 0;
				break;
			case 1:
				my_page_t = 0;
				break;
			case 2:
				sys_page_t = 0;
				break;

			}
		}
		// Each callback below, and the no-login branch, dismisses this dialog and closes the
		// refresh indicator.
		showLoading("获取信息中...");

		switch (Fragment_flag) {
		case 0:
			Log.d("debug", "0000000=====");

			final GetCompanyMessageListRequest com_req = new GetCompanyMessageListRequest();
			final boolean isload_com = isload;
			com_req.add("pageNo", "" + (++com_page_t));
			com_req.setActionListener(new ActionListener<GetCompanyMessageListResponse>() {

				@Override
				public void onSuccess(GetCompanyMessageListResponse result) {
					dismissLoading();
					mRefreshView.onRefreshComplete();
					String status = result.status;

					// On refresh, the counters restart from the new totalCount before the page is
					// counted. Example: totalCount 25 with 10 items gives com_total 25, com_index
					// 10, com_page 1. Any other status text is shown as a toast.
					if (status.equals("SUCCESS")) {
						if (isload_com) {

							com_total = Integer.valueOf(result.totalCount);
							com_index = 0;
							com_page = 0;
						}

						com_index = com_index + result.CompanyMessageList.size();
						com_page = com_page + 1;
						updatecommessge(result, isload_com);
					} else {
						ViewUtils.showToast(getApplicationContext(),
								status);
					}
				}

				@Override
				public void onFailure(int resultCode) {

					dismissLoading();
					mRefreshView.onRefreshComplete();
					if (resultCode == -404) {
						ViewUtils.showToast(getApplicationContext(),
								R.string.network_disabled);
					} else
						ViewUtils.showToast(getApplicationContext(),
								"Error " + resultCode);
				}
			});
			NetCacheClient.httpCacheGet(com_req);

			break;
		case 1:
			// Without a login there is no memberId for the personal request, so the dialog and
			// indicator are closed and nothing is sent.
			if (DataCache.loginRes == null) {
				dismissLoading();
				mRefreshView.onRefreshComplete();
				break;
			}
			final GetMessageMyListRequest my_req = new GetMessageMyListRequest(
					DataCache.loginRes.memberId);
			final boolean isload_my = isload;
			my_req.add("pageNo", "" + (++my_page_t));
			my_req.setActionListener(new ActionListener<GetMessageMyListResponse>() {

				@Override
				public void onSuccess(GetMessageMyListResponse result) {
					dismissLoading();
					mRefreshView.onRefreshComplete();
					String status = result.status;
					if (status.equals("SUCCESS")) {
						// Same reset-then-count pattern as the company list, applied to the
						// personal counters.
						if (isload_my) {
							
							my_total =  Integer.valueOf(result.totalCount);
							my_index = 0;
							my_page = 0;
						}

						my_index = my_index + result.myMessagesList.size();
						my_page = my_page + 1;
						updatemymessge(result, isload_my);
					} else {
						ViewUtils.showToast(getApplicationContext(),
								status);
					}
				}

				@Override
				public void onFailure(int resultCode) {
					dismissLoading();
					mRefreshView.onRefreshComplete();
					if (resultCode == -404) {
						ViewUtils.showToast(getApplicationContext(),
								R.string.network_disabled);
					} else
						ViewUtils.showToast(getApplicationContext(),
								"Error " + resultCode);
				}
			});
			NetCacheClient.httpCacheGet(my_req);
			break;
		case 2:
			Log.d("debug", "22223333333=====");
			final GetSystemMessageListRequest sys_req = new GetSystemMessageListRequest();
			final boolean isload_sys = isload;
			sys_req.add("pageNo", "" + (++sys_page_t));
			sys_req.setActionListener(new ActionListener<GetSystemMessageListResponse>() {

				@Override
				public void onSuccess(GetSystemMessageListResponse result) {
					dismissLoading();
					mRefreshView.onRefreshComplete();
					String status = result.status;
					if (status.equals("SUCCESS")) {

						// Same reset-then-count pattern, applied to the system counters.
						if (isload_sys) {
							sys_total = Integer.valueOf(result.totalCount);
							sys_index = 0;
							sys_page = 0;
						}

						sys_index = sys_index + result.systemMessagesList.size();
						sys_page = sys_page + 1;
						updatesysmessge(result, isload_sys);
					} else {
						ViewUtils.showToast(getApplicationContext(),
								status);
					}
				}

				@Override
				public void onFailure(int resultCode) {
					dismissLoading();
					mRefreshView.onRefreshComplete();
					if (resultCode == -404) {
						ViewUtils.showToast(getApplicationContext(),
								R.string.network_disabled);
					} else
						ViewUtils.showToast(getApplicationContext(),
								"Error " + resultCode);
				}
			});
			NetCacheClient.httpCacheGet(sys_req);
			break;

		}

	}

	/*
	 * 更新消息列表
	 */
	@SuppressWarnings("unchecked")
	public void updatemymessge(GetMessageMyListResponse result_data,
			boolean isload) {

		// Casts through a raw List to reach the adapter's backing list as maps; the fragment's
		// static messageAdapter must exist before a response arrives. A refresh replaces the rows,
		// a load-more appends them, and notifyDataSetChanged redraws the list.
		List<Map<String, ?>> allData = (List<Map<String, ?>>) (List) MessageMineFragment.messageAdapter
				.getData();
		if (isload) {
			allData.clear();
		}
		allData.addAll(MessageMineFragment
				.getDataSource(result_data.myMessagesList));
		MessageMineFragment.messageAdapter.notifyDataSetChanged();

	}

	@SuppressWarnings("unchecked")
	public void updatecommessge(GetCompanyMessageListResponse result_data,
			boolean isload) {

		// Same replace-or-append step for the company list.
		List<Map<String, ?>> allData = (List<Map<String, ?>>) (List) CompanyMessageFragment.messageAdapter
				.getData();
		if (isload) {
			allData.clear();
		}
		allData.addAll(CompanyMessageFragment
				.getDataSource(result_data.CompanyMessageList));
		CompanyMessageFragment.messageAdapter.notifyDataSetChanged();

	}

	@SuppressWarnings("unchecked")
	public void updatesysmessge(GetSystemMessageListResponse result_data,
			boolean isload) {
		// Same replace-or-append step for the system list.
		List<Map<String, ?>> allData = (List<Map<String, ?>>) (List) MessageSystemFragment.messageAdapter
				.getData();
		if (isload) {
			allData.clear();
		}
		allData.addAll(MessageSystemFragment
				.getDataSource(result_data.systemMessagesList));
		MessageSystemFragment.messageAdapter.notifyDataSetChanged();

	}

	/*
	 * 下拉刷新与上拉加载监听
	 */
	private OnRefreshListener2<ScrollView> pullListener = new OnRefreshListener2<ScrollView>() {
		/*
		 * 下拉刷新
		 */
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			switch (Fragment_flag) {
			case 0:
				// Each flag clears the folder of the request getMessageList sends for it.
				CacheConstant.deleteCacheFolder("message/getCompanyList");
				break;
			case 1:
				CacheConstant.deleteCacheFolder("message/getMyList");
				break;
			case 2:
				CacheConstant.deleteCacheFolder("message/getSystemList");
				break;

			}
			Log.d("debug", "+++++++=====");

			// Passing true makes getMessageList request page 1 and reset the counters on success.
			getMessageList(true);
		}

		/*
		 * 上拉加载更多
		 */
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			// A load-more with no login only closes the refresh indicator on the personal tab;
			// the company and system lists need no login.
			if (DataCache.loginRes == null && Fragment_flag == 1) {
				mRefreshView.onRefreshComplete();
			} else
				getMessageList(false);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics session and the page record named after this class; onResume starts
		// them again.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	protected void onDestroy() {
		// Interrupting before super.onDestroy stops the rotation thread, which would otherwise
		// keep posting pages to the handler.
		adControlT.interrupt();
		super.onDestroy();
	}

}
