/*
 * Hides the soft keyboard for the window that holds the given text view, using the context's input
 * method service. Nothing happens if that service is unavailable.
 */
package com.nordeto.market.common;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

public class FunctionUtils {
    private static final String TAG = "FunctionUtils";

    public static void hideKeyboard(AutoCompleteTextView textView, Context context) {
        Log.d(TAG, "hideKeyboard: call this");
        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(textView.getWindowToken(),
                    0);
        }
    }
}
