/*
 * Loads the list of payment products for a bill type and the user's past customer numbers, then,
 * when Buy is tapped, checks the number and sends a bill inquiry. onCreate reads the arguments.
 * onCreateView builds the number field and starts getProdukPembayaran, which fills the suggestion
 * list and preselects the first product into code and mProduk. The Buy handler needs a login and
 * those fields before inquiryPdam runs. inquiryPdam then opens a bill dialog or shows the server's
 * message. Request and reply bodies are JSON, encrypted and decrypted by CryptoCustom with the
 * first 16 characters of an access token as the key.
 */
package com.nordeto.market.categories.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.payment.pdam.InquiryPdamResponse;
import com.nordeto.market.categories.payment.pdam.PdamFragmentDialog;
import com.nordeto.market.categories.payment.pdam.ProdukPembayaran;
import com.nordeto.market.categories.payment.pdam.ProdukPembayaranResponse;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.FunctionUtils;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.login.LoginActivity;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Screen for a postpaid bill. jenis is the product type sent to the server and to the bill dialog,
 * and tipe is passed to the dialog as its menu name.
 */
public class ListrikPascaBayarFragment extends Fragment{

    Activity activity;

    /**
     * code and mProduk stay empty until a product load returns at least one product, and the Buy
     * button refuses to continue while either is empty. mNumber holds a number passed in to
     * prefill the field.
     */
    private String code = "", mProduk = "", mNumber = "";
    private static final String TIPE = "tipe";

    String tipe, jenis;
    /**
     * Both the product load and the inquiry assign this one field, and each callback dismisses
     * whichever dialog it points to at that moment.
     */
    ProgressDialog requestDialog;
    ArrayList<ProdukPembayaran> dataAreas = new ArrayList<>();
    AutoCompleteTextView nomorPelangganText;
    ArrayAdapter adapter;
    /**
     * The adapter wraps this same list, so clearing it, refilling it and calling
     * notifyDataSetChanged updates the suggestions without building a new adapter.
     */
    ArrayList<String> numberList = new ArrayList<>();
    String numProfile;

    public ListrikPascaBayarFragment() {
    }

    /**
     * The keys here must match the ones onCreate reads back. The "number" value prefills the
     * customer number field.
     */
    public static ListrikPascaBayarFragment newInstance(String tipe, String jenis, String nomor) {
        ListrikPascaBayarFragment fragment = new ListrikPascaBayarFragment();
        Bundle args = new Bundle();
        args.putString(TIPE, tipe);
        args.putString("jenis", jenis);
        args.putString("number", nomor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The empty-string defaults keep these fields non-null whenever arguments exist.
            // Without arguments, mNumber keeps its initial "".
            tipe = getArguments().getString(TIPE,"");
            jenis = getArguments().getString("jenis","");
            mNumber = getArguments().getString("number","");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fregment_listrikpascabayar, container, false);
        ButterKnife.bind(this, v);

        nomorPelangganText = v.findViewById(R.id.nopelpdam);
        if(!mNumber.isEmpty()){
            nomorPelangganText.setText(mNumber);
        }
        nomorPelangganText.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Suggestions are the customer numbers returned by the product load, starting empty. With
        // threshold 1 they appear after one typed character.
        adapter = new ArrayAdapter<String>(getContext(),android.R.layout.select_dialog_item, numberList);
        nomorPelangganText.setThreshold(1);
        nomorPelangganText.setAdapter(adapter);

        nomorPelangganText.setOnItemClickListener((parent, view, position, id) ->
                FunctionUtils.hideKeyboard(nomorPelangganText,getContext()));

        // The load starts as soon as the view exists. A tap on Buy before it returns finds code
        // empty and only shows the product toast.
        getProdukPembayaran(jenis);

        Button beli = v.findViewById(R.id.beli);
        beli.setOnClickListener(view -> {
            SharedPreferenceCredentials sharedPreferenceCredentials = new SharedPreferenceCredentials(
                    getContext());
            if (sharedPreferenceCredentials.isLoggedIn() == false) {
                // A user who is not logged in goes to LoginActivity with request code 1, and no
                // purchase is attempted from this tap.
                startActivityForResult(new Intent(getContext(), LoginActivity.class), 1);
            } else {
                String idPelanggan = nomorPelangganText.getText().toString();
                // Dashes typed or pasted into the number are removed, so "5123-4567" is sent as
                // "51234567".
                if(idPelanggan.contains("-")){
                    idPelanggan = idPelanggan.replace("-","");
                }
                // The checks run in order: an empty number first, then a missing product code,
                // then a missing product name. Only the first failing check shows its toast.
                if (idPelanggan.isEmpty()) {
                    Toast.makeText(getContext(), "Nomor Pelanggan Kosong", Toast.LENGTH_SHORT).show();
                }else if(code.isEmpty()){
                    Toast.makeText(getContext(), "Pilih Produk Pembayaran", Toast.LENGTH_SHORT).show();
                }else if(mProduk.isEmpty()){
                    Toast.makeText(getContext(), "Pilih Produk Pembayaran", Toast.LENGTH_SHORT).show();
                }else {
                    // The loading dialog cannot be cancelled by the user and is dismissed only in
                    // inquiryPdam's callbacks.
                    requestDialog = ProgressDialog.show(getContext(),"","Loading..");
                    requestDialog.setCancelable(false);
                    inquiryPdam(code,idPelanggan,mProduk);
                }
            }
        });

        return v;
    }

