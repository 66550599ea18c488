/*
 * Lets the user edit or delete one saved utility account binding that arrives as a serialized Bind
 * extra. onCreate reads the Bind, fills the form with one-item placeholder spinners, then fetches
 * the supported cities. Picking a city fetches that city's companies, and each response swaps in a
 * real adapter and preselects the entry matching the Bind. The fields areaList, companyList,
 * isAreaInit, isCompanyInit and isRealQuery are shared between these callbacks and decide whether
 * a submit may go ahead and which company pair is written. Edits and deletes go to a type-specific
 * endpoint, and the local BindDao is touched only after the server reports success.
 */
package com.dg11185.lifeservice.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.db.bean.Area;
import com.dg11185.lifeservice.db.bean.Bind;
import com.dg11185.lifeservice.db.dao.AreaDao;
import com.dg11185.lifeservice.db.dao.BindDao;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.Company;
import com.dg11185.lifeservice.net.support.AlterBindHttpIn;
import com.dg11185.lifeservice.net.support.AlterBindHttpOut;
import com.dg11185.lifeservice.net.support.DeleteBindHttpIn;
import com.dg11185.lifeservice.net.support.DeleteBindHttpOut;
import com.dg11185.lifeservice.net.support.common.SupportAreaHttpIn;
import com.dg11185.lifeservice.net.support.common.SupportAreaHttpOut;
import com.dg11185.lifeservice.net.support.common.SupportCompanyHttpIn;
import com.dg11185.lifeservice.net.support.common.SupportCompanyHttpOut;
import com.dg11185.lifeservice.util.Tools;

import java.util.List;

