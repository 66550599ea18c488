/*
 * Binds each traffic violation record to a row of item_car_trafficbill, using the same list that
 * CarTrafficBillActivity totals. The fine and late fee pass through amount, which adds the 元
 * suffix or shows the unknown text. Points get the 分 suffix the same way. Location, rule
 * description and time are shown as stored.
 */
package com.dg11185.lifeservice.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dg11185.lifeservice.MainApp;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.bean.TrafficBillBean;
import com.dg11185.lifeservice.util.ViewHolder;

import java.util.List;

public class CarTrafficBillAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TrafficBillBean> data;
    private TextView moneyTV;
    private TextView delayTV;
    private TextView scoreTV;
    private TextView breakLocationTV;
    private TextView breakRuleDescTV;
    private TextView breakTimeTV;

    public CarTrafficBillAdapter(Context c, List<TrafficBillBean> list) {
        inflater = LayoutInflater.from(c);
        data = list;
    }

    public void setData(List<TrafficBillBean> list) {
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public TrafficBillBean getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
    	    view = inflater.inflate(R.layout.item_car_trafficbill, null);
        }
        
        moneyTV = (TextView) ViewHolder.getAdapterView(view, R.id.money_text);
        delayTV = (TextView) ViewHolder.getAdapterView(view, R.id.delay_text);
        scoreTV = (TextView) ViewHolder.getAdapterView(view, R.id.score_text);
        breakLocationTV = (TextView) ViewHolder.getAdapterView(view, R.id.breakLocation);
        breakRuleDescTV = (TextView) ViewHolder.getAdapterView(view, R.id.breakRuleDesc);
        breakTimeTV = (TextView) ViewHolder.getAdapterView(view, R.id.breakTime);
        // For example, a fine of "200" shows as "200元", and a null late fee shows the unknown
        // text.
        moneyTV.setText(amount(data.get(i).getFineAmount()));
        delayTV.setText(amount(data.get(i).getDelayAmount()));
        String scroeString = data.get(i).getDeductMarks();
        // The missing-value test is the same one the activity uses for its total, so the rows and
        // the total agree on which bills have points. A value of "3" shows as "3分".
        if (scroeString != null && !scroeString.equals("") && !scroeString.equals("null")) {
        	scroeString += "分";
        } else {
        	scroeString = MainApp.getContext().getString(R.string.unknow);
        }
        scoreTV.setText(scroeString);
        // These texts are shown unchanged, and TextView displays a null as empty text.
        breakLocationTV.setText(data.get(i).getBreakLocation());
        breakRuleDescTV.setText(data.get(i).getBreakRuleDesc());
        breakTimeTV.setText(data.get(i).getBreakTime());
        return view;
    }

    /** A missing amount (null, "" or "null") shows unknown, like the points. */
    private static String amount(String s) {
        return s != null && !s.equals("") && !s.equals("null") ? s + "元" : MainApp.getContext().getString(R.string.unknow);
    }
}
