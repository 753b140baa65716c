/*
 * Shows the pre-order tab: a three-column category grid and a banner slider. onCreateView first
 * fills both from JSON cached in SharedPreferenceCredentials. Then, when the device is online and
 * a token is stored, it calls getPreCategory. That request's success handler refreshes the
 * category cache, replaces the shared RestGenerator.BaseUrl and only then calls initSlider, so
 * banners are fetched after categories succeed and use the new base URL. Requests and replies are
 * encrypted with a key cut from the access token, and the fragment reads and writes the global
 * Constants.token and RestGenerator.BaseUrl.
 */
package com.nordeto.market.categories;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.R;
import com.nordeto.market.categories.common.Banner;
import com.nordeto.market.categories.common.BannerResponse;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.DensityUtils;
import com.nordeto.market.common.widget.GridSpacingItemDecoration;
import com.nordeto.market.detailProduct.DetailProductActivity;
import com.nordeto.market.products.ProductsActivity;
import com.nordeto.market.toko.TokoActivity;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class PreorderFragment extends Fragment {

    RecyclerView rv_category;
    /**
     * Filled from the cache by getBannerFromPref and refilled from the server by initSlider.
     */
    SliderLayout sliderShow;
    /**
     * Bound by ButterKnife in onCreateView and only hidden there; the categories are shown in
     * rv_category instead.
     */
    @BindView(R.id.listMenu)
    RecyclerView mList;
    SharedPreferenceCredentials pref;

    /**
     * Assigned in onCreateView; the banner click handlers built later in initSlider use it for
     * their network checks.
     */
    BaseActivity baseActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View viewFragment = inflater.inflate(R.layout.fragment_category, container, false);
        // Binding must come first, because mList stays null until ButterKnife assigns it and the
        // next lines hide it.
        ButterKnife.bind(this, viewFragment);

        sliderShow = viewFragment.findViewById(R.id.slider);
        mList.setVisibility(View.GONE);
        // The grid layout is set up here, before any adapter is attached below.
        initCategoryView(viewFragment);

        pref = new SharedPreferenceCredentials(getActivity());
        // The stored token goes into the shared Constants field, which both success callbacks read
        // again when they decrypt.
        Constants.token = pref.getToken();

        // Request body for the category call. The fields are serialized to JSON below and then
        // encrypted in getPreCategory.
        PreCategories category = new PreCategories();
        category.type = "1";
        category.idtab = "1";
        category.from = "0";
        category.itemtype = "preorder";

        Gson gson = new Gson();

        baseActivity = ((BaseActivity) getActivity());

        // Both branches first show cached categories and banners. An empty string from the
        // preferences means nothing is cached, and that part is skipped. Only the online branch
        // also asks the server, and only when a token was stored.
        if (baseActivity.isNetworkConnected(getContext())) {
            if (!pref.getListCategoryPO().equals("")) {
                // The anonymous TypeToken subclass keeps the generic List<PreCategory> type, so
                // Gson builds PreCategory items rather than maps.
                Type type = new TypeToken<List<PreCategory>>() {
                }.getType();
                List<PreCategory> listCategoryPO = gson.fromJson(pref.getListCategoryPO(), type);
                // Cached categories use whatever base URL RestGenerator currently holds;
                // getPreCategory later overwrites it with the server's value.
                PreCategoryAdapter adapter = new PreCategoryAdapter(listCategoryPO, getActivity(), RestGenerator.BaseUrl);
                rv_category.setAdapter(adapter);
            }

            if (!pref.getBannerPO().equals("")) {
                Type type = new TypeToken<List<Banner>>() {
                }.getType();
                List<Banner> bannersPO = gson.fromJson(pref.getBannerPO(), type);
                getBannerFromPref(bannersPO);
            }

            // With no token nothing is requested, so the screen keeps the cached data, or stays
            // empty if there is none.
            if (Constants.token != null) {
                getPreCategory(new Gson().toJson(category), Constants.token);
            }
        } else {
            if (!pref.getListCategoryPO().equals("")) {
                Type type = new TypeToken<List<PreCategory>>() {
                }.getType();
                List<PreCategory> listCategoryPO = gson.fromJson(pref.getListCategoryPO(), type);
                PreCategoryAdapter adapter = new PreCategoryAdapter(listCategoryPO, getActivity(), RestGenerator.BaseUrl);
                rv_category.setAdapter(adapter);
            }

            if (!pref.getBannerPO().equals("")) {
                Type type = new TypeToken<List<Banner>>() {
                }.getType();
                List<Banner> bannersPO = gson.fromJson(pref.getBannerPO(), type);
                getBannerFromPref(bannersPO);
            }
        }


        return viewFragment;
    }

    /**
     * Builds one slide per cached banner. Every cached slide's click only shows the toast text
     * used elsewhere when the network check fails; target-specific actions are attached only by
     * initSlider.
     */
    private void getBannerFromPref(List<Banner> bannersPO) {

        for (int i = 0; i < bannersPO.size(); i++) {
            Banner dataBanner = bannersPO.get(i);
            System.out.println("bannerPO=" + bannersPO.get(i).pic);
            DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
            defaultSliderView.image(RestGenerator.BaseUrl + dataBanner.pic);
            defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView baseSliderView) {
                    Toast.makeText(getActivity(),
                            "Tidak terdapat koneksi internet",
                            Toast.LENGTH_SHORT).show();
                }
            });
            sliderShow.addSlider(defaultSliderView);
        }

        // The same indicator position and duration that initSlider applies to server banners.
        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderShow.setDuration(6000);
    }

    /**
     * Posts the encrypted category request. The key is the first 16 characters of access_token, so
     * the token needs at least that many. The reply is decrypted with the same slice of
     * Constants.token, which matches because onCreateView passes Constants.token here.
     */
    private void getPreCategory(String json, final AccessToken accessToken) {
        final CryptoCustom cryptoCustom = new CryptoCustom();
        RestGenerator.createService(MyApi.class, accessToken).
                getCategories(new TypedString(cryptoCustom.
                        encrypt(json, accessToken.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response response, final Response response2) {
                        // Subscribes the device to a messaging topic on each successful category
                        // load.
                        FirebaseMessaging.getInstance().subscribeToTopic("klikmarket");

                        TypedByteArray typedByteArray = (TypedByteArray) response.getBody();
                        byte[] bodyBytes = typedByteArray.getBytes();
                        // The body arrives as a quoted string holding the ciphertext. Every double
                        // quote is removed before decrypting, so "\"Ab12\"" becomes Ab12.
                        String json = new String(bodyBytes).replace("\"","");
                        PreCategories category = new Gson().fromJson(cryptoCustom.
                                decrypt(json, Constants.token.access_token.substring(0, 16)), PreCategories.class);

                        // Only the category list is cached, serialized back to JSON for
                        // onCreateView to read on the next start; the base URL is not stored with
                        // it.
                        pref.setListCategoryPO(new Gson().toJson(category.cat));

                        // The global base URL is replaced before initSlider runs, so banner image
                        // URLs built there use the server's value.
                        RestGenerator.BaseUrl = category.baseurl;
                        PreCategoryAdapter adapter = new PreCategoryAdapter(category.cat, getActivity(), category.baseurl);
                        rv_category.setAdapter(adapter);

                        // Banners are requested only after categories succeed, so a category
                        // failure leaves the cached slides in place.
                        initSlider(Constants.token);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        // A missing response or a status of 0 gets nothing beyond the printed
                        // stack trace.
                        if (error.getResponse() != null && error.getResponse().getStatus() != 0) {
                            switch (error.getResponse().getStatus()) {
                                case 401:
                                case 403:
                                    // Without an attached activity, the stored credentials are
                                    // cleared through the existing pref and no screen is started.
                                    if (getActivity() == null) {
                                        pref.logoutUser();
                                        break;
                                    }
                                    SharedPreferenceCredentials credentials = new SharedPreferenceCredentials(getActivity());
                                    credentials.logoutUser();
                                    Intent intent = new Intent(getActivity(), NavActivity.class);
                                    // CLEAR_TOP with SINGLE_TOP returns to an existing NavActivity
                                    // in the task and clears the activities above it, instead of
                                    // stacking a new copy.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    getActivity().startActivity(intent);
                                    break;
                                case 500:
                                case 404:
                                    if (getActivity() == null) break;
                                    // For 500 and 404, a dialog the user cannot cancel appears;
                                    // its OK button dismisses it and finishes the host activity,
                                    // so the user cannot stay on this screen.
                                    final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_content, null);
                                    final AlertDialog myAlertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogtheme).setView(dialogView).create();
                                    TextView title = dialogView.findViewById(R.id.dialog_title);
                                    title.setText("Mohon Maaf");
                                    TextView messageView = dialogView.findViewById(R.id.dialog_message);
                                    messageView.setText(("Klik Market sedang maintenance atau terdapat versi baru"));
                                    Button btn_ok = dialogView.findViewById(R.id.okbutton);
                                    btn_ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            myAlertDialog.dismiss();
                                            getActivity().finish();
                                        }
                                    });
                                    myAlertDialog.show();
                                    myAlertDialog.setCancelable(false);
                                    break;
                                // Every other status, such as 400, shows a long toast asking for
                                // an update.
                                default:
                                    if (getActivity() == null) break;
                                    Toast.makeText(getActivity(),
                                            "Mohon perbaharui aplikasi anda agar dapat menggunakan", Toast.LENGTH_LONG).show();
                                    break;
                            }

                        }
                    }
                });
    }


    /**
     * Existing slides, including ones built from the cache, are removed once new banners arrive
     * so banners do not appear twice.
     */
    void initSlider(AccessToken token) {
        // Request body for the banners, with tipe "preorder" and idtab "1". It is encrypted with
        // the same token-derived 16-character key as the category call.
        BannerResponse bannerResponse = new BannerResponse();
        bannerResponse.tipe = "preorder";
        bannerResponse.idtab = "1";

        String json = new Gson().toJson(bannerResponse);
        final CryptoCustom cryptoCustom = new CryptoCustom();
        RestGenerator.createService(MyApi.class, token).
                getBanner(new TypedString(cryptoCustom.
                        encrypt(json, token.access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response response, final Response response2) {

                        TypedByteArray typedByteArray = (TypedByteArray) response.getBody();
                        byte[] bodyBytes = typedByteArray.getBytes();
                        String json = new String(bodyBytes);
                        BannerResponse bannerResponse = new Gson().
                                fromJson(cryptoCustom.
                                        decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)), BannerResponse.class);

                        sliderShow.removeAllSliders();
                        // Each banner becomes a slide whose click behavior is picked from its
                        // action value: productdetail, productlist, link or toko. A banner with
                        // any other action gets no click listener here.
                        for (int i = 0; i < bannerResponse.banner.size(); i++) {

                            Banner data = bannerResponse.banner.get(i);

                            DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
                            // The image URL uses RestGenerator.BaseUrl, which getPreCategory has
                            // just set.
                            defaultSliderView.image(RestGenerator.BaseUrl + data.pic);
                            System.out.println("banner= " + cryptoCustom.
                                    decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16)));

                            if (data.action.equals("productdetail")) {
                                defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView baseSliderView) {

                                        System.out.println("action=" + data.action);
                                        if (baseActivity.isNetworkConnected(getContext())) {
                                            // The banner opened is read from bannerResponse at the
                                            // slider's current position when tapped. The action
                                            // itself was fixed by data when the listener was
                                            // attached.
                                            Banner dataBanner = bannerResponse.banner.get(sliderShow.getCurrentPosition());
                                            Intent intent = new Intent(getActivity(), DetailProductActivity.class);
                                            intent.putExtra("code", dataBanner.targetcode);
                                            intent.putExtra("title", dataBanner.desc);
                                            // The detail screen receives the order type under the
                                            // key tipeorder, while the product list branch uses
                                            // the key tipe.
                                            intent.putExtra("type", "2");
                                            intent.putExtra("tipeorder", "preorder");
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getActivity(),
                                                    "Tidak terdapat koneksi internet",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else if (data.action.equals("productlist")) {
                                defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView baseSliderView) {

                                        System.out.println("action=" + data.action);
                                        if (baseActivity.isNetworkConnected(getContext())) {
                                            Banner dataBanner = bannerResponse.banner.get(sliderShow.getCurrentPosition());
                                            Intent intent = new Intent(getActivity(), ProductsActivity.class);
                                            intent.putExtra("code", dataBanner.targetcode);
                                            intent.putExtra("title", dataBanner.desc);
                                            intent.putExtra("type", "2");
                                            intent.putExtra("tipe", "preorder");
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(getActivity(),
                                                    "Tidak terdapat koneksi internet",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else if (data.action.equals("link")) {
                                defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView baseSliderView) {
                                        System.out.println("action=" + data.action);
                                        if (baseActivity.isNetworkConnected(getContext())) {
                                            Banner dataBanner = bannerResponse.banner.get(sliderShow.getCurrentPosition());
                                            // Only targetcode "kb" is handled; other targets do
                                            // nothing on tap.
                                            switch (dataBanner.targetcode) {
                                                case "kb":
                                                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.nordeto.business");
                                                    if (launchIntent != null) {
                                                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(launchIntent);//null pointer check in case package name was not found
                                                    } else {
                                                        Intent viewIntent =
                                                                new Intent("android.intent.action.VIEW",
                                                                        Uri.parse("market://details?id=" + "com.nordeto.business"));
                                                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(viewIntent);
                                                    }
                                                    break;
                                            }
                                        } else {
                                            Toast.makeText(getActivity(),
                                                    "Tidak terdapat koneksi internet",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else if (data.action.equals("toko")) {
                                defaultSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView baseSliderView) {
                                        System.out.println("action=" + data.action);
                                        if (baseActivity.isNetworkConnected(getContext())) {
                                            Banner dataBanner = bannerResponse.banner.get(sliderShow.getCurrentPosition());

                                            // The shop screen opens only when all five fields are
                                            // non-null and non-empty; otherwise the tap does
                                            // nothing.
                                            if (dataBanner.targetcode != null && dataBanner.desc != null
                                                    && dataBanner.logotoko != null && dataBanner.citytoko != null && dataBanner.idtab != null) {

                                                if (!dataBanner.targetcode.equals("") && !dataBanner.desc.equals("")
                                                        && !dataBanner.logotoko.equals("") && !dataBanner.citytoko.equals("") &&
                                                        !dataBanner.idtab.equals("")) {
                                                    Intent intent = new Intent(getActivity(), TokoActivity.class);
                                                    System.out.println("param=" + dataBanner.targetcode + ", " +
                                                            dataBanner.desc + ", " + dataBanner.logotoko + ", " + dataBanner.citytoko);

                                                    intent.putExtra("code", dataBanner.targetcode);
                                                    intent.putExtra("from", "supplier");
                                                    intent.putExtra("title", dataBanner.desc);
                                                    intent.putExtra("image", dataBanner.logotoko);
                                                    intent.putExtra("city", dataBanner.citytoko);
                                                    intent.putExtra("idtab", dataBanner.idtab);
                                                    // The shop screen gets the base URL from this banner
                                                    // reply rather than from RestGenerator.BaseUrl.
                                                    intent.putExtra("baseurl", bannerResponse.baseurl);
                                                    startActivity(intent);
                                                }
                                            }
                                        } else {
                                            Toast.makeText(getActivity(),
                                                    "Tidak terdapat koneksi internet",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                            sliderShow.addSlider(defaultSliderView);
                        }
                        // The fresh banners replace the cache that getBannerFromPref reads on the
                        // next start.
                        pref.setBannerPO(new Gson().toJson(bannerResponse.banner));

                        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        sliderShow.setDuration(6000);

                        // keep the slider at a 16:9 ratio
                        int withSlider = sliderShow.getWidth();
                        // A width of 1080 px gives 1080 * 9 / 16 = 607, because integer division
                        // drops the fraction. If the slider has not been laid out yet, getWidth
                        // returns 0 and both sizes become 0.
                        int heightSlider = withSlider * 9 / 16;

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(withSlider, heightSlider);

                        sliderShow.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        // A detached fragment shows nothing, since the toasts below need an
                        // activity.
                        if (getActivity() == null) return;
                        if (error.getResponse() != null && error.getResponse().getStatus() != 0) {
                            switch (error.getResponse().getStatus()) {
                                // 400 shows the stability toast. Other statuses show the general
                                // error toast.
                                case 400:
                                    Toast.makeText(getActivity(),
                                            getString(R.string.alert_koneksi_stable), Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    Toast.makeText(getActivity(),
                                            getString(R.string.alert_terjadi_kesalahan), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }


    private void initCategoryView(View parentLayout) {
        rv_category = parentLayout.findViewById(R.id.list_product);
        // Three columns; the same count goes to GridSpacingItemDecoration together with a 5 dp gap
        // converted to pixels, so the two must change together.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rv_category.setLayoutManager(manager);
        rv_category.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dpToPx(5), true));
        // With nested scrolling off, the grid leaves scrolling to an enclosing scrolling parent.
        rv_category.setNestedScrollingEnabled(false);

    }
}
