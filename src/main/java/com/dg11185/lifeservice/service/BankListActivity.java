/*
 * Shows the user's latest credit card bills in a pull-to-refresh list. When the launching intent
 * carries an "email" extra, parseEmail first polls the server until that mailbox is parsed and
 * then calls initBankListData; without one, the bill list loads at once. Both requests swap the
 * list's empty view to the progress bar while pending and back to view_empty when they settle.
 * Tapping a row stores that card in BankData.creditCard and opens BankDetailActivity. The
 * top-right button opens AddEmailActivity for a result, and the returned email starts parsing
 * again.
 */
package com.dg11185.lifeservice.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.data.BankData;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.ECreditCard;
import com.dg11185.lifeservice.net.support.creditcard.GetLatestBillListHttpIn;
import com.dg11185.lifeservice.net.support.creditcard.GetLatestBillListHttpOut;
import com.dg11185.lifeservice.net.support.creditcard.ParseEmailHttpIn;
import com.dg11185.lifeservice.net.support.creditcard.ParseEmailHttpOut;
import com.dg11185.lifeservice.util.Tools;
import com.dg11185.lifeservice.util.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BankListActivity extends Activity implements View.OnClickListener {

    /**
     * Backs the adapter; replaced on page 0 (or below) and appended to otherwise. Item clicks
     * index into it by list position.
     */
    private List<ECreditCard> cards = new ArrayList<>();
    /**
     * Its empty view is swapped between view_progress while a request is pending and view_empty
     * afterwards.
     */
    private ListView bankListView;
    private View view_progress, view_empty;
    private BankListAdapter adapter;
    /**
     * Paging state: reset to 0 on pull-to-refresh and decremented on a failed load; 0 or below
     * means the first page. The bill request itself sends no page number.
     */
    private int curPage = 0;
    /**
     * Set true on start and on every pull-to-refresh.
     */
    private boolean continueLoad;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Mailbox to parse. Null means parsing is skipped and bills load directly. It comes from the
     * launching intent and is replaced by the AddEmailActivity result.
     */
    private String email = null;
    /**
     * Matches the AddEmailActivity result in onActivityResult.
     */
    private static final int ADD_EMAIL_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);

        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is read as an intent with an "email" extra, which
        // replaces the mailbox and restarts polling.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case ADD_EMAIL_REQUEST_CODE:
                    email = data.getStringExtra("email");
                    parseEmail();
                    break;
            }
        }
    }

    /**
     * Looks views up by id, so it has to run after setContentView. The initial request is started
     * last, once the adapter and listeners are in place.
     */
    public void initView() {
        email = getIntent().getStringExtra("email");
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.primary_light));
        ImageButton back = (ImageButton) findViewById(R.id.top_bar_left);
        back.setOnClickListener(this);
        back.setImageResource(R.drawable.back);
        ImageButton add = (ImageButton) findViewById(R.id.top_bar_right);
        add.setOnClickListener(this);
        add.setImageResource(R.drawable.email_add);
        ((TextView) findViewById(R.id.top_bar_title)).setText("账单列表");

        continueLoad = true;
        bankListView = (ListView) findViewById(R.id.bank_main_list);
        view_progress = findViewById(R.id.progress_bar);
        view_empty = findViewById(R.id.empty_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.user_icon_7,
                R.color.user_icon_5,
                R.color.user_icon_2,
                R.color.user_icon_4);
        // Resetting curPage to 0 makes the next successful load replace the list instead of
        // appending to it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                curPage = 0;
                continueLoad = true;
                initBankListData();
            }
        });

        adapter = new BankListAdapter();
        bankListView.setAdapter(adapter);

        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen card is handed over through the static BankData.creditCard field; the
                // intent carries no extras.
                BankData.creditCard = cards.get(position);
                Intent intent = new Intent(getApplication(), BankDetailActivity.class);
                startActivity(intent);
            }
        });

        // A mailbox from the intent takes the parse path, which loads the bills itself once
        // parsing ends.
        if (email == null)
            initBankListData();
        else parseEmail();
    }

    /**
     * Replaces whatever empty view is shown with the progress bar, then polls the server. On
     * "BILL_PARSING" or a network failure it calls itself again. There is no retry limit, so it
     * keeps polling until the server answers "SUCCESS" or some other status; either loads the list.
     */
    public void parseEmail() {
        // setEmptyView does not hide the old empty view. Hiding it here stops it staying on screen
        // under the progress bar.
        View view = bankListView.getEmptyView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        bankListView.setEmptyView(view_progress);

        // Needs a logged-in user in DataModel, since the user id is read without a check.
        ParseEmailHttpIn httpIn = new ParseEmailHttpIn(DataModel.getInstance().getUser().getUserId(), email);
        httpIn.setActionListener(new HttpIn.ActionListener<ParseEmailHttpOut>() {
            @Override
            public void onSuccess(ParseEmailHttpOut result) {
                // initBankListData installs the progress bar as the empty view. The next lines
                // then hide it and install view_empty while the bill request is still pending.
                if (result.status.equals("SUCCESS")) {
                    initBankListData();
                    bankListView.getEmptyView().setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    bankListView.setEmptyView(view_empty);
                    Tools.showToast("数据解析完成");
                } else if (result.status.equals("BILL_PARSING")) {
                    Tools.showToast("邮箱数据解析中，请耐心等候");
                    // Polls again after about one second, posted so that the UI thread is not blocked.
                    bankListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            parseEmail();
                        }
                    }, 1000);
                } else {
                    // Any other status also loads the bills, with no toast.
                    initBankListData();
                }
            }

            @Override
            public void onFailure(String errInfo) {
                Tools.showLog("解析邮箱数据失败");
                // Unlike BILL_PARSING, a failed request is retried at once, with no delay.
                parseEmail();
            }
        });
        HttpClient.post(httpIn);
    }

    /**
     * Fetches the latest bill of each of the user's cards and fills cards from the reply.
     * Pull-to-refresh, parseEmail and onCreate all call it.
     */
    public void initBankListData() {
        View view = bankListView.getEmptyView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        bankListView.setEmptyView(view_progress);

        GetLatestBillListHttpIn httpIn = new GetLatestBillListHttpIn(DataModel.getInstance().getUser().getUserId());
        httpIn.setActionListener(new HttpIn.ActionListener<GetLatestBillListHttpOut>() {
            @Override
            public void onSuccess(GetLatestBillListHttpOut result) {
                // Clears both the progress bar and the refresh spinner, whichever one started the
                // load.
                bankListView.getEmptyView().setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                bankListView.setEmptyView(view_empty);
                // Page 0 (or below, after failed loads) clears the old cards; a later page appends.
                if (curPage <= 0) cards.clear();
                cards.addAll(result.cards);
                // Redraws the list; with no cards, the ListView shows view_empty.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errInfo) {
                // Failure also restores view_empty and stops the spinner, so a failed load looks
                // the same as an empty result.
                bankListView.getEmptyView().setVisibility(View.GONE);
                bankListView.setEmptyView(view_empty);
                swipeRefreshLayout.setRefreshing(false);
                // Undoes a page advance. No code here advances the page, so failures push curPage
                // below 0, which the next success treats as page 0.
                curPage--;
            }
        });
        HttpClient.post(httpIn);
    }

    @Override
    public void onClick(View v) {
        // Handles both top-bar buttons: the left one closes the screen, and the right one asks for
        // a mailbox.
        switch (v.getId()) {
            case R.id.top_bar_left:
                finish();
                break;
            case R.id.top_bar_right:
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), AddEmailActivity.class);
                intent.putExtra("flag", true);
                startActivityForResult(intent, ADD_EMAIL_REQUEST_CODE);

                break;
        }
    }

    /**
     * Reads the activity's cards list directly. Its view fields are reassigned on every getView
     * call, so they hold only the most recently bound row's views.
     */
    class BankListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        ImageView bank_logo;
        TextView bank_name_and_last4_num, statement_cycle, payment_due_date, remaining_days,
                new_balance, min_payment, now_avaiable_point, credit_limit, holder_name;

        public BankListAdapter() {
            inflater = LayoutInflater.from(BankListActivity.this.getApplication());
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public ECreditCard getItem(int i) {
            return cards.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Inflates with no parent, so layout params from the row's root element are not
            // applied.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.view_latest_bank_bill, null);
            // Child views are fetched through ViewHolder.getAdapterView on every call, whether the
            // row is new or recycled.
            bank_logo = ViewHolder.getAdapterView(convertView, R.id.bank_logo);
            bank_name_and_last4_num = ViewHolder.getAdapterView(convertView, R.id.bank_name_and_last4_num);
            statement_cycle = ViewHolder.getAdapterView(convertView, R.id.statement_cycle);
            payment_due_date = ViewHolder.getAdapterView(convertView, R.id.payment_due_date);
            remaining_days = ViewHolder.getAdapterView(convertView, R.id.remaining_days);
            new_balance = ViewHolder.getAdapterView(convertView, R.id.new_balance);
            min_payment = ViewHolder.getAdapterView(convertView, R.id.min_payment);
            now_avaiable_point = ViewHolder.getAdapterView(convertView, R.id.now_avaiable_point);
            credit_limit = ViewHolder.getAdapterView(convertView, R.id.credit_limit);
            holder_name = ViewHolder.getAdapterView(convertView, R.id.holder_name);

            ECreditCard c = cards.get(i);
            bank_logo.setImageResource(nameMapLogoId(c.bankName));
            bank_name_and_last4_num.setText(c.bankName + "  " + c.last4CardNum);
            statement_cycle.setText("账单周期：" + c.latestBill.statementCycle);
            payment_due_date.setText("到期还款日：" + c.latestBill.paymentDueDate);
            // Shows a countdown, "今天", "已逾期" or "---天", as worked out by getRemainDays.
            remaining_days.setText(getRemainDays(c.latestBill.paymentDueDate));
            new_balance.setText("本期账单：" + c.latestBill.newBalance);
            min_payment.setText("最小还款额：" + c.latestBill.minPayment);
            now_avaiable_point.setText("积分余额：" + c.latestBill.nowAvaiablePoint);
            credit_limit.setText("信用额度：" + c.creditLimit);
            holder_name.setText(c.holder);
            return convertView;
        }

        /**
         * Checks substrings in the listed order, and the first match wins. A null name or a name
         * with no match gets ic_unknown_bank.
         */
        public int nameMapLogoId(String name) {
            int id = R.drawable.ic_unknown_bank;
            if (name != null) {
                if (name.contains("招商"))
                    id = R.drawable.ic_zhaohang;
                else if (name.contains("建设"))
                    id = R.drawable.ic_jianhang;
                else if (name.contains("中信"))
                    id = R.drawable.ic_zhongxin;
                else if (name.contains("工商"))
                    id = R.drawable.ic_gonghang;
                else if (name.contains("浦东发展") || name.contains("浦发"))
                    id = R.drawable.ic_pufa;
                else if (name.contains("广东发展") || name.contains("广发"))
                    id = R.drawable.ic_guangfa;
                else if (name.contains("民生"))
                    id = R.drawable.ic_minsheng;
                else if (name.contains("平安"))
                    id = R.drawable.ic_pingan;
            }
            return id;
        }

        /**
         * A result of 0 ms is treated as "unparseable" and shows "---天". Calendar days from today
         * are counted: a due date of tomorrow gives 1 day, today gives "今天", yesterday "已逾期".
         */
        private String getRemainDays(String paymentDueDate) {
            long mills = getRemainMills(paymentDueDate);
            String str = "---天";
            if (mills != 0) {
                // The millisecond gap is divided by one day and rounded up. For example, 36 hours
                // gives ceil(1.5) = 2, which shows "2天". 6 hours past a midnight due date gives
                // ceil(-0.25) = 0, which shows "今天".
                int remain = (int) Math.ceil(mills / (1000.0 * 60 * 60 * 24));
                if (remain == 0)
                    str = "今天";
                else if (remain < 0)
                    str = "已逾期" ;
                else
                    str = remain + "天";
            }
            return str;
        }

        /**
         * Picks a SimpleDateFormat pattern by matching the string against four forms: dashes,
         * slashes, 年月日, and an en-dash separator. An unrecognised form or a parse failure leaves
         * the result at 0.
         */
        private long getRemainMills(String paymentDueDate) {
            String pattern = null;
            if (paymentDueDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                pattern = "yyyy-MM-dd";
            } else if (paymentDueDate.matches("\\d{4}/\\d{1,2}/\\d{1,2}")) {
                pattern = "yyyy/MM/dd";
            } else if (paymentDueDate.matches("\\d{4}年\\d{1,2}月\\d{1,2}日")) {
                pattern = "yyyy年MM月dd日";
            } else if (paymentDueDate.matches("\\d{4}–\\d{1,2}–\\d{1,2}")) {
                pattern = "yyyy–MM–dd";
            }
            long mills = 0;
            if (pattern != null) {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                try {
                    Date due = sdf.parse(paymentDueDate);
                    // The parsed date is midnight at the start of the due day in the default time
                    // zone, so on the due day itself the difference is already negative.
                    mills = due.getTime() - System.currentTimeMillis();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return mills;
        }
    }
}
