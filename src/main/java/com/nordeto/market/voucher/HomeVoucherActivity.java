/*
 * Hosts the voucher screens as tabs: a voucher list tab built with the menu name from the intent,
 * plus a History tab when the user is logged in. ViewPagerAdapter keeps fragments and titles in
 * two parallel lists that the tab strip reads. onActivityResult reacts to two child results.
 * Request 121 adds the History tab when the user is logged in afterward. Request 313 either
 * refreshes the list tab in place or moves to the History tab.
 */
package com.nordeto.market.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.nordeto.market.R;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.voucher.fragment.HistoryVoucherFragment;
import com.nordeto.market.voucher.fragment.ListVoucherFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeVoucherActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Both stay empty when the "titlemenu" and "namamenu" extras are missing; namemenu is handed
     * to the list fragment.
     */
    private String titleMenu = "";
    private String namemenu = "";
    private ViewPagerAdapter mAdapter;
    private SharedPreferenceCredentials pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_voucher);
        ButterKnife.bind(this);
        pref = new SharedPreferenceCredentials(this);

        setSupportActionBar(toolbar);
        //getting intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            titleMenu = extras.getString("titlemenu", "");
            namemenu = extras.getString("namamenu", "");
        }

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(titleMenu);
        }
        //add tab & viewpager
        mTab.setupWithViewPager(mViewPager);
        setupViewPager(mViewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 121) {
            if (resultCode == RESULT_OK) {
                pref = new SharedPreferenceCredentials(this);
                if (pref.isLoggedIn()) {
                    // History is appended without checking whether it is already present, so
                    // another successful 121 result while logged in adds a second History tab.
                    mAdapter.addFrag(new HistoryVoucherFragment(), "History");
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        if (requestCode == 313) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // update tab voucher tanpa pindah tab
                    ((ListVoucherFragment) mAdapter.getItem(mViewPager.getCurrentItem())).onUpdate();
                } else {
                    // update tab voucher pindah tab
                    mViewPager.setCurrentItem(1, true);
                    mTab.getTabAt(1).select();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    // method untuk set viewpager
    void setupViewPager(ViewPager viewPager) {
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mAdapter.addFrag(ListVoucherFragment.newInstance(namemenu), "Voucher");

        if (pref.isLoggedIn()) {
            mAdapter.addFrag(new HistoryVoucherFragment(), "History");
        }
        viewPager.setAdapter(mAdapter);
        // ViewPager raises a limit below 1 to 1, so the neighbouring page is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        mAdapter.notifyDataSetChanged();
    }

    // class untuk viewpager Fragment dan title
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Index i in both lists belongs to the same page; addFrag is the only writer and keeps
         * them in step.
         */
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

        /**
         * Known fragments keep their index and unknown ones report POSITION_NONE, so
         * notifyDataSetChanged after addFrag adds the new page without recreating existing ones.
         */
        @Override
        public int getItemPosition(Object object) {
            int index = mFragmentList.indexOf(object);
            if (index == -1) {
                return POSITION_NONE;
            } else {
                return mFragmentList.indexOf(object);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