    /**
     * The parameter shadows the tipe field and receives jenis from onCreateView. The token comes
     * from SharedPreferenceCredentials, and its access_token must have at least 16 characters for
     * substring(0,16) to succeed.
     */
    void getProdukPembayaran(String tipe){
        requestDialog = ProgressDialog.show(getContext(),"","Loading..");
        requestDialog.setCancelable(false);
        SharedPreferenceCredentials sharedPreferenceCredentials = new SharedPreferenceCredentials(
                getContext());
        AccessToken token = sharedPreferenceCredentials.getToken();
        ProdukPembayaranResponse produkPembayaranResponse = new ProdukPembayaranResponse();
        produkPembayaranResponse.type = tipe;
        System.out.println("req"+ new Gson().toJson(produkPembayaranResponse));
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class,token).getProdukPpob(
                new TypedString(crypt.encrypt(new Gson().toJson(produkPembayaranResponse), token.access_token.substring(0,16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        if (requestDialog.isShowing()) {
                            requestDialog.dismiss();
                        }
                        // Every double quote is stripped from the raw body, such as the quotes
                        // around a JSON string value, before the text is decrypted and parsed.
                        String json = new String(((TypedByteArray) result.getBody()).getBytes());
                        Log.d("show",crypt.decrypt(json.replace("\"", ""), token.access_token.substring(0,16)));
                        ProdukPembayaranResponse produkResponse =  new Gson().
                                fromJson(crypt.decrypt(json.replace("\"", ""), token.access_token.substring(0,16)) ,ProdukPembayaranResponse.class);
                        numProfile = produkResponse.mobile;
                        // Suggestions are replaced only when histmobile is present and non-empty.
                        // A null or empty list keeps the previous suggestions.
                        if(produkResponse.histmobile != null) {
                            if (produkResponse.histmobile.size() > 0) {
                                numberList.clear();
                                numberList.addAll(produkResponse.histmobile);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // These listeners are set only after a successful load, so focusing or
                        // tapping the field opens the dropdown of loaded numbers.
                        nomorPelangganText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if ( hasFocus ) {
                                    nomorPelangganText.showDropDown();
                                }
                                else {
                                    nomorPelangganText.dismissDropDown();
                                }
                            }
                        });

                        nomorPelangganText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nomorPelangganText.showDropDown();
                            }
                        });

                        // The product list replaces any earlier load, so a retry does not
                        // duplicate entries.
                        dataAreas.clear();
                        dataAreas.addAll(produkResponse.data);

