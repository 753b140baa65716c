/*
 * Shows the vouchers on sale, tracks the quantity chosen for each one and the running total, and
 * hands the selection to a confirmation screen. newInstance puts the menu name into the arguments,
 * which onCreate reads back. onCreateView builds the list, loads it with getVoucher and wires the
 * confirm button. Every adapter change calls countJumlah to recompute the total. Confirm checks
 * login, then a nonzero total, then sends the rows picked by getList to ConfirmVoucherActivity.
 */
package com.nordeto.market.voucher.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.login.LoginActivity;
import com.nordeto.market.voucher.ConfirmVoucherActivity;
import com.nordeto.market.voucher.VerticalSpaceItemDecoration;
import com.nordeto.market.voucher.adapter.VoucherItemAdapter;
import com.nordeto.market.voucher.model.ListVoucherRes;
import com.nordeto.market.voucher.model.VoucherReq;
import com.nordeto.market.voucher.model.WallerVoucher;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class ListVoucherFragment extends Fragment {
    private List<WallerVoucher> list;
    private static final String TAG = "ListVoucherFragment";
    private VoucherItemAdapter mAdapter;
    /**
     * Sum of quantity times sale price over all rows. It is recomputed from scratch by
     * countJumlah, and zero means nothing is chosen.
     */
    private double jumlah = 0;
    private String name_menu = "";

    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.confirm)
    Button mConfirm;
    @BindView(R.id.total)
    TextView mTotal;

    private ProgressDialog progressDialog;
    private SharedPreferenceCredentials pref;

    public ListVoucherFragment() {
    }

    public static ListVoucherFragment newInstance(String namemenu) {
        ListVoucherFragment fragment = new ListVoucherFragment();
        Bundle args = new Bundle();
        args.putString("menu", namemenu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            name_menu = getArguments().getString("menu");
    }

    /**
     * Reloads the list. It needs onCreateView to have run, because the reply handler fills list
     * and mAdapter, which are created there.
     */
    public void onUpdate() {
        getVoucher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_voucher_fragment, container, false);
        ButterKnife.bind(this, view);

        pref = new SharedPreferenceCredentials(getContext());

        list = new ArrayList<>();
        // Any change the adapter reports triggers a full recount of the total.
        mAdapter = new VoucherItemAdapter(list, getContext(), mDetail -> countJumlah());

        // Shows a zero total until the first recount.
        mTotal.setText(StringUtils.convertMoney(getContext(), Double.valueOf("0")));

        mList.addItemDecoration(new VerticalSpaceItemDecoration(40));
        mList.setAdapter(mAdapter);

        getVoucher();

        mConfirm.setOnClickListener(v -> {
            if (pref.isLoggedIn())
            {
                if (isValid())
                {
                    VoucherReq voucherReq = new VoucherReq();
                    // Plain string concatenation of the double, so a total of 15000 is sent as
                    // "15000.0".
                    voucherReq.grandtotal = jumlah + "";
                    voucherReq.name_menu = name_menu;
                    voucherReq.data_voucher = new ArrayList<>();
                    voucherReq.data_voucher.clear();
                    voucherReq.data_voucher.addAll(getList());
                    // Only fields marked with Gson's Expose annotation are written into the
                    // request JSON.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                    // Started from the host activity, so request 313's result goes to the
                    // activity's onActivityResult, not this fragment's.
                    getActivity().startActivityForResult(new Intent(getContext(), ConfirmVoucherActivity.class)
                            .putExtra("data", gson.toJson(voucherReq)), 313);
                }
            }else {
                // Request 121 for login is likewise answered in the host activity.
                getActivity().startActivityForResult(new Intent(getContext(), LoginActivity.class), 121);
            }
        });

        return view;
    }

    /**
     * A zero total means no voucher is chosen: the user is told to pick one and confirm does
     * nothing.
     */
    private boolean isValid() {
        if (jumlah == 0)
        {
            Toast.makeText(getContext(), "Silahkan pilih voucher", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Keeps only rows whose qty parses to a number above zero; a non-numeric qty makes parseInt
     * throw.
     */
    private List<WallerVoucher> getList() {
        List<WallerVoucher> selected = new ArrayList<>();

        selected.clear();
        for (WallerVoucher data : list)
        {
            if (data.qty != null && !data.qty.isEmpty() && Integer.parseInt(data.qty) > 0)
                selected.add(data);
        }

        return selected;
    }

    /**
     * Rows with a null, empty or zero qty add nothing; a row with qty 2 and sale price 5000 adds
     * 10000.
     */
    private void countJumlah() {
        jumlah = 0;

        for (WallerVoucher data : list)
        {
            if (data.qty != null && !data.qty.isEmpty() && Integer.parseInt(data.qty) > 0)
                jumlah += Double.valueOf(data.qty) * Double.valueOf(data.saleprice);
        }

        mTotal.setText(StringUtils.convertMoney(getContext(), jumlah));
    }

    /**
     * Fetches the vouchers on sale. A non-empty reply replaces the rows, sets the adapter base URL
     * and recounts the total. An empty reply leaves the old rows. A failure shows a toast only
     * while the fragment is still attached.
     */
    private void getVoucher() {
        progressDialog = ProgressDialog.show(getContext(), "", "Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, Constants.token).getVoucher(new TypedString(crypt.encrypt(
                "", Constants.token.access_token.substring(0, 16))),
                new Callback<Response>() {
                    @Override
                    public void success(Response s, Response response) {
                        CryptoCustom crypt = new CryptoCustom();
                        String body = new String(((TypedByteArray) s.getBody()).getBytes());

                        StringUtils.longLog(crypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16)));

                        ListVoucherRes res = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), Constants.token.access_token.substring(0, 16)),
                                ListVoucherRes.class);

                        if (res.listvouchewallet != null && res.listvouchewallet.size() > 0) {
                            list.clear();
                            mAdapter.setBaseUrl(res.baseurl);
                            list.addAll(res.listvouchewallet);
                            mAdapter.notifyDataSetChanged();
                            // Needed because the old total was computed from rows that have just
                            // been replaced.
                            countJumlah();
                        }

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();

                        if (getContext() != null)
                            Toast.makeText(getContext(), "Gagal memuat voucher", Toast.LENGTH_SHORT).show();

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
    }
}
