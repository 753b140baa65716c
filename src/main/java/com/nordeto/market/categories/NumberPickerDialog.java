/*
 * Builds an alert dialog around a fresh NumberPicker each time the dialog is created. The OK press
 * goes to a listener that has to be registered through setValueChangeListener before the user taps
 * OK.
 */
package com.nordeto.market.categories;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.NumberPicker;

/**
 * Asks for a number from 1 to 10 (guests or rooms). OK hands the picker to the listener, which
 * reads the chosen value from it.
 */
public class NumberPickerDialog extends DialogFragment {

    /**
     * Stays null until set. OK then just closes the dialog without reporting anything, and Batal
     * never reports.
     */
    private NumberPicker.OnValueChangeListener valueChangeListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final NumberPicker numberPicker = new NumberPicker(getActivity());
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(10);
        // Starts at the lower bound, so a picker left untouched reports 1.
        numberPicker.setValue(1);

        return new AlertDialog.Builder(getActivity())
                .setTitle("Pilih jumlah")
                .setView(numberPicker)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (valueChangeListener != null) {
                        // Passes the current value as both old and new value, so a listener only
                        // needs newVal.
                        valueChangeListener.onValueChange(numberPicker, numberPicker.getValue(), numberPicker.getValue());
                    }
                })
                .setNegativeButton("Batal", (dialog, which) -> dialog.dismiss())
                .create();
    }

    /**
     * A later call replaces the earlier listener.
     */
    public void setValueChangeListener(NumberPicker.OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }
}
