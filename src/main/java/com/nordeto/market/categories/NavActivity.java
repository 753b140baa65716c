/*
 * Startup runs in a fixed order. onCreate wires the top bar and the bottom navigation, then either
 * reuses the token already present or fetches a guest token. Only once Constants.token is set does
 * start() check maintenance, and a valid reply to that check loads the tabs and the news. Every
 * server call encrypts its JSON with the first 16 characters of the access token and decrypts the
 * quoted reply with the same key. A 401 or 403 on the startup calls drops the credentials and
 * starts over with a guest token.
 */
package com.nordeto.market.categories;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.categories.main.CategoryFragment;
import com.nordeto.market.categories.main.GetPoinResponse;
import com.nordeto.market.categories.main.GetWalletResponse;
import com.nordeto.market.categories.main.NewsDialogFragment;
import com.nordeto.market.categories.main.OpenNewsResponse;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.FavoriteTransact;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.flight.FlightFragment;
import com.nordeto.market.memberlifetime.MemberLifetimeFragment;
import com.nordeto.market.notificationBox.NotifFragment;
import com.nordeto.market.notificationBox.Notification;
import com.nordeto.market.notificationBox.Notifications;
import com.nordeto.market.products.ProductsActivity;
import com.nordeto.market.reglt.HistoryRegLTActivity;
import com.nordeto.market.search.ProductSearchResultsActivity;
import com.nordeto.market.services.UpdateLoc;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Main screen. It makes sure a token exists (a guest token when nobody is logged in), checks
 * maintenance, loads the tab list into the bottom navigation and shows the fragment of the chosen
 * tab. The top bar holds the search field, the wishlist and the notifications.
 */
public class NavActivity extends BaseActivity {

    /**
     * Static, so a value from an earlier instance persists. It is 0.0 until readLocation finds a
     * fix.
     */
    public static double latitude;
    public static double longitude;
    /**
     * Balances as strings, filled by getPoin and "0" until it succeeds. Being static, they outlive
     * this activity.
     */
    public static String wallet = "0";
    public static String point = "0";
    /**
     * Set from isLogin at creation and after a login result, and cleared by failed. It decides
     * whether the balance, badge and location calls run.
     */
    public static boolean login;

    /**
     * Request code matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 11;
    /**
     * Menu id of the overflow item. It must not equal a tab index, and tab indexes stay below
     * getMaxItemCount().
     */
    private static final int MORE_TABS = 100;

    BottomNavigationView mBottomNav;
    ImageButton mWishlist;
    ImageButton mNotifButton;
    TextView mBagdeNotif;
    TextView mBagdeWishlist;
    EditText mSearch;

