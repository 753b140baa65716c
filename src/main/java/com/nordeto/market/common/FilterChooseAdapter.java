/*
 * Shows filter options as radio buttons in a RecyclerView and writes the user's clicks into the
 * isSelected flags of the list passed in, which FilterActivity shares. The adapter remembers the
 * last checked button and its position. Checking a new button therefore unchecks the previous one
 * both on screen and in the list. FilterActivity reads the result back through
 * getListChooseFilterChecked.
 */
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
    private List<ListChooseFilter> choices;
    private RadioButton lastChecked = null;
    private int lastCheckedPos = 0;

    public FilterChooseAdapter(List<ListChooseFilter> choices, Context context) {
        super();
        this.choices = choices;
        _context = context;
    }

    /**
     * Returns the first selected option, or null when none is selected. On an empty list the loop
     * never runs, so a new blank option is returned instead of null.
     */
    ListChooseFilter getListChooseFilterChecked() {
        ListChooseFilter listChooseFilter = new ListChooseFilter();
        for (ListChooseFilter listMenuFilter : choices) {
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
        final ListChooseFilter choice = choices.get(position);
        holder.mRadioButton.setText(choice.display);
        holder.mRadioButton.setChecked(choice.isSelected);
        // Binding a selected option records its button and position as the last checked ones, so
        // that a later click can clear it.
        if (choice.isSelected) {
            lastChecked = holder.mRadioButton;
            lastCheckedPos = position;
        }
        // The position goes into the tag because a recycled button may show another row, and the
        // click listener must find the option that button shows now.
        holder.mRadioButton.setTag(new Integer(position));
        holder.mRadioButton.setOnClickListener(view -> {
            RadioButton cb = (RadioButton) view;
            int clickedPos = ((Integer) cb.getTag()).intValue();
            // When the button is checked after the click, the previously checked button and its
            // option are cleared first. This button then becomes the last checked one.
            if (cb.isChecked()) {
                if (lastChecked != null) {
                    lastChecked.setChecked(false);
                    choices.get(lastCheckedPos).isSelected = false;
                }
                lastChecked = cb;
                lastCheckedPos = clickedPos;
            } else
                lastChecked = null;
            // The option's flag follows the button's state after the click.
            choices.get(clickedPos).isSelected = cb.isChecked();
        });

    }

    @Override
    public int getItemCount() {
        return choices.size();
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
