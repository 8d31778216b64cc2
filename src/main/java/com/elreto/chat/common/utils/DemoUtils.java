/*
 * Reads the last saved login account from the app preferences and falls back to the setting's
 * default when nothing was saved.
 */
package com.elreto.chat.common.utils;

public class DemoUtils {

    /**
     * @return 上次登录的账号，没有时为空字符串
     */
    public static String getLoginAccount() {
        ECPreferenceSettings setting = ECPreferenceSettings.SETTINGS_YUNTONGXUN_ACCOUNT;
        return ECPreferences.getSharedPreferences().getString(setting.getId(), (String) setting.getDefaultValue());
    }
}
