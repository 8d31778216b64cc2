/*
 * Each constant pairs a preference key with a default value. ECPreferences uses the class of that
 * default to check values before saving.
 */
package com.elreto.chat.common.utils;

/**
 * 应用设置项：保存的键与默认值
 */
public enum ECPreferenceSettings {

    /** 自动登录的账号信息 */
    SETTINGS_REGIST_AUTO("com.elreto.chat_regist_auto", ""),
    /** 上次登录的账号 */
    SETTINGS_YUNTONGXUN_ACCOUNT("com.elreto.chat_account", "");

    private final String mId;
    /**
     * Typed as Object, but both defaults are strings, and strings are all that savePreference
     * writes.
     */
    private final Object mDefaultValue;

    ECPreferenceSettings(String id, Object defaultValue) {
        mId = id;
        mDefaultValue = defaultValue;
    }

    public String getId() {
        return mId;
    }

    public Object getDefaultValue() {
        return mDefaultValue;
    }
}
