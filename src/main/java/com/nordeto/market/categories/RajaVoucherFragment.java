/*
 * Shows one button that opens another app by a fixed package name. When the package manager
 * returns no launch intent for that package, the button opens the package's store details page
 * through a market URI instead. At view creation the label changes to "BUKA SEKARANG" if a launch
 * intent exists. The click handler looks the package up again, so an app installed while the
 * screen is open is still launched.
 */
package com.nordeto.market.categories;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.nordeto.market.R;

public class RajaVoucherFragment extends Fragment {
    Intent launchIntent;
    Button downloadButton;

    public static RajaVoucherFragment newInstance() {
        return new RajaVoucherFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_raja_voucher, container, false);
        downloadButton = view.findViewById(R.id.download);

        downloadButton.setOnClickListener(v -> {
            launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.nordeto.rajavoucher");
            if(launchIntent != null){
                // Both branches add FLAG_ACTIVITY_NEW_TASK, so the target activity starts in its
                // own task rather than in this app's task.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
            }else{
                launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setData(Uri.parse("market://details?id=com.nordeto.rajavoucher"));
                startActivity(launchIntent);
            }
        });

        launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.nordeto.rajavoucher");

        if(launchIntent != null){
            downloadButton.setText("BUKA SEKARANG");
        }

        return view;
    }
}
