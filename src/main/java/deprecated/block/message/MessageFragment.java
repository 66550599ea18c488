/*
 * Builds the message screen: a title bar, a three-page ad carousel with dot indicators, a radio
 * group that swaps a company, system or personal message child fragment into a container, and a
 * pull-to-refresh scroll view that loads paged message lists. A background thread drives the
 * carousel by posting page indexes to a main-thread Handler, and dot taps and page swipes keep the
 * shared index and dots in step. Refresh and load-more go through getMessageList, which picks the
 * list from the static Fragment_flag and keeps separate total, index and page counters per list.
 * Successful responses are written into the static adapter of the matching child fragment.
 */
package deprecated.block.message;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.StatisticsFragment;
import com.dg11185.lifeservice.net.CacheConstant;
import com.dg11185.lifeservice.net.NetCacheClient;
import com.dg11185.lifeservice.net.request.GetCompanyMessageListRequest;
import com.dg11185.lifeservice.net.request.GetMessageMyListRequest;
import com.dg11185.lifeservice.net.request.GetSystemMessageListRequest;
import com.dg11185.lifeservice.net.response.GetCompanyMessageListResponse;
import com.dg11185.lifeservice.net.response.GetMessageMyListResponse;
import com.dg11185.lifeservice.net.response.GetSystemMessageListResponse;
import com.dg11185.lifeservice.utils.ViewUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息功能模块
 */

