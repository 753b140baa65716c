package com.nordeto.market.Verfication;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nordeto.market.R;

/**
 * Asks for the username of a forgotten password, then hands it to VerCodeActivity as flow 4,
 * which sends the code, checks it and sets the new password on the guest token.
 */
public class ForgetPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Lupa Password");
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }

        final EditText usernameText = findViewById(R.id.forget_user);
        Button nextButton = findViewById(R.id.forget_next);
        nextButton.setOnClickListener(v -> {
            if (usernameText.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Username harus diisi", Toast.LENGTH_SHORT).show();
                return;
            }
            // Lowercased as LoginActivity does, since accounts are stored that way.
            startActivity(new Intent(this, VerCodeActivity.class)
                    .putExtra("code", 4)
                    .putExtra("username", usernameText.getText().toString().trim().toLowerCase()));
            finish();
        });
    }
}
