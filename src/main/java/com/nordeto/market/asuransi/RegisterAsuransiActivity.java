/*
 * Runs a registration form where the user enters personal data, picks a city, a premium type and a
 * period, and sees the period's amount as the total. onCreate reads the intent extras and seeds
 * both spinners with a placeholder whose id is "0". It then starts two requests: one fills the
 * city list for the search dialog, the other appends premium types and sets statusBayar and
 * cekwallet. Picking a type rebuilds the period list, and picking a period updates the total. On
 * submit, the validated fields go into a RegAsuransiReq, which is serialized with Gson and handed
 * to ConfirmRegisterAsuransiActivity before this screen finishes.
 */
package com.nordeto.market.asuransi;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordeto.market.R;
import com.nordeto.market.asuransi.model.RegAsuransiReq;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class RegisterAsuransiActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.register_nama)
    TextInputEditText mNama;
    @BindView(R.id.birthdate)
    TextInputEditText mDateBirth;
    @BindView(R.id.hp)
    TextInputEditText mHp;
    @BindView(R.id.con_email)
    TextInputEditText mEmail;
    @BindView(R.id.Premi)
    Spinner mSpinPremi;
    @BindView(R.id.periode_premi)
    Spinner mPeriodePremi;
    @BindView(R.id.buttonDaftar)
    Button mDaftar;
    @BindView(R.id.total)
    TextView mTotal;
    @BindView(R.id.kota)
    TextInputEditText mKota;
    @BindView(R.id.rggender)
    RadioGroup mGender;
    /**
     * read from the "id_tab" extra; sent as the key of the premium-type request and copied into
     * req.id_asuransi_tab on submit
     */
    private String id_tab = "";
    /**
     * index 0 is always the "Pilih Premi" placeholder with id "0"; mAdapterPremi holds this same
     * list, so spinner positions index it directly
     */
    private List<JenisPremi> jenisPremis = new ArrayList<>();
    private PremiArrayAdapter mAdapterPremi;
    /**
     * rebuilt on every premium-type selection; index 0 is always a placeholder with id "0" and
     * nominal "0"
     */
    private List<PeriodePremi> periodePremis = new ArrayList<>();
    private PeriodeArrayAdapter mAdapterPeriode;

    private Date date = null;
    /**
     * inputFormat parses the picked date; outputFormat renders it in the default locale with the
     * weekday and full month name for display only
     */
    private DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DateFormat outputFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy");
    /**
     * captured once when the activity is created; used both as the picker's initial date and as
     * its maximum date
     */
    Calendar now = Calendar.getInstance();

    private String selectedDate;
    private String formatedDate;
    /**
     * the zero-padded yyyy-MM-dd birth date that is sent in the request; stays "" until a date is
     * picked
     */
    private String selected_birth_date = "";
    private String namamenu = "";
    /**
     * statusBayar and cekwallet come from the premium-type response; if that request fails or
     * parses to null they keep "" and false
     */
    private String statusBayar = "";
    private String nametab = "";
    private ProgressDialog requestDialog;
    private ArrayList<Kota> mListKota = new ArrayList<>();
    private RadioButton mGenderRB;
    private String mSelectedGender = "";
    private SharedPreferenceCredentials credentials;
    private boolean cekwallet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_asuransi);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // all three extras are optional, and missing keys fall back to ""
        Bundle b = getIntent().getExtras();
        if(b != null){
            id_tab = b.getString("id_tab", "");
            namamenu = b.getString("namamenu","");
            nametab = b.getString("nametab","");
        }


        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Daftar");
        }

        // shows a non-cancelable progress dialog that only the city request's callbacks dismiss
        getKota();

        credentials = new SharedPreferenceCredentials(this);

        // placeholder entry so the spinner has something to show before the server list arrives;
        // dataValid rejects it by its id "0"
        JenisPremi init = new JenisPremi();
        init.id = "0";
        init.nama_premi = "Pilih Premi";
        jenisPremis.add(init);
        mAdapterPremi = new PremiArrayAdapter(this,jenisPremis);
        mAdapterPremi.notifyDataSetChanged();
        mSpinPremi.setAdapter(mAdapterPremi);

        PeriodePremi periodePremi = new PeriodePremi();
        periodePremi.id = "0";
        periodePremi.periode = "Pilih Periode";
        periodePremi.nominal = "0";
        periodePremis.add(periodePremi);
        mAdapterPeriode = new PeriodeArrayAdapter(this,periodePremis);
        mAdapterPeriode.notifyDataSetChanged();
        mPeriodePremi.setAdapter(mAdapterPeriode);

        // must run after the adapter is set, since its callback appends to jenisPremis and
        // notifies mAdapterPremi
        getJenisPremi();

        mSpinPremi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                JenisPremi items = jenisPremis.get(position);
                PeriodePremi periodePremi = new PeriodePremi();
                periodePremi.id = "0";
                periodePremi.periode = "Pilih Periode";
                periodePremi.nominal = "0";
                // for a real type the list is reset to the placeholder plus that type's periods,
                // e.g. periods [A, B] give [placeholder, A, B], and the selection goes back to 0
                // so no earlier period stays chosen
                if(!items.id.equals("0")){
                    periodePremis.clear();
                    periodePremis.add(periodePremi);
                    mPeriodePremi.setSelection(0);
                    mAdapterPeriode.notifyDataSetChanged();
                    if(items.periode != null && items.periode.size() > 0){
                        periodePremis.addAll(items.periode);
                        mAdapterPeriode.notifyDataSetChanged();
                    }
                } else {
                    // the placeholder type leaves only the placeholder period, so no period can be
                    // chosen until a real type is picked
                    periodePremis.clear();
                    periodePremis.add(periodePremi);
                    mAdapterPeriode.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mPeriodePremi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PeriodePremi items = periodePremis.get(position);
                // the nominal string is parsed as a double, so it must be numeric; the
                // placeholder's "0" shows a zero total
                mTotal.setText(StringUtils.convertMoney(RegisterAsuransiActivity.this, Double.valueOf(items.nominal)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        mKota.setOnClickListener(view -> {
            showDialogKota();
        });


        mDaftar.setOnClickListener(view -> {
            if(dataValid()){
                // dataValid has already checked that a radio button is selected, so this lookup
                // finds one; the gender code is derived from the button's label text
                mGenderRB = findViewById(mGender.getCheckedRadioButtonId());
                switch(mGenderRB.getText().toString()){
                    case "Laki-laki" : mSelectedGender = "L"; break;
                    case "Perempuan" : mSelectedGender = "P"; break;
                }
                RegAsuransiReq req = new RegAsuransiReq();
                req.username = credentials.getUserName();
                req.gender = mSelectedGender;
                req.city = mKota.getText().toString();
                req.fullname = mNama.getText().toString();
                req.email = mEmail.getText().toString();
                req.phone = mHp.getText().toString();
                req.birthdate = selected_birth_date;
                req.id_asuransi_tab = id_tab;
                req.name_menu = namamenu;
                // the spinner positions index the shared lists, and dataValid has ruled out the
                // placeholder at either position
                req.id_jenis_premi = jenisPremis.get(mSpinPremi.getSelectedItemPosition()).id;
                req.nama_premi = jenisPremis.get(mSpinPremi.getSelectedItemPosition()).nama_premi;
                req.periode = periodePremis.get(mPeriodePremi.getSelectedItemPosition()).periode;
                req.id_periode_jenis = periodePremis.get(mPeriodePremi.getSelectedItemPosition()).id;
                req.nominal_premi = periodePremis.get(mPeriodePremi.getSelectedItemPosition()).nominal;
                // the amount to pay is the selected period's nominal, the same value as
                // nominal_premi
                req.total_bayar = periodePremis.get(mPeriodePremi.getSelectedItemPosition()).nominal;
                req.status_bayar = statusBayar;
                // the request travels as a JSON string under "data"; finish() removes this form,
                // so going back from the next screen does not return here
                Intent next = new Intent(this, ConfirmRegisterAsuransiActivity.class);
                next.putExtra("data", new Gson().toJson(req));
                next.putExtra("cekwallet",cekwallet);
                next.putExtra("nametab",nametab);
                Log.d("rina kirim", new Gson().toJson(req));
                startActivity(next);
                finish();
            }
        });

        // the field opens the date picker on tap and hides any soft keyboard that is showing
        mDateBirth.setOnClickListener(v-> {
            initDate();
            hideKeyboard();
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // the toolbar's up arrow behaves like back; every item is reported as handled
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * lists whatever getKota has loaded so far, which is empty if it has not returned or has
     * failed; the chosen title is copied into the city field
     */
    private void showDialogKota() {
        SimpleSearchDialogCompat<Kota> dialogs = new SimpleSearchDialogCompat<>(this, "Kota", "Pilih Kota",
                null, mListKota, (dialog, item, position) -> {
            mKota.setText(item.title);
            dialog.dismiss();
        });
        dialogs.show();
        dialogs.getSearchBox().setTypeface(Typeface.SERIF);
    }


    private void hideKeyboard() {
        // does nothing when no view has focus, because the keyboard is tied to the focused view's
        // window token
        if (this.getCurrentFocus() != null) {
            View view = this.getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * the picker opens on the date captured in now and caps the selectable date there, so future
     * birth dates cannot be chosen
     */
    private void initDate() {
        DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                System.out.println("tglb=" + dayOfMonth + " bulanb=" + monthOfYear + " thnb=" + year);
                String string_month = "";
                String string_dayOfMonth = "";
                // DatePicker months are zero-based, e.g. 5 March 2000 arrives as month 2 and day 5
                // and becomes "2000-03-05" after padding
                monthOfYear++;
                if (String.valueOf(monthOfYear).length() < 2) {
                    string_month = "0" + monthOfYear;
                } else {
                    string_month = String.valueOf(monthOfYear);
                }
                if (String.valueOf(dayOfMonth).length() < 2) {
                    string_dayOfMonth = "0" + dayOfMonth;
                } else {
                    string_dayOfMonth = String.valueOf(dayOfMonth);
                }
                System.out.println("string_month=" + string_month);
                System.out.println("string_dayOfMonth=" + string_dayOfMonth);
                selectedDate = String.valueOf(year) + "-" + string_month +
                        "-" + string_dayOfMonth;
                try {
                    // parses the unpadded form, e.g. "2000-3-5", which the yyyy-MM-dd pattern
                    // still accepts when parsing
                    date = inputFormat.parse(String.valueOf(year) + "-" +
                            monthOfYear + "-" + dayOfMonth);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // the display text and the stored value are kept apart: the field shows the long
                // form, and selected_birth_date keeps yyyy-MM-dd
                formatedDate = outputFormat.format(date);

                mDateBirth.setText(formatedDate);
                selected_birth_date = selectedDate;
            }

        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, d, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(now.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * checks the fields in form order: name, birth date, gender, phone, email (empty, then
     * format), city, premium type and period. It stops at the first failure, focusing it or
     * showing a toast, and clears stale errors on the fields that pass
     */
    private boolean dataValid(){
        if(mNama.getText().toString().isEmpty()){
            mNama.setError("Nama tidak boleh kosong");
            mNama.requestFocus();
            return false;
        } else {
            mNama.setError(null);
        }
        if(mDateBirth.getText().toString().isEmpty()){
            mDateBirth.setError("Tanggal Lahir tidak boleh kosong");
            mDateBirth.requestFocus();
            return false;
        } else {
            mDateBirth.setError(null);
        }
        if(mGender.getCheckedRadioButtonId() == -1){
            Toast.makeText(this, "Silahkan pilih jenis kelamin", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(mHp.getText().toString().isEmpty()){
            mHp.setError("Nomor HP tidak boleh kosong");
            mHp.requestFocus();
            return false;
        } else {
            mHp.setError(null);
        }
        if(mEmail.getText().toString().isEmpty()){
            mEmail.setError("Email tidak boleh kosong");
            mEmail.requestFocus();
            return false;
        } else {
            mEmail.setError(null);
        }
        if(!StringUtils.isEmailValid(mEmail.getText().toString())){
            mEmail.setError("Format email tidak tepat");
            mEmail.requestFocus();
            return false;
        } else {
            mEmail.setError(null);
        }
        if(mKota.getText().toString().isEmpty()){
            mKota.setError("Kota tidak boleh kosong");
            mKota.requestFocus();
            return false;
        } else {
            mKota.setError(null);
        }
        // a selected item with id "0" is the placeholder and counts as no selection
        if(jenisPremis.get(mSpinPremi.getSelectedItemPosition()).id.equals("0")){
            Toast.makeText(this, "Silahkan pilih premi", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(periodePremis.get(mPeriodePremi.getSelectedItemPosition()).id.equals("0")){
            Toast.makeText(this, "Silahkan pilih periode premi", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Gson fills these fields from each entry of the response's jenis_premi array, so their names
     * must match the JSON keys
     */
    public class JenisPremi {
        String id;
        String nama_premi;
        String nominal_premi;
        List<PeriodePremi> periode;
    }

    /**
     * nominal is a numeric string that becomes the total and both amount fields of the request
     */
    private class PeriodePremi {
        String id;
        String periode;
        String nominal;
    }

    /**
     * the layout resource passed to super is 0 because both views are inflated here; mList is the
     * activity's own list, so changes to it show after notifyDataSetChanged
     */
    class PremiArrayAdapter extends ArrayAdapter<JenisPremi> {

        private Context _context;
        private List<JenisPremi> mList;

        public PremiArrayAdapter(@NonNull Context context, @NonNull List<JenisPremi> lists) {
            super(context, 0, lists);
            _context = context;
            mList = lists;
        }

        @Nullable
        @Override
        public JenisPremi getItem(int position) {
            return (mList != null) ? mList.get(position) : null;
        }

        @Override
        public int getCount() {
            return (mList != null) ? mList.size() : 0;
        }

        @Override
        public View getDropDownView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            // reuses a recycled row when one is offered and inflates a new one only when none is
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(_context);
                convertView = inflater.inflate(R.layout.jenis_premi_item, parent, false);
            }
            JenisPremi i = mList.get(position);

            TextView tv = convertView.findViewById(R.id.namapremi);

            tv.setText(i.nama_premi);

            return convertView;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {

                LayoutInflater inflater = LayoutInflater.from(_context);
                convertView = inflater.inflate(R.layout.jenis_premi_item, parent, false);

            }

            JenisPremi i = mList.get(position);
            TextView tv = convertView.findViewById(R.id.namapremi);
            tv.setText(i.nama_premi);

            return convertView;
        }
    }

    /**
     * same pattern as PremiArrayAdapter, over the shared period list and its own row layout
     */
    class PeriodeArrayAdapter extends ArrayAdapter<PeriodePremi> {

        private Context _context;
        private List<PeriodePremi> mList;

        public PeriodeArrayAdapter(@NonNull Context context, @NonNull List<PeriodePremi> lists) {
            super(context, 0, lists);
            _context = context;
            mList = lists;
        }

        @Nullable
        @Override
        public PeriodePremi getItem(int position) {
            return (mList != null) ? mList.get(position) : null;
        }

        @Override
        public int getCount() {
            return (mList != null) ? mList.size() : 0;
        }

        @Override
        public View getDropDownView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(_context);
                convertView = inflater.inflate(R.layout.periode_premi_item, parent, false);
            }
            PeriodePremi i = mList.get(position);

            TextView tv = convertView.findViewById(R.id.periode);
            tv.setText(i.periode);

            return convertView;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {

                LayoutInflater inflater = LayoutInflater.from(_context);
                convertView = inflater.inflate(R.layout.periode_premi_item, parent, false);

            }

            PeriodePremi i = mList.get(position);
            TextView tv = convertView.findViewById(R.id.periode);
            tv.setText(i.periode);

            return convertView;
        }
    }

    /**
     * Gson target for the decrypted premium-type response
     */
    private class JenisPremiRes {
        List<JenisPremi> jenis_premi;
        boolean cekwallet;
        String id_tab;
        String status_bayar;

    }

    /**
     * posts an empty body; the decrypted reply is a JSON object whose "list_city" array of strings
     * becomes one Kota per entry
     */
    private void getKota() {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        MyApi mApi = RestGenerator.createServiceAsuransi(MyApi.class, Constants.token);
        mApi.getListCity(new TypedString(""), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                CryptoCustom cc = new CryptoCustom();
                TypedByteArray Array = (TypedByteArray) response.getBody();
                // the raw body is a JSON string literal, so its quotes are stripped before
                // decrypting
                String json = new String(Array.getBytes());
                if (requestDialog.isShowing())
                    requestDialog.dismiss();
                // the response body is encrypted with the first 16 characters of the access token
                System.out.println("respon " + cc.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                String js = cc.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16));
                // an empty decrypted result leaves the city list as it was
                if (!js.isEmpty()) {
                    try {

                        JSONObject body = new JSONObject(js);
                        JSONArray listCity = body.getJSONArray("list_city");
                        // cleared first so that a repeated call replaces the list instead of
                        // appending to it
                        mListKota.clear();
                        for (int i = 0; i < listCity.length(); i++) {
                            Kota kota = new Kota();
                            kota.title = listCity.getString(i);
                            mListKota.add(kota);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                if (requestDialog.isShowing())
                    requestDialog.dismiss();
            }
        });
    }

    /**
     * sends {"id_tab": id_tab} encrypted with the same 16-character key and parses the decrypted
     * reply into JenisPremiRes
     */
    private void getJenisPremi(){
        JsonObject j = new JsonObject();
        j.addProperty("id_tab",id_tab);
        Log.d("rina request get detail",new Gson().toJson(j));
        CryptoCustom cc = new CryptoCustom();
        MyApi api = RestGenerator.createServiceAsuransi(MyApi.class, Constants.token);
        api.getJenisPremi(new TypedString(cc.encrypt(new Gson().toJson(j), Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                CryptoCustom cc = new CryptoCustom();
                TypedByteArray Array = (TypedByteArray) response.getBody();
                String json = new String(Array.getBytes());
                JenisPremiRes jsonRes = new Gson().fromJson(cc.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)), JenisPremiRes.class);
                // a reply that parses to null leaves every field and both lists untouched
                if (jsonRes == null) return;
                System.out.println("respon " + cc.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                cekwallet = jsonRes.cekwallet;
                statusBayar = jsonRes.status_bayar;
                if(jsonRes.jenis_premi != null && jsonRes.jenis_premi.size() > 0){
                    // the new types are appended after the placeholder, so it stays at index 0
                    jenisPremis.addAll(jsonRes.jenis_premi);
                    mAdapterPremi.notifyDataSetChanged();
                }
        }

            @Override
            public void failure(RetrofitError error) {
                // on failure only the placeholder type remains, and there is no progress dialog to
                // dismiss
                error.printStackTrace();

            }
        });
    }
}
