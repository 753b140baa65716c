/*
 * Shows search results for one query in two tabbed pages, products and merchants, and lets the
 * user edit and rerun the query from the toolbar. The launching search intent supplies the first
 * query, which creates both fragments and fills the toolbar title and the edit box. Tapping the
 * title swaps it for the edit box, and the keyboard's search action pushes the new text into both
 * fragments through the adapter. The adapter keeps its fragment list matched to the fragments the
 * pager actually shows, so later searches reach the pages on screen.
 */
package com.nordeto.market.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nordeto.market.R;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchResultsActivity extends BaseActivity {
    private RelativeLayout mContainerSearch;
    private EditText mSearchEdit;
    private ImageView mButtonClose;
    private TextView mToolbarTitle;
    String query;
    ViewPager viewPager;
    /**
     * Created in onCreate before handleIntent runs, because setupViewPager and doSearch both go
     * through it.
     */
    private ProductSearchResultsActivity.ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search_results);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mContainerSearch = findViewById(R.id.containerSearch);
        mSearchEdit = findViewById(R.id.editSearch);
        mButtonClose = findViewById(R.id.buttonClose);
        mToolbarTitle = findViewById(R.id.toolbar_title);

        adapter = new ProductSearchResultsActivity.ViewPagerAdapter(getSupportFragmentManager());

        mToolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the read-only title for the edit box, puts the cursor after the current
                // query and opens the keyboard so the user can refine the last search.
                mToolbarTitle.setVisibility(View.GONE);
                mContainerSearch.setVisibility(View.VISIBLE);
                mSearchEdit.setSelection(mSearchEdit.getText().length());
                mSearchEdit.requestFocus();
                showKeyboard();
            }
        });

        mSearchEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false leaves any other
                // action to default handling. The title takes the submitted text so it matches
                // what both tabs now show.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(mSearchEdit.getText().toString());
                    mToolbarTitle.setText(mSearchEdit.getText().toString());
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the text; no search runs and both tabs keep their last results.
                mSearchEdit.setText("");
            }
        });

        setSupportActionBar(toolbar);

        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
            toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
            // SRC_IN keeps each icon's shape but replaces its colour, so the back arrow and
            // overflow dots match the toolbar text colour.
            Drawable upArrow = toolbar.getNavigationIcon();
            if (upArrow != null) {
                upArrow.setColorFilter(
                        ContextCompat.getColor(this, R.color.textColorPrimary),
                        PorterDuff.Mode.SRC_IN
                );
            }

            Drawable overflowIcon = toolbar.getOverflowIcon();
            if (overflowIcon != null) {
                overflowIcon.setColorFilter(
                        ContextCompat.getColor(this, R.color.textColorPrimary),
                        PorterDuff.Mode.SRC_IN);
            }
        }

        viewPager = findViewById(R.id.searchviewpager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Linked before the pager has an adapter; TabLayout listens for the adapter being set in
        // handleIntent and builds the Produk and Toko tabs at that point.
        tabLayout.setupWithViewPager(viewPager);
        // Runs last because it needs viewPager, the adapter and the toolbar views found above.
        handleIntent(getIntent());
    }

    public void showKeyboard() {
        if (null != findViewById(android.R.id.content)) {
            InputMethodManager lManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state, so this opens it only when it is
            // hidden.
            lManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public void hideKeyboard() {
        View view = findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the content view's window token, so the keyboard closes whichever field has
            // focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Depends on page 0 being the product fragment and page 1 the merchant fragment, the order
     * setupViewPager adds them in; the casts rely on that order.
     */
    private void doSearch(String q) {
        ((ProductSearchResultFragment)adapter.getItem(0)).updateSearch(q);
        ((MerchantSearchResultFragment)adapter.getItem(1)).updateSearch(q);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The first query goes into each fragment through newInstance, and later queries go
        // through updateSearch instead.
        adapter.addFrag(ProductSearchResultFragment.newInstance(query, Constants.idtabsearch), "Produk");
        adapter.addFrag(MerchantSearchResultFragment.newInstance(query), "Toko");
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive while the other one is shown, so doSearch can also
        // update the page that is off screen.
        viewPager.setOffscreenPageLimit(2);
    }

    private void handleIntent(Intent intent) {
        // Pages are added only for ACTION_SEARCH intents. The edit box is prefilled and hidden, so
        // the title shows the query until it is tapped.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            setupViewPager(viewPager);
            mToolbarTitle.setText(query);
            mSearchEdit.setText(query);
            mContainerSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps fragments and tab titles in two parallel lists indexed by page position; addFrag
     * appends to both, so they always have the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated, FragmentPagerAdapter returns the fragment that the
            // FragmentManager restored, not the one made in setupViewPager. The list entry is
            // replaced with it so that doSearch updates the fragment that is actually on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

        void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
