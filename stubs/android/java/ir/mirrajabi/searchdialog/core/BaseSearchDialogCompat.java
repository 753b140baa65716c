// Stand-in for the search-dialog library (ir.mirrajabi.searchdialog), which no registry here
// serves: written from the app's callers. A dialog whose layout holds a search box and a list;
// each change of the search text filters the items by title and hands the result on.
package ir.mirrajabi.searchdialog.core;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseSearchDialogCompat<T extends Searchable> extends AppCompatDialog {

    private ArrayList<T> mItems;
    private Filter mFilter;
    private RecyclerView.Adapter mAdapter;
    private FilterResultListener<T> mFilterResultListener;
    private RecyclerView mRecyclerView;
    private EditText mSearchBox;

    public BaseSearchDialogCompat(Context context, ArrayList<T> items, Filter filter,
                                  RecyclerView.Adapter adapter, FilterResultListener<T> filterResultListener) {
        super(context);
        mItems = items;
        mFilter = filter;
        mAdapter = adapter;
        mFilterResultListener = filterResultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        mRecyclerView = view.findViewById(getRecyclerViewId());
        mSearchBox = view.findViewById(getSearchBoxId());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The subclass sets the content view, its texts and its adapter here.
        getView(view);
        mRecyclerView.setAdapter(mAdapter);
        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFilter != null) {
                    mFilter.filter(s);
                } else if (mFilterResultListener != null) {
                    mFilterResultListener.onFilter(filter(s.toString()));
                }
            }
        });
    }

    /**
     * The items whose title holds the text, ignoring case; all of them for an empty text.
     */
    private ArrayList<T> filter(String text) {
        String query = text.trim().toLowerCase(Locale.getDefault());
        ArrayList<T> result = new ArrayList<>();
        for (T item : mItems) {
            String title = item.getTitle();
            if (query.isEmpty() || (title != null && title.toLowerCase(Locale.getDefault()).contains(query))) {
                result.add(item);
            }
        }
        return result;
    }

    protected abstract void getView(View view);

    protected abstract @LayoutRes int getLayoutResId();

    protected abstract @IdRes int getRecyclerViewId();

    protected abstract @IdRes int getSearchBoxId();

    public ArrayList<T> getItems() {
        return mItems;
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    public void setFilterResultListener(FilterResultListener<T> filterResultListener) {
        mFilterResultListener = filterResultListener;
    }

    public EditText getSearchBox() {
        return mSearchBox;
    }
}
