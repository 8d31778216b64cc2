/*
 * Builds a vertical layout with a TopBarView on top and the subclass layout below it. It then
 * exposes the bar so subclasses can set its buttons and title.
 */
package com.elreto.chat.ECui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.elreto.chat.common.base.TopBarView;

/**
 * 带顶部栏的界面基类，子类通过getLayoutId()给出内容布局
 */
public abstract class ECSuperActivity extends Activity {

    private TopBarView mTopBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        mTopBarView = new TopBarView(this);
        rootView.addView(mTopBarView);
        // Inflating with rootView as parent places the content directly under the bar. getLayoutId
        // is called here during onCreate, so it must not depend on state a subclass sets after
        // calling super.onCreate.
        getLayoutInflater().inflate(getLayoutId(), rootView);
        setContentView(rootView);
    }

    protected abstract int getLayoutId();

    public TopBarView getTopBarView() {
        return mTopBarView;
    }

    protected void hideSoftKeyboard() {
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
