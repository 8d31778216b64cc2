/*
 * Progress dialog whose message is loaded from a string resource when the dialog is built.
 */
package com.elreto.chat.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 显示提示文字的进度对话框
 */
public class ECProgressDialog extends ProgressDialog {

    public ECProgressDialog(Context context, int resid) {
        super(context);
        setMessage(context.getString(resid));
    }
}
