/*
 * Builds the request that removes a stored car, identified by its id together with the owning user
 * id. The reply is parsed into a CarDelHttpOut.
 */
package com.dg11185.lifeservice.net.support.car;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDelHttpIn extends HttpIn<CarDelHttpOut> {
    private static final String METHOD_NAME = "services/traffic/removeCar";

    public CarDelHttpIn(String carId, String userId){
        setMethodName(METHOD_NAME);
        addData("id", carId, true);
        addData("userId", userId, true);
    }
    @Override
    protected CarDelHttpOut parseData(JSONObject json) throws JSONException {
        CarDelHttpOut out = new CarDelHttpOut();
        out.parseData(json);
        return out;
    }


}
