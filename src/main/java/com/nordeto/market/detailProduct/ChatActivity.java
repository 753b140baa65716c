/*
 * Activity that only inflates R.layout.activity_chat in onCreate; it reads no extras and wires no
 * views or listeners.
 */
package com.nordeto.market.detailProduct;

import android.app.Activity;
import android.os.Bundle;

import com.nordeto.market.R;

public class ChatActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
    }
}
