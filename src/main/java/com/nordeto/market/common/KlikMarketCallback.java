/*
 * A Retrofit callback whose success and failure handlers do nothing, so a request that uses it
 * runs with its result ignored.
 */
package com.nordeto.market.common;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class KlikMarketCallback implements Callback<Response> {
    @Override
    public void success(Response response, Response response2) {

    }

    @Override
    public void failure(RetrofitError error) {

    }
}
