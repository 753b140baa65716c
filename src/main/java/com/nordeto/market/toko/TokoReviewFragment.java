/*
 * Loads and lists the ratings for the store whose code is TokoActivity.codesupp. The request and
 * the reply share the inner Review shape: the request fills only idsupplier, and the reply
 * supplies data and baseurl. The JSON is encrypted with the first 16 characters of the access
 * token as key, and the quoted reply has its quotes stripped and is decrypted with the same key. A
 * spinner shows until the reply arrives, then either the list or the empty-state layout replaces
 * it. A failure opens a dialog whose button repeats the request.
 */
package com.nordeto.market.toko;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.confirmOrder.ConfirmOrderActivity;
import com.nordeto.market.detailProduct.ListRating;
import com.nordeto.market.detailProduct.ListRatingItemAdapter;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class TokoReviewFragment extends Fragment {
    RecyclerView rv_rating;
    ProgressBar pb_loading;
    LinearLayout reviewNot;
    SharedPreferences sharedpreferences;

    public TokoReviewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toko_review, container, false);

        reviewNot = view.findViewById(R.id.reviewNot);
        // The empty-state layout and the list both stay hidden until a reply decides which one to
        // show.
        reviewNot.setVisibility(View.GONE);

        rv_rating = view.findViewById(R.id.rv_rating);
        pb_loading = view.findViewById(R.id.pb_loading);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_rating.setLayoutManager(layoutManager);

        rv_rating.setVisibility(View.GONE);
        pb_loading.setVisibility(View.VISIBLE);
        getReviewData(TokoActivity.codesupp);

        return view;
    }

    /**
     * Serves as both request body and reply shape. Gson leaves out the null data and baseurl
     * fields when serializing the request, so only idsupplier is sent.
     */
    private class Review{
        public List<ListRating> data;
        String baseurl;
        String idsupplier;
    }

    /**
     * Sends the store code. On success it shows a ListRatingItemAdapter over the returned ratings,
     * or the empty-state layout when there are none; on failure it hands over to dialogGagal.
     */
    private void getReviewData(String codesupp) {
        Review review = new Review();
        review.idsupplier = codesupp;
        CryptoCustom crypt = new CryptoCustom();
        System.out.println("getReviewData= "+ new Gson().toJson(review));
        RestGenerator.createService(MyApi.class, Constants.token).getRatingPerMerchant(new TypedString(crypt.encrypt(new Gson().toJson(review), Constants.token.access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                pb_loading.setVisibility(View.GONE);
                String jsonString = new String(((TypedByteArray) response.getBody()).getBytes());
                // The body is decrypted once for the log and again for parsing.
                ConfirmOrderActivity.largeLog("getReviewData",crypt.decrypt(jsonString.replace("\"",""), Constants.token.access_token.substring(0,16)));
                Review review = new Gson().fromJson(crypt.decrypt(jsonString.replace("\"",""), Constants.token.access_token.substring(0,16)),Review.class);
                if(review.data.size() > 0){
                    rv_rating.setVisibility(View.VISIBLE);
                    reviewNot.setVisibility(View.GONE);
                    ListRatingItemAdapter ratingItemAdapter = new ListRatingItemAdapter(review.data, getActivity(), 1, codesupp, review.baseurl);
                    rv_rating.setAdapter(ratingItemAdapter);
                } else {
                    rv_rating.setVisibility(View.GONE);
                    reviewNot.setVisibility(View.VISIBLE);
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
     * Hides the list and keeps the spinner visible while the dialog is open. The dialog's button
     * re-runs getReviewData, whose success hides the spinner again.
     */
    private void dialogGagal()
    {
        rv_rating.setVisibility(View.GONE);
        pb_loading.setVisibility(View.VISIBLE);
        AlertDialog.Builder failDialogBuilder = new AlertDialog.Builder(getContext()).setMessage("Gagal mendapatkan data")
                .setCancelable(true)
                .setPositiveButton("Ulangi", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getReviewData(TokoActivity.codesupp);
                    }
                });
        AlertDialog failDialog = failDialogBuilder.create();
        failDialog.show();
    }
}
