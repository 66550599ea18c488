/*
 * Shows two grids of areas, those the user can follow and those already followed, and moves an
 * area between them when it is tapped while asking the server to add or remove it. setData builds
 * both lists, either from the user's stored list or from the space-separated area name string and
 * the local area table, and writes them back to DataModel. Each tap sets isLoadingFlag until its
 * request answers. On SUCCESS, saveData writes the followed names to the user and the preferences;
 * otherwise moveBack undoes the move. Both grid adapters are refreshed after every move.
 */
package com.dg11185.lifeservice.user;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.db.bean.Area;
import com.dg11185.lifeservice.db.dao.AreaDao;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.AreaBean;
import com.dg11185.lifeservice.net.bean.UserBean;
import com.dg11185.lifeservice.net.support.common.AllAreaHttpIn;
import com.dg11185.lifeservice.net.support.common.AllAreaHttpOut;
import com.dg11185.lifeservice.net.support.user.AddUserAreaHttpIn;
import com.dg11185.lifeservice.net.support.user.AddUserAreaHttpOut;
import com.dg11185.lifeservice.net.support.user.DelUserAreaHttpIn;
import com.dg11185.lifeservice.net.support.user.DelUserAreaHttpOut;
import com.dg11185.lifeservice.user.adapter.UserAreaAdapter;
import com.dg11185.lifeservice.user.adapter.UserAreaSelectedAdapter;
import com.dg11185.lifeservice.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区管理页面
 */
public class AreaActivity extends Activity implements View.OnClickListener {

    private GridView areaGV;  //可选择的区域
    private GridView citySelectedGV;  //已选择的区域

    private ImageView back;
    private TextView title;

    private List<AreaBean> areaBeanList;  //区域
    private List<AreaBean> areaBeanSelectdedList; //已经关注的区域

    private UserAreaAdapter adapter; //可选区域适配器
    private UserAreaSelectedAdapter selectedAdapter; //选择区域适配器

    private SharedPreferences.Editor editor;

    /**
     * Set when an add or delete request is posted and cleared in every outcome of it; while set,
     * taps on either grid are ignored, so at most one request runs at a time.
     */
    private boolean isLoadingFlag; //是否正在加载

