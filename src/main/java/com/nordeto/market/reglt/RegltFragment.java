/*
 * Shows one company tab's registration price list and its bonus products, checks the chosen
 * quantities, and sends the order on to a promo screen or an order confirmation screen.
 * onCreateView builds two RecyclerViews and starts getListLt, which posts an encrypted request and
 * fills the shared lists mListTipe and mDataLtBonusesSecond. The bonus adapter is built inside
 * that callback. RegltAdapter's listener keeps the grand total, the bonus count and the bonus list
 * in step as quantities change. On the buy button, onClick parses the displayed total and checks
 * the bonus picks against the purchase. After confirmation it calls getPromoList or opens
 * ConfirmOrderRegLtStep1Activity directly.
 */
package com.nordeto.market.reglt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.R;
import com.nordeto.market.categories.payment.BeliPINActivity;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.reglt.adapter.DataLtBonusAdapter;
import com.nordeto.market.reglt.model.DataBeliLt;
import com.nordeto.market.reglt.model.DataLtBonus;
import com.nordeto.market.shippingAddress.AlamatRegisterActivity;
import com.nordeto.market.shippingAddress.model.AlamatItem;
import com.nordeto.market.shippingAddress.model.AlamatResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class RegltFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "RegltFragment";
    private static final String ARG_PARAM1 = "id";
    private static final String ARG_PARAM2 = "title";
    private static final String ARG_PARAM3 = "tipe";

    @BindView(R.id.conSub)
    ConstraintLayout mConSub;
    @BindView(R.id.subtotal)
    TextView mSub;
    @BindView(R.id.note)
    TextView mNote;
    @BindView(R.id.label_jumlah)
    TextView mlabelJumlah;

    /**
     * Company id read from the arguments. The value "1" selects money-based bonus checking and the
     * subtotal view; any other value selects count-based checking and the quantity label.
     */
    private String id_tab;
    private String title_tab;
    private String tipe;

    private RegltAdapter.RegisterListener mListener;
    private RecyclerView mRvLt;
    private RecyclerView mRvBonus;
    private LinearLayout mContainerLabel, mContainerBonus, mContainerGrand, mContainerButton;
    TextView grand_total, jumlahBonus;
    Button beli, histori;
    int lt1, lt2, lt3, lt4;
    int sub_lt1 = 0, sub_lt2 = 0, sub_lt3 = 0, sub_lt4 = 0;
    /**
     * Set only in onClick, by parsing the grand_total text. getPromoList and the order payloads
     * read it afterward, so it holds the total from the last click.
     */
    long grandTotal = 0;
    int nom_lt1 = 0, nom_lt2 = 0, nom_lt3 = 0, nom_lt4 = 0;
    private SharedPreferenceCredentials preferenceCredentials;
    String wallet;

    String point;
    ProgressDialog requestDialog;
    private RegltAdapter mAdapter;
    private DataLtBonusAdapter mAdapterBonus;
    private RegLtResponse ltResponse;
    /**
     * The same list instance is passed to DataLtBonusAdapter, so clearing and refilling it
     * followed by notifyDataSetChanged changes what the bonus list shows.
     */
    private List<DataLtBonus> mDataLtBonusesSecond = new ArrayList<DataLtBonus>();
    private List<DataLtBonus> mDataLtBonuses2 = new ArrayList<DataLtBonus>();
    /**
     * Backing list handed to RegltAdapter in onCreateView. getListLt replaces its contents in
     * place and does not swap the reference.
     */
    private List<DataBeliLt> mListTipe = new ArrayList<>();
    String ongkir;
    /**
     * JSON snapshot of mDataLtBonusesSecond, written in onJumlahChange just before
     * getDataLtBonusesLifetime parses it.
     */
    private String bonusTemp = "";
    private List<DataLtBonus> mDataLtBonuses = new ArrayList<>();


    public RegltFragment() {
        // Required empty public constructor
    }

    /**
     * Stores id, title and tipe in the fragment arguments. Android keeps arguments when it
     * recreates the fragment, so onCreate can read the values again.
     */
    public static RegltFragment newInstance(String id, String title, String tipe) {
        RegltFragment fragment = new RegltFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, id);
        args.putString(ARG_PARAM2, title);
        args.putString(ARG_PARAM3, tipe);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields stay null if no arguments were set. Later equals calls on id_tab need a
        // value.
        if (getArguments() != null) {
            id_tab = getArguments().getString(ARG_PARAM1);
            title_tab = getArguments().getString(ARG_PARAM2);
            tipe = getArguments().getString(ARG_PARAM3);
        }
    }

    /**
     * Loads the price list and bonus products for id_tab. It needs preferenceCredentials and
     * mAdapter to be set first, which onCreateView does before calling it. The non-cancelable
     * dialog blocks input until a callback dismisses it.
     */
    private void getListLt() {
        requestDialog = ProgressDialog.show(getActivity(), "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();

        BuyRegisterlt buyRegisterlt = new BuyRegisterlt();
        buyRegisterlt.id_company = id_tab;
        final CryptoCustom crypt = new CryptoCustom();
        MyApi service = RestGenerator.createService(MyApi.class, preferenceCredentials.getToken());
        // The request is the Gson JSON of a BuyRegisterlt that has only id_company set, passed
        // through crypt.encrypt. The key is the first 16 characters of the stored access_token.
        service.getHarga(new TypedString(crypt.encrypt(new Gson().toJson(buyRegisterlt),
                preferenceCredentials.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                if (requestDialog.isShowing())
                    requestDialog.dismiss();


                // Quote characters are stripped from the raw body before it is decrypted with the
                // same 16-character key. The result is then parsed as RegLtResponse.
                String value = new String(((TypedByteArray) result.getBody()).getBytes());


                StringUtils.longLog(crypt.decrypt(value.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16)));
                ltResponse = new Gson().fromJson(crypt.decrypt(value.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16)), RegLtResponse.class);

                // An empty tipe list hides the total and the button, but the method still fills
                // the note, the lists and the bonus adapter below.
                if (ltResponse.tipe.size() <= 0) {
                    hideDisplay();
                }


                // The note view is made visible only when the text is non-null and non-empty, so a
                // blank note keeps its layout visibility.
                if (null != ltResponse.note && !ltResponse.note.isEmpty()) {
                    mNote.setVisibility(View.VISIBLE);
                    mNote.setText(ltResponse.note);
                }

                // Clearing and adding into the existing list keeps mAdapter's reference valid, so
                // notifyDataSetChanged is enough to refresh it.
                mListTipe.clear();
                mListTipe.addAll(ltResponse.tipe);

                mAdapter.notifyDataSetChanged();


                mDataLtBonusesSecond.clear();

                mDataLtBonusesSecond.addAll(ltResponse.prod_bonus);

                // A new bonus adapter is created on each successful load. It is the first point
                // where mAdapterBonus exists, and onJumlahChange and onClick use it.
                mAdapterBonus = new DataLtBonusAdapter(mDataLtBonusesSecond, getContext(), id_tab, false, new BonusListener() {
                    @Override
                    public void onTotalUpdate() {
                        // Sums sub_total only over items whose jumlah is non-zero. For example,
                        // items with (jumlah 2, sub_total 20000), (0, 5000) and (1, 15000) give
                        // 35000.
                        double sub = 0;
                        for (int i = 0; i < mDataLtBonusesSecond.size(); i++) {
                            if (mDataLtBonusesSecond.get(i).jumlah != 0)
                                sub += mDataLtBonusesSecond.get(i).sub_total;
                        }
                        mSub.setText(StringUtils.convertMoney(getContext(), sub));
                    }

                    @Override
                    public void onKomisiUpdate() {

                    }

                    @Override
                    public boolean getIsCUstomPin() {
                        return false;
                    }
                });
                mAdapterBonus.setBaseURL(ltResponse.baseurl);
                mRvBonus.setAdapter(mAdapterBonus);

                // Tab "1" shows the money subtotal and hides the quantity label. Every other tab
                // does the reverse, which matches the two checking modes in onClick.
                if (id_tab.equals("1")) {
                    mlabelJumlah.setVisibility(View.GONE);
                    mConSub.setVisibility(View.VISIBLE);
                } else {
                    mlabelJumlah.setVisibility(View.VISIBLE);
                    mConSub.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed load hides the total and button containers so no purchase can start
                // without prices.
                hideDisplay();
                if (requestDialog.isShowing())
                    requestDialog.dismiss();

                retrofitError.printStackTrace();
                Log.e("getHarga", String.valueOf(retrofitError));
            }
        });
    }

    /**
     * Asks the server whether the selected bonus items qualify for a promo, then branches on
     * res.valid. It is called only from the confirm dialog, after onClick has set grandTotal.
     */
    private void getPromoList() {
        requestDialog = ProgressDialog.show(getContext(), "Loading...", "");
        requestDialog.setCancelable(false);
        requestDialog.show();

        ProductPromoActivity.PromoReq reqData = new ProductPromoActivity.PromoReq();
        reqData.data_bonus = new ArrayList<>();
        reqData.data_bonus.clear();
        // getDataLtBonuses also writes the adapter's starter-kit and paper-bag counts into the
        // shared items, so the request carries the current counts.
        reqData.data_bonus.addAll(getDataLtBonuses());

        Log.d(TAG, "getPromoList: " + new Gson().toJson(reqData));
        final CryptoCustom crypt = new CryptoCustom();
        MyApi service = RestGenerator.createService(MyApi.class, preferenceCredentials.getToken());
        service.getListPromo(new TypedString(crypt.encrypt(new Gson().toJson(reqData),
                preferenceCredentials.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                if (requestDialog.isShowing())
                    requestDialog.dismiss();


                String value = new String(((TypedByteArray) result.getBody()).getBytes());

                StringUtils.longLog(crypt.decrypt(value.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16)));
                ProductPromoActivity.PromoRes res = new Gson().fromJson(crypt.decrypt(value.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16)), ProductPromoActivity.PromoRes.class);

                // When a promo is valid, the purchase, bonus picks, promo data and base URL are
                // passed as JSON extras to ProductPromoActivity. Otherwise the code sends the same
                // payload as the direct path in onClick to the confirmation screen, with an empty
                // address list.
                if (res.valid) {

                    Intent intent = new Intent(getActivity(), ProductPromoActivity.class);
                    intent.putExtra("gt", grandTotal);
                    intent.putExtra("data_beli", new Gson().toJson(mAdapter.getRegItem()));
                    intent.putExtra("data_bonus", new Gson().toJson(getDataLtBonuses()));
                    intent.putExtra("data", new Gson().toJson(res.data));
                    intent.putExtra("id_company", id_tab);
                    intent.putExtra("baseurl", res.baseurl);
                    intent.putExtra("title_tab", title_tab);
                    intent.putExtra("nama_menu", tipe);
                    startActivity(intent);
                } else {
                    BuyRegisterlt buyRegisterlt = new BuyRegisterlt();
                    buyRegisterlt.data_beli = mAdapter.getRegItem();
                    buyRegisterlt.data_bonus = getDataLtBonuses();
                    buyRegisterlt.id_company = id_tab;
                    buyRegisterlt.grandtotal = String.valueOf(grandTotal);
                    buyRegisterlt.name_menu = tipe;
                    buyRegisterlt.data_alamat = new ArrayList<>();
                    Intent intent = new Intent(getContext(), ConfirmOrderRegLtStep1Activity.class);
                    intent.putExtra("data_registerlt", new Gson().toJson(buyRegisterlt));
                    intent.putExtra("title_tab", title_tab);
                    startActivity(intent);
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (requestDialog.isShowing())
                    requestDialog.dismiss();

                retrofitError.printStackTrace();
                Log.e("getHarga", String.valueOf(retrofitError));
            }
        });
    }

    /**
     * Returns the bonus items with a non-zero jumlah. It first overwrites jumlah in place on the
     * shared items: starter-kit items get getJumlahRegisterStartter and paper-bag items get
     * getJumlahRegisterPaper. If an item has both flags, the paper-bag count wins because it is
     * assigned second.
     */
    public List<DataLtBonus> getDataLtBonuses() {
        List<DataLtBonus> dataLtBonusList = new ArrayList<>();
        for (DataLtBonus item : mDataLtBonusesSecond) {
            if (item.cek_stater_kit) {
                item.jumlah = mAdapter.getJumlahRegisterStartter();
            }

            if (item.cek_paper_bag) {
                item.jumlah = mAdapter.getJumlahRegisterPaper();
            }
        }

        // Filtering happens after the counts are updated. An item whose count became 0 is dropped,
        // and one that became non-zero is kept.
        for (DataLtBonus item : mDataLtBonusesSecond) {
            if (item.jumlah != 0)
                dataLtBonusList.add(item);
        }
        return dataLtBonusList;
    }

    /**
     * Rebuilds the bonus list from the JSON in bonusTemp, so every returned item is a new object.
     * Unlike getDataLtBonuses, it keeps items whose jumlah is zero.
     */
    public List<DataLtBonus> getDataLtBonusesLifetime() {
        mDataLtBonuses2 = new Gson().fromJson(bonusTemp, new TypeToken<List<DataLtBonus>>() {
        }.getType());

        List<DataLtBonus> dataLtBonusList = new ArrayList<>();
        for (DataLtBonus item : mDataLtBonuses2) {
            if (item.cek_stater_kit) {
                item.jumlah = mAdapter.getJumlahRegisterStartter();
                // The price string is parsed as a double and the product is truncated to long. For
                // example, jumlah 3 and harga "12500" give sub_total 37500.
                item.sub_total = (long) (item.jumlah * Double.valueOf(item.harga));
            }

            if (item.cek_paper_bag) {
                item.jumlah = mAdapter.getJumlahRegisterPaper();
                item.sub_total = (long) (item.jumlah * Double.valueOf(item.harga));
            }

            dataLtBonusList.add(item);
        }
        return dataLtBonusList;
    }

    /**
     * Hides the label, grand total and button containers. The bonus container is left alone
     * because onGetProdChange controls it.
     */
    void hideDisplay() {
        mContainerLabel.setVisibility(View.GONE);
        mContainerGrand.setVisibility(View.GONE);
        mContainerButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reg_lt, container, false);
        ButterKnife.bind(this, view);
        // ADJUST_RESIZE shrinks the window when the keyboard opens instead of panning it, and
        // STATE_VISIBLE asks for the keyboard to be shown when the window gets focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        beli = view.findViewById(R.id.beli);
        histori = view.findViewById(R.id.histori);
        // Credentials must exist before getListLt runs, because the request key comes from the
        // token.
        preferenceCredentials = new SharedPreferenceCredentials(getContext());
        mRvLt = view.findViewById(R.id.rv_lt);

        LinearLayoutManager ltLayoutManager = new LinearLayoutManager(getContext());
        LinearLayoutManager ltBonusLayoutManager = new LinearLayoutManager(getContext());
        mRvLt.setLayoutManager(ltLayoutManager);

        mRvBonus = view.findViewById(R.id.rv_bonus);
        mRvBonus.setLayoutManager(ltBonusLayoutManager);
        mContainerBonus = view.findViewById(R.id.container_bonus);

        mContainerButton = view.findViewById(R.id.container_button);
        mContainerGrand = view.findViewById(R.id.container_grand);
        mContainerLabel = view.findViewById(R.id.container_label);
        grand_total = view.findViewById(R.id.grand_total);
        jumlahBonus = view.findViewById(R.id.jumlahBonus);
        mListener = new RegltAdapter.RegisterListener() {
            @Override
            public void onJumlahChange(DataBeliLt dataBeliLt) {
                // The current bonus list is saved to JSON before it is cleared, so that
                // getDataLtBonusesLifetime rebuilds it with the new starter-kit and paper-bag
                // counts.
                bonusTemp = new Gson().toJson(mDataLtBonusesSecond);
                mDataLtBonusesSecond.clear();
                mDataLtBonusesSecond.addAll(getDataLtBonusesLifetime());
                mAdapterBonus.notifyDataSetChanged();
            }

            @Override
            public void onTotalChange() {
                // The formatted money text is parsed back to a number in onClick.
                grand_total.setText(StringUtils.convertMoney(getContext(), mAdapter.getTotal()));
                // The count comes from mAdapter and is shown with the suffix " Produk". In the
                // non-"1" mode, onClick compares this same number with the bonus adapter's
                // getBonusAmbil.
                jumlahBonus.setText(mAdapter.getJumlahBonus() + " Produk");
            }

            @Override
            public void onGetProdChange(boolean isGetBonus) {
                // The bonus section is visible only while RegltAdapter reports that the current
                // purchase earns a bonus.
                mContainerBonus.setVisibility(isGetBonus ? View.VISIBLE : View.GONE);
            }

            @Override
            public void setStaterkitVolume(String volume) {

            }
        };
        // mAdapter is created here, before getListLt, because the load callback calls
        // notifyDataSetChanged on it.
        mAdapter = new RegltAdapter(mListTipe, getContext(), mListener);
        mRvLt.setAdapter(mAdapter);
        // The wallet and point values are copied once from BeliPINActivity's static fields when
        // the view is created.
        wallet = BeliPINActivity.wallet;
        point = BeliPINActivity.point;


        getListLt();
        beli.setOnClickListener(this);
        histori.setOnClickListener(this);


        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.beli) {
            // An empty total means onTotalChange has not run yet, so no quantity has been entered.
            if (grand_total.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), "Maaf,Anda belum mengisi jumlah pembelian", Toast.LENGTH_LONG).show();
                return;
            }
            // Removes the "Rp " prefix and the dot thousands separators before parsing. For
            // example, "Rp 1.250.000" becomes "1250000", which parses to 1250000.
            grandTotal = Long.valueOf((grand_total.getText().toString().replace("Rp ", "")).replace(".", ""));

            if (grandTotal == 0) {
                Toast.makeText(getActivity(), "Maaf,Anda belum mengisi jumlah pembelian", Toast.LENGTH_LONG).show();
                return;
            }

            // In tab "1", when a bonus is earned, the bonus subtotal must equal getTotalPembelian
            // exactly. A zero subtotal, a shortfall or an excess each stops the purchase with a
            // message.
            if (id_tab.equals("1")) {
                //bonus
                if (mAdapter.isGetBonus()) {
                    if (mAdapterBonus.getSubTotal() == 0) {
                        Toast.makeText(getActivity(), "Maaf,Anda belum mengisi produk", Toast.LENGTH_LONG).show();
                        return;
                    }


                    // The gap is shown as money. For example, a purchase total of 500000 against a
                    // bonus subtotal of 450000 reports 50000 still to pick.
                    if (mAdapterBonus.getSubTotal() < mAdapter.getTotalPembelian()) {
                        long selisih = mAdapter.getTotalPembelian() - mAdapterBonus.getSubTotal();

                        Toast.makeText(getActivity(), "Jumlah produk yang diambil kurang : " + StringUtils.convertMoney(getContext(), (double) selisih), Toast.LENGTH_LONG).show();
                        return;
                    }


                    if (mAdapterBonus.getSubTotal() > mAdapter.getTotalPembelian()) {
                        long selisih = mAdapterBonus.getSubTotal() - mAdapter.getTotalPembelian();

                        Toast.makeText(getActivity(), "Jumlah produk yang diambil terlalu banyak : " + StringUtils.convertMoney(getContext(), (double) selisih), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            } else {
                // Other tabs compare item counts instead of money. The number of picked bonus
                // products must equal getJumlahBonus. For example, 4 earned against 3 picked
                // reports 1 missing.
                if (mAdapter.getJumlahBonus() > 0) {
                    if (mAdapterBonus.getBonusAmbil() < mAdapter.getJumlahBonus()) {
                        int selisih = mAdapter.getJumlahBonus() - mAdapterBonus.getBonusAmbil();

                        Toast.makeText(getActivity(), "Jumlah produk yang diambil kurang : " + selisih, Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (mAdapterBonus.getBonusAmbil() > mAdapter.getJumlahBonus()) {
                        int selisih = mAdapterBonus.getBonusAmbil() - mAdapter.getJumlahBonus();

                        Toast.makeText(getActivity(), "Jumlah produk yang diambil terlalu banyak : " + selisih, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }

            // Formats grandTotal with US grouping and then swaps commas for dots. For example,
            // 1250000 becomes "1,250,000" and then "1.250.000" before it goes into the price
            // string.
            new AlertDialog.Builder(getActivity(), R.style.AlertDialogtheme)
                    .setMessage("Apakah anda yakin ingin membeli Register " + title_tab + " sebesar " + getActivity().getString(R.string.price, String.format(Locale.US, "%,.0f", (double) grandTotal).replace(",", ".")))
                    .setCancelable(true)
                    .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The promo check runs only when at least one bonus item has a
                            // non-zero quantity. Otherwise the order goes straight to confirmation
                            // with an empty address list.
                            if (getDataLtBonuses().size() > 0) {
                                getPromoList();
                            } else {
                                BuyRegisterlt buyRegisterlt = new BuyRegisterlt();
                                buyRegisterlt.data_beli = mAdapter.getRegItem();
                                buyRegisterlt.data_bonus = getDataLtBonuses();
                                buyRegisterlt.id_company = id_tab;
                                buyRegisterlt.grandtotal = String.valueOf(grandTotal);
                                buyRegisterlt.name_menu = tipe;
                                buyRegisterlt.data_alamat = new ArrayList<>();
                                Intent intent = new Intent(getContext(), ConfirmOrderRegLtStep1Activity.class);
                                intent.putExtra("data_registerlt", new Gson().toJson(buyRegisterlt));
                                intent.putExtra("title_tab", title_tab);
                                startActivity(intent);
                            }
                        }
                    })
                    .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();

        } else if (v.getId() == R.id.histori) {
            // The history screen receives the same company id and tab title so it opens on this
            // tab's records.
            Intent intent = new Intent(getActivity(), HistoryRegLTActivity.class);
            intent.putExtra("id_company", id_tab);
            intent.putExtra("title_tab", title_tab);
            startActivity(intent);
        }
    }

    /**
     * Fetches saved addresses and, if any exist, starts confirmation with the first one whose
     * isdefault is 1.
     */
    private void checkAlamat() {
        requestDialog = ProgressDialog.show(getContext(), "", "Loading..");
        requestDialog.setCancelable(false);
        requestDialog.show();
        AlamatResponse alamatRequest = new AlamatResponse();
        final CryptoCustom crypt = new CryptoCustom();
        MyApi service = RestGenerator.createService(MyApi.class, preferenceCredentials.getToken());

        service.getAlamat(new TypedString(crypt.encrypt(new Gson().toJson(alamatRequest),
                preferenceCredentials.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                requestDialog.dismiss();
                String value = new String(((TypedByteArray) result.getBody()).getBytes());

                AlamatResponse data = new Gson().fromJson(crypt.decrypt(value.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16)), AlamatResponse.class);


                String output = crypt.decrypt(value.replace("\"", ""), preferenceCredentials.getToken().access_token.substring(0, 16));
                System.out.println("output1= " + output);


                // If the list is non-empty but has no item with isdefault 1, the loop ends without
                // starting any screen.
                if (data.data.size() != 0) {
                    for (AlamatItem item : data.data) {
                        if (item.isdefault == 1) {
                            BuyRegisterlt buyRegisterlt = new BuyRegisterlt();
                            buyRegisterlt.data_beli = mAdapter.getRegItem();
                            buyRegisterlt.data_bonus = getDataLtBonuses();
                            buyRegisterlt.id_company = id_tab;
                            buyRegisterlt.grandtotal = String.valueOf(grandTotal);
                            buyRegisterlt.name_menu = tipe;
                            buyRegisterlt.data_alamat = new ArrayList<>();
                            buyRegisterlt.data_alamat.add(addData(item));
                            Intent intent = new Intent(getContext(), ConfirmOrderRegLtStep1Activity.class);
                            intent.putExtra("data_registerlt", new Gson().toJson(buyRegisterlt));
                            intent.putExtra("title_tab", title_tab);
                            getContext().startActivity(intent);
                            break;
                        }
                    }
                } else {
                    // With no saved address, the code opens address registration with request code
                    // 741. onActivityResult then calls this method again to pick up the new
                    // address.
                    startActivityForResult(new Intent(getContext(), AlamatRegisterActivity.class).putExtra("fromRegister", true), 741);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                requestDialog.dismiss();
                retrofitError.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // checkAlamat runs again only for request 741 when the result is OK and an "address" extra
        // came back.
        if (requestCode == 741 && resultCode == Activity.RESULT_OK && data.hasExtra("address")) {
            checkAlamat();
        }
    }

    /**
     * Converts an AlamatItem into the shipping entry the order payload expects, and attaches the
     * current non-zero bonus items as its products.
     */
    ShippingAddressRegister addData(AlamatItem item) {
        ShippingAddressRegister data = new ShippingAddressRegister();

        // Integer.parseInt throws NumberFormatException if the item's id is not a plain integer
        // string.
        data.id = Integer.parseInt(item.id);
        data.alamat = item.alamat;
        data.kodepos = item.kodepos;
        data.city = item.city;
        data.kecamatan = item.kecamatan;
        data.namaalamat = item.namaalamat;
        data.penerima = item.namapenerima;
        data.no_telp = item.phone;
        // kelurahan is always sent as an empty string, because the address item's value is not
        // copied.
        data.kelurahan = "";
        data.info = item.info;
        data.province = item.province;

        data.data_product = new ArrayList<>();
        // getDataLtBonuses also refreshes the starter-kit and paper-bag counts on the shared bonus
        // items as a side effect.
        data.data_product.addAll(getDataLtBonuses());
        return data;
    }

}
