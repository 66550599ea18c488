/*
 * Edits one utility account binding (water, electric or gas, chosen by bind.type 0, 1 or 2), which
 * arrives as the "BIND_DATA" extra. onCreate fills the labels and then loads data: for a new
 * binding it loads the supported cities, and picking a city loads that city's companies; an
 * existing binding keeps its stored city and loads only companies. Submit validates the form,
 * writes the choices into bind, and then opens RealResultActivity directly or after an add or
 * update request, depending on login and the save checkbox. After a login through WelcomeActivity,
 * it replaces the local bindings with the server's, fetched water, then electric, then gas, and
 * reopens the right screen.
 */
package com.dg11185.lifeservice.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.data.BindData;
import com.dg11185.lifeservice.db.bean.Area;
import com.dg11185.lifeservice.db.bean.Bind;
import com.dg11185.lifeservice.db.dao.AreaDao;
import com.dg11185.lifeservice.db.dao.BindDao;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.Company;
import com.dg11185.lifeservice.net.support.AddBindHttpIn;
import com.dg11185.lifeservice.net.support.AddBindHttpOut;
import com.dg11185.lifeservice.net.support.AlterBindHttpIn;
import com.dg11185.lifeservice.net.support.AlterBindHttpOut;
import com.dg11185.lifeservice.net.support.GainBindHttpIn;
import com.dg11185.lifeservice.net.support.GainBindHttpOut;
import com.dg11185.lifeservice.net.support.common.SupportAreaHttpIn;
import com.dg11185.lifeservice.net.support.common.SupportAreaHttpOut;
import com.dg11185.lifeservice.net.support.common.SupportCompanyHttpIn;
import com.dg11185.lifeservice.net.support.common.SupportCompanyHttpOut;
import com.dg11185.lifeservice.user.ProtocolActivity;
import com.dg11185.lifeservice.user.WelcomeActivity;
import com.dg11185.lifeservice.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 即时查询数据添加界面
 */
