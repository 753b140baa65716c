/*
 * Lets a user buy an electricity item for a meter or customer number. It first loads the price
 * options, past numbers, info text and PIN settings from the server. It then checks the number,
 * the price pick, login and wallet balance, and asks for a PIN when the server requires one,
 * before it submits the purchase. Each request is Gson JSON encrypted with a key made from the
 * first 16 characters of the access token, and each response is decrypted with the same key.
 * ProviderAdapter reports the user's pick through onSelectedPrice, which fills the price, nominal
 * and codepulsa fields. The buy click and buyPulsa read those fields, and onActivityResult resumes
 * a purchase once a PIN comes back.
 */
package com.nordeto.market.categories.payment.listrik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.categories.payment.ItemProvider;
import com.nordeto.market.categories.payment.PaymentDetailActivity;
import com.nordeto.market.categories.payment.ProviderNewResponse;
import com.nordeto.market.categories.payment.common.BuyPulsaResponse;
import com.nordeto.market.categories.payment.common.ProviderAdapter;
import com.nordeto.market.categories.payment.common.ProviderPrice;
import com.nordeto.market.categories.payment.common.ProviderResponse;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.FunctionUtils;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.widget.GridSpacingItemDecoration;
import com.nordeto.market.login.LoginActivity;
import com.nordeto.market.orderHistory.HistoryOrderActivity;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Acts as the PriceOperation listener for the ProviderAdapter it creates, so taps on a price tile
 * arrive in onSelectedPrice.
 */
public class ListrikFragment extends Fragment implements ProviderAdapter.PriceOperation {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * The fourth and fifth argument keys use their own names, unlike the first three, and the
     * fragment reads them back with these same keys.
     */
    private static final String ARG_PARAM4 = "jenis";
    private static final String ARG_PARAM5 = "number";

    private String mParam1;
    private String mParam2;
    private String mParam3;
    Button buyBalanceButton;
    ProgressDialog requestDialog;
    TextView labelNoTelp;
    TextView keteranganLabel;
    ImageView historiButton;
    TextView providerLabel;
    TextView totalWalletText;
    TextView totalPembayaranText;
    AutoCompleteTextView phoneText;
    Spinner providerSpinner;
    LinearLayout keteranganContainer;
    RecyclerView rv_price;
    private TextView mInfo;
    @BindView(R.id.containerNominal)
    RelativeLayout mContainerNominal;
    @BindView(R.id.containerTotal)
    ConstraintLayout mContainerTotal;

    ProviderAdapter adapter;
    SharedPreferenceCredentials pref;

    /**
     * Both flags are copied from the provider response. Until that response arrives both are
     * false, so no PIN is asked for.
     */
    private boolean mUsePin;
    private boolean existPin;

    private String type = "listrik";
    String user = "";
    String wallet = "";
    /**
     * An empty price means no price tile is picked, and the buy click rejects the purchase in that
     * state.
     */
    String price = "";

    String nominal = "";
    String providerName = "PLN";
    /**
     * Holds the item code of the picked price, which is sent with the purchase and matched against
     * choosecodepulsa after a failed purchase.
     */
    String codepulsa ="";
    private String mParam4;
    String number = "";

    /**
     * Holds the number suggestions for phoneText. It is refilled in place from histmobile, so
     * arrayAdapter keeps pointing at the same list.
     */
    ArrayList<String> numberList = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;

    /**
     * Holds a PIN only from the PIN screen result until the purchase request ends. It is also
     * cleared on pause and on destroy.
     */
    private String myPin = "";
    /**
     * Captured when the confirmation dialog opens, so a purchase resumed after PIN entry uses that
     * same number.
     */
    private String phone = "";

    private String mNumber = "";

    public ListrikFragment() {
        // Required empty public constructor
    }

