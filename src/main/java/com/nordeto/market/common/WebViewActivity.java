/*
 * Shows the page named by the "link" intent extra in a WebView with JavaScript enabled and caching
 * disabled, keeping every followed link inside the same view.
 */
package com.nordeto.market.common;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nordeto.market.R;

public class WebViewActivity extends AppCompatActivity {
    SharedPreferenceCredentials pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is wired only when the layout has a toolbar; tapping it acts like the back
        // button.
        if(toolbar != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // Stays an empty string when the intent carries no extras.
        String link = "";
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            link = extras.getString("link");
            Log.d("debug", link);
        }

        WebView webview = findViewById(R.id.webview);
        webview.requestFocusFromTouch();
        // Cache, form data and history are cleared and LOAD_NO_CACHE is set before loading, so
        // each page load goes to the network.
        webview.clearCache(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.clearFormData();
        webview.clearHistory();

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        pref = new SharedPreferenceCredentials(WebViewActivity.this);

        webview.loadUrl(link);
        webview.setWebViewClient(new MyBrowser());
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this view and returning true keeps clicked links here instead of
            // passing them to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
