/*
 * Checks a credit card bill through two encrypted server calls keyed by the first 16 characters of
 * the access token. newInstance stores the type, jenis and number as arguments, onCreate reads
 * them back, and onCreateView prefills the card number, wires the check button and starts the bank
 * list load. The check button hands the bank at the spinner's position and the trimmed number to
 * inquiry. A valid reply is passed, together with the menu values, to the payment dialog shown as
 * a child fragment.
 */
package com.nordeto.market.categories.payment.tagihan_cc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.payment.pdam.InquiryPdamResponse;
import com.nordeto.market.categories.payment.pdam.PdamFragmentDialog;
import com.nordeto.market.categories.payment.pdam.ProdukPembayaran;
import com.nordeto.market.categories.payment.pdam.ProdukPembayaranResponse;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Credit card bill: pick the issuing bank, type the card number and check the bill. A valid bill
 * opens PdamFragmentDialog, which pays it through the credit-card payment route.
 */
public class TagihanCCFragment extends Fragment {
    private String tipe = "";
    private String jenis = "";
    /**
     * Card number passed in by the caller, used only to prefill the field.
     */
    private String mNumber = "";
    /**
     * Filled by getBanks in the same order as the spinner entries. It stays empty until a load
     * succeeds, which the check button uses as its no-bank test.
     */
    private List<ProdukPembayaran> banks = new ArrayList<>();
    private Spinner mBank;
    private EditText mNomor;
    private TextView mErrorMessage;
    private ProgressBar progressBar;

    /**
     * The argument keys here must match those read back in onCreate.
     */
    public static TagihanCCFragment newInstance(String type, String jenis, String number) {
        TagihanCCFragment fragment = new TagihanCCFragment();
        Bundle args = new Bundle();
        args.putString("tipe", type);
        args.putString("jenis", jenis);
        args.putString("number", number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tipe = getArguments().getString("tipe", "");
            jenis = getArguments().getString("jenis", "");
            mNumber = getArguments().getString("number", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tagihan_cc, container, false);
        mBank = view.findViewById(R.id.bank);
        mNomor = view.findViewById(R.id.nomor_kartu);
        mErrorMessage = view.findViewById(R.id.errorMessage);
        progressBar = view.findViewById(R.id.progress_bar);
        // Only a non-empty number from the arguments overwrites the field.
        if (mNumber != null && !mNumber.isEmpty()) {
            mNomor.setText(mNumber);
        }
        Button cek = view.findViewById(R.id.cek);
        cek.setOnClickListener(v -> {
            // An empty list covers a load still running, a failed load and a server reply with no
            // banks.
            if (banks.isEmpty()) {
                Toast.makeText(getContext(), "Bank harus dipilih", Toast.LENGTH_SHORT).show();
            } else if (mNomor.getText().toString().trim().isEmpty()) {
                Toast.makeText(getContext(), "Nomor kartu harus diisi", Toast.LENGTH_SHORT).show();
            } else {
                // Works because the spinner adapter is built from banks in the same order.
                inquiry(banks.get(mBank.getSelectedItemPosition()), mNomor.getText().toString().trim());
            }
        });
        // Runs on every view creation, so a recreated view fetches the list again.
        getBanks();
        return view;
    }

    /**
     * Fetches the banks for jenis and fills both banks and the spinner; it is the only place that
     * assigns banks.
     */
    private void getBanks() {
        progressBar.setVisibility(View.VISIBLE);
        ProdukPembayaranResponse request = new ProdukPembayaranResponse();
        request.type = jenis;
        final CryptoCustom crypt = new CryptoCustom();
        final String key = Constants.token.access_token.substring(0, 16);
        // The bank list goes through createService, while the inquiry uses createServicePulsa.
        RestGenerator.createService(MyApi.class, Constants.token).getproduktagihancc(new TypedString(crypt.encrypt(new Gson().toJson(request), key)), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                progressBar.setVisibility(View.GONE);
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                // Same reply handling as the inquiry: every double quote is stripped before
                // decrypting with the request's key.
                ProdukPembayaranResponse res = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), key), ProdukPembayaranResponse.class);
                banks = res.data;
                List<String> names = new ArrayList<>();
                for (ProdukPembayaran bank : banks) {
                    names.add(bank.name);
                }
                // The spinner is filled only while the fragment has a context, so a reply after
                // detaching leaves it untouched.
                if (getContext() != null) {
                    mBank.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                error.printStackTrace();
                // A failed load keeps banks as it was, so with no earlier list the check button
                // still reports that a bank must be chosen.
                mErrorMessage.setVisibility(View.VISIBLE);
                mErrorMessage.setText("Maaf, koneksi sedang bermasalah");
            }
        });
    }

    /**
     * Sends one bill inquiry and turns the reply into either an error line or the payment dialog,
     * with the progress bar showing until the reply arrives.
     */
    private void inquiry(ProdukPembayaran bank, String idpelanggan) {
        progressBar.setVisibility(View.VISIBLE);
        InquiryPdamResponse request = new InquiryPdamResponse();
        // Only the selected bank's code and the typed card number are sent.
        request.code = bank.code;
        request.idpelanggan = idpelanggan;
        final CryptoCustom crypt = new CryptoCustom();
        final String key = Constants.token.access_token.substring(0, 16);
        RestGenerator.createServicePulsa(MyApi.class, Constants.token).tagihanccinquiry(new TypedString(crypt.encrypt(new Gson().toJson(request), key)), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // Replies that arrive after the fragment has left its activity are ignored.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                InquiryPdamResponse res = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), key), InquiryPdamResponse.class);
                // An invalid bill shows the server's message and opens nothing.
                if (!res.valid) {
                    mErrorMessage.setVisibility(View.VISIBLE);
                    mErrorMessage.setText(res.msg);
                    return;
                }
                // Hides any message left over from an earlier check.
                mErrorMessage.setVisibility(View.GONE);
                // Most values come straight from the inquiry reply. jenis goes in through setTipe,
                // tipe through setNamaMenu, and the bank's display name as the choice.
                PdamFragmentDialog dialog = new PdamFragmentDialog.DialogBuilder()
                        .setNamaPelanggan(res.namapelanggan)
                        .setIdPelanggan(res.idpelanggan)
                        .setBiayaAdmin(res.biayaadmin)
                        .setPeriodeTagihan(res.labelperiodetagihan)
                        .setCode(res.code)
                        .setNominal(res.nominal)
                        .setTotal(res.total)
                        .setRef(res.ref)
                        .setKomisi(res.komisi)
                        .setTipe(jenis)
                        .setNamaMenu(tipe)
                        .setUsePin(res.use_pin)
                        .setTagihan(res.tagihan)
                        .setExistPin(res.isexitspin)
                        .setChoice(bank.name)
                        .build();
                // A reply that comes while the screen is stopped adds the dialog with state loss
                // allowed, so it shows when the screen starts again.
                getChildFragmentManager().beginTransaction().add(dialog, "Tagihan").commitAllowingStateLoss();
            }

            @Override
            public void failure(RetrofitError error) {
                // Same guard as on success: a failure for a removed fragment touches no views.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                error.printStackTrace();
                mErrorMessage.setVisibility(View.VISIBLE);
                mErrorMessage.setText("Maaf, koneksi sedang bermasalah");
            }
        });
    }
}
