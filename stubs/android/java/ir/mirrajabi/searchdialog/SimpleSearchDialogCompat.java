// Stand-in for the search-dialog library (ir.mirrajabi.searchdialog), which no registry here
// serves: written from the app's callers. A search dialog with a title, listing each item's title
// in one line; a tap on a row tells the listener. Its layout is the app's search_dialog_compat,
// found by name as the library's own resources would be merged into the app.
package ir.mirrajabi.searchdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat<T> {

    private String mTitle;
    private String mSearchHint;
    private SearchResultListener<T> mSearchResultListener;

    public SimpleSearchDialogCompat(Context context, String title, String searchHint, Filter filter,
                                    ArrayList<T> items, SearchResultListener<T> searchResultListener) {
        super(context, items, filter, null, null);
        mTitle = title;
        mSearchHint = searchHint;
        mSearchResultListener = searchResultListener;
    }

    @Override
    protected void getView(View view) {
        setContentView(view);
        setCancelable(true);
        TextView txtTitle = view.findViewById(resId("txt_title", "id"));
        txtTitle.setText(mTitle);
        getSearchBox().setHint(mSearchHint);
        View background = view.findViewById(resId("dummy_background", "id"));
        if (background != null) {
            background.setOnClickListener(v -> dismiss());
        }
        TitleAdapter adapter = new TitleAdapter(getItems());
        setFilterResultListener(adapter::setItems);
        setAdapter(adapter);
    }

    private int resId(String name, String type) {
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }

    @Override
    protected int getLayoutResId() {
        return resId("search_dialog_compat", "layout");
    }

    @Override
    protected int getRecyclerViewId() {
        return resId("rv_items", "id");
    }

    @Override
    protected int getSearchBoxId() {
        return resId("txt_search", "id");
    }

    private class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.Holder> {

        private List<T> mItems;

        TitleAdapter(List<T> items) {
            mItems = items;
        }

        void setItems(List<T> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            T item = mItems.get(position);
            holder.text.setText(item.getTitle());
            holder.itemView.setOnClickListener(v -> {
                if (mSearchResultListener != null) {
                    mSearchResultListener.onSelected(SimpleSearchDialogCompat.this, item, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView text;

            Holder(View itemView) {
                super(itemView);
                text = itemView.findViewById(android.R.id.text1);
            }
        }
    }
}
