/*
 * Shows a bottom sheet that lists the shipment tracking steps of one cart. The cart and shipment
 * ids travel in the fragment arguments. Creating the view binds the views, attaches the adapter
 * and sends the request at once. The encrypted reply is decrypted and parsed, then its rows are
 * copied into the list the adapter shares, or the not-found label is shown. Each row draws a
 * timeline segment whose shape depends on its position.
 */
package com.nordeto.market.orderHistoryDetail;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.vipulasri.timelineview.TimelineView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class BottomSheetTrackingFragment extends BottomSheetDialogFragment {
    private static final String TAG = "BottomSheetTrackingFrag";
    private static final String ARG_ID_CART = "idCart";
    private static final String ARG_ID_SHIPP = "idShipp";
    @BindView(R.id.list_transaction)
    RecyclerView mList;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.notFound)
    TextView mNotFound;
    /**
     * The adapter holds this same list object, so it is changed in place with clear and addAll;
     * replacing it would leave the adapter showing the old rows.
     */
    private List<TrackingData> trackingDatas = new ArrayList<>();
    private TrackingDataAdapter listAdapter;
    private SharedPreferenceCredentials sharedPreferenceCredentials;

    /**
     * The ids go into the fragment arguments, so each instance keeps its own values and they are
     * restored with the fragment.
     */
    public static BottomSheetTrackingFragment newInstance(String idCart, String idShipp) {
        BottomSheetTrackingFragment fragment = new BottomSheetTrackingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID_CART, idCart);
        args.putString(ARG_ID_SHIPP, idShipp);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_tracking, container, false);
        // Binding must come first, because the following lines and getDataTracking use mList,
        // mProgressBar and mNotFound.
        ButterKnife.bind(this, v);
        sharedPreferenceCredentials = new SharedPreferenceCredentials(getContext());
        listAdapter = new TrackingDataAdapter(trackingDatas, getContext());
        mList.setAdapter(listAdapter);
        // This runs on every view creation, so a recreated view sends the request again.
        getDataTracking();
        return v;
    }

    /**
     * Both ids come from the arguments, so the fragment must be built through newInstance, since
     * getArguments is null otherwise. The key is substring(0, 16) of the access token, so a token
     * shorter than 16 characters throws before anything is sent.
     */
    private void getDataTracking() {
        mProgressBar.setVisibility(View.VISIBLE);
        TrackingReq req = new TrackingReq();
        req.idcart = getArguments().getString(ARG_ID_CART);
        req.idshipp = getArguments().getString(ARG_ID_SHIPP);
        CryptoCustom crypt = new CryptoCustom();
        // Request and response are encrypted with the first 16 characters of the access token as key
        MyApi api = RestGenerator.createService(MyApi.class, this.sharedPreferenceCredentials.getToken());
        // The body is the Gson JSON of TrackingReq with idcart and idshipp, encrypted and sent as
        // a plain string.
        api.getTrackingShip(new TypedString(crypt.encrypt(new Gson().toJson(req), sharedPreferenceCredentials.getToken().access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                mProgressBar.setVisibility(View.GONE);
                // The cast expects the body as a TypedByteArray, and the bytes are decoded with
                // the platform default charset.
                TypedByteArray typedByteArray = (TypedByteArray) response.getBody();
                String body = new String(typedByteArray.getBytes());
                // Every double quote is stripped before decrypting, so a body of "abc" becomes
                // abc. The same text is decrypted again on the next line for parsing.
                Log.d(TAG, "success: " + crypt.decrypt(body.replace("\"", ""), sharedPreferenceCredentials.getToken().access_token.substring(0, 16)));
                TrackingRes res = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), sharedPreferenceCredentials.getToken().access_token.substring(0, 16)), TrackingRes.class);
                // A null or empty data list counts as no result: the label is shown and any rows
                // already in the list stay.
                if (res.data != null && res.data.size() > 0) {
                    trackingDatas.clear();
                    trackingDatas.addAll(res.data);
                    listAdapter.notifyDataSetChanged();
                } else {
                    mNotFound.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failure hides the progress bar and shows the not-found label.
                mProgressBar.setVisibility(View.GONE);
                mNotFound.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Gson fills data from the reply key of the same name and ignores other keys.
     */
    class TrackingRes {
        List<TrackingData> data;
    }

    class TrackingDataAdapter extends RecyclerView.Adapter<TrackingDataAdapter.TrackingDataViewHolder> {
        private List<TrackingData> trackingDatas;
        private Context context;

        public TrackingDataAdapter(List<TrackingData> trackingDatas, Context context) {
            this.trackingDatas = trackingDatas;
            this.context = context;
        }

        @NonNull
        @Override
        public TrackingDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tracking, parent, false);
            return new TrackingDataViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull TrackingDataViewHolder holder, int position) {
            TrackingData trackingData = trackingDatas.get(position);
            holder.mStatus.setText(trackingData.status_tracking);
            holder.mDate.setText(trackingData.date);
            // The parts are joined with " - ", so parts A, B and C give "A - B - C".
            holder.mAsal.setText(trackingData.citysupp + " - " + trackingData.provincesupp);
            holder.mTujuan.setText(trackingData.kecamatankrm + " - " + trackingData.citykrm + " - " + trackingData.provincekrm);
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends on both position and count: in a list of three, row 0 is the start,
            // row 2 the end, and row 1 a middle row.
            return TimelineView.getTimeLineViewType(position, getItemCount());
        }

        @Override
        public int getItemCount() {
            return trackingDatas.size();
        }

        public class TrackingDataViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.timeline)
            TimelineView mTimeline;
            @BindView(R.id.status)
            TextView mStatus;
            @BindView(R.id.date_voucher)
            TextView mDate;
            @BindView(R.id.asal)
            TextView mAsal;
            @BindView(R.id.tujuan)
            TextView mTujuan;

            public TrackingDataViewHolder(@NonNull View itemView, int viewType) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The line shape is set only here and never in onBindViewHolder. It stays correct
                // because RecyclerView reuses holders only within the same view type.
                mTimeline.initLine(viewType);
            }
        }
    }
}
