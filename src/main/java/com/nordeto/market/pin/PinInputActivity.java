/*
 * Collects a six-digit PIN from an on-screen keypad and returns it to the caller. The ten key
 * views share one click listener that passes each one-character label to input. Input appends the
 * digit to mCode and checks the matching box in the indicator row that setUpCodeViews builds.
 * Delete and a long-press clear undo digits, and each change updates whether backspace is enabled.
 * When the sixth digit arrives, the code goes back as the "pin" result extra and the screen
 * closes, while two links open CreateEditPinActivity with different "value" and "title" extras.
 */
package com.nordeto.market.pin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;

import java.util.ArrayList;
import java.util.List;

public class PinInputActivity extends AppCompatActivity {
    private static final String TAG = "PinInputActivity";
    @BindView(R.id.list_check) LinearLayout mListCheck;
    @BindView(R.id.lupapin) TextView mLupaPin;
    @BindView(R.id.backspace) ImageButton mDelete;
    @BindView(R.id.ubahPin) TextView mUbahPin;
    String mPinn = "";
    /**
     * Indicator boxes, one per digit; box i is checked exactly when i is less than mCode.length(),
     * and input and delete keep this by toggling the box at index mCode.length().
     */
    List<CheckBox> mCodeViews = new ArrayList<>();
    private String mCode = "";
    /**
     * Number of digits and of indicator boxes; reaching it ends the activity with the result.
     */
    private int mCodeLength = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_input);
        // Binding must come before anything below touches mLupaPin, mDelete, mUbahPin or
        // mListCheck, or those fields are still null.
        ButterKnife.bind(this);
        initKeyViews();
        mLupaPin.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), CreateEditPinActivity.class);
            // "lupa" here and "edit" in the link below are what tell the two CreateEditPinActivity
            // launches apart.
            intent.putExtra("value", "lupa");
            intent.putExtra("title", "Lupa Pin");
            startActivity(intent);
        });
        // Delete returns the new length, so backspace turns itself off once the last digit is
        // gone.
        mDelete.setOnClickListener(view -> configureRightButton(delete()));
        mDelete.setOnLongClickListener(mOnDeleteButtonOnLongClickListener);
        mUbahPin.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), CreateEditPinActivity.class);
            intent.putExtra("value", "edit");
            intent.putExtra("title", "Edit Pin");
            startActivity(intent);
        });
        // Must run before any key press, because input indexes mCodeViews by the current code
        // length.
        setUpCodeViews();
    }

    /**
     * Returning true consumes the long press, so the plain click listener does not also remove a
     * digit afterwards.
     */
    private final View.OnLongClickListener mOnDeleteButtonOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            clearCode();
            configureRightButton(0);
            return true;
        }
    };

    /**
     * All ten keys share one listener, which reads the key's label text, so the digit entered is
     * whatever the view displays.
     */
    private void initKeyViews() {
        findViewById(R.id.t0).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.t1).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.t2).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.t3).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.t4).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.t5).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.t6).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.t7).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.t8).setOnClickListener(mOnKeyClickListener);
        findViewById(R.id.t9).setOnClickListener(mOnKeyClickListener);
    }

    private void configureRightButton(int len) {
        if (len > 0) mDelete.setEnabled(true);
        else mDelete.setEnabled(false);
    }

    /**
     * Views that are not TextViews, and labels not exactly one character long, are ignored.
     */
    private final View.OnClickListener mOnKeyClickListener =  view -> {
        if (view instanceof TextView) {
            final String key = ((TextView) view).getText().toString();
            if (key.length() != 1) return;

            int len = input(key);
            Log.d(TAG, " input : " + len);
            configureRightButton(len);
        }
    };

    /**
     * Enter a digit on the keypad.
     *
     * @return the current code length
     */
    public int input(String newDigit) {
        if (mCode.length() == mCodeLength) {
            // Don't append more digits to the code.
            return mCode.length();
        }
        // Toggle before appending: with "12" entered, box 2 is checked and the code becomes "123".
        mCodeViews.get(mCode.length()).toggle();
        mCode = mCode + newDigit;

        // On the sixth digit the whole code is handed back with RESULT_OK and the activity
        // finishes; the length returned is still 6.
        if (mCode.length() == mCodeLength) {
            Intent data = new Intent();
            data.putExtra("pin", mCode);
            setResult(Activity.RESULT_OK, data);
            finish();
        }

        return mCode.length();
    }

    /**
     * Delete a digit (if there is one) on the keypad.
     *
     * @return the current code length
     */
    public int delete() {
        if (mCode.length() == 0) {
            // Don't try to remove a digit when none are entered.
            return mCode.length();
        }
        // Shorten first, then toggle the box at the new length, which is the removed digit's box:
        // "123" becomes "12" and box 2 is unchecked.
        mCode = mCode.substring(0, mCode.length() - 1);
        mCodeViews.get(mCode.length()).toggle();
        return mCode.length();
    }

    /**
     * The user can initiate a clear action with a long press of the delete
     * button.
     */
    public void clearCode() {
        mCode = "";
        // Uses setChecked(false) rather than toggle so every box ends unchecked whatever its
        // current state.
        for (CheckBox v : mCodeViews) {
            v.setChecked(false);
        }
    }

    /**
     * @return the current length of the code that is being input
     */
    public int getInputCodeLength() {
        return mCode.length();
    }

    /**
     * @return the value of the entered code thus far.
     */
    public String getCode() {
        return mCode;
    }

    /**
     * Adds one checkbox per code digit to the indicator row.
     */
    private void setUpCodeViews() {
        // Resets the list and the code so the index rule between boxes and digits starts from
        // zero.
        mCodeViews.clear();
        mCode = "";
        for (int i = 0; i < mCodeLength; i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the explicit layout params below decide its size and
            // margins.
            CheckBox v = (CheckBox) inflater.inflate(R.layout.view_pf_code_checkbox, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding = getResources().getDimensionPixelSize(R.dimen.code_fp_margin);
            layoutParams.setMargins(padding, padding, padding, padding);
            v.setLayoutParams(layoutParams);
            v.setChecked(false);
            mListCheck.addView(v);
            mCodeViews.add(v);
        }
    }
}
