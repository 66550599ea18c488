/*
 * Builds a request to the "user/addLoginRecord" method carrying the user id, the device IMEI and
 * the latitude, lontitude, province, city, district and addr read from a LocationInfoBean;
 * parseData hands the JSON reply to a fresh UploadLocHttpOut and returns it.
 */
package com.dg11185.lifeservice.net.support.location;

import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.LocationInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传地理位置
 *
 */
public class UploadLocHttpIn extends HttpIn<UploadLocHttpOut>
{
    
    private static final String METHOD_NAME = "user/addLoginRecord";
    
    public UploadLocHttpIn(String userId, String IMEI, LocationInfoBean locInfo)
    {
        setMethodName(METHOD_NAME);
        // userId is the only field passed false as the third addData argument; every other field
        // passes true.
        addData("userId", userId, false);
        addData("IMEI", IMEI, true);
        // locInfo must be non-null, since its getters are called directly here.
        addData("latitude", locInfo.getLatitude(), true);
        addData("lontitude", locInfo.getLontitude(), true);
        addData("province", locInfo.getProvince(), true);
        addData("city", locInfo.getCity(), true);
        addData("district", locInfo.getDistrict(), true);
        addData("addr", locInfo.getAddr(), true);
    }
    
    @Override
    protected UploadLocHttpOut parseData(JSONObject jsonObject) throws JSONException
    {
        UploadLocHttpOut httpOut = new UploadLocHttpOut();
        httpOut.parseData(jsonObject);
        return httpOut;
    }
}
