/*
 * Shows one store's page. onCreate copies the store code, name, image and city from intent extras
 * into static fields and fills the header. It saves the code in the "mypref" preferences under
 * "codesupp", where TokoInfoFragment reads it. It then asks the server, with an encrypted body,
 * whether the store has chat, and shows the chat button only when the reply code is "200". The
 * pager hosts the product, review and info fragments, and the search field and share icon start
 * other screens using the same static store fields. Back returns to NavActivity when the page was
 * opened with parentStack "Main".
 */
package com.nordeto.market.toko;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.categories.payment.SearchStoreProductsActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Store page with a header, three tabs, share and chat. Several fields are static so the tab
 * fragments and later screens can reach this store's data.
 */
public class TokoActivity extends AppCompatActivity {
    private static final String TAG = "TokoActivity";
    public TextView tv_cariprod;
    private ImageView iv_fototoko,iv_share;
    /**
     * Static, so each newly opened store overwrites it. The share subject, the search hint and the
     * extras passed to SearchStoreProductsActivity all read it.
     */
    public static String title;
    TextView tv_namatoko;
    /**
     * TokoInfoFragment overwrites the header location with the fetched one through its activity.
     */
    TextView tv_lokasitoko;
    public static String image;
    public static String city;
    public static String isi_tv_search;
    public static boolean fromSearch;
    ViewPager viewPager;
    TabLayout tabLayout;
    ViewPagerTokoAdapter adapter;
    TextView chat;
    /**
     * The store code from the "code" extra. It is sent to checkMerchant, saved to preferences,
     * used as the chat ref and used as the "cs" share parameter.
     */
    public static String codesupp;
    public static String idtab;
    SharedPreferences sharedpreferences;
    /**
     * Never assigned here, so it stays 0 and the pager opens on the first tab, "Produk".
     */
    int tabPosition;
    private SharedPreferenceCredentials pref;
    /**
     * Prefix for the store image path. An empty value is replaced with RestGenerator.BaseUrl in
     * onCreate.
     */
    private String baseurl ="";
    public static String mLifetimeID = "";
    /**
     * Only the value "Main" changes back navigation; null or any other value falls back to the
     * default behaviour.
     */
    private String mParentStack = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toko);

        tv_namatoko = findViewById(R.id.tv_namatoko);
        iv_fototoko = findViewById(R.id.iv_fototoko);
        tv_lokasitoko = findViewById(R.id.tv_lokasitoko);
        iv_share    = findViewById(R.id.share);
        tv_cariprod = findViewById(R.id.tv_cariprod);
        chat = findViewById(R.id.chat);

        Toolbar nToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(nToolbar);
        // The same preferences file that TokoInfoFragment opens to get the store code.
        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        pref = new SharedPreferenceCredentials(this);

        // getSupportActionBar is only used inside this check, because it is backed by the toolbar
        // passed to setSupportActionBar just above.
        if (nToolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
            nToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onBackPressed();
                }
            });
            nToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
            nToolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
            // Tints the back and overflow icons to the text colour; either icon may be null when
            // the toolbar has none.
            Drawable navigationIcon = nToolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.setColorFilter(
                        ContextCompat.getColor(this, R.color.textColorPrimary), PorterDuff.Mode.SRC_IN);
            }
            Drawable overflowIcon = nToolbar.getOverflowIcon();
            if (overflowIcon != null) {
                overflowIcon.setColorFilter(
                        ContextCompat.getColor(this, R.color.textColorPrimary), PorterDuff.Mode.SRC_IN);
            }
        }

        // Without extras nothing is read, the header stays empty, checkMerchant is not called, and
        // the static fields keep whatever the previous store left in them.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            codesupp = bundle.getString("code");
            title = bundle.getString("title");
            image = bundle.getString("image");
            city = bundle.getString("city");
            idtab = bundle.getString("idtab");
            baseurl = bundle.getString("baseurl","");

            getIntent().hasExtra("parentStack");
            mParentStack = bundle.getString("parentStack");
            getIntent().hasExtra("lifetimeid");
            mLifetimeID = bundle.getString("lifetimeid");

            tv_namatoko.setText(title);
            tv_lokasitoko.setText(city);
            tv_cariprod.setHint("Cari di "+title);
            // Bundle.getString with a default gives "" when the key is missing. For example, no
            // "baseurl" extra and image "a.jpg" load RestGenerator.BaseUrl + "a.jpg", while a
            // supplied base is prepended as is.
            if(baseurl!=null&&baseurl.isEmpty()){
                baseurl = RestGenerator.BaseUrl;
            }
            Glide.with(this).load(baseurl+image).apply(new RequestOptions().fitCenter()).into(iv_fototoko);
            Log.d(TAG, "onCreate: "+baseurl+image);
            // commit writes synchronously before setupViewPager creates TokoInfoFragment, which
            // reads "codesupp" from this file in its onCreateView.
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("codesupp", codesupp);
            editor.commit();

            // checkMerchant keys its encryption with access_token, so a missing token, or one
            // without an access token, is reloaded from stored credentials first.
            if (Constants.token != null && Constants.token.access_token != null){
                checkMerchant(codesupp);
            } else {
                Constants.token = pref.getToken();
                checkMerchant(codesupp);
            }
        }
        // The share icon appears only for logged-in users, because the share link carries the
        // user's name as "referral".
        if(isLogin()){
            iv_share.setVisibility(View.VISIBLE);
        }
        // Opens the merchant chat deep link with the store code as ref. If no installed app
        // handles it, ActivityNotFoundException opens the chat app's store listing instead.
        // Whether this button is visible is decided by checkMerchant.
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Uri uri = Uri.parse("merchant://klikchat?ref="+codesupp);
                    Intent klikchat = new Intent(Intent.ACTION_VIEW,uri);
                    System.out.println("klikchat=merchant://klikchat?ref="+codesupp);
                    startActivity(klikchat);
                }
                catch (ActivityNotFoundException ex)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=com.nordeto.chat"));
                    startActivity(intent);
                }
            }
        });
        // The pager must be built after the "codesupp" commit above, since the info tab reads that
        // value.
        viewPager = findViewById(R.id.historyorderviewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle, so they follow addFrag order.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the launcher finds no launch intent for that package, the user is sent to its
                // store listing instead of the share sheet.
                if (getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.nordeto.market") == null) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.parse("market://details?id=" + "com.nordeto.market"));
                    startActivity(i);
                }else{
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    sendIntent.putExtra(
                            Intent.EXTRA_SUBJECT, "Belanja hemat di toko "+title);

                    //buat dynamic link
                    Uri.Builder builder =
                            Uri.parse("https://www.tokolink.example/toko")
                                    .buildUpon()
                                    .appendQueryParameter("cs", codesupp)
                                    .appendQueryParameter("img",image)
                                    .appendQueryParameter("tl",title)
                                    .appendQueryParameter("ct",city)
                                    .appendQueryParameter("referral", pref.getUserName());
                    // The link carries the store as cs (code), img, tl (title) and ct (city), plus
                    // the user name as referral. appendQueryParameter encodes each value, so a
                    // title such as "Toko A" is sent as "Toko%20A".
                    Uri deepLink = builder.build();
                    sendIntent.putExtra(Intent.EXTRA_TEXT, deepLink.toString());
                    startActivity(Intent.createChooser(sendIntent, "Share link!"));
                }
            }
        });

        tv_cariprod.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank input is ignored. For example, "  sabun " is sent as "sabun", and the
                // field is then cleared.
                if(!tv_cariprod.getText().toString().trim().equals("")) {
                    Intent intent = new Intent(TokoActivity.this, SearchStoreProductsActivity.class);
                    intent.putExtra("search", tv_cariprod.getText().toString().trim());
                    intent.putExtra("namasupp", title);
                    startActivity(intent);
                    tv_cariprod.setText("");
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });
    }


    protected boolean isLogin() {
        SharedPreferenceCredentials pref = new SharedPreferenceCredentials(this);
        return pref.isLoggedIn();
    }

    /**
     * Opened from "Main", back starts NavActivity and finishes this page rather than popping to
     * whatever was below it.
     */
    @Override
    public void onBackPressed(){
        if(mParentStack!=null && !mParentStack.isEmpty() && mParentStack.equals("Main")){
            Intent i = new Intent(this,NavActivity.class);
            startActivity(i);
            finish();
        }else {
            super.onBackPressed();
        }
    }
    /**
     * Builds a CheckMerchant with idsupplier set, serialises it with Gson, and encrypts it using
     * the first 16 characters of the access token as the key. The access token must therefore be
     * at least 16 characters long, or substring throws. On success, the quoted reply is unwrapped
     * and decrypted with the same key. A code of "200" shows the chat button and any other code
     * hides it; on failure it keeps its layout visibility.
     */
    private void checkMerchant(String codesupp) {
        CheckMerchant req=new CheckMerchant();
        req.idsupplier=codesupp;
        System.out.println("req check merchant"+new Gson().toJson(req));
        final CryptoCustom crypt=new CryptoCustom();
        RestGenerator.createService(MyApi.class, Constants.token).checkMerchant(
                new TypedString(crypt.encrypt(new Gson().toJson(req), Constants.token.access_token.substring(0,16))),
                new Callback<retrofit.client.Response>() {
                    @Override
                    public void success(retrofit.client.Response response, retrofit.client.Response response1) {
                        // The raw body is read as bytes, and its surrounding JSON quotes are
                        // stripped before decrypting.
                        String res = new String(((TypedByteArray) response.getBody()).getBytes());
                        CheckMerchant result= new Gson().fromJson(
                                crypt.decrypt(res.replace("\"", ""), Constants.token.access_token.substring(0, 16)), CheckMerchant.class);
                        System.out.println("res= "+crypt.decrypt(res.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                        if(result.code.equals("200")){
                            chat.setVisibility(View.VISIBLE);
                        }else{
                            chat.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                        // A null response or status 0 means no HTTP reply arrived, so only the
                        // stack trace is printed.
                        if (error.getResponse() != null && error.getResponse().getStatus() != 0){
                            int responseCode = error.getResponse().getStatus();
                            switch (responseCode) {
                                case 401:
                                case 403:
                                    SharedPreferenceCredentials pref = new SharedPreferenceCredentials(TokoActivity.this);
                                    pref.logoutUser();
                                    Intent intent = new Intent(TokoActivity.this, NavActivity.class);

                                    // 401 or 403 logs the user out, and these flags clear the task
                                    // so back cannot return to this page with the rejected token.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }
                });

    }
    /**
     * The order of addFrag calls fixes the positions: Produk is 0, Review is 1 and Info is 2.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerTokoAdapter(getSupportFragmentManager());
        adapter.addFrag(new TokoProductFragment(), "Produk");
        adapter.addFrag(new TokoReviewFragment(), "Review");
        adapter.addFrag(new TokoInfoFragment(), "Info");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(tabPosition);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds fragments and titles in two parallel lists that share the same index per page.
     */
    private class ViewPagerTokoAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerTokoAdapter(FragmentManager manager) {

            super(manager);

        }

        @Override

        public Fragment getItem(int position) {

            return mFragmentList.get(position);

        }

        @Override
        public int getCount() {

            return mFragmentList.size();

        }

        /**
         * Appends to both lists together, keeping getItem and getPageTitle aligned for each
         * position.
         */
        public void addFrag(Fragment fragment, String title) {

            mFragmentList.add(fragment);

            mFragmentTitleList.add(title);

        }

        @Override

        public CharSequence getPageTitle(int position) {

            return mFragmentTitleList.get(position);

        }
    }
}
