/*
 * Shows the detail of one transaction from the history and lets the user copy its token or voucher
 * code, ask for an email receipt, or buy the same item again. onCreate reads the cart code from
 * the intent, wires the views, opens a loading dialog and calls getHistoryDetail. That call sends
 * an encrypted JSON request; its success callback decrypts the reply, fills the views according to
 * jenis, and stores mJenis, mLabel, mNama and mNumber. The buy-again button and the copy icons
 * read those stored values, so they act on real data only after the reply has arrived.
 */
package com.nordeto.market.orderHistoryDetail;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.categories.VoGameActivity;
import com.nordeto.market.categories.payment.PaymentDetailActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryDetailListrikActivity extends AppCompatActivity
{
    TextView nominal, name, tarif, kwh, token, date, tipe, price, nameLabel, tarifLabel, tokenLabel, kwhLabel, info,
            statusBayar, refBpjs, labelRefBpjs, iv_copy,mSN,namaPelanggan,iv_copy2,pemakaian,pemakaianLabel,labelSn;
    ImageView imageItem;
    String code;
    ProgressDialog requestDialog;
    Button btnEmail;
    /**
     * Holds the raw token from a listrik reply for iv_copy2. It is kept apart from the token view
     * because a pingame code can later overwrite that view's text.
     */
    private String token_listik;
    LinearLayout containerNama,container_informasi;
    LinearLayout containerSn;
    /**
     * These four start empty and are replaced by the reply. Until then mNama is "", so the
     * buy-again switch falls to its default case and does nothing.
     */
    private String mJenis = "";
    private String mLabel = "";
    private String mNama = "";
    private String mNumber = "";
    /**
     * ButterKnife.bind in onCreate fills this through the binding class, so it is null before that
     * call.
     */
    @BindView(R.id.bBeliLagi)
    Button mBeliLagi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail_listrik);
        // Must run after setContentView, because the binding looks views up in the content just
        // set, and before mBeliLagi gets its listener.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar with a non-null toolbar gives a non-null action bar, which is what
        // this check guards.
        if(toolbar!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Detil Histori");
        }

        // Stays empty only when there are no extras. If extras exist but lack "code", getString
        // returns null, and that null is sent as codecart.
        code = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            code = bundle.getString("code");
        }

        btnEmail = findViewById(R.id.btnEmail);
        // Stays hidden until the reply reports statusbayar "Lunas".
        btnEmail.setVisibility(View.GONE);


        tipe = findViewById(R.id.tipe);
        imageItem = findViewById(R.id.imageItem);
        nominal = findViewById(R.id.nominal);
        date = findViewById(R.id.date_voucher);
        name = findViewById(R.id.con_name);
        nameLabel = findViewById(R.id.nohp);
        tarifLabel = findViewById(R.id.labelInformasi);
        tarif = findViewById(R.id.tarif);
        kwhLabel = findViewById(R.id.labelKwh);
        kwh = findViewById(R.id.kwh);
        token = findViewById(R.id.token);
        tokenLabel = findViewById(R.id.labelToken);
        info = findViewById(R.id.info);
        price = findViewById(R.id.price);
        labelRefBpjs = findViewById(R.id.labelRefBpjs);
        statusBayar = findViewById(R.id.statusBayar);
        refBpjs = findViewById(R.id.refBpjs);
        iv_copy = findViewById(R.id.iv_copy);
        iv_copy2 = findViewById(R.id.iv_copy2);
        containerNama=findViewById(R.id.containerPelanggan);
        namaPelanggan=findViewById(R.id.namaPelangganText);
        mSN = findViewById(R.id.sn);
        containerSn = findViewById(R.id.container_sn);
        container_informasi = findViewById(R.id.container_informasi);
        labelSn = findViewById(R.id.labelsn);
        pemakaianLabel = findViewById(R.id.labelPemakaian);
        pemakaian = findViewById(R.id.pemakaian);



        iv_copy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                // token_listik is set only by a listrik reply, which shows this icon only when
                // that token is non-empty.
                clipboard.setText(token_listik);
                Toast.makeText(HistoryDetailListrikActivity.this, "Berhasil disalin",
                        Toast.LENGTH_SHORT).show();
            }
        });
        iv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever the token view shows: the listrik token or, when the reply
                // carries pingame, the voucher code.
                clipboard.setText(token.getText().toString());
                Toast.makeText(HistoryDetailListrikActivity.this, "Berhasil disalin", Toast.LENGTH_SHORT).show();
            }
        });

        SharedPreferenceCredentials cred = new SharedPreferenceCredentials(this);
        // The dialog is opened before the request and dismissed in both callbacks. Because it is
        // cancelable, the user can also close it with back while the call is pending.
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(true);
        getHistoryDetail(cred.getUserName(),code,cred.getToken());

        // Reads the token from cred at click time and reuses the cart code taken from the intent.
        btnEmail.setOnClickListener(v ->
        {
            sendEmail(code,cred.getToken());
        });

        mBeliLagi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes on the reply's name field. The ten listed types open
                // PaymentDetailActivity with type, title, jenis and number. "game" opens
                // VoGameActivity with the wallet and point values from NavActivity. Any other name
                // does nothing.
                switch (mNama)
                {
                    case "pulsa":
                    case "data":
                    case "listrikprabayar":
                    case "bpjs":
                    case "pdam":
                    case "listrikpascabayar":
                    case "pulsapasca":
                    case "tv":
                    case "tagihancc":
                    case "telkom":
                        Intent intent = new Intent(HistoryDetailListrikActivity.this, PaymentDetailActivity.class);
                        intent.putExtra("tipe",mNama);
                        intent.putExtra("title",mLabel);
                        intent.putExtra("jenis",mJenis);
                        intent.putExtra("number",mNumber);
                        startActivity(intent);
                        break;
                    case "game":
                        Intent intentVoGame = new Intent(HistoryDetailListrikActivity.this, VoGameActivity.class);
                        intentVoGame.putExtra("wallet",NavActivity.wallet);
                        intentVoGame.putExtra("point",NavActivity.point);
                        intentVoGame.putExtra("tipe",mNama);
                        intentVoGame.putExtra("jenis",mJenis);
                        intentVoGame.putExtra("number",mNumber);
                        startActivity(intentVoGame);
                        break;
                    default:
                        break;
                }
            }
        });


    }

    /**
     * Request body for the email call; Gson turns it into an object that holds only codecart.
     */
    private class SendEmail
    {
        String codecart;
    }

    /**
     * Decoded email reply; success is compared as the string "true", not as a boolean.
     */
    private class SendMailResponse
    {
        String msg;
        String success;
    }

    /**
     * Builds the request the same way as getHistoryDetail: the JSON of SendEmail, encrypted with
     * the first 16 characters of the access token, sent as a plain string body.
     */
    private void sendEmail(String codecart,AccessToken token)
    {
        // Opens a new loading dialog and points requestDialog at it, so the callbacks below
        // dismiss this one.
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(true);
        SendEmail email = new SendEmail();
        email.codecart = codecart;

        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).
                sendEmail(new TypedString(crypt.encrypt(new Gson().toJson(email), token.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2)
                    {
                        requestDialog.dismiss();
                        String result = new String(((TypedByteArray) response.getBody()).getBytes());
                        // The body arrives as a JSON string literal. Its bytes are read, every
                        // double quote is removed, and the rest is decrypted with the same
                        // 16-character key before Gson parses it.
                        SendMailResponse sendMailResponse = new Gson().fromJson(crypt.decrypt(result.replace("\"", ""), token.access_token.substring(0, 16)),SendMailResponse.class);
                        // Whichever way success reads, the server's msg is shown in a long toast.
                        if (sendMailResponse.success.equals("true"))
                        {
                            Toast.makeText(HistoryDetailListrikActivity.this,sendMailResponse.msg,Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(HistoryDetailListrikActivity.this,sendMailResponse.msg,Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        requestDialog.dismiss();
                        // Failure is logged and reported to the user with a toast.
                        error.printStackTrace();
                        Toast.makeText(HistoryDetailListrikActivity.this, "Gagal mengirim email", Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Sends username and codecart as encrypted JSON. On success it lays out the screen from the
     * decoded Hist reply; on failure it closes the dialog and shows a toast. substring(0, 16)
     * needs an access token of at least 16 characters.
     */
    void getHistoryDetail(String username,String codecart,AccessToken token)
    {
        HistoryListrik listrik = new HistoryListrik();
        listrik.username = username;
        listrik.codecart = codecart;
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).
                getHistDetPulsa(new TypedString(crypt.encrypt(new Gson().toJson(listrik), token.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2)
                    {
                        requestDialog.dismiss();
                        String result = new String(((TypedByteArray) response.getBody()).getBytes());
                        Hist hist = new Gson().fromJson(crypt.decrypt(result.replace("\"", ""), token.access_token.substring(0, 16)), Hist.class);
                        // transpulsa holds every field used below; hist itself supplies only
                        // baseurl for the logo.
                        HistoryListrik transpulsa = hist.transpulsa;

                        // Kept for the buy-again button, which reads them when it is clicked.
                        mJenis = transpulsa.jenis;
                        mLabel = transpulsa.label;
                        mNama = transpulsa.name;
                        mNumber = transpulsa.nohp;

                        // A non-empty refbpjs is shown in its row; an empty one hides both the
                        // label and the value.
                        if (transpulsa.refbpjs.length() > 0) {
                            refBpjs.setText(transpulsa.refbpjs);
                        } else {
                            labelRefBpjs.setVisibility(View.GONE);
                            refBpjs.setVisibility(View.GONE);
                        }
                        // containerNama is made visible only here; a null or empty namapelanggan
                        // leaves it as the layout declares it.
                        if(transpulsa.namapelanggan!=null){
                            if(!transpulsa.namapelanggan.isEmpty())
                            {
                                containerNama.setVisibility(View.VISIBLE);
                                namaPelanggan.setText(transpulsa.namapelanggan);
                            }
                        }
                        // Only jenis "listrik" keeps the token row and saves token_listik for
                        // copying. Every other jenis hides the token view, its label, iv_copy2 and
                        // info.
                        if(transpulsa.jenis.equals("listrik"))
                        {
                            token_listik = transpulsa.token;
                            tarifLabel.setText("Informasi Nomor Token");
                            nameLabel.setText("Nomor Listrik");
                            if(transpulsa.token!=null){
                                if(!transpulsa.token.isEmpty())
                                {
                                    iv_copy2.setVisibility(View.VISIBLE);
                                }else{
                                    iv_copy2.setVisibility(View.GONE);
                                }
                            }else{
                                iv_copy2.setVisibility(View.GONE);
                            }
                            HistoryDetailListrikActivity.this.token.setText(transpulsa.token);
                            tarif.setText(transpulsa.info);
                        }
                        else
                        {
                            tarifLabel.setText("Informasi");
                            nameLabel.setText("Nomor Pelanggan");
                            HistoryDetailListrikActivity.this.token.setVisibility(View.GONE);
                            iv_copy2.setVisibility(View.GONE);
                            tokenLabel.setVisibility(View.GONE);
                            info.setVisibility(View.GONE);
                        }

                        // Visibility is set in every case here, so after a reply the kwh row never
                        // keeps its layout default.
                        if(transpulsa.kwh!=null)
                        {
                            if(!transpulsa.kwh.isEmpty())
                            {
                                kwhLabel.setVisibility(View.VISIBLE);
                                kwh.setVisibility(View.VISIBLE);
                                kwh.setText(transpulsa.kwh);
                            }
                            else
                            {
                                kwh.setVisibility(View.GONE);
                                kwhLabel.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            kwh.setVisibility(View.GONE);
                            kwhLabel.setVisibility(View.GONE);
                        }


                        // The SN container is only ever made visible, never hidden, so for other
                        // jenis it keeps the layout's visibility.
                        if(transpulsa.jenis.equals("pulsa") || transpulsa.jenis.equals("data"))
                        {
                            containerSn.setVisibility(View.VISIBLE);
                            mSN.setText(transpulsa.SN);
                        }
                        statusBayar.setText(transpulsa.statusbayar);
                        // The email button, hidden in onCreate, appears only when statusbayar is
                        // exactly "Lunas"; equals is case-sensitive.
                        if(transpulsa.statusbayar.equals("Lunas"))
                        {
                            btnEmail.setVisibility(View.VISIBLE);
                        }
                        // A non-empty pingame shows the token row again even when the jenis branch
                        // above hid it. It relabels the row "Code Voucher" and replaces its text,
                        // so iv_copy then copies the voucher code; token_listik is left unchanged.
                        if(transpulsa.pingame!=null){
                            if(!transpulsa.pingame.isEmpty()){
                                tokenLabel.setVisibility(View.VISIBLE);
                                iv_copy.setVisibility(View.VISIBLE);
                                HistoryDetailListrikActivity.this.token.setVisibility(View.VISIBLE);
                                tokenLabel.setText("Code Voucher");
                                HistoryDetailListrikActivity.this.token.setText(transpulsa.pingame);
                            }
                        }
                        // The usage row appears only for jenis "pdam" with a non-null pemakaian;
                        // an empty string still shows the row, with no text.
                        if (transpulsa.jenis.equals("pdam") && transpulsa.pemakaian!=null)
                        {
                            pemakaianLabel.setVisibility(View.VISIBLE);
                            pemakaian.setVisibility(View.VISIBLE);
                            pemakaian.setText(transpulsa.pemakaian);
                        }
                        // Joins the provider name and the nominal label with one space; for
                        // example, "A" and "B" give "A B".
                        nominal.setText(transpulsa.namaprovider + " " + transpulsa.labelnominal);
                        date.setText(transpulsa.datetrans);
                        name.setText(transpulsa.nohp);
                        tipe.setText(transpulsa.jenis);
                        // Sets tarif for every jenis, after the listrik branch has already set it
                        // to the same info.
                        tarif.setText(transpulsa.info);
                        price.setText(transpulsa.labelprice);
                        // The logo URL is baseurl followed by logoprovider. imageItem is shown
                        // only once the bitmap loads, and a failed load leaves it as it was.
                        Picasso.with(HistoryDetailListrikActivity.this)
                               .load(hist.baseurl+transpulsa.logoprovider)
                               .noFade()
                               .into(new Target() {
                                   @Override
                                   public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                            imageItem.setImageBitmap(bitmap);
                                            imageItem.setVisibility(View.VISIBLE);
                                   }

                                   @Override
                                   public void onBitmapFailed(Drawable errorDrawable) {
                                   }

                                   @Override
                                   public void onPrepareLoad(Drawable placeHolderDrawable) {

                                   }
                               });
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        // Closes the dialog and reports the error with a toast. The views keep
                        // their layout state and the stored fields stay empty, so buy-again does
                        // nothing.
                        requestDialog.dismiss();
                        error.printStackTrace();
                        Toast.makeText(HistoryDetailListrikActivity.this, "Gagal memuat data", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
