/*
 * An input filter that lets an edit through only when the resulting text parses as an integer
 * between the two bounds, both ends included.
 */
package com.nordeto.market.common;

import android.text.InputFilter;
import android.text.Spanned;

public class MinMaxFilter implements InputFilter {
    private int mIntMin, mIntMax;

    public MinMaxFilter(int minValue, int maxValue) {//constructor untuk valuees
        this.mIntMin = minValue;
        this.mIntMax = maxValue;
    }

    /**
     * Throws NumberFormatException if either string is not an integer.
     */
    public MinMaxFilter(String minValue, String maxValue) {//constructor untuk string
        this.mIntMin = Integer.parseInt(minValue);
        this.mIntMax = Integer.parseInt(maxValue);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Builds the text as it would read after the edit: the part before dstart, the new
            // characters, then the rest after dend. For example, typing "5" at the end of "12"
            // tests 125.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            if (isInRange(mIntMin, mIntMax, input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        // Returning an empty string rejects the edit. Text that does not parse is also rejected,
        // including a field that would become empty.
        return "";

    }

    private boolean isInRange(int min, int max, int value) {
        // The bounds may be given in either order; with min 10 and max 1 the allowed range is
        // still 1 to 10.
        return max > min ? value >= min && value <= max : value >= max && value <= min;
    }
}
