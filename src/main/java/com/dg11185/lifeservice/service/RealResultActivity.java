/*
 * Shows the current and past bills of one bound utility account. Types 0 and 1 use the water-style
 * requests with water or electric endpoints, and type 2 uses the gas ones. onCreate reads the
 * account and builds a list header with an account spinner. It then starts a chain of callbacks:
 * the current bill when a current-bill company is stored, then past bills from the stored history
 * company, or else by trying each company the area supports in order. The shared isRemind flag
 * decides whether later callbacks may still change the progress and error views, and a company
 * found by the search is written back into the account.
 */
package com.dg11185.lifeservice.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.db.bean.Bind;
import com.dg11185.lifeservice.db.dao.AreaDao;
import com.dg11185.lifeservice.db.dao.BindDao;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.Company;
import com.dg11185.lifeservice.net.bean.GasBill;
import com.dg11185.lifeservice.net.bean.WaterBill;
import com.dg11185.lifeservice.net.support.AlterBindHttpIn;
import com.dg11185.lifeservice.net.support.AlterBindHttpOut;
import com.dg11185.lifeservice.net.support.GasHistoryHttpIn;
import com.dg11185.lifeservice.net.support.GasHistoryHttpOut;
import com.dg11185.lifeservice.net.support.GasRealHttpIn;
import com.dg11185.lifeservice.net.support.GasRealHttpOut;
import com.dg11185.lifeservice.net.support.WaterHistoryHttpIn;
import com.dg11185.lifeservice.net.support.WaterHistoryHttpOut;
import com.dg11185.lifeservice.net.support.WaterRealHttpIn;
import com.dg11185.lifeservice.net.support.WaterRealHttpOut;
import com.dg11185.lifeservice.net.support.common.SupportCompanyHttpIn;
import com.dg11185.lifeservice.net.support.common.SupportCompanyHttpOut;
import com.dg11185.lifeservice.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阶段结果显示页
 */
