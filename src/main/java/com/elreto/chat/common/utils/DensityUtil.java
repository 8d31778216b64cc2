/*
 * Converts dp to pixels using the screen density, rounding to the nearest pixel. For example, 96
 * dp at density 1.5 gives 144.5, truncated to 144.
 */
package com.elreto.chat.common.utils;

import com.elreto.chat.ECApplication;

public class DensityUtil {

    /**
     * dip转为像素
     */
    public static int dip2px(int dipValue) {
        float scale = ECApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
