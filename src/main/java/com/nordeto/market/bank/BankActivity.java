/*
 * Shows the user's saved bank accounts for one lifetime id and lets them pick one, add one or edit
 * one. onCreate reads the lifetime id and title from the intent, then getBank posts an encrypted
 * request and fills the RecyclerView with a ListBankAdapter that calls back into this activity as
 * BankListener. Create and edit both open CreateBankActivity with request code 123, and a
 * RESULT_OK reply makes onActivityResult reload the list. Picking an account ends the activity and
 * returns that account as JSON.
 */
package com.nordeto.market.bank;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.bank.adapter.ListBankAdapter;
import com.nordeto.market.bank.model.Bank;
import com.nordeto.market.bank.model.ListBank;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class BankActivity extends AppCompatActivity implements BankListener {

  private static final String TAG = "BankList";

  private Button mButton;
  ProgressDialog requestDialog;
  private List<Bank> itemsBank = new ArrayList<>();

  private ListBankAdapter adapter;
  private RecyclerView rv_listbank;
  private BankListener mListener;

  private SharedPreferenceCredentials pref;

  /**
   * Extra keys shared with CreateBankActivity; the strings must match there, even though that
   * class numbers its constants the other way round.
   */
  private static final String ARG_PARAM1 = "lifetimeid";
  private static final String ARG_PARAM2 = "title_tab";

  private String title_tab;
  private String lifetimeid;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bank);
    ButterKnife.bind(this);
    Bundle bundle = getIntent().getExtras();
    pref = new SharedPreferenceCredentials(this);

    // Without extras both fields stay null, so the toolbar title is null and the server request
    // carries no lifetime id.
    if (bundle!= null) {
      lifetimeid = bundle.getString(ARG_PARAM1);
      title_tab = bundle.getString(ARG_PARAM2);
    }

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    getSupportActionBar().setTitle(title_tab);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    toolbar.setNavigationOnClickListener(view -> onBackPressed());

    // Kept in a field because inside the Retrofit callback, this refers to the anonymous Callback
    // rather than the activity.
    mListener = this;

    rv_listbank = findViewById(R.id.rv_listbank);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    rv_listbank.setLayoutManager(linearLayoutManager);
    rv_listbank.setNestedScrollingEnabled(false);

    mButton = findViewById(R.id.tambahRekening);

    mButton.setOnClickListener(view -> {
      startActivityForResult(new Intent(this, CreateBankActivity.class)
              .putExtra(ARG_PARAM2, title_tab)
              .putExtra(ARG_PARAM1, lifetimeid), 123);
    });

    getBank();

  }

  private void getBank() {

    // Blocking, non-cancelable dialog; both success and failure dismiss it before doing anything
    // else.
    requestDialog = ProgressDialog.show(this, "", "Loading..");
    requestDialog.setCancelable(false);
    requestDialog.show();

    ListBank bank = new ListBank();
    bank.username = pref.getUserName();
    bank.lifetimeid = lifetimeid;

    final CryptoCustom crypt = new CryptoCustom();

    MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
    // The request JSON is encrypted with the first 16 characters of the access token as key, so
    // the token must be at least 16 characters long or substring throws; the reply is decrypted
    // with the same key.
    api.listDataRekeningLifetime(new TypedString(crypt.encrypt(new Gson().toJson(bank), pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
      @Override
      public void success(Response result, Response response) {
        requestDialog.dismiss();
        TypedByteArray byteArray = (TypedByteArray) result.getBody();
        String body = new String(byteArray.getBytes());
        Gson gson = new Gson();
        // Every double quote is stripped before decrypting, treating the body as a quoted string
        // whose content is the ciphertext.
        ListBank bank = gson.fromJson(crypt.decrypt(body.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ListBank.class);

        // An empty list sends the user straight to the create screen; after a successful save,
        // onActivityResult calls getBank again and the list appears.
        if (bank.list.size()>0){
          adapter = new ListBankAdapter(bank.list, BankActivity.this, mListener);
          adapter.notifyDataSetChanged();
          rv_listbank.setAdapter(adapter);
        }else{
          startActivityForResult(new Intent(BankActivity.this, CreateBankActivity.class)
                  .putExtra(ARG_PARAM2, title_tab)
                  .putExtra(ARG_PARAM1, lifetimeid), 123);
        }

      }

      @Override
      public void failure(RetrofitError error) {
        requestDialog.dismiss();
        error.printStackTrace();
        dialogGagal("getBank");

      }
    });

  }

  private void dialogGagal(final String err) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage("Maaf, koneksi sedang bermasalah")
            .setCancelable(false)
            .setPositiveButton("Ulangi", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                // The label picks which load to retry; getBank is the only one known here, so any
                // other label just closes the dialog.
                if (err.equals("getBank")) {
                  getBank();
                }
              }
            }).show();
  }

  @Override
  public void onClick(Bank bank) {

    // Reuses the launching intent, so the result carries its original extras plus the chosen
    // account under the key bank.
    Intent returnIntent = getIntent();
    returnIntent.putExtra("bank", new Gson().toJson(bank));
    setResult(RESULT_OK, returnIntent);
    Log.d(TAG, "onClick: " + RESULT_OK);
    finish();
  }

  @Override
  public void onEdit(Bank bank) {
    startActivityForResult(new Intent(this, CreateBankActivity.class)
            .putExtra("data_bank", new Gson().toJson(bank))
            .putExtra("id", bank.id)
            .putExtra(ARG_PARAM2, title_tab)
            .putExtra(ARG_PARAM1, lifetimeid), 123);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only code 123 together with RESULT_OK triggers a reload; backing out of CreateBankActivity
    // leaves the default RESULT_CANCELED and keeps the current list.
    if ((requestCode == 123) && (resultCode == RESULT_OK)){
      getBank();
    }
  }
}
