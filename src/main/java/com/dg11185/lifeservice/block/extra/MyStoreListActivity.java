/*
 * Shows the logged-in member's saved messages in a pull-to-refresh list that is loaded page by
 * page from the server. Pulling down, the loading view's reload action and a modified result from
 * the detail screen all restart from the first page. Pulling up asks for the next page until the
 * number of loaded items reaches the server's total. Successful responses go through
 * updateStoreList, which converts each message to a string map for the SimpleAdapter, and failures
 * go through getStoreListFailed. The paging fields counts, index and pageNo are read by
 * getMyStoreList and advanced only by updateStoreList.
 */
package com.dg11185.lifeservice.block.extra;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dg11185.libs.network.NetClient;
import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.SubPageActivity;
import com.dg11185.lifeservice.block.message.MessageDetailActivity;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net1106.entity.EMessage;
import com.dg11185.lifeservice.net1106.request.GetMyStoreListRequest;
import com.dg11185.lifeservice.net1106.response.GetMyStoreListResponse;
import com.dg11185.lifeservice.utils.ViewUtils;
import com.dg11185.lifeservice.view.LoadingLayout;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏消息列表
 *
 */
public class MyStoreListActivity extends SubPageActivity {

    private LoadingLayout mLoadingLayout;
    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    private SimpleAdapter mAdapter;
    /**
     * This is the adapter's backing list. It is cleared and appended in place and never replaced,
     * so the adapter built in onCreate keeps showing it after notifyDataSetChanged.
     */
    private List<Map<String, String>> mData = new ArrayList<>();    //数据绑定

