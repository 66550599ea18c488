/*
 * Builds the request that exchanges a WeChat code for an access token: the constructor points the
 * request at the WeChat sns base URL, names the oauth2/access_token method and adds four fields,
 * and parseData hands the reply JSON to a new AccessTokenHttpOut.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenHttpIn extends HttpIn<AccessTokenHttpOut> {
    private static final String METHOD_NAME = "oauth2/access_token";

    public AccessTokenHttpIn(String appId, String secret, String code,
                             String grant_type) {
        setBaseUrl("https://api.weixin.qq.com/sns/");
        setMethodName(METHOD_NAME);
        // The WeChat calls alone are sent unsigned and their replies are not judged by status.
        setNeedSign(false);
        addData("appid", appId, true);
        addData("secret", secret, true);
        addData("code", code, true);
        addData("grant_type", grant_type, true);
    }

    @Override
    protected AccessTokenHttpOut parseData(JSONObject jobj) throws JSONException {
        // A new reply object is made for each response, so no parsed state is shared between
        // calls.
        AccessTokenHttpOut response = new AccessTokenHttpOut();
        response.parseData(jobj);
        return response;
    }


}
