/*
 * Parses the saved-car list reply. Only a SUCCESS status leads to building one CarBean per entry
 * of datas, each copying the server fields into the bean's setters. The full plate is also split
 * into a two-character prefix and the remainder. Other statuses leave the list and count
 * unchanged.
 */
package com.dg11185.lifeservice.net.support.car;

import com.dg11185.lifeservice.net.HttpOut;
import com.dg11185.lifeservice.net.bean.CarBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarListHttpOut extends HttpOut {

    private int datasNumber;
    private List<CarBean> carBeanList;
    private String status;

    public List<CarBean> getCarBeanList() {
        return carBeanList;
    }

    public int getDatasNumber() {
        return datasNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void parseData(JSONObject json) throws JSONException {
        try {
            // A missing status throws here. The JSONException is caught and printed, so status
            // stays null.
            status = json.getString("status");
            if (status.equals("SUCCESS")){
                carBeanList = new ArrayList<>();
                JSONArray carListArray = json.optJSONArray("datas");
                // Entry count; it equals carBeanList.size() after a successful parse.
                datasNumber = carListArray.length();
                for (int i = 0; i < datasNumber; i++){
                    JSONObject carJSONObject = carListArray.getJSONObject(i);
                    CarBean carBean = new CarBean();
                    carBean.setId(carJSONObject.optString("id"));
                    carBean.setUserId(carJSONObject.optString("userId"));
                    carBean.setCarCity(carJSONObject.optString("areaNum"));
                    carBean.setCarType(carJSONObject.optString("carType"));
                    carBean.setCarAllNumber(carJSONObject.optString("carNum"));
                    // The plate is stored whole in carAllNumber and also split. For example, a
                    // carNum of "AB1234" gives carCityName "AB" and carNumber "1234".
                    carBean.setCarCityName(carJSONObject.optString("carNum").substring(0, 2));
                    carBean.setCarNumber(carJSONObject.optString("carNum").substring(2));
                    carBean.setCarDriver(carJSONObject.optString("vin"));
                    carBean.setCarMoto(carJSONObject.optString("engineNum"));
                    carBean.setCarBreakArea(carJSONObject.optString("breakAreaNum"));
                    carBeanList.add(carBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
