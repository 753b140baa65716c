/*
 * Builds the payment tab: a balance header with point and rupiah totals, buttons for top-up, agent
 * and PIN purchase, and a three-column grid of payment menus. On each resume it reloads the
 * credentials. For a guest it hides the header; otherwise it fetches points and, only after that
 * succeeds, the wallet. The menu list is requested on every resume. Every request body is
 * encrypted, and every response is decrypted, with the first 16 characters of the access token,
 * then parsed with Gson. point and wallet start from NavActivity's static values and are replaced
 * by each response, and the buttons read them when tapped, so they pass on whatever was loaded
 * last.
 */
package com.nordeto.market.categories;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.AccountTopupActivity;
import com.nordeto.market.categories.main.GetPoinResponse;
import com.nordeto.market.categories.main.GetWalletResponse;
import com.nordeto.market.categories.payment.BeliPINActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.DensityUtils;
import com.nordeto.market.common.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class PaymentFragment extends Fragment{
    private static final String TAG = "PaymentFragment";
    RecyclerView rv_ppob;
    public String user = "";
    TextView saldoPointText;
    TextView saldoRupiahText;
    String point = "";
    public String wallet = "";
    Button fillBalanceButton;
    Button agentButton;
    Button buyPinButton;
    ConstraintLayout userBalanceLayout;

    /**
     * This is the same list instance given to the adapter below, so getList fills the grid by
     * changing it in place and then notifying.
     */
    private List<PpobGrids> gridsList;
    private PpobAdapter adapter;

    private SharedPreferenceCredentials pref;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment, container, false);

        // Seeds the values from NavActivity so the buttons have something to pass before the
        // balance requests return.
        point = NavActivity.point;
        wallet = NavActivity.wallet;

        userBalanceLayout = rootView.findViewById(R.id.includewallet);
        saldoRupiahText = rootView.findViewById(R.id.saldoRupiah);
        saldoPointText = rootView.findViewById(R.id.saldoPoint);

        gridsList = new ArrayList<>();
        pref = new SharedPreferenceCredentials(getContext());

        fillBalanceButton = rootView.findViewById(R.id.isiSaldo);
        // The lambda reads wallet and point at tap time, not when the listener is created, so
        // later responses reach the top-up screen.
        fillBalanceButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AccountTopupActivity.class);

            intent.putExtra("wallet", wallet);
            intent.putExtra("point", point);

            startActivity(intent);
        });
        // Becoming an agent and buying register codes are both paid with points.
        agentButton = rootView.findViewById(R.id.agen);
        agentButton.setOnClickListener(v -> startActivity(new Intent(getActivity(), BeAgentActivity.class).putExtra("point", point)));
        buyPinButton = rootView.findViewById(R.id.belipin);
        buyPinButton.setOnClickListener(v -> startActivity(new Intent(getActivity(), BeliPINActivity.class)
                .putExtra("wallet", wallet).putExtra("point", point).putExtra("tipe", "registercode").putExtra("jenis", "registercode")));

        rv_ppob = rootView.findViewById(R.id.rv_ppob);
        RecyclerView.LayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // The decoration is given the same column count of 3 as the layout manager, with an 8 dp
        // spacing converted to pixels.
        rv_ppob.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dpToPx(8), true));
        rv_ppob.setLayoutManager(manager);
        rv_ppob.setNestedScrollingEnabled(false);

        adapter = new PpobAdapter(gridsList);
        adapter.notifyDataSetChanged();
        rv_ppob.setAdapter(adapter);

        return rootView;
    }

    /**
     * Returns without a request when there is no token. The substring calls below throw if
     * access_token is shorter than 16 characters. The request body is an encrypted empty string.
     */
    private void getList(AccessToken token) {
        if(token == null) return;
        final CryptoCustom crypt = new CryptoCustom();
        final MyApi adapterRest = RestGenerator.createService(MyApi.class, token);

        // request and response bodies are encrypted with the first 16 chars of the access token
        adapterRest.getListPPOB(new TypedString(crypt.encrypt("",token.access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // The list is cleared first because this runs on every resume; without it, each
                // return to the tab would append the menu again.
                gridsList.clear();

                byte[] jsonResponse = ((TypedByteArray) response.getBody()).getBytes();
                String s = new String(jsonResponse);

                Log.d("debug", crypt.decrypt(s.replace("\"",""), token.access_token.substring(0,16)));
                Gson gson = new Gson();
                // Every double quote in the raw body is stripped before decrypting, so a body sent
                // as a JSON string literal reaches decrypt as bare ciphertext.
                PpobGridResponse gridResponse = gson.fromJson(crypt.decrypt(s.replace("\"",""), token.access_token.substring(0,16)), PpobGridResponse.class);

                // setBaseUrl already refreshes the adapter, so icons drawn from entries still in
                // the list reload with the new prefix.
                adapter.setBaseUrl(gridResponse.baseurl);

                for(PpobGrids grids : gridResponse.listmenu) {
                    // Only an entry whose active text is exactly "true" is kept; for example,
                    // "false", "TRUE" or "" drop the entry.
                    if((!grids.active.isEmpty()) && (grids.active.equals("true"))) {
                        // guests don't get the register code and insurance menus
                        if(!pref.isLoggedIn()) {
                            if((!grids.name.equals("registercode")) && (!grids.name.equals("axafinancial"))) {
                                gridsList.add(grids);
                            }
                        }
                        else {
                            gridsList.add(grids);
                        }

                    }


                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the grid keeps whatever it held, which after the clear at the start
                // of success is the previous menu.
                error.printStackTrace();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();


        // The credentials are recreated here so a login or logout made on another screen is seen
        // on return.
        pref = new SharedPreferenceCredentials(getContext());

        // Guests get no balance requests, but the menu request below still runs with whatever
        // token is stored.
        if (!pref.isLoggedIn()) {
            userBalanceLayout.setVisibility(View.GONE);
        } else {
            getPoin(pref.getUserName(), pref.getToken());
        }

        getList(pref.getToken());
    }

    void getPoin(String user, AccessToken token) {
        GetPoinResponse poin = new GetPoinResponse();
        poin.user = user;

        final MyApi adapter = RestGenerator.createService(MyApi.class, token);
        final CryptoCustom crypt = new CryptoCustom();
        adapter.getPoin(new TypedString(crypt.encrypt(new Gson().toJson(poin), token.access_token.substring(0,16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        byte[] response1 = ((TypedByteArray) result.getBody()).getBytes();
                        String s = new String(response1);

                        Gson gson = new Gson();

                        // point is updated before the UI so the agent and PIN buttons pass the
                        // fresh value on their next tap.
                        GetPoinResponse poinResponse = gson.fromJson(crypt.decrypt(s.replace("\"",""), token.access_token.substring(0,16)), GetPoinResponse.class);
                        point = poinResponse.point;

                        String pointText = "Saldo Point " + poinResponse.point;
                        Spannable spannable = new SpannableStringBuilder(pointText);
                        // Offset 12 is the length of "Saldo Point ", so only the number is bold;
                        // for example, "Saldo Point 150" makes "150" bold.
                        spannable.setSpan(
                                new StyleSpan(Typeface.BOLD),
                                12,
                                pointText.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        );

                        saldoPointText.setText(spannable);
                        // The server names the agent entry while a level is open to the user.
                        boolean agen = poinResponse.labelagen != null && !poinResponse.labelagen.isEmpty();
                        agentButton.setText(poinResponse.labelagen);
                        agentButton.setVisibility(agen ? View.VISIBLE : View.GONE);
                        // The PIN button follows the server flag tabbelipin directly.
                        buyPinButton.setVisibility(poinResponse.tabbelipin ? View.VISIBLE : View.GONE);

                        // The wallet is requested only from this success path, so if the points
                        // call fails the wallet is never fetched and the header is not made
                        // visible.
                        getWallet(user, token);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();

                    }
                });
    }

    void getWallet(String user, AccessToken token) {
        GetWalletResponse poin = new GetWalletResponse();
        poin.user = user;

        final MyApi adapter = RestGenerator.createService(MyApi.class, token);
        final CryptoCustom crypt = new CryptoCustom();
        adapter.getWallet(new TypedString(crypt.encrypt(new Gson().toJson(poin), token.access_token.substring(0,16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        byte[] response1 = ((TypedByteArray) result.getBody()).getBytes();

                        String s = new String(response1);

                        Gson gson = new Gson();

                        GetWalletResponse walletResponse = gson.fromJson(crypt.decrypt(s.replace("\"",""), token.access_token.substring(0,16)), GetWalletResponse.class);

                        // wallet is stored even when the fragment has no activity, so the top-up
                        // and PIN buttons still get the new value.
                        wallet = walletResponse.wallet;

                        // getString needs an attached activity; a response arriving after the
                        // fragment has left skips the text update.
                        if(getActivity() != null) {
                            // A wallet of "1500000" is grouped as "1.500.000" and placed into the
                            // R.string.price pattern. Offset 13 is the length of "Saldo Rupiah ",
                            // so the bold span covers the formatted price.
                            String walletText = "Saldo Rupiah " + getActivity().getString(R.string.price,
                                    String.format(Locale.US, "%,.0f", Double.valueOf(walletResponse.wallet)).replace(",", "."));
                            Spannable spannable = new SpannableStringBuilder(walletText);
                            spannable.setSpan(
                                    new StyleSpan(Typeface.BOLD),
                                    13,
                                    walletText.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            );

                            saldoRupiahText.setText(spannable);
                        }

                        // The header appears only after both the point and wallet requests have
                        // succeeded.
                        userBalanceLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();

                    }
                });
    }
}
