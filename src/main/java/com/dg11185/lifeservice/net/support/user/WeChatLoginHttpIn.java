/*
 * Turns a parsed WeChat profile into the user/weChatLogin request by forwarding its openid,
 * nickname, sex, head image URL and unionid. The reply is parsed into WeChatLoginHttpOut.
 */
package com.dg11185.lifeservice.net.support.user;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginHttpIn extends HttpIn<WeChatLoginHttpOut> {
    private static final String METHOD_NAME = "user/weChatLogin";
    //传入GetWxUserInfoHttpOut
    public WeChatLoginHttpIn(GetWxUserInfoHttpOut result) {
        setMethodName(METHOD_NAME);
        addData("openid", result.getOpenid(), true);
        addData("nickname", result.getNickname(), true);
        // String.valueOf gives the text form of whatever getSex returns.
        addData("sex", String.valueOf(result.getSex()), true);
        addData("headimgurl", result.getHeadimgurl(), true);
        addData("unionid", result.getUnionid(), true);
        // Platform is fixed to "1" here, while RegByMobilePhoneHttpIn takes it from its caller.
        addData("platform", "1", true);
    }

    @Override
    protected WeChatLoginHttpOut parseData(JSONObject jobj) throws JSONException {
        WeChatLoginHttpOut response = new WeChatLoginHttpOut();
        response.parseData(jobj);
        return response;
    }


}
