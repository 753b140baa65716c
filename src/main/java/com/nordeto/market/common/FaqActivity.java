/*
 * Shows an HTML page fetched from the server. onCreate reads the "url" and "title" extras, then
 * getFaq posts an empty body to that URL through MyApi while a progress dialog blocks the screen.
 * The reply is an encrypted string. Its quotes are stripped and it is decrypted with the first 16
 * characters of the access token. The "data" field of the resulting JSON is wrapped in the shared
 * head and body HTML and loaded into the WebView. A JSON error shows a toast, while a network
 * failure only closes the dialog.
 */
package com.nordeto.market.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class FaqActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview)
    WebView mWebView;
    private String mURL = "";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_display);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // mURL stays empty when no extras were passed in.
            mURL = extras.getString("url");
        }
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(extras.getString("title"));
        }

        getFaq();
    }

    private void getFaq() {
        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // dismisses it.
        progressDialog = ProgressDialog.show(this, "",
                "Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        MyApi req = RestGenerator.createService(MyApi.class, Constants.token);
        req.getWebViewDynamic(mURL, new TypedString(""), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // Both callbacks check isShowing before dismissing, so the dialog is closed on
                // either outcome.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                CryptoCustom crypt = new CryptoCustom();
                String data = new String(((TypedByteArray) response.getBody()).getBytes());
                // The key is the first 16 characters of the access token; substring throws if the
                // token is shorter than that.
                String decData = crypt.decrypt(data.replace("\"", ""), Constants.token.access_token.substring(0, 16));
                try {
                    JSONObject decrypt = new JSONObject(decData);
                    String info = decrypt.getString("data");
                    StringUtils.longLog(info);
                    // The server fragment goes between the shared head and body markup, so the
                    // page gets the same document frame as the app's other HTML screens.
                    String mainContent = StringUtils.headHtml + info + StringUtils.bodyHtml;
                    // '%' and '#' are escaped, as loadData reads its data as a URL.
                    mWebView.loadData(mainContent.replace("%", "%25").replace("#", "%23"), "text/html; charset=utf-8", "UTF-8");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FaqActivity.this, "Gagal memuat data", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Every menu item is reported as handled by returning true; only the home arrow does anything,
     * and it goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;

    }
}
