/*
 * Adds a search field and a cart badge to BaseActivity's action bar. onCreateOptionsMenu inflates
 * the menu with search, and initMenu ties the search view to the system search configuration and
 * the cart action to CartHelper. The login check then runs as in BaseActivity. onResume recreates
 * the CartHelper and refreshes the badge, and initMenu relies on that helper already existing.
 */
package com.nordeto.market.common;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.nordeto.market.R;

public class BaseActivityWithSearch extends BaseActivity {

    protected SearchView searchView;
    protected CartHelper cartHelper;

    protected TextView cart_counter;
    /**
     * Last count given to updateHotCount, kept even while no badge view exists yet.
     */
    protected int hot_number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global_menu, menu);
        initMenu(menu);
        checkIfLoggedin(menu);
        return true;
    }

    protected void initMenu(Menu menu) {

        //SearchManager memanggil system service search (untuk search)
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // Associate searchable configuration with the SearchView
        searchView =
                (androidx.appcompat.widget.SearchView) menu.findItem(R.id.action_search)
                        .getActionView();

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lifts the width cap, so the expanded field can fill the bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        changeSearchViewTextColor(searchView);

        // Get the menu item.
        MenuItem item = menu.findItem(R.id.action_cart);
        // Get the layout by using its "action view."
        View actionView = item.getActionView();
        // Get the TextView inside the layout using the absolute id.
        cart_counter =
                actionView.findViewById(R.id.hotlist_hot);
        // Now update the TextView.
        updateHotCount(cartHelper.getCartItemCount());

        // Just in case there's a click on the background of the view...
        actionView.setOnClickListener(v -> cartHelper.goToCart());

        // Change the image
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cartHelper = new CartHelper(this);
        updateHotCount(cartHelper.getCartItemCount());
    }


    /**
     * Runs before every menu display, so the search icon is reset each time; returning true keeps
     * the menu shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Change the image
        ImageView icon = MenuItemCompat.getActionView(menu.findItem(R.id.action_search)).findViewById(R.id.search_button);
        icon.setImageResource(R.drawable.ic_action_searchs);
        return true;
    }

    public void updateHotCount(final int new_hot_number) {
        hot_number = new_hot_number;
        // Before initMenu has found the badge only hot_number changes; initMenu calls this again
        // once cart_counter is set.
        if (cart_counter == null) return;
        runOnUiThread(() -> {
            // Zero hides the badge with INVISIBLE, keeping its space in the layout; any other
            // value, negatives included, is shown as text.
            if (new_hot_number == 0)
                cart_counter.setVisibility(View.INVISIBLE);
            else {
                cart_counter.setVisibility(View.VISIBLE);
                cart_counter.setText(Integer.toString(new_hot_number));
            }
        });
    }

    /**
     * Walks the view tree depth first: every TextView gets the primary colour for text and hint,
     * and each ViewGroup passes its children back into this method.
     */
    protected void changeSearchViewTextColor(View view) {
        if (view != null) {
            runOnUiThread(() -> {
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTextColor(ContextCompat.getColor(BaseActivityWithSearch.this, R.color.textColorPrimary));
                    tv.setHintTextColor(ContextCompat.getColor(BaseActivityWithSearch.this, R.color.textColorPrimary));
                    return;
                } else if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        changeSearchViewTextColor(viewGroup.getChildAt(i));
                    }
                }
            });

        }
    }
}
