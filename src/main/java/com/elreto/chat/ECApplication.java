/*
 * Holds the running Application in a static field from onCreate on; getInstance returns null
 * before that, and getAlphaSwitch reports the debug build flag.
 */
package com.elreto.chat;

import android.app.Application;

public class ECApplication extends Application {
	private static ECApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static ECApplication getInstance() {
		return instance;
	}

	/**
	 * 是否为预发布版本
	 */
	public boolean getAlphaSwitch() {
		return BuildConfig.DEBUG;
	}
}
