package com.nordeto.market.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NavActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Harness.boot(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void startsAsGuestAndShowsTheHomeTabFromTheBackend() {
        Activity activity = Robolectric.buildActivity(NavActivity.class).setup().get();
        Harness.settle();

        AccessToken stored = new SharedPreferenceCredentials(activity).getToken();
        assertNotNull(stored);
        // A guest token: the backend issued it and binds it to no account.
        assertEquals("", backend.store.tokens.get(stored.access_token));
        assertEquals(stored.access_token, Constants.token.access_token);
        assertFalse(NavActivity.login);

        List<String> texts = Harness.visibleTexts(activity.getWindow().getDecorView());
        // The home tab's menu row and the bottom tabs come from the stand-in's data.
        assertTrue(texts.toString(), texts.contains("Flash Sale"));
        assertTrue(texts.toString(), texts.contains("Official Store"));
        assertTrue(texts.toString(), texts.contains("Beranda"));
        assertTrue(texts.toString(), texts.contains("Lainnya"));
    }
}
