package com.nordeto.market.Verfication;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.nordeto.market.R;
import com.nordeto.market.Verfication.fragment.VerMethodChooseFragment;

/**
 * Hosts one verification flow in R.id.frameA. The int extra "code" picks the flow as in
 * SendCodeFragment: 1 email, 2 password, 3 phone number, 4 forgotten password, 5 first password of
 * an amaze account. Flows 4 and 5 also need the String extra "username", since nobody is logged in
 * yet. The fragments replace each other in frameA, and the last one finishes this activity.
 */
public class VerCodeActivity extends AppCompatActivity {
    private int code;
    private String username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_code);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            code = extras.getInt("code");
            if (extras.getString("username") != null)
                username = extras.getString("username");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(titleOf(code));
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }

        // On a re-creation the fragment manager restores the fragment that was showing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameA, VerMethodChooseFragment.newInstance(code, username))
                    .commit();
        }
    }

    private String titleOf(int code) {
        switch (code) {
            case 1:
                return "Ubah Email";
            case 2:
                return "Ubah Password";
            case 3:
                return "Ubah Nomor Ponsel";
            case 4:
                return "Lupa Password";
            case 5:
                return "Buat Password";
            default:
                return "Verifikasi";
        }
    }
}
