/*
 * Search dialog built on BaseSearchDialogCompat that lists Searchable items and filters them by
 * the text typed into the search box. The constructor stores the title, hint, result listener and
 * base URL. getView applies them to the view it receives and builds a ContactModelAdapter that is
 * given the base URL. Each filter result resets the adapter's search tag and items. The setters
 * return this for chaining, but getView reads the fields only once, so later calls don't reach the
 * shown view or the adapter.
 */
package com.nordeto.market.common;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.nordeto.market.R;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

import java.util.ArrayList;

public class ContactSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat<T> {

    private static final String TAG = "ContactSearchDialogComp";

    private String mTitle;

    private String mSearchHint;

    private SearchResultListener<T> mSearchResultListener;

    private String baseUrl;

    public ContactSearchDialogCompat(Context context, String title,
                                     String searchHint, @Nullable Filter filter,
                                     ArrayList<T> items,
                                     SearchResultListener<T> searchResultListener, String BaseUrl) {
        super(context, items, filter, null, null);
        init(title, searchHint, searchResultListener, BaseUrl);
    }

    private void init(String title, String searchHint,
                      SearchResultListener<T> searchResultListener, String BaseUrl) {
        this.mTitle = title;
        this.mSearchHint = searchHint;
        this.mSearchResultListener = searchResultListener;
        this.baseUrl =BaseUrl;
    }

    @Override
    protected void getView(View view) {
        setContentView(view);
        // The transparent window background lets the layout draw its own backdrop. Tapping
        // dummy_background dismisses the dialog, as does back, because setCancelable is true.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);

        TextView txtTitle = view.findViewById(R.id.txt_title);
        EditText editText = view.findViewById(getSearchBoxId());

        txtTitle.setText(mTitle);
        editText.setHint(mSearchHint);

        view.findViewById(R.id.dummy_background)
                .setOnClickListener(v -> dismiss());

        Log.d(TAG, "getView: " + baseUrl);
        ContactModelAdapter adapter = new ContactModelAdapter(
                getContext(),
                R.layout.image_adapter_item,
                getItems(),
                baseUrl
        );

        adapter.setSearchResultListener(mSearchResultListener);
        adapter.setSearchDialog(this);
        // The cast holds because setAdapter on the next line installs a ContactModelAdapter. The
        // search tag comes from the box text when the results arrive and is set before the items.
        setFilterResultListener(items -> ((ContactModelAdapter) getAdapter()).setSearchTag(editText.getText().toString()).setItems(items));
        setAdapter(adapter);

    }

    public ContactSearchDialogCompat setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ContactSearchDialogCompat setSearchHint(String searchHint) {
        mSearchHint = searchHint;
        return this;
    }

    public ContactSearchDialogCompat setSearchResultListener(SearchResultListener
                                                                     <T> searchResultListener) {
        mSearchResultListener = searchResultListener;
        return this;
    }

    /**
     * This layout must contain txt_title, dummy_background, rv_items and txt_search, because
     * getView and the id methods below look them up.
     */
    @Override
    protected @LayoutRes
    int getLayoutResId() {
        return R.layout.search_dialog_compat;
    }

    @Override
    protected @IdRes int getRecyclerViewId() {
        return R.id.rv_items;
    }

    @Override
    protected @IdRes int getSearchBoxId() {
        return R.id.txt_search;
    }
}
