/*
 * Shows the user's cars as gallery tiles and a rotating info line, using the car list held by
 * DataModel.getInstance(). onCreateView finds the views, starts or reuses the info thread and
 * calls init, which builds the adapter and the click handling. onResume then calls
 * getCarListConnect, which fetches the list only when a user is logged in and the model marks it
 * stale, and otherwise re-binds what the model already holds. The worker thread never touches
 * views: it sends messages to the handler, and the handler updates the text on the thread that
 * created it. Tapping a tile stores the chosen car, or null, in the model and opens CarAddActivity
 * with a mode string.
 */
package com.dg11185.lifeservice.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.MainApp;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.car.adapter.CarOneAdapter;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.CarBean;
import com.dg11185.lifeservice.net.support.car.CarListHttpIn;
import com.dg11185.lifeservice.net.support.car.CarListHttpOut;
import com.dg11185.lifeservice.util.Tools;

import java.util.ArrayList;

public class CarFragment extends Fragment {
	private Gallery horizontalListView;
	private CarOneAdapter adapter;
	private TextView infoTV;
	private Thread infoThread;
	
	/**
	 * Only message code 1 is acted on; any other code is ignored. ThreadShow sends code 1, so
	 * setInfoText runs on the handler's thread rather than on the sleeping worker.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setInfoText();
			}
		}
	};
	
	/**
	 * Takes one of three paths. When logged in with a stale list, it posts a request. When logged
	 * in with a current list, or when logged out, it only re-binds the model's list. A failed
	 * request or a status other than "SUCCESS" shows a toast and leaves both the list and the
	 * stale flag unchanged, so the next onResume tries again.
	 */
	private void getCarListConnect() {
		if (DataModel.getInstance().isLogined()) {
			if (DataModel.getInstance().isNeedUpdateCarBeanList()) {
				CarListHttpIn request = new CarListHttpIn(DataModel.getInstance().getUser().getUserId());
				request.setActionListener(new HttpIn.ActionListener<CarListHttpOut>() {
					@Override
					public void onSuccess(CarListHttpOut result) {
						String status = result.getStatus();
						if (status.equals("SUCCESS")) {
							// Clearing the flag makes later onResume calls skip the network until
							// other code marks the list stale again.
							DataModel.getInstance().setNeedUpdateCarBeanList(false);
							DataModel.getInstance().setCarBeanList(result.getCarBeanList());
							// trailing empty entry acts as the "add car" item
				            // Must be appended after setCarBeanList, otherwise the gallery loses
				            // its "add car" item, which is recognized by a null plate number.
				            DataModel.getInstance().getCarBeanList().add(new CarBean());
							setData();
						} else {
							Tools.showToast(status);
						}
					}

					@Override
					public void onFailure(String errInfo) {
						Tools.showToast(errInfo);
					}
				});
				HttpClient.post(request);
			} else {
				setData();
			}
		} else {
			setData();
		}
	}
	
	private void gotoCarAddActivity(String addType) {
		Intent intent = new Intent(MainApp.getContext(), CarAddActivity.class);
		// The extra key is spelled "ADD_TPYE", and the receiving activity must read exactly this
		// key.
		intent.putExtra("ADD_TPYE", addType);
		startActivity(intent);
	}
	
	private void setData() {
		// Hands the adapter the model's current list. When the fetch has replaced the list object,
		// this is what makes the gallery show the new one.
		adapter.setData(DataModel.getInstance().getCarBeanList());
	}
	
	private void init() {
		// Before any list exists, for example when logged out, the model gets a list holding only
		// the placeholder, so the gallery shows a single "add car" tile.
		if (DataModel.getInstance().getCarBeanList() == null) {
			DataModel.getInstance().setCarBeanList(new ArrayList<CarBean>());
            DataModel.getInstance().getCarBeanList().add(new CarBean());
		}
		adapter = new CarOneAdapter(MainApp.getContext(), DataModel.getInstance().getCarBeanList());
		horizontalListView.setAdapter(adapter);
		horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The mode is chosen in this order. With no user, it is "CAR_ADD_TPYE_CHECK" and
				// no car is stored. When the tapped entry has a null plate, it is
				// "CAR_ADD_TPYE_ADD". Otherwise it stays "CAR_ADD_TPYE_DEL" with that car stored.
				// For example, with the list [car A, placeholder], tapping position 1 gives ADD.
				// The position indexes the model's list, which is the list the adapter was last
				// given.
				String addTpye = "CAR_ADD_TPYE_DEL";
				if (DataModel.getInstance().getUser() == null) {
					DataModel.getInstance().setCarBean(null);
					addTpye = "CAR_ADD_TPYE_CHECK";
				} else {
					if (DataModel.getInstance().getCarBeanList().get(position).getCarAllNumber() == null) {
						DataModel.getInstance().setCarBean(null);
						addTpye = "CAR_ADD_TPYE_ADD";
					} else {
						DataModel.getInstance().setCarBean(DataModel.getInstance().getCarBeanList().get(position));
					}
				}
				gotoCarAddActivity(addTpye);
			}
	    });
		setData();
	}
	
	private void setInfoText() {
		// Math.random() lies in [0,1), so times 3 and truncated it gives 0, 1 or 2 with equal
		// chance. For example, 0.7 gives 2, which picks from INFO_TIP. Each CarInfo array must be
		// non-empty, since index 0 of an empty array throws.
		int randomNunber = (int) (Math.random() * 3);
		String infoText = "";
		int index;
		switch(randomNunber){
	    case 0:
	    	index = (int) (Math.random() * CarInfo.INFO_JOKE.length);
	    	infoText = CarInfo.INFO_JOKE[index];
	    	break;
	    case 1:
	    	index = (int) (Math.random() * CarInfo.INFO_SKILL.length);
	    	infoText = CarInfo.INFO_SKILL[index];
	    	break;
	    case 2:
	    	index = (int) (Math.random() * CarInfo.INFO_TIP.length);
	    	infoText = CarInfo.INFO_TIP[index];
	    	break;
		}
		infoTV.setText(infoText);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_car, container, false);
		((TextView)rootView.findViewById(R.id.title_bar_title)).setText(R.string.bottom_bar_car);
		horizontalListView = (Gallery)rootView.findViewById(R.id.car_one_lisview);
		infoTV = (TextView)rootView.findViewById(R.id.info_text);
        // The thread is created when none runs (onDestroy ends it); when only the view is rebuilt,
        // the text is refreshed immediately.
        if (infoThread == null) {
        	infoThread = new Thread(new ThreadShow());
        	infoThread.start();
        } else {
        	setInfoText();
        }
		// init needs horizontalListView, so it must run after the findViewById calls above.
		init();
		return rootView;
	}
	
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from CarAddActivity reloads the list when the model
		// was marked stale meanwhile.
		getCarListConnect();
	}

	public void onDestroy() {
		super.onDestroy();
		// ends the info thread; onCreateView starts a new one if this fragment is shown again
		infoThread.interrupt();
		infoThread = null;
	}
	
	/** Posts an info-text refresh to the handler every ten seconds. */
	class ThreadShow implements Runnable {
		@Override
		public void run() {
			// The loop runs until onDestroy interrupts the thread.
			while (true) {
				try {
					// The code 1 matches the handler's check. The first message goes out before
					// the first sleep, so text appears at once and then every ten seconds. An
					// interrupt that arrives outside sleep leaves the flag set, so the next sleep
					// throws at once and the thread still ends.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
					Thread.sleep(10*1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
