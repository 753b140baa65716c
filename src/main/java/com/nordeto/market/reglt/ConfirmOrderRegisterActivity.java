/*
 * Shows the order confirmation layout under a toolbar titled "Konfirmasi Pesanan", whose up arrow
 * works like the back key. ButterKnife fills the four annotated view fields. This class puts no
 * data into those views.
 */
package com.nordeto.market.reglt;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.common.NonScrollExpandableListView;

/**
 * Order confirmation screen whose views are bound by ConfirmOrderRegisterActivity_ViewBinding. It
 * shows the confirmation layout of ConfirmOrderRegLtStep1Activity.
 */
public class ConfirmOrderRegisterActivity extends AppCompatActivity {

    @BindView(R.id.rv_confirm_order)
    RecyclerView mListReg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.frameKurir)
    FrameLayout mFrameKurir;
    @BindView(R.id.listAddress)
    NonScrollExpandableListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_reg_lt_step1);
        // Must come after setContentView, because the bindings look their ids up in the layout
        // inflated there.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Konfirmasi Pesanan");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow turned on in onCreate; returning true marks the tap as
        // handled, and every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
