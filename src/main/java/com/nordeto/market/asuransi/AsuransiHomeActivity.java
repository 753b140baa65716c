/*
 * Shows a company's detail screen, filled in from a remote service. It reads the company id, menu
 * title and menu name from the launching intent. It then sends an encrypted JSON request, and a
 * valid reply fills the title, logo, HTML description and one pager page per company tab. The
 * adapter starts empty, so the two action buttons act only once pages exist, and each opens a
 * follow-up screen with the current page's tab id. A blocking progress dialog shown before the
 * request is closed in either callback, or in onDestroy if the activity goes first.
 */
package com.nordeto.market.asuransi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordeto.market.R;
import com.nordeto.market.asuransi.fragment.FragmentCompanyAsuransi;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class AsuransiHomeActivity extends AppCompatActivity {

    /**
     * Created in getDetailCompany and null until then, which is why onDestroy checks for null
     * before dismissing it.
     */
    private ProgressDialog progressDialog;

    @BindView(R.id.asuaransi_toolbar)
    Toolbar toolbar;
    @BindView(R.id.asuransi_image)
    ImageView mImage;
    @BindView(R.id.asuransi_des)
    WebView mDesAsuransi;
    @BindView(R.id.asuransi_title)
    TextView mTitleAsuransi;
    @BindView(R.id.tab_asuransi)
    TabLayout mTab;
    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.buttonSyarat)
    Button mButtonSyarat;
    @BindView(R.id.buttonDaftar)
    Button mButtonDaftar;
    /**
     * These are filled from the intent extras in onCreate and stay empty strings when there are no
     * extras, in which case the request sends an empty id_company.
     */
    private String titleMenu = "";
    private String id_company = "";
    private String namamenu = "";
    private String nametab = "";

    /**
     * Created in setupViewPager before the request starts, so the click listeners and the success
     * callback can use it without a null check.
     */
    private ViewPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asuransi_home);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            titleMenu = bundle.getString("titlemenu", "");
            id_company = bundle.getString("id_menu", "");
            namamenu = bundle.getString("namamenu", "");
        }

        // The bar returned by getSupportActionBar comes from setSupportActionBar(toolbar), so it
        // is only touched when the bound toolbar exists.
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(titleMenu);
        }

        // The tab strip follows the pager's adapter, so tabs appear as pages are appended in the
        // success callback.
        mTab.setupWithViewPager(mViewPager);
        setupViewPager(mViewPager);
        getDetailCompany();

        mButtonDaftar.setOnClickListener(v -> {
            // Assumes every page is a FragmentCompanyAsuransi. Before the tabs load there is no
            // page to read, and the tap does nothing.
            if (mAdapter.getCount() == 0) return;
            // The tab id and the nametab title are read at the same position, so both extras
            // describe one tab.
            FragmentCompanyAsuransi fragment = (FragmentCompanyAsuransi) mAdapter.getItem(mViewPager.getCurrentItem());
            startActivity(new Intent(AsuransiHomeActivity.this, RegisterAsuransiActivity.class)
                    .putExtra("id_tab", fragment.getId_tab())
                    .putExtra("namamenu", namamenu)
                    .putExtra("nametab", mAdapter.getPageTitle(mViewPager.getCurrentItem())));
        });

        mButtonSyarat.setOnClickListener(v -> {
            if (mAdapter.getCount() == 0) return;
            FragmentCompanyAsuransi fragment = (FragmentCompanyAsuransi) mAdapter.getItem(mViewPager.getCurrentItem());
            startActivity(new Intent(AsuransiHomeActivity.this, SyaratKetentuanActivity.class)
                    .putExtra("id_tab", fragment.getId_tab()));
        });

        // These settings are applied before the description HTML arrives in the response callback.
        mDesAsuransi.getSettings().setJavaScriptEnabled(true);
        mDesAsuransi.getSettings().setLoadWithOverviewMode(true);
        mDesAsuransi.getSettings().setUseWideViewPort(true);

        // The action buttons are hidden on the second tab
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only index 1 hides the buttons, and any other selected index shows them again.
                if (position == 1) {
                    mButtonDaftar.setVisibility(View.GONE);
                    mButtonSyarat.setVisibility(View.GONE);
                } else {
                    mButtonDaftar.setVisibility(View.VISIBLE);
                    mButtonSyarat.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Installs a new, empty adapter, and pages are appended later by the success callback. An
     * offscreen limit of 2 keeps up to two pages on each side of the current one alive.
     */
    void setupViewPager(ViewPager viewPager) {
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        viewPager.setOffscreenPageLimit(2);
        mAdapter.notifyDataSetChanged();
    }

    private void getDetailCompany() {
        // ProgressDialog.show already displays the dialog. Because it is not cancelable, it closes
        // only through the callbacks or onDestroy.
        progressDialog = ProgressDialog.show(AsuransiHomeActivity.this, "", "Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The body {"id_company": ...} is serialized, then encrypted with CryptoCustom using the
        // first 16 characters of the token's access_token as the key, and sent as a TypedString.
        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("id_company", id_company);
        Log.d("amel request get detail", new Gson().toJson(jsonData));
        CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createServiceAsuransi(MyApi.class, Constants.token);
        api.getDetailCompanyAsuransi(new TypedString(crypt.encrypt(new Gson().toJson(jsonData), Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // The reply can arrive after the activity is gone. Returning here keeps destroyed
                // views untouched, and onDestroy has already closed the dialog.
                if (isDestroyed()) return;
                CryptoCustom crypt = new CryptoCustom();
                // Every double-quote is stripped from the raw body before it is decrypted with the
                // same key, so a body "\"abc\"" is decrypted as abc. Gson then maps the result
                // onto DetailCompanyAsuransi.
                String resp = new String(((TypedByteArray) response.getBody()).getBytes());
                DetailCompanyAsuransi company = new Gson().fromJson(crypt.decrypt(resp.replace("\"", ""), Constants.token.access_token.substring(0, 16)), DetailCompanyAsuransi.class);
                StringUtils.longLog(crypt.decrypt(resp.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                // When valid is false nothing is shown and only the dialog is closed.
                if (company.valid) {
                    mTitleAsuransi.setText(company.data.company_name);
                    String html = StringUtils.headHtml + company.data.company_desc + StringUtils.bodyHtml;
                    // loadData treats its string as URL-encoded, so % is escaped before #: "50%
                    // #1" becomes "50%25 #1" and then "50%25 %231". Doing # first would turn its
                    // %23 into %2523.
                    mDesAsuransi.loadData(html.replace("%", "%25").replace("#", "%23"), "text/html; charset=utf-8", "UTF-8");
                    // The logo URL is baseurl concatenated directly with company_logo, with no
                    // separator added.
                    Glide.with(AsuransiHomeActivity.this).load(company.baseurl + company.data.company_logo).into(mImage);
                    if (company.data.company_tab.size() > 0) {
                        for (TabCompanyAsuransi tabmodel : company.data.company_tab) {
                            // Each tab becomes one page titled by tab_name. The adapter is
                            // notified after every addition so the pager and tab strip pick it up.
                            mAdapter.addFrag(FragmentCompanyAsuransi.newInstance(tabmodel.id, namamenu, tabmodel.tab_name), tabmodel.tab_name);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                if (progressDialog.isShowing()) progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failure is only logged, and the screen keeps its empty pager.
                retrofitError.printStackTrace();
                if (isDestroyed()) return;
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_asuransi, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and behaves like back.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.history_asuransi:
                // The history screen gets the same company id that the detail request used.
                startActivity(new Intent(AsuransiHomeActivity.this, HistoryAsuransiActivity.class).putExtra("id_company", id_company));
                break;
        }
        // Every item, handled or not, is reported as consumed.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog here keeps it from outliving the window, and the callbacks check
        // isDestroyed so they do not close it again.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Gson fills these fields by name from the decrypted JSON, so the field names must match the
     * reply's keys.
     */
    public class DataCompanyAsuransi {
        String company_name;
        String company_logo;
        String company_desc;
        List<TabCompanyAsuransi> company_tab;
    }

    /**
     * Top-level shape of the decrypted reply: the valid flag, the company data, and the base URL
     * that prefixes the logo path.
     */
    private class DetailCompanyAsuransi {
        boolean valid;
        DataCompanyAsuransi data;
        String baseurl;
    }

    private class TabCompanyAsuransi {
        String id;
        String tab_name;
    }

    /**
     * Holds fragments and titles in two parallel lists that addFrag appends together, so index i
     * in each describes the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating one, which lets the button
            // listeners read the tab id of the page at the current index.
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
            // A known fragment keeps its index, which never changes because pages are only
            // appended. Anything not in the list reports POSITION_NONE, so the pager drops it on
            // notifyDataSetChanged.
            if (mFragmentList.indexOf(object) == -1) return POSITION_NONE;
            else return mFragmentList.indexOf(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position with no page throws IndexOutOfBoundsException, which is why the listeners
            // check getCount before reading the current item.
            return mFragmentTitleList.get(position);
        }

    }
}
