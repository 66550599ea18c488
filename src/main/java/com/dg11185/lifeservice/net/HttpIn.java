/*
 * Describes one API call and turns its JSON reply into a result of type T. Callers set the method
 * name and add parameters. HttpClient then reads getUrl and getParam, and later calls onSuccess or
 * onFailure, which pass the outcome on to the listener. Subclasses supply parseData.
 */
package com.dg11185.lifeservice.net;

import com.dg11185.lifeservice.util.SignUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpIn<T> {
	public static interface ActionListener<T>{
		public void onSuccess(T e);
		public void onFailure(String statusCode);
	}
	
	private RequestParams params = new RequestParams();	//所有请求参数，包含非必要参数
	/**
	 * Only required parameters land here, and the signature covers exactly this map, so all
	 * required data must be added before getParam is called.
	 */
	private Map<String, String> paraArray = new HashMap<String, String>();	//必传参数，用于验证签名
	private String methodName;	//接口方法名，需要拼接到url后面
	
	private ActionListener<T> listener;	//接口返回
	
	private String baseUrl = "http://api.example/";	//默认server
	
	private boolean needSign = true;	//是否签名、按status判断结果（微信接口不签名）
	
	public HttpIn(){		
	}
	
	public void setActionListener(ActionListener<T> listener){
		this.listener = listener;
	}
	
	public void setBaseUrl(String url){
		baseUrl = url;
	}
	
	/**
	 * 设置接口方法名
	 * @param name
	 */
	public void setMethodName(String name){
		this.methodName = name;
	}
	
	public String getMethodName(){
		return this.methodName;
	}
	
	/**
	 * 增加请求参数
	 * @param key 参数名
	 * @param value 参数值
	 * @param isMust 是否必要参数
	 */
	public void addData(String key, Object value, boolean isMust){
		params.put(key, value);
		
		// Example: addData("page", 1, false) goes only to params, while addData("id", 7, true)
		// also stores "7" here.
		if(isMust){
			paraArray.put(key, value.toString());
		}
	}
	
	public void removeData(String key, boolean isMust){
		params.remove(key);
		if(isMust){
			paraArray.remove(key);
		}
	}
	
	public void addData(String key, File file, boolean isMust){
		try {
			params.put(key, file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A file that cannot be opened leaves both maps unchanged.
			return;
		}
		
		if(isMust){
			paraArray.put(key, file.getPath());
		}
	}
	
	public boolean isNeedSign(){
		return needSign;
	}
	
	public void setNeedSign(boolean needSign){
		this.needSign = needSign;
	}
	
	public String getUrl(){
		return baseUrl + methodName;
	}
	
	public RequestParams getParam(){
		
		// Each call adds billToken to both maps before signing, so the token is part of the signed
		// set; calling again recomputes billSign over that same set.
		if(needSign){
			addData("billToken", "Android", true);			
			params.put("billSign", SignUtil.generateSignKey(paraArray));
		}
		
		return params;
	}

	/**
	 * 返回码是SUCCESS 
	 */
	public void onSuccess(JSONObject response) throws JSONException{
		// parseData runs even when no listener is set, and any JSONException it throws goes back
		// to HttpClient, which reports it as a failure.
		T result = parseData(response);
		
		if(listener != null){
			listener.onSuccess(result);
		}
	}	
	
	/**
	 * 请求失败，处理结果
	 * @param statusCode
	 */
	public void onFailure(String statusCode){
		if(listener != null){
			listener.onFailure(statusCode);
		}
	}
	
	/**
	 * 解析请求响应的数据
	 * @param response
	 * @throws JSONException
	 */
	protected abstract T parseData(JSONObject response) throws JSONException;
}
