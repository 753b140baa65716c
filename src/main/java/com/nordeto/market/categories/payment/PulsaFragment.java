/*
 * Runs the screen for buying phone credit or a data package, chosen by the type argument. On
 * creation it requests the provider list from the server, with the JSON body encrypted and the
 * reply decrypted, and keeps the reply in res. As the user types, picks a contact or picks a
 * history suggestion, the first four characters of the number are matched against the provider
 * prefixes in res. A match fills a three-column grid of nominals, and a tap on a nominal calls
 * back into onSelectedPrice, which sets price, nominal and codepulsa. The buy button checks the
 * number, the selection, the login and the wallet balance, then shows a confirmation dialog.
 * Buying may first go through a PIN activity and resume in onActivityResult before buyPulsa posts
 * the encrypted order.
 */
package com.nordeto.market.categories.payment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.categories.payment.common.BuyPulsaResponse;
import com.nordeto.market.categories.payment.common.ProviderAdapter;
import com.nordeto.market.categories.payment.common.ProviderBalance;
import com.nordeto.market.categories.payment.common.ProviderPrice;
import com.nordeto.market.categories.payment.common.ProviderResponse;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.FunctionUtils;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.common.widget.GridSpacingItemDecoration;
import com.nordeto.market.login.LoginActivity;
import com.nordeto.market.orderHistory.HistoryOrderActivity;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class PulsaFragment extends Fragment implements ProviderAdapter.PriceOperation {
    /**
     * Argument keys used by newInstance and read back in onCreate; the jenis and number keys are
     * written as literals instead.
     */
    private static final String TIPE = "tipe";
    private static final String WALLET = "wallet";
    private static final String USER = "user";
    private static final String TAG = PulsaFragment.class.getSimpleName();

    Button buyBalanceButton;
    CheckBox checkBox;
    LinearLayout keteranganContainer;
    SharedPreferenceCredentials pref;
    GridLayoutManager layoutManager;
    private ArrayAdapter<String> arrayAdapter;
    ProviderAdapter adapter;
    TextView totalPembayaranText;
    TextView totalWalletText;
    TextView labelNoTelp;
    AutoCompleteTextView phoneText;
    TextView keteranganLabel;
    TextView providerLabel;
    RecyclerView rv_price;
    PhoneNumberUtil phoneUtil;
    private ProgressBar progressBar;
    Spinner providerSpinner;
    String wallet;
    String user = "";
    String point;
    ImageView historiButton;
    String providerName = "";
    /**
     * Last four-character prefix that was searched. The TextWatcher compares against it to decide
     * whether to search again, and it is reset to "" when the text gets shorter than four
     * characters.
     */
    String number = "";
    String fullNumber = "";
    /**
     * Price of the selected nominal as a numeric string; empty means no nominal is selected, and
     * the buy button refuses to continue while it is empty.
     */
    String price = "";
    private String type;
    String codepulsa = "";
    String nominal = "";
    String jenis = "";
    /**
     * Mobile number from the profile, taken from the provider reply; ticking the check box copies
     * it into the number field.
     */
    String numProfile = "";
    /**
     * Last decrypted provider reply, holding the prefix table, the providers with their nominals
     * and the number history. searchNumber does nothing while it is null.
     */
    private ProviderNewResponse res;
    ProgressDialog requestDialog;

    /**
     * Backing list of the suggestion adapter, filled from the number history in the provider
     * reply.
     */
    ArrayList<String> numberList = new ArrayList<>();
    List<ProviderBalance> providers;
    private boolean mUsePin;
    /**
     * Whether the user already has a PIN. The buy flow uses it to choose between entering a PIN
     * and creating one, and result code 212 updates it.
     */
    private boolean existPin;
    @BindView(R.id.containerNominal)
    RelativeLayout mContainerNominal;
    @BindView(R.id.logoprovider)
    ImageView mLogoProvider;
    @BindView(R.id.containerTotal)
    ConstraintLayout mContainerTotal;
    @BindView(R.id.errorProvider)
    TextView mErrorProvider;
    /**
     * Set once the history suggestions have been loaded, so a later reload of providers, for
     * example after login, leaves the list as it is.
     */
    private boolean isAdd = false;
    /**
     * PIN returned by PinInputActivity, held only for the next buyPulsa call. It is cleared after
     * every response, on pause and on destroy.
     */
    private String myPin = "";
    /**
     * Normalized number captured when the confirmation dialog opens, so a purchase resumed after
     * PIN entry uses the same number.
     */
    private String phone = "";
    /**
     * Provider code found for the current prefix; it is sent as the provider of the order and
     * shown in the confirmation dialog.
     */
    private String mCodeProvider = "";
    /**
     * Number passed in through the arguments; when it is not empty it fills the field, and its
     * prefix is searched once providers have loaded.
     */
    private String mNumber = "";
    /**
     * Confirmation dialog; it is kept in a field so a successful login result can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Prefix prepended to each provider's logo path when the logo is loaded.
     */
    private String baseUrl = "";

    /**
     * Packs all five values into the arguments; onCreate unpacks them under the same keys.
     */
    public static PulsaFragment newInstance(String tipe, String wallet, String user, String jenis, String number) {
        PulsaFragment fragment = new PulsaFragment();
        Bundle args = new Bundle();
        args.putString(TIPE, tipe);
        args.putString(WALLET, wallet);
        args.putString(USER, user);
        args.putString("jenis", jenis);
        args.putString("number", number);
        fragment.setArguments(args);
        return fragment;
    }

    public PulsaFragment() {
    }

    /**
     * Stores wallet and user directly. onCreate also sets both fields from the arguments whenever
     * arguments exist.
     */
    public void setWallet(String wallet, String user) {
        this.wallet = wallet;
        this.user = user;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Cancels every pending call on the client held by RestGenerator and drops any held PIN.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RestGenerator.client.dispatcher().cancelAll();
        myPin = "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(TIPE);
            user = getArguments().getString(USER);
            wallet = getArguments().getString(WALLET);
            jenis = getArguments().getString("jenis");
            mNumber = getArguments().getString("number");

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_pulsa, container, false);
        ButterKnife.bind(this, rootView);
        providers = new ArrayList<>();

        keteranganLabel = rootView.findViewById(R.id.keterangan);
        keteranganContainer = rootView.findViewById(R.id.containerKeterangan);
        // For "pulsa" the description area is hidden; for "data" it stays in its layout state
        // until onSelectedPrice fills it.
        switch (type) {
            case "pulsa":
                keteranganLabel.setVisibility(View.GONE);
                keteranganContainer.setVisibility(View.GONE);
                break;
            case "data":
                break;
        }

        getProviderPulsa(user, "", "", jenis);

        checkBox = rootView.findViewById(R.id.checkBox);
        // Ticking copies the profile number into the field; unticking clears it, which in turn
        // makes the TextWatcher reset the selection.
        checkBox.setOnClickListener(view -> {
            if (((CheckBox) view).isChecked()) {
                phoneText.setText(numProfile);
                // setText triggers the TextWatcher, which searches only when the prefix changed.
                // The prefix is searched here as well.
                if (phoneText.getText().length() > 3) {
                    // For example, a profile number "081234567890" gives the prefix "0812".
                    number = phoneText.getText().toString().substring(0, 4);
                    searchNumber(number);
                }
            } else {
                phoneText.setText("");
            }

        });
        historiButton = rootView.findViewById(R.id.histori);
        historiButton.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), HistoryOrderActivity.class);
            intent.putExtra("tab", 1);
            startActivity(intent);
        });

        providerLabel = rootView.findViewById(R.id.ProviderLabel);
        labelNoTelp = rootView.findViewById(R.id.noTelpLabel);
        phoneText = rootView.findViewById(R.id.noTelpText);
        // Setting the preset number fires the TextWatcher. If res has not loaded yet that search
        // does nothing, so the provider callback searches mNumber's prefix again.
        if (!mNumber.isEmpty()) {
            phoneText.setText(mNumber);
        }
        progressBar = rootView.findViewById(R.id.progress_bar);

        arrayAdapter = new ArrayAdapter<>
                (getContext(), android.R.layout.select_dialog_item, numberList);
        // Suggestions from the history list appear after one typed character.
        phoneText.setThreshold(1);
        phoneText.setAdapter(arrayAdapter);
        // The dropdown opens on focus or tap, so the history shows even before anything is typed.
        phoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneText.showDropDown();
                } else phoneText.dismissDropDown();
            }
        });
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneText.showDropDown();
            }
        });

        // On Done the keyboard is hidden and the number is normalized in place. For example "+62
        // 812-3456" becomes "+62 812 3456", then "0812 3456", and fullNumber becomes "08123456".
        phoneText.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(phoneText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                if (phoneText.getText().toString().length() >= 4) {

                    // This prefix is taken from the text before normalizing, for example "+62 ".
                    // setText below then fires the TextWatcher, and because the new prefix "0812"
                    // differs, it searches.
                    number = phoneText.getText().toString().substring(0, 4);
                    String numberText = phoneText.getText().toString().replace("-", " ").replace("+62 ", "0").replace("+62", "0");
                    fullNumber = numberText.replace(" ", "");
                    phoneText.setText(numberText);
                } else {
                    // Fewer than four characters clears the selected price and the grid highlight.
                    // The totals are reset only once an adapter exists.
                    price = "";
                    number = "";
                    mErrorProvider.setVisibility(View.GONE);

                    if (adapter != null) {
                        adapter.mSelectedItem = -1;
                        adapter.notifyDataSetChanged();
                        totalPembayaranText.setText("0");
                        totalWalletText.setText("0");
                    }

                }
                handled = true;
            }
            return handled;
        });

        phoneUtil = PhoneNumberUtil.createInstance(getContext());

        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Searches when the text has at least four characters and its prefix differs from
                // the last searched one, so edits and whole-text replacements that change the
                // prefix search again. Callers that set a full number may also call searchNumber.
                if (editable.toString().length() >= 4 && !editable.toString().substring(0, 4).equals(number)) {
                    number = editable.toString().substring(0, 4);
                    searchNumber(number);
                    // Shadows the field number; from here on only the full text is handled.
                    String number = editable.toString();
                    // Unlike the Done handler, dashes are removed outright, for example
                    // "0812-3456-7890" becomes "081234567890".
                    String numberText = number.replace("-", "").replace("+62 ", "0").replace("+62", "0");
                    fullNumber = numberText.replace(" ", "");

                } else if (editable.toString().isEmpty() || editable.toString().length() < 4) {
                    // Text below four characters counts as no number: the selection is cleared,
                    // and once a grid exists the totals, nominals, logo and description are
                    // hidden.
                    price = "";
                    number = "";

                    if (adapter != null) {
                        adapter.mSelectedItem = -1;
                        adapter.notifyDataSetChanged();

                        mContainerTotal.setVisibility(View.GONE);
                        mContainerNominal.setVisibility(View.GONE);
                        mLogoProvider.setVisibility(View.GONE);
                        keteranganLabel.setVisibility(View.GONE);
                        keteranganContainer.setVisibility(View.GONE);
                        totalPembayaranText.setText("0");
                        totalWalletText.setText("0");
                    }
                }

            }
        });

        // A history suggestion replaces the whole text, and the prefix is also searched here.
        phoneText.setOnItemClickListener((adapterView, view, position, l) -> {
            // Assumes every suggestion has at least four characters, as history numbers do.
            number = arrayAdapter.getItem(position).substring(0, 4);
            FunctionUtils.hideKeyboard(phoneText, getContext());
            searchNumber(number);
        });
        pref = new SharedPreferenceCredentials(getContext());

        ImageView contactsButton = rootView.findViewById(R.id.ContactsButton);
        // On Android M and later, READ_CONTACTS is requested at runtime with request code 2 when
        // missing. Otherwise, or once it is granted, the contact picker starts with request code
        // 3.
        contactsButton.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 3);
                }
            } else {
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 3);
            }
        });

        providerSpinner = rootView.findViewById(R.id.providerSpinner);

        totalPembayaranText = rootView.findViewById(R.id.totalPembayaran);
        totalWalletText = rootView.findViewById(R.id.totalWallet);

        rv_price = rootView.findViewById(R.id.rv_price);
        // The grid has three columns, and the spacing decoration below uses the same count with 10
        // dp gaps, edges included.
        layoutManager = new GridLayoutManager(getContext(), 3);
        rv_price.setLayoutManager(layoutManager);
        rv_price.setNestedScrollingEnabled(false);

        int spanCount = 3; // 3 columns
        int spacing = dpToPx(10);
        boolean includeEdge = true;
        rv_price.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));


        buyBalanceButton = rootView.findViewById(R.id.buyBalance);
        buyBalanceButton.setOnClickListener(view -> {
            // The number counts as valid when its normalized form has at least nine characters.
            // For example "0812-345" becomes "0812345", which is seven characters, so the toast is
            // shown.
            if (!phoneText.getText().toString().isEmpty() && (phoneText.getText().toString().replace("-", " ").replace("+62 ", "0").replace("+62", "0")).replace(" ", "").length() >= 9 ) {
                if (price.isEmpty()) {
                    Toast.makeText(getContext(), "Nominal harus dipilih", Toast.LENGTH_SHORT).show();
                } else {
                    // Not logged in opens login with request code 1; onActivityResult then reloads
                    // providers for the new user.
                    if (!pref.isLoggedIn()) {
                        startActivityForResult(new Intent(getContext(), LoginActivity.class), 1);
                    } else if (!wallet.isEmpty() && Double.parseDouble(wallet) < Double.parseDouble(price)) {
                        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme).create();
                        dialog.setCancelable(false);
                        dialog.setMessage("Saldo KLIK Wallet anda tidak mencukupi untuk transaksi" +
                                ", apakah anda ingin melanjutkan pengisian wallet?");
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getContext(), TopUpWalletActivity.class);
                                startActivity(intent);
                            }
                        });
                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "BATAL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    } else {

                        View view1 = getActivity().getLayoutInflater().inflate(R.layout.popup_konfirmasi_pulsa, null);
                        // Assigned to the field, not a local, so a login result can close it.
                        dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme).setView(view1).create();
                        // The same normalization as the validity check, stored in phone for the
                        // order.
                        phone = phoneText.getText().toString().replace("-", " ").replace("+62 ", "0").replace("+62", "0").replace(" ", "");
                        Button cancel = view1.findViewById(R.id.cancel);
                        Button buy = view1.findViewById(R.id.buy);
                        TextView providerTv = view1.findViewById(R.id.provider);
                        TextView noTv = view1.findViewById(R.id.no);
                        TextView nominalTv = view1.findViewById(R.id.nominal);
                        TextView priceTv = view1.findViewById(R.id.price);
                        ImageView icon = view1.findViewById(R.id.image);
                        // The dialog summarizes the pending order from the current fields; the
                        // price shown is the label text that onSelectedPrice set.
                        providerTv.setText(mCodeProvider);
                        noTv.setText(phone);
                        nominalTv.setText(nominal);
                        priceTv.setText(totalPembayaranText.getText());
                        if (type.equals("pulsa")) {
                            Glide.with(getContext())
                                    .load(R.drawable.pulsa)
                                    .into(icon);
                        } else if (type.equals("data")) {
                            Glide.with(getContext())
                                    .load(R.drawable.paketdata)
                                    .into(icon);
                        }
                        cancel.setOnClickListener(view2 -> {

                            dialog.dismiss();

                        });
                        buy.setOnClickListener(view2 -> {
                            // When PIN use is on and no PIN is held, the dialog closes and the
                            // flow moves to an activity: PIN entry (121), which resumes the
                            // purchase in onActivityResult, or PIN creation (212), which only
                            // records that a PIN now exists. Otherwise the order is sent at once,
                            // with the device's ANDROID_ID as noph.
                            if (myPin.isEmpty() && mUsePin) {
                                if (existPin) {
                                    startActivityForResult(new Intent(getContext(), PinInputActivity.class), 121);
                                } else {
                                    Intent intent = new Intent(getContext(), CreateEditPinActivity.class);
                                    intent.putExtra("title", "Buat PIN Baru");
                                    intent.putExtra("value", "create");
                                    startActivityForResult(intent, 212);
                                }
                                dialog.dismiss();
                            } else {
                                buyPulsa(user, mCodeProvider, phone,
                                        Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID),
                                        codepulsa, nominal, price, jenis);
                                dialog.dismiss();
                            }

                        });
                        dialog.show();
                    }

                }
            } else {
                Toast.makeText(getContext(), "Nomor harus diisi", Toast.LENGTH_SHORT).show();
            }
        });

        return rootView;
    }

    /**
     * Looks for the prefix in the provider's prefix table, then finds that provider's entry in
     * data_provider for the logo and nominals. Each non-matching entry before a match shows the
     * error and hides the logo and panels, and a match hides the error again and breaks. As a
     * result, the error stays visible only when no entry matches. The logo and panels reappear
     * only when the matched provider has a logo or nominals. A new grid clears the price, so a
     * nominal chosen for another provider is not kept.
     */
    void searchNumber(String number) {
        if (res != null && res.listmobile != null && res.listmobile.size() > 0) {
            for (ItemMobileProvider provider : res.listmobile) {
                if (number.equals(provider.number)) {
                    mErrorProvider.setVisibility(View.GONE);

                    for (ItemProvider balance : res.data_provider) {
                        if (provider.codeprovider.equals(balance.codeprovider)) {
                            mCodeProvider = balance.codeprovider;
                            if (!balance.imglogo.isEmpty()) {
                                mLogoProvider.setVisibility(View.VISIBLE);
                                Glide.with(getContext())
                                        .load(baseUrl + balance.imglogo)
                                        .apply(new RequestOptions().fitCenter().centerCrop())
                                        .into(mLogoProvider);
                            }
                            if (!balance.listnominal.isEmpty()) {
                                mContainerTotal.setVisibility(View.VISIBLE);
                                mContainerNominal.setVisibility(View.VISIBLE);
                                // A fresh adapter per search starts with no selected nominal; this
                                // fragment receives its picks through onSelectedPrice.
                                adapter = new ProviderAdapter(getContext(), balance.listnominal, this);
                                rv_price.setAdapter(adapter);
                                price = "";
                                totalPembayaranText.setText("0");
                                totalWalletText.setText("0");
                            }
                            break;
                        }
                    }
                    break;
                } else {
                    mLogoProvider.setVisibility(View.GONE);
                    mContainerTotal.setVisibility(View.GONE);
                    mContainerNominal.setVisibility(View.GONE);
                    mErrorProvider.setVisibility(View.VISIBLE);
                    mErrorProvider.setText("Provider tidak ditemukan");


                }

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A PIN is never kept across a pause, so leaving the screen requires entering it again.
        myPin = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the login on every resume, so the history button appears after logging in on
        // another screen.
        pref = new SharedPreferenceCredentials(getContext());
        if (!pref.isLoggedIn()) {
            historiButton.setVisibility(View.GONE);
        } else {
            historiButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a blocking progress dialog and posts the payload, with provider and number left empty.
     * The JSON is encrypted using the first 16 characters of the stored access token as the key,
     * and the reply is decrypted the same way after its quote characters are stripped.
     */
    void getProviderPulsa(String user, String provider, String number, String jenis) {
        requestDialog = ProgressDialog.show(getContext(), "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();
        final SharedPreferenceCredentials pref = new SharedPreferenceCredentials(getContext());
        ProviderResponse payload = new ProviderResponse();
        payload.user = user;
        payload.provider = provider;
        payload.number = number;
        payload.jenis = jenis;
        String json = new Gson().toJson(payload);
        Log.d("show", json);
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, pref.getToken()).getNewListProviderPulsa(new TypedString(crypt.encrypt(json, pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                if (requestDialog.isShowing()) requestDialog.dismiss();
                // The body is read as raw bytes, which relies on the converter handing back a
                // TypedByteArray.
                String responseByte = new String(((TypedByteArray) response.getBody()).getBytes());
                StringUtils.longLog(crypt.decrypt(responseByte.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                // The reply is decrypted a second time here for parsing; the line above decrypts
                // it only for logging.
                res = new Gson().fromJson(crypt.decrypt(responseByte.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ProviderNewResponse.class);
                // baseUrl is taken before the success flag is checked, so it is updated even on an
                // unsuccessful reply.
                baseUrl = res.baseurl;
                if (res.sukses) {
                    mUsePin = res.use_pin;
                    existPin = res.isexitspin;
                    if (res.histmobile != null && res.histmobile.size() > 0) {
                        // Fills the suggestions only the first time a non-empty history arrives
                        // during this fragment's life.
                        if (!isAdd) {
                            numberList.clear();
                            numberList.addAll(res.histmobile);
                            isAdd = true;
                            arrayAdapter.notifyDataSetChanged();
                        }
                    }
                    // The profile-number check box is offered only for the "pulsa" and "data"
                    // kinds.
                    if (jenis.equals("pulsa") || jenis.equals("data")) {
                        checkBox.setVisibility(View.VISIBLE);
                    } else checkBox.setVisibility(View.GONE);
                    numProfile = res.mobile;
                    // Searches the preset number's prefix now that res exists, since the search
                    // fired by setText earlier may have run before this reply.
                    if (!mNumber.isEmpty()) {
                        String number = mNumber.substring(0, 4);
                        searchNumber(number);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the dialog closes and res keeps its previous value, null on first
                // load, so searches keep finding nothing.
                if (requestDialog.isShowing()) requestDialog.dismiss();
                error.printStackTrace();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 2 comes from the contacts button; a grant goes straight on to the
            // picker with code 3.
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("show", "granted");
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 3);
                } else {
                    Toast.makeText(getContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 returns a picked contact. Its id is read from the picked URI and used to
        // look up that contact's phone numbers, and the first number found is used. With no rows,
        // contactId stays empty and the second query finds no number.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {

            String contactId = "";
            ContentResolver contentResolver = getContext().getContentResolver();
            Cursor cursor = contentResolver.query(data.getData(), new String[]{ContactsContract.CommonDataKinds.Phone._ID}, null, null, null);
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
                contactId = cursor.getString(idIndex);
            }
            cursor.close();

            Cursor cursorPhone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? ",
                    new String[]{contactId}, null);
            if (cursorPhone.moveToFirst()) {
                int numberIndex = cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                // Example: "+62 812-3456-7890" becomes "081234567890". A number shorter than four
                // characters is kept whole and finds no provider.
                String number = cursorPhone.getString(numberIndex).replace("+62", "0").replace("-", "").replace(" ", "").trim();

                // The field is set before setText, so the TextWatcher sees an unchanged prefix and
                // skips its own search.
                this.number = number.length() >= 4 ? number.substring(0, 4) : number;
                fullNumber = number;
                // The TextWatcher skips a prefix that was already set here, so the search follows
                // here.
                phoneText.setText(fullNumber);


                searchNumber(this.number);

            }
            cursorPhone.close();
        }
        // After a successful login the provider list is fetched again with the new username, and
        // any open confirmation is closed so it can be reopened with fresh data.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            user = pref.getUserName();
            getProviderPulsa(user, "", "", jenis);
            if (dialog != null && dialog.isShowing()) dialog.dismiss();

        }
        if (requestCode == 121) {
            // -1 is Activity.RESULT_OK. A returned PIN resumes the purchase with the values stored
            // when the confirmation was shown. A cancel leaves no PIN held.
            if (resultCode == -1) {
                if (data != null) {
                    myPin = data.getStringExtra("pin");
                    buyPulsa(user, mCodeProvider, phone,
                            Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID),
                            codepulsa, nominal, price, jenis);
                }
            } else {
                myPin = "";
            }
        }
        if (requestCode == 212) {
            // existPin follows the outcome of PIN creation; the user then taps buy again, which
            // goes to PIN entry.
            if (resultCode == -1) {
                existPin = true;
            } else {
                existPin = false;
            }
        }
    }

    /**
     * Called by ProviderAdapter when a nominal is tapped. It stores the values that buyPulsa sends
     * and shows the price label both as the total and, with a leading " - ", as the wallet
     * deduction.
     */
    @Override
    public void onSelectedPrice(ProviderPrice op) {
        price = op.price;
        nominal = op.nominal;
        codepulsa = op.codepulsa;
        totalPembayaranText.setText(op.labelprice);
        String walletText = " - " + op.labelprice;
        totalWalletText.setText(walletText);
        // Only data packages show the description of the chosen nominal.
        if (type.equals("data")) {
            keteranganContainer.setVisibility(View.VISIBLE);
            keteranganLabel.setVisibility(View.VISIBLE);
            keteranganLabel.setText(op.keterangan);
        }
    }

    /**
     * Sends the order through the pulsa service, using Constants.token rather than the stored
     * preference token, for both the client and the encryption key. type goes out as name_menu and
     * the held PIN as pin.
     */
    void buyPulsa(String user, String provider, String number, String noph, String codepulsa,
                  String nominal, String price, final String jenis) {
        requestDialog = ProgressDialog.show(getContext(), "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();
        BuyPulsaResponse payload = new BuyPulsaResponse();
        payload.user = user;
        payload.provider = provider;
        payload.number = number;
        payload.noph = noph;
        payload.codepulsa = codepulsa;
        payload.nominal = nominal;
        payload.price = price;
        payload.jenis = jenis;
        payload.name_menu = type;
        payload.pin = myPin;
        String json = new Gson().toJson(payload);
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createServicePulsa(MyApi.class, Constants.token).buyPulsa(new TypedString(crypt.encrypt(json, Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                if (requestDialog.isShowing()) requestDialog.dismiss();
                // The PIN is cleared on any reply, so a retry asks for it again.
                myPin = "";
                String responseByte = new String(((TypedByteArray) response.getBody()).getBytes());
                System.out.println("show" + crypt.decrypt(responseByte.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                final BuyPulsaResponse res = new Gson().fromJson(crypt.decrypt(responseByte.replace("\"", ""), Constants.token.access_token.substring(0, 16)), BuyPulsaResponse.class);
                if (res.sukses) {

                    // On success the dialog's button resets the form and opens the order history
                    // on tab 1. Clearing the number fires the TextWatcher, which clears the
                    // selection.
                    View view = getActivity().getLayoutInflater().inflate(R.layout.popup_response, null);
                    ImageView imge = view.findViewById(R.id.imageRegister);
                    Button responseButton = view.findViewById(R.id.goToButton);
                    TextView responseMsg = view.findViewById(R.id.msg);
                    Glide.with(getContext())
                            .load(R.mipmap.berhasil)
                            .into(imge);
                    responseButton.setText("Ok");
                    responseMsg.setText(res.msg);
                    responseMsg.setVisibility(View.VISIBLE);
                    responseMsg.setTypeface(responseMsg.getTypeface(), Typeface.BOLD);
                    responseMsg.setGravity(Gravity.CENTER);
                    final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme).setView(view).create();

                    responseButton.setOnClickListener(view1 -> {
                        phoneText.setText("");
                        totalPembayaranText.setText("0");
                        totalWalletText.setText("");
                        if (checkBox.isChecked()) checkBox.setChecked(false);
                        Intent intent = new Intent(getContext(), HistoryOrderActivity.class);
                        intent.putExtra("tab", 1);
                        startActivity(intent);
                        dialog.dismiss();

                    });
                    dialog.show();
                } else {
                    View view = getActivity().getLayoutInflater().inflate(R.layout.popup_response, null);
                    ImageView imge = view.findViewById(R.id.imageRegister);
                    Button responseButton = view.findViewById(R.id.goToButton);
                    TextView responseMsg = view.findViewById(R.id.msg);
                    Glide.with(getContext())
                            .load(R.mipmap.gagal)
                            .into(imge);
                    responseButton.setText("Oke");
                    responseMsg.setText(res.msg);
                    responseMsg.setVisibility(View.VISIBLE);
                    responseMsg.setTypeface(responseMsg.getTypeface(), Typeface.BOLD);
                    responseMsg.setGravity(Gravity.CENTER);
                    final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme).setView(view).create();
                    responseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // When the reply says isActive is false, closing the dialog finishes
                            // the host activity.
                            if (!res.isActive) closefragment();
                        }
                    });
                    dialog.show();
                    // Point and wallet are taken from the failed reply, so the next balance check
                    // on the buy button uses the server's figures.
                    point = res.point;
                    wallet = res.wallet;

                    // The server may name a provider and a nominal to preselect. The spinner moves
                    // to the provider with that code, and the grid highlights the nominal whose
                    // codepulsa matches or drops its highlight when none is named.
                    if (res.chooseprovider != null && !res.chooseprovider.isEmpty()) {
                        if (providers != null) {
                            for (int j = 0; j < providers.size(); j++) {
                                if (providers.get(j).codeprovider.equals(res.chooseprovider)) {
                                    providerSpinner.setSelection(j);
                                }
                            }
                        }
                    }

                    if (res.choosecodepulsa != null && !res.choosecodepulsa.isEmpty()) {
                        for (int i = 0; i < adapter.priceList.size(); i++) {
                            if (adapter.priceList.get(i).codepulsa.equals(res.choosecodepulsa)) {
                                adapter.mSelectedItem = i;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        adapter.mSelectedItem = -1;
                        adapter.notifyDataSetChanged();
                    }
                }
            }


            @Override
            public void failure(RetrofitError error) {
                // Clears the PIN whatever the error. A socket timeout goes straight to the order
                // history, and any other error shows a dialog whose OK also opens it.
                myPin = "";
                System.out.println("buyPulsa error= " + error);
                if (error.getCause() instanceof SocketTimeoutException) {
                    Intent intent = new Intent(getContext(), HistoryOrderActivity.class);
                    intent.putExtra("tab", 1);
                    startActivity(intent);
                } else {
                    final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme).create();
                    dialog.setTitle("Koneksi Tidak Stabil");
                    dialog.setMessage("Silahkan cek status transaksi di histori belanja Anda");
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog1, which) -> {
                        Intent intent = new Intent(getContext(), HistoryOrderActivity.class);
                        intent.putExtra("tab", 1);
                        startActivity(intent);

                        dialog.dismiss();
                    });
                    dialog.show();
                }
                requestDialog.dismiss();
            }
        });

    }

    /**
     * Finishes the host activity, which removes this fragment with it.
     */
    private void closefragment() {
        getActivity().finish();
    }

    /**
     * Converts density-independent pixels to rounded pixels. For example 10 dp is 20 px at density
     * 2.0 and 15 px at density 1.5.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
