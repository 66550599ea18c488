/*
 * Extends HttpIn for a FindBussinessTypeHttpOut reply, but sets no method name or data, and
 * parseData returns null.
 */
package com.dg11185.lifeservice.net.support.publics;

import com.dg11185.lifeservice.net.HttpIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询所有业务种类
 *
 */
public class FindBussinessTypeHttpIn extends HttpIn<FindBussinessTypeHttpOut>
{
    
    
    @Override
    protected FindBussinessTypeHttpOut parseData(JSONObject jsonObject) throws JSONException 
    {
        return null;
    }
    
}