    /**
     * param1 becomes the user, param2 the wallet and param3 the menu name sent with a purchase.
     * jenis is sent as the type, and number prefills the number field.
     */
    public static ListrikFragment newInstance(String param1, String param2,String param3,String jenis,String number) {
        ListrikFragment fragment = new ListrikFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3,param3);
        args.putString(ARG_PARAM4,jenis);
        args.putString(ARG_PARAM5,number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mNumber stays "", so onCreateView leaves the number field empty.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
            mNumber = getArguments().getString(ARG_PARAM5);
        }
    }

    /**
     * onCreateView overwrites user and wallet from the arguments, so a call made before the view
     * is created does not last.
     */
    public void setWallet(String wallet,String user){
        this.wallet =wallet;
        this.user = user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pulsa, container, false);

        // Only mContainerNominal and mContainerTotal are annotated, so only they come from the
        // binding. Every other view is looked up by hand below.
        ButterKnife.bind(this,view);

        historiButton = view.findViewById(R.id.histori);
        historiButton.setOnClickListener(view1 -> {
            Intent i = new Intent(getContext(), HistoryOrderActivity.class);
            // Tab index 1 of the history screen is used for every history jump in this fragment.
            i.putExtra("tab",1);
            startActivity(i);
        });

        providerLabel = view.findViewById(R.id.ProviderLabel);
        labelNoTelp = view.findViewById(R.id.noTelpLabel);
        keteranganLabel = view.findViewById(R.id.keteranganLabel);
        keteranganContainer = view.findViewById(R.id.keteranganContainer);

        phoneText = view.findViewById(R.id.noTelpText);
        if (!mNumber.isEmpty()){
            phoneText.setText(mNumber);
        }
        providerSpinner = view.findViewById(R.id.providerSpinner);
        mInfo = view.findViewById(R.id.info);
        totalPembayaranText = view.findViewById(R.id.totalPembayaran);
        totalWalletText= view.findViewById(R.id.totalWallet);
        ImageView contactsButton = view.findViewById(R.id.ContactsButton);

        rv_price = view.findViewById(R.id.rv_price);
        GridLayoutManager glm = new GridLayoutManager(getContext(),3);
        rv_price.setLayoutManager(glm);
        rv_price.setNestedScrollingEnabled(false);

        // Three columns with 10dp spacing, and true adds that spacing on the outer edges as well.
        rv_price.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(10), true));

        pref = new SharedPreferenceCredentials(getContext());

        buyBalanceButton = view.findViewById(R.id.buyBalance);
        buyBalanceButton.setOnClickListener(view1 -> {
            // The number must be 11 to 14 characters long, inclusive. For example, 10 characters
            // shows the invalid-number toast and 12 passes on to the next check.
            if(phoneText.getText().toString().isEmpty() || phoneText.getText().toString().length() < 11 || phoneText.getText().toString().length()> 14){
                Toast.makeText(getContext(),"Nomor tidak valid", Toast.LENGTH_SHORT).show();
            }else if (price.isEmpty()){
                Toast.makeText(getContext(),"Nominal harus dipilih", Toast.LENGTH_SHORT).show();
            } else if (!pref.isLoggedIn()) {
                Intent in = new Intent(getContext(), LoginActivity.class);
                startActivityForResult(in, 1);
            } else if (Double.valueOf(PaymentDetailActivity.wallet) < Double.parseDouble(price)) {
                final AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme).create();
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Saldo KLIK Wallet anda tidak mencukupi untuk transaksi, apakah anda ingin melanjutkan pengisian wallet?");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                    startActivity(new Intent(getContext(), TopUpWalletActivity.class));
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "BATAL", (dialog, which) -> {
                    dialog.dismiss();
                });
                alertDialog.show();
            } else {
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.popup_konfirmasi_pulsa, null);

                AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme).setView(popupView).create();

                // The number is stored in a field rather than a local so that onActivityResult can
                // reuse it.
                phone = phoneText.getText().toString();

                Button cancel = popupView.findViewById(R.id.cancel);
                Button buy = popupView.findViewById(R.id.buy);
                ImageView img = popupView.findViewById(R.id.image);
                Glide.with(getContext()).load(R.drawable.tokenpln).into(img);
                TextView providerText = popupView.findViewById(R.id.provider);
                providerText.setText(providerName);
                TextView phoneTextPopup = popupView.findViewById(R.id.no);
                phoneTextPopup.setText(phone);
                TextView itemText = popupView.findViewById(R.id.nominal);
                itemText.setText(nominal);
                TextView priceText = popupView.findViewById(R.id.price);
                // Shows the same label text that onSelectedPrice put in the total field.
                priceText.setText(totalPembayaranText.getText());

                cancel.setOnClickListener(view2 -> {
                    alertDialog.dismiss();
                });

                buy.setOnClickListener(view2 -> {
                    // A PIN is requested only when the server sets use_pin and no PIN is held yet.
                    // existPin picks between entering a PIN (121) and creating one (212). After
                    // code 212 only existPin changes, so the user has to tap buy again.
                    if (myPin.isEmpty() && mUsePin) {
                        if (existPin) {
                            Intent in = new Intent(getContext(), PinInputActivity.class);
                            startActivityForResult(in, 121);
                        } else {
                            Intent intent = new Intent(getContext(), CreateEditPinActivity.class);
                            intent.putExtra("title", "Buat PIN Baru");
                            intent.putExtra("value", "create");
                            startActivityForResult(intent, 212);
                        }
                        alertDialog.dismiss();
                    } else {
                        // The device's ANDROID_ID is sent in the noph slot of the request.
                        String Device_sno = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                        buyPulsa(user, providerName, phone, Device_sno, codepulsa, nominal, price, mParam4);
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        });

        // The provider is fixed, so the provider picker, its label, the notes section and the
        // contacts button are hidden, and the number label is reworded.
        providerSpinner.setVisibility(View.GONE);
        providerLabel.setVisibility(View.GONE);
        keteranganLabel.setVisibility(View.GONE);
        keteranganContainer.setVisibility(View.GONE);
        labelNoTelp.setText("No. Meter/ID Pelanggan");
        contactsButton.setVisibility(View.GONE);

        providerName ="PLN";
        user = mParam1;
        wallet = mParam2;

        arrayAdapter = new ArrayAdapter<>(
                getContext(),
                android.R.layout.select_dialog_item, numberList);
        // A threshold of 1 shows suggestions after the first typed character.
        phoneText.setThreshold(1);
        phoneText.setAdapter(arrayAdapter);
        // Starts the load of prices and history. The number field of this fragment is still "" at
        // this point.
        getProviderPulsa(user,providerName,number, mParam4);

        phoneText.setOnItemClickListener((parent, itemView, position, id) ->{
            FunctionUtils.hideKeyboard(phoneText,getContext());
        });

        return view;
    }

    private void closefragment() {
        Log.d("nadia","call");
        getActivity().finish();
    }

    /**
     * Reads the login state again because login may have finished in another screen. The history
     * button is shown only to a logged-in user.
     */
    @Override
    public void onResume() {
        super.onResume();
        pref = new SharedPreferenceCredentials(getContext());
        if(!pref.isLoggedIn()){
            historiButton.setVisibility(View.GONE);
        }else {
            historiButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows a progress dialog that cannot be cancelled. Both callbacks dismiss it, so the screen
     * stays blocked until the server answers or the call fails.
     */
    void getProviderPulsa(String user, String provider, String number, String jenis){
        requestDialog = ProgressDialog.show(getContext(), "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();
        ProviderResponse request = new ProviderResponse();
        request.user = user;
        request.provider = provider;
        request.number = number;
        request.jenis = jenis;
        Gson gson = new Gson();
        String json = gson.toJson(request);
        Log.d("show",json);
        final CryptoCustom crypt = new CryptoCustom();

        RestGenerator.createService(MyApi.class, Constants.token).getNewListProviderPulsa(new TypedString(crypt.encrypt(json,Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                // The body bytes are read as a string, and every double quote is removed before
                // decrypting.
                String json2 = new String(((TypedByteArray) response.getBody()).getBytes());
                Log.d("show",crypt.decrypt(json2.replace("\"", ""),Constants.token.access_token.substring(0, 16)));
                Gson gson = new Gson();
                ProviderNewResponse resp = gson.fromJson(crypt.decrypt(json2.replace("\"", ""),Constants.token.access_token.substring(0, 16)), ProviderNewResponse.class);

                // When sukses is false, only the progress dialog is dismissed, and the price grid
                // and number history stay as they were.
                if(resp.sukses) {
                    // The suggestion list is replaced only when the response has entries, so an
                    // empty or missing history keeps the earlier suggestions.
                    if (resp.histmobile != null && resp.histmobile.size() > 0) {
                        numberList.clear();
                        numberList.addAll(resp.histmobile);
                        arrayAdapter.notifyDataSetChanged();
                    }

                    // The focus and click handlers that open the suggestion dropdown are attached
                    // only after a successful load.
                    phoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean isFocused) {
                            Log.d("bayu","onFocusChange: bayu"+isFocused);
                            if (isFocused) {
                                phoneText.showDropDown();
                            }else {
                                phoneText.dismissDropDown();
                            }
                        }
                    });

                    phoneText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            phoneText.showDropDown();
                        }
                    });

                    // The info text is shown only when non-empty. Otherwise mInfo keeps whatever
                    // visibility the layout gives it.
                    if(resp.infolistrik != null && !resp.infolistrik.isEmpty()) {
                        mInfo.setVisibility(View.VISIBLE);
                        mInfo.setText(resp.infolistrik);
                    }

                    mUsePin = resp.use_pin;
                    existPin = resp.isexitspin;

                    // Each provider with a non-empty price list builds a new adapter that replaces
                    // the previous one, so the last such provider is the one shown. The price is
                    // reset so that an older pick cannot be bought.
                    for (ItemProvider provider:resp.data_provider) {
                        if (!provider.listnominal.isEmpty()) {
                            mContainerNominal.setVisibility(View.VISIBLE);
                            mContainerTotal.setVisibility(View.VISIBLE);
                            adapter = new ProviderAdapter(getContext(), provider.listnominal, ListrikFragment.this);
                            rv_price.setAdapter(adapter);
                            price = "";
                            totalPembayaranText.setText("0");
                            totalWalletText.setText("0");
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                error.printStackTrace();
            }
        });
    }

    /**
     * Clearing the PIN here means a PIN held before leaving the screen is not reused later. A
     * result from the PIN screen arrives after this and sets it again.
     */
    @Override
    public void onPause(){
        super.onPause();
        myPin = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myPin = "";
    }

    /**
     * Handles three request codes: 1 for login, 121 for PIN entry and 212 for PIN creation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1){
            if (resultCode == Activity.RESULT_OK) {
                Log.d ("nadia","nadia masuk habis login");
                // After a successful login the user is taken from stored preferences, which
                // replaces the value that came from the arguments.
                user = pref.getUserName();
            }
        }
        if (requestCode == 121) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful PIN entry without data does nothing, so no purchase is sent.
                if (data != null) {
                    myPin = data.getStringExtra("pin");
                    String Device_sno = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    // This resumes the purchase with the values captured before the PIN screen
                    // opened: phone, codepulsa, nominal and price.
                    buyPulsa(user, providerName, phone, Device_sno, codepulsa, nominal, price, mParam4);
                }
            } else {
                myPin = "";
            }
        }
        if (requestCode == 212) {
            if (resultCode == Activity.RESULT_OK) {
                existPin = true;
            } else {
                existPin = false;
            }
        }
    }

    /**
     * The number parameter carries the meter or customer number, and noph carries the device id.
     * The menu name and the held PIN are added from fields.
     */
    void buyPulsa(String user, String provider, String number, String noph, String codepulsa, String nominal, String price,String jenis){
        requestDialog = ProgressDialog.show(getContext(), "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();
        BuyPulsaResponse request = new BuyPulsaResponse();
        request.user = user;
        request.provider = provider;
        request.number = number;
        request.noph = noph;
        request.codepulsa = codepulsa;
        request.nominal = nominal;
        request.price = price;
        request.jenis = jenis;
        request.name_menu = mParam3;
        request.pin = myPin;
        Gson gson = new Gson();
        String json = gson.toJson(request);
        final CryptoCustom crypt = new CryptoCustom();
        // Purchases go through createServicePulsa, while the price load goes through
        // createService. The encryption and decryption are the same for both.
        RestGenerator.createServicePulsa(MyApi.class, Constants.token).buyPulsa(new TypedString(crypt.encrypt(json,Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                if (requestDialog.isShowing())
                    requestDialog.dismiss();
                // The PIN is dropped as soon as any answer arrives, so the next purchase asks for
                // it again when one is required.
                myPin = "";
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                System.out.println("show "+crypt.decrypt(json.replace("\"",""),Constants.token.access_token.substring(0, 16)));
                Gson gson = new Gson();
                BuyPulsaResponse resp = gson.fromJson(crypt.decrypt(json.replace("\"",""),Constants.token.access_token.substring(0, 16)), BuyPulsaResponse.class);
                // Both branches build the same response popup and differ only in the image and in
                // what the button does.
                if(resp.sukses){
                    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.popup_response, null);
                    ImageView img = popupView.findViewById(R.id.imageRegister);
                    Button goToButton = popupView.findViewById(R.id.goToButton);
                    TextView msg = popupView.findViewById(R.id.msg);

                    Glide.with(getContext()).load(R.mipmap.berhasil).into(img);
                    goToButton.setText("Oke");
                    msg.setText(resp.msg);
                    msg.setVisibility(View.VISIBLE);
                    msg.setTypeface(msg.getTypeface(), Typeface.BOLD);
                    msg.setGravity(Gravity.CENTER);

                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme)
                            .setView(popupView).create();
                    // After a success, the Oke button clears the number and totals and then opens
                    // the history tab.
                    goToButton.setOnClickListener(view1 -> {
                        phoneText.setText("");
                        totalPembayaranText.setText("0");
                        totalWalletText.setText("");
                        Toast.makeText(getContext(),"Silahkan lihat di histori pulsa",Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(getContext(), HistoryOrderActivity.class);
                        i.putExtra("tab",1);
                        startActivity(i);
                        alertDialog.dismiss();
                    });
                    alertDialog.show();

                }else{
                    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.popup_response, null);
                    ImageView img = popupView.findViewById(R.id.imageRegister);
                    Button goToButton = popupView.findViewById(R.id.goToButton);
                    TextView msg = popupView.findViewById(R.id.msg);

                    Glide.with(getContext()).load(R.mipmap.gagal).into(img);
                    goToButton.setText("Oke");
                    msg.setText(resp.msg);
                    msg.setVisibility(View.VISIBLE);
                    msg.setTypeface(msg.getTypeface(), Typeface.BOLD);
                    msg.setGravity(Gravity.CENTER);

                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme)
                            .setView(popupView).create();
                    goToButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            // A failure response with isActive false also finishes the host
                            // activity when the user confirms.
                            if (!resp.isActive) {
                                closefragment();
                            }
                        }
                    });
                    alertDialog.show();
                    // The wallet field takes the balance that came back with the failure.
                    wallet = resp.wallet;

                    // Restores the grid highlight to the item whose code matches choosecodepulsa.
                    // For example, a match at index 2 sets mSelectedItem to 2. An empty code sets
                    // -1, which clears the highlight. The price, nominal and codepulsa fields keep
                    // their earlier values.
                    if (!resp.choosecodepulsa.isEmpty()) {
                        for (int idx = 0; idx < adapter.priceList.size(); idx++) {
                            if (adapter.priceList.get(idx).codepulsa.equals(resp.choosecodepulsa)) {
                                adapter.mSelectedItem = idx;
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
                myPin = "";
                System.out.println("buypulsa error= " + error);

                // A socket timeout goes straight to the history tab. Any other failure shows a
                // dialog whose OK button leads to the same tab.
                if (error.getCause() instanceof SocketTimeoutException) {
                    Intent i = new Intent(getContext(), HistoryOrderActivity.class);
                    i.putExtra("tab",1);
                    startActivity(i);
                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme).create();
                    alertDialog.setTitle("Koneksi Tidak Stabil");
                    alertDialog.setMessage("Silahkan cek status transaksi di histori belanja Anda");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                        Intent i = new Intent(getContext(), HistoryOrderActivity.class);
                        i.putExtra("tab",1);
                        startActivity(i);
                        alertDialog.dismiss();
                    });
                    alertDialog.show();
                }
                // The progress dialog is dismissed after either failure path has started.
                requestDialog.dismiss();
            }
        });
    }

    // Converting dp to pixel
    private int dpToPx(int dp) {
        // Converts using the display density. For example, 10dp at a density of 2.0 gives 20
        // pixels.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Called by ProviderAdapter when a price is tapped. It stores the three values the purchase
     * needs, shows the label as the total, and shows it with a leading minus in the wallet line.
     */
    @Override
    public void onSelectedPrice(ProviderPrice providerPrice) {
        price = providerPrice.price;
        nominal = providerPrice.nominal;
        codepulsa = providerPrice.codepulsa;
        totalPembayaranText.setText(providerPrice.labelprice);
        totalWalletText.setText(" - "+providerPrice.labelprice);
    }
}