    /**
     * The followed list comes from the user object; the name string is parsed only when that list
     * is null. For example, a stored area of "A B " splits into A and B, since split drops
     * trailing empty strings, and each table entry named A or B starts out followed.
     */
    private void setData(){
        UserBean user = DataModel.getInstance().getUser();
        areaBeanSelectdedList = user.getUserAreaList();
        boolean selectFlag = false;
        String[] areaSSelected = null;//已有的区域
        if (areaBeanSelectdedList == null){
            areaBeanSelectdedList = new ArrayList<AreaBean>();
            if (user.getArea() != null && user.getArea() != ""){
                selectFlag = true;
                areaSSelected = user.getArea().split(" ");
            }
        }
        areaBeanList= DataModel.getInstance().getAreaBeanList();
        if (areaBeanList == null){
            // Used only when DataModel holds no available list. Each entry from getCities becomes
            // a bean with the current user's id, the entry id as a string areaNum and the entry
            // name.
            List<Area> areaList = AreaDao.getInstance().getCities(440000, false);
            areaBeanList = new ArrayList<AreaBean>();
            for (int i = 0 ; i < areaList.size() ; i++){
                AreaBean bean = new AreaBean();
                bean.setUserId(user.getUserId());
                bean.setAreaNum("" + areaList.get(i).id);
                bean.setAreaName(areaList.get(i).name);
                boolean isSelectedFlag = false;
                // An area whose name is in the stored string goes into the followed list; a
                // followed area, by name or by areaNum, is left out of the available list, so no
                // area appears in both grids.
                if (selectFlag) {
                    for (int j = 0; j < areaSSelected.length; j++) {
                        if (areaList.get(i).name.equals(areaSSelected[j])) {
                            areaBeanSelectdedList.add(bean);
                            isSelectedFlag = true;
                        }
                    }
                }
                // This check also covers a followed list taken from the user object, where no name
                // matching was done.
                for (AreaBean selected : areaBeanSelectdedList) {
                    if (bean.getAreaNum().equals(selected.getAreaNum())) {
                        isSelectedFlag = true;
                    }
                }
                if (!isSelectedFlag){
                    areaBeanList.add(bean);
                }
            }
        }
        // Both lists are stored back, so a later call finds a non-null available list and skips
        // the table.
        DataModel.getInstance().setAreaBeanList(areaBeanList);
        DataModel.getInstance().getUser().setUserAreaList(areaBeanSelectdedList);
    }
    /**
     * Posts a request for all areas and only shows a toast saying whether the returned areaList
     * was null; the result is not kept in either list.
     */
    private void connect(){
        AllAreaHttpIn in = new AllAreaHttpIn();
        in.setActionListener(new HttpIn.ActionListener<AllAreaHttpOut>() {
            @Override
            public void onSuccess(AllAreaHttpOut result) {
                if (result.areaList != null){
                    Tools.showToast("获取成功");
                }else{
                    Tools.showToast("数据为空");
                }
            }
            @Override
            public void onFailure(String errInfo) {
                Tools.showToast(errInfo);
            }
        });
        HttpClient.post(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Order matters: initView must create the grids before they get adapters, and setData must
     * fill both lists before the adapters are built from them. The editor is fetched before any
     * tap can lead to saveData.
     */
    private void init(){
        initView();
        editor = DataModel.getInstance().getPreferences().edit();
        isLoadingFlag = false;
        setData();
        adapter = new UserAreaAdapter(this, areaBeanList);
        areaGV.setAdapter(adapter);
        areaGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isLoadingFlag) {
                    // Six followed areas is the limit; at six, a tap only shows a toast and
                    // nothing moves.
                    if (areaBeanSelectdedList.size() < 6) {
                        // The item moves between the lists and both grids refresh before the
                        // request is sent, so the UI changes at once; a failed request moves it
                        // back.
                        AreaBean bean = areaBeanList.get(position);
                        areaBeanSelectdedList.add(bean);
                        areaBeanList.remove(bean);
                        adapter.setData(areaBeanList);
                        selectedAdapter.setData(areaBeanSelectdedList);
                        addAreaConnect(bean);
                    } else {
                        Tools.showToast("最多添加6个地区");
                    }
                }
            }
        });
        selectedAdapter = new UserAreaSelectedAdapter(this,areaBeanSelectdedList);
        citySelectedGV.setAdapter(selectedAdapter);
        citySelectedGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isLoadingFlag) {
                    // Deleting has no count check, so the followed list can be emptied completely.
                    AreaBean bean = areaBeanSelectdedList.get(position);
                    areaBeanSelectdedList.remove(bean);
                    areaBeanList.add(bean);
                    adapter.setData(areaBeanList);
                    selectedAdapter.setData(areaBeanSelectdedList);
                    delAreaConnect(bean);
                }
            }
        });
        adapter.setData(areaBeanList);
        selectedAdapter.setData(areaBeanSelectdedList);
    }


    /**
     * Reached only after the server answers SUCCESS. Names are joined with a space after each, so
     * names A and B give "A B ", the same format setData splits. The string is saved under
     * PRE_KEY_USER_AREA and committed synchronously, then taps are allowed again.
     */
    private void saveData(){
        UserBean user = DataModel.getInstance().getUser();
        user.setUserAreaList(areaBeanSelectdedList);
        String area = "";
        for (int i=0;i<areaBeanSelectdedList.size();i++){
            area = area + areaBeanSelectdedList.get(i).getAreaName()+" ";
        }
        user.setArea(area);
        DataModel.getInstance().setUser(user);
        editor.putString("PRE_KEY_USER_AREA",user.getArea());
        editor.commit();
        isLoadingFlag = false;
    }

    /**
     * A failed add or delete moves the area back to the grid it came from.
     */
    private void moveBack(AreaBean bean, List<AreaBean> from, List<AreaBean> to){
        from.remove(bean);
        to.add(bean);
        // Both adapters are refreshed because the area leaves one grid and enters the other.
        adapter.setData(areaBeanList);
        selectedAdapter.setData(areaBeanSelectdedList);
    }

    //添加关注片区
    private void addAreaConnect(final AreaBean bean){
        // Set before posting; each branch of the listener clears it, directly or through saveData.
        isLoadingFlag = true;
        AddUserAreaHttpIn in = new AddUserAreaHttpIn(bean);
        in.setActionListener(new HttpIn.ActionListener<AddUserAreaHttpOut>() {
            @Override
            public void onSuccess(AddUserAreaHttpOut result) {
                // Any status other than SUCCESS is handled like a network failure: the loading
                // flag is cleared and the area goes back to the available grid.
                if (result.getStatus().equals("SUCCESS")){
                    Tools.showToast("添加成功");
                    saveData();
                }else{
                    isLoadingFlag = false;
                    moveBack(bean, areaBeanSelectdedList, areaBeanList);
                    Tools.showToast("系统异常,可能是用户已经有该地区信息");
                }
            }
            @Override
            public void onFailure(String errInfo) {
                Tools.showToast(errInfo);
                isLoadingFlag = false;
                moveBack(bean, areaBeanSelectdedList, areaBeanList);
            }
        });
        HttpClient.post(in);

    }

    //删除关注片区
    private void delAreaConnect(final AreaBean bean){
        isLoadingFlag = true;
        DelUserAreaHttpIn in = new DelUserAreaHttpIn(bean);
        in.setActionListener(new HttpIn.ActionListener<DelUserAreaHttpOut>() {
            @Override
            public void onSuccess(DelUserAreaHttpOut result) {
                if (result.getStatus().equals("SUCCESS")) {
                    Tools.showToast("删除成功");
                    saveData();
                } else {
                    isLoadingFlag = false;
                    // The lists are passed in the reverse order from the add case, taking the area
                    // out of the available list and returning it to the followed list.
                    moveBack(bean, areaBeanList, areaBeanSelectdedList);
                    Tools.showToast("系统异常,可能是用户已经没有该地区信息");
                }
            }
            @Override
            public void onFailure(String errInfo) {
                Tools.showToast(errInfo);
                isLoadingFlag = false;
                moveBack(bean, areaBeanList, areaBeanSelectdedList);
            }
        });
        HttpClient.post(in);
    }


    /**
     * Sets the layout and looks up the views; it must run before any listener or adapter is
     * attached.
     */
    private void initView(){
        setContentView(R.layout.activity_area);
        back = (ImageView)findViewById(R.id.titlebar_return);
        title = (TextView)findViewById(R.id.titlebar_title);
        back.setOnClickListener(this);
        title.setText(R.string.car_area_title);

        areaGV = (GridView)findViewById(R.id.area_gridview);
        citySelectedGV = (GridView)findViewById(R.id.city_selected_gridview);

    }

    /**
     * Only the back arrow is handled here; grid taps go through the item click listeners set in
     * init.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_return:
                finish();
                break;
            default:
                break;
        }

    }
}
