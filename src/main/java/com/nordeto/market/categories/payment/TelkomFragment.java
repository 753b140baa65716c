/*
 * Takes a customer number, sends it as an encrypted bill inquiry, and shows either the server's
 * error message or a PdamFragmentDialog with the bill details. newInstance packs the arguments,
 * onCreate reads them back, and onCreateView wires the keyboard action and the check button to
 * inquiryPdam. Replies that arrive after the fragment has left its activity are dropped.
 */
package com.nordeto.market.categories.payment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.payment.pdam.InquiryPdamResponse;
import com.nordeto.market.categories.payment.pdam.PdamFragmentDialog;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.FunctionUtils;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class TelkomFragment extends Fragment {
    /**
     * Argument key for tipe; the other two keys are written as literals in both newInstance and
     * onCreate.
     */
    private static final String TIPE = "tipe";
    private String tipe = "";
    private String jenis = "";
    private String mNumber = "";
    /**
     * mCek is bound by ButterKnife in onCreateView, and the other views are looked up by id there.
     */
    @BindView(R.id.cek) Button mCek;
    private TextView mErrorMesssage;
    private AutoCompleteTextView mNomor;
    private ProgressBar progressBar;

    /**
     * tipe becomes the dialog's menu name, jenis its type, and number pre-fills the input field.
     */
    public static TelkomFragment newInstance(String tipe, String jenis, String number) {
        TelkomFragment fragment = new TelkomFragment();
        Bundle args = new Bundle();
        args.putString(TIPE, tipe);
        args.putString("jenis", jenis);
        args.putString("number", number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay empty strings, so the prefill check below sees
        // an empty number.
        if (getArguments() != null) {
            tipe = getArguments().getString(TIPE);
            jenis = getArguments().getString("jenis");
            mNumber = getArguments().getString("number");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_telkom, container, false);
        ButterKnife.bind(this, view);
        progressBar = view.findViewById(R.id.progress_bar);
        mNomor =view.findViewById(R.id.nomor_pelanggan);
        mErrorMesssage=view.findViewById(R.id.errorMessage);
        // The field is filled only when a number was passed, so an empty argument leaves any hint
        // visible.
        if(!mNumber.isEmpty())
            mNomor.setText(mNumber);

        mNomor.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so event is only read when actionId is neither SEARCH
                // nor DONE. Other keyboard actions come with a null event. Returning true consumes
                // the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    inquiryPdam(mNomor.getText().toString());

                    return true;
                }
                return false;
            }
        });

        // Picking a suggestion only hides the keyboard; the inquiry starts from the keyboard
        // action or the button.
        mNomor.setOnItemClickListener((parent, view1, position, id) -> {
            FunctionUtils.hideKeyboard(mNomor, getContext());
        });

        mCek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inquiryPdam(mNomor.getText().toString());
            }
        });
        return view;
    }

    /**
     * Sends an InquiryPdamResponse object with only idpelanggan set as the request; its other
     * fields go out with whatever defaults the class gives them. The progress bar stays visible
     * until a reply or failure arrives.
     */
    void inquiryPdam(String idpelanggan) {
        progressBar.setVisibility(View.VISIBLE);
        InquiryPdamResponse inquiryPdamResponse = new InquiryPdamResponse();
        inquiryPdamResponse.idpelanggan = idpelanggan;

        CryptoCustom custom = new CryptoCustom();
        Gson gson = new Gson();
        String request = gson.toJson(inquiryPdamResponse);
        System.out.println("inquiryPdam req= "+request);

        // The request goes through the service built by createServicePulsa, encrypted with the
        // first 16 characters of the access token.
        MyApi service = RestGenerator.createServicePulsa(MyApi.class, Constants.token);
        service.ppobInquiry(new TypedString(custom.encrypt(request, Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // Without this check, a reply after the fragment is detached would touch its views
                // and its child fragment manager.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                byte[] array = ((TypedByteArray) response.getBody()).getBytes();
                String stringResponse = new String(array);
                // The reply is a quoted JSON string; the quotes are stripped before decrypting
                // with the same key.
                String code = stringResponse.replace("\"", "");
                System.out.println("output inquiry" + custom.decrypt(code, Constants.token.access_token.substring(0, 16)));
                InquiryPdamResponse inquiryPdamResponse = gson.fromJson(custom.decrypt(code, Constants.token.access_token.substring(0, 16)), InquiryPdamResponse.class);
                // An invalid number shows the server's message, and a valid one hides any message
                // left from an earlier try.
                if(!inquiryPdamResponse.valid){
                    mErrorMesssage.setVisibility(View.VISIBLE);
                    mErrorMesssage.setText(inquiryPdamResponse.msg);
                } else {
                    mErrorMesssage.setVisibility(View.GONE);
                    // The dialog gets the reply's bill fields plus this fragment's jenis as its
                    // type and tipe as its menu name. labelperiodetagihan is passed both as the
                    // period and as the choice.
                    PdamFragmentDialog dialog = new PdamFragmentDialog.DialogBuilder()
                            .setNamaPelanggan(inquiryPdamResponse.namapelanggan)
                            .setIdPelanggan(inquiryPdamResponse.idpelanggan)
                            .setBiayaAdmin(inquiryPdamResponse.biayaadmin)
                            .setPeriodeTagihan(inquiryPdamResponse.labelperiodetagihan)
                            .setCode(inquiryPdamResponse.code)
                            .setNominal(inquiryPdamResponse.nominal)
                            .setTotal(inquiryPdamResponse.total)
                            .setRef(inquiryPdamResponse.ref)
                            .setKomisi(inquiryPdamResponse.komisi)
                            .setTipe(jenis)
                            .setNamaMenu(tipe)
                            .setUsePin(inquiryPdamResponse.use_pin)
                            .setTagihan(inquiryPdamResponse.tagihan)
                            .setExistPin(inquiryPdamResponse.isexitspin)
                            .setChoice(inquiryPdamResponse.labelperiodetagihan)
                            .build();
                    // The child fragment manager ties the dialog to this fragment's lifecycle. A reply
                    // that comes while the screen is stopped adds it with state loss allowed, so it
                    // shows when the screen starts again.
                    getChildFragmentManager().beginTransaction().add(dialog, "Tagihan").commitAllowingStateLoss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure only hides the progress bar and logs the error; the user sees no
                // message, and no logout happens.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                System.out.println("error= " + error);
            }
        });
    }

}
