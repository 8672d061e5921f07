// Replacement for the host mediation framework: dp and px by the display density.
package com.vimedia.core.common.ui;

import android.content.Context;

public class DipUtils {
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dip(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
