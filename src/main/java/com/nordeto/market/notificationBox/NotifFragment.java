/*
 * Shows a paged list of notifications of one type and keeps it in sync with a server whose request
 * and response bodies are encrypted JSON. onResume always reloads page 1 as a refresh. The scroll
 * listener asks getListNotification for the next page when the end of the list is near. The
 * notifications list, page, loading and previousTotal are shared by the listener, the callbacks
 * and the adapter. Tapping an item marks it read through readNotif and opens RatingActivity or
 * NotificationDetailActivity. The mark-all label sends "all" and then reloads page 1.
 */
package com.nordeto.market.notificationBox;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.ListReminder;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.confirmOrder.ConfirmOrderActivity;
import com.nordeto.market.orderHistoryDetail.RatingActivity;
import com.nordeto.market.promotion.RedeemVoucher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class NotifFragment extends Fragment {
    private static final String ARG_PARAM1 = "listNotif";
    private static final String ARG_PARAM2 = "";
    private static final String TAG = "NotifFragment";
    RecyclerView rv_notif;
    ProgressBar progressBar;
    int dyx;
    int totalItemCount;
    int visibleItemCount;
    int firstVisibleItem;
    /**
     * Expected page size: a page that returns fewer than this many items is treated as the last
     * one.
     */
    int jumitempage = 10;
    /**
     * Size of the most recently loaded page, checked against jumitempage by the scroll listener.
     */
    int totalitems = 0;
    private List<Notification> notifications;
    private List<ListReminder> list_reminder;
    private ProgressDialog requestDialog;
    /**
     * Item count at which the last page finished loading; it is reset to 0 on refresh.
     */
    private int previousTotal = 0;
    /**
     * True while a page request is outstanding, so scroll events don't fire duplicate requests.
     */
    private boolean loading = true;
    private int visibleThreshold = 10;
    NotificationAdapter adapter;
    private String tipe;
    private SharedPreferenceCredentials pref;
    /**
     * 1-based page number, sent as a string in the request.
     */
    int page = 1;
    /**
     * Unread count from the last list response, lowered locally when an unread item is tapped.
     */
    private int mCountUnread = 0;

    @BindView(R.id.mark_all_read)
    TextView mMarkAll;

    /**
     * tipe goes into the arguments and selects the notification type that every list request asks
     * for.
     */
    public static NotifFragment newInstance(List<Notification> notifs, String tipe) {
        NotifFragment fragment = new NotifFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, (Serializable) notifs);
        args.putString(ARG_PARAM2, tipe);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tipe=getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notif, container, false);
        ButterKnife.bind(this, view);
        pref = new SharedPreferenceCredentials(getContext());
        progressBar = view.findViewById(R.id.progress_bar);
        rv_notif = view.findViewById(R.id.rv_notif);

        notifications= new ArrayList<>();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_notif.setLayoutManager(layoutManager);

        // Paging: onScrolled records the list metrics and onScrollStateChanged decides whether to
        // fetch the next page.
        rv_notif.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page counts as arrived once the item count grows past previousTotal, which
                // clears loading.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // load the next page when the end of the list is near
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    // Example: totalItemCount 10, visibleItemCount 6, firstVisibleItem 0 gives 4
                    // <= 10, so page becomes 2.
                    page++;
                    // If the last page had fewer than 10 items, no request is made and only the
                    // progress bar is hidden.
                    if (totalitems< jumitempage){
                        progressBar.setVisibility(View.GONE);
                    }else {
                        progressBar.setVisibility(View.VISIBLE);
                        // A null user name is sent as an empty string.
                        if (pref.getUserName() != null){
                            getListNotification(String.valueOf(page), pref.getUserName(), tipe,false);
                        }else {
                            String user = "";
                            getListNotification(String.valueOf(page), user, tipe,false);
                        }

                        loading = true;
                    }
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                dyx = dy;

                // Metrics are refreshed only on downward scrolls, so scrolling up keeps the last
                // recorded values.
                if (dy > 0) {
                    visibleItemCount = rv_notif.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();


                }
            }
        });

        adapter = new NotificationAdapter(notifications, notification -> {

            // The item is marked read locally and redrawn before the server call, without waiting
            // for its reply.
            if (notification.readstatus==0) {
                notification.readstatus=1;
                adapter.notifyDataSetChanged();
                readNotif(notification.id);
                // The guard keeps the counter from going below zero.
                if (mCountUnread > 0) {
                    mCountUnread--;
                    mMarkAll.setText("Tandai semua dibaca (" + mCountUnread + ")");
                }
            }
            // Cart notifications with a cart id open rating, the others their detail; idcart must
            // be non-null here or isEmpty throws.
            if (!notification.idcart.isEmpty() && notification.tipe.equals("cart")){
                Log.d(TAG, "onCreateView: "+notification.tipe+" "+notification.idcart);
                Intent i2 = new Intent(getContext(), RatingActivity.class);
                i2.putExtra("idcart",notification.idcart);
                startActivity(i2);
            } else {
                Intent detail = new Intent(getContext(), NotificationDetailActivity.class);
                detail.putExtra("title", notification.title);
                detail.putExtra("body", notification.body);
                detail.putExtra("image", notification.image);
                detail.putExtra("idcart", notification.idcart);
                startActivity(detail);
            }
        });
        rv_notif.setAdapter(adapter);
        rv_notif.setNestedScrollingEnabled(true);

        // "all" as the code asks the server to mark every notification read.
        mMarkAll.setOnClickListener(v -> readNotif("all"));
        return view;
    }

    /**
     * Sends the notification id, or "all", with the user name; only a valid reply to "all"
     * triggers a page-1 refresh.
     */
    private void readNotif(final String code) {
        ReadNotifReq req=new ReadNotifReq();
        req.codenotif=code;
        req.user=pref.getUserName();
        String jsonReq = new Gson().toJson(req);
        System.out.println("getlist jsonReq="+jsonReq);

        final CryptoCustom crypt = new CryptoCustom();


        // The key is the first 16 characters of the access token, so the token must be at least 16
        // characters long.
        RestGenerator.createService(MyApi.class,Constants.token).ReadNotif(new TypedString(crypt.encrypt(jsonReq, Constants.token.access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                TypedByteArray result = (TypedByteArray) response.getBody();
                // The body arrives as a quoted string; every double quote is stripped before
                // decryption.
                String responseBody = new String(result.getBytes());
                ConfirmOrderActivity.largeLog("getlist " + tipe, crypt.decrypt(responseBody.replace("\"", ""),Constants.token.access_token.substring(0,16)));

                Gson gson = new Gson();
                // The reply is parsed as RedeemVoucher, and only its valid flag is read.
                RedeemVoucher jsonOK = gson.fromJson(crypt.decrypt(responseBody.replace("\"", ""), Constants.token.access_token.substring(0,16)), RedeemVoucher.class);

                if (jsonOK.valid){
                    if (code.equals("all")){
                        page = 1;
                        // Refresh mode clears the list and rereads count_unread, so the label
                        // matches the server.
                        getListNotification("1",pref.getUserName(),tipe, true);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // A dialog left from an earlier resume is dismissed first, so dialogs never stack.
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
        requestDialog = ProgressDialog.show(getContext(), "", "Loading..");
        requestDialog.setCancelable(true);

        // Each resume restarts paging from page 1 in refresh mode.
        page=1;
        if (pref.getUserName() != null){
            getListNotification(String.valueOf(page), pref.getUserName(), tipe,true);
        }else {
            String user = "";
            getListNotification(String.valueOf(page), user, tipe,true);
        }

    }

    /**
     * Loads one page and appends it, or replaces the whole list when isRefresh is true.
     */
    void getListNotification(String pages,String user,String tipe, final boolean isRefresh){
        // The request reuses Notification with only page, user and tipe set.
        Notification notification = new Notification();
        notification.page = pages;
        notification.user = user;
        notification.tipe = tipe;

        String jsonReq = new Gson().toJson(notification);
        System.out.println("getlist jsonReq="+jsonReq);

        final CryptoCustom crypt = new CryptoCustom();

        RestGenerator.createService(MyApi.class,Constants.token).getListNotif(new TypedString(crypt.encrypt(jsonReq, Constants.token.access_token.substring(0,16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // requestDialog is created in onResume, which runs before any load can start.
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                progressBar.setVisibility(View.GONE);
                TypedByteArray result = (TypedByteArray) response.getBody();
                String responseBody = new String(result.getBytes());
                ConfirmOrderActivity.largeLog("getlist " + tipe, crypt.decrypt(responseBody.replace("\"", ""),Constants.token.access_token.substring(0,16)));

                Gson gson = new Gson();
                Notifications newData = gson.fromJson(crypt.decrypt(responseBody.replace("\"", ""), Constants.token.access_token.substring(0,16)), Notifications.class);
                // The server's unread count replaces any value lowered locally by taps.
                mCountUnread=newData.count_unread;

                adapter.setBaseUrl(newData.baseurl);

                // The mark-all label appears only for a logged-in user with unread items.
                if (pref.isLoggedIn() && newData.count_unread > 0){
                    mMarkAll.setVisibility(View.VISIBLE);
                    mMarkAll.setText("Tandai semua dibaca ("+newData.count_unread+")");
                }else {
                    mMarkAll.setVisibility(View.GONE);
                }
                // A refresh resets the paging state, so the listener counts pages from zero again.
                if (isRefresh){
                    previousTotal = 0;
                    totalItemCount = 0;
                    loading = true;
                    notifications.clear();
                    adapter.notifyDataSetChanged();
                }
                // The size is captured before addAll, so the inserted range starts at the old end;
                // for example, 10 existing plus 10 new gives notifyItemRangeInserted(10, 10).
                int curSize = adapter.getItemCount();
                notifications.addAll(newData.notif);
                totalitems= newData.notif.size();
                adapter.notifyItemRangeInserted(curSize,totalitems);

            }

            @Override
            public void failure(RetrofitError error) {
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                progressBar.setVisibility(View.GONE);
                // A failed next-page load moves back to the previous page number and clears
                // loading, so the next scroll retries the same page.
                if (!isRefresh) {
                    page--;
                    loading = false;
                }
                if (requestDialog.isShowing()) {

                    requestDialog.dismiss();
                }
            }
        });
    }

    /**
     * Request body for the mark-read call; code is a notification id or "all".
     */
    public static class ReadNotifReq {
        public String user;
        public String codenotif;
    }
}
