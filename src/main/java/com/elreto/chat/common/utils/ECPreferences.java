/*
 * Opens the app's private preference file through the global Application. It saves a setting only
 * after checking the value's type against that setting's default.
 */
package com.elreto.chat.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elreto.chat.ECApplication;

import java.io.InvalidClassException;

/**
 * 应用设置的读写
 */
public class ECPreferences {

    public static SharedPreferences getSharedPreferences() {
        return ECApplication.getInstance().getSharedPreferences("com.elreto.chat_preferences",
                Context.MODE_PRIVATE);
    }

    /**
     * 保存设置项，值的类型须与设置项默认值的类型一致
     *
     * @param commit true时立即写入，否则后台写入
     */
    public static void savePreference(ECPreferenceSettings setting, Object value, boolean commit)
            throws InvalidClassException {
        // A null value fails isInstance and is refused. Because every current default is a String,
        // only String values pass this check.
        if (!setting.getDefaultValue().getClass().isInstance(value)) {
            throw new InvalidClassException(setting.getId(), "wrong type of value: " + value);
        }
        // The value is always written with putString, and the check above makes the cast hold for
        // the existing settings.
        SharedPreferences.Editor editor = getSharedPreferences().edit().putString(setting.getId(), (String) value);
        // commit blocks until the value is on disk, while apply returns at once and writes in the
        // background.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
