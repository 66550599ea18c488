/*
 * Builds the Service tab: a grid of nine fixed services, where each tap opens a screen chosen by
 * login state and local data. On resume, if the user is logged in and BindData reports a needed
 * update, the fragment clears the local bind table. It then fetches water, electricity and gas
 * accounts one after another, and BindData syncs once all three succeed. It also starts the shared
 * mail-list fetch whenever that cache is null. Entries with status -1 show their disabled icon and
 * ignore taps; entries with status 0 are routed by id.
 */
package com.dg11185.lifeservice.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.car.CarAddActivity;
import com.dg11185.lifeservice.data.BindData;
import com.dg11185.lifeservice.data.HomeData;
import com.dg11185.lifeservice.db.bean.Bind;
import com.dg11185.lifeservice.db.bean.Service;
import com.dg11185.lifeservice.db.dao.BindDao;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.support.GainBindHttpIn;
import com.dg11185.lifeservice.net.support.GainBindHttpOut;
import com.dg11185.lifeservice.user.WelcomeActivity;
import com.dg11185.lifeservice.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务主界面
 */
public class ServiceFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Static, so all fragment instances share one list. Its order is the grid order, and each id
     * equals its position. Status 0 marks an active entry and -1 a disabled one.
     */
    private static ArrayList<Service> ITEM_ARRAY = new ArrayList<Service>();

    static {
        ITEM_ARRAY.add(new Service(0, "水费", R.drawable.ic_water_enable,
                R.drawable.ic_water_disable, 0));
        ITEM_ARRAY.add(new Service(1, "电费", R.drawable.ic_electricity_enable,
                R.drawable.ic_electricity_disable, 0));
        ITEM_ARRAY.add(new Service(2, "燃气费", R.drawable.ic_gas_enable,
                R.drawable.ic_gas_disable, 0));
        ITEM_ARRAY.add(new Service(3, "信用卡", R.drawable.ic_credit_enable,
                R.drawable.ic_credit_disable, 0));
        ITEM_ARRAY.add(new Service(4, "违章", R.drawable.ic_car_enable,
                R.drawable.ic_car_disable, 0));
        ITEM_ARRAY.add(new Service(5, "公积金", R.drawable.ic_fund_enable,
                R.drawable.ic_fund_disable, 0));
        ITEM_ARRAY.add(new Service(6, "社保", R.drawable.ic_social_enable,
                R.drawable.ic_social_disable, 0));
        // Status -1 here and on the next entry, so both show the disabled icon and do nothing when
        // tapped.
        ITEM_ARRAY.add(new Service(7, "固话宽带", R.drawable.ic_telephone_enable,
                R.drawable.ic_telephone_disable, -1));
        ITEM_ARRAY.add(new Service(8, "有线电视", R.drawable.ic_tv_enable,
                R.drawable.ic_tv_disable, -1));
    }

    private void syncNetData() {
        // Clears every local bind before refetching. If one request fails, the chain stops, and
        // the table holds only the types fetched before it.
        BindDao.getInstance().delete();
        gainBindData(0);
    }

    /**
     * 依次获取水、电、燃气的绑定账号列表
     */
    private void gainBindData(final int type) {
        GainBindHttpIn in = new GainBindHttpIn();
        // Only types 0 to 2 are ever passed, each mapping to its own server method.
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
                // Each response is stored before the next request starts, so the types are fetched
                // strictly in order.
                BindDao.getInstance().insertData(result.bindList);
                // Example trace: gainBindData(0) stores water, then calls gainBindData(1), which
                // stores electricity, then gainBindData(2), which stores gas and finally calls
                // syncData.
                switch (type) {
                    case 0:
                        gainBindData(1);
                        break;
                    case 1:
                        gainBindData(2);
                        break;
                    case 2:
                        BindData.getInstance().syncData();
                        break;
                }
            }

            @Override
            public void onFailure(String errInfo) {
                // A failure shows the server message and ends the chain, so syncData is not
                // called.
                Tools.showToast(errInfo);
            }
        });
        HttpClient.post(in);
    }

    @Override
    public void onResume() {
        // Reached on every return to this tab, so a needed bind update is picked up as soon as the
        // tab is shown again.
        if (DataModel.getInstance().isLogined() && BindData.getInstance().isBindNeedUpdate()) {
            // 更新用户绑定信息
            syncNetData();
        }
        // Only null triggers a fetch; an empty list counts as already loaded.
        if (DataModel.getInstance().isLogined() && HomeData.emailBeanList == null) {
            // 更新邮箱信息
            HomeData.getEmailList();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service, container, false);
        ImageView setting = (ImageView) rootView.findViewById(R.id.titlebar_setting);
        setting.setVisibility(View.VISIBLE);
        setting.setImageResource(R.drawable.account_icon);
        // While logged out, the account icon opens the welcome screen instead of account
        // management.
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (!DataModel.getInstance().isLogined()) {
                    intent.setClass(getActivity(), WelcomeActivity.class);
                } else {
                    intent.setClass(getActivity(), ServiceAccountActivity.class);
                }
                startActivity(intent);
            }
        });
        ((TextView) rootView.findViewById(R.id.title_bar_title)).setText(R.string.bottom_bar_service);
        GridView gridView = (GridView) rootView.findViewById(R.id.service_grid);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ITEM_ARRAY.size();
            }

            @Override
            public Service getItem(int position) {
                return ITEM_ARRAY.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflated only when no recycled view is given; the cast below needs
                    // item_service's root to be a TextView.
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_service, parent, false);
                }
                TextView textView = (TextView) convertView;
                textView.setText(getItem(position).name);
                // The icon is drawn above the text; only status -1 picks the disabled image.
                if (getItem(position).status == -1) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).drawableDisableId, 0, 0);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).drawableEnableId, 0, 0);
                }
                return convertView;
            }
        });
        gridView.setOnItemClickListener(this);
        // onResume runs after this and checks the same null cache, so while the first fetch is
        // pending it starts another one.
        if (HomeData.emailBeanList == null && DataModel.getInstance().isLogined()) {
            HomeData.getEmailList();
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Service service = ITEM_ARRAY.get(position);
        // Entries whose status is not 0 ignore taps.
        if (service.status == 0) {
            switch (service.id) {
                case 4:
                    // A check starts on a blank car, not on one last viewed on the Car tab.
                    DataModel.getInstance().setCarBean(null);
                    Intent intent = new Intent(getActivity(), CarAddActivity.class);
                    // Tells CarAddActivity, by this exact string, to run in check mode.
                    intent.putExtra("ADD_TPYE", "CAR_ADD_TPYE_CHECK");
                    startActivity(intent);
                    break;

                case 5:
                    startActivity(new Intent(getActivity(), FundWebActivity.class));
                    break;

                case 0:
                case 1:
                case 2:
                    // Logged-out users go straight to the edit screen with a new Bind whose type
                    // is the service id: 0, 1 or 2.
                    if (!DataModel.getInstance().isLogined()) {
                        Bind bind = new Bind();
                        bind.type = service.id;
                        Intent mintent = new Intent(getActivity(), RealEditActivity.class);
                        mintent.putExtra("BIND_DATA", bind);
                        startActivity(mintent);
                    } else {
                        // Only the first stored account of this type is used. A realCompanyId of 0
                        // reopens editing; any other value shows the result screen.
                        List<Bind> list = BindDao.getInstance().getBindByType(service.id);
                        if (list.size() > 0) {
                            Bind bind = list.get(0);
                            if (bind.realCompanyId == 0) {
                                Intent mintent = new Intent(getActivity(), RealEditActivity.class);
                                mintent.putExtra("BIND_DATA", bind);
                                startActivity(mintent);
                            } else {
                                Intent mintent = new Intent(getActivity(), RealResultActivity.class);
                                mintent.putExtra("BIND_DATA", bind);
                                startActivity(mintent);
                            }
                        } else {
                            Bind bind = new Bind();
                            bind.type = service.id;
                            Intent mintent = new Intent(getActivity(), RealEditActivity.class);
                            mintent.putExtra("BIND_DATA", bind);
                            startActivity(mintent);
                        }
                    }
                    break;
                case 3:
                    Intent cintent = new Intent();
                    if (!DataModel.getInstance().isLogined()) {
                        cintent.setClass(getActivity(), WelcomeActivity.class);
                    } else {
                        // Three cases: an empty cache opens AddEmailActivity, a non-empty cache
                        // opens BankListActivity, and a null cache opens AddEmailActivity while
                        // starting a fetch.
                        if (null != HomeData.emailBeanList && HomeData.emailBeanList.size() == 0) {
                            cintent.setClass(getActivity(), AddEmailActivity.class);
                        } else if (null != HomeData.emailBeanList && HomeData.emailBeanList.size() > 0) {
                            cintent.setClass(getActivity(), BankListActivity.class);
                        } else {
                            cintent.setClass(getActivity(), AddEmailActivity.class);
                            HomeData.getEmailList();
                        }
                    }
                    startActivity(cintent);
                    break;
                case 6:
                    startActivity(new Intent(getActivity(), SocialActivity.class));
                    break;
                default:
                    break;
            }
        }
    }
}
