package com.nordeto.market.orderHistory;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nordeto.market.R;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.flight.BookingDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Order history in four tabs: shop orders, phone credit and bills, flight bookings and return
 * requests. The int extra "tab" picks the tab shown first; a flight booking code in "code" opens
 * that booking on the flight tab.
 */
public class HistoryOrderActivity extends BaseActivity {

    private static final int TAB_PESAWAT = 2;
    private ViewPager mViewPager;
    private ViewPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Histori Pesanan");
        }

        mViewPager = findViewById(R.id.viewpager);
        TabLayout tab = findViewById(R.id.tab);
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mAdapter.addFrag(new HistoryOrderFragment(), "Belanja");
        mAdapter.addFrag(new HistoryPulsaFragment(), "Pulsa & Tagihan");
        mAdapter.addFrag(new HistoryPesawatFragment(), "Pesawat");
        mAdapter.addFrag(new ReturExchangeFragment(), "Retur");
        mViewPager.setAdapter(mAdapter);
        tab.setupWithViewPager(mViewPager);

        Bundle extras = getIntent().getExtras();
        if (savedInstanceState == null && extras != null) {
            String code = extras.getString("code");
            mViewPager.setCurrentItem(code != null ? TAB_PESAWAT : extras.getInt("tab", 0), false);
            if (code != null) {
                Intent i = new Intent(this, BookingDetailActivity.class);
                i.putExtra("code", code);
                startActivityForResult(i, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A booking paid, cancelled or deleted on BookingDetailActivity changes the lists. Every
        // page the pager holds is rebuilt, which loads its list again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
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

        void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getItemPosition(Object object) {
            // Each page is detached and attached again on notifyDataSetChanged, so its view and
            // list are created anew.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
