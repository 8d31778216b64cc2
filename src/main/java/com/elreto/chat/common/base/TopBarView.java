/*
 * Top bar with a left button, a centered title that takes the remaining width, and a right button,
 * all configured in one setTopBarToStatus call.
 */
package com.elreto.chat.common.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 界面顶部栏：左按钮、标题、右按钮
 */
public class TopBarView extends LinearLayout {

    private Button mLeftButton;
    private TextView mTitleView;
    private Button mRightButton;

    public TopBarView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftButton = new Button(context);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mRightButton = new Button(context);
        addView(mLeftButton);
        // Width 0 with weight 1 gives the title all the space left between the two buttons.
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightButton);
        // Starts with both buttons hidden and an empty title, because every resource is -1 and
        // every text is null.
        setTopBarToStatus(1, -1, -1, null, null, null, null, null);
    }

    /**
     * @param type     顶部栏样式
     * @param leftResid  左按钮背景，-1为无
     * @param rightResid 右按钮背景，-1为无
     * @param leftText   左按钮文字
     * @param rightText  右按钮文字
     * @param title      标题
     * @param subTitle   副标题
     * @param l          按钮点击监听
     */
    public void setTopBarToStatus(int type, int leftResid, int rightResid, String leftText,
                                  String rightText, String title, String subTitle, View.OnClickListener l) {
        // Both buttons get the same listener, so it has to tell them apart by the View it
        // receives.
        setButton(mLeftButton, leftResid, leftText, l);
        setButton(mRightButton, rightResid, rightText, l);
        // A subtitle goes on a second line. For example, title "Chat" with subtitle "3 online"
        // shows "Chat\n3 online".
        mTitleView.setText(subTitle == null ? title : title + "\n" + subTitle);
    }

    private void setButton(Button button, int resid, String text, View.OnClickListener l) {
        // -1 keeps the button's current background instead of clearing it.
        if (resid != -1) {
            button.setBackgroundResource(resid);
        }
        button.setText(text);
        button.setOnClickListener(l);
        // Hidden only when both the background and the text are absent. An empty string still
        // counts as text and keeps the button visible.
        button.setVisibility(resid == -1 && text == null ? View.GONE : View.VISIBLE);
    }
}
