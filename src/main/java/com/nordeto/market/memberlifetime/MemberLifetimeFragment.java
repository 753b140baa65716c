/*
 * Shows a signed-in member's lifetime dashboard: a greeting, point, wallet and reward balances, a
 * grid of tabs that open other screens, and the current default lifetime ID with a picker for
 * changing it. Every server call follows one pattern: build a request object, serialize it with
 * Gson, encrypt it with the first 16 characters of the access token, then decrypt and parse the
 * reply on the callback. The tab list, the ID list and mMemberDefault are shared state. The tab
 * call and the default-ID call write them, and the tab click handler and the picker dialog read
 * them. Balances and tabs are fetched again on resume, when the menu becomes visible, and after a
 * launched screen returns RESULT_OK for request code 998.
 */
package com.nordeto.market.memberlifetime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.HistoryKlikRewardActivity;
import com.nordeto.market.buyPoint.BuyPoinActivity;
import com.nordeto.market.categories.main.GetPoinResponse;
import com.nordeto.market.categories.main.GetWalletResponse;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.AutoResizeTextView;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.lifetime.LifetimePrivActivity;
import com.nordeto.market.memberlifetime.adapter.LifetimeIDAdapter;
import com.nordeto.market.memberlifetime.adapter.LifetimeListAdapter;
import com.nordeto.market.memberlifetime.model.LifetimeDefaultData;
import com.nordeto.market.memberlifetime.model.LifetimeIDItem;
import com.nordeto.market.memberlifetime.model.LifetimeIDRes;
import com.nordeto.market.memberlifetime.model.LifetimeMemberReq;
import com.nordeto.market.memberlifetime.model.LifetimeMemberTab;
import com.nordeto.market.memberlifetime.model.ResMemberLifetime;
import com.nordeto.market.memberlifetime.model.SpecialForYouActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class MemberLifetimeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "MemberLifetimeFragment";

    private String mParam1;
    private String mParam2;
    /**
     * Built once in onCreateView over memberTabList, so the tab response must refill that same
     * list in place for the grid to change.
     */
    private LifetimeListAdapter mAdapter;
    /**
     * Filled only by clear-and-addAll in the tab response and edited in place by the default-ID
     * handlers, so the adapter always holds the same list instance.
     */
    private List<LifetimeMemberTab> memberTabList;
    private SharedPreferenceCredentials pref;
    private SharedPreferences lifetime;
    /**
     * Filled by getLifetimeID. The picker dialog copies it when it opens, and tabs 14, 15 and 17
     * pass it on as JSON.
     */
    private List<LifetimeIDItem> lifetimeIDItems;
    /**
     * Assigned only when getButtonList runs with a blocking dialog. Both tab callbacks dismiss it
     * only if it is still showing.
     */
    private ProgressDialog requestDialog;
    /**
     * Null until a tab response or a default-ID response supplies info_default_lifetime. The click
     * handler reads it for tabs 0, 14, 15 and 17.
     */
    private LifetimeDefaultData mMemberDefault;

    @BindView(R.id.user)
    TextView mUser;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.lifetimeid)
    TextView mLifetimeID;
    @BindView(R.id.con_wallet)
    ConstraintLayout mConWallet;
    @BindView(R.id.con_point)
    ConstraintLayout mConPoint;
    @BindView(R.id.con_money)
    ConstraintLayout mConMoney;
    @BindView(R.id.con_reward)
    ConstraintLayout mConReward;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.level)
    TextView mLevel;
    @BindView(R.id.bv)
    TextView mBV;
    @BindView(R.id.klikpoint)
    AutoResizeTextView mKlikPoint;
    @BindView(R.id.klikwallet)
    AutoResizeTextView mKlikWallet;
    @BindView(R.id.klikreward)
    AutoResizeTextView mKlikReward;
    @BindView(R.id.loading_kp)
    ProgressBar mLoadingKP;
    @BindView(R.id.loading_kw)
    ProgressBar mLoadingKW;
    @BindView(R.id.loading_kr)
    ProgressBar mLoadingKR;
    @BindView(R.id.progress_bv)
    ProgressBar mLoadingBV;
    @BindView(R.id.progress_lifetime)
    ProgressBar mProgressLifetime;
    @BindView(R.id.con)
    ConstraintLayout mCon;

    public MemberLifetimeFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into the argument bundle under the ARG_PARAM keys, and onCreate reads them
     * back into mParam1 and mParam2.
     */
    public static MemberLifetimeFragment newInstance(String param1, String param2) {
        MemberLifetimeFragment fragment = new MemberLifetimeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_member_lifetime, container, false);
        // Binding must run before any bound view is touched, because the fetches below write to
        // those views straight away.
        ButterKnife.bind(this, view);

        // Assigned before getLifetimeID and getButtonList, because both read the user name and
        // token from it to build and encrypt their requests.
        pref = new SharedPreferenceCredentials(getContext());

        lifetimeIDItems = new ArrayList<>();

        getLifetimeID();

        memberTabList = new ArrayList<>();
        // The lambda runs for each tapped tab and reads memberTabList entries by their string id.
        mAdapter = new LifetimeListAdapter(memberTabList, getContext(), tab -> {
            // Tabs marked inactive do nothing. For tabs 14 and 15, getButtonList and
            // setDefaultLifetimeID set this flag from the default lifetime's open flags.
            if (tab.active) {
                switch (tab.id) {
                    case "0":
                    // commit writes synchronously, so the saved value is in storage before the
                    // next activity starts. This case dereferences mMemberDefault without a null
                    // check.
                    SharedPreferences.Editor editor = getContext().getSharedPreferences("lifetimeid", Context.MODE_PRIVATE).edit();
                    editor.putString("lifetimeid", mMemberDefault.lifetimeid);
                    editor.commit();

                    startActivity(new Intent(getContext(), RegisterLifetimeActivity.class)
                            .putExtra("lifetimeid", mMemberDefault.lifetimeid));
                    break;
                    // Tab 10 uses plain startActivity, so returning from it does not go through
                    // onActivityResult.
                    case "10":
                        startActivity(new Intent(getContext(), LifetimePrivActivity.class)
                                .putExtra("title", tab.displayname)
                                .putExtra("tipe", tab.tipe)
                                .putExtra("idtab", tab.id));
                        break;
                    case "17":
                        // Request code 998 makes a RESULT_OK return reload the ID list, the
                        // balances and the tabs.
                        startActivityForResult(new Intent(getContext(), LifetimeOri.class)
                                .putExtra("tipe_order", tab.tipe)
                                .putExtra("data_lifetime", new Gson().toJson(lifetimeIDItems))
                                .putExtra("name", mMemberDefault.lifetimeid)
                                .putExtra("id", tab.id)
                                .putExtra("title_tab", tab.displayname),998);
                        break;
                    case "16":
                        startActivityForResult(new Intent(getContext(), SpecialForYouActivity.class)
                                .putExtra("tipe_order", tab.tipe)
                                .putExtra("id", tab.id)
                                .putExtra("title_tab", tab.displayname),998);
                        break;
                    case "15":
                        // Opens only while the current default allows repeat orders. Otherwise the
                        // tap is ignored even though the tab is active.
                        if (mMemberDefault!=null&&mMemberDefault.is_open_repeatorder)
                            startActivityForResult(new Intent(getContext(), LifetimeEcerActivity.class)
                                    .putExtra("tipe_order", tab.tipe)
                                    .putExtra("id", tab.id)
                                    .putExtra("name", mMemberDefault.lifetimeid)
                                    .putExtra("data_lifetime", new Gson().toJson(lifetimeIDItems))
                                    .putExtra("title_tab", tab.displayname),998);
                        break;
                    case "14":

                        // Opens the same activity as tab 15, but gated on is_open_ordereceran, and
                        // with the extras added in a different order.
                        if (mMemberDefault!=null&&mMemberDefault.is_open_ordereceran)
                            startActivityForResult(new Intent(getContext(), LifetimeEcerActivity.class)
                                    .putExtra("tipe_order", tab.tipe)
                                    .putExtra("id", tab.id)
                                    .putExtra("data_lifetime", new Gson().toJson(lifetimeIDItems))
                                    .putExtra("name", mMemberDefault.lifetimeid)
                                    .putExtra("title_tab", tab.displayname),998);
                        break;
                }
            }
        });

        // Lays the tabs out three per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mList.setLayoutManager(mLayoutManager);
        mList.setAdapter(mAdapter);
        // Passing true covers the first tab load with a modal, non-cancelable progress dialog
        // instead of the small inline spinner.
        getButtonList(true);

        mUser.setText("Hi, " + pref.getUserName());

        // A tap on the ID label opens the picker. The label only becomes visible after
        // getLifetimeID returns a non-empty list.
        mLifetimeID.setOnClickListener(v -> showDialog());

        mConPoint.setOnClickListener(v -> startActivity(new Intent(getContext(), BuyPoinActivity.class)));
        mConWallet.setOnClickListener(v -> startActivity(new Intent(getContext(), TopUpWalletActivity.class)));
        mConReward.setOnClickListener(v -> startActivity(new Intent(getContext(), HistoryKlikRewardActivity.class)));
        return view;
    }

    /**
     * The four fetches run only when visibility turns on and a context exists, which keeps them
     * from running while the fragment is not attached.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (getContext() != null) {
                pref = new SharedPreferenceCredentials(getContext());
                if (pref != null) {
                    // The balance and tab fetches run in parallel, and each one manages its own
                    // spinner.
                    getPoin(pref.getUserName(), pref.getToken());
                    getWallet(pref.getUserName(), pref.getToken());
                    getReward(pref.getUserName(), pref.getToken());
                    getButtonList(false);
                }
            }
        }
    }

    /**
     * Clears the point text and shows its spinner, then fills in the server's point value as it
     * comes, with no formatting.
     */
    void getPoin(String iduser, AccessToken token) {
        mLoadingKP.setVisibility(View.VISIBLE);
        mKlikPoint.setText("");
        // The response type doubles as the request body, with only user set.
        GetPoinResponse mBean = new GetPoinResponse();
        mBean.user = iduser;
        final CryptoCustom crypt = new CryptoCustom();
        // The first 16 characters of access_token are both the encryption key and the decryption
        // key. A token shorter than 16 characters makes substring throw.
        RestGenerator.createService(MyApi.class, token)
                .getPoin(new TypedString(crypt.encrypt(new Gson().toJson(mBean), token.access_token.substring(0, 16))), new Callback<retrofit.client.Response>() {
                    @Override
                    public void success(retrofit.client.Response res, retrofit.client.Response response) {
                        TypedByteArray body = ((TypedByteArray) res.getBody());
                        String json = new String(body.getBytes());
                        // Every double quote is stripped before decrypting, so the ciphertext
                        // reaches decrypt without quote characters.
                        GetPoinResponse poin = new Gson().fromJson(
                                crypt.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16))
                                , GetPoinResponse.class
                        );
                        mKlikPoint.setText(poin.point);
                        // Measures the view again right after the text changes, so the
                        // auto-resizing view can fit the new value.
                        mKlikPoint.measure(mKlikPoint.getMeasuredWidth(), mKlikPoint.getMeasuredHeight());
                        // The money container is only made visible here, after a successful point
                        // response.
                        mConMoney.setVisibility(View.VISIBLE);
                        mLoadingKP.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // On failure the point text stays empty, because it was cleared before the
                        // call.
                        retrofitError.printStackTrace();
                        mLoadingKP.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Same encrypt, post, decrypt cycle as getPoin, but the wallet value is formatted as money
     * before display.
     */
    void getWallet(String user, AccessToken token) {
        mKlikWallet.setText("");
        mLoadingKW.setVisibility(View.VISIBLE);
        GetWalletResponse mBean = new GetWalletResponse();
        mBean.user = user;
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token)
                .getWallet(new TypedString(crypt.encrypt(new Gson().toJson(mBean), token.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response res, Response response) {
                        TypedByteArray body = ((TypedByteArray) res.getBody());
                        String json = new String(body.getBytes());
                        GetWalletResponse wallet = new Gson().fromJson(
                                crypt.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16))
                                , GetWalletResponse.class
                        );
                        // wallet.wallet must be a numeric string; Double.valueOf throws on anything
                        // else and on null.
                        if (isAdded()) {
                            mKlikWallet.setText(StringUtils.convertMoney(getContext(), Double.valueOf(wallet.wallet)));
                            mKlikWallet.measure(mKlikWallet.getMeasuredWidth(), mKlikWallet.getMeasuredHeight());
                            mLoadingKW.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        retrofitError.printStackTrace();
                        mLoadingKW.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Uses the wallet request and response types with company set to "LT". The wallet field of the
     * reply carries the reward amount.
     */
    void getReward(String user, AccessToken token) {
        mKlikReward.setText("");
        mLoadingKR.setVisibility(View.VISIBLE);
        GetWalletResponse mBean = new GetWalletResponse();
        mBean.user = user;
        mBean.company = "LT";
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token)
                .getReward(new TypedString(crypt.encrypt(new Gson().toJson(mBean), token.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response res, Response response) {
                        TypedByteArray body = ((TypedByteArray) res.getBody());
                        String json = new String(body.getBytes());
                        GetWalletResponse reward = new Gson().fromJson(
                                crypt.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16))
                                , GetWalletResponse.class
                        );
                        if (isAdded()) {
                            // For example, a reward field of "2500" becomes Double 2500.0 before
                            // it is formatted by convertMoney.
                            mKlikReward.setText(StringUtils.convertMoney(getContext(), Double.valueOf(reward.wallet)));
                            mKlikReward.measure(mKlikReward.getMeasuredWidth(), mKlikReward.getMeasuredHeight());
                            mLoadingKR.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        retrofitError.printStackTrace();
                        // The spinner is hidden on failure whether or not the fragment is still
                        // added.
                        mLoadingKR.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 998 is the request code that tabs 14, 15, 16 and 17 start with, so only those screens
        // trigger this reload.
        if (requestCode==998&&resultCode== Activity.RESULT_OK){
            pref = new SharedPreferenceCredentials(getContext());
            // Unlike onResume, this also reloads the ID list and shows the blocking dialog for the
            // tabs.
            getLifetimeID();
            getPoin(pref.getUserName(), pref.getToken());
            getWallet(pref.getUserName(), pref.getToken());
            getReward(pref.getUserName(), pref.getToken());
            getButtonList(true);
        }
    }

    /**
     * Refreshes balances and tabs on every resume with the inline spinner only. The ID list is not
     * reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        pref = new SharedPreferenceCredentials(getContext());
        getPoin(pref.getUserName(), pref.getToken());
        getWallet(pref.getUserName(), pref.getToken());
        getReward(pref.getUserName(), pref.getToken());
        getButtonList(false);
    }

    /**
     * Builds the ID picker dialog. Choosing an item dismisses the dialog and sends that item to
     * setDefaultLifetimeID.
     */
    void showDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_idlifetime, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(dialogView);
        // show() returns the dialog it created, and the item and cancel listeners need that
        // reference to dismiss it.
        final AlertDialog alertDialog = alertDialogBuilder.show();

        // A separate list for the dialog's adapter, filled once from lifetimeIDItems below. Later
        // ID reloads do not reach a dialog that is already open.
        List<LifetimeIDItem> listData = new ArrayList<>();
        LifetimeIDAdapter adapter = new LifetimeIDAdapter(listData, getContext(), item -> {
            alertDialog.dismiss();
            setDefaultLifetimeID(item);
        });

        RecyclerView list = dialogView.findViewById(R.id.list);
        EditText search = dialogView.findViewById(R.id.search_id);
        ImageView cancel = dialogView.findViewById(R.id.cancel);
        ProgressBar progress = dialogView.findViewById(R.id.progress);
        TextView notfound = dialogView.findViewById(R.id.notfound);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(mLayoutManager);
        list.addItemDecoration(new DividerItemDecoration(getContext(), mLayoutManager.getOrientation()));
        list.setAdapter(adapter);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The not-found label is decided inside the filter's completion callback, after
                // the adapter holds the filtered rows, so getItemCount reflects the search.
                adapter.getFilter().filter(s.toString(), count -> {
                    if (adapter.getItemCount() == 0) {
                        notfound.setVisibility(View.VISIBLE);
                    } else {
                        notfound.setVisibility(View.GONE);
                    }
                });
            }
        });

        // Fills the adapter when the dialog opens. With no stored IDs the list stays empty and the
        // not-found label shows at once.
        if (lifetimeIDItems.size() > 0) {
            notfound.setVisibility(View.GONE);
            listData.clear();
            listData.addAll(lifetimeIDItems);
            adapter.notifyDataSetChanged();
        } else {
            notfound.setVisibility(View.VISIBLE);
        }

        cancel.setOnClickListener(v -> alertDialog.dismiss());
    }

    /**
     * Loads the member's lifetime IDs. The ID label stays invisible while the spinner shows and
     * becomes visible only if the list is non-empty.
     */
    private void getLifetimeID() {
        mProgressLifetime.setVisibility(View.VISIBLE);
        mLifetimeID.setVisibility(View.INVISIBLE);
        LifetimeMemberReq req = new LifetimeMemberReq();
        req.username = pref.getUserName();

        final CryptoCustom crypt = new CryptoCustom();

        System.out.println("getHistVoucher=" + new Gson().toJson(req));

        RestGenerator.createService(MyApi.class, pref.getToken())
                .getListMemberLifetime(new TypedString(crypt.encrypt(new Gson().toJson(req),
                        pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response res, Response response) {
                        TypedByteArray body = ((TypedByteArray) res.getBody());
                        String json = new String(body.getBytes());
                        StringUtils.longLog(crypt.decrypt(json.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        LifetimeIDRes data = new Gson().fromJson(
                                crypt.decrypt(json.replace("\"", ""), pref.getToken().access_token.substring(0, 16))
                                , LifetimeIDRes.class
                        );
                        // On an invalid reply or an empty list, lifetimeIDItems keeps its earlier
                        // contents and the label stays invisible.
                        if (data.valid) {

                            if (data.data.size() > 0) {
                                lifetimeIDItems.clear();
                                lifetimeIDItems.addAll(data.data);
                                mLifetimeID.setVisibility(View.VISIBLE);

                            }

                        }
                        // The spinner is hidden on both paths of the success callback.
                        mProgressLifetime.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        mProgressLifetime.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sends the chosen ID as the new default. On success it updates the order-tab flags and the
     * header from the reply, then reloads the tabs.
     */
    private void setDefaultLifetimeID(LifetimeIDItem id) {

        LifetimeMemberReq req = new LifetimeMemberReq();
        req.username = pref.getUserName();
        req.lifetimeid = id.lifetimeid;

        final CryptoCustom crypt = new CryptoCustom();

        System.out.println("getHistVoucher=" + new Gson().toJson(req));

        RestGenerator.createService(MyApi.class, pref.getToken())
                .setDefaultLifetime(new TypedString(crypt.encrypt(new Gson().toJson(req),
                        pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response res, Response response) {
                        TypedByteArray body = ((TypedByteArray) res.getBody());
                        String json = new String(body.getBytes());
                        StringUtils.longLog(crypt.decrypt(json.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        ResMemberLifetime data = new Gson().fromJson(
                                crypt.decrypt(json.replace("\"", ""), pref.getToken().access_token.substring(0, 16))
                                , ResMemberLifetime.class
                        );
                        if (data.valid) {

                            // Copies the chosen item's open flags onto the current default before
                            // the server's version replaces it, and gates tabs 14 and 15 in the
                            // meantime. This dereferences mMemberDefault without a null check.
                            mMemberDefault.is_open_ordereceran = id.is_open_ordereceran;
                            mMemberDefault.is_open_repeatorder = id.is_open_repeatorder;

                            for (LifetimeMemberTab member :
                                    memberTabList) {
                                // Tab 15 follows is_open_repeatorder and tab 14 follows
                                // is_open_ordereceran, the same pairing the click handler checks.
                                if (member.id.equals("15")) member.active = id.is_open_repeatorder;
                                if (member.id.equals("14")) member.active = id.is_open_ordereceran;
                            }

                            mAdapter.notifyDataSetChanged();

                            // The reply's default replaces the partly updated object, and the
                            // header is redrawn from it.
                            mMemberDefault = data.info_default_lifetime;
                            setDefaultView(data.info_default_lifetime);
                        }
                        // Runs whether or not the reply was valid, so the tabs and default are
                        // always fetched again under the blocking dialog.
                        getButtonList(true);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Loads the tab grid and the default lifetime info. With true the wait shows a modal dialog,
     * with false the BV spinner shows and the BV text is cleared.
     */
    private void getButtonList(boolean isShowDialog) {
        if (isShowDialog) {
            requestDialog = ProgressDialog.show(getContext(), "", "Loading..");
            requestDialog.setCancelable(false);
        }else{
            mLoadingBV.setVisibility(View.VISIBLE);
            mBV.setText("");
        }
        LifetimeMemberReq req = new LifetimeMemberReq();
        req.username = pref.getUserName();

        final CryptoCustom crypt = new CryptoCustom();

        System.out.println("getHistVoucher=" + new Gson().toJson(req));

        RestGenerator.createService(MyApi.class, pref.getToken())
                .getTabLifetimeMember(new TypedString(crypt.encrypt(new Gson().toJson(req),
                        pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response res, Response response) {
                        // The dialog is dismissed before decrypting and parsing, so it closes even
                        // if parsing later throws.
                        if (requestDialog != null && requestDialog.isShowing()) {
                            requestDialog.dismiss();
                        }
                        TypedByteArray body = ((TypedByteArray) res.getBody());
                        String json = new String(body.getBytes());
                        StringUtils.longLog(crypt.decrypt(json.replace("\"", ""), pref.getToken().access_token.substring(0, 16)));
                        ResMemberLifetime data = new Gson().fromJson(
                                crypt.decrypt(json.replace("\"", ""), pref.getToken().access_token.substring(0, 16))
                                , ResMemberLifetime.class
                        );

                        // A null or empty tab list leaves the current grid as it is.
                        if (data.data!=null&&data.data.size()>0){
                            memberTabList.clear();
                            memberTabList.addAll(data.data);
                            // The adapter gets the reply's baseurl before it redraws.
                            mAdapter.setmBaseUrl(data.baseurl);
                            mAdapter.notifyDataSetChanged();
                        }

                        // Without default lifetime info, the mCon container is hidden and
                        // mMemberDefault keeps its earlier value.
                        if (data.info_default_lifetime != null) {

                            mCon.setVisibility(View.VISIBLE);

                            mMemberDefault = data.info_default_lifetime;

                            // sync the order tabs with the default lifetime's open flags
                            if (memberTabList!=null&&memberTabList.size()>0){

                                // For example, if is_open_repeatorder is false, tab "15" becomes
                                // inactive and taps on it are ignored.
                                for (LifetimeMemberTab tab :
                                        memberTabList) {
                                    if (tab.id.equals("15"))
                                        tab.active = data.info_default_lifetime.is_open_repeatorder;
                                    if (tab.id.equals("14"))
                                        tab.active = data.info_default_lifetime.is_open_ordereceran;
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                            mAdapter.notifyDataSetChanged();

                            // Redraws the header labels from the same default that was just stored
                            // in mMemberDefault.
                            setDefaultView(data.info_default_lifetime);

                        } else {
                            mCon.setVisibility(View.GONE);
                        }
                        // The spinner is visible only on the false path, so this hides what that
                        // path showed.
                        if (mLoadingBV != null && mLoadingBV.getVisibility() == View.VISIBLE)
                            mLoadingBV.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        if (requestDialog != null && requestDialog.isShowing()) {
                            requestDialog.dismiss();
                        }
                        if (mLoadingBV != null && mLoadingBV.getVisibility() == View.VISIBLE)
                            mLoadingBV.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Writes the ID, level and rank labels with a ": " prefix. BV is formatted as money without
     * the currency prefix, and only while the fragment is added, because formatting needs a
     * context.
     */
    private void setDefaultView(LifetimeDefaultData data) {
        mLifetimeID.setText(": " + data.lifetimeid);
        mLevel.setText(": " + data.status_lifetime);
        mTitle.setText(": " + data.peringkat);
        // bv_sekarang must parse as a number. For example, "1500" gives 1500.0 before it is
        // formatted.
        if (isAdded())
            mBV.setText(": " + StringUtils.convertMoneyWithoutRp(getContext(), Double.valueOf(data.bv_sekarang)));
    }
}
