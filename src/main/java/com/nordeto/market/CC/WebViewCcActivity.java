/*
 * Loads the payment page in a WebView and checks each navigation for the finish path. On the first
 * match it closes with RESULT_OK, and first opens NavActivity when a company id came in. The
 * extras are read in onCreate before the client is set, so paymentFinished always sees them. The
 * finished flag makes the two detection callbacks act only once.
 */
package com.nordeto.market.CC;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;

/**
 * Card payment page from paymentCC (extra "url"). The payment is over when the page sends the
 * browser to a path ending in FINISH_PATH: a cart payment then returns RESULT_OK to its caller,
 * and a register-code payment (extras "id_company" and "title_tab") opens NavActivity, which shows
 * the codes bought. Leaving earlier returns RESULT_CANCELED.
 */
public class WebViewCcActivity extends AppCompatActivity {

    static final String FINISH_PATH = "/finish";
    private String idCompany;
    private String titleTab;
    /**
     * Set on the first finish detection. Both WebViewClient callbacks can report the same URL, and
     * without this flag NavActivity would start twice.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Pembayaran Kartu Kredit");
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }

        // The empty default keeps loadUrl from getting null when the extras or the "url" key are
        // missing.
        String url = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url", "");
            idCompany = extras.getString("id_company");
            titleTab = extras.getString("title_tab");
        }

        WebView webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the finish page itself.
                if (isFinishUrl(url)) {
                    paymentFinished();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Catches finish pages that never pass through shouldOverrideUrlLoading, such as
                // the URL given to loadUrl.
                if (isFinishUrl(url)) {
                    paymentFinished();
                }
            }
        });
        webview.loadUrl(url);
    }

    private boolean isFinishUrl(String url) {
        // Only the path is compared, so a query is ignored: "/pay/finish?id=9" matches, while
        // "/finish/x" does not.
        String path = url == null ? null : Uri.parse(url).getPath();
        return path != null && path.endsWith(FINISH_PATH);
    }

    private void paymentFinished() {
        if (finished) {
            return;
        }
        finished = true;
        // A null idCompany marks a cart payment, which only returns the result to its caller.
        if (idCompany != null) {
            Intent intent = new Intent(this, NavActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing NavActivity in the task is brought
            // forward and gets the extras in onNewIntent, instead of a new one being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("id_company", idCompany);
            intent.putExtra("title_tab", titleTab);
            startActivity(intent);
        }
        setResult(RESULT_OK);
        finish();
    }
}
