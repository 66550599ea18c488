/*
 * Builds the request that adds a car for a user. The constructor sets the service path and adds
 * the user id plus six car fields read from the CarBean. parseData passes the reply JSON to a new
 * CarAddHttpOut.
 */
package com.dg11185.lifeservice.net.support.car;

import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.CarBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CarAddHttpIn extends HttpIn<CarAddHttpOut> {
    private static final String METHOD_NAME = "services/traffic/addCar";

    public CarAddHttpIn(String userId, CarBean carBean){
        setMethodName(METHOD_NAME);
        addData("userId", userId, true);
        addData("areaNum", carBean.getCarCity(), true);
        addData("carType", carBean.getCarType(), true);
        addData("carNum", carBean.getCarAllNumber(), true);
        // The keys are the names sent with the request and the getters supply their values, so vin
        // comes from getCarDriver and engineNum from getCarMoto.
        addData("vin", carBean.getCarDriver(), true);
        addData("engineNum", carBean.getCarMoto(), true);
        addData("breakAreaNum", carBean.getCarBreakArea(), true);
    }
    /**
     * Each reply gets a fresh CarAddHttpOut, so no parsed state carries over from one response to
     * the next.
     */
    @Override
    protected CarAddHttpOut parseData(JSONObject json) throws JSONException {
        CarAddHttpOut out = new CarAddHttpOut();
        out.parseData(json);
        return out;
    }


}