public class UpdateBindActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private TextView tv_title, tv_title_name, tv_title_code, tv_title_city, tv_title_company;
    private EditText et_name, et_code;
    private Spinner sp_city, sp_company;
    private Button btn_submit;
    private ImageView iv_delete;

    /**
     * Each array is indexed by bind.type, which the endpoint switches treat as 0, 1 or 2, so each
     * resource array needs an entry for every type in use.
     */
    private String[] titles, titleNames, titleCodes, titleCities, titleCompanies;
    private String[] companiesHint;
    private Bind bind;
    private List<Area> areaList;
    private List<Company> companyList;

    /**
     * isAreaInit and isCompanyInit become true only when a fetch returns a non-empty list;
     * isRealQuery picks the real or the history company pair and the queryType sent to the server.
     */
    private boolean isRealQuery, isAreaInit, isCompanyInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bind);

        initData();
        // finish() inside initData does not end onCreate, so this return is what stops initUi and
        // combine from dereferencing a null bind.
        if (bind == null) {
            return;
        }

        initUi();

        combine();
    }

    private void initData() {
        bind = (Bind) getIntent().getSerializableExtra("BIND_DATA");
        if (bind == null) {
            Tools.showToast("数据类型错误");
            finish();
        }

        titles = getResources().getStringArray(R.array.real_edit_title);
        titleNames = getResources().getStringArray(R.array.edit_name);
        titleCodes = getResources().getStringArray(R.array.edit_code);
        titleCities = getResources().getStringArray(R.array.edit_city);
        titleCompanies = getResources().getStringArray(R.array.edit_company);
        companiesHint = getResources().getStringArray(R.array.edit_company_hint);

        isCompanyInit = false;
        isAreaInit = false;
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
        iv_delete = (ImageView) findViewById(R.id.titlebar_other);
    }

    private void combine() {
        findViewById(R.id.titlebar_return).setOnClickListener(this);
        findViewById(R.id.edit_submit).setOnClickListener(this);
        findViewById(R.id.titlebar_other).setOnClickListener(this);

        // Starting guess from the stored data; onItemSelected overwrites it from the chosen area's
        // type each time a city is selected.
        isRealQuery = bind.realCompanyId != 0;

        tv_title.setText(titles[bind.type]);
        tv_title_name.setText(titleNames[bind.type]);
        tv_title_code.setText(titleCodes[bind.type]);
        tv_title_city.setText(titleCities[bind.type]);
        tv_title_company.setText(titleCompanies[bind.type]);
        iv_delete.setImageResource(R.drawable.delete);
        iv_delete.setVisibility(View.VISIBLE);
        et_name.setText(bind.userName);
        et_code.setText(bind.userCode);
        // The placeholder shows only the stored area's name from the local AreaDao; isAreaInit is
        // still false, so onItemSelected ignores this item until gainSupportArea installs the real
        // list.
        sp_city.setAdapter(new ArrayAdapter<String>(this, R.layout.item_spinner, R.id.spinner_text, new String[]{AreaDao.getInstance().getArea(bind.areaId).name}));
        sp_city.setOnItemSelectedListener(this);
        sp_company.setAdapter(new ArrayAdapter<String>(this, R.layout.item_spinner, R.id.spinner_text, new String[]{isRealQuery ? bind.realCompanyName : bind.historyCompanyName}));
        sp_company.setOnItemSelectedListener(this);

        // Runs last, once both spinners have adapters and listeners, because its callback replaces
        // the city adapter and sets the selection.
        gainSupportArea();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_return:
                finish();
                break;

            case R.id.titlebar_other:
                showRemindDialog();
                break;

            case R.id.edit_submit:
                doSubmit();
                break;

            default:
                break;
        }
    }

    private void showRemindDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("确定删除此条绑定信息？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteBind();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        // On API 21 and below, the title divider is looked up by its framework id and tinted with
        // the app colour.
        if (Build.VERSION.SDK_INT <= 21) {
            int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            // a dialog layout without the divider (such as the Material one on API 21) is left as is
            View divider = dialog.findViewById(dividerId);
            if (divider != null)
                divider.setBackgroundResource(R.color.primary);
        }
    }

    private void doSubmit() {
        String name = et_name.getText().toString();
        String code = et_code.getText().toString();

        // A blank name falls back to a default label, while a blank code, a missing city list or a
        // missing company list blocks the submit with a per-type message.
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

        // isCompanyInit is false after an empty or failed company fetch and while a new city's
        // fetch is pending, so a stale list is never used for the selection below.
        if (companyList == null || !isCompanyInit) {
            Tools.showToast(titleCompanies[bind.type] + "不能为空");
            return;
        }

        bind.userName = name;
        bind.userCode = code;
        // The spinner position indexes areaList directly; this holds because the adapter on
        // sp_city was built from that same list when areaList was assigned.
        bind.areaId = areaList.get(sp_city.getSelectedItemPosition()).id;
        // Only one of the real or history company pairs is kept; the other is zeroed, and alterBind
        // sends both so that the server drops the old company.
        if (isRealQuery) {
            bind.realCompanyId = companyList.get(sp_company.getSelectedItemPosition()).id;
            bind.realCompanyName = companyList.get(sp_company.getSelectedItemPosition()).name;
            bind.historyCompanyId = 0;
            bind.historyCompanyName = "";
        } else {
            bind.realCompanyId = 0;
            bind.realCompanyName = "";
            bind.historyCompanyId = companyList.get(sp_company.getSelectedItemPosition()).id;
            bind.historyCompanyName = companyList.get(sp_company.getSelectedItemPosition()).name;
        }
        // Disabled while the request is pending so a second tap cannot post twice; onFailure turns
        // it back on.
        btn_submit.setEnabled(false);
        alterBind();
    }

    private void alterBind() {
        AlterBindHttpIn httpIn = new AlterBindHttpIn();
        // Type 0, 1 and 2 map to the water, electric and gas update endpoints; any other type
        // shows a toast and returns without posting.
        switch (bind.type) {
            case 0:
                httpIn.setMethodName("services/water/updateAccount");
                break;
            case 1:
                httpIn.setMethodName("services/electric/updateAccount");
                break;
            case 2:
                httpIn.setMethodName("services/gas/updateAccount");
                break;
            default:
                Tools.showToast("服务类型错误");
                return;
        }
        httpIn.addData("id", bind.id, true);
        httpIn.addData("userId", DataModel.getInstance().getUser().getUserId(), true);
        httpIn.addData("accountNum", bind.userCode, true);
        httpIn.addData("accountName", bind.userName, true);
        httpIn.addData("areaNum", bind.areaId, true);
        // Both company ids are always sent; doSubmit has set one of them to 0.
        httpIn.addData("companyNum", bind.realCompanyId, true);
        httpIn.addData("hisCompanyNum", bind.historyCompanyId, true);

        httpIn.setActionListener(new HttpIn.ActionListener<AlterBindHttpOut>() {
            @Override
            public void onSuccess(AlterBindHttpOut httpOut) {
                // The local copy is written only after the server accepts the change, so a failed
                // request leaves the stored Bind as it was.
                BindDao.getInstance().insertData(bind);
                Tools.showToast("修改成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Tools.showToast(msg);
                btn_submit.setEnabled(true);
            }
        });
        HttpClient.post(httpIn);
    }

    // 删除绑定
    private void deleteBind() {
        DeleteBindHttpIn deleteBindHttpIn = new DeleteBindHttpIn();
        // Uses the same type-to-service mapping as alterBind, with the removeAccount endpoints.
        switch (bind.type) {
            case 0:
                deleteBindHttpIn.setMethodName("services/water/removeAccount");
                break;
            case 1:
                deleteBindHttpIn.setMethodName("services/electric/removeAccount");
                break;
            case 2:
                deleteBindHttpIn.setMethodName("services/gas/removeAccount");
                break;
            default:
                break;
        }
        deleteBindHttpIn.addData("userId", DataModel.getInstance().getUser().getUserId(), true);
        deleteBindHttpIn.addData("id", bind.id, true);
        deleteBindHttpIn.setActionListener(new HttpIn.ActionListener<DeleteBindHttpOut>() {
            @Override
            public void onSuccess(DeleteBindHttpOut httpOut) {
                // The local row is removed by id only after the server confirms the delete.
                BindDao.getInstance().delete(bind.id);
                Tools.showToast("删除成功!");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Tools.showToast(msg);
                btn_submit.setEnabled(true);
            }
        });
        HttpClient.post(deleteBindHttpIn);
    }

    // 获取支持地区列表
    private void gainSupportArea() {
        SupportAreaHttpIn httpIn = new SupportAreaHttpIn();
        // Asks only for the areas that support this bind's service type.
        httpIn.addData("type", bind.getType(), true);
        httpIn.setActionListener(new HttpIn.ActionListener<SupportAreaHttpOut>() {
            @Override
            public void onSuccess(SupportAreaHttpOut httpOut) {
                // Example: with area ids [5, 8, 12] and bind.areaId 8 the loop stops at index 1;
                // with bind.areaId 9 it runs to 3, which equals the size, so the first city is
                // selected instead.
                if (httpOut.areaList.size() > 0) {
                    sp_city.setAdapter(new ArrayAdapter<Area>(UpdateBindActivity.this, R.layout.item_spinner, R.id.spinner_text, httpOut.areaList));
                    areaList = httpOut.areaList;
                    // Set before setSelection so the selection callback that follows passes the
                    // isAreaInit check and loads that city's companies.
                    isAreaInit = true;
                    int index = 0;
                    for (; index < areaList.size(); index++) {
                        if (areaList.get(index).id == bind.areaId)
                            break;
                    }
                    if (index == areaList.size())
                        index = 0;
                    sp_city.setSelection(index);
                } else {
                    // areaList stays null and isAreaInit stays false here, so doSubmit rejects the
                    // form and selections on this one-item placeholder are ignored.
                    sp_city.setAdapter(new ArrayAdapter<String>(UpdateBindActivity.this, R.layout.item_spinner, R.id.spinner_text, new String[]{"暂无支持城市"}));
                    sp_city.setOnItemSelectedListener(UpdateBindActivity.this);
                }
            }

            @Override
            public void onFailure(String msg) {
                Tools.showToast(msg);
            }
        });
        HttpClient.post(httpIn);
    }

    // 获取支持公司列表
    private void gainCompanyData(int areaId) {
        SupportCompanyHttpIn httpIn = new SupportCompanyHttpIn();
        httpIn.addData("type", bind.getType(), true);
        httpIn.addData("areaNum", areaId, true);
        // queryType 1 asks for real-time companies and 2 for history companies, following the
        // isRealQuery chosen for the selected area.
        httpIn.addData("queryType", isRealQuery ? 1 : 2, true);
        httpIn.setActionListener(new HttpIn.ActionListener<SupportCompanyHttpOut>() {
            @Override
            public void onSuccess(SupportCompanyHttpOut httpOut) {
                if (httpOut.companyList.size() > 0) {
                    sp_company.setAdapter(new ArrayAdapter<Company>(UpdateBindActivity.this, R.layout.item_spinner, R.id.spinner_text, httpOut.companyList));
                    companyList = httpOut.companyList;
                    isCompanyInit = true;
                    // The stored id to preselect comes from the same pair that doSubmit will
                    // overwrite, using the same fallback to index 0 as the city list.
                    int curId = isRealQuery ? bind.realCompanyId : bind.historyCompanyId;
                    int index = 0;
                    for (; index < companyList.size(); index++) {
                        if (companyList.get(index).id == curId)
                            break;
                    }
                    if (index == companyList.size())
                        index = 0;
                    sp_company.setSelection(index);
                } else {
                    // An empty result clears the list, so a submit cannot pick a company from the
                    // previous city.
                    companyList = null;
                    isCompanyInit = false;
                    sp_company.setAdapter(new ArrayAdapter<String>(UpdateBindActivity.this, R.layout.item_spinner, R.id.spinner_text, new String[]{"暂无支持公司"}));
                }
            }

            @Override
            public void onFailure(String msg) {
                Tools.showToast(msg);
                // On failure the spinner shows the per-type hint text, and the cleared state
                // blocks submit until a later fetch succeeds.
                sp_company.setAdapter(new ArrayAdapter<String>(UpdateBindActivity.this, R.layout.item_spinner, R.id.spinner_text, new String[]{companiesHint[bind.type]}));
                isCompanyInit = false;
                companyList = null;
            }
        });
        HttpClient.post(httpIn);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // 选择城市后刷新公司列表
        if (parent == sp_city && isAreaInit) {
            Area area = areaList.get(position);
            // Odd area types use real-time companies and even ones use history companies, for
            // example type 3 gives a real query and type 2 a history query.
            isRealQuery = area.type % 2 == 1;
            // the previous city's companies no longer count until this city's list arrives
            isCompanyInit = false;
            gainCompanyData(area.id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
