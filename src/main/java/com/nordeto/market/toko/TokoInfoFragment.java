/*
 * Fills the store's Info tab. It reads the store code that TokoActivity saved under "codesupp" in
 * "mypref" and sends it, Gson-encoded and encrypted with the first 16 characters of the access
 * token, to getSuppInfo. The decrypted reply shows the description, location, join date,
 * best-seller count and product count, and also replaces the location in the activity header. The
 * content stays hidden behind the progress bar until a reply arrives; on failure a dialog offers a
 * retry with the same code.
 */
package com.nordeto.market.toko;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class TokoInfoFragment extends Fragment {

    TextView tv_isiDes,tv_isiLoc,JumProd,JumJual,TglGabung;
    SharedPreferences sharedpreferences;
    RelativeLayout rl_utama;
    ProgressBar pb_loading;
    /**
     * Kept so the retry dialog can resend the same store code.
     */
    private String codesupp ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toko_info, container, false);
        tv_isiDes = view.findViewById(R.id.tv_isiDes);
        tv_isiLoc = view.findViewById(R.id.tv_isiLoc);
        JumProd = view.findViewById(R.id.JumProd);
        JumJual = view.findViewById(R.id.JumJual);
        TglGabung = view.findViewById(R.id.JumGabung);
        pb_loading = view.findViewById(R.id.pb_loading);
        rl_utama = view.findViewById(R.id.rl_utama);
        // Content stays hidden until a successful reply; only the progress bar area shows
        // meanwhile.
        rl_utama.setVisibility(View.GONE);

        sharedpreferences = getActivity().getSharedPreferences("mypref",Context.MODE_PRIVATE);
        // Falls back to "" if TokoActivity stored no code, and that empty code is still sent.
        codesupp =  sharedpreferences.getString("codesupp","");
        getInfoToko(codesupp);

        return view;
    }
    /**
     * Does nothing once the fragment is detached. Otherwise it returns to the loading state, and
     * "Ulangi" resends the request. Cancelling the dialog leaves the progress bar showing with no
     * request pending.
     */
    private void dialogGagal() {
        if (getActivity() == null) {
            return;
        }
        rl_utama.setVisibility(View.GONE);
        pb_loading.setVisibility(View.VISIBLE);
        new AlertDialog.Builder(getActivity())
                .setMessage("Gagal mendapatkan data")
                .setCancelable(true)
                .setPositiveButton("Ulangi",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getInfoToko( codesupp);
                    }
                })
                .show();
    }
    /**
     * The same Toko shape is used for the request, with only idsupplier set, and for the parsed
     * reply.
     */
    private void getInfoToko(String codesupp) {
        Toko input=new Toko();
        input.idsupplier=codesupp;
        final CryptoCustom crypt=new CryptoCustom();
        System.out.println("req= "+new Gson().toJson(input));
        RestGenerator.createService(MyApi.class, Constants.token).getSuppInfo(
                new TypedString(crypt.encrypt(new Gson().toJson(input),Constants.token.access_token.substring(0,16))),
                new Callback<retrofit.client.Response>() {
                    @Override
                    public void success(retrofit.client.Response response, retrofit.client.Response response1) {
                        // The content is shown before parsing, so it becomes visible even when the
                        // fields below are not filled.
                        pb_loading.setVisibility(View.GONE);
                        rl_utama.setVisibility(View.VISIBLE);
                        String res = new String(((TypedByteArray) response.getBody()).getBytes());
                        String out =crypt.decrypt(res.replace("\"",""),Constants.token.access_token.substring(0,16));
                        System.out.println("out="+out);
                        Toko datatoko = new Gson().fromJson(
                                crypt.decrypt(res.replace("\"",""),Constants.token.access_token.substring(0,16)),
                                Toko.class);
                        try {
                            // Fields are filled only when tgl_gabung is non-empty, and an empty
                            // description shows "-". A null field throws NullPointerException,
                            // which the catch below swallows, leaving the views as laid out.
                            if(datatoko.tgl_gabung.length()>0) {
                                if(datatoko.deskripsi.length()<1){
                                    tv_isiDes.setText("-");
                                }else{
                                    tv_isiDes.setText(datatoko.deskripsi);
                                }
                                ((TokoActivity) getActivity()).tv_lokasitoko.setText(datatoko.lokasi);
                                tv_isiLoc.setText(datatoko.lokasi);
                                TglGabung.setText(datatoko.tgl_gabung);
                                JumJual.setText(datatoko.produk_laris);
                                JumProd.setText(datatoko.jumlah_produk);
                            }
                        }catch (NullPointerException e){

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        dialogGagal();
                    }
                });
    }
    /**
     * Gson maps reply keys to these field names directly, so the names must match the server's
     * JSON.
     */
    private class Toko{

        String deskripsi,tgl_gabung,idsupplier, jumlah_produk, produk_laris, lokasi;
    }
}