    //下拉刷新事件监听
    private PullToRefreshBase.OnRefreshListener2<ListView> pullListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull down reloads from the first page and discards the paging state.
            getMyStoreList(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull up asks for the page after the last one loaded.
            getMyStoreList(false);
        }
    };

    // -------page structure
    private int counts = -1;
    /**
     * index counts the items loaded so far. The counts field above holds the server's total, and
     * -1 means no page has loaded since the last reset; loading stops once index reaches counts.
     */
    private int index = 0;

    /**
     * This is the last page number loaded. Requests ask for pageNo + 1, so the first request after
     * a reset sends page 1.
     */
    private int pageNo = 0;
    // -------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store_list);
        setSubTitle("我的收藏");

        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_view);
        // The loading view reports its state changes here, and the activity mirrors them in its
        // own loading dialog. Reload restarts from page one.
        mLoadingLayout.setLoadStateHandler(new LoadingLayout.LoadStateHandler() {
            @Override
            public void onNoData() {
                dismissLoading();
            }

            @Override
            public void onLoading() {
                showLoading();
            }

            @Override
            public void onLoadSuccess() {
                dismissLoading();
            }

            @Override
            public void onLoadFailed() {
                dismissLoading();
            }

            @Override
            public void onReload() {
                getMyStoreList(true);
            }
        });

        mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
        initRefreshView();
        mListView = mRefreshView.getRefreshableView();

        // Only these three keys are bound to the row views, and each must match a key that convert
        // produces. The same array is also sent to the detail screen as "keys".
        String[] mFrom = new String[]{"title", "source_and_date", "content"};
        mAdapter = new SimpleAdapter(mActivity, mData, R.layout.view_message_item, mFrom, new int[]{R.id.title, R.id.source_and_date, R.id.content});
        mListView.setAdapter(mAdapter);
        mListView.setSelector(R.drawable.sel_transparent_transblack);
        mListView.setDivider(null);
        mListView.setDividerHeight((int) (getResources().getDimension(R.dimen.padding_medium)));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A single Intent is built once and reused for every tap, so each tap overwrites the
            // extras from the previous one.
            Intent intent = new Intent(mActivity, MessageDetailActivity.class);

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int size = mData.size();    //防止加载更多后点击位置信息溢出
                // The list reports positions one higher than indexes in mData, so a reported 1
                // maps to mData[0]. A shifted position that is not below the data size, such as a
                // row after the last item, is ignored.
                position -= 1;  //需要-1
                if (position < size) {
                    //send data by intent
                    Map<String, String> map = mData.get(position);
                    intent.putExtra("data", toBundle(map));
                    intent.putExtra("keys", mFrom);
                    intent.putExtra("isFromStoreList", true);

                    // The request code 57 is matched in onActivityResult.
                    startActivityForResult(intent, 57);
                }
            }
        });

        getMyStoreList(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 57:
                // A modify result from the detail screen reloads the whole list, because the saved
                // items may have changed.
                if (resultCode == MessageDetailActivity.RESULT_MODIFY) {
                    getMyStoreList(true);
                }
                break;
        }
    }

    /**
     * 将Map转Bundle
     *
     * @param map
     * @return
     */
    private Bundle toBundle(Map map) {
        // Each entry is copied as a String extra, so every value must be a String or the cast
        // throws. A null map gives an empty Bundle.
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

    private void initRefreshView() {
        // The (true, false) proxy changes only the pull-down header labels, and the (false, true)
        // proxy below changes only the pull-up footer labels.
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
    }

    /**
     * 获取我的收藏列表
     *
     * @param isReload
     */
    private void getMyStoreList(final boolean isReload) {
        // The method works on local copies, so a reload does not clear the fields before a
        // response arrives. The fields change only in updateStoreList, which means a failed
        // request leaves the previous paging state as it was.
        int localCounts = counts;
        int localIndex = index;
        int localPageNo = pageNo;

        //刷新操作
        if (isReload) {
            localCounts = -1;
            localIndex = 0;
            localPageNo = 0;    //一定从0页开始
        }

        //数据访问完 判断
        if (localCounts > -1 && localIndex >= localCounts) {
            // When the total is known and, for example, counts = 25 and index = 25, no request is
            // sent. The pull indicator is then ended by a Handler post 500 ms later.
            ViewUtils.showToast(mActivity, "没有更多了");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshView.onRefreshComplete();
                }
            }, 500);
            return;
        }

        //显示加载动画
        mLoadingLayout.onLoading();

        //创建请求
        String memberId = DataCache.loginRes.memberId;
        // The member id comes from the cached login response, so a user must already be logged in.
        final GetMyStoreListRequest req = new GetMyStoreListRequest(memberId);
        // The pre-increment changes only the local copy. With pageNo 0 this sends "1", and with
        // pageNo 2 it sends "3".
        req.add("pageNo", String.valueOf(++localPageNo));

        //发送Get请求
        req.setActionListener(new HttpRequest.ActionListener<GetMyStoreListResponse>() {

            @Override
            public void onSuccess(GetMyStoreListResponse result) {
                ResponseBase.logReturn(req, result);
                // The refresh indicator is ended on every response before the status is checked.
                mRefreshView.onRefreshComplete();

                String status = result.status;
                // Any status other than SUCCESS is shown as toast text and then handled the same
                // way as a network failure.
                if (status.equals("SUCCESS")) {
                    updateStoreList(result, isReload);
                } else {
                    ViewUtils.showToast(mActivity, status);
                    getStoreListFailed(isReload);
                }
            }

            @Override
            public void onFailure(int resultCode) {
                ResponseBase.logNetErr(req, resultCode);
                mRefreshView.onRefreshComplete();
                getStoreListFailed(isReload);

                // The code -404 shows the network-disabled message. Any other code shows the
                // timeout text followed by the code.
                if (resultCode == -404) {
                    ViewUtils.showToast(mActivity, R.string.network_disabled);
                } else {
                    ViewUtils.showToast(mActivity, getString(R.string.network_timeout) + " " + resultCode);
                }
            }
        });

        // The request is sent asynchronously, and one of the listener callbacks above runs when it
        // completes.
        NetClient.httpGet(req);
    }

    /**
     * 更新收藏列表及页码
     *
     * @param result
     * @param isReload
     */
    private void updateStoreList(GetMyStoreListResponse result, boolean isReload) {
        mLoadingLayout.onLoadSuccess();

        //刷新操作
        if (isReload) {
            // The reset comes first, so on a reload the following steps rebuild counts, index and
            // pageNo from this response alone.
            resetPageStruct();
        }

        //获取当前返回的信息数
        int size = result.dataList.size();
        //获取总条数
        if (counts < 0) {
            // The total is read only from the first page after a reset. For example, with a total
            // of 25 and pages of 10, index goes to 10, 20 and then 25, and the next pull up stops
            // without a request.
            counts = Integer.valueOf(result.totalCount);
        }
        //页偏移
        index += size;
        //页码
        ++pageNo;

        //添加数据
        if (isReload) {
            mData.clear();

            //检查是否有内容
            if (size == 0) {
                // An empty first page puts the loading view into its no-data state with this
                // message, and the list stays empty.
                mLoadingLayout.onNoData("您还未收藏任何消息");
            } else {
                mData.addAll(convert(result.dataList));
            }
        } else {
            // A next-page response is appended after the rows already shown.
            mData.addAll(convert(result.dataList));
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 对原有数据进行转换，使其符合适配器的数据要求
     *
     * @param originData
     * @return
     */
    private List<Map<String, String>> convert(List<EMessage> originData) {
        // These keys name the map fields. The fourth key joins source and date with two spaces,
        // for example "src  date".
        String[] strs = {"msgId", "title", "type", "source_and_date", "content", "imageUrl"};
        List<Map<String, String>> data = new ArrayList<>();
        for (int i = 0; i < originData.size(); i++) {
            Map<String, String> map = new HashMap<>();
            EMessage m = originData.get(i);
            map.put(strs[0], m.msgId);
            map.put(strs[1], m.title);
            map.put(strs[2], m.type);
            map.put(strs[3], m.source + "  " + m.msgDate);
            map.put(strs[4], m.content);
            map.put(strs[5], m.imgUrl);
            data.add(map);
        }
        return data;
    }

    /**
     * 重置页面结构
     */
    private void resetPageStruct() {
        // The paging fields go back to their state before any page loaded, so the next request
        // asks for page 1 and takes a fresh total.
        counts = -1;
        index = 0;
        pageNo = 0;
    }

    /**
     * 获取列表失败需要做的操作
     *
     * @param isReload
     */
    private void getStoreListFailed(boolean isReload) {
        //如果在该状态下出现网络错误，置为错误状态
        if (isReload && mData.size() == 0) {

            // A failed reload with nothing shown puts the loading view into its failed state, and
            // its reload action calls getMyStoreList(true) again. In the other case the current
            // rows stay and only the loading state is cancelled.
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mLoadingLayout.onLoadFailed(null);
        } else {
            mLoadingLayout.cancelLoading();
        }
    }
}
