package com.nordeto.market.common;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Firebase calls this when the instance ID token is first issued and again whenever it is
     * rotated.
     */
    @Override
    public void onTokenRefresh() {
        //Getting registration token
        FirebaseInstanceId.getInstance().getToken();
        //The token itself is kept out of logcat
        Log.d(TAG, "Refreshed token");
    }
}
