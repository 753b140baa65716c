/*
 * Shows a tabbed purchase screen whose tabs are loaded from the server. onCreate copies the intent
 * extras into static fields and, when an id_company extra is present, also starts the history
 * screen. It then attaches an empty ViewPagerAdapter. For a logged-in user, getTabReg fetches the
 * encrypted tab list, decrypts it with the first 16 characters of the access token, and adds one
 * fragment per entry. Every fragment receives the static tipe value, so the extras must be read
 * before the tabs are built. The progress dialog is shared between that request and onDestroy.
 */
package com.nordeto.market.categories.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.categories.Tabs;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.reglt.HistoryRegLTActivity;
import com.nordeto.market.reglt.RegltFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class BeliPINActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Static, so these outlive the activity instance. They are overwritten only when an extras
     * bundle is present, and otherwise keep whatever an earlier instance stored. Missing keys
     * become the empty string.
     */
    public static String wallet;
    public static String point;
    public static String tipe;
    public static String jenis;
    ViewPager viewPager;
    TabLayout tabLayout;

    private ProgressDialog progressDialog;
    ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beli_pin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Beli Register Code");

            toolbar.setNavigationOnClickListener(v -> onBackPressed());

        }
        // When id_company is present, the history screen is started on top, but this screen keeps
        // building itself underneath, so leaving history returns here.
        Bundle b=getIntent().getExtras();
        if(b!=null){
            if(b.getString("id_company")!=null){
                String id_company=b.getString("id_company");
                String title=b.getString("title_tab");
                Intent i = new Intent(this, HistoryRegLTActivity.class);
                i.putExtra("id_company", id_company);
                i.putExtra("title_tab", title);
                startActivity(i);

            }
            wallet = b.getString("wallet", "");
            point = b.getString("point", "");
            tipe = b.getString("tipe", "");
            jenis = b.getString("jenis", "");
        }

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        // Linking the tabs before the adapter exists is allowed; the tab row is refilled each time
        // the adapter reports a change.
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager(viewPager);

    }

    @Override
    public void onBackPressed() {
        // When nothing lies below this screen in the task, back opens NavActivity instead of
        // leaving the task with no screen.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, NavActivity.class);
            startActivity(intent);
            finish();
        }else {
            super.onBackPressed();
        }
    }

    void getTabReg() {
        // The dialog cannot be cancelled, so it stays up until success, failure or onDestroy
        // dismisses it.
        progressDialog = ProgressDialog.show(this, "", "Loading..");
        progressDialog.setCancelable(false);

        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        api.getTabRegLt(new TypedString(""), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // The reply may arrive after the activity is gone; in that case the dialog and
                // adapter are not touched.
                if (isDestroyed()) return;
                if (progressDialog.isShowing()) progressDialog.dismiss();

                CryptoCustom crypt=new CryptoCustom();
                String body = new String(((TypedByteArray) response.getBody()).getBytes());
                Gson gson = new Gson();
                // The body arrives as a quoted string, so the quotes are stripped before
                // decrypting with the first 16 characters of the access token. The plaintext is
                // JSON for Tabs.
                Tabs tabs = gson.fromJson(crypt.decrypt(body.replace("\"",""),Constants.token.access_token.substring(0, 16)),Tabs.class);
                System.out.println("tab2="+crypt.decrypt(body.replace("\"",""),Constants.token.access_token.substring(0, 16)));
                for(int i=0;i<tabs.data.size();i++){
                    // Entry id 0 becomes the code-buying fragment. Every other id, including 1,
                    // becomes a RegltFragment that also gets the display name. Tabs keep the
                    // server's order.
                    if(tabs.data.get(i).id==0) {
                        adapter.addFrag(BelipinFragment.newInstance(tabs.data.get(i).id+"", tipe), tabs.data.get(i).displayname);
                        adapter.notifyDataSetChanged();
                    } else if(tabs.data.get(i).id==1) {
                        adapter.addFrag(RegltFragment.newInstance(tabs.data.get(i).id+"", tabs.data.get(i).displayname,tipe), tabs.data.get(i).displayname);
                        adapter.notifyDataSetChanged();
                    }else{
                        adapter.addFrag(RegltFragment.newInstance(tabs.data.get(i).id+"", tabs.data.get(i).displayname,tipe), tabs.data.get(i).displayname);
                        adapter.notifyDataSetChanged();
                    }
                }
                // With four or more tabs the row switches to scrolling, so titles keep their width
                // instead of sharing the screen equally.
                if(adapter.getCount()>3){
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                retrofitError.printStackTrace();
            }
        });
    }



    /**
     * The request is only started here. The adapter is attached empty and is filled when the
     * callback adds fragments. A user who is not logged in gets no tabs.
     */
    void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if(isLogin()){
            getTabReg();

        }
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, so neighbouring tabs are not
        // recreated when swiped to.
        viewPager.setOffscreenPageLimit(2);
        adapter.notifyDataSetChanged();
    }




    /**
     * Keeps fragments and titles in two parallel lists. addFrag appends to both, so index i in one
     * always matches index i in the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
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

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        @Override
        public int getItemPosition(Object object) {
            // Fragments still in the list report their index; any other returns POSITION_NONE, so
            // the pager drops its page on the next notifyDataSetChanged.
            int index = mFragmentList.indexOf(object);
            if (index == -1) {
                return POSITION_NONE;
            } else {
                return index;
            }
        }
        @Override
        public CharSequence getPageTitle(int position) {

            return mFragmentTitleList.get(position);
        }

    }



    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog left up by a request that is still pending, so its window is not
        // leaked when the activity ends.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }
}