public class RealResultActivity extends Activity implements View.OnClickListener,
        GasAdapter.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private View progressView;
    /**
     * Every request callback below shares the progress and error views. Several callbacks write a
     * message only while errorView's text is still empty, so the first message shown, such as the
     * current-month result, stays in place.
     */
    private TextView errorView;
    private ListView listView;
    /**
     * initUI creates only one of the two adapters, chosen by bind.type, and the other stays null.
     * onItemClick relies on this when it compares the clicked adapter against both fields.
     */
    private WaterAdapter waterAdapter;
    private GasAdapter gasAdapter;

    /**
     * combine sets this to true before any request starts, and it goes false once a current bill
     * header is shown. The company and history requests check it before touching the progress and
     * error views, except that a successful gas history reply always hides the progress view.
     */
    private boolean isRemind;// 用户没确认前,不直接显示
    /**
     * Read once at start. It decides whether the add button is wired up and whether a found
     * history company is sent through alterBind.
     */
    private boolean isLogin;// 是否已经登录

    /**
     * Comes from the "BIND_DATA" extra. The history callbacks write into it, and alterBind() then
     * sends it to the server and stores it when it is a saved account (nonzero id).
     */
    private Bind bind;// 当前绑定
    private List<Bind> bindList;// 当前服务类型绑定数据
    /**
     * Index of the current account in bindList, found in initData. It is used as the spinner's
     * first selection, so the selection listener sees the current account and does not restart the
     * page.
     */
    private int position;
    private Spinner sp_code;
    private TextView tv_title;
    private TextView tv_title_code;
    private TextView tv_title_city;
    private TextView tv_title_company;
    private TextView tv_city;
    private TextView tv_company;
    /**
     * Filled by gainCompanyData. The two company-search methods index into it and stop when the
     * index reaches its size.
     */
    private List<Company> companyList;
    /**
     * The bills last handed to the adapter. onItemClick changes isChecked on these objects and
     * then asks the adapter to redraw.
     */
    private List<GasBill> gasBillList;
    private List<WaterBill> waterBillList;
    /**
     * combine indexes titles, titleCodes, titleCities and titleCompanies by bind.type, so a type
     * must be a valid index in each of those arrays.
     */
    private String[] titles;
    private String[] titleNames;
    private String[] titleCodes;
    private String[] titleCities;
    private String[] titleCompanies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_result);

        // The order matters: initData supplies bind and bindList, initUI creates the views and the
        // adapter, and combine fills them and starts the first request.
        initData();
        initUI();
        combine();
    }

    /**
     * 参数初始化
     */
    private void initData() {
        isLogin = DataModel.getInstance().isLogined();

        // Every later step reads bind. If the extra is missing, bind is null and the next line
        // fails on bind.type.
        bind = (Bind) getIntent().getSerializableExtra("BIND_DATA");

        titles = getResources().getStringArray(R.array.real_result_title);
        titleNames = getResources().getStringArray(R.array.edit_name);
        titleCodes = getResources().getStringArray(R.array.edit_code);
        titleCities = getResources().getStringArray(R.array.edit_city);
        titleCompanies = getResources().getStringArray(R.array.edit_company);

        // All stored accounts of the same service type; they become the spinner rows.
        bindList = BindDao.getInstance().getBindByType(bind.type);
        position = 0;
        // Linear search by id for the current account. Example: stored ids 4, 7, 9 with bind.id 7
        // stop at position 1, while an id matching none leaves position at 3, the list size.
        while (position < bindList.size()) {
            if (bindList.get(position).id == bind.id) {
                break;
            } else {
                position++;
            }
        }
        // When no stored account matches, bind is appended. position, equal to the old size, is
        // then its index, so the spinner always has a row for the current account.
        if (position == bindList.size()) {
            bindList.add(bind);
        }
    }

    /**
     * 界面初始化
     */
    private void initUI() {
        progressView = findViewById(R.id.real_result_progress);
        errorView = (TextView) findViewById(R.id.real_result_error);
        listView = (ListView) findViewById(R.id.real_result_list);

        // The listView is passed as parent only for layout parameters and the view is not
        // attached. Added below with isSelectable false, it becomes the first header and does not
        // react as a list item.
        View view = LayoutInflater.from(this).inflate(R.layout.view_list_head, listView, false);

        tv_title = (TextView) findViewById(R.id.titlebar_title);
        tv_title_code = (TextView) view.findViewById(R.id.edit_title_code);
        tv_title_city = (TextView) view.findViewById(R.id.edit_title_city);
        tv_title_company = (TextView) view.findViewById(R.id.edit_title_company);
        sp_code = (Spinner) view.findViewById(R.id.edit_code);
        tv_city = (TextView) view.findViewById(R.id.edit_city);
        tv_company = (TextView) view.findViewById(R.id.edit_company);

        listView.addHeaderView(view, null, false);

        // Types 0 and 1 share the water adapter, which is given the type. Every other type uses
        // the gas adapter. Both start with no data until a history request returns bills.
        if (bind.type < 2) {
            waterAdapter = new WaterAdapter(this, null, bind.type);
            waterAdapter.setOnItemClickListener(this);
            listView.setAdapter(waterAdapter);
        } else {
            gasAdapter = new GasAdapter(this, null);
            gasAdapter.setOnItemClickListener(this);
            listView.setAdapter(gasAdapter);
        }
    }

    /**
     * 界面组合
     */
    private void combine() {
        // The title-bar button gets its icon and click listener only for a logged-in user.
        // Otherwise it keeps its layout state and onClick never sees it.
        if (isLogin) {
            ImageView add = (ImageView) findViewById(R.id.titlebar_other);
            add.setImageResource(R.drawable.email_add);
            add.setOnClickListener(this);
        }

        findViewById(R.id.titlebar_return).setOnClickListener(this);
        tv_title.setText(titles[bind.type]);
        tv_title_code.setText(titleCodes[bind.type]);
        tv_title_city.setText(titleCities[bind.type]);
        tv_title_company.setText(titleCompanies[bind.type]);

        // One map per account, whose keys match the two text views of a spinner row. Entries
        // follow bindList order, so a spinner position equals a bindList index.
        List<Map<String, String>> dataList = new ArrayList<>();
        for (Bind bi : bindList) {
            Map<String, String> map = new HashMap<>();
            map.put("userCode", bi.getUserCode());
            map.put("userName", bi.getUserName());
            dataList.add(map);
        }
        sp_code.setAdapter(new SimpleAdapter(this, dataList, R.layout.item_spinner_code,
                new String[]{"userCode", "userName"}, new int[]{R.id.spinner_code, R.id.spinner_name}));
        // The listener is set before the selection, and the selected row is the current account.
        // When the listener fires, the ids are equal and onItemSelected does nothing.
        sp_code.setOnItemSelectedListener(this);
        sp_code.setSelection(position);

        // The area lookup must find bind.areaId, because its name is read directly.
        tv_city.setText(AreaDao.getInstance().getArea(bind.areaId).name);
        // The current-bill company name wins, and the history company name shows only when no
        // current-bill company is set. With neither, the company text is filled later while
        // companies are tried one by one.
        if (bind.realCompanyId != 0) {
            tv_company.setText(bind.realCompanyName);
        } else if (bind.historyCompanyId != 0) {
            tv_company.setText(bind.historyCompanyName);
        }

        // Set before any request so the first callbacks may update the progress and error views.
        isRemind = true;

        // 先判断最新查询结果

        if (bind.realCompanyId != 0) {
            // Start of the request chain: the current bill if its company is known, else past
            // bills from the stored history company, else a search over the area's companies. The
            // current-bill path continues into one of the other two on its own.
            doRealSearch();
        } else if (bind.historyCompanyId != 0) {
            doHistorySearch();
        } else {
            gainCompanyData();
        }
    }

    /**
     * 修改绑定
     */
    private void alterBind() {
        AlterBindHttpIn in = new AlterBindHttpIn();

        // The endpoint is picked by type. Any other type shows a toast and sends nothing.
        switch (bind.type) {
            case 0:
                in.setMethodName("services/water/updateAccount");
                break;
            case 1:
                in.setMethodName("services/electric/updateAccount");
                break;
            case 2:
                in.setMethodName("services/gas/updateAccount");
                break;
            default:
                Tools.showToast("服务类型错误");
                return;
        }

        // Both callers reach here only for a logged-in user and a nonzero id, which the getUser
        // call below depends on.
        in.addData("id", bind.id, true);

        in.addData("userId", DataModel.getInstance().getUser().getUserId(), true);
        in.addData("accountNum", bind.userCode, true);
        in.addData("accountName", bind.userName, true);
        in.addData("areaNum", bind.areaId, true);

        // Each company number is added only when it is set, so a zero id is never posted.
        if (bind.realCompanyId != 0) {
            in.addData("companyNum", bind.realCompanyId, true);
        }
        if (bind.historyCompanyId != 0) {
            in.addData("hisCompanyNum", bind.historyCompanyId, true);
        }

        // On success, the account with its new history company is inserted into the local
        // database. A failure only shows the server message and leaves the database unchanged.
        in.setActionListener(new HttpIn.ActionListener<AlterBindHttpOut>() {
            @Override
            public void onSuccess(AlterBindHttpOut result) {
                // 插入数据库
                BindDao.getInstance().insertData(bind);
            }

            @Override
            public void onFailure(String errInfo) {
                Tools.showToast(errInfo);
            }
        });

        HttpClient.post(in);
    }

    /**
     * 最新缴费查询开始执行,可能是上次执行成功自动查询,也可能是查询得到的结果
     */
    private void doRealSearch() {
        // Types 0 and 1 share the water-style current-bill request. Any other type sends nothing
        // and leaves the page as combine set it.
        switch (bind.type) {
            case 0:
            case 1:
                doSearchRealWater();
                break;
            case 2:
                doSearchRealGas();
                break;
            default:
                break;
        }
    }

    /**
     * 历史欠费查询开始执行,可能是上次执行查询成功的结果,也可能是查询得到的结果
     */
    private void doHistorySearch() {
        // Queries the stored history company directly, without asking which companies the area
        // supports.
        switch (bind.type) {
            case 0:
            case 1:
                searchHistoryWater(bind.historyCompanyId);
                break;
            case 2:
                searchHistoryGas(bind.historyCompanyId);
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前地区支持的供应商
     */
    private void gainCompanyData() {
        // 显示进度条,隐藏提示
        if (isRemind) {
            progressView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }

        SupportCompanyHttpIn in = new SupportCompanyHttpIn();
        // Asks for the companies of this service type in the account's area.
        in.addData("type", bind.getType(), true);
        in.addData("areaNum", bind.areaId, true);
        in.addData("queryType", 2, true);
        in.setActionListener(new HttpIn.ActionListener<SupportCompanyHttpOut>() {
            @Override
            public void onSuccess(SupportCompanyHttpOut result) {
                // A non-empty list starts the company search at index 0, using the water or gas
                // version chosen by type.
                if (result.companyList.size() > 0) {// 执行查询操作

                    companyList = result.companyList;

                    switch (bind.type) {
                        case 0:
                        case 1:
                            doSearchHistoryWater(0);
                            break;
                        case 2:
                            doSearchHistoryGas(0);
                            break;
                        default:
                            break;
                    }
                } else {
                    // An empty list ends the chain. The unsupported-area message appears only if
                    // no earlier message, such as the current-month one, is already in the error
                    // view.
                    if (isRemind) {
                        progressView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);

                        if (errorView.getText().toString().length() == 0) {
                            errorView.setText("暂不支持当前地区");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errInfo) {
                if (isRemind) {
                    progressView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);

                    if (errorView.getText().toString().length() == 0) {
                        errorView.setText(errInfo);
                    }
                }
            }
        });

        HttpClient.post(in);
    }

    /**
     * 市政水电历史缴费查询
     *
     * @param index 公司导引量
     */
    private void doSearchHistoryWater(final int index) {
        // Tries companies one request at a time: each empty reply calls this method again from its
        // own callback with the next index. Example: with companies A, B, C, if A returns no bills
        // and B returns two, then B's bills are shown, B becomes the history company and C is
        // never asked.
        if (index < companyList.size()) {
            // The company text follows the company being tried, unless a current-bill company name
            // is already shown.
            if (bind.realCompanyId == 0) {
                tv_company.setText(companyList.get(index).name);
            }

            final WaterHistoryHttpIn in = new WaterHistoryHttpIn();
            if (bind.type == 0) {
                in.setMethodName("services/water/getHistory");
            } else {
                in.setMethodName("services/electric/getHistory");
            }
            in.addData("areaNum", bind.areaId, true);
            in.addData("companyNum", companyList.get(index).id, true);
            in.addData("accountNum", bind.userCode, true);
            in.addData("accountName", bind.userName, true);

            in.setActionListener(new HttpIn.ActionListener<WaterHistoryHttpOut>() {
                @Override
                public void onSuccess(WaterHistoryHttpOut result) {
                    if (result.billList.size() == 0) {
                        doSearchHistoryWater(index + 1);
                    } else {
                        if (isRemind) {
                            progressView.setVisibility(View.GONE);
                            errorView.setVisibility(View.GONE);
                        }

                        // Kept so onItemClick can toggle selection on these bills.
                        waterBillList = result.billList;
                        waterAdapter.updateData(waterBillList);

                        // 填充界面
                        bind.historyCompanyId = companyList.get(index).id;
                        bind.historyCompanyName = companyList.get(index).name;

                        // The found company stays in bind for the rest of this page. The server
                        // and the database are updated only for a logged-in user's saved account
                        // (nonzero id).
                        if (isLogin && bind.id != 0) {
                            alterBind();
                        }
                    }
                }

                @Override
                public void onFailure(String errInfo) {
                    // A failed request stops the search, and the remaining companies are not
                    // tried.
                    if (isRemind) {
                        progressView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);

                        if (errorView.getText().toString().length() == 0) {
                            errorView.setText(errInfo);
                        }
                    }
                }
            });

            HttpClient.post(in);
        } else {// 历史欠费公司查询完毕,仍未查出结果

            // Every company returned no bills. Unlike the other paths, this message replaces any
            // text already in the error view.
            if (bind.realCompanyId == 0) {
                tv_company.setText("未匹配到合适公司");
            }
            if (isRemind) {
                progressView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText("暂不支持当前地区");
            }
        }
    }

    /**
     * 燃气历史缴费查询
     *
     * @param index 公司导引量
     */
    private void doSearchHistoryGas(final int index) {
        // Same one-at-a-time company search as the water version, using the gas request and the
        // gas adapter.
        if (index < companyList.size()) {
            if (bind.realCompanyId == 0) {
                tv_company.setText(companyList.get(index).name);
            }

            final GasHistoryHttpIn in = new GasHistoryHttpIn();
            in.addData("areaNum", bind.areaId, true);
            in.addData("companyNum", companyList.get(index).id, true);
            in.addData("accountNum", bind.userCode, true);
            in.addData("accountName", bind.userName, true);

            in.setActionListener(new HttpIn.ActionListener<GasHistoryHttpOut>() {
                @Override
                public void onSuccess(GasHistoryHttpOut result) {
                    if (result.billList.size() == 0) {
                        doSearchHistoryGas(index + 1);
                    } else {
                        if (isRemind) {
                            progressView.setVisibility(View.GONE);
                            errorView.setVisibility(View.GONE);
                        }

                        gasBillList = result.billList;
                        gasAdapter.updateData(gasBillList);

                        // 填充界面
                        bind.historyCompanyId = companyList.get(index).id;
                        bind.historyCompanyName = companyList.get(index).name;

                        // As in the water search, only a saved account of a logged-in user is
                        // pushed to the server.
                        if (isLogin && bind.id != 0) {
                            alterBind();
                        }
                    }
                }

                @Override
                public void onFailure(String errInfo) {
                    if (isRemind) {
                        progressView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);

                        if (errorView.getText().toString().length() == 0) {
                            errorView.setText(errInfo);
                        }
                    }
                }
            });

            HttpClient.post(in);
        } else {// 历史欠费公司查询完毕,仍未查出结果

            if (bind.realCompanyId == 0) {
                tv_company.setText("未匹配到合适公司");
            }
            if (isRemind) {
                progressView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText("暂不支持当前地区");
            }
        }
    }

    /**
     * 燃气历史欠费查询
     *
     * @param companyId 查询的公司Id
     */
    private void searchHistoryGas(int companyId) {
        // 显示进度条,隐藏提示
        if (isRemind) {
            progressView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }

        GasHistoryHttpIn in = new GasHistoryHttpIn();
        in.addData("areaNum", bind.areaId, true);
        in.addData("companyNum", companyId, true);
        in.addData("accountNum", bind.userCode, true);
        in.addData("accountName", bind.userName, true);
        in.setActionListener(new HttpIn.ActionListener<GasHistoryHttpOut>() {
            @Override
            public void onSuccess(GasHistoryHttpOut result) {
                // The progress view is hidden here whether or not isRemind is set. The
                // empty-result message still requires isRemind.
                progressView.setVisibility(View.GONE);
                if (result.billList.size() > 0) {// 执行查询操作

                    gasBillList = result.billList;
                    gasAdapter.updateData(gasBillList);
                } else {
                    if (isRemind) {
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText("无历史欠费记录");
                    }
                }
            }

            @Override
            public void onFailure(String errInfo) {
                if (isRemind) {
                    progressView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    // Here the failure text replaces any current message, whereas the water
                    // version keeps an earlier one.
                    errorView.setText(errInfo);
                }
            }
        });

        HttpClient.post(in);
    }

    /**
     * 市政历史缴费查询
     *
     * @param companyId 查询的公司Id
     */
    private void searchHistoryWater(int companyId) {
        // 显示进度条,隐藏提示
        if (isRemind) {
            progressView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }

        WaterHistoryHttpIn in = new WaterHistoryHttpIn();
        // Type 0 queries the water endpoint and any other type the electric one.
        if (bind.type == 0) {
            in.setMethodName("services/water/getHistory");
        } else {
            in.setMethodName("services/electric/getHistory");
        }
        in.addData("areaNum", bind.areaId, true);
        in.addData("companyNum", companyId, true);
        in.addData("accountNum", bind.userCode, true);
        in.addData("accountName", bind.userName, true);

        in.setActionListener(new HttpIn.ActionListener<WaterHistoryHttpOut>() {
            @Override
            public void onSuccess(WaterHistoryHttpOut result) {
                if (result.billList.size() > 0) {// 执行查询操作

                    waterBillList = result.billList;
                    waterAdapter.updateData(waterBillList);

                    if (isRemind) {
                        progressView.setVisibility(View.GONE);
                    }
                } else {

                    if (isRemind) {
                        progressView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        // An earlier message such as the current-month result stays visible.
                        if (errorView.getText().toString().length() == 0) {
                            // Written only into an empty error view, so a current-month message or
                            // an earlier failure stays visible.
                            errorView.setText("无历史欠费账单");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errInfo) {
                if (isRemind) {
                    progressView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    if (errorView.getText().toString().length() == 0) {
                        errorView.setText(errInfo);
                    }
                }
            }
        });

        HttpClient.post(in);
    }

    /**
     * 市政水电最新欠费查询
     */
    private void doSearchRealWater() {
        // 显示进度条
        progressView.setVisibility(View.VISIBLE);

        // The progress view is shown without checking isRemind. This request is started only from
        // combine, right after isRemind is set to true.
        WaterRealHttpIn in = new WaterRealHttpIn();
        if (bind.type == 0) {
            in.setMethodName("services/water/getRealTime");
        } else {
            in.setMethodName("services/electric/getRealTime");
        }

        in.addData("areaNum", bind.areaId, true);
        in.addData("companyNum", bind.realCompanyId, true);
        in.addData("accountNum", bind.userCode, true);
        in.addData("accountName", bind.userName, true);

        in.setActionListener(new HttpIn.ActionListener<WaterRealHttpOut>() {
            @Override
            public void onSuccess(WaterRealHttpOut result) {
                progressView.setVisibility(View.GONE);

                if (result.waterBill != null) {// 本月欠费，执行查询操作

                    // 填充界面
                    initWaterBillUi(result.waterBill);

                    // Once a current bill is shown, isRemind goes false, so the history requests
                    // that follow leave the progress and error views alone.
                    isRemind = false;
                } else {
                    // This message fills the error view, and the later history callbacks that
                    // write only into an empty error view keep it.
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText("本月无欠费");
                }

                // Either way the chain moves on to past bills: a stored history company is queried
                // directly, otherwise the area's companies are searched.
                if (bind.historyCompanyId == 0) {// 首次查询
                    gainCompanyData();
                } else {
                    searchHistoryWater(bind.historyCompanyId);
                }
            }

            @Override
            public void onFailure(String errInfo) {
                progressView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(errInfo);

                // A failed current-bill request still moves on to past bills in the same way as a
                // success.
                if (bind.historyCompanyId == 0) {
                    gainCompanyData();
                } else {
                    searchHistoryWater(bind.historyCompanyId);
                }
            }
        });

        HttpClient.post(in);
    }

    /**
     * 填充市政水电缴费界面
     *
     * @param waterBill 数据
     */
    private void initWaterBillUi(WaterBill waterBill) {
        View view;
        // Type 0 inflates the water layout and any other type the electricity one. The lookups
        // below use the same ids for both.
        if (bind.type == 0) {
            view = LayoutInflater.from(this).inflate(R.layout.item_bill_water, listView, false);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.item_bill_electricity, listView, false);
        }

        TextView month = (TextView) view.findViewById(R.id.bill_month);
        TextView monthAmount = (TextView) view.findViewById(R.id.bill_month_amount);
        TextView monthMoney = (TextView) view.findViewById(R.id.bill_month_money);
        TextView thisCount = (TextView) view.findViewById(R.id.bill_this_count);
        TextView lastCount = (TextView) view.findViewById(R.id.bill_last_count);
        TextView thisAmount = (TextView) view.findViewById(R.id.bill_this_amount);
        TextView priceType = (TextView) view.findViewById(R.id.bill_price_type);
        TextView averagePrice = (TextView) view.findViewById(R.id.bill_average_price);
        TextView recordDate = (TextView) view.findViewById(R.id.bill_record_date);
        TextView totalMoney = (TextView) view.findViewById(R.id.bill_total_money);

        if (bind.type == 0) {
            monthAmount.setText("用水：" + waterBill.useAngle + "吨");
            thisCount.setText(waterBill.thisRead + "吨");
            lastCount.setText(waterBill.lastRead + "吨");

            thisAmount.setText(waterBill.useAngle + "吨");
            // The average price is shown only when amount times usage is positive, which rules out
            // a zero value and mixed signs. Example: thisAmount "45.60" and useAngle "12" give
            // 3.80元/吨, while useAngle "0" shows 数据无效. A string that parseFloat cannot read throws
            // NumberFormatException.
            if (Float.parseFloat(waterBill.thisAmount) * Float.parseFloat(waterBill.useAngle) > 0) {
                averagePrice.setText(String.format("%.2f元/吨",
                        Float.parseFloat(waterBill.thisAmount) / Float.parseFloat(waterBill.useAngle)));
            } else {
                averagePrice.setText("数据无效");
            }
        } else {
            monthAmount.setText("用电：" + waterBill.useAngle + "度");
            thisCount.setText(waterBill.thisRead + "度");
            lastCount.setText(waterBill.lastRead + "度");

            thisAmount.setText(waterBill.useAngle + "度");
            // Same rule for electricity in 度. Example: thisAmount "60" and useAngle "100" give
            // 0.60元/度.
            if (Float.parseFloat(waterBill.thisAmount) * Float.parseFloat(waterBill.useAngle) > 0) {
                averagePrice.setText(String.format("%.2f元/度",
                        Float.parseFloat(waterBill.thisAmount) / Float.parseFloat(waterBill.useAngle)));
            } else {
                averagePrice.setText("数据无效");
            }
        }

        int strokeSize = getResources().getDimensionPixelSize(R.dimen.text_stroke_width);
        int primaryColor = getResources().getColor(R.color.primary);
        // The cast requires the month label's background to be a GradientDrawable. The label gets
        // an outline in the primary color, a transparent fill and primary-colored text.
        GradientDrawable gradientDrawable = (GradientDrawable) month.getBackground();
        gradientDrawable.setStroke(strokeSize, primaryColor);
        gradientDrawable.setColor(getResources().getColor(android.R.color.transparent));
        month.setTextColor(primaryColor);

        // The month summary and the footer both show thisAmount as the total.
        monthMoney.setText("合计：" + waterBill.thisAmount + "元");

        priceType.setText(waterBill.useType);
        recordDate.setText(waterBill.thisReadDate);
        totalMoney.setText("合计：" + waterBill.thisAmount + "元");

        // Added after the account header, so this bill sits between the account header and the
        // history rows and cannot be selected.
        listView.addHeaderView(view, null, false);
    }

    /**
     * 填充燃气阶段缴费界面
     *
     * @param gasBill 数据
     */
    private void initGasBillUi(GasBill gasBill) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_bill_gas, listView, false);

        TextView monthAmount = (TextView) view.findViewById(R.id.bill_month_amount);
        TextView monthMoney = (TextView) view.findViewById(R.id.bill_month_money);
        TextView thisCount = (TextView) view.findViewById(R.id.bill_this_count);
        TextView lastCount = (TextView) view.findViewById(R.id.bill_last_count);
        TextView thisAmount = (TextView) view.findViewById(R.id.bill_this_amount);
        TextView averagePrice = (TextView) view.findViewById(R.id.bill_average_price);
        TextView thisMoney = (TextView) view.findViewById(R.id.bill_this_money);
        TextView oweMoney = (TextView) view.findViewById(R.id.bill_owe_money);
        TextView penaltyMoney = (TextView) view.findViewById(R.id.bill_penalty_money);
        TextView recordDate = (TextView) view.findViewById(R.id.bill_record_date);
        TextView payDate = (TextView) view.findViewById(R.id.bill_payment_date);
        TextView totalMoney = (TextView) view.findViewById(R.id.bill_total_money);

        // Gas values are shown as received, with no arithmetic. Unlike the water view, the unit
        // price comes from the bill, and both totals use totalAmount instead of thisAmount.
        monthAmount.setText("用气：" + gasBill.useAngle + "m³");
        monthMoney.setText("合计：" + gasBill.totalAmount + "元");
        thisCount.setText(gasBill.thisRead + "m³");
        lastCount.setText(gasBill.lastRead + "m³");
        thisAmount.setText(gasBill.useAngle + "m³");
        averagePrice.setText(gasBill.unitPrice + "元/m³");
        thisMoney.setText(gasBill.thisAmount + "元");
        oweMoney.setText(gasBill.hisArrears + "元");
        penaltyMoney.setText(gasBill.delayAmount + "元");
        recordDate.setText(gasBill.thisReadDate);
        payDate.setText(gasBill.payDate);
        totalMoney.setText("合计：" + gasBill.totalAmount + "元");

        listView.addHeaderView(view, null, false);
    }

    /**
     * 燃气最新欠费查询
     */
    private void doSearchRealGas() {
        // 显示进度条
        progressView.setVisibility(View.VISIBLE);

        // Mirrors the water current-bill request, using the gas request class and the gas history
        // methods that follow it.
        GasRealHttpIn in = new GasRealHttpIn();
        in.addData("areaNum", bind.areaId, true);
        in.addData("companyNum", bind.realCompanyId, true);
        in.addData("accountNum", bind.userCode, true);
        in.addData("accountName", bind.userName, true);

        in.setActionListener(new HttpIn.ActionListener<GasRealHttpOut>() {
            @Override
            public void onSuccess(GasRealHttpOut result) {
                progressView.setVisibility(View.GONE);

                if (result.gasBill != null) {// 本月欠费，执行查询操作

                    // 填充界面
                    initGasBillUi(result.gasBill);

                    // As in the water path, showing the bill turns isRemind off for the history
                    // requests that follow.
                    isRemind = false;
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText("本月无欠费");
                }

                if (bind.historyCompanyId == 0) {// 首次查询
                    gainCompanyData();
                } else {
                    searchHistoryGas(bind.historyCompanyId);
                }
            }

            @Override
            public void onFailure(String errInfo) {
                progressView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(errInfo);

                if (bind.historyCompanyId == 0) {
                    gainCompanyData();
                } else {
                    searchHistoryGas(bind.historyCompanyId);
                }
            }
        });

        HttpClient.post(in);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_return:
                finish();
                break;
            // Reachable only when logged in, since combine registers this listener only then.
            // Opens the edit page with an empty account of the same type and closes this page.
            case R.id.titlebar_other:
                Bind bi = new Bind();
                bi.type = bind.type;
                Intent intent = new Intent(this, RealEditActivity.class);
                intent.putExtra("BIND_DATA", bi);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseAdapter adapter, int position, long id) {
        // Single selection with toggle: the clicked bill flips and every other bill is cleared.
        // Example: with bill 1 checked, clicking 1 clears all, and clicking 2 leaves only bill 2
        // checked.
        if (adapter == gasAdapter) {
            for (int i = 0; i < gasBillList.size(); i++) {
                gasBillList.get(i).isChecked = (i == position) && !gasBillList.get(i).isChecked;
            }
        } else if (adapter == waterAdapter) {
            for (int i = 0; i < waterBillList.size(); i++) {
                waterBillList.get(i).isChecked = (i == position) && !waterBillList.get(i).isChecked;
            }
        }
        adapter.notifyDataSetChanged();

        // The position counts adapter rows only, so the header count is added. That count is one,
        // or two once a current bill header has been added.
        listView.smoothScrollToPosition(listView.getHeaderViewsCount() + position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position here is the spinner row, not the field. Choosing an account with a
        // different id reopens this page for it and finishes this one; the current account,
        // including the initial selection set in combine, does nothing.
        Bind bi = bindList.get(position);
        if (bind.id != bi.id) {
            Intent intent = new Intent(this, RealResultActivity.class);
            intent.putExtra("BIND_DATA", bi);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Required by the spinner listener interface; an empty selection needs no action here.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
