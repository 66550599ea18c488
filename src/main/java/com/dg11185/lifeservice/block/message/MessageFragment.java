/*
 * Shows a tabbed, paged list of messages fetched through a cached HTTP client, with an
 * auto-advancing ad carousel above it. initView wires the views, and initListView sends the first
 * request for the company tab. Tab changes, pull gestures and the loading view's reload all go
 * through getMessage, whose callbacks feed updateMessageList or getStoreListFailed. The paging
 * fields counts, index and pageNo change only when a reply is applied, and requestPooL makes sure
 * only the newest request's reply is applied. A background Runnable started in onResume posts to
 * mHandler at a fixed interval to move the carousel, and onPause stops it through mThreadStopFlag.
 */
package com.dg11185.lifeservice.block.message;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.StatisticsFragment;
import com.dg11185.lifeservice.net.CacheConstant;
import com.dg11185.lifeservice.net.HttpCacheRequest;
import com.dg11185.lifeservice.net.MyHttpRequest;
import com.dg11185.lifeservice.net.NetCacheClient;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net1106.entity.EMessage;
import com.dg11185.lifeservice.net1106.request.GetMyMessageListRequest;
import com.dg11185.lifeservice.net1106.request.GetPublicMessageRequest;
import com.dg11185.lifeservice.net1106.response.GetMessageListResponse;
import com.dg11185.lifeservice.utils.ViewUtils;
import com.dg11185.lifeservice.view.LoadingLayout;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MessageFragment extends StatisticsFragment {
    /**
     * Milliseconds AutoScrollAds sleeps between carousel steps, so 6000 advances one page about
     * every six seconds.
     */
    private static final int AD_SCROLL_DELAY = 6000;

    private ViewPager mAdPager;
    private ListView mListView;
    private PullToRefreshScrollView mRefreshView;
    private LoadingLayout mLoadingLayout;
    private RadioGroup mRadioGroup;

    /**
     * These type codes are sent to GetPublicMessageRequest, stored in each row's "type" entry and
     * used minus one as the index into deleteCache's folder names (1 to 0, 2 to 1, 3 to 2), so
     * their values must stay 1 to 3 in this order.
     */
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_COMPANY = 2;
    public static final int TYPE_PRIVATE = 3;

    private SimpleAdapter mAdapter;
    /**
     * Backs mAdapter directly; each map is one row built by convert, and every change must be
     * followed by notifyDataSetChanged for the list to show it.
     */
    private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();

    /**
     * counts is the server's total for the current tab (-1 until known), index the number of items
     * received so far and pageNo the number of pages loaded; only updateMessageList and
     * resetPageStruct change them.
     */
    private int counts = -1;
    private int index = 0;
    private int pageNo = 0;
    /**
     * Requests in flight, newest first; getMessage's callbacks compare against the head to discard
     * replies that are no longer current.
     */
    private LinkedList<HttpCacheRequest<GetMessageListResponse>> requestPooL = new LinkedList<HttpCacheRequest<GetMessageListResponse>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, null);
        initView(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The running loop sees the flag only after its current sleep, so it may still post one
        // more carousel step after the pause.
        mThreadStopFlag = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mThreadStopFlag = false;
        // A new Runnable per resume: a loop whose Runnable is no longer the current one ends, so
        // a pause and resume within one sleep period leave only the new loop running.
        mAutoAdThread = new AutoScrollAds();
        new Thread(mAutoAdThread).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 57:
                // 57 is the request code used in onItemClick; RESULT_MODIFY flips the clicked
                // row's "isStore" between "0" and "1", and the bounds check skips the update if
                // the list shrank since the click.
                if (resultCode == MessageDetailActivity.RESULT_MODIFY && mLastClickItem >= 0 && mLastClickItem < mData.size()) {
                    String isStore = mData.get(mLastClickItem).get("isStore");
                    if (isStore.equals("0")) {
                        mData.get(mLastClickItem).put("isStore", "1");
                    } else if (isStore.equals("1")) {
                        mData.get(mLastClickItem).put("isStore", "0");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * initListView creates mAdapter, which clearList in the tab listener needs, and then sends the
     * first request, so the refresh and loading views must already be found by then.
     */
    private void initView(View view) {
        mAdPager = (ViewPager) view.findViewById(R.id.ad_pager);
        mListView = (ListView) view.findViewById(R.id.list_v);
        mRefreshView = (PullToRefreshScrollView) view.findViewById(R.id.refresh_view);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_view);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);

        initTitle(view);
        initViewPager(view);
        initRefreshView();
        initListView();
        initTabButtons();
        initLoadingLayout();
    }

    private void initTitle(View view) {
        TextView title = (TextView) view.findViewById(R.id.top_bar_title);
        title.setText("消  息");
    }

    // =================================================================================================================
    // 广告pager
    // =================================================================================================================

    private Runnable mAutoAdThread;
    private boolean mThreadStopFlag;

    private class AutoScrollAds implements Runnable {

        @Override
        public void run() {
            // The loop ends when the fragment is paused or when a newer AutoScrollAds has replaced
            // this one in mAutoAdThread.
            while (!mThreadStopFlag && mAutoAdThread == this) {
                try {
                    Thread.sleep(AD_SCROLL_DELAY);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged; the loop still posts a step and carries
                    // on.
                    e.printStackTrace();
                }
                // Views may only be changed on the thread that owns them, so the step is posted to
                // mHandler, which belongs to the looper of the thread that created the fragment.
                mHandler.sendEmptyMessage(98765);
            }
        }
    }

    /**
     * Every message advances the carousel; the message's what value is not checked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            goNextAd();
        }
    };

    /**
     * Builds one view per drawable up front and hands out the same views; each is attached to the
     * container only between instantiateItem and destroyItem.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<View> views;
        private int[] adIds = new int[]{R.drawable.ad0,
                R.drawable.ad1, R.drawable.ad2};

        public MyPagerAdapter() {
            views = new ArrayList<View>();
            for (int i = 0; i < adIds.length; i++) {
                View view = mInflater.inflate(R.layout.view_ad_area, null);
                ImageView adImg = (ImageView) view.findViewById(R.id.ad_image);
                adImg.setImageResource(adIds[i]);
                views.add(view);
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity works because instantiateItem returns the page view itself as its key.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return adIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }

    private void initViewPager(final View view) {
        if (mAdPager != null) {
            mAdPager.setAdapter(new MyPagerAdapter());

            // One dot per ad page; the selected position lights the dot at the same index, so this
            // array must stay as long as adIds.
            final int[] dotViewIds = new int[]{R.id.dot1, R.id.dot2, R.id.dot3};

            mAdPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    for (int i = 0; i < dotViewIds.length; i++) {
                        if (i == arg0) {
                            ((ImageView) view.findViewById(dotViewIds[i])).setImageResource(R.drawable.dotc);
                        } else {
                            ((ImageView) view.findViewById(dotViewIds[i])).setImageResource(R.drawable.dotn);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
    }

    // =================================================================================================================
    // tab切换
    // =================================================================================================================

    private void initTabButtons() {
        if (mRadioGroup != null) {
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // With no login, pulling is disabled on the private tab, and getMessage then
                    // shows the login hint instead of sending a request.
                    if (checkedId == R.id.radio3 && DataCache.loginRes == null) {
                        // 还没登录又点了“私人”按钮
                        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // Rows of the previous tab are removed before the new request, and isReload
                    // true restarts paging at page 1.
                    clearList();
                    getMessage(idToType(checkedId), true);
                }
            });
        }
    }

    /**
     * radio2 maps to system and radio3 to private; any other id, including -1 when nothing is
     * checked, falls back to company.
     */
    private int idToType(int checkedId) {
        switch (checkedId) {
            case R.id.radio2:
                return TYPE_SYSTEM;
            case R.id.radio3:
                return TYPE_PRIVATE;
            default:
                return TYPE_COMPANY;
        }
    }

    private void clearList() {
        mData.clear();
        mAdapter.notifyDataSetChanged();
    }

    // =================================================================================================================
    // list
    // =================================================================================================================

    private int mLastClickItem = -1;

    private void initListView() {
        if (mListView != null) {
            final String[] mFrom = new String[]{"title", "source_and_date", "content"};
            mAdapter = new SimpleAdapter(mActivity, mData, R.layout.view_message_item, mFrom,
                    new int[]{R.id.title, R.id.source_and_date, R.id.content});

            //增加列表 footer view
            TextView t = new TextView(mActivity);
            // The blank footer only adds space at the bottom; it sits at position mData.size(),
            // which onItemClick's position check skips.
            t.setHeight((int) getResources().getDimension(R.dimen.message_list_footer_height));
            mListView.addFooterView(t);

            mListView.setAdapter(mAdapter);
            mListView.setSelector(R.drawable.sel_transparent_transblack);
            mListView.setDivider(null);
            mListView.setDividerHeight((int) getResources().getDimension(R.dimen.padding_medium));

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // One Intent is reused for every click, and its extras are overwritten each time.
                final Intent intent = new Intent(mActivity, MessageDetailActivity.class);

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position < mData.size()) {
                        mLastClickItem = position;
                        Map<String, String> map = mData.get(position);
                        // "data" carries all seven keys of the row, while "keys" lists only the
                        // three shown in the list item.
                        intent.putExtra("data", toBundle(map));
                        intent.putExtra("keys", mFrom);
                        intent.putExtra("isFromStoreList", false);
                        startActivityForResult(intent, 57);
                    }
                }
            });
            // The first load is for the company tab, matching idToType's default when no button is
            // checked yet.
            getMessage(TYPE_COMPANY, true);
        }
    }

    private PullToRefreshBase.OnRefreshListener2<ScrollView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // The tab's cache folder is deleted first so that the reload fetches fresh data and
            // does not reuse a cached reply.
            int checkdId = mRadioGroup.getCheckedRadioButtonId();
            deleteCache(checkdId);
            getMessage(idToType(checkdId), true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Pull-up appends the next page, using the paging fields from the last applied reply.
            getMessage(idToType(mRadioGroup.getCheckedRadioButtonId()), false);
        }
    };

    private void deleteCache(int checkedId) {
        String[] folderNames = new String[]{"message/getSystemList", "message/getCompanyList", "message/getMyList"};
        int type = idToType(checkedId);
        // For example, radio2 gives type 1 and deletes "message/getSystemList"; the folder order
        // must follow the type codes.
        CacheConstant.deleteCacheFolder(folderNames[type - 1]);
    }

    private void initRefreshView() {
        // The (true, false) proxy covers only the pull-down header, and the later (false, true)
        // proxy only the pull-up footer.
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

        mRefreshView.setOnRefreshListener(mRefreshListener);
    }

    private void initLoadingLayout() {
        mLoadingLayout.setLoadStateHandler(new LoadingLayout.LoadStateHandler() {

            @Override
            public void onReload() {
                // Reload restarts the current tab from page 1.
                getMessage(idToType(mRadioGroup.getCheckedRadioButtonId()), true);
            }

            @Override
            public void onNoData() {
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    /**
     * Copies each entry as a String, so every value must be a String or the cast fails; a null map
     * gives an empty Bundle.
     */
    private Bundle toBundle(Map map) {
        Bundle bundle = new Bundle();
        if (map != null) {
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                bundle.putString(key, (String) map.get(key));
            }
            return bundle;
        } else {
            return bundle;
        }
    }

    private void goNextAd() {
        int curPos = mAdPager.getCurrentItem();
        curPos++;
        // Wraps around: with three pages, step 2 becomes 3, which is not below the count of 3, so
        // it returns to page 0.
        if (curPos < mAdPager.getAdapter().getCount()) {
            mAdPager.setCurrentItem(curPos, true);
        } else {
            mAdPager.setCurrentItem(0, true);
        }
    }

    // =================================================================================================================
    // 加载消息数据
    // =================================================================================================================

    private void resetPageStruct() {
        counts = -1;
        index = 0;
        pageNo = 0;
    }

    /**
     * @param type     消息类型
     * @param isReload 是否是重新加载(刷新), 否则是追加
     * @Description 获取列表数据
     */
    private void getMessage(int type, final boolean isReload) {
        // Working on local copies lets a reload ask for page 1 without touching the fields, so a
        // failed or superseded reload keeps the earlier paging state.
        int counts = this.counts;
        int index = this.index;
        int pageNo = this.pageNo;
        if (isReload) {
            counts = -1;
            index = 0;
            pageNo = 0;
        }
        // Paging stops only once a total is known (counts > -1) and the items received have reached it.
        // A reload resets counts to -1 and index to 0 first, so a refresh always goes to the server, even
        // when the list was already complete.
        if (counts > -1 && index >= counts) {
            ViewUtils.showToast(mActivity, "没有更多了");
            // The pull indicator is ended after half a second instead of at once.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mRefreshView.onRefreshComplete();
                }
            }, 500);
        } else {
            // Shows the loading state before the request is built; the private tab without a login
            // replaces it with a hint.
            mLoadingLayout.onLoading();
            HttpCacheRequest<GetMessageListResponse> req = null;
            switch (type) {
                case TYPE_PRIVATE:
                    // Without a login no request is sent. The loading view shows a hint and the
                    // refresh is not completed here. The pool is emptied, so a pending reply of
                    // another tab is dropped.
                    if (DataCache.loginRes == null) {
                        requestPooL.clear();
                        mLoadingLayout.onNoData("请登录之后查看个人消息哦");
                        return;
                    } else {
                        // The private list is looked up by member id, and only its page number is
                        // added.
                        req = new GetMyMessageListRequest(DataCache.loginRes.memberId);
                        ((GetMyMessageListRequest) req).add("pageNo", String.valueOf(pageNo + 1));
                        break;
                    }
                default:
                    req = new GetPublicMessageRequest(type);
                    if (DataCache.loginRes != null) {
                        ((GetPublicMessageRequest) req).add("memberId", DataCache.loginRes.memberId);
                    }
                    // Pages sent to the server start at 1; a reload asks for page 1.
                    ((GetPublicMessageRequest) req).add("pageNo", String.valueOf(pageNo + 1));
            }
            // The listener closes over isReload, so each reply is applied as a reload or an append
            // according to the call that sent it.
            req.setActionListener2(new MyHttpRequest.ActionListener2<GetMessageListResponse>() {

                @Override
                public void onSuccess(HttpRequest<GetMessageListResponse> request, GetMessageListResponse result) {
                    // Every new request is pushed to the front of requestPooL, so the first
                    // element is always the latest one sent. A reply to any older request (or to
                    // any request once the pool was emptied) is dropped from the pool and
                    // ignored, so a slow answer from a previous tab cannot overwrite the current
                    // list.
                    if (request != requestPooL.peekFirst()) {
                        requestPooL.remove(request);
                        return;
                    }
                    ResponseBase.logReturn(request, result);
                    mRefreshView.onRefreshComplete();
                    String status = result.status;
                    // Any status other than "SUCCESS" is shown to the user as the raw status text,
                    // and the failure path runs.
                    if (status.equals("SUCCESS")) {
                        updateMessageList(result, isReload);
                    } else {
                        ViewUtils.showToast(mActivity, status);
                        getStoreListFailed(isReload);
                    }
                }

                @Override
                public void onFailure(HttpRequest<GetMessageListResponse> request, int resultCode) {
                    // Stale failures are discarded the same way as stale successes, so they show
                    // no error.
                    if (request != requestPooL.peekFirst()) {
                        requestPooL.remove(request);
                        return;
                    }
                    ResponseBase.logNetErr(request, resultCode);
                    mRefreshView.onRefreshComplete();
                    getStoreListFailed(isReload);
                    // One result code gets the network-disabled message; every other code gets the
                    // unknown-error text with the code appended.
                    if (resultCode == -404) {
                        ViewUtils.showToast(mActivity, R.string.network_disabled);
                    } else {
                        ViewUtils.showToast(mActivity, getString(R.string.unknown_error) + " " + resultCode);
                    }
                }
            });
            // The request is pushed before it is sent, so its reply finds it at the head of the
            // pool; older entries stay until their own replies remove them.
            requestPooL.addFirst(req);
            NetCacheClient.httpCacheGet(req);
        }
    }

    private void updateMessageList(GetMessageListResponse result, boolean isReload) {
        mLoadingLayout.onLoadSuccess();
        if (isReload) {
            // On a reload the fields are reset here, so the total is read again from this reply.
            resetPageStruct();
        }
        int size = result.dataList.size();
        // The total is read only from the first page after a reset; for example, with totalCount
        // "25" and pages of 10, index becomes 10, 20, 25, and the next pull-up finds 25 >= 25 and
        // reports no more.
        if (counts < 0) {
            counts = Integer.valueOf(result.totalCount);
        }
        index += size;
        pageNo++;
        if (isReload) {
            // Old rows are cleared only once a reload succeeds, so a failed reload leaves the
            // previous list on screen.
            mData.clear();
            if (size == 0) {
                mLoadingLayout.onNoData("暂无消息");
            } else {
                mData.addAll(convert(result.dataList));
            }
        } else {
            mData.addAll(convert(result.dataList));
        }
        mAdapter.notifyDataSetChanged();
    }

    private List<Map<String, String>> convert(List<EMessage> originData) {
        String[] strs = new String[]{"msgId", "title", "type", "source_and_date", "content", "imageUrl", "isStore"};
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        // The row type comes from the tab checked when the reply arrives, not from the type the
        // request was sent with.
        String type = String.valueOf(idToType(mRadioGroup.getCheckedRadioButtonId()));
        for (int i = 0; i < originData.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            EMessage m = originData.get(i);
            map.put(strs[0], m.msgId);
            map.put(strs[1], m.title);
            map.put(strs[2], type);
            // Source and date are joined with two spaces; String.valueOf turns a null source into
            // "null".
            map.put(strs[3], new StringBuilder(String.valueOf(m.source)).append("  ").append(m.msgDate).toString());
            map.put(strs[4], m.content);
            map.put(strs[5], m.imgUrl);
            map.put(strs[6], m.isStore);
            data.add(map);
        }
        return data;
    }

    private void getStoreListFailed(boolean isReload) {
        // A failed reload with nothing shown switches to the failed state, which offers reload;
        // otherwise the rows stay and only the loading indicator is cancelled.
        if (isReload && mData.size() == 0) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mLoadingLayout.onLoadFailed(null);
        } else {
            mLoadingLayout.cancelLoading();
        }
    }
}
