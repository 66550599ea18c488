/*
 * Builds the request that updates a stored car. It sends the same user and car fields as an add,
 * plus the id carried by the bean itself; CarListHttpOut fills that id from the car list reply.
 * The response is parsed into a CarEditHttpOut.
 */
package com.dg11185.lifeservice.net.support.car;

import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.CarBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CarEditHttpIn extends HttpIn<CarEditHttpOut> {
    private static final String METHOD_NAME = "services/traffic/updateCar";

    public CarEditHttpIn(String userId, CarBean carBean){
        setMethodName(METHOD_NAME);
        // If the bean's id was never set, whatever getId returns is sent as the id.
        addData("id", carBean.getId(), true);
        addData("userId", userId, true);
        addData("areaNum", carBean.getCarCity(), true);
        addData("carType", carBean.getCarType(), true);
        addData("carNum", carBean.getCarAllNumber(), true);
        addData("vin", carBean.getCarDriver(), true);
        addData("engineNum", carBean.getCarMoto(), true);
        addData("breakAreaNum", carBean.getCarBreakArea(), true);
    }
    @Override
    protected CarEditHttpOut parseData(JSONObject json) throws JSONException {
        CarEditHttpOut out = new CarEditHttpOut();
        out.parseData(json);
        return out;
    }


}