public class MessageFragment extends StatisticsFragment implements ViewPager.OnPageChangeListener,
        MessagePullToRefreshView.OnHeaderRefreshListener, MessagePullToRefreshView.OnFooterRefreshListener,
        View.OnClickListener {

    private TextView titleTextView;
    /**
     * Static handle to the fragment, reassigned on every onCreateView call, so it points at the
     * most recently created view.
     */
    public static MessageFragment context;
    private ImageButton backbtn;

    private ViewPager adviewpager;
    private LinearLayout viewGroup;
    private ImageView image;
    private ImageView dot;
    /**
     * Parallel to items: dot i belongs to page i and carries i as its tag, which the dot click
     * listener reads back.
     */
    private ImageView[] dots;
    private List<View> items;
    private Thread adControlT;
    private MessagePullToRefreshView mPullToRefreshView;
    private TextView tView = null;
    private int currentIndex = 0;
    private RadioGroup radioGroup;
    /**
     * initViewPager reads exactly three entries from this array, so it must hold at least three
     * drawables.
     */
    private int[] ads = new int[]{R.drawable.ad0, R.drawable.ad1, R.drawable.ad2};
    /**
     * Index of the page the rotation thread posts next. The background thread and the dot click
     * listener on the main thread both write it, which is why it is an AtomicInteger.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(0);
    private ListView messageListView = null;
    private ArrayList<HashMap<String, String>> map_list1 = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. The
     * rotation thread sends the page index as msg.what, and the pager is moved here because views
     * may only be changed on their own thread.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adviewpager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }

    };
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the page index set in initDot. Writing it into atomicInteger makes the
            // carousel carry on from the tapped page rather than jump back.
            int position = (Integer) v.getTag();
            atomicInteger.set(position);
            setCurView(position);
            setCurDot(position);
        }
    };

    /**
     * Pages are the ready-made views in items, not inflated on demand. instantiateItem returns the
     * view itself as the page key, so isViewFromObject can compare by identity.
     */
    private PagerAdapter adapter = new PagerAdapter() {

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

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    };

    /**
     * Forwards the checked radio button id to swtichShopList, which swaps the child fragment.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            MessageFragment.this.swtichShopList(checkedId);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters below: items must exist before the thread starts, because atomicOption
        // reads items.size(). mRefreshView must be found before initRefreshView sets up its
        // loading layouts.
        View view = inflater.inflate(R.layout.deprecated_fragment_message, null);
        radioGroup = (RadioGroup) view.findViewById(R.id.ra_group_tabs_change_fragment);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);

        context = this;
        inititle(view);
        initViewPager(view);
        // The null check starts the rotation thread at most once per fragment instance, even if
        // onCreateView runs again.
        if (adControlT == null) {
            // rotates the ad pager every few seconds
            adControlT = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        // Each pass posts the current index first, so page 0 is shown at once, and
                        // only then advances and sleeps.
                        MessageFragment.this.viewHandler.sendEmptyMessage(atomicInteger.get());
                        MessageFragment.this.atomicOption();
                    }
                }
            });
            adControlT.start();
        }
        initView();

        // Assigned here rather than in initRefreshView, which expects the field to be set already.
        mRefreshView = (PullToRefreshScrollView) view.findViewById(R.id.scrollview_messagefragment);
        initRefreshView(view);
        return view;

    }

    public void inititle(View fragment_view) {
        // Gives the shared top bar a translucent background and white title text for this screen.
        fragment_view.findViewById(R.id.top_bar).setBackgroundResource(R.color.trans_black);
        titleTextView = (TextView) fragment_view.findViewById(R.id.top_bar_title);
        titleTextView.setTextColor(getResources().getColor(R.color.font_white));
        titleTextView.setText("消息");

    }

    public void initViewPager(View fragment_view) {
        // One ImageView per ad drawable. initDot sizes the dots array from items, so this list
        // must be filled before initDot runs.
        items = new ArrayList<View>();
        for (int i = 0; i < 3; i++) {
            image = new ImageView(getActivity());
            image.setBackgroundResource(ads[i]);
            items.add(image);
        }
        adviewpager = (ViewPager) fragment_view.findViewById(R.id.adviewpager_messagefragment);
        adviewpager.setAdapter(adapter);
        initDot(fragment_view);
        // The fragment listens for page changes so that swipes and Handler-driven moves both
        // update the dots in onPageSelected.
        adviewpager.setOnPageChangeListener(this);
    }

    /**
     * Advances the carousel index with wrap-around, then sleeps 3000 ms, which sets the rotation
     * period. With three items, 2 goes up to 3, which is greater than 2, and subtracting 3 gives
     * 0, so the sequence is 0, 1, 2, 0. An interrupt only ends the sleep early.
     */
    private void atomicOption() {
        atomicInteger.incrementAndGet();
        if (atomicInteger.get() > items.size() - 1) {
            atomicInteger.getAndAdd(-3);
        }
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
    }

    private void initDot(View fragment_view) {
        viewGroup = (LinearLayout) fragment_view.findViewById(R.id.viewDotGroup_messagefragment);
        dots = new ImageView[items.size()];
        // One LayoutParams object is shared by every dot: 20 by 20 pixels with 4/3 margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
        layoutParams.setMargins(4, 3, 4, 3);
        for (int i = 0; i < items.size(); i++) {
            dot = new ImageView(getActivity());
            dot.setLayoutParams(layoutParams);

            dots[i] = dot;
            dots[i].setTag(i);
            dots[i].setOnClickListener(onClick);

            // Only the first dot starts highlighted, to match page 0, which the pager shows first.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.dotc);
            } else {
                dots[i].setBackgroundResource(R.drawable.dotn);

            }
            viewGroup.addView(dots[i]);
        }
    }

    private void setCurView(int position) {
        // Out-of-range positions are ignored, leaving both the pager and currentIndex unchanged.
        if (position < 0 || position >= items.size()) {
            return;
        }

        adviewpager.setCurrentItem(position);
        currentIndex = position;
    }

    /**
     * Highlights the dot at position and resets every other dot, then records the position as
     * currentIndex. Positions outside 0 to size - 1 leave everything unchanged.
     */
    private void setCurDot(int position) {
        if (position < 0 || position > items.size() - 1) {
            return;
        }
        for (int i = 0; i < dots.length; i++) {
            dots[position].setBackgroundResource(R.drawable.dotc);
            if (position != i) {

                dots[i].setBackgroundResource(R.drawable.dotn);
            }

        }

        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Runs for swipes and also for setCurrentItem calls from the Handler and the dot taps, so the
     * dots follow every page change. Unlike setCurDot, it does no bounds check and leaves
     * currentIndex alone.
     */
    @Override
    public void onPageSelected(int position) {

        for (int i = 0; i < dots.length; i++) {
            dots[position].setBackgroundResource(R.drawable.dotc);
            if (position != i) {

                dots[i].setBackgroundResource(R.drawable.dotn);
            }

        }
    }

    /**
     * Loads no data: after 1000 ms it closes the footer and shows a toast.
     */
    @Override
    public void onFooterRefresh(MessagePullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {

                mPullToRefreshView.onFooterRefreshComplete();
                ViewUtils.showToast(getActivity(), "正在加载更多消息~");

            }
        }, 1000);
    }

    /**
     * Like onFooterRefresh, this only closes the header after 1000 ms and shows a toast. No
     * request is sent.
     */
    @Override
    public void onHeaderRefresh(MessagePullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {

                mPullToRefreshView.onHeaderRefreshComplete();
                ViewUtils.showToast(getActivity(), "没有最新消息~");

            }
        }, 1000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Puts the company list in the container as the first tab. flag_initview_message records that
     * this happened, so a later tab switch can remove that company fragment.
     */
    public void initView() {
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, new CompanyMessageFragment()).commit();
        flag_initview_message = true;

    }

    //选择显示列表
    private boolean flag_initview_message;

    /**
     * Every branch replaces the container content with a fresh child fragment instance. The system
     * and personal branches also remove the static CompanyMessageFragment.companyMessageFragment
     * while the flag is set, then clear the flag. Ids that match no button change nothing.
     */
    private void swtichShopList(int checkId) {
        if(checkId == R.id.ra_btn1_change_fragment) {
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, new CompanyMessageFragment()).commit();
        } else if ( checkId == R.id.ra_btn2_change_fragment) {
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, new MessageSystemFragment()).commit();
            if (flag_initview_message) {
                if (flag_initview_message) {
                    getFragmentManager().beginTransaction().remove(CompanyMessageFragment.companyMessageFragment).commit();
                    flag_initview_message = false;
                }
                getFragmentManager().beginTransaction().remove(CompanyMessageFragment.companyMessageFragment).commit();
                flag_initview_message = false;
            }
        } else if ( checkId == R.id.ra_btn3_change_fragment) {
            if (flag_initview_message) {
                getFragmentManager().beginTransaction().remove(CompanyMessageFragment.companyMessageFragment).commit();
                flag_initview_message = false;
            }
            // Any removal of the company fragment is committed before the personal fragment
            // replaces the container content.
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, new MessageMineFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled, and only with a toast. Other codes are ignored.
        switch (requestCode) {
            case 100:
                ViewUtils.showToast(mActivity, "MessageFragment onActivityResult");
                break;
            default:
        }
    }
    /**
     * Selects the list that refresh and load-more act on: 0 company, 1 personal, 2 system. Other
     * values match no case in the switches below.
     */
    public static int Fragment_flag;
    /**
     * For each list, total is -1 until a response has supplied totalCount, index counts the
     * messages loaded so far, and page counts the pages loaded.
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
    private PullToRefreshScrollView mRefreshView;
    private PullToRefreshBase.OnRefreshListener2<ScrollView> pullListener =
            new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    // Deletes the cache folder of the current list before reloading it from its
                    // first page.
                    switch (Fragment_flag) {
                        case 0: {
                            CacheConstant.deleteCacheFolder("message/getCompanyList");
                            break;
                        }
                        case 1:
                            CacheConstant.deleteCacheFolder("message/getMyList");
                            break;
                        case 2:
                            CacheConstant.deleteCacheFolder("message/getSystemList");
                            break;

                    }
                    getMessageList(true);

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    // Load-more on the personal tab needs a login. Without one, the footer
                    // indicator is just closed.
                    if(DataCache.loginRes == null && Fragment_flag == 1)
                    {
                        mRefreshView.onRefreshComplete();
                    }else {

                        getMessageList(false);
                    }

                }
            };

    private void initRefreshView(View fragment_view) {
        // The proxy arguments pick the header (true, false) and then the footer (false, true), so
        // each side gets its own labels.
        ILoadingLayout headerLayout = mRefreshView.getLoadingLayoutProxy(true, false);
        headerLayout.setTextTypeface(Typeface.SERIF);
        headerLayout.setPullLabel(getResources().getString(R.string.header_pull_label));
        headerLayout.setReleaseLabel(getResources().getString(R.string.header_release_label));
        headerLayout.setRefreshingLabel(getResources().getString(R.string.header_refreshing_message_label));

        ILoadingLayout footerLayout = mRefreshView.getLoadingLayoutProxy(false, true);
        footerLayout.setTextTypeface(Typeface.SERIF);
        footerLayout.setPullLabel(getResources().getString(R.string.footer_pull_label));
        footerLayout.setReleaseLabel(getResources().getString(R.string.footer_release_label));
        footerLayout.setRefreshingLabel(getResources().getString(R.string.footerr_refreshing_label));

        mRefreshView.setOnRefreshListener(pullListener);
    }

    /**
     * The parameter shadows the static Fragment_flag, so the caller chooses the list here. The
     * method records the total, adds size to the loaded count and counts one more page.
     */
    public void setpageinit(int Fragment_flag, int total, int size) {
        switch (Fragment_flag) {
            case 0: {
                com_total = total;
                com_index += size;
                com_page++;
                break;
            }
            case 1:
                my_total = total;
                my_index += size;
                my_page++;
                break;

            case 2:
                sys_total = total;
                sys_index += size;
                sys_page++;
                break;

        }
    }

    /**
     * isload true reloads the list from page 1 and replaces its contents. isload false fetches the
     * next page and appends it. Load-more stops once a total is known and reached: with com_total
     * 25 and com_index 25, a pull-up only shows a toast and closes the indicator. A refresh skips
     * that check.
     */
    public void getMessageList(final boolean isload) {
        switch (Fragment_flag) {
            case 0: {
                if (com_total > -1 && com_index >= com_total && !isload) {
                    ViewUtils.showToast(getActivity(), "没有更多了！");
                    mRefreshView.onRefreshComplete();
                    return;

                }
                break;

            }
            case 1:
                if (my_total > -1 && my_index >= my_total && !isload) {
                    ViewUtils.showToast(getActivity(), "没有更多了！");
                    mRefreshView.onRefreshComplete();
                    return;
                }
                break;

            case 2:
                if (sys_total > -1 && sys_index >= sys_total && !isload) {
                    ViewUtils.showToast(getActivity(), "没有更多了！");
                    mRefreshView.onRefreshComplete();
                    return;

                }
                break;

        }

        // Local copies shadow the fields. Only the page numbers are used below, so the stored
        // counters stay unchanged until a successful response arrives.
        int com_total = this.com_total;
        int com_index = this.com_index;
        int com_p = this.com_page;
        int my_total = this.my_total;
        int my_index = this.my_index;
        int my_p = this.my_page;
        int sys_total = this.sys_total;
        int sys_index = this.sys_index;
        int sys_p = this.sys_page;

        // A refresh zeroes only the local page number, so the request asks for page 1. For
        // example, with com_page 2, a load-more requests pageNo 3 and a refresh requests pageNo 1.
        if (isload) {
            switch (Fragment_flag) {
                case 0: {
                    com_p = 0;
                    break;

                }
                case 1:
                    my_p = 0;
                    break;
                case 2:
                    sys_p = 0;
                    break;

            }
        }
        // The loading dialog is closed in both the success and the failure callback of the request
        // sent below.
        showLoading("获取信息中...");

        switch (Fragment_flag) {
            case 0: {
                final GetCompanyMessageListRequest com_req = new GetCompanyMessageListRequest();
                com_req.add("pageNo", String.valueOf(++com_p));
                com_req.setActionListener(new HttpRequest.ActionListener<GetCompanyMessageListResponse>() {

                    @Override
                    public void onSuccess(GetCompanyMessageListResponse result) {
                        dismissLoading();
                        mRefreshView.onRefreshComplete();
                        String status = result.status;

                        // On a refresh, the total is parsed from totalCount and the counters
                        // restart from zero. Adding this page then leaves, for example, com_index
                        // equal to the page's size and com_page equal to 1. A non-SUCCESS status
                        // is shown as a toast and leaves the counters unchanged.
                        if (status.equals("SUCCESS")) {

                            if (isload) {
                                MessageFragment.this.com_total = Integer.valueOf(result.totalCount);
                                MessageFragment.this.com_index = 0;
                                MessageFragment.this.com_page = 0;
                            }
                            MessageFragment.this.com_index += result.CompanyMessageList.size();
                            MessageFragment.this.com_page++;
                            updatecommessge(result, isload);

                        } else {
                            ViewUtils.showToast(getActivity(), status);
                        }
                    }

                    @Override
                    public void onFailure(int status) {
                        dismissLoading();
                        mRefreshView.onRefreshComplete();
                        // A status of -404 shows the network-disabled string. Any other failure
                        // code is shown as "Error " followed by the code.
                        if (status == -404) {
                            ViewUtils.showToast(getActivity(), R.string.network_disabled);
                        } else {
                            ViewUtils.showToast(getActivity(), "Error " + status);
                        }

                    }
                });
                // The request is sent through NetCacheClient. Its result arrives later in the
                // listener above, not in this method.
                NetCacheClient.httpCacheGet(com_req);
                break;
            }

            case 1: {
                // The personal list is keyed by the logged-in member id. Without a login, the
                // loading dialog and refresh indicator are closed and no request is sent.
                if(DataCache.loginRes == null) {
                    dismissLoading();
                    mRefreshView.onRefreshComplete();
                    return;
                }
                final GetMessageMyListRequest my_req = new GetMessageMyListRequest(DataCache.loginRes.memberId);

                my_req.add("pageNo", String.valueOf(++my_p));
                my_req.setActionListener(new HttpRequest.ActionListener<GetMessageMyListResponse>() {

                    @Override
                    public void onSuccess(GetMessageMyListResponse result) {
                        dismissLoading();
                        mRefreshView.onRefreshComplete();
                        String status = result.status;

                        if (status.equals("SUCCESS")) {
                            if (isload) {
                                MessageFragment.this.my_total = Integer.valueOf(result.totalCount);
                                MessageFragment.this.my_index = 0;
                                MessageFragment.this.my_page = 0;
                            }
                            MessageFragment.this.my_index += result.myMessagesList.size();
                            MessageFragment.this.my_page++;
                            updatemymessge(result, isload);

                        } else {
                            ViewUtils.showToast(getActivity(), status);
                        }
                    }

                    @Override
                    public void onFailure(int status) {
                        dismissLoading();
                        mRefreshView.onRefreshComplete();
                        if (status == -404) {
                            ViewUtils.showToast(getActivity(), R.string.network_disabled);
                        } else {
                            ViewUtils.showToast(getActivity(), "Error " + status);
                        }

                    }
                });
                NetCacheClient.httpCacheGet(my_req);
                break;
            }
            case 2: {
                final GetSystemMessageListRequest sys_req = new GetSystemMessageListRequest();
                sys_req.add("pageNo", String.valueOf(++sys_p));
                sys_req.setActionListener(new HttpRequest.ActionListener<GetSystemMessageListResponse>() {

                    @Override
                    public void onSuccess(GetSystemMessageListResponse result) {
                        dismissLoading();
                        mRefreshView.onRefreshComplete();
                        String status = result.status;

                        if (status.equals("SUCCESS")) {
                            if (isload) {
                                MessageFragment.this.sys_total = Integer.valueOf(result.totalCount);
                                MessageFragment.this.sys_index = 0;
                                MessageFragment.this.sys_page = 0;
                            }
                            // The same counter rule as for the company list, applied to the system
                            // list.
                            MessageFragment.this.sys_index += result.systemMessagesList.size();
                            MessageFragment.this.sys_page++;
                            updatesysmessge(result, isload);

                        } else {
                            ViewUtils.showToast(getActivity(), status);
                        }
                    }

                    @Override
                    public void onFailure(int status) {
                        dismissLoading();
                        mRefreshView.onRefreshComplete();
                        if (status == -404) {
                            ViewUtils.showToast(getActivity(), R.string.network_disabled);
                        } else {
                            ViewUtils.showToast(getActivity(), "Error " + status);
                        }

                    }
                });
                NetCacheClient.httpCacheGet(sys_req);
                break;

            }
        }
    }

    /**
     * Writes straight into the backing list of MessageMineFragment's static adapter, casting
     * through a raw List to fit the value type. A refresh clears the list first, a load-more
     * appends, and notifyDataSetChanged redraws it.
     */
    public void updatemymessge(GetMessageMyListResponse result, boolean isload) {
        List<Map<String, ?>> data = (List<Map<String, ?>>) (List) MessageMineFragment.messageAdapter.getData();

        if (isload)
            data.clear();
        data.addAll(MessageMineFragment.getDataSource(result.myMessagesList));
        MessageMineFragment.messageAdapter.notifyDataSetChanged();

    }

    /**
     * Same steps as updatemymessge, aimed at CompanyMessageFragment's static adapter. The adapter
     * is read at call time, so whichever instance that field holds then receives the data.
     */
    public void updatecommessge(GetCompanyMessageListResponse result, boolean isload) {
        List<Map<String, ?>> data = (List<Map<String, ?>>) (List) CompanyMessageFragment.messageAdapter.getData();

        if (isload)
            data.clear();
        data.addAll(CompanyMessageFragment.getDataSource(result.CompanyMessageList));
        CompanyMessageFragment.messageAdapter.notifyDataSetChanged();

    }

    /**
     * Same steps for the system list: clear on refresh, append the converted messages, then notify
     * the adapter.
     */
    public void updatesysmessge(GetSystemMessageListResponse result, boolean isload) {
        List<Map<String, ?>> data = (List<Map<String, ?>>) (List) MessageSystemFragment.messageAdapter.getData();

        if (isload)
            data.clear();
        data.addAll(MessageSystemFragment.getDataSource(result.systemMessagesList));
        MessageSystemFragment.messageAdapter.notifyDataSetChanged();
    }

}
