/*
 * Builds the real-time violation query for one car. It sends the same six car fields as the add
 * request, optionally followed by the stored car id and user id. The reply is parsed into a
 * CarCheckHttpOut.
 */
package com.dg11185.lifeservice.net.support.car;

import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.CarBean;

import org.json.JSONException;
import org.json.JSONObject;

//needAddIdFlag为true时，额外提交车辆id和userId
public class CarCheckHttpIn extends HttpIn<CarCheckHttpOut> {
    private static final String METHOD_NAME = "services/traffic/getRealTime";
    public CarCheckHttpIn(CarBean carBean, boolean needAddIdFlag, String id, String userId){
        setMethodName(METHOD_NAME);
        addData("areaNum", carBean.getCarCity(), true);
        addData("carType", carBean.getCarType(), true);
        addData("carNum", carBean.getCarAllNumber(), true);
        addData("vin", carBean.getCarDriver(), true);
        addData("engineNum", carBean.getCarMoto(), true);
        addData("breakAreaNum", carBean.getCarBreakArea(), true);
        // When needAddIdFlag is false, the id and userId arguments are never read, so their values
        // do not matter. When it is true, both are added after the car fields.
        if (needAddIdFlag){
            addData("id", id, true);
            addData("userId", userId, true);
        }
    }
    @Override
    protected CarCheckHttpOut parseData(JSONObject json) throws JSONException {
        CarCheckHttpOut out = new CarCheckHttpOut();
        out.parseData(json);
        return out;
    }
}
