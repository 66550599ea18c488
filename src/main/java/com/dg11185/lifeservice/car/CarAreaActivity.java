/*
 * Lists the license areas read from AreaDao and returns the tapped one to the caller. Each Area
 * becomes an AreaBean holding its name, its license prefix and its numeric id as a string. Tapping
 * a row sets RESULT_OK with areaNum and areaCity and closes the screen.
 */
package com.dg11185.lifeservice.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.car.adapter.CarAreaAdapter;
import com.dg11185.lifeservice.db.bean.Area;
import com.dg11185.lifeservice.db.dao.AreaDao;
import com.dg11185.lifeservice.net.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

public class CarAreaActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private ListView areaLV;


    private List<AreaBean> areaBeanList;
    private CarAreaAdapter adapter;

    private void setData() {
        List<Area> list = AreaDao.getInstance().getLicenseArea();
        // The list is rebuilt from the database on every open. It stays out of DataModel's area
        // list, which user.AreaActivity reads as the cities a user can follow.
        areaBeanList = new ArrayList<>();
        for (int i =0; i < list.size(); i++) {
            AreaBean areaBean = new AreaBean();
            areaBean.setAreaName(list.get(i).name);
            areaBean.setAreaEName(list.get(i).license);
            // Concatenating with an empty string turns the numeric id into text; for example,
            // 440100 becomes "440100".
            areaBean.setAreaNum(list.get(i).id + "");
            areaBeanList.add(areaBean);
        }

        adapter.setData(areaBeanList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initView();
        // 取得数据
        areaBeanList = DataModel.getInstance().getAreaBeanList();

        // The adapter starts with DataModel's list, and setData then swaps in the database list.
        // The click listener reads the field at tap time, so it indexes the list last passed to
        // adapter.setData.
        adapter = new CarAreaAdapter(this, areaBeanList);
        areaLV.setAdapter(adapter);
        areaLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("areaNum", areaBeanList.get(position).getAreaNum());
                // areaCity carries the license prefix, not the area name.
                intent.putExtra("areaCity", areaBeanList.get(position).getAreaEName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        setData();
    }

    private void initView() {
        setContentView(R.layout.activity_car_area);
        back = (ImageView) findViewById(R.id.titlebar_return);
        title = (TextView) findViewById(R.id.titlebar_title);
        back.setOnClickListener(this);
        title.setText(R.string.car_area_title);

        areaLV = (ListView) findViewById(R.id.car_area_listview);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.titlebar_return:
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
                break;
            default:
                break;
        }
    }
}
