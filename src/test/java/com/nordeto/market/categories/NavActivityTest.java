/*
 * Drives NavActivity through Robolectric against a backend booted before each test and stopped
 * after it, then checks the backend's records as well as the screen. The three tests cover
 * starting as a guest, starting while the backend reports maintenance, and starting signed in with
 * a known location. Each test starts the activity with setup() and then calls Harness.settle(), so
 * the backend's replies reach the activity before anything is asserted.
 */
package com.nordeto.market.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.nordeto.market.Harness;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.SharedPreferenceCredentials;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import backend.Catalog;

@RunWith(RobolectricTestRunner.class)
public class NavActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Booted in setUp and stopped in tearDown, so tokens, flags and accounts changed by one
        // test never reach the next.
        backend = Harness.boot(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void startsAsGuestAndShowsTheHomeTabFromTheBackend() {
        Activity activity = Robolectric.buildActivity(NavActivity.class).setup().get();
        // setup() runs create, start and resume; settle then lets the token and home-tab requests
        // complete before the screen is read.
        Harness.settle();

        AccessToken stored = new SharedPreferenceCredentials(activity).getToken();
        assertNotNull(stored);
        // A guest token: the backend issued it and binds it to no account.
        assertEquals("", backend.store.tokens.get(stored.access_token));
        // The issued token is also held in the static Constants.token, and the static
        // NavActivity.login stays false for a guest.
        assertEquals(stored.access_token, Constants.token.access_token);
        assertFalse(NavActivity.login);

        List<String> texts = Harness.visibleTexts(activity);
        // The home tab's menu row and the bottom tabs come from the stand-in's data.
        assertTrue(texts.toString(), texts.contains("Flash Sale"));
        assertTrue(texts.toString(), texts.contains("Official Store"));
        assertTrue(texts.toString(), texts.contains("Beranda"));
        assertTrue(texts.toString(), texts.contains("Lainnya"));
    }

    @Test
    public void underMaintenanceShowsItsMessageAndNoNews() {
        // The flag is set before the activity is built, so its first requests already see
        // maintenance.
        Catalog.of(backend).maintenance = true;
        NavActivity activity = Robolectric.buildActivity(NavActivity.class).setup().get();
        Harness.settle();

        // The message sits in the latest dialog's own window, so that window's views are searched
        // rather than the activity's.
        List<String> texts = Harness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Server sedang dalam perbaikan, silakan coba beberapa saat lagi"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("news"));
    }

    @Test
    public void aSignedInUsersLocationIsKeptOnTheAccount() {
        Harness.login(backend, "sari");
        Application app = RuntimeEnvironment.getApplication();
        // Permission and last-known GPS fix are both set before setup(), so they exist when the
        // activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-7.7956);
        here.setLongitude(110.3695);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Robolectric.buildActivity(NavActivity.class).setup();
        Harness.settle();

        // The account's coordinates must equal the fix above within 1e-9.
        assertEquals(-7.7956, backend.store.account("sari").latitude, 1e-9);
        assertEquals(110.3695, backend.store.account("sari").longitude, 1e-9);
    }
}
