/*
 * Requests the social-insurance supported-area list and wraps the reply in a SocialGetAreaHttpOut
 * holding status, count and AreaBean entries.
 */
package com.dg11185.lifeservice.net.support;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

//HTTP接口  获取社保支持城市列表
public class SocialGetAreaHttpIn extends HttpIn<SocialGetAreaHttpOut> {
    private static final String METHOD_NAME = "services/social/getSupportArea";

    public SocialGetAreaHttpIn() {
        super();
        setMethodName(METHOD_NAME);
    }

    @Override
    protected SocialGetAreaHttpOut parseData(JSONObject jsonObject) throws JSONException {
        // The out object catches its own JSON errors, so a reply lacking status still returns a
        // result.
        SocialGetAreaHttpOut out = new SocialGetAreaHttpOut();
        out.parseData(jsonObject);
        return out;
    }
}
