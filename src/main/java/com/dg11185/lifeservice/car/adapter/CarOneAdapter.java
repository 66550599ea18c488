/*
 * Turns each CarBean into a gallery tile. An entry with a plate shows the plate and its traffic
 * bill count, fine and points. An entry without one shows only the "add car" image. The totals are
 * the strings CarTrafficBillActivity stores on the bean, and any that are missing show the unknown
 * text. CarFragment creates this adapter and gives it the model's list again through setData after
 * each load.
 */
package com.dg11185.lifeservice.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.bean.CarBean;
import com.dg11185.lifeservice.util.ViewHolder;

import java.util.List;

public class CarOneAdapter extends BaseAdapter {
	private Context thisContext;
	private LayoutInflater inflater;
	private List<CarBean> data;
	
	private TextView totalcarnumberTV;
	private TextView totalnumberTV;
	private TextView totalmoneyTV;
	private TextView totalscoreTV;
	private RelativeLayout caroneRL;
	private ImageView caronebackgroundIV;
	private RelativeLayout caronedataRL;

	public CarOneAdapter(Context c, List<CarBean> list) {
		// The context is kept for the unknown-text lookups in init.
		thisContext = c;
		inflater = LayoutInflater.from(c);
		data = list;
	}

	public void setData(List<CarBean> list) {
		data = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_car_one, null);
		}
        
		// These fields are overwritten on every getView call so that init(i), which reads them
		// next, works on this row's children. For that reason init must come after the lookups.
		totalcarnumberTV = (TextView) ViewHolder.getAdapterView(view, R.id.car_number_text);
		totalnumberTV = (TextView) ViewHolder.getAdapterView(view, R.id.total_number_text);
		totalmoneyTV = (TextView) ViewHolder.getAdapterView(view, R.id.total_money_text);
		totalscoreTV = (TextView) ViewHolder.getAdapterView(view, R.id.total_score_text);
		caroneRL = (RelativeLayout) ViewHolder.getAdapterView(view, R.id.car_one_layout);
		caronebackgroundIV = (ImageView) ViewHolder.getAdapterView(view, R.id.car_one_background);
		caronedataRL = (RelativeLayout) ViewHolder.getAdapterView(view, R.id.car_one_data);
		
        init(i);
		return view;
	}
	
	private void init(int i) {
		if (data != null) {
			String carAllNumber = data.get(i).getCarAllNumber();
			// an entry without a plate number is the "add car" item
			if (carAllNumber == null) {
				caronebackgroundIV.setBackgroundResource(R.drawable.car_add);
				caronedataRL.setVisibility(View.GONE);
			} else {
				// a row recycled from the "add car" item gets the car background and data area back
				caronebackgroundIV.setBackgroundResource(R.drawable.car_one_bg);
				caronedataRL.setVisibility(View.VISIBLE);
				totalcarnumberTV.setText(carAllNumber);
				String trafficBilltime = data.get(i).getTrafficBilltime();
				String trafficBillscore = data.get(i).getTrafficBillScore();
				String trafficBillmoney = data.get(i).getTrafficBillMoney();
				// Each total counts as missing when it is null, empty or the literal "null". For
				// example, a car that was never checked has all three null and shows the unknown
				// text three times. A car checked with two bills might show "2", "400" and "6".
				if(trafficBilltime == null || trafficBilltime.equals("") || trafficBilltime.equals("null")){
		    		trafficBilltime = thisContext.getString(R.string.unknow);
		    	}
		    	if(trafficBillscore == null || trafficBillscore.equals("") || trafficBillscore.equals("null")){
		    		trafficBillscore = thisContext.getString(R.string.unknow);
		    	}
		    	if(trafficBillmoney == null || trafficBillmoney.equals("") || trafficBillmoney.equals("null")){
		    		trafficBillmoney = thisContext.getString(R.string.unknow);
		    	}
		    	totalnumberTV.setText(trafficBilltime);
		    	totalmoneyTV.setText(trafficBillmoney);
		    	totalscoreTV.setText(trafficBillscore);
			}
		} else {
			// A null list gets the same look as the "add car" item, although a null list also
			// reports zero tiles.
			caronebackgroundIV.setBackgroundResource(R.drawable.car_add);
	    	caronedataRL.setVisibility(View.GONE);
		}
	}
}
