/*
 * Builds the home tab: a message list with a header holding an ad banner and the latest notice,
 * plus a button showing the unread count. onCreateView wires the views, then initData fills them,
 * each part coming from the HomeData or DataModel caches when present and otherwise from a server
 * request whose non-empty result fills the cache. A logged-out user, or one with no read messages,
 * sees one sample bill message, marked by isHaveMessage. The unread button merges unread messages
 * on top, and the unread count is refreshed on resume and after the read list loads.
 */
package com.dg11185.lifeservice.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.data.HomeData;
import com.dg11185.lifeservice.home.adpter.HomeAdapter;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.AdBean;
import com.dg11185.lifeservice.net.bean.MessageBean;
import com.dg11185.lifeservice.net.bean.NoticeBean;
import com.dg11185.lifeservice.net.support.common.GetAdListHttpIn;
import com.dg11185.lifeservice.net.support.common.GetAdListHttpOut;
import com.dg11185.lifeservice.net.support.message.GetMsgCountHttpIn;
import com.dg11185.lifeservice.net.support.message.GetMsgCountHttpOut;
import com.dg11185.lifeservice.net.support.message.GetMsgListHttpIn;
import com.dg11185.lifeservice.net.support.message.GetMsgListHttpOut;
import com.dg11185.lifeservice.net.support.message.GetNoticeListHttpIn;
import com.dg11185.lifeservice.net.support.message.GetNoticeListHttpOut;
import com.dg11185.lifeservice.user.WelcomeActivity;
import com.dg11185.lifeservice.util.ImageLoaderConfig;
import com.dg11185.lifeservice.util.ImageShowListener;
import com.dg11185.lifeservice.util.Screen;
import com.dg11185.lifeservice.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Not used.
	 */
	private static final int REQUEST_CODE_CITY_PICKER = 0;				// 城市选择requestCode

    /**
     * These values are sent as the readState filter; READ_STATE_TRUE also selects the cached
     * read-list path in getMsgList.
     */
    public static int READ_STATE_TRUE = 1;		//已读状态
    public static int READ_STATE_FALSE = 0;	//未读状态

    private RelativeLayout head_layout;
	private TextView tv_title;
	private ListView home_list;
	private Button check;
	private ImageView advertisement;

	/**
	 * List shown by the adapter; once getMsgList sets it, it is the same object as
	 * HomeData.msgList, so in-place changes here also change that cache.
	 */
	private List<MessageBean> msgList;
	private HomeAdapter adapter;

	private View headView;
	private TextView headView_content;

	private NoticeBean bean = null;

    private SharedPreferences preferences = null;
    /**
     * Set by addMessageBean and cleared when a non-empty server list arrives, which first empties
     * the sample out of msgList.
     */
    private boolean isHaveMessage = false;//是否显示的是样例消息

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The unread count is refreshed here once a read list has been cached; before that it is
		// asked when the read list comes back (getMsgList).
		if(DataModel.getInstance().isLogined() && HomeData.msgList != null){
            getMessageCount();
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
		tv_title = (TextView) rootView.findViewById(R.id.title_bar_title);
		tv_title.setText(R.string.bottom_bar_home);

		home_list = (ListView) rootView.findViewById(R.id.home_list);
		check = (Button) rootView.findViewById(R.id.home_check_more);
		headView = inflater.inflate(R.layout.home_list_headview,home_list,false);
		advertisement = (ImageView) headView.findViewById(R.id.home_advertisement);
		advertisement.setOnClickListener(this);
		headView_content = (TextView) headView.findViewById(R.id.home_headview_content);
		head_layout = (RelativeLayout) headView.findViewById(R.id.head_layout);

		setImageHeight(advertisement);
		check.setOnClickListener(this);
        head_layout.setOnClickListener(this);

		msgList = new ArrayList<MessageBean>();
		adapter = new HomeAdapter(getActivity(),msgList);
		// Passing false makes the header unselectable, and because it sits at list position 0 each
		// item's position is one more than its msgList index, hence the position - 1 below.
		home_list.addHeaderView(headView,null,false);
		home_list.setAdapter(adapter);

		//列表点击事件
		home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sample rows only show a toast and start nothing.
				if(isHaveMessage){
					Tools.showToast("样例数据,无法查看详情");
				}else{
                    Intent intent = new Intent();
					// Type 2 bills always open the detail screen, and so does any other message
					// without a url (null, or the literal string "null" the server's JSON null
					// parses to). Any other item with a url opens in CityWebViewActivity.
					if(msgList.get(position - 1).msgType == 2){//抄表账单通知
						intent.setClass(getActivity(), MessageDetailActivity.class);
						intent.putExtra("msgId", msgList.get(position - 1).msgId);
						intent.putExtra("msgType",msgList.get(position - 1).msgType);
					}else if(msgList.get(position - 1).url == null || msgList.get(position - 1).url.equals("null")){//普通通知
                        intent.setClass(getActivity(), MessageDetailActivity.class);
                        intent.putExtra("msgId", msgList.get(position - 1).msgId);
						intent.putExtra("msgType",msgList.get(position - 1).msgType);
                    }else if(msgList.get(position - 1).url != null){
                        intent.setClass(getActivity(),CityWebViewActivity.class);
						intent.putExtra("url",msgList.get(position - 1).url);
                        Tools.showLog(msgList.get(position - 1).url);
                    }
                    // Every branch sets a target class, since an item failing both url checks has
                    // a non-null url.
                    getActivity().startActivity(intent);
				}
			}
		});
		initData();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Logged-in users get the read list from cache or server, others get the sample message; the
	 * notice header and ad banner load in both cases.
	 */
	public void initData(){
		if(DataModel.getInstance().isLogined()){
            getMsgList(READ_STATE_TRUE);
        }else{
            addMessageBean();
        }
        getNoticeList();
        initAd();
	}

	/**
	 * 获取广告列表
	 */
	private void getAdList(){
		GetAdListHttpIn httpIn = new GetAdListHttpIn();
		httpIn.setActionListener(new HttpIn.ActionListener<GetAdListHttpOut>() {
			@Override
			public void onSuccess(GetAdListHttpOut result) {
				// Only a non-empty result replaces the cached ad list; the first ad's image is
				// shown and its URL stored so a later launch can show it before any request.
				if(result.getDatasNumber() > 0){
					DataModel.getInstance().setAdBeanList(result.getAdBeanList());
					String url = DataModel.getInstance().getAdBeanList().get(0).getImgUrl();
					setAd(url);
					saveAd(url);
				}
			}

			@Override
			public void onFailure(String errInfo) {
				Tools.showLog("获取数据失败" + errInfo);
			}
		});
		HttpClient.post(httpIn);
	}

	/**
	 * 设置广告
	 * @param url
	 */
	private void setAd(String url){
		ImageLoader.getInstance().displayImage(url, advertisement, ImageLoaderConfig.init(0).getDisplayImageOptions(), new ImageShowListener());
	}

	/**
	 * 初始化广告
	 */
	private void initAd(){
		// With ads already cached the first one's image is shown and nothing is fetched. Otherwise
		// the URL stored by saveAd is shown at once and a fresh list is requested; this branch is
		// the only caller of getAdList, so preferences is set before saveAd uses it.
		if(DataModel.getInstance().getAdBeanList() != null){
			setAd(DataModel.getInstance().getAdBeanList().get(0).getImgUrl());
		}else{
			preferences = DataModel.getInstance().getPreferences();
			String url = preferences.getString("PRE_KEY_AD_URL", "");
			DataModel.getInstance().setAdUrl(url);
			setAd(url);
			getAdList();
		}
	}

	/**
	 * 保存广告地址
	 */
	private void saveAd(String url){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("PRE_KEY_AD_URL", url);
		editor.commit();
	}

	/**
	 * 点击广告跳转到相关页面
	 */
	private void gotoAd(){
		// Only the first ad is opened. When it needs a user, a logged-in user's id goes along as
		// the userId extra, while a logged-out tap opens WelcomeActivity instead, still carrying
		// the ad's title and url.
		if(DataModel.getInstance().getAdBeanList() != null){
			AdBean bean = DataModel.getInstance().getAdBeanList().get(0);
			Intent intent = new Intent();
			intent.setClass(getActivity(), AdWebActivity.class);
			if(bean.getNeedUser().equals("1")){
				if(DataModel.getInstance().isLogined()){
					intent.putExtra("userId", DataModel.getInstance().getUser().getUserId());
				}else{
					intent.setClass(getActivity(), WelcomeActivity.class);
				}
			}
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("url", bean.getUrl());
			startActivity(intent);
		}
	}

	/**
	 * 获取通知列表
	 */
    public void getNoticeList() {
        // The header shows only the first notice's title. An empty server result leaves the cache
        // null, so the next call asks again.
        if(HomeData.noticeBeanList != null) {
            NoticeBean bean = HomeData.noticeBeanList.get(0);
            headView_content.setText(bean.title);
        }else{
            GetNoticeListHttpIn httpIn = new GetNoticeListHttpIn();
            httpIn.setActionListener(new HttpIn.ActionListener<GetNoticeListHttpOut>() {
                @Override
                public void onSuccess(GetNoticeListHttpOut result) {
                    if(result.noticeBeanList.size() > 0) {
                        HomeData.noticeBeanList = result.noticeBeanList;
                        NoticeBean bean = result.noticeBeanList.get(0);
                        headView_content.setText(bean.title);
                    }
                }

                @Override
                public void onFailure(String errInfo) {
                    Tools.showLog("获取数据失败" + errInfo);
                }
            });
            HttpClient.post(httpIn);
        }
    }

	/**
	 * 获取消息列表
	 */
    public void getMsgList(final int readSate){
        // readSate 1 (read) uses the cache when present. Both query with a readState filter; readSate
        // 0 (unread) prepends the results.
        if(readSate == READ_STATE_TRUE && HomeData.msgList != null){
            msgList = HomeData.msgList;
            adapter.setMsgData(msgList,false);
        }else {
            GetMsgListHttpIn httpIn = new GetMsgListHttpIn(DataModel.getInstance().getUser().getUserId());
            if (readSate == READ_STATE_FALSE || readSate == READ_STATE_TRUE) {
                httpIn.addData("readState", readSate, true);
            }
            httpIn.setActionListener(new HttpIn.ActionListener<GetMsgListHttpOut>() {
                @Override
                public void onFailure(String errInfo) {
                    Tools.showLog("获取数据失败" + errInfo);
                }

                @Override
                public void onSuccess(GetMsgListHttpOut result) {
                    if (result.msgList.size() > 0) {
                        if (isHaveMessage) {//样例消息不与真实消息合并
                            msgList.clear();
                        }
                        isHaveMessage = false;
                        if (readSate == READ_STATE_TRUE) {
                            // The read result becomes both the cache and the adapter's list,
                            // replacing whatever was shown.
                            HomeData.msgList = result.msgList;
                            msgList = result.msgList;
                            adapter.setMsgData(msgList,false);
                        } else {
                            // Unread items go on top in the server's order; one already in the
                            // list (an earlier tap) is not added again.
                            for (int i = result.msgList.size() - 1; i >= 0; i--) {
                                boolean have = false;
                                for (MessageBean old : msgList) {
                                    // Matching is by msgId with equals, which needs every message
                                    // already in the list to have a msgId.
                                    have |= old.msgId.equals(result.msgList.get(i).msgId);
                                }
                                if (!have) {
                                    msgList.add(0, result.msgList.get(i));
                                }
                            }
                            // The merged list is written back as the cache, so later cached loads
                            // include the unread items.
                            HomeData.msgList = msgList;
                            adapter.setMsgData(msgList,false);
                        }
                    } else {
						//已读查不到则添加示例消息
                        if (readSate == READ_STATE_TRUE) {
                            addMessageBean();
                        }
                    }
                    if (readSate == READ_STATE_TRUE) {//已读列表返回后查询未读数量
                        getMessageCount();
                    }
                }
            });
            HttpClient.post(httpIn);
        }
    }

	/**
	 * 添加示例消息
	 */
    public void addMessageBean(){
        // Marks sample mode so taps are refused and the next real list replaces the sample.
        // msgList is emptied in place and given the single bill; the adapter gets true here where
        // real data passes false.
        isHaveMessage = true;
        MessageBean bean = new MessageBean();
        bean.createTime = "2015-06-16 17:29";
        bean.title = "您有一条新的水费账单：用水量8.0，总费用41.6，读数时间2015年05月01日.";
        bean.minutes = "23380";
        bean.billName = "水费通知单";
        bean.billNum = 101;
        bean.companyName = "示范自来水公司";
        bean.companyNum = "440005";
        bean.msgType = 2;
        bean.msgId = "2";
        bean.readTime = "2015-06-17";
        msgList.clear();
        msgList.add(bean);
        adapter.setMsgData(msgList,true);
    }

	/**
	 * 消息数量
	 */
    public void getMessageCount(){
        GetMsgCountHttpIn httpIn = new GetMsgCountHttpIn(DataModel.getInstance().getUser().getUserId());
        httpIn.setActionListener(new HttpIn.ActionListener<GetMsgCountHttpOut>() {
            @Override
            public void onSuccess(GetMsgCountHttpOut result) {
                // A positive count shows the button with the number, zero or less hides it, and a
                // failed request leaves it unchanged.
                if(result.totalCount > 0){
                    check.setVisibility(View.VISIBLE);
                    check.setText("有" + result.totalCount +"条未读消息");
                }else{
                    check.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errInfo) {

            }
        });
        HttpClient.post(httpIn);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
	}

	/**
	 * 设置广告尺寸
	 * @param img
	 */
	public void setImageHeight(ImageView img){
		RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) img.getLayoutParams();
		// Width is the screen width minus 20dp and height keeps a 980:300 ratio with integer
		// division: with a 1080px screen and 20dp as 60px, width is 1020 and height is
		// 1020*300/980 = 312.
		linearParams.width = Screen.getInstance(getActivity()).getScreenWidth() - Screen.getInstance(getActivity()).dpToPx(20);
		linearParams.height = ((linearParams.width)*300)/980;
		img.setLayoutParams(linearParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_check_more:
				// The unread button merges unread messages over the current list rather than
				// opening another screen.
				getMsgList(READ_STATE_FALSE);
				break;
			case R.id.home_advertisement:
				gotoAd();
				break;
            // The notice header opens the full system message list.
            case R.id.head_layout:
                Intent intent = new Intent();
                intent.setClass(getActivity(),SystemMsgListActivity.class);
                startActivity(intent);
                break;
			default:
				break;
		}
	}
}
