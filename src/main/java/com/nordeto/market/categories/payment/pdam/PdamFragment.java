/*
 * Lets the user pick a payment product, enter a customer number, and look up the bill, which is
 * then shown in a PdamFragmentDialog. newInstance stores tipe, jenis and number as arguments, and
 * onCreate reads them before onCreateView builds the views and calls getProdukPembayaran. That
 * first request fills dataAreas, numberList, baseUrl and numProfile, which the product dialog, the
 * autocomplete and the checkbox read later. The buy button checks login and input, then calls
 * inquiryPdam. Both requests send a Gson body encrypted with CryptoCustom, keyed by the first 16
 * characters of an access token, and decrypt the reply the same way; both also share the one
 * requestDialog.
 */
package com.nordeto.market.categories.payment.pdam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.ContactSearchDialogCompat;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.FunctionUtils;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.login.LoginActivity;
import com.nordeto.market.orderHistory.HistoryOrderActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class PdamFragment extends Fragment {

    private static final String TIPE = "tipe";
    AutoCompleteTextView nomorPelangganText;
    /**
     * Both requests use this one loading dialog. Each call stores a new dialog here, and the
     * callbacks dismiss whichever dialog is stored at that moment.
     */
    ProgressDialog requestDialog;
    ProdukPemabayaranAdapter arrayAdapter1;
    /**
     * The product list from getProdukPembayaran. It is cleared and refilled in place, and a new
     * search dialog gets it on every click, so the dialog always shows the latest reply.
     */
    ArrayList<ProdukPembayaran> dataAreas = new ArrayList<>();
    @BindView(R.id.produkpdam)
    EditText mProduk;
    private ContactSearchDialogCompat searchDialogCompat;
    Activity activity;
    String tipe, jenis;
    CheckBox checkBox;
    String numProfile;
    ImageView histori;
    /**
     * The product code picked in the search dialog. While it is empty, the buy button stops with a
     * toast, so no inquiry can go out without a product.
     */
    private String code = "";
    /**
     * Starts as "" so the isEmpty check in onCreateView works when no number was passed.
     */
    private String mNumber = "";
    ArrayAdapter adapter;
    /**
     * Backs the autocomplete adapter. It is changed in place and followed by notifyDataSetChanged,
     * because the adapter holds this same list object.
     */
    ArrayList<String> numberList = new ArrayList<>();
    /**
     * Set from the product reply and handed to each new search dialog. It stays "" until that
     * reply arrives.
     */
    private String baseUrl = "";

    /**
     * tipe selects the input type, jenis is the product type sent to the server, and
     * number prefills the customer number.
     */
    public static PdamFragment newInstance(String tipe, String jenis, String number) {
        PdamFragment fragment = new PdamFragment();
        Bundle args = new Bundle();
        args.putString(TIPE, tipe);
        args.putString("jenis",jenis);
        args.putString("number",number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tipe stays null, and tipe.equals in onCreateView then throws, so the
        // fragment must be made with newInstance.
        if (getArguments() != null) {
            tipe = getArguments().getString(TIPE, "");
            jenis = getArguments().getString("jenis","");
            mNumber = getArguments().getString("number", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdam, container, false);
        ButterKnife.bind(this, view);

        nomorPelangganText = view.findViewById(R.id.nopelpdam);
        if (!mNumber.isEmpty()) {
            nomorPelangganText.setText(mNumber);
        }

        // Only "pdam" allows letters in the customer number; every other tipe gets the numeric
        // keyboard.
        if (tipe.equals("pdam")) {
            nomorPelangganText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            nomorPelangganText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        adapter = new ArrayAdapter(getContext(), android.R.layout.select_dialog_item, numberList);
        // A threshold of 1 shows history suggestions after a single typed character.
        nomorPelangganText.setThreshold(1);
        nomorPelangganText.setAdapter(adapter);

        checkBox = view.findViewById(R.id.checkBox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // numProfile is the profile mobile number from the product reply, so ticking this
                // before that reply arrives has no number to fill in. The reply shows the checkbox
                // only for "pulsapasca".
                if (((CheckBox) v).isChecked()) {
                    nomorPelangganText.setText(numProfile);
                } else {
                    nomorPelangganText.setText("");
                }

            }
        });

        nomorPelangganText.setOnItemClickListener((parent, view1, position, id) -> FunctionUtils.hideKeyboard(nomorPelangganText, getContext()));

        // A new dialog is built on each click from the current dataAreas and baseUrl. Picking an
        // item stores its code for the inquiry and shows its name in mProduk.
        mProduk.setOnClickListener(v -> {
            searchDialogCompat = new ContactSearchDialogCompat<>(getContext(), "Produk", "Pilih Produk", null, dataAreas,
                    (dialog, produkPembayaran, position) -> {
                        code = produkPembayaran.code;
                        mProduk.setText(produkPembayaran.name);
                        dialog.dismiss();
                    }, baseUrl);
            searchDialogCompat.show();
        });

        // The product list is requested by jenis, not tipe, so inside getProdukPembayaran the
        // parameter named tipe holds the jenis value.
        getProdukPembayaran(jenis);

        Button btn = view.findViewById(R.id.beli);
        btn.setOnClickListener(v -> {
            // A logged-out user is sent to LoginActivity with request code 1, and no inquiry is
            // made.
            if (!new SharedPreferenceCredentials(getContext()).isLoggedIn()) {
                startActivityForResult(new Intent(getContext(), LoginActivity.class), 1);
            } else {
                String nopel = nomorPelangganText.getText().toString();
                // Dashes are removed, so "12-345-6" is sent as "123456".
                if (nopel.contains("-")) {
                    nopel = nopel.replace("-", "");
                }
                // The checks run in this order: number, product code, then product name. The last
                // two show the same message.
                if (nopel.isEmpty()) {
                    Toast.makeText(getContext(), "Nomor Pelanggan Kosong", Toast.LENGTH_SHORT).show();
                    return;
                } else if (code.isEmpty()) {
                    Toast.makeText(getContext(), "Pilih Produk Pembayaran", Toast.LENGTH_SHORT).show();
                    return;
                } else if (mProduk.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), "Pilih Produk Pembayaran", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The loading dialog is shown here, before inquiryPdam, and that method's
                // callbacks dismiss it.
                requestDialog = ProgressDialog.show(getContext(), "", "Loading..");
                requestDialog.setCancelable(false);
                inquiryPdam(code, nopel, mProduk.getText().toString());
            }
        });


        histori = view.findViewById(R.id.historypdam);
        // Opens order history on tab 1. onResume hides this button when the user is logged out.
        histori.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), HistoryOrderActivity.class);
            intent.putExtra("tab", 1);
            startActivity(intent);
        });

        return view;
    }

    /**
     * Sends the encrypted {type} request and decrypts the reply into ProdukPembayaranResponse. It
     * then stores baseUrl and numProfile, sets the checkbox visibility, replaces the number
     * history and product list, and attaches the dropdown listeners. On failure it shows the retry
     * dialog, which calls this method again with the same tipe.
     */
    void getProdukPembayaran(String tipe) {
        requestDialog = ProgressDialog.show(getContext(), "", "Loading..");
        requestDialog.setCancelable(false);

        Log.d("pdamdev", "getProdukPembayaran");
        // This token comes from SharedPreferenceCredentials, unlike inquiryPdam, which uses
        // Constants.token. Its access_token must have at least 16 characters for substring(0, 16).
        AccessToken token = new SharedPreferenceCredentials(getContext()).getToken();
        ProdukPembayaranResponse request = new ProdukPembayaranResponse();
        request.type = tipe;
        CryptoCustom crypt = new CryptoCustom();
        // The first 16 characters of the access token serve as the encryption key
        RestGenerator.createService(MyApi.class, token).getProdukPpob(
                new TypedString(crypt.encrypt(new Gson().toJson(request), token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response s, Response response) {
                        // A reply that arrives after the fragment has left its activity is
                        // dropped, because the views and context it would touch may be gone.
                        if (!isAdded()) return;
                        if (requestDialog.isShowing())
                            requestDialog.dismiss();

                        // The body is read as raw bytes, and quote marks are stripped before
                        // decrypting, so a body sent as a quoted JSON string becomes bare
                        // ciphertext.
                        String output = new String(((TypedByteArray) s.getBody()).getBytes());
                        ProdukPembayaranResponse result = new Gson().fromJson(crypt.decrypt(
                                output.replace("\"", ""),
                                token.access_token.substring(0, 16)), ProdukPembayaranResponse.class);

                        baseUrl = result.baseurl;
                        numProfile = result.mobile;

                        // tipe here is the parameter, which holds jenis, so the checkbox appears
                        // only when jenis is "pulsapasca".
                        if (tipe.equals("pulsapasca")) {
                            checkBox.setVisibility(View.VISIBLE);
                        } else {
                            checkBox.setVisibility(View.GONE);
                        }

                        // The history is replaced only when the reply has at least one number; a
                        // missing or empty list keeps the earlier entries.
                        if (result.histmobile != null) {
                            if (result.histmobile.size() > 0) {
                                numberList.clear();
                                numberList.addAll(result.histmobile);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // These listeners are set again on each successful reply and replace the
                        // earlier ones. Focus opens the history dropdown, losing focus closes it,
                        // and a tap reopens it.
                        nomorPelangganText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean b) {
                                Log.d("pdamdev", "onFocusChange: pdamdev" + b);
                                if (b) {
                                    nomorPelangganText.showDropDown();
                                } else {
                                    nomorPelangganText.dismissDropDown();
                                }
                            }
                        });
                        nomorPelangganText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                nomorPelangganText.showDropDown();
                            }
                        });
                        // result.data must be non-null, because addAll would throw on a missing
                        // list.
                        dataAreas.clear();
                        dataAreas.addAll(result.data);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isAdded()) return;
                        if (requestDialog.isShowing())
                            requestDialog.dismiss();

                        dialogGagal("getProdukPembayaran", tipe);
                    }
                }
        );
    }

    /**
     * err chooses what "Ulangi" retries, and only "getProdukPembayaran" triggers a retry. The
     * dialog cannot be cancelled, so the user has to press the button to close it.
     */
    private void dialogGagal(final String err, String tipe) {
        new AlertDialog.Builder(getContext()).setMessage("Maaf, koneksi sedang bermasalah")
                .setCancelable(false)
                .setPositiveButton("Ulangi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (err.equals("getProdukPembayaran"))
                            getProdukPembayaran(tipe);
                    }
                }).show();
    }

    /**
     * The request reuses InquiryPdamResponse with only code and idpelanggan set. produkChoice is
     * not sent; it only goes to the bill dialog. The key is cut from Constants.token, so that
     * token must be set and have at least 16 characters.
     */
    void inquiryPdam(String code, String idpelanggan, String produkChoice) {
        final InquiryPdamResponse req = new InquiryPdamResponse();
        req.code = code;
        req.idpelanggan = idpelanggan;
        String json = new Gson().toJson(req);
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, Constants.token).ppobInquiry(
                new TypedString(crypt.encrypt(json, Constants.token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response s, Response response) {
                        if (!isAdded()) return;
                        // This dismisses the dialog shown by the buy button. No isShowing check is
                        // needed, because that dialog cannot be cancelled.
                        requestDialog.dismiss();
                        String output = new String(((TypedByteArray) s.getBody()).getBytes());
                        InquiryPdamResponse result = new Gson().fromJson(crypt.decrypt(
                                output.replace("\"", ""),
                                Constants.token.access_token.substring(0, 16)), InquiryPdamResponse.class);
                        // When valid is false, the server's msg is shown. The dialog uses the
                        // activity stored in onAttach, which is set while isAdded is true.
                        if (!result.valid) {
                            AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialogtheme).create();
                            alertDialog.setMessage(result.msg);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> alertDialog.dismiss());
                            alertDialog.show();
                        } else {
                            // The code sent in the request is passed on, not one taken from the
                            // reply. jenis goes to setTipe and the field tipe goes to setNamaMenu.
                            // A reply that comes while the screen is stopped adds the dialog with
                            // state loss allowed, so it shows when the screen starts again.
                            PdamFragmentDialog bill = new PdamFragmentDialog.DialogBuilder()
                                    .setNamaPelanggan(result.namapelanggan)
                                    .setIdPelanggan(result.idpelanggan)
                                    .setBiayaAdmin(result.biayaadmin)
                                    .setPeriodeTagihan(result.labelperiodetagihan)
                                    .setCode(req.code)
                                    .setNominal(result.nominal)
                                    .setTotal(result.total)
                                    .setRef(result.ref)
                                    .setKomisi(result.komisi)
                                    .setTipe(jenis)
                                    .setNamaMenu(tipe)
                                    .setUsePin(result.use_pin)
                                    .setExistPin(result.isexitspin)
                                    .setTagihan(result.tagihan)
                                    .setChoice(produkChoice)
                                    .build();
                            getChildFragmentManager().beginTransaction().add(bill, "Tagihan").commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // A failed inquiry only closes the loading dialog; the user gets no
                        // message or retry.
                        if (!isAdded()) return;
                        System.out.println("error= " + retrofitError);
                        requestDialog.dismiss();
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history button is only ever hidden here; nothing in this class sets it back to
        // VISIBLE after a later login.
        if (!new SharedPreferenceCredentials(getContext()).isLoggedIn()) {
            histori.setVisibility(View.GONE);
        }
    }

    /**
     * mListItem is the list currently shown and tempItems is the full list; both start as the same
     * list passed in. Filtering points mListItem at a new list and never changes tempItems. Rows
     * come from getView's own layout, not from the resource 0 given to super.
     */
    public class ProdukPemabayaranAdapter extends ArrayAdapter<ProdukPembayaran> {
        private Context mContext;
        private List<ProdukPembayaran> mListItem;
        private List<ProdukPembayaran> tempItems;
        private List<ProdukPembayaran> suggestions;

        public ProdukPemabayaranAdapter(@NonNull Context context, List<ProdukPembayaran> list) {
            super(context, 0, list);
            mContext = context;
            mListItem = list;
            tempItems = list;
            suggestions = new ArrayList<>();
        }

        @Nullable
        @Override
        public ProdukPembayaran getItem(int position) {
            // Position must be below getCount, which also reads mListItem, so both always refer to
            // the same list.
            if (mListItem != null) {
                return mListItem.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            if (mListItem != null)
                return mListItem.size();
            else
                return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public Filter getFilter() {
            return produkFilter;
        }


        /**
         * A recycled row is reused when there is one. Each row sets the icon visibility both ways,
         * so a reused row never keeps the previous product's icon.
         */
        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ProdukPembayaran produkPembayaran = getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_produk_ppob, parent, false);
            }

            TextView content = convertView.findViewById(R.id.namaproduk);
            ImageView image = convertView.findViewById(R.id.imageproduk);

            content.setText(produkPembayaran.name);
            if (null != produkPembayaran.icon && !produkPembayaran.icon.isEmpty()) {
                image.setVisibility(View.VISIBLE);
                // icon is a path joined to RestGenerator.BaseUrl; it is not the baseUrl field from
                // the product reply.
                Glide.with(mContext).load(RestGenerator.BaseUrl + produkPembayaran.icon).into(image);
            } else {
                image.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Case-insensitive substring match on name, always against the full tempItems. For
         * example, "AIR" becomes "air", which matches a product named "PDAM Air Kota". An empty
         * pattern restores the full list.
         */
        private Filter produkFilter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Sets the text the autocomplete writes into the field when a suggestion is
                // picked: the product name.
                ProdukPembayaran produkPembayaran = (ProdukPembayaran) resultValue;
                return produkPembayaran.name;
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String filterPattern = charSequence.toString().toLowerCase();

                if (filterPattern.length() == 0) {
                    mListItem = tempItems;
                } else {
                    List<ProdukPembayaran> filteredList = new ArrayList<>();
                    Log.d("filterdev", filterPattern + " " + tempItems);
                    for (ProdukPembayaran produk : tempItems) {
                        if (produk.name.toLowerCase().contains(filterPattern)) {
                            filteredList.add(produk);
                        }
                    }
                    // mListItem is set here on the filter thread and again in publishResults on
                    // the UI thread, so getCount can change before notifyDataSetChanged runs.
                    mListItem = filteredList;
                }

                FilterResults results = new FilterResults();
                results.values = mListItem;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast requires the list given to the constructor to be an ArrayList, because
                // an empty pattern returns tempItems itself.
                mListItem = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored activity is used only for the invalid-inquiry dialog. It is cleared in
        // onDetach, and the isAdded checks in the callbacks stop late replies from using it.
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }
}
