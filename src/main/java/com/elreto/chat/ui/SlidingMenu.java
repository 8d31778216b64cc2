/*
 * Horizontal scroll view that lays out a menu and content side by side and scrolls between them.
 * onMeasure sets the menu to the view width minus 80 dp and the content to the full width.
 * onLayout jumps to the current state, and toggle animates between scroll x 0 and the menu width.
 */
package com.elreto.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.elreto.chat.common.utils.DensityUtil;

/**
 * 左侧滑动菜单：第一个子布局中依次放菜单和内容
 */
public class SlidingMenu extends HorizontalScrollView {
    /** 菜单打开时内容露出的宽度(dp) */
    private static final int MENU_RIGHT_PADDING = 80;
    private int mMenuWidth;
    private boolean isOpen;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, 1080 px wide at density 3: 80 dp is 240 px, so the menu is 840 px wide.
        mMenuWidth = width - DensityUtil.dip2px(MENU_RIGHT_PADDING);
        // Expects exactly one wrapper child holding the menu first and the content second.
        ViewGroup wrapper = (ViewGroup) getChildAt(0);
        wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
        wrapper.getChildAt(1).getLayoutParams().width = width;
        // Widths are set before super.onMeasure so the children are measured at these sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Scroll x equal to mMenuWidth pushes the menu past the left edge and shows the
            // content, while 0 shows the menu. The scroll is reset only when the layout changed,
            // so it is otherwise left where it is.
            scrollTo(isOpen ? 0 : mMenuWidth, 0);
        }
    }

    /**
     * 菜单关闭时打开，打开时关闭
     */
    public void toggle() {
        // Flips the state first, then animates to the matching scroll position.
        isOpen = !isOpen;
        smoothScrollTo(isOpen ? 0 : mMenuWidth, 0);
    }
}
