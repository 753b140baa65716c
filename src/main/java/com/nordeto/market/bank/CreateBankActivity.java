/*
 * Form for adding a bank account or editing an existing one, opened by BankActivity. An id extra
 * switches it to edit mode and prefills the text fields from the data_bank JSON. onCreate starts
 * two independent encrypted loads, getBank and getCity, which fill the spinners with a placeholder
 * first and, in edit mode, preselect the saved values. The save button validates the form in a
 * fixed order and then calls editBank or createBank. Each of those posts an encrypted payload and
 * finishes with RESULT_OK whatever the outcome, so BankActivity always reloads its list.
 */
package com.nordeto.market.bank;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.bank.model.Bank;
import com.nordeto.market.bank.model.CityList;
import com.nordeto.market.bank.model.CreateBank;
import com.nordeto.market.bank.model.DataBank;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.memberlifetime.model.EditBank;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class CreateBankActivity extends AppCompatActivity {

    private static final String TAG = "CreateOrEditBank";

    /**
     * Assigned by CreateBankActivity_ViewBinding when ButterKnife.bind runs, and null before that
     * call.
     */
    @BindView(R.id.nama_rekening)
    TextView mNamaRekening;

    @BindView(R.id.no_rekening)
    TextView mNoRekening;

    @BindView(R.id.cabang)
    TextView mCabang;

    private Button mButton;
    ProgressDialog requestDialog;

    private SharedPreferenceCredentials pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_bank);
        // Must run before the extras are read, because edit mode writes into the bound text fields
        // right away.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        pref = new SharedPreferenceCredentials(this);

        if (bundle != null) {
            // These keys are the same strings BankActivity uses, only numbered the other way round
            // here.
            lifetimeid = bundle.getString(ARG_PARAM2);
            title_tab = bundle.getString(ARG_PARAM1);
            // An id extra marks edit mode. data_bank is then parsed from its JSON; in create mode
            // it stays null, and the spinner callbacks only read it when id is set.
            if (bundle.getString(ARG_PARAM3) != null) {
                id = bundle.getString(ARG_PARAM3);
                data_bank = new Gson().fromJson(bundle.getString(ARG_PARAM4), Bank.class);
                mNamaRekening.setText(data_bank.nama_rekening);
                mNoRekening.setText(data_bank.no_rekening);
                mCabang.setText(data_bank.cabang);
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(title_tab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // Restricts the account number field to a numeric keyboard.
        mNoRekening.setInputType(InputType.TYPE_CLASS_NUMBER);

        spinnerBank = findViewById(R.id.namabank);
        spinnerBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the chosen bank name, storing the placeholder row as an empty string.
                namabank = parent.getItemAtPosition(position).toString();
                if (namabank.equals("Pilih Bank")) {
                    namabank = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        spinnerCity = findViewById(R.id.city);
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the chosen city name, storing the placeholder row as an empty string.
                kota = parent.getItemAtPosition(position).toString();
                if (kota.equals("Pilih Kota")) {
                    kota = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        // Both loads run at the same time and may finish in either order; each fills only its own
        // spinner and has its own retry label.
        getBank();
        getCity();

        mButton = findViewById(R.id.simpan);

        mButton.setOnClickListener(view -> {
            // Checks run in screen order and stop at the first problem, focusing that field; a
            // null selection covers a spinner whose list has not loaded yet.
            if (spinnerBank.getSelectedItem() == null || (spinnerBank.getSelectedItem().toString().equals("Pilih Bank"))) {
                Toast.makeText(CreateBankActivity.this.getApplicationContext(), "Anda belum memilih Bank", Toast.LENGTH_LONG).show();
                spinnerBank.requestFocus();
                return;
            }

            if (mNamaRekening.length() <= 0) {
                mNamaRekening.setError("Tidak Boleh Kosong.");
                mNamaRekening.requestFocus();
                return;
            }

            if (mNoRekening.length() <= 0) {
                mNoRekening.setError("Tidak Boleh Kosong.");
                mNoRekening.requestFocus();
                return;
            }

            if (spinnerCity.getSelectedItem() == null || (spinnerCity.getSelectedItem().toString().equals("Pilih Kota"))) {
                Toast.makeText(CreateBankActivity.this.getApplicationContext(), "Anda belum memilih Kota", Toast.LENGTH_LONG).show();
                spinnerCity.requestFocus();
                return;
            }

            if (mCabang.length() <= 0) {
                mCabang.setError("Tidak Boleh Kosong.");
                mCabang.requestFocus();
                return;
            }

            // A non-null id means the form was opened for editing.
            if (id != null) {
                editBank();
            } else {
                createBank();
            }
        });
    }

    /**
     * namabank and kota start empty and are updated by the spinner listeners.
     */
    ArrayAdapter adapterBank;
    ArrayAdapter adapterCity;
    Spinner spinnerBank;
    Spinner spinnerCity;
    String namabank = "";
    String kota = "";

    void getBank() {

        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
        api.listBankRekeningLifetime(new TypedString(""), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                TypedByteArray byteArray = (TypedByteArray) result.getBody();
                String body = new String(byteArray.getBytes());
                Gson gson = new Gson();
                DataBank bank = gson.fromJson(crypt.decrypt(body.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), DataBank.class);
                List<String> listBank = new ArrayList<>();
                // Row 0 is the placeholder and the server names follow, shifted by one; a reply
                // with two banks gives Pilih Bank, then the first bank name, then the second.
                Integer i = 0;
                listBank.add(i, "Pilih Bank");
                if (bank.list.size() > 0) {
                    for (i = 0; i < bank.list.size(); i++) {
                        listBank.add(i + 1, bank.list.get(i).name);
                    }
                }

                adapterBank = new ArrayAdapter<String>(CreateBankActivity.this, R.layout.list_city, R.id.city, listBank);
                spinnerBank.setAdapter(adapterBank);
                if (id!=null){
                    // Selection is by exact string match on the saved name;
                    // ArrayAdapter.getPosition returns -1 when that name is not in the list.
                    spinnerBank.setSelection(adapterBank.getPosition(data_bank.namabank));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                dialogGagal("getBank");

            }

        });
    }

    void getCity() {

        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
        api.listCityRekeningLifetime(new TypedString(""), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                TypedByteArray byteArray = (TypedByteArray) result.getBody();
                String body = new String(byteArray.getBytes());
                Gson gson = new Gson();
                CityList city = gson.fromJson(crypt.decrypt(body.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), CityList.class);
                List<String> listCity = new ArrayList<>();
                Integer i = 0;
                // Built the same way as the bank list, with Pilih Kota at row 0.
                listCity.add(i, "Pilih Kota");
                if (city.list.size() > 0) {
                    for (i = 0; i < city.list.size(); i++) {
                        listCity.add(i + 1, city.list.get(i).name);
                    }
                }

                adapterCity = new ArrayAdapter<String>(CreateBankActivity.this, R.layout.list_city, R.id.city, listCity);
                spinnerCity.setAdapter(adapterCity);
                if (id!=null){
                    // Preselects the saved city in edit mode, again by exact name match.
                    spinnerCity.setSelection(adapterCity.getPosition(data_bank.city));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                dialogGagal("getCity");

            }

        });


    }

    private void dialogGagal(final String err) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Maaf, koneksi sedang bermasalah")
                .setCancelable(false)
                .setPositiveButton("Ulangi", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The label must be one of the two strings passed by getCity and getBank;
                        // retrying reruns only that load.
                        if (err.equals("getCity")) {
                            getCity();
                        }
                        if (err.equals("getBank")) {
                            getBank();
                        }
                    }
                }).show();
    }


    /**
     * Edit-mode state: id is non-null only when the id extra was given, and data_bank holds the
     * account being edited.
     */
    private Bank data_bank;
    private String id;
    private String title_tab;
    private String lifetimeid;

    private static final String ARG_PARAM1 = "title_tab";
    private static final String ARG_PARAM2 = "lifetimeid";
    private static final String ARG_PARAM3 = "id";
    private static final String ARG_PARAM4 = "data_bank";

    /**
     * The spinner items are read as strings; validation has already ruled out a null selection and
     * the placeholder.
     */
    private void createBank() {
        CreateBank createBank = new CreateBank();

        createBank.lifetimeid = lifetimeid;
        createBank.username = pref.getUserName();
        createBank.bank_cabang = mCabang.getText().toString().trim();
        createBank.bank_namarekening = mNamaRekening.getText().toString().trim();
        createBank.bank_norekening = mNoRekening.getText().toString().trim();
        createBank.bank_nama = spinnerBank.getSelectedItem().toString();
        createBank.bank_city = spinnerCity.getSelectedItem().toString();

        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();

        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
        // Encrypted with the first 16 characters of the access token, the same key used to decrypt
        // the reply.
        api.addRekeningLifetime(new TypedString(crypt.encrypt(new Gson().toJson(createBank), pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {

            @Override
            public void success(Response result, Response response) {
                requestDialog.dismiss();
                TypedByteArray byteArray = (TypedByteArray) result.getBody();
                String body = new String(byteArray.getBytes());
                Gson gson = new Gson();
                CreateBank createBank = gson.fromJson(crypt.decrypt(body.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), CreateBank.class);

                Log.d(TAG, "success: " + new Gson().toJson(createBank));

                // Both branches show the server message and return RESULT_OK; the invalid branch
                // returns a fresh intent, the valid one returns the launching intent with its
                // extras.
                if (!createBank.valid) {
                    Toast.makeText(CreateBankActivity.this, createBank.msg, Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    Toast.makeText(CreateBankActivity.this.getApplicationContext(), createBank.msg, Toast.LENGTH_LONG).show();

                    Intent returnIntent = getIntent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Network or server errors also return RESULT_OK, so BankActivity reloads the list
                // in every case.
                requestDialog.dismiss();
                error.printStackTrace();
                Toast.makeText(CreateBankActivity.this, "Internal Server Error.", Toast.LENGTH_SHORT).show();

                Intent returnIntent = getIntent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    /**
     * Same flow as createBank, with the account id from the extras added to the payload.
     */
    private void editBank() {
        EditBank editBank = new EditBank();

        editBank.lifetimeid = lifetimeid;
        editBank.username = pref.getUserName();
        editBank.bank_cabang = mCabang.getText().toString().trim();
        editBank.bank_namarekening = mNamaRekening.getText().toString().trim();
        editBank.bank_norekening = mNoRekening.getText().toString().trim();
        editBank.bank_nama = spinnerBank.getSelectedItem().toString();
        editBank.bank_city = spinnerCity.getSelectedItem().toString();
        editBank.id = id;

        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();

        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, pref.getToken());
        api.editRekeningLifetime(new TypedString(crypt.encrypt(new Gson().toJson(editBank), pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {

            @Override
            public void success(Response result, Response response) {
                requestDialog.dismiss();
                TypedByteArray byteArray = (TypedByteArray) result.getBody();
                String body = new String(byteArray.getBytes());
                Gson gson = new Gson();
                EditBank createBank = gson.fromJson(crypt.decrypt(body.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), EditBank.class);

                Log.d(TAG, "success: " + new Gson().toJson(createBank));

                // Reply handling matches createBank: the message is shown and RESULT_OK is
                // returned either way.
                if (!createBank.valid) {
                    Toast.makeText(CreateBankActivity.this, createBank.msg, Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    Toast.makeText(CreateBankActivity.this.getApplicationContext(), createBank.msg, Toast.LENGTH_LONG).show();

                    Intent returnIntent = getIntent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                Toast.makeText(CreateBankActivity.this, "Internal Server Error.", Toast.LENGTH_SHORT).show();

                Intent returnIntent = getIntent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    /**
     * Hides the soft keyboard for the window holding the given view; does nothing if the input
     * method service is unavailable.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
