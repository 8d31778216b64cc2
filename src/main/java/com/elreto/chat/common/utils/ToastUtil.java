/*
 * Shows short toasts from a string or a string resource using the Application context, so no
 * Activity is needed.
 */
package com.elreto.chat.common.utils;

import android.widget.Toast;

import com.elreto.chat.ECApplication;

public class ToastUtil {

    public static void showMessage(int resid) {
        showMessage(ECApplication.getInstance().getString(resid));
    }

    public static void showMessage(String text) {
        Toast.makeText(ECApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
