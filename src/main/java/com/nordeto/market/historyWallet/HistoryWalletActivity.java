/*
 * Sets up the wallet statement screen. It inflates the layout and installs the toolbar as action
 * bar with an up arrow and title. On a first launch it adds the fragment to the container view.
 */
package com.nordeto.market.historyWallet;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nordeto.market.R;

/**
 * Wallet statement: hosts HistoryWalletFragment, which pages through the balance mutations.
 */
public class HistoryWalletActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_wallet);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            // The action bar exists here because a non-null toolbar was just installed, so it is
            // read only inside this check.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Mutasi Saldo");
            // The up arrow goes back the same way as the back key.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }

        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new HistoryWalletFragment())
                    .commit();
        }
    }
}
