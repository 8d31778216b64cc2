/*
 * Form field that wraps one EditText and passes the hint and inputType from the view's XML
 * attributes to that inner box.
 */
package com.elreto.chat.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 表单输入框，android:hint与android:inputType交给其中的输入框
 */
public class CCPFormInputView extends LinearLayout {

    private EditText mFormInputEditView;

    public CCPFormInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFormInputEditView = new EditText(context);
        // Indexes 0 and 1 of the TypedArray follow the order of this attribute array. A missing
        // inputType falls back to plain text.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] {android.R.attr.hint, android.R.attr.inputType});
        mFormInputEditView.setHint(a.getText(0));
        mFormInputEditView.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        // The array goes back to the pool here and must not be read afterwards.
        a.recycle();
        addView(mFormInputEditView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Callers read and set the typed text through this box.
     */
    public EditText getFormInputEditView() {
        return mFormInputEditView;
    }
}
