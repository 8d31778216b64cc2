/*
 * Reads the string cached under "userInfo" in the "config" preferences, which
 * PostUpdateLocalUserInfo writes, and parses it as a JSON array whose first object is returned.
 */
package com.elreto.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSharedPreferences {
	/**
	 * 获取本地保存的用户信息
	 * @param context 活动上下文
	 * @return 本地用户信息中的第一条记录，没有保存或解析失败时返回null
	 */
	public static JSONObject getUserInfo(Context context) {
		JSONObject userinfo = null;
		SharedPreferences sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		//获取本地userinfo
		String userInfoBack = sp.getString("userInfo", null);

		if (userInfoBack != null) {
			try {
				// 获取userinfo 数据
				JSONArray userInfoArr = new JSONArray(userInfoBack);
				// An empty array makes getJSONObject(0) throw JSONException, so null is returned
				// in that case too.
				userinfo = userInfoArr.getJSONObject(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userinfo;
	}
}