                        // The first product is preselected when the list is not empty
                        if (!dataAreas.isEmpty()) {
                            code = dataAreas.get(0).code;
                            mProduk = dataAreas.get(0).name;
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (requestDialog.isShowing()) {
                            requestDialog.dismiss();
                        }
                        // A failed load shows a retry dialog that calls this method again with the
                        // same type.
                        dialogGagal("getProdukPembayaran",tipe);
                    }
                }
        );
    }

    /**
     * Shows a blocking connection error. The err tag selects what the retry button re-runs. Only
     * "getProdukPembayaran" triggers a call, and any other tag makes the button just close the
     * dialog.
     */
    private void dialogGagal(final String err,final String tipe) {
        new AlertDialog.Builder(getContext())
                .setMessage("Maaf, koneksi sedang bermasalah")
                .setCancelable(false)
                .setPositiveButton("Ulangi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (err.equals("getProdukPembayaran")){
                            getProdukPembayaran(tipe);
                        }
                    }
                })
                .show();
    }

    /**
     * The request carries the product code and the customer number. It is encrypted with
     * Constants.token rather than the preference token used for the product load. produkChoice is
     * passed through to the bill dialog unchanged.
     */
    void inquiryPdam(String code,final String idpelanggan,final String produkChoice) {
        InquiryPdamResponse req = new InquiryPdamResponse();
        req.code = code;
        req.idpelanggan = idpelanggan;
        String json = new Gson().toJson(req);
        System.out.println("inquiryPdam req= " + json);
        final CryptoCustom crypt = new CryptoCustom();

        RestGenerator.createService(MyApi.class, Constants.token).ppobInquiry(
                new TypedString(crypt.encrypt(json,Constants.token.access_token.substring(0,16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        // The callback can arrive after the fragment is detached. In that case
                        // getContext and getChildFragmentManager cannot be used, so it returns at
                        // once.
                        if (!isAdded()) return;
                        requestDialog.dismiss();

                        String json = new String(((TypedByteArray) result.getBody()).getBytes());
                        System.out.println("output inquiry"+crypt.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0,16)));
                        InquiryPdamResponse inquiry = new Gson().fromJson(
                                crypt.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0,16)),
                                InquiryPdamResponse.class);

                        // A reply with valid false ends here with the server's message in an OK
                        // dialog, and no bill dialog is created.
                        if (inquiry.valid == false) {
                            final AlertDialog msg = new AlertDialog.Builder(getContext(),
                                    R.style.AlertDialogtheme).create();
                            msg.setMessage(inquiry.msg);
                            msg.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                    (dialog, which) -> msg.dismiss());
                            msg.show();

                        } else {
                            // A reply that comes while the screen is stopped adds the dialog with
                            // state loss allowed, so it shows when the screen starts again.
                            PdamFragmentDialog bill = new PdamFragmentDialog.DialogBuilder()
                                    .setNamaPelanggan(inquiry.namapelanggan)
                                    .setIdPelanggan(inquiry.idpelanggan)
                                    .setBiayaAdmin(inquiry.biayaadmin)
                                    .setPeriodeTagihan(inquiry.labelperiodetagihan)
                                    .setCode(req.code)
                                    .setNominal(inquiry.nominal)
                                    .setTotal(inquiry.total)
                                    .setRef(inquiry.ref)
                                    .setKomisi(inquiry.komisi)
                                    .setTipe(jenis)
                                    .setNamaMenu(tipe)
                                    .setUsePin(inquiry.use_pin)
                                    .setExistPin(inquiry.isexitspin)
                                    .setTagihan(inquiry.tagihan)
                                    .setChoice(produkChoice)
                                    .build();
                            // Each successful inquiry adds a new bill dialog under the tag
                            // "Tagihan". The code value comes from the request, not the reply.
                            getChildFragmentManager().beginTransaction().add(bill, "Tagihan").commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // This check has the same reason as in success: the Toast needs a context
                        // from an attached fragment.
                        if (!isAdded()) return;
                        System.out.println("error= "+ error);
                        requestDialog.dismiss();
                        // Unlike the product load, a failed inquiry offers no retry. The user taps
                        // Buy again.
                        Toast.makeText(getContext(), "Maaf, koneksi sedang bermasalah", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
}
