/*
 * Shows the terms and conditions for one insurance tab inside a WebView. onCreate reads id_tab
 * from the intent, sets up the toolbar and web view, then calls getTerm. getTerm sends id_tab as
 * encrypted JSON, and the success callback decrypts the reply into TermRes and loads its HTML.
 * Both directions are encrypted with the first 16 characters of Constants.token.access_token, so
 * that token must be set and at least 16 characters long before this screen opens. A
 * non-cancelable progress dialog covers the screen from the request until either callback runs.
 */
package com.nordeto.market.asuransi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.helper.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class SyaratKetentuanActivity extends AppCompatActivity {

    @BindView(R.id.syarat)
    WebView mSyarat;
    @BindView(R.id.labelSyarat)
    TextView mLabel;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ProgressDialog progressDialog;

    /**
     * Stays "" when the activity is started without extras or without this key, and that empty
     * value is then sent to the server as is.
     */
    private String id_tab = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syarat_ketentuan);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // getExtras returns null when the launching intent carried no extras, hence the check.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id_tab = extras.getString("id_tab", "");
        }

        // getSupportActionBar is only used after setSupportActionBar has installed the bound
        // toolbar.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Syarat & Ketentuan");
        }

        // Scripts in the loaded page can run, and overview mode with a wide viewport scales the
        // page to fit the screen width.
        mSyarat.getSettings().setJavaScriptEnabled(true);
        mSyarat.getSettings().setLoadWithOverviewMode(true);
        mSyarat.getSettings().setUseWideViewPort(true);

        // Runs last so that the request uses the id_tab read above.
        getTerm();
    }

    private void getTerm() {
        progressDialog = ProgressDialog.show(this, "", "Loading..");
        // Not cancelable, so the dialog can only be dismissed by one of the two callbacks below.
        progressDialog.setCancelable(false);
        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id_tab", id_tab);
        Log.d("budi get detail tab", new Gson().toJson(jsonObject));

        CryptoCustom cryptoCustom = new CryptoCustom();

        MyApi service = RestGenerator.createServiceAsuransi(MyApi.class, Constants.token);
        // The request body is the encrypted JSON text, for example the encryption of
        // {"id_tab":"5"}.
        service.getTermConditions(new TypedString(cryptoCustom.encrypt(new Gson().toJson(jsonObject),
                Constants.token.access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                CryptoCustom cryptoCustom = new CryptoCustom();
                // The cast assumes the body was read into a TypedByteArray, and the bytes are
                // decoded with the platform default charset.
                String datas = new String(((TypedByteArray) response.getBody()).getBytes());
                // Every double quote is stripped from the raw body before decrypting, then the
                // plain text is parsed into TermRes.
                TermRes res = new Gson().fromJson(cryptoCustom.decrypt(datas.replace("\"",""),
                        Constants.token.access_token.substring(0,16)), TermRes.class);
                System.out.println("respon "+cryptoCustom.decrypt(datas.replace("\"",""),
                        Constants.token.access_token.substring(0,16)));

                // On a valid reply the label is shown even when term_conditions is empty, in which
                // case the web view stays blank.
                if (res.valid) {
                    mLabel.setVisibility(View.VISIBLE);
                    if (!res.term_conditions.isEmpty()) {
                        // The server text is placed between the shared head and body fragments
                        // before it is loaded. '%' and '#' are escaped, as loadData reads its data as a URL.
                        mSyarat.loadData((StringUtils.headHtml+res.term_conditions+
                                StringUtils.bodyHtml).replace("%", "%25").replace("#", "%23"), "text/html; charset=utf-8", "UTF-8");
                    }
                } else {
                    // When valid is false, the server's msg is shown as a toast and the label is
                    // not made visible.
                    Toast.makeText(SyaratKetentuanActivity.this, res.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or HTTP failure nothing is shown to the user besides the dialog
                // closing.
                error.printStackTrace();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back, and true is returned for every menu item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Gson fills these fields from the JSON keys of the same names: valid, msg and
     * term_conditions.
     */
    private class TermRes {
        boolean valid;
        String msg;
        String term_conditions;
    }
}
