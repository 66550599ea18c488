/*
 * Builds the request for one user's saved cars, keyed only by user id, and parses the reply into a
 * CarListHttpOut.
 */
package com.dg11185.lifeservice.net.support.car;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class CarListHttpIn extends HttpIn<CarListHttpOut> {
    private static final String METHOD_NAME = "services/traffic/getCarList";

    public CarListHttpIn(String userId){
        setMethodName(METHOD_NAME);
        addData("userId", userId, true);
    }
    @Override
    protected CarListHttpOut parseData(JSONObject json) throws JSONException {
        CarListHttpOut out = new CarListHttpOut();
        out.parseData(json);
        return out;
    }


}
