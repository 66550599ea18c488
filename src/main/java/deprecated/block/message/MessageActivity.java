/*
 * Runs a message screen with an image banner that advances on its own, a list of messages and a
 * category popup. initViewPager builds three image pages and their dots. A background thread then
 * loops: it sends the index held in atomicInteger to viewHandler, which moves the ViewPager on the
 * main thread, and atomicOption advances and wraps that index every three seconds. Dot taps write
 * the same counter, so the timer continues from a tapped page. The category CheckBox opens a
 * PopupWindow listing title, the pull-to-refresh callbacks only show delayed toasts, and onDestroy
 * interrupts the banner thread.
 */
package deprecated.block.message;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.SubPageActivity;
import com.dg11185.lifeservice.utils.ChangeTypeFace;
import com.dg11185.lifeservice.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageActivity extends SubPageActivity implements ViewPager.OnPageChangeListener,
		MessagePullToRefreshView.OnHeaderRefreshListener, MessagePullToRefreshView.OnFooterRefreshListener,
		View.OnClickListener 
{

	private ScrollView act_solution_4_sv;

	MessagePullToRefreshView mPullToRefreshView;
	private Thread adControlT; // 广告线程

	private ListView listView;
	private LinearLayout layout;
	private PopupWindow popupWindow;

	private TextView tView = null;
	int currentIndex = 0; // 当前页面
	ViewPager viewpager;
	List<View> items;
	ImageView dot, image;
	int[] ads = { R.drawable.ad0, R.drawable.ad1, R.drawable.ad2 }; // 广告图片
	ImageView[] dots; // 几个点

	private AtomicInteger atomicInteger = new AtomicInteger(0);

	private ListView messageListView = null;

	ArrayList<HashMap<String, String>> map_list1 = null;

	private String[] title = { "全部消息", "通知公告", "系统消息", "个人信息" };

	LinearLayout viewGroup; // 小点的ViewGroup

	/**
	 * Created on the main thread with no looper argument, so handleMessage runs there and may
	 * touch views; msg.what carries the page index.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewpager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
	private CheckBox btn_messageCategory = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.deprecated_activity_message);
		
		btn_messageCategory = (CheckBox) findViewById(R.id.btn_messagecategory);
		btn_messageCategory.setOnClickListener(this);
		
		// Must run before the thread starts, because atomicOption reads items.size() and the
		// handler uses viewpager.
		initViewPager();
		if (adControlT == null) {

			// Posts page changes every three seconds until onDestroy interrupts it.
			adControlT = new Thread(new Runnable() {
				@Override
				public void run() {

					// The loop ends only once the interrupt flag is set, either directly or by
					// being restored in atomicOption.
					while (!Thread.currentThread().isInterrupted()) {
						// 更新UI
						viewHandler.sendEmptyMessage(atomicInteger.get());
						atomicOption();
					}
				}
			});
			adControlT.start();
		}
		
		initMessageListView();
		
		initTopBar();
		
		act_solution_4_sv = (ScrollView) findViewById(R.id.act_solution_4_sv);
		act_solution_4_sv.setFocusable(true);
		act_solution_4_sv.setFocusableInTouchMode(true);
		act_solution_4_sv.requestFocus();
		
		mPullToRefreshView = (MessagePullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the dot index set in initDot; storing it in atomicInteger makes the timer
			// carry on from the tapped page.
			int position = (Integer) v.getTag();
			atomicInteger.set(position);
			setCurView(position);
			setCurDot(position);
		}
	};
	/**
	 * Read from the category button at click time, when its width is known; it stays 0 until the
	 * first click.
	 */
	int btnwith = 0;// btnwith宽度
	PagerAdapter adapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// matches each key to its view.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(items.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(items.get(position), 0);

			return items.get(position);
		}
	};

	// 初始化弹出框
	public void initCategory() {
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listview_messagecategory, null);

		listView = (ListView) layout.findViewById(R.id.lv_dialog);

		listView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.listviewitem_messagecategory, R.id.tv_text, title));

		popupWindow = new PopupWindow(this);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is a third of the screen width; on a 1080-pixel-wide screen that is 360
		// pixels.
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);
		popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 4 + 20);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		// Unchecks the category button whenever the popup closes, whether by an item tap or by a
		// touch outside it.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				btn_messageCategory.setChecked(false);
			}
		});

		// Centres the popup under the button: the button's centre minus half the popup width.
		// Example: a 200-pixel button on a 1080-pixel screen gives 100 - 180 = -80 pixels.
		popupWindow.showAsDropDown(findViewById(R.id.btn_messagecategory), btnwith / 2 - getWindowManager().getDefaultDisplay().getWidth() / 6, 0);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(getApplicationContext(), title[position],
						Toast.LENGTH_SHORT).show();
				btn_messageCategory.setText(title[position]);
				popupWindow.dismiss();
				// Each button click builds a new popup, so the closed one is dropped here.
				popupWindow = null;
			}
		});

	}

	public void initMessageListView() {
		SimpleAdapter messageAdapter = new SimpleAdapter(
				this,
				Data.getDataSource1(),
				R.layout.simple_list_item_1,
				new String[] { "item", "billfrom", "img", "billbrief" },
				new int[] { R.id.bill_title, R.id.bill_from, R.id.imageView1,
						R.id.bill_brief });

		messageListView = (ListView) this.findViewById(R.id.messagelistview);

		messageListView.setAdapter(messageAdapter);

		messageListView
				.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(MessageActivity.this,
								MessageDetailActivity.class);
						// No extras are added, so MessageDetailActivity gets a null message and
						// keeps its layout text.
						startActivity(intent);
					}
				});

	}

	@SuppressWarnings("deprecation")
	public void initViewPager() {

		items = new ArrayList<View>();

		// Three pages, one for each entry of ads; atomicOption's wrap also counts on three.
		for (int i = 0; i < 3; i++) {
			image = new ImageView(this);
			image.setBackgroundResource(ads[i]);
			items.add(image);
		}

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(adapter);
		initDot(); // 初始化消息盒子小点点

		viewpager.setOnPageChangeListener(this);
	}

	private void atomicOption() {
		int next = atomicInteger.incrementAndGet();
		// Wraps after the last page: with 3 pages, index 3 drops back to 0, unless a dot tap set
		// the index meanwhile.
		if (next > items.size() - 1) {
			atomicInteger.compareAndSet(next, next - 3);
		}
		try {
			// This sleep sets the interval between banner moves.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			// Catching the exception clears the interrupt flag; setting it again lets the loop
			// condition in run see it and stop.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 初始化消息盒子小点点
	 */
	private void initDot() {

		viewGroup = (LinearLayout) findViewById(R.id.viewDotGroup);
		dots = new ImageView[items.size()];

		// Sizes are in pixels, and the one params object is shared by every dot.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
		layoutParams.setMargins(4, 3, 4, 3);

		for (int i = 0; i < items.size(); i++) {
			dot = new ImageView(this);
			dot.setLayoutParams(layoutParams);
			dots[i] = dot;
			dots[i].setTag(i);
			dots[i].setOnClickListener(onClick);

			// Only the first dot starts highlighted, matching page 0, which is shown first.
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dotc);
			} else {
				dots[i].setBackgroundResource(R.drawable.dotn);
			}

			viewGroup.addView(dots[i]);
		}
	}

	/**
	 * 这方法是用来设置滚动到某一广告
	 * 
	 * @param position
	 */
	private void setCurView(int position) {
		// Indexes out of range are ignored, so the ViewPager never gets an invalid page.
		if (position < 0 || position >= items.size()) {
			return;
		}

		viewpager.setCurrentItem(position);
		currentIndex = position;
	}

	private void setCurDot(int positon) {
		if (positon < 0 || positon > items.size() - 1) {
			return;
		}

		// When the loop ends, only dots[positon] keeps the highlighted image and every other dot
		// has the normal one.
		for (int i = 0; i < dots.length; i++) {
			dots[positon].setBackgroundResource(R.drawable.dotc);
			if (positon != i) {
				dots[i].setBackgroundResource(R.drawable.dotn);
			}
		}

		currentIndex = positon;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_messagecategory: {
			btn_messageCategory.getTop();
			btnwith = btn_messageCategory.getWidth();
			initCategory();
			break;
		}			
		default:
			break;
		}

	}
	private void initTopBar() {
		TextView title = (TextView) findViewById(R.id.top_bar_title);
		title.setText("消息");
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		ChangeTypeFace.change(title, this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Runs for swipes and timer moves alike; only the dots change, and atomicInteger is not
		// updated, so the timer keeps its own count.
		for (int i = 0; i < dots.length; i++) {
			dots[arg0].setBackgroundResource(R.drawable.dotc);
			if (arg0 != i) {
				dots[i].setBackgroundResource(R.drawable.dotn);
			}
		}
	}

	@Override
	public void onFooterRefresh(MessagePullToRefreshView view) {
		// Both refresh callbacks only wait one second, end the refresh state and show a toast; no
		// messages are loaded.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
				ViewUtils.showToast(getApplicationContext(), "正在加载更多消息~");
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(MessagePullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				ViewUtils.showToast(getApplicationContext(), "没有最新消息~");
			}
		}, 1000);

	}

	@Override
	protected void onDestroy() {
		// Ends the banner loop; the thread's last message may still reach viewHandler.
		adControlT.interrupt();
		super.onDestroy();
	}
}
