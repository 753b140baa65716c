/*
 * Builds the home category screen: a maintenance image or the main layout, a row of menu
 * shortcuts, a sub-banner, an official-store strip and an auto-cycling banner slider. onCreateView
 * first shows whatever official stores and banners were cached in preferences. Then, when online
 * and a token exists, it chains encrypted requests: the menu request is followed by the sub-banner
 * request, and the official-store request is followed by the banner request. Each request body and
 * reply is encrypted with a key cut from the shared static access token. Each reply is a quoted
 * string that is unquoted, decrypted and parsed with Gson, and fresh stores and banners are
 * written back to preferences for the next start.
 */
package com.nordeto.market.categories.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.R;
import com.nordeto.market.categories.CategoryActivity;
import com.nordeto.market.categories.common.Banner;
import com.nordeto.market.categories.common.BannerResponse;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.Categories;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.AspectImageView;
import com.nordeto.market.detailProduct.DetailProductActivity;
import com.nordeto.market.products.ProductsActivity;
import com.nordeto.market.promo.PromoHomeActivity;
import com.nordeto.market.toko.TokoActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class CategoryFragment extends Fragment {
    /**
     * Host activity, cast in onCreateView and used only for its network check, so the click
     * handlers that use it rely on onCreateView having run.
     */
    BaseActivity baseActivity;
    /**
     * Banner carousel, first filled from cached banners and then replaced by the result of the
     * banner request.
     */
    SliderLayout sliderShow;
    /**
     * Container of the official-store strip; it is hidden when the store list comes back empty.
     */
    LinearLayout L1;
    RecyclerView rv_officialstore;
    SharedPreferenceCredentials pref;
    /**
     * Loading dialog shown in onCreateView and dismissed by whichever request path or lifecycle
     * callback reaches it first.
     */
    ProgressDialog requestDialog;
    TextView tv_all,copyrightText;
    /**
     * Decrypted official-store JSON from the last successful request, passed as-is to the see-all
     * screen; it is null until that request succeeds.
     */
    String dataos;
    private static final String TAG = "CategoryFragment";
    private ListMenuAdapter listMenuAdapter;
    /**
     * Backing list shared with listMenuAdapter; it is cleared and refilled in place, so the
     * adapter sees the change once notifyDataSetChanged is called.
     */
    private List<ListMenu> listMenus = new ArrayList<>();
    /**
     * Filled by the generated binding when ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.listMenu)
    RecyclerView mListMenu;
    @BindView(R.id.subbanner)
    AspectImageView mSubBanner;

    @Override
    public void onDestroyView() {
        // Each of the three teardown callbacks dismisses the dialog only if it is still showing,
        // so after the first one the rest do nothing; this keeps the dialog from staying on screen
        // once the fragment's view is gone.
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
        super.onDetach();
    }

    @Override
    public void onStop() {
        // Stops slide cycling while the fragment is not visible; onStart restarts it.
        sliderShow.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (sliderShow != null) {
            sliderShow.startAutoCycle();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.bind(this, view);
        // Arguments must be set, since getArguments() is dereferenced directly; a missing
        // maintenance flag defaults to false, so the normal layout is shown.
        Bundle bundle = getArguments();
        boolean isShowImageMaintenance = bundle.getBoolean("isShowImageMaintenance", false);
        String imageMaintenanceUrl = bundle.getString("imgMaintenance", "-");
        System.out.println( " imgMaintenanceUrl " + imageMaintenanceUrl);
        ImageView imageMaintenance = view.findViewById(R.id.imageMaintenance);
        RelativeLayout categoryLayout = view.findViewById(R.id.categoryLayout);

        // With the maintenance flag on, only the image loaded from the given URL is visible, while
        // the rest of the setup below still runs behind it.
        if (isShowImageMaintenance) {
            imageMaintenance.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.GONE);
            Glide.with(getContext()).load(imageMaintenanceUrl).into(imageMaintenance);
        } else {
            imageMaintenance.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.VISIBLE);
        }

        // Turns on Facebook SDK debug output, including app-event logging.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        sliderShow = view.findViewById(R.id.slider);
        L1 = view.findViewById(R.id.L1);
        tv_all = view.findViewById(R.id.tv_all);
        copyrightText = view.findViewById(R.id.copyrightText);
        copyrightText.setOnLongClickListener(view1 -> {
            Toast.makeText(getContext(),RestGenerator.server + " " + RestGenerator.versi,Toast.LENGTH_SHORT).show();
            return false;
        });
        L1.setVisibility(View.VISIBLE);
        tv_all.setVisibility(View.VISIBLE);
        // See-all opens the official-store list with the JSON held in dataos, or shows the
        // no-connection toast when offline.
        tv_all.setOnClickListener(v -> {
            if (baseActivity.isNetworkConnected(getContext())) {
                Intent intent = new Intent(v.getContext(), OficialStoreActivity.class);
                intent.putExtra("data", dataos);
                v.getContext().startActivity(intent);
            } else {
                Toast.makeText(getContext(), "Tidak terdapat koneksi internet",Toast.LENGTH_SHORT).show();
            }
        });


        initCategoryView(view);
        pref = new SharedPreferenceCredentials(getContext());
        // Publishes the stored token through the shared static field that every request method
        // below reads; when it is null no request is made and only cached content shows.
        Constants.token = pref.getToken();
        Categories param = new Categories();
        param.from = "0";
        param.idtab = "1";
        param.type = "1";
        param.itemtype = "ready";

        // Shown before any request; every path below closes it, including the no-token and offline
        // cases.
        requestDialog = ProgressDialog.show(getContext(), "", "Loading..");

        Gson gson = new Gson();
        // The host context must be a BaseActivity, or this cast throws.
        baseActivity = (BaseActivity) getContext();
        if (baseActivity.isNetworkConnected(getContext())) {
            // A menu entry named "kategory" opens the category screen and "promo" the promo page.
            // Every other entry opens a product list titled with its label.
            listMenuAdapter = new ListMenuAdapter(getContext(), listMenus, listMenu -> {
                if (listMenu.name.equals("kategory")) {
                    startActivity(new Intent(getContext(), CategoryActivity.class));
                } else if (listMenu.name.equals("promo")) {
                    startActivity(new Intent(getContext(), PromoHomeActivity.class));
                } else {
                    Intent intent = new Intent(getContext(), ProductsActivity.class);
                    intent.putExtra("title", listMenu.label);
                    intent.putExtra("name", listMenu.name);
                    getContext().startActivity(intent);
                }
            });
            // The menu request, and the sub-banner request it triggers, need a token because the
            // cipher key is cut from it.
            if(Constants.token != null) {
                getListMenu();
            }


            // Cached stores and banners are drawn at once so the screen is not empty while the
            // requests run; an empty cached store list hides the strip.
            if (!pref.getListOffstore().equals("")) {
                String json = pref.getListOffstore();
                List<Offstore> offstores = gson.fromJson(json, new TypeToken<List<Offstore>>() {
                }.getType());
                if (offstores.isEmpty()) {
                    L1.setVisibility(View.GONE);
                }
                OfficialstoreAdapter officialstoreAdapter = new OfficialstoreAdapter(offstores, getContext(), RestGenerator.BaseUrl);

                rv_officialstore.setAdapter(officialstoreAdapter);
            }
            if (!pref.getBannerCat().equals("")) {
                String json = pref.getBannerCat();
                List<Banner> banners = gson.fromJson(json, new TypeToken<List<Banner>>() {
                }.getType());
                getBannerFromPref(banners);
            }

            // The official-store request dismisses the dialog itself; without a token nothing else
            // would, so it is dismissed here.
            if(Constants.token != null) {
                getOfficialStore(new Gson().toJson(""), Constants.token);
            } else if (requestDialog.isShowing()) {
                requestDialog.dismiss();
            }
        } else {
            // Offline path: only cached data is shown, and unlike the online path an empty cached
            // store list leaves the strip visible.
            if (!pref.getListOffstore().equals("")) {
                String json = pref.getListOffstore();
                List<Offstore> offstores = gson.fromJson(json, new TypeToken<List<Offstore>>() {
                }.getType());

                OfficialstoreAdapter officialstoreAdapter = new OfficialstoreAdapter(offstores, getContext(), RestGenerator.BaseUrl);
                rv_officialstore.setAdapter(officialstoreAdapter);
            }
            if (!pref.getBannerCat().equals("")) {
                String json = pref.getBannerCat();
                List<Banner> banners = gson.fromJson(json, new TypeToken<List<Banner>>() {
                }.getType());
                getBannerFromPref(banners);
            }
            if(requestDialog.isShowing()) requestDialog.dismiss();

        }
        return view;
    }
    /**
     * Asks for the sub-banner; when the reply's valid flag is set, the image at baseurl plus image
     * is shown, otherwise the view is hidden.
     */
    private void getSubBanner() {
        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        // the first 16 characters of the access token are the cipher key
        api.getSubBanner(new TypedString(crypt.encrypt("", Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // The reply can arrive after the fragment is detached, and Glide needs a context,
                // so the reply is dropped in that case.
                if (getContext() == null) {
                    return;
                }
                String output = new String(((TypedByteArray) result.getBody()).getBytes());
                Gson gson = new Gson();
                // The reply is a JSON string literal, so its quotes are stripped before
                // decryption.
                SubBanner subBanner = gson.fromJson(crypt.decrypt(output.replace("\"", ""), Constants.token.access_token.substring(0, 16)), SubBanner.class);
                if (subBanner.valid) {
                    mSubBanner.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(subBanner.baseurl + subBanner.image).into(mSubBanner);
                } else {
                    mSubBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches the menu entries, keeps only the active ones and picks a layout by their count, then
     * requests the sub-banner whether or not the list was empty.
     */
    private void getListMenu() {
        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        api.getListMenu(new TypedString(crypt.encrypt("", Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String output = new String(((TypedByteArray) result.getBody()).getBytes());
                Gson gson = new Gson();
                ListMenuRes res = gson.fromJson(crypt.decrypt(output.replace("\"", ""), Constants.token.access_token.substring(0, 16)), ListMenuRes.class);
                // The base URL is handed to the adapter before the items are refilled, so icons
                // resolve against it.
                listMenuAdapter.setBaseUrl(res.baseurl);
                System.out.println("output  " + crypt.decrypt(output.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                // An empty reply keeps the previous entries and leaves the RecyclerView without a
                // new adapter or layout manager.
                if (res.listmenu.size() > 0) {
                    listMenus.clear();
                    for (ListMenu listMenu : res.listmenu) {
                        if (listMenu.active) {
                            listMenus.add(listMenu);
                        }
                    }
                    listMenuAdapter.notifyDataSetChanged();
                    // Up to five entries share one grid row with one column each, so 3 entries
                    // give 3 columns; six or more go in a horizontal scrolling list. Math.max
                    // keeps the span count at least 1.
                    if (listMenus.size() <= 5) {
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), Math.max(1, listMenus.size()));
                        mListMenu.setLayoutManager(gridLayoutManager);
                        mListMenu.setAdapter(listMenuAdapter);
                    } else {
                        mListMenu.setHasFixedSize(true);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                        mListMenu.setLayoutManager(layoutManager);
                        mListMenu.setAdapter(listMenuAdapter);
                    }
                }
                getSubBanner();
            }

            @Override
            public void failure(RetrofitError e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Converts density-independent pixels to whole pixels for the current display; for example 16
     * dp at density 2.0 gives 32 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    //offstore
    private void getOfficialStore(final String apiparam, AccessToken token) {

        // Fetches the official stores, shows and caches them, then starts the banner request, so
        // the live slider loads only after this request succeeds.
        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, token);
        api.getOfficialstore(new TypedString(crypt.encrypt(null, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // Subscribes the device to a fixed push topic on every successful reply.
                FirebaseMessaging.getInstance().subscribeToTopic("klikmarket");
                String output = new String(((TypedByteArray) response.getBody()).getBytes());
                Gson gson = new Gson();
                // The raw decrypted JSON is kept for the see-all screen as well as being parsed
                // below.
                dataos = crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16));
                Officialstore offstore = gson.fromJson(crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16)), Officialstore.class);
                System.out.println("output offstore= " + crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16)));

                if (offstore.officialstore.isEmpty()) {
                    L1.setVisibility(View.GONE);
                } else {
                    L1.setVisibility(View.VISIBLE);
                }
                // Caches only the store list without its base URL; the cached path rebuilds the
                // adapter with RestGenerator.BaseUrl instead.
                pref.setListOffstore(new Gson().toJson(offstore.officialstore));
                OfficialstoreAdapter officialstoreAdapter = new OfficialstoreAdapter(offstore.officialstore, getContext(), offstore.baseurl);
                rv_officialstore.setAdapter(officialstoreAdapter);
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                // Chained here so banners load after stores; if the store request fails, the
                // cached slides stay in place.
                initSlider(token);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the dialog is closed, cached content remains and no banner request
                // follows.
                if (requestDialog.isShowing()) {
                    requestDialog.dismiss();
                }
                error.printStackTrace();
            }
        });
    }

    /**
     * Shape of the decrypted sub-banner JSON, filled by Gson by field name.
     */
    private class SubBanner {
        boolean valid;
        String baseurl;
        String image;
    }

    /**
     * Sets up the official-store strip as a horizontal list; it must run before the cached-data
     * code in onCreateView attaches an adapter to rv_officialstore.
     */
    void initCategoryView(View view) {
        rv_officialstore = view.findViewById(R.id.rv_officialstore);
        rv_officialstore.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_officialstore.setLayoutManager(linearLayoutManager);
    }

    /**
     * Existing slides, including cached placeholders, are removed once new banners arrive, so a
     * failed banner request leaves them in place.
     */
    void initSlider(final AccessToken token) {
        // The banner request asks only for the ready item type.
        BannerResponse bannerRequest = new BannerResponse();
        bannerRequest.tipe = "ready";

        String strBanner = new Gson().toJson(bannerRequest);

        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, token);
        api.getBanner(new TypedString(crypt.encrypt(strBanner, token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response bannerApi, Response response) {
                String output = new String(((TypedByteArray) bannerApi.getBody()).getBytes());
                Gson gson = new Gson();
                final BannerResponse bannerResponse = gson.fromJson(crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16)), BannerResponse.class);
                Log.d("devtag", crypt.decrypt(output.replace("\"", ""), token.access_token.substring(0, 16)));
                sliderShow.removeAllSliders();
                // Each banner's action picks its tap handler; an action other than the four
                // handled here gets no listener.
                for (int i = 0; i < bannerResponse.banner.size(); i++) {
                    final Banner banner = bannerResponse.banner.get(i);

                    DefaultSliderView defaultSliderView = new DefaultSliderView(getContext());
                    defaultSliderView.image(bannerResponse.baseurl + banner.pic);
                    Log.d(TAG, "success: " + bannerResponse.baseurl + banner.pic);
                    if (banner.action.equals("productdetail")) {
                        defaultSliderView.setOnSliderClickListener(v -> {
                            if (baseActivity.isNetworkConnected(getContext())) {
                                System.out.println("action=" + banner.action);
                                // The handler reads the banner at the slider's current position
                                // rather than the captured one, so the tap follows the visible
                                // slide.
                                Banner tappedBanner = bannerResponse.banner.get(sliderShow.getCurrentPosition());
                                Intent intent = new Intent(getContext(), DetailProductActivity.class);
                                intent.putExtra("code", tappedBanner.targetcode);
                                intent.putExtra("tipeorder", "ready");
                                startActivity(intent);
                            } else {
                                Toast.makeText(getContext(), "Tidak terdapat koneksi internet",Toast.LENGTH_SHORT).show();
                            }

                        });
                    } else if (banner.action.equals("productlist")) {
                        defaultSliderView.setOnSliderClickListener(v -> {
                            if (baseActivity.isNetworkConnected(getContext())) {
                                Banner tappedBanner = bannerResponse.banner.get(sliderShow.getCurrentPosition());
                                Intent intent = new Intent(getContext(), ProductsActivity.class);
                                intent.putExtra("code", tappedBanner.targetcode);
                                intent.putExtra("title", tappedBanner.desc);
                                intent.putExtra("type", "2");
                                intent.putExtra("tipe", "ready");
                                startActivity(intent);
                            } else {
                                Toast.makeText(getContext(), "Tidak terdapat koneksi internet",Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (banner.action.equals("link")) {
                        defaultSliderView.setOnSliderClickListener(v -> {
                            if (baseActivity.isNetworkConnected(getContext())) {
                                String targetcode = bannerResponse.banner.get(sliderShow.getCurrentPosition()).targetcode;
                                // Only the target code kb is handled; any other link code does
                                // nothing on tap.
                                switch (targetcode) {
                                    case "kb":
                                        // open the business app, or its store page when it is not installed
                                        String packageName = "com.nordeto.business";
                                        Intent mIntent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                                        if (mIntent != null) {
                                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(mIntent);
                                        } else {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setData(Uri.parse("market://details?id=" + packageName));
                                            startActivity(intent);
                                        }
                                        break;
                                }
                            } else {
                                Toast.makeText(getContext(), "Tidak terdapat koneksi internet",Toast.LENGTH_SHORT).show();
                            }

                        });
                    }

                    else if (banner.action.equals("toko")) {
                        defaultSliderView.setOnSliderClickListener(v -> {
                            // This branch checks connectivity with NetworkUtils instead of the
                            // host activity.
                            if (NetworkUtils.isConnected()) {
                                Banner banner1 = bannerResponse.banner.get(sliderShow.getCurrentPosition());
                                // All five store fields must be non-null and non-empty; otherwise
                                // the tap does nothing.
                                if(banner1.targetcode != null && banner1.desc != null && banner1.logotoko != null && banner1.citytoko != null && banner1.idtab != null){
                                    if(!banner1.targetcode.equals("") && !banner1.desc.equals("") && !banner1.logotoko.equals("") && !banner1.citytoko.equals("") && !banner1.idtab.equals("")){
                                        Intent lisToko = new Intent(getContext(), TokoActivity.class);
                                        System.out.println("param=" + banner1.targetcode + ", " + banner1.desc + ", " + banner1.logotoko + ", " + banner1.citytoko);
                                        lisToko.putExtra("code", banner1.targetcode);
                                        lisToko.putExtra("from", "supplier");
                                        lisToko.putExtra("title", banner1.desc);
                                        lisToko.putExtra("image", banner1.logotoko);
                                        lisToko.putExtra("city", banner1.citytoko);
                                        lisToko.putExtra("idtab", banner1.idtab);
                                        lisToko.putExtra("baseurl", bannerResponse.baseurl);
                                        startActivity(lisToko);
                                    }
                                }

                            } else {
                                Toast.makeText(getContext(), "Tidak terdapat koneksi internet",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    sliderShow.addSlider(defaultSliderView);

                }
                // Caches the received banner list for the next start.
                pref.setBannerCategory(new Gson().toJson(bannerResponse.banner));
                sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                sliderShow.setDuration(6000);

                // The slider keeps its width and takes half of it as height. For example, a 1080
                // px slider becomes 1080 by 540.
                int width = sliderShow.getWidth();
                int height = width * 8 / 16;

                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
                sliderShow.setLayoutParams(rlp);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });

    }

    /**
     * Reads the login flag from a fresh preference wrapper rather than the pref field, so it works
     * even before onCreateView sets that field.
     */
    protected boolean isLogin() {
        SharedPreferenceCredentials pref = new SharedPreferenceCredentials(getContext());
        return pref.isLoggedIn();

    }

    /**
     * Adds cached banners without clearing the slider; image URLs use RestGenerator.BaseUrl
     * because the cache holds no base URL, and each tap only shows the no-connection toast.
     */
    private void getBannerFromPref(List<Banner> banners) {
        for (int i = 0; i < banners.size(); i++) {
            final Banner banner = banners.get(i);
            System.out.println("bann=" + banners.get(i).pic);
            DefaultSliderView defaultSliderView = new DefaultSliderView(getContext());
            defaultSliderView.image(RestGenerator.BaseUrl + banner.pic);
            defaultSliderView.setOnSliderClickListener(v -> Toast.makeText(getContext(), "Tidak terdapat koneksi internet",Toast.LENGTH_SHORT).show());
            sliderShow.addSlider(defaultSliderView);
        }
        // Same indicator and 6000 ms duration as the live slider, so swapping in fresh banners
        // keeps the look.
        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderShow.setDuration(6000);
    }
}
