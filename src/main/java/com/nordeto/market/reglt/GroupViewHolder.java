/*
 * Holds the views of one address group row, found once at inflate and reused through the row's
 * tag.
 */
package com.nordeto.market.reglt;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

class GroupViewHolder {
    TextView mTitle;
    TextView mNama;
    TextView mAddress;
    TextView mHp;
    TextView mUbahKurir;
    ConstraintLayout mConAsuransi;
    CheckBox mCheckAsuransi;
    ImageView mInfo;
    EditText mEditInfo;
}
