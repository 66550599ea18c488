/*
 * Shows the traffic violation records stored in DataModel, with their count, total fine and total
 * deducted points. It then writes those totals onto the car in the model's car list whose id
 * matches the "carId" intent extra, so CarOneAdapter can show them on that car's tile. onCreate
 * calls init, which calls initView first, because every later step writes into the views it finds.
 * If the model holds no record list, the layout stays without a title, list or totals.
 */
package com.dg11185.lifeservice.car;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.car.adapter.CarTrafficBillAdapter;
import com.dg11185.lifeservice.net.bean.CarBean;
import com.dg11185.lifeservice.net.bean.TrafficBillBean;

import java.util.List;

public class CarTrafficBillActivity extends Activity implements View.OnClickListener {
	private TextView title;
	private ImageView back;
	
	private ListView trafficbillLV;
	private TextView totalnumberTV;
	private TextView totalmoneyTV;
	private TextView totalscoreTV;
	
	private CarTrafficBillAdapter adapter;

	private List<TrafficBillBean> trafficBillBeanList;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_return:
			finish();
			break;
		default:
			break;

		}

	}
	
	private void init() {
		initView();
		// The caller must have put the records into the model before launching this screen,
		// because they are not passed in the intent.
		trafficBillBeanList = DataModel.getInstance().getTrafficBillBeanList();
        if (trafficBillBeanList != null) {
        	// The title is the plate of the model's current car, which the caller is expected to
        	// have set.
        	title.setText(DataModel.getInstance().getCarBean().getCarAllNumber());
        	adapter = new CarTrafficBillAdapter(this, trafficBillBeanList);
    		trafficbillLV.setAdapter(adapter);
    		int number = trafficBillBeanList.size();
    		int money = 0;
    		int score = 0;
    		// The flag tells "no bill gave points" apart from a real sum of zero. Bills with marks
    		// "3" and "" total 3, while all-blank marks show the unknown text. Fines have no such
    		// flag, so all-blank fines show 0.
    		boolean haveGetScoreFlag = false;
    		String scroeString;
    		for (int i=0; i<number; i++) {
    			// A missing fine (blank, null or "null"; the field is optional) adds nothing.
    			String fineString = trafficBillBeanList.get(i).getFineAmount();
    			if (fineString != null && !fineString.equals("") && !fineString.equals("null")) {
    				// Amounts are expected as whole-number text; parseInt throws
    				// NumberFormatException on anything else.
    				money += Integer.parseInt(fineString);
    			}
    			scroeString = trafficBillBeanList.get(i).getDeductMarks();
    			if (scroeString != null && !scroeString.equals("") && !scroeString.equals("null")) {
    				haveGetScoreFlag = true;
    				score += Integer.parseInt(scroeString);
    			}
    		}
    		// Concatenating with "" passes a String. Passing the int itself to setText would pick
    		// the overload that takes a resource id.
    		totalnumberTV.setText(""+number);
    		totalmoneyTV.setText(""+money);
    		if (haveGetScoreFlag) {
    			scroeString = ""+score;
    		} else {
    			scroeString = getString(R.string.unknow);
    		}
    		totalscoreTV.setText(scroeString);
    		
    		// store the totals on the matching car so the overview can show them
    		String carId = getIntent().getStringExtra("carId");
    		// The first car whose id matches the "carId" extra takes the totals; entries with a
    		// null id, such as the "add car" item, are never matched. A check from the Service tab
    		// before the Car tab has built the list has no car to match.
    		for (int i=0; DataModel.getInstance().getCarBeanList() != null && i<DataModel.getInstance().getCarBeanList().size(); i++) {
    			if (DataModel.getInstance().getCarBeanList().get(i).getId() != null && 
    					DataModel.getInstance().getCarBeanList().get(i).getId().equals(carId)) {
    				DataModel.getInstance().getCarBeanList().get(i).setTrafficBilltime(""+number);
    				DataModel.getInstance().getCarBeanList().get(i).setTrafficBillMoney(""+money);
    				// At this point scroeString holds either the points total or the unknown text,
    				// so the tile matches this screen.
    				DataModel.getInstance().getCarBeanList().get(i).setTrafficBillScore(scroeString);
    				break;
    			}
    		}
        }
	}
	
	private void initView() {
		setContentView(R.layout.activity_car_trafficbill);
		back = (ImageView) this.findViewById(R.id.titlebar_return);
		title = (TextView) this.findViewById(R.id.titlebar_title);
		back.setOnClickListener(this);
		trafficbillLV = (ListView)findViewById(R.id.trafficbill_list);
		totalnumberTV = (TextView)findViewById(R.id.total_number_text);
		totalmoneyTV = (TextView)findViewById(R.id.total_money_text);
		totalscoreTV = (TextView)findViewById(R.id.total_score_text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
}
