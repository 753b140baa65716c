/*
 * Builds Facebook App Events parameter bundles for product searches and product views, sends them
 * through AppEventsLogger, and writes each bundle to the debug log. Both methods read the public
 * static key strings and the shared currency value. These fields are not final, so changing one
 * alters every event sent afterwards.
 */
package com.nordeto.market.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

public class FPixel {
    private static final String TAG = "FPixel";
    public static String content_type = "product";
    public static String CONTENT_IDS = "content_id";
    public static String CONTENT_NAME = "content_name";
    public static String CONTENT_CATEGORY = "content_category";
    public static String CONTENT_DATA = "content_data";
    public static String CONTENT_TYPE = "content_type";
    public static String VALUE = "value";
    public static String CURRENCY = "currency";

    public static String currency = "IDR";

    /**
     * Sends a search event with the query, the caller's content id and content data, and the
     * shared currency. A new logger is made from the given context on each call.
     */
    public static void searchParam(String searchString,Context ctx,String contentId,String contentData) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, searchString);
        // put contant_ids and content_data
        params.putString(FPixel.CONTENT_IDS, contentId);
        params.putString(FPixel.CONTENT_DATA, contentData);
        // put currencyCode
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, FPixel.currency);

        AppEventsLogger logger = AppEventsLogger.newLogger(ctx);
        logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, params);
        Log.d(TAG, "searchParam: " + params.toString() );
    }
    /**
     * Sends a viewed-content event with the product's normal price as the value to sum. Unlike
     * searchParam, the content id is not supplied by the caller; it is the product code passed
     * through AESUtils.enc.
     */
    public static void logViewContentEvent(com.nordeto.market.detailProduct.Product products, Context ctx) {
        AppEventsLogger logger = AppEventsLogger.newLogger(ctx);

        Bundle params = new Bundle();

        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, FPixel.content_type);
        params.putString(FPixel.CONTENT_DATA, products.title);

        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, FPixel.currency);

        params.putString(FPixel.CONTENT_IDS, AESUtils.enc(products.code));

        logger.logEvent(
                AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,
                Double.valueOf(products.normalprice),
                params);
        Log.d(TAG, "logViewContentEvent: added " + params.toString());
    }

    /**
     * Groups an id, a name and a quantity for a cart item; the quantity is kept as a string.
     */
    static class CartItemPixel {
        int id;
        String name;
        String quantity;
    }
}