public class RealEditActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for WelcomeActivity; onActivityResult reacts to the login state itself and does
     * not compare against this value.
     */
    public static final int REQUEST_LOGIN = 1;

    /**
     * The binding being edited; its type indexes every per-type string array, and doSubmit writes
     * the form's values into it before passing it on.
     */
    private Bind bind;
    /**
     * isRealQuery is true when the selected city's area.type is odd; it picks queryType 1 or 2 for
     * the company request and whether the chosen company fills the real or the history fields.
     */
    private boolean isLogin, isRealQuery;
    /**
     * isAreaInit becomes true only once a non-empty city list has arrived, so city selections
     * before that, including the hint entry, start no company request; isCompanyInit is true only
     * while companyList belongs to the current city.
     */
    private boolean isCompanyInit, isAreaInit;

    private View view_protocol, view_login;
    private TextView tv_title, tv_title_name, tv_title_code, tv_title_city, tv_title_company;
    private TextView tv_protocal;
    private EditText et_name, et_code;
    private Spinner sp_city, sp_company;
    private Button btn_submit;

    /**
     * Each array holds one entry per service type, indexed by bind.type, so a type outside their
     * length cannot be shown.
     */
    private String[] titles, titleNames, titleCodes, titleCities, titleCompanies;
    private String[] citiesHint, companiesHint;

    /**
     * Null until a real city list exists, and doSubmit treats null as "no city chosen"; its
     * positions match the city spinner's positions because the adapter is built from the same
     * list.
     */
    private List<Area> areaList;
    private List<Company> companyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_edit);
        initData();
        initUi();
        combine();
    }

    private void initData() {
        // The extra is set by whoever opens this screen, including this activity when it reopens
        // itself after a login sync.
        bind = (Bind) getIntent().getSerializableExtra("BIND_DATA");
        if (bind == null) {
            Tools.showToast("数据类型错误");
            finish();
        }

        // Read once here and refreshed only in onActivityResult after a successful login.
        isLogin = DataModel.getInstance().isLogined();

        titles = getResources().getStringArray(R.array.real_edit_title);
        titleNames = getResources().getStringArray(R.array.edit_name);
        titleCodes = getResources().getStringArray(R.array.edit_code);
        titleCities = getResources().getStringArray(R.array.edit_city);
        titleCompanies = getResources().getStringArray(R.array.edit_company);

        citiesHint = getResources().getStringArray(R.array.edit_city_hint);
        companiesHint = getResources().getStringArray(R.array.edit_company_hint);

        // Both flags start false, so the spinners' first selection of their hint entries triggers
        // no request.
        isCompanyInit = false;
        isAreaInit = false;
        // An existing binding never reaches onItemSelected's fetch, because isAreaInit stays false
        // on that path, so its companies are always requested as a real query.
        isRealQuery = true;
    }

    private void initUi() {
        tv_title = (TextView) findViewById(R.id.titlebar_title);
        tv_title_name = (TextView) findViewById(R.id.edit_title_name);
        tv_title_code = (TextView) findViewById(R.id.edit_title_code);
        tv_title_city = (TextView) findViewById(R.id.edit_title_city);
        tv_title_company = (TextView) findViewById(R.id.edit_title_company);
        et_name = (EditText) findViewById(R.id.edit_name);
        et_code = (EditText) findViewById(R.id.edit_code);
        sp_city = (Spinner) findViewById(R.id.edit_city);
        sp_company = (Spinner) findViewById(R.id.edit_company);
        btn_submit = (Button) findViewById(R.id.edit_submit);

        view_protocol = findViewById(R.id.edit_user_protocol);
        tv_protocal = (TextView) findViewById(R.id.user_protocol);
        tv_protocal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        view_login = findViewById(R.id.edit_user_login);
    }

    private void combine() {
        findViewById(R.id.titlebar_return).setOnClickListener(this);
        findViewById(R.id.edit_submit).setOnClickListener(this);
        findViewById(R.id.user_login).setOnClickListener(this);

        // Each label takes the entry for this type; for example, type 1 picks the second entry of
        // every array.
        tv_title.setText(titles[bind.type]);
        tv_title_name.setText(titleNames[bind.type]);
        tv_title_code.setText(titleCodes[bind.type]);
        tv_title_city.setText(titleCities[bind.type]);
        tv_title_company.setText(titleCompanies[bind.type]);

        // A stored name or account code is shown locked, so an existing account keeps its
        // identity.
        if (bind.userName != null) {
            et_name.setText(bind.userName);
            et_name.setEnabled(false);
        }
        if (bind.userCode != null) {
            et_code.setText(bind.userCode);
            et_code.setEnabled(false);
        }

        String[] citiesHint = getResources().getStringArray(R.array.edit_city_hint);
        String[] companiesHint = getResources().getStringArray(R.array.edit_company_hint);
        // Each spinner starts with one hint item until the server's list replaces it.
        sp_city.setAdapter(new ArrayAdapter<String>(this, R.layout.item_spinner, R.id.spinner_text, new String[]{citiesHint[bind.type]}));
        sp_city.setOnItemSelectedListener(this);
        sp_company.setAdapter(new ArrayAdapter<String>(this, R.layout.item_spinner, R.id.spinner_text, new String[]{companiesHint[bind.type]}));
        sp_company.setOnItemSelectedListener(this);

        // A non-zero id marks a binding already saved on the server: its city is fixed to the
        // local stored area, and only that city's companies are fetched.
        if (bind.id != 0) {
            areaList = new ArrayList<>();
            areaList.add(AreaDao.getInstance().getArea(bind.areaId));
            sp_city.setAdapter(new ArrayAdapter<>(this, R.layout.item_spinner, R.id.spinner_text, areaList));
            gainCompanyData(bind.areaId);
        } else {
            gainSupportArea();
        }

        // Logged-in users see the protocol link and the save checkbox in place of the login
        // prompt.
        if (isLogin) {
            updateLoginUI();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_return:
                finish();
                break;

            // This listener is attached to user_protocol only in updateLoginUI, so the link
            // responds only after login.
            case R.id.user_protocol:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;

            case R.id.user_login:
                startActivityForResult(new Intent(this, WelcomeActivity.class), REQUEST_LOGIN);
                break;

            case R.id.edit_submit:
                doSubmit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, since WelcomeActivity is the only activity started for
        // a result here. Backing out of it (cancelled) tried no sign-in and says nothing.
        if (DataModel.getInstance().isLogined()) {
            isLogin = true;
            updateLoginUI();
            // A fresh login replaces the local bindings with those saved on the server.
            syncNetData();
        } else if (resultCode != RESULT_CANCELED) {
            Tools.showToast("登录失败");
        }
    }

    private void syncNetData() {
        // Every local binding is cleared first, so the chain started by gainBindData(0) rebuilds
        // the store from the server alone.
        BindDao.getInstance().delete();
        gainBindData(0);
    }

    /**
     * Fetches one type's server bindings (0 water, 1 electric, 2 gas) and, on success, stores them
     * and requests the next type; a failure ends the chain after a toast, leaving only the types
     * fetched so far stored.
     */
    private void gainBindData(final int type) {
        GainBindHttpIn in = new GainBindHttpIn();
        switch (type) {
            case 0:
                in.setMethodName("services/water/getAccountList");
                break;

            case 1:
                in.setMethodName("services/electric/getAccountList");
                break;

            case 2:
                in.setMethodName("services/gas/getAccountList");
                break;
        }
        in.addData("userId", DataModel.getInstance().getUser().getUserId(), true);
        in.setActionListener(new HttpIn.ActionListener<GainBindHttpOut>() {
            @Override
            public void onSuccess(GainBindHttpOut result) {
                BindDao.getInstance().insertData(result.bindList);
                switch (type) {
                    case 0:
                        gainBindData(1);
                        break;

                    case 1:
                        gainBindData(2);
                        break;

                    case 2:
                        // After gas, the first stored binding of this screen's type decides where
                        // to go: with realCompanyId 0 it reopens this editor for it, otherwise it
                        // opens the result screen; with none, a fresh editor opens with only the
                        // type set.
                        BindData.getInstance().syncData();
                        List<Bind> bindList = BindDao.getInstance().getBindByType(bind.type);
                        if (bindList.size() > 0) {
                            Bind newBind = bindList.get(0);
                            if (newBind.realCompanyId == 0) {
                                Intent intent = new Intent(RealEditActivity.this, RealEditActivity.class);
                                intent.putExtra("BIND_DATA", newBind);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(RealEditActivity.this, RealResultActivity.class);
                                intent.putExtra("BIND_DATA", newBind);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Bind newBind = new Bind();
                            newBind.type = bind.type;
                            Intent intent = new Intent(RealEditActivity.this, RealEditActivity.class);
                            intent.putExtra("BIND_DATA", newBind);
                            startActivity(intent);
                            finish();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(String errInfo) {
                Tools.showToast(errInfo);
            }
        });
        HttpClient.post(in);
    }

    private void updateLoginUI() {
        // INVISIBLE rather than GONE keeps the login area's space in the layout.
        view_login.setVisibility(View.INVISIBLE);
        view_protocol.setVisibility(View.VISIBLE);
        findViewById(R.id.user_protocol).setOnClickListener(this);
        CheckBox checkBox = (CheckBox) findViewById(R.id.edit_save);
        // The checkbox only relabels the button here; doSubmit reads its state to decide whether
        // to save.
        checkBox.setOnCheckedChangeListener(this);
    }

    private void doSubmit() {
        String name = et_name.getText().toString();
        String code = et_code.getText().toString();

        // A blank name falls back to a default, while a blank code, a missing city list or a
        // missing company list stops the submit with a per-type message, checked in that order.
        if (name.trim().length() == 0) {
            name = "用户";
        }
        if (code.trim().length() == 0) {
            Tools.showToast(titleCodes[bind.type] + "不能为空");
            return;
        }
        if (areaList == null) {
            Tools.showToast(titleCities[bind.type] + "不能为空");
            return;
        }
        // isCompanyInit is false after an empty or failed company load and while a new city's
        // load is pending, so a leftover list alone is not enough to submit.
        if (companyList == null || !isCompanyInit) {
            Tools.showToast(titleCompanies[bind.type] + "不能为空");
            return;
        }

        bind.userName = name;
        bind.userCode = code;
        // The selected spinner position indexes straight into the list that built the adapter.
        bind.areaId = areaList.get(sp_city.getSelectedItemPosition()).id;
        // A real query stores the company as the real one and, for a new binding only, clears the
        // history fields; a history query clears the real fields and stores the company as the
        // history one.
        if (isRealQuery) {
            bind.realCompanyId = companyList.get(sp_company.getSelectedItemPosition()).id;
            bind.realCompanyName = companyList.get(sp_company.getSelectedItemPosition()).name;
            if (bind.id == 0) {
                bind.historyCompanyId = 0;
                bind.historyCompanyName = "";
            }
        } else {
            bind.realCompanyId = 0;
            bind.realCompanyName = "";
            bind.historyCompanyId = companyList.get(sp_company.getSelectedItemPosition()).id;
            bind.historyCompanyName = companyList.get(sp_company.getSelectedItemPosition()).name;
        }

        // Disabled so the request cannot be sent twice; each branch below, or the request
        // callbacks, enable it again.
        btn_submit.setEnabled(false);
        // Routing: not logged in or save unchecked goes straight to the result; an existing
        // binding with a real company is updated; an existing binding with only a history company
        // goes to the result unsaved; anything else is added. For example, an existing binding
        // that picks the id-0 smart-search entry while its historyCompanyId is non-zero skips the
        // server.
        if (!isLogin || !((CheckBox) findViewById(R.id.edit_save)).isChecked()) {
            Intent intent = new Intent(RealEditActivity.this, RealResultActivity.class);
            intent.putExtra("BIND_DATA", bind);
            startActivity(intent);
            btn_submit.setEnabled(true);
            finish();
        } else if (bind.id != 0 && bind.realCompanyId != 0) {
            alterBind();
        } else if (bind.id != 0 && bind.historyCompanyId != 0) {
            Intent intent = new Intent(RealEditActivity.this, RealResultActivity.class);
            intent.putExtra("BIND_DATA", bind);
            startActivity(intent);
            btn_submit.setEnabled(true);
            finish();
        } else {
            saveBind();
        }
    }

    private void alterBind() {
        AlterBindHttpIn in = new AlterBindHttpIn();
        // The type picks the update endpoint; an unknown type shows a toast and sends nothing.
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
        // Both company ids go with the update, so whichever one doSubmit cleared is sent as 0.
        in.addData("id", bind.id, true);
        in.addData("userId", DataModel.getInstance().getUser().getUserId(), true);
        in.addData("accountNum", bind.userCode, true);
        in.addData("accountName", bind.userName, true);
        in.addData("areaNum", bind.areaId, true);
        in.addData("companyNum", bind.realCompanyId, true);
        in.addData("hisCompanyNum", bind.historyCompanyId, true);
        in.setActionListener(new HttpIn.ActionListener<AlterBindHttpOut>() {
            @Override
            public void onSuccess(AlterBindHttpOut result) {
                // The edited binding is stored locally before the result screen opens.
                BindDao.getInstance().insertData(bind);
                btn_submit.setEnabled(true);
                Intent intent = new Intent(RealEditActivity.this, RealResultActivity.class);
                intent.putExtra("BIND_DATA", bind);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String errInfo) {
                btn_submit.setEnabled(true);
                Tools.showToast(errInfo);
            }
        });
        HttpClient.post(in);
    }

    private void saveBind() {
        AddBindHttpIn in = new AddBindHttpIn();
        // The type picks the add endpoint, as in alterBind.
        switch (bind.type) {
            case 0:
                in.setMethodName("services/water/addAccount");
                break;

            case 1:
                in.setMethodName("services/electric/addAccount");
                break;

            case 2:
                in.setMethodName("services/gas/addAccount");
                break;
        }
        in.addData("userId", DataModel.getInstance().getUser().getUserId(), true);
        in.addData("areaNum", bind.areaId, true);
        in.addData("companyNum", bind.realCompanyId, true);
        in.addData("hisCompanyNum", bind.historyCompanyId, true);
        in.addData("accountNum", bind.userCode, true);
        in.addData("accountName", bind.userName, true);

        in.setActionListener(new HttpIn.ActionListener<AddBindHttpOut>() {
            @Override
            public void onSuccess(AddBindHttpOut result) {
                btn_submit.setEnabled(true);
                Intent intent = new Intent(RealEditActivity.this, RealResultActivity.class);
                // The binding returned by the server, not the local one, is stored and passed on.
                intent.putExtra("BIND_DATA", result.bind);
                BindDao.getInstance().insertData(result.bind);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String errInfo) {
                Tools.showToast(errInfo);
                btn_submit.setEnabled(true);
            }
        });
        HttpClient.post(in);
    }

    private void gainSupportArea() {
        SupportAreaHttpIn in = new SupportAreaHttpIn();
        in.addData("type", bind.getType(), true);
        in.setActionListener(new HttpIn.ActionListener<SupportAreaHttpOut>() {
            @Override
            public void onSuccess(SupportAreaHttpOut result) {
                // A non-empty list becomes the spinner's data, and selecting position 0 lets
                // onItemSelected load the first city's companies now that isAreaInit is true.
                if (result.areaList.size() > 0) {
                    sp_city.setAdapter(new ArrayAdapter<>(RealEditActivity.this, R.layout.item_spinner, R.id.spinner_text, result.areaList));
                    areaList = result.areaList;
                    isAreaInit = true;
                    sp_city.setSelection(0);
                } else {
                    // With no supported city, areaList stays null so submit reports the missing
                    // city, and isAreaInit stays false so the placeholder starts no request.
                    sp_city.setAdapter(new ArrayAdapter<>(RealEditActivity.this, R.layout.item_spinner, R.id.spinner_text, new String[]{"暂无支持城市"}));
                    sp_city.setOnItemSelectedListener(RealEditActivity.this);
                }
            }

            @Override
            public void onFailure(String errInfo) {
                Tools.showToast(errInfo);
            }
        });
        HttpClient.post(in);
    }

    private void gainCompanyData(int areaId) {
        SupportCompanyHttpIn in = new SupportCompanyHttpIn();
        in.addData("type", bind.getType(), true);
        in.addData("areaNum", areaId, true);
        // queryType 1 requests real-query companies and 2 requests history companies.
        in.addData("queryType", isRealQuery ? 1 : 2, true);

        in.setActionListener(new HttpIn.ActionListener<SupportCompanyHttpOut>() {
            @Override
            public void onSuccess(SupportCompanyHttpOut result) {
                // Logged-in real queries get a smart-search entry with id 0 at the end; for
                // example, two server companies show as three entries, and picking the third
                // stores realCompanyId 0.
                if (isLogin && isRealQuery) {
                    result.companyList.add(new Company(0, "智能搜索"));
                }
                if (result.companyList.size() > 0) {
                    sp_company.setAdapter(new ArrayAdapter<>(RealEditActivity.this, R.layout.item_spinner, R.id.spinner_text, result.companyList));
                    companyList = result.companyList;
                    isCompanyInit = true;
                    sp_company.setSelection(0);
                } else {
                    // An empty list clears both the list and the flag, so doSubmit refuses until
                    // another city loads companies.
                    companyList = null;
                    isCompanyInit = false;
                    sp_company.setAdapter(new ArrayAdapter<>(RealEditActivity.this, R.layout.item_spinner, R.id.spinner_text, new String[]{"暂无支持公司"}));
                }
            }

            @Override
            public void onFailure(String errInfo) {
                Tools.showToast(errInfo);
                // On failure the hint returns and the company state is cleared, as for an empty
                // list.
                sp_company.setAdapter(new ArrayAdapter<>(RealEditActivity.this, R.layout.item_spinner, R.id.spinner_text, new String[]{companiesHint[bind.type]}));
                isCompanyInit = false;
                companyList = null;
            }
        });
        HttpClient.post(in);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only a city from the server list counts; an odd area.type (for example 3) selects a real
        // query, and an even one (for example 2) selects a history query.
        if (parent == sp_city && isAreaInit) {
            Area area = areaList.get(position);
            isRealQuery = (area.type % 2 == 1);
            // the previous city's companies no longer count until this city's list arrives
            isCompanyInit = false;
            gainCompanyData(area.id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button label changes here; doSubmit reads the checkbox state when deciding
        // whether to save.
        if (isChecked) {
            btn_submit.setText("查询并保存");
        } else {
            btn_submit.setText("查询");
        }
    }
}
