/*
 * Shows the user's wallet voucher history as a list and lets each entry be shared or redeemed.
 * onCreateView builds the list and adapter, and getVoucherHistory fills them when the page becomes
 * visible; it also records whether the server requires a PIN and whether one exists. Redeeming
 * runs showConfirm, then masukkanPin, then either a PIN screen whose result reaches
 * onActivityResult and then redeemVoucher, or redeemVoucher directly. Sharing runs showDialogNote,
 * then shareVoucher, then a system share chooser. Every request and response is passed through
 * CryptoCustom with the first 16 characters of the stored access token as the second argument.
 */
package com.nordeto.market.voucher.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.AccountTopupActivity;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.voucher.VerticalSpaceItemDecoration;
import com.nordeto.market.voucher.adapter.HistoryVoucherAdapter;
import com.nordeto.market.voucher.model.VoucherHistRes;
import com.nordeto.market.voucher.model.WallerVoucherHistory;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class HistoryVoucherFragment extends Fragment {

    private static final String TAG = "HistoryVoucherFragment";
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place so the adapter,
     * which holds the same list, sees new rows after notifyDataSetChanged.
     */
    private List<WallerVoucherHistory> wallerVoucherList;
    private HistoryVoucherAdapter mAdapter;
    @BindView(R.id.list)
    RecyclerView mList;
    private ProgressDialog progressDialog;
    /**
     * Comes from the history response and from the PIN-creation result (request 212). It decides
     * whether masukkanPin opens PIN entry or PIN creation.
     */
    private boolean existPin;

    /**
     * PIN returned by PinInputActivity. It is cleared after each redeem attempt, whether it
     * succeeds or fails, and when PIN entry is cancelled, so the next redemption asks again.
     */
    private String myPin = "";
    /**
     * Voucher code picked through onUsedClick and sent by redeemVoucher; cleared together with
     * myPin.
     */
    private String mKode = "";
    /**
     * Copied from the server's use_pin. It stays false until a history load succeeds, so a
     * redemption started before then skips the PIN screens and calls redeemVoucher at once.
     */
    private boolean mUsePin;
    /** Set when a pager shows this page before its view is made; onCreateView then loads it. */
    private boolean mLoadOnCreateView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_history_voucher, container, false);
        ButterKnife.bind(this, mView);

        wallerVoucherList = new ArrayList<>();
        // Adapter callbacks: share asks for a note first, while "used" stores the code in mKode
        // before confirming, because redeemVoucher reads the code from that field.
        mAdapter = new HistoryVoucherAdapter(wallerVoucherList, getContext(), new HistoryVoucherAdapter.HistVoucherInterface() {
            @Override
            public void onShareClick(WallerVoucherHistory item) {
                showDialogNote(item.voucher);
            }

            @Override
            public void onUsedClick(WallerVoucherHistory item) {
                mKode = item.voucher;
                showConfirm();
            }
        });
        mList.addItemDecoration(new VerticalSpaceItemDecoration(48));
        mList.setAdapter(mAdapter);

        // Runs a load that setUserVisibleHint deferred because the view did not yet exist; the
        // flag is reset so it runs only once.
        if (mLoadOnCreateView) {
            mLoadOnCreateView = false;
            getVoucherHistory();
        }
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The list and adapter are made in onCreateView; a page shown before that loads there.
        mLoadOnCreateView = isVisibleToUser && mAdapter == null;
        if (isVisibleToUser && mAdapter != null){
            getVoucherHistory();
        }
    }

    private void showConfirm() {
        new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme)
                .setTitle("Konfirmasi")
                .setMessage("Apakah anda yakin akan menukar voucher Klik Wallet anda?")
                .setPositiveButton("Konfirmasi", (dialog, which) -> masukkanPin())
                .setNegativeButton("Nanti Saja", null)
                .show();
    }

    /**
     * Request 121 is PIN entry: an OK result with data stores the PIN and redeems immediately, and
     * any other result clears the PIN. Request 212 is PIN creation: it only sets existPin and
     * redeems nothing, so the user confirms again and masukkanPin then opens PinInputActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 121) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    myPin = data.getStringExtra("pin");
                    redeemVoucher();
                }
            } else {
                myPin = "";
            }
        }

        if(requestCode==212){
            if(resultCode== Activity.RESULT_OK){
                existPin =true;
            }else
                existPin =false;
        }
    }

    /**
     * Sends the voucher code and PIN as encrypted JSON behind a non-cancelable progress dialog. On
     * success it decrypts and parses the reply, shows its msg, and on a valid reply opens
     * AccountTopupActivity and finishes the host activity. On failure it only clears the pending
     * code and PIN and hides the dialog.
     */
    private void redeemVoucher() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("voucher", mKode);
        jsonBody.addProperty("pin", myPin);

        CryptoCustom encrypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, Constants.token).usevoucherwallet(
                new TypedString(encrypt.encrypt(new Gson().toJson(jsonBody), Constants.token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response s, Response response) {
                        // Cleared before the reply is read, so a rejected PIN must be entered
                        // again on the next attempt.
                        myPin = "";
                        mKode = "";
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        CryptoCustom encrypt = new CryptoCustom();
                        // Assumes the body is a TypedByteArray; any other body type makes this
                        // cast throw.
                        String body = new String(((TypedByteArray) s.getBody()).getBytes());

                        // Every double-quote character is stripped from the body before it is
                        // decrypted and parsed as ShareVoucherRes.
                        ShareVoucherRes res = new Gson().fromJson(encrypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16)), ShareVoucherRes.class);
                        System.out.println("respon " + encrypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16)));

                        Toast.makeText(getContext(), res.msg, Toast.LENGTH_SHORT).show();
                        // Only a valid reply leaves this screen; an invalid one just shows the
                        // server's message.
                        if (res.valid) {
                            startActivity(new Intent(getContext(), AccountTopupActivity.class));
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        myPin = "";
                        mKode = "";
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
    }

    /**
     * Opens a PIN screen while no PIN is held and the server requires one: PIN entry if a PIN
     * exists, otherwise PIN creation. Otherwise the voucher is redeemed at once.
     */
    private void masukkanPin() {
        if (myPin.isEmpty() && mUsePin)
        {
            if(existPin){
                Intent mIntent = new Intent(getContext(), PinInputActivity.class);
                // Request code 121 is handled in onActivityResult, which redeems once a PIN comes
                // back.
                startActivityForResult(mIntent, 121);
            }else {
                Intent myIntent = new Intent(getContext(), CreateEditPinActivity.class);
                myIntent.putExtra("title","Buat PIN Baru");
                myIntent.putExtra("value","create");
                // Request code 212 only updates existPin in onActivityResult.
                startActivityForResult(myIntent, 212);
            }

        } else {
            redeemVoucher();
        }
    }

    /**
     * Asks for a free-text note in a dialog. Only OK passes the text and voucher code to
     * shareVoucher; closing the dialog any other way shares nothing.
     */
    private void showDialogNote( String kode_voucher) {
        final View updateView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_note, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogtheme);
        builder.setView(updateView);

        EditText note = updateView.findViewById(R.id.note);

        builder.setPositiveButton("OK", (dialog, which) -> {
            String catatan = note.getText().toString();
            dialog.dismiss();
            shareVoucher(catatan, kode_voucher);
        }).show();
    }

    /**
     * Sends the voucher code and note as encrypted JSON. On a valid reply it opens a plain-text
     * share chooser whose text is the note, a newline, then the returned url. The progress dialog
     * is hidden after success or failure.
     */
    private void shareVoucher(String note, String kode_voucher) {
        progressDialog = ProgressDialog.show(getContext(), "", "Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("voucher", kode_voucher);
        jsonBody.addProperty("note", note);
        Log.d("demo get detail tab",new Gson().toJson(jsonBody));

        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, Constants.token).shareVoucherWallet(
                new TypedString(crypt.encrypt(new Gson().toJson(jsonBody), Constants.token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response s, Response response) {
                        CryptoCustom crypt = new CryptoCustom();
                        String body = new String(((TypedByteArray) s.getBody()).getBytes());

                        ShareVoucherRes res = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16)), ShareVoucherRes.class);

                        StringUtils.longLog(crypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16)));

                        if (res.valid)
                        {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            // With an empty note the shared text starts with a newline before the
                            // url.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, note + "\n" + res.url);
                            startActivity(Intent.createChooser(sendIntent, "Bagikan Voucher"));
                        }

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
    }

    /**
     * Requests the history behind a non-cancelable progress dialog. A valid reply always updates
     * mUsePin and existPin, but replaces the rows and the adapter base URL only when data is
     * non-empty.
     */
    private void getVoucherHistory() {
        progressDialog = ProgressDialog.show(getContext(), "", "Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, Constants.token).getListVoucherHist(new TypedString(crypt.encrypt(
                "", Constants.token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response s, Response response) {
                        CryptoCustom crypt = new CryptoCustom();
                        String body = new String(((TypedByteArray) s.getBody()).getBytes());

                        VoucherHistRes res = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16)), VoucherHistRes.class);

                        StringUtils.longLog(crypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                        if (res.valid)
                        {
                            mUsePin = res.use_pin;
                            existPin=res.isexitspin;
                            // A null or empty data list leaves the rows shown earlier in place.
                            if (res.data != null && res.data.size() > 0)
                            {
                                wallerVoucherList.clear();
                                mAdapter.setBaseUrl(res.baseurl);

                                wallerVoucherList.addAll(res.data);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        // Checked because the reply can arrive after the fragment has left its
                        // activity, when getContext returns null.
                        if (getContext() != null)
                            Toast.makeText(getContext(), "Gagal memuat history voucher", Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
    }

    /**
     * Gson target for both the redeem and share replies: valid gates the follow-up action, url is
     * read only by shareVoucher, and msg is shown only by redeemVoucher.
     */
    public class ShareVoucherRes  {

        public boolean valid;
        public String url;
        public String msg;
    }
}
