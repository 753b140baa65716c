/*
 * Base screen for the app's activities: it loads the stored token, builds the shared options menu,
 * routes its items to other screens and performs logout. The menu shows Login or the account items
 * according to SharedPreferenceCredentials. A login started from the menu returns with request
 * code 1, and the menu is then rebuilt in the new state. Logout sends encrypted device data and,
 * on status 200, clears the stored credentials and the cart before restarting NavActivity in a
 * fresh task.
 */
package com.nordeto.market.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.login.LoginActivity;
import com.nordeto.market.orderHistory.HistoryOrderActivity;
import com.nordeto.market.products.ProductsActivity;
import com.nordeto.market.promotion.PromotionActivity;
import com.nordeto.market.userprofile.ProfileActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class BaseActivity extends AppCompatActivity {

    /**
     * Latest quality reported to ConnectionChangedListener; UNKNOWN until the first report.
     */
    protected ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    /**
     * The listener reads this on every callback, so it must be set before a bandwidth change
     * reaches it, or the log call throws NullPointerException.
     */
    protected ConnectionClassManager mConnectionClassManager;
    protected ConnectionChangedListener mListener;
    protected DeviceBandwidthSampler mDeviceBandwidthSampler;

    public AccessToken token;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; later logins or logouts do not update this field, which is why logout
        // reads the stored credentials again.
        token = getToken();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu without a search action; BaseActivityWithSearch inflates its own menu instead.
        getMenuInflater().inflate(R.menu.global_menu_ex_search, menu);
        checkIfLoggedin(menu);
        return true;
    }

    public boolean isNetworkConnected(Context context) {
        // Uses the activity's own connectivity service; true only if an active network exists that
        // is connected or connecting and also available.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnectedOrConnecting() && networkInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login from the menu the account's items replace Login.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Invalidating makes the system call onCreateOptionsMenu again, which reinflates the
            // menu and reruns checkIfLoggedin with the new login state.
            invalidateOptionsMenu();
        }
    }

    /**
     * When logged out nothing is changed, so items keep the visibility the menu resource gives
     * them; showMenu is not used here.
     */
    protected void checkIfLoggedin(Menu menu) {
        if (isLogin()) {
            hideMenu(menu);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.nav_aboutUs_action: {
                // FaqActivity gets a page key in "url" and a screen title in "title"; the three
                // info entries differ only in these values.
                Intent intent = new Intent(this, FaqActivity.class);
                intent.putExtra("url", "aboutus");
                intent.putExtra("title", "Tentang Kami");
                startActivity(intent);
            }

            break;
            case R.id.nav_contactUs_action: {
                Intent intent = new Intent(this, FaqActivity.class);
                intent.putExtra("url", "contactus");
                intent.putExtra("title", "Hubungi Kami");
                startActivity(intent);
            }

            break;
            case R.id.nav_faq_action: {
                Intent intent = new Intent(this, FaqActivity.class);
                intent.putExtra("url", "faq");
                intent.putExtra("title", "FAQ");

                startActivity(intent);
            }

            break;
            case R.id.nav_home_action: {
                Intent intent = new Intent(this, NavActivity.class);
                // These flags clear the current task, so NavActivity becomes the root of a fresh
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            break;
            case R.id.nav_login:
                // Request code 1 is what onActivityResult checks before refreshing the menu.
                startActivityForResult(new Intent(this, LoginActivity.class), 1);
                break;
            case R.id.nav_profil_action:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.nav_favorite_action: {
                Intent intent = new Intent(this, ProductsActivity.class);
                intent.putExtra("title", "Wishlist");
                intent.putExtra("name", "Wishlist");
                startActivity(intent);
            }

            break;
            case R.id.nav_history_action:
                startActivity(new Intent(this, HistoryOrderActivity.class));
                break;
            case R.id.nav_promotion:
                startActivity(new Intent(this, PromotionActivity.class));
                break;
            case R.id.nav_logout_action:
                // Reads the token from storage rather than the token field, so a login made after
                // onCreate is used.
                logout(getToken());
                break;
            default:
                break;
        }


        // True for every id, including those the switch ignores, so each item counts as handled
        // here.
        return true;
    }

    protected void hideMenu(Menu menu) {
        runOnUiThread(() -> {
            // Only top-level items of the given menu are visited; items inside submenus are not
            // reached.
            for (int i = 0; i < menu.size(); i++) {

                MenuItem item = menu.getItem(i);
                //buat geledah memilih menu yang ingin di hide
                if (item.getItemId() == R.id.nav_login) {
                    item.setVisible(false);
                }
                // Login is hidden and the six account items are shown; showMenu applies the
                // reverse.
                if (item.getItemId() == R.id.nav_profil ||
                        item.getItemId() == R.id.nav_history ||
                        item.getItemId() == R.id.nav_logout ||
                        item.getItemId() == R.id.nav_akunKlikWallet ||
                        item.getItemId() == R.id.nav_promotion ||
                        item.getItemId() == R.id.nav_tutor
                ) {
                    item.setVisible(true);
                }

            }


        });

    }

    protected void showMenu(Menu menu) {
        runOnUiThread(() -> {
            for (int i = 0; i < menu.size(); i++) {

                MenuItem item = menu.getItem(i);
                if (item.getItemId() == R.id.nav_login) {
                    item.setVisible(true);
                }
                if (item.getItemId() == R.id.nav_profil ||
                        item.getItemId() == R.id.nav_history ||
                        item.getItemId() == R.id.nav_logout ||
                        item.getItemId() == R.id.nav_akunKlikWallet ||
                        item.getItemId() == R.id.nav_promotion ||
                        item.getItemId() == R.id.nav_tutor
                ) {
                    item.setVisible(false);
                }

            }

        });

    }

    protected boolean isLogin() {
        // A fresh SharedPreferenceCredentials per call, so the answer reflects the current stored
        // state.
        SharedPreferenceCredentials cred = new SharedPreferenceCredentials(this);
        return cred.isLoggedIn();
    }

    protected AccessToken getToken() {
        SharedPreferenceCredentials cred = new SharedPreferenceCredentials(this);
        return cred.getToken();
    }

    protected void logout(AccessToken token) {
        // The service is built from the token argument, while the encryption key below comes from
        // Constants.token.
        MyApi api = RestGenerator.createServiceUser(MyApi.class, token);
        LogoutDataReq data = new LogoutDataReq();
        data.device_name = StringUtils.getDeviceName();
        data.device_os = StringUtils.getAndroidVersion();
        data.device = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        data.latitude = String.valueOf(NavActivity.latitude);
        data.longitude = String.valueOf(NavActivity.longitude);
        Log.d("amel logout", new Gson().toJson(data));

        CryptoCustom cryp = new CryptoCustom();
        // The JSON is encrypted with the first 16 characters of Constants.token.access_token as
        // key; substring throws StringIndexOutOfBoundsException if that token is shorter.
        api.logout(new TypedString(cryp.encrypt(new Gson().toJson(data), Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // Only status 200 clears local state; other statuses and every failure leave the
                // user logged in locally, failure only printing the stack trace.
                if (response2.getStatus() == 200) {
                    SharedPreferenceCredentials cred2 = new SharedPreferenceCredentials(BaseActivity.this);
                    // The username is read before logoutUser is called, so the topic name does not
                    // depend on what logoutUser leaves in storage.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_" + cred2.getUserName());
                    cred2.logoutUser();
                    NavActivity.login = false;

                    CartTransact cartTransact = new CartTransact(BaseActivity.this);

                    // Deletes every cart item by its id, passed as a string.
                    if (cartTransact.all().size() > 0) {
                        for (CartItem item : cartTransact.all()) {
                            cartTransact.delete(item.id + "");
                        }
                    }


                    Intent org = new Intent(BaseActivity.this, NavActivity.class);
                    // Clears the back stack, so no screen from the logged-in session stays below
                    // NavActivity.
                    org.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(org);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });

    }

    /**
     * Copies each new quality into the outer mConnectionClass and logs it beside the manager's
     * current value.
     */
    public class ConnectionChangedListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            mConnectionClass = bandwidthState;


            Log.d("rijal", mConnectionClassManager.getCurrentBandwidthQuality().toString());
            Log.d("rijal", mConnectionClass.toString());

        }
    }
}
