package com.nordeto.market.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;

import java.util.List;

class FilterChooseAdapter extends RecyclerView.Adapter<FilterChooseAdapter.FilterChooseViewHolder> {
    private Context _context;
    private List<ListChooseFilter> products;
    private RadioButton lastChecked = null;
    private int lastCheckedPos = 0;

    public FilterChooseAdapter(List<ListChooseFilter> products, Context context) {
        super();
        this.products = products;
        _context = context;
    }

    ListChooseFilter getListChooseFilterChecked() {
        ListChooseFilter listChooseFilter = new ListChooseFilter();
        for (ListChooseFilter listMenuFilter : products) {
            if (listMenuFilter.isSelected) {
                listChooseFilter = listMenuFilter;
                break;
            } else {
                listChooseFilter = null;
            }
        }
        return listChooseFilter;
    }

    @NonNull
    @Override
    public FilterChooseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_filter, parent, false);
        return new FilterChooseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterChooseViewHolder holder, int position) {
        final ListChooseFilter product = products.get(position);
        holder.mRadioButton.setText(product.display);
        holder.mRadioButton.setChecked(product.isSelected);
        if (product.isSelected) {
            lastChecked = holder.mRadioButton;
            lastCheckedPos = position;
        }
        holder.mRadioButton.setTag(new Integer(position));
        holder.mRadioButton.setOnClickListener(view -> {
            RadioButton cb = (RadioButton) view;
            int clickedPos = ((Integer) cb.getTag()).intValue();
            if (cb.isChecked()) {
                if (lastChecked != null) {
                    lastChecked.setChecked(false);
                    products.get(lastCheckedPos).isSelected = false;
                }
                lastChecked = cb;
                lastCheckedPos = clickedPos;
            } else
                lastChecked = null;
            products.get(clickedPos).isSelected = cb.isChecked();
        });

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class FilterChooseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.radioB)
        RadioButton mRadioButton;

        public FilterChooseViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
