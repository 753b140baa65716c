/*
 * Feeds a list of ResDepA baggage options to a spinner. Each option shows its name, and the one
 * flagged selected is drawn in bold, both in the closed spinner and in its dropdown. The list is
 * held by reference, so items the caller changes or adds show after notifyDataSetChanged.
 */
package com.nordeto.market.flight;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nordeto.market.R;

import java.util.List;

public class BaggageItemAdapter extends ArrayAdapter<ResDepA> {

    private Context _context;
    private List<ResDepA> mList;

    public BaggageItemAdapter(@NonNull Context context, @NonNull List<ResDepA> objects) {
        // Resource id 0 is passed because both getView and getDropDownView inflate item_bagasi
        // themselves.
        super(context, 0, objects);
        this._context = context;
        this.mList = objects;
    }

    @Nullable
    @Override
    public ResDepA getItem(int position) {
        // Reads mList directly, and a null list counts as empty.
        if (mList != null) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled view is reused, and a new one is inflated only when none is given.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(_context);
            convertView = inflater.inflate(R.layout.item_bagasi, parent, false);
        }
        ResDepA mBaggage = mList.get(position);
        TextView mTitle = convertView.findViewById(R.id.title);
        mTitle.setText(mBaggage.name);
        // The typeface is set in both branches so that a recycled view that was bold turns normal
        // again.
        if (mBaggage.selected) {
            mTitle.setTypeface(null, Typeface.BOLD);
        } else {
            mTitle.setTypeface(null, Typeface.NORMAL);
        }
        return convertView;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Works the same way as getDropDownView, but for the view shown while the spinner is
        // closed.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(_context);
            convertView = inflater.inflate(R.layout.item_bagasi, parent, false);
        }
        ResDepA mBaggage = mList.get(position);
        TextView mTitle = convertView.findViewById(R.id.title);
        mTitle.setText(mBaggage.name);
        if (mBaggage.selected) {
            mTitle.setTypeface(null, Typeface.BOLD);
        } else {
            mTitle.setTypeface(null, Typeface.NORMAL);
        }
        return convertView;
    }
}