    /**
     * Tab list from getTabList, null until it arrives. Both the bottom navigation ids and the
     * overflow dialog index into its data.
     */
    private Tabs tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Opens the product list as the wishlist, passing "Wishlist" as both title and name.
        mWishlist.setOnClickListener(v -> {
            Intent intent = new Intent(this, ProductsActivity.class);
            intent.putExtra("title", "Wishlist");
            intent.putExtra("name", "Wishlist");
            startActivity(intent);
        });
        // The notifications replace the current tab; back returns to it.
        mNotifButton.setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, NotifFragment.newInstance(new ArrayList<>(), "all"))
                .addToBackStack(null)
                .commit());
        mSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action with non-blank text starts a search. Returning
            // false lets other actions go through.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !mSearch.getText().toString().trim().isEmpty()) {
                Intent intent = new Intent(this, ProductSearchResultsActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra(SearchManager.QUERY, mSearch.getText().toString().trim());
                startActivity(intent);
                return true;
            }
            return false;
        });
        mBottomNav.setOnNavigationItemSelectedListener(item -> {
            // Any notifications screen on the back stack is popped first, so the tab replaces the
            // tab content and not the notifications.
            getSupportFragmentManager().popBackStack();
            if (item.getItemId() == MORE_TABS) {
                chooseMoreTab();
                // Returning false keeps the previous item highlighted, since the overflow item is
                // not a tab.
                return false;
            }
            // The item id is the tab's index in tabs.data, as set in getTabList.
            showTab(tabs.data.get(item.getItemId()));
            return true;
        });

        login = isLogin();
        // Without a token, start() runs later from the guest token callback. With one, startup
        // goes on at once.
        if (token == null) {
            requestTokenGuest();
        } else {
            Constants.token = token;
            start();
        }
        // Handled here on the first creation and in onNewIntent when CLEAR_TOP with SINGLE_TOP
        // reuses this instance, as WebViewCcActivity does.
        handleExtras(getIntent());
        readLocation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are handled the same way, for example the company and tab after
        // a register-code payment.
        handleExtras(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login from the menu the account's balances and notification badge load.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            login = isLogin();
            // Reloads the token that login stored, so later calls use the account's key instead of
            // the guest one.
            token = new SharedPreferenceCredentials(this).getToken();
            Constants.token = token;
            getPoin();
            getCountNotif();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counted on every resume, so the badge matches the count after returning from other
        // screens.
        int countWishlist = new FavoriteTransact(this).countAll();
        mBagdeWishlist.setText(String.valueOf(countWishlist));
        mBagdeWishlist.setVisibility(countWishlist > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A register-code purchase paid from the wallet comes back here with the company and tab of
     * the codes bought; their history opens on top, as BeliPINActivity does.
     */
    private void handleExtras(Intent intent) {
        Bundle b = intent.getExtras();
        if (b == null) return;
        // fromRegister only adds a greeting and does not stop the id_company check below.
        if (b.getBoolean("fromRegister", false)) {
            Toast.makeText(this, "Registrasi berhasil, selamat datang", Toast.LENGTH_LONG).show();
        }
        if (b.getString("id_company") != null) {
            Intent i = new Intent(this, HistoryRegLTActivity.class);
            i.putExtra("id_company", b.getString("id_company"));
            i.putExtra("title_tab", b.getString("title_tab"));
            startActivity(i);
        }
    }

    /**
     * Guests get their own token from /tokenv4, encrypted with the fixed key as at login. It is
     * stored without marking anyone as logged in.
     */
    private void requestTokenGuest() {
        AccessToken guest = new AccessToken();
        // The guest is described by client credentials, the device id, the device name, the OS and
        // the position; no username is set.
        guest.grant_type = "client_credentials";
        guest.device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        guest.device_name = StringUtils.getDeviceName();
        guest.device_os = StringUtils.getAndroidVersion();
        guest.latitude = String.valueOf(latitude);
        guest.longitude = String.valueOf(longitude);

        final CryptoCustom crypt = new CryptoCustom();
        // The fixed key is used because no token exists yet to take a key from.
        RestGenerator.createService(MyApi.class).requestTokenGuest(new TypedString(crypt.encrypt(new Gson().toJson(guest), "YOUR_16_CHAR_KEY")), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                AccessToken res = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), "YOUR_16_CHAR_KEY"), AccessToken.class);
                // A missing or empty access_token stops startup here: start() is not called, and
                // the screen stays without tabs.
                if (res == null || res.access_token == null || res.access_token.isEmpty()) {
                    Toast.makeText(NavActivity.this, getString(R.string.alert_terjadi_kesalahan), Toast.LENGTH_LONG).show();
                    return;
                }
                // Stored so that later launches skip this request. Constants.token is set before
                // start() because key() reads it.
                new SharedPreferenceCredentials(NavActivity.this).createCredentials(res);
                token = res;
                Constants.token = res;
                start();
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                Toast.makeText(NavActivity.this, getString(R.string.no_respon), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void start() {
        // Maintenance is checked first; the tabs and the news wait for its reply.
        cekMaintenance();
        if (login) {
            getPoin();
            getCountNotif();
        }
    }

    /**
     * Every request key is the first 16 characters of the current access token, so it changes with
     * the token. substring needs at least 16 characters.
     */
    private String key() {
        return Constants.token.access_token.substring(0, 16);
    }

    /**
     * The tabs and the news load only when the server is not under maintenance; otherwise its
     * message is shown and OK closes the app.
     */
    private void cekMaintenance() {
        final CryptoCustom crypt = new CryptoCustom();
        // The request carries no fields, only an encrypted empty string.
        RestGenerator.createService(MyApi.class, Constants.token).cekMaintenance(new TypedString(crypt.encrypt("", key())), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                CekMaintain cek = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), key()), CekMaintain.class);
                // valid means no maintenance, and only this path loads the tabs and the news.
                if (cek.valid) {
                    getTabList();
                    getNews();
                    return;
                }
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_content, null);
                final AlertDialog dialog = new AlertDialog.Builder(NavActivity.this, R.style.AlertDialogtheme).setView(dialogView).create();
                ((TextView) dialogView.findViewById(R.id.dialog_title)).setText("Mohon Maaf");
                ((TextView) dialogView.findViewById(R.id.dialog_message)).setText(cek.msg);
                Button ok = dialogView.findViewById(R.id.okbutton);
                ok.setOnClickListener(v -> {
                    dialog.dismiss();
                    finish();
                });
                // Not cancellable, so OK is the only way out, and OK finishes this activity.
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void failure(RetrofitError error) {
                failed(error);
            }
        });
    }

    private void getTabList() {
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, Constants.token).getTabList(new TypedString(crypt.encrypt("", key())), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                tabs = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), key()), Tabs.class);
                Menu menu = mBottomNav.getMenu();
                // Cleared first, so a second load, for example after a new guest token, does not
                // add duplicate items.
                menu.clear();
                // The bottom navigation holds at most five items; when there are more tabs, the
                // last item lists the rest.
                int max = mBottomNav.getMaxItemCount();
                // Example with max 5: seven tabs show items 0-3 plus "Lainnya" at order 4, leaving
                // tabs 4-6 for chooseMoreTab. Five tabs show all five and no overflow item.
                int shown = tabs.data.size() > max ? max - 1 : tabs.data.size();
                for (int i = 0; i < shown; i++) {
                    menu.add(Menu.NONE, i, i, tabs.data.get(i).displayname);
                }
                if (shown < tabs.data.size()) {
                    menu.add(Menu.NONE, MORE_TABS, shown, "Lainnya");
                }
                // The first tab's content is shown without waiting for a tap.
                if (!tabs.data.isEmpty()) {
                    showTab(tabs.data.get(0));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                failed(error);
            }
        });
    }

    private void chooseMoreTab() {
        // Matches getTabList: with max 5, first is 4, so tabs from index 4 on are listed, and
        // which 0 maps to tabs.data.get(4).
        int first = mBottomNav.getMaxItemCount() - 1;
        String[] names = new String[tabs.data.size() - first];
        for (int i = first; i < tabs.data.size(); i++) {
            names[i - first] = tabs.data.get(i).displayname;
        }
        new AlertDialog.Builder(this)
                .setItems(names, (dialog, which) -> showTab(tabs.data.get(first + which)))
                .show();
    }

    /**
     * A token the server no longer knows is dropped and a new guest token is fetched.
     */
    private void failed(RetrofitError error) {
        error.printStackTrace();
        // 401 and 403 mean the token was refused. Any other status, or no response at all, only
        // shows a toast.
        if (error.getResponse() != null && (error.getResponse().getStatus() == 401 || error.getResponse().getStatus() == 403)) {
            // login is cleared too, so the start() that follows the new guest token skips the
            // account calls.
            new SharedPreferenceCredentials(this).logoutUser();
            login = false;
            requestTokenGuest();
        } else {
            Toast.makeText(this, getString(R.string.no_respon), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The tab's tipe picks its fragment; any other tipe is a product list of that order type.
     */
    private void showTab(Tab tab) {
        Fragment fragment;
        switch (tab.tipe) {
            case "home": {
                fragment = new CategoryFragment();
                Bundle args = new Bundle();
                // Only the home tab gets the maintenance image settings, and they come from the
                // tab list reply rather than from the tab.
                args.putBoolean("isShowImageMaintenance", tabs.isShowImageMaintenance);
                args.putString("imgMaintenance", tabs.imgMaintenance);
                fragment.setArguments(args);
                break;
            }
            case "preorder":
                fragment = new PreorderFragment();
                break;
            case "ppob":
                fragment = new PaymentFragment();
                break;
            case "hotel":
                fragment = new HotelFragment();
                break;
            case "rajavoucher":
                fragment = RajaVoucherFragment.newInstance();
                break;
            case "flight":
                fragment = new FlightFragment();
                break;
            case "lifetime":
                // lifetime passes tipe and id like the default case, but to its own fragment.
                fragment = MemberLifetimeFragment.newInstance(tab.tipe, String.valueOf(tab.id));
                break;
            default:
                fragment = ProductPreorderFragment.newInstance(tab.tipe, String.valueOf(tab.id), tab.displayname);
                break;
        }
        // commitAllowingStateLoss, because this can run from a network callback after the activity
        // state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    private void getNews() {
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, Constants.token).getNews(new TypedString(crypt.encrypt("", key())), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                OpenNewsResponse res = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), key()), OpenNewsResponse.class);
                // The dialog opens only while the activity can still commit a fragment
                // transaction. Otherwise the news is dropped, not queued.
                if (res != null && res.opennews != null && !isFinishing() && !getSupportFragmentManager().isStateSaved()) {
                    // A news entry without its own baseurl falls back to the reply's baseurl.
                    if (res.opennews.baseurl == null) {
                        res.opennews.baseurl = res.baseurl;
                    }
                    NewsDialogFragment.newInstance(res.opennews).show(getSupportFragmentManager(), "news");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Fills the cached balances that the payment screens start from.
     */
    private void getPoin() {
        // Read once and reused for the wallet request inside the first callback.
        final String user = new SharedPreferenceCredentials(this).getUserName();
        GetPoinResponse req = new GetPoinResponse();
        req.user = user;
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, Constants.token).getPoin(new TypedString(crypt.encrypt(new Gson().toJson(req), key())), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                point = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), key()), GetPoinResponse.class).point;

                GetWalletResponse req = new GetWalletResponse();
                req.user = user;
                // The wallet request starts only after the point reply, so when the point call
                // fails both balances keep their previous values.
                RestGenerator.createService(MyApi.class, Constants.token).getWallet(new TypedString(crypt.encrypt(new Gson().toJson(req), key())), new Callback<Response>() {
                    @Override
                    public void success(Response result, Response response) {
                        String body = new String(((TypedByteArray) result.getBody()).getBytes());
                        wallet = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), key()), GetWalletResponse.class).wallet;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        error.printStackTrace();
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    private void getCountNotif() {
        Notification req = new Notification();
        req.page = "1";
        req.user = new SharedPreferenceCredentials(this).getUserName();
        req.tipe = "all";
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, Constants.token).getListNotif(new TypedString(crypt.encrypt(new Gson().toJson(req), key())), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                Notifications res = new Gson().fromJson(crypt.decrypt(body.replace("\"", ""), key()), Notifications.class);
                // Shows the unread count from page 1 of all notifications, and hides the badge
                // when the count is zero.
                mBagdeNotif.setText(String.valueOf(res.count_unread));
                mBagdeNotif.setVisibility(res.count_unread > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Takes the last known position when location may be read, and asks for the permission
     * otherwise.
     */
    private void readLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back through onRequestPermissionsResult, which calls this method
            // again once permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Among the enabled providers, the newest last known fix wins: a fix at time 2000 ms
        // replaces one at 1000 ms.
        for (String provider : lm.getProviders(true)) {
            Location last = lm.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        if (location == null) return;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Also stored in "mypref", so the position survives a restart.
        SharedPreferences.Editor editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
        editor.putString("latitude", String.valueOf(latitude));
        editor.putString("longitude", String.valueOf(longitude));
        editor.apply();
        // Only logged-in users with a token send their position; guests keep it on the device.
        if (login && Constants.token != null) {
            sendLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readLocation();
        }
    }

    private void sendLocation() {
        UpdateLoc req = new UpdateLoc();
        req.latitude = String.valueOf(latitude);
        req.longitude = String.valueOf(longitude);
        final CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createService(MyApi.class, Constants.token).sendLoc(new TypedString(crypt.encrypt(new Gson().toJson(req), key())), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                String body = new String(((TypedByteArray) result.getBody()).getBytes());
                // The decrypted reply is only printed; nothing else uses it.
                System.out.println("updatelocation= " + crypt.decrypt(body.replace("\"", ""), key()));
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
            }
        });
    }
}
