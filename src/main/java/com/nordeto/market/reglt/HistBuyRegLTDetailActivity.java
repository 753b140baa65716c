/*
 * Shows the detail of one purchase-history entry and lets the user mail its invoice. onCreate
 * reads the entry id and tab title from the intent, wires the views and lists, then calls
 * getDetHisBuyRegPin. That method sends the id encrypted to the server and fills the screen from
 * the decrypted DetailRegLt reply. The reply also supplies the email, id_company and id_pin_cart
 * that sendInvoice later posts, so an invoice carries those values only after a load has
 * succeeded. Both requests encrypt with the first 16 characters of the current access token, and a
 * successful send triggers a fresh load.
 */
package com.nordeto.market.reglt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.reglt.adapter.HistoryDetBuyRegLTAdapter;
import com.nordeto.market.reglt.adapter.ListRegBonusAdapter;
import com.nordeto.market.reglt.model.DetailRegLt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistBuyRegLTDetailActivity extends AppCompatActivity {
    private static final String TAG = "HistBuyRegLTDetailActiv";
    private RecyclerView rv_detail_pin_reg_lt, rv_bonus;
    private HistoryDetBuyRegLTAdapter adapter;
    private TextView grandtotal_rp, statusStokis, tgl, totqty, tv_total, tv_diskon, tv_ongkir, tv_subtotal, code,
            tv_notfound, sendinvoice, mDiskonOngkir, mLabelDiskonOngkir, mAsuransi;
    private ListRegBonusAdapter mAdapterBonus;
    private AlertDialog dialogBuilder;
    ProgressDialog requestDialog;
    /**
     * Stays empty when the intent has no extras; it is the only field sent by getDetHisBuyRegPin.
     */
    String id = "";
    /**
     * Set from each loaded reply and used to prefill the invoice dialog.
     */
    private String mEmail;
    private ConstraintLayout mContainerStatus;

    @BindView(R.id.metodebayar)
    TextView mMetodeBayar;

    @BindView(R.id.listAddress)
    RecyclerView mListAddress;
    @BindView(R.id.totalpromo)
    TextView mTotalPromo;
    @BindView(R.id.total_bv)
    TextView mTotalBV;
    @BindView(R.id.rv_detail_promo)
    RecyclerView mListPromo;

    @BindView(R.id.code_lifetimeid)
    TextView code_lifetimeid;

    @BindView(R.id.container_alamat)
    LinearLayout mContainerAlamat;
    @BindView(R.id.notfound2)
    TextView mNotFound2;
    @BindView(R.id.containerStatusTrans)
    ConstraintLayout mContainerStatusTrans;
    @BindView(R.id.statustransaksi)
    TextView mStatusTrans;
    @BindView(R.id.notfound3)
    TextView mNotFoundPromo;
    @BindView(R.id.conPromo)
    ConstraintLayout mConPromo;
    @BindView(R.id.con_total_bv)
    ConstraintLayout mConBV;

    /**
     * Shows the shipping addresses and shares mShippingAddressRegistersl, which each load refills
     * in place.
     */
    private MultiAddressActivity.MultiAddressAdapter mMultiAddressAdapter;
    private List<ShippingAddressRegister> mShippingAddressRegistersl = new ArrayList<>();
    private String titleTab;
    private ConstraintLayout mContainerAsuransi;
    /**
     * Filled by each successful load and copied into the sendInvoice request; null until then.
     */
    private String id_company;
    private String id_pin_cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hist_buy_reg_ltdetail);
        // Must follow setContentView so the @BindView fields find their views in the inflated
        // layout.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar_header);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id", "");
            // Without this extra titleTab is null, and the string concatenations below then show
            // the text "null".
            titleTab = extras.getString("titleTab");
        }

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Detail " + titleTab);

            toolbar.setNavigationOnClickListener(view -> {
                onBackPressed();
            });
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter keeps this list object, so a load must change the list's contents rather
        // than replace the field.
        mMultiAddressAdapter = new MultiAddressActivity.MultiAddressAdapter(mShippingAddressRegistersl, this);
        mListAddress.setLayoutManager(layoutManager);
        mListAddress.setAdapter(mMultiAddressAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        mListAddress.addItemDecoration(dividerItemDecoration);

        tv_notfound = findViewById(R.id.notfound);
        rv_bonus = findViewById(R.id.rv_detail_bonus);
        totqty = findViewById(R.id.totqty);
        tgl = findViewById(R.id.tgl);
        grandtotal_rp = findViewById(R.id.grandtotal_rp);
        tv_diskon = findViewById(R.id.diskon);
        tv_ongkir = findViewById(R.id.ongkir);
        tv_subtotal = findViewById(R.id.subtotal);
        tv_total = findViewById(R.id.total);
        code = findViewById(R.id.code);
        statusStokis=findViewById(R.id.statusStokis);
        mContainerStatus=findViewById(R.id.containerStatus);
        mLabelDiskonOngkir=findViewById(R.id.labelDiskonOngkir);
        mDiskonOngkir=findViewById(R.id.diskonOngkir);
        mContainerAsuransi = findViewById(R.id.containerAsuransi);
        mAsuransi = findViewById(R.id.totalasuransi);

        sendinvoice = findViewById(R.id.sendinvoice);
        sendinvoice.setOnClickListener((view) -> {
            dialogSendInvoice();
        });

        // Set up the Recyclerview
        rv_detail_pin_reg_lt = findViewById(R.id.rv_detail_pin_reg_lt);
        RecyclerView.LayoutManager LayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_detail_pin_reg_lt.setLayoutManager(LayoutManager);
        // Nested scrolling is off for both lists so they do not scroll independently of their
        // parent.
        rv_detail_pin_reg_lt.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_bonus.setLayoutManager(mLayoutManager);
        rv_bonus.setNestedScrollingEnabled(false);

        // Call the function to get the data
        getDetHisBuyRegPin(id);
    }

    /**
     * Builds a new dialog on each tap, prefilled with the last loaded email, and calls sendInvoice
     * with the trimmed text on submit.
     */
    private void dialogSendInvoice() {
        dialogBuilder = new AlertDialog.Builder(HistBuyRegLTDetailActivity.this).create();
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_send_invoice, null);

        EditText edt = dialogView.findViewById(R.id.et_mail);
        Button buttonSubmit = dialogView.findViewById(R.id.buttonSubmit);
        ImageView close = dialogView.findViewById(R.id.close);
        ProgressBar pb = dialogView.findViewById(R.id.progress_bar);
        if (mEmail != null && !mEmail.isEmpty())
            edt.setText(mEmail.trim());

        // Puts the cursor after the prefilled address.
        edt.setSelection(edt.length());
        buttonSubmit.setOnClickListener((View) -> {
            // Only emptiness is checked, on the trimmed text, so spaces alone are rejected.
            if (edt.getText().toString().trim().isEmpty()) {
                edt.setError("Email tidak boleh kosong");
            } else {
                edt.setError(null);
                sendInvoice(edt.getText().toString().trim());
                // The dialog closes as soon as the request is queued, before any reply arrives.
                dialogBuilder.dismiss();
            }
        });

        close.setOnClickListener((view) -> {
            dialogBuilder.dismiss();
        });

        dialogBuilder.setView(dialogView);
        dialogBuilder.show();
    }

    private void sendInvoice(String email) {
        // Only id_company, id_pin_cart and email are set on the request, and the first two come
        // from the last successful load.
        DetailRegLt mData = new DetailRegLt();
        mData.id_company = id_company;
        mData.id_pin_cart = id_pin_cart;
        mData.email=email;

        final String data = new Gson().toJson(mData);
        Log.d("tester kirim", data+" kirim");
        CryptoCustom crypt = new CryptoCustom();
        // RestGenerator builds the client with Constants.token, and the same token also supplies
        // the encryption key.
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);

        // The key is the first 16 characters of the access token; substring throws if the token is
        // shorter. The reply is decrypted with the same key.
        TypedString in = new TypedString(crypt.encrypt(data, Constants.token.access_token.substring(0, 16)));
        api.sendInvoiceRegister(in, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // The body is read as raw bytes, which assumes Retrofit returned a TypedByteArray.
                byte[] json = ((TypedByteArray) response.getBody()).getBytes();
                String responseString = new String(json);

                try {
                    // Every double quote is removed from the raw body before decrypting, then the
                    // plain text is parsed for its "msg" field, which is shown in a toast.
                    JSONObject msg = new JSONObject(crypt.decrypt(responseString.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                    System.out.println("tester" + crypt.decrypt(responseString.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                    Toast.makeText(HistBuyRegLTDetailActivity.this, msg.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Reloads the detail so the screen reflects the sent invoice, for example the
                    // send button's visibility.
                    getDetHisBuyRegPin(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Dismisses the dialog of the latest load; sendInvoice shows no progress dialog of
                // its own.
                requestDialog.dismiss();
                error.printStackTrace();
                Log.e("sendinvoice", String.valueOf(error));
            }
        });
    }

    /**
     * Shows a progress dialog and posts the encrypted id. On success every section is repainted
     * from the decrypted reply; on failure only the dialog and a toast change.
     */
    private void getDetHisBuyRegPin(String id) {
        // ProgressDialog.show already displays the dialog; the field keeps it so the callbacks
        // here and in sendInvoice can dismiss it.
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        // Cancelable, so the user can back out of the dialog while the request keeps running.
        requestDialog.setCancelable(true);
        requestDialog.show();

        DetailRegLt mData = new DetailRegLt();
        mData.id = id;
        final String data = new Gson().toJson(mData);

        CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);

        TypedString in = new TypedString(crypt.encrypt(data, Constants.token.access_token.substring(0, 16)));
        api.gethistdetailbuyreglt(in, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();

                byte[] json = ((TypedByteArray) response.getBody()).getBytes();
                String responseString = new String(json);
                // The body is stripped of double quotes, decrypted with the token key and parsed
                // by Gson into DetailRegLt.
                final DetailRegLt mData = new Gson().fromJson(crypt.decrypt(responseString.replace("\"", ""), Constants.token.access_token.substring(0, 16)), DetailRegLt.class);
                StringUtils.longLog(crypt.decrypt(responseString.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                // Given to the address adapter ahead of the notifyDataSetChanged call below.
                mMultiAddressAdapter.setBaseurl(mData.baseurl);

                // The promo row is hidden for an empty string or exactly "0"; "25000" shows
                // formatted as money, while "0.00" would still show.
                if (!mData.totalprodpromo.isEmpty() && !mData.totalprodpromo.equals("0")) {
                    mTotalPromo.setText(StringUtils.convertMoney(HistBuyRegLTDetailActivity.this, Double.valueOf(mData.totalprodpromo)));
                    mConPromo.setVisibility(View.VISIBLE);
                } else {
                    mConPromo.setVisibility(View.GONE);
                }

                // Same rule for BV, formatted with convertMoneyWithoutRp.
                if (!mData.total_bv.isEmpty() && !mData.total_bv.equals("0")) {
                    mTotalBV.setText(StringUtils.convertMoneyWithoutRp(HistBuyRegLTDetailActivity.this, Double.valueOf(mData.total_bv)));
                    mConBV.setVisibility(View.VISIBLE);
                } else {
                    mConBV.setVisibility(View.GONE);
                }

                code_lifetimeid.setText(mData.lifetimeid);
                mMetodeBayar.setText(mData.typepayment);
                // Kept for the invoice dialog and sendInvoice.
                mEmail = mData.email;
                id_pin_cart=mData.id_pin_cart;
                id_company=mData.id_company;

                // An empty diskonongkir leaves the view's text as it was.
                if (!mData.diskonongkir.isEmpty()) {
                    mDiskonOngkir.setText(StringUtils.convertMoney(HistBuyRegLTDetailActivity.this, Double.valueOf(mData.diskonongkir)));
                }
                // This method only ever makes the insurance row visible, so a later load with zero
                // leaves it shown.
                if (mData.nominalasuransi  > 0) {
                    mContainerAsuransi.setVisibility(View.VISIBLE);
                    mAsuransi.setText(StringUtils.convertMoney(HistBuyRegLTDetailActivity.this, Double.valueOf(mData.nominalasuransi)));
                }
                // The server's statusbtnsendinvoice flag alone decides whether the send-invoice
                // button appears.
                if (mData.statusbtnsendinvoice)
                    sendinvoice.setVisibility(View.VISIBLE);
                else sendinvoice.setVisibility(View.GONE);

                // The quantity carries the tab title as its unit, as in the list rows.
                totqty.setText(mData.totqty + " " + titleTab);
                tgl.setText(mData.tgl);

                // Same grouping as the list rows: 1500000 shows as "1.500.000" inside
                // R.string.price.
                grandtotal_rp.setText(getString(R.string.price, String.format(Locale.US, "%,.0f", Double.valueOf(mData.grandtotal_rp))).replace(",", "."));
                if (mData.data_alamat.size() > 0) {
                    mContainerAlamat.setVisibility(View.VISIBLE);
                    // Cleared and refilled in place because the address adapter holds this same
                    // list.
                    mShippingAddressRegistersl.clear();
                    mShippingAddressRegistersl.addAll(mData.data_alamat);
                    mMultiAddressAdapter.notifyDataSetChanged();
                } else
                    mContainerAlamat.setVisibility(View.GONE);

                // A null or empty status hides the whole status row rather than showing a blank.
                if (mData.statustrans != null && !mData.statustrans.isEmpty()) {
                    mContainerStatusTrans.setVisibility(View.VISIBLE);
                    mStatusTrans.setText(mData.statustrans);
                } else mContainerStatusTrans.setVisibility(View.GONE);

                //kondisi jika status stokis kosong
                if (mData.status_stokis != null && !mData.status_stokis.isEmpty()) {
                    mContainerStatus.setVisibility(View.VISIBLE);
                    statusStokis.setText(mData.status_stokis);
                } else
                    mContainerStatus.setVisibility(View.GONE);

                // A new adapter is created on each load; an empty list shows mNotFound2 instead.
                if (mData.data.size() > 0) {
                    adapter = new HistoryDetBuyRegLTAdapter(mData.data, HistBuyRegLTDetailActivity.this);
                    rv_detail_pin_reg_lt.setAdapter(adapter);
                } else {
                    mNotFound2.setVisibility(View.VISIBLE);
                }

                // mAdapterBonus is assigned here and again for bonuses below, so when both lists
                // have items it ends up referring to the bonus adapter.
                if (mData.data_promo.size() > 0) {
                    mAdapterBonus = new ListRegBonusAdapter(mData.data_promo, HistBuyRegLTDetailActivity.this, mData.baseurl, false);
                    mListPromo.setAdapter(mAdapterBonus);
                } else {
                    mNotFoundPromo.setVisibility(View.VISIBLE);
                }

                // Bonuses use the same adapter type as promos, with the reply's baseurl passed
                // through.
                if (mData.data_bonus.size() > 0) {
                    mAdapterBonus = new ListRegBonusAdapter(mData.data_bonus, HistBuyRegLTDetailActivity.this, mData.baseurl, false);
                    rv_bonus.setAdapter(mAdapterBonus);
                } else {
                    tv_notfound.setVisibility(View.VISIBLE);
                }

                code.setText(mData.code);
                tv_diskon.setText(StringUtils.convertMoney(HistBuyRegLTDetailActivity.this, Double.valueOf(mData.diskon)));
                tv_ongkir.setText(StringUtils.convertMoney(HistBuyRegLTDetailActivity.this, Double.valueOf(mData.ongkir)));
                tv_subtotal.setText(StringUtils.convertMoney(HistBuyRegLTDetailActivity.this, Double.valueOf(mData.subtotal)));
                tv_total.setText(StringUtils.convertMoney(HistBuyRegLTDetailActivity.this, Double.valueOf(mData.total)));
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed load dismisses the dialog and shows a toast; the views keep their
                // previous content.
                requestDialog.dismiss();
                error.printStackTrace();
                Log.e("getDetHisBuyRegPin", String.valueOf(error));
                Toast.makeText(HistBuyRegLTDetailActivity.this, "Gagal memuat data", Toast.LENGTH_LONG).show();
            }
        });
    }
}
