/*
 * Holds one process-wide map of HTTP parameters. Callers fill it with add_params and then turn it
 * into either a URL-encoded query string or a list of name-value pairs for a POST. Because the map
 * is static and shared, callers should call clear_params before building a new request.
 */
package com.elreto.chat.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.net.Uri;

import org.apache.http.message.BasicNameValuePair;

public class UserLBSHttpParams {
	
    private static Map<String, String> _params=new HashMap<String,String>();

	public static Map<String, String> get_params() {
		return _params;
	}
	
	public static void set_params(Map<String, String> _params) {
		UserLBSHttpParams._params = _params;
	}

	public static boolean clear_params(){
		_params.clear();
		return true;
	}
	public static boolean add_params(String key,String value){
		UserLBSHttpParams.get_params().put(key, value);
		return true;
	}
	
	/**
	 * 根据Map返回Http参数
	 * @return
	 */
	public static String  params_to_String(){
		
		StringBuffer sb = new StringBuffer(); 
        for (Map.Entry<String, String> entry : _params.entrySet()) {   
           // Only values are encoded, and keys go as given; HashMap gives no fixed order. For
           // example, {name: "a b"} yields "name=a%20b".
           sb.append(entry.getKey() + "=" + Uri.encode(entry.getValue())); 
           sb.append('&');   
        }
		if (sb.length() == 0) {
			return "";
		}
		return  sb.toString().substring(0, sb.length() -1);
	}
	/**
	 * 返回HTTP post提交参数数组
	 */
	public static List<BasicNameValuePair> to_post_list(){
		List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
		
		for (Map.Entry<String, String> entry : _params.entrySet()) {   
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return params;
	}
	
	
}
