package com.nordeto.market.common.helper;

import android.content.res.Resources;

/**
 * Converts density-independent pixels with the system display metrics, so no Context is needed.
 */
public class DensityUtils {

    /**
     * For example, 8 dp at density 2.0 gives 16 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
