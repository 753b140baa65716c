package com.nordeto.market;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.pin.PinInputActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Ledger;

/**
 * Runs the app's screens against an in-process stand-in backend: starts it, points
 * RestGenerator at it, and waits until the calls a screen made have been answered.
 */
public final class Harness {
    private Harness() {
    }

    /**
     * Starts the app's process as the platform would (the content providers that its libraries
     * declare, which Robolectric makes only when asked) and a fresh backend on the port (0: any
     * free port), seeded anew, that the app's services now call.
     */
    public static Backend boot(int port) throws IOException {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.nordeto.market.firebaseinitprovider");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.nordeto.market.FacebookInitProvider");
        Backend backend = Backend.start(port);
        RestGenerator.server = backend.url();
        RestGenerator.BaseUrl = backend.url() + "/img/";
        return backend;
    }

    /**
     * Signs the account in as LoginActivity does on success: a token from the backend, stored
     * with the user's name, and Constants.token. For tests whose job starts after the login.
     */
    public static AccessToken login(Backend backend, String username) {
        AccessToken token = new AccessToken();
        token.username = username;
        token.access_token = backend.store.issueToken(backend.store.account(username));
        new SharedPreferenceCredentials(RuntimeEnvironment.getApplication()).createCredentials(username, token);
        Constants.token = token;
        NavActivity.login = true;
        return token;
    }

    /** A V50 voucher code that the owner bought, in the backend's wallet ledger. */
    public static Ledger.Code voucherCode(Backend backend, String owner, String code) {
        Ledger ledger = Ledger.of(backend);
        Ledger.Code c = new Ledger.Code();
        c.code = code;
        c.id = "V50";
        c.owner = owner;
        c.date = "2024-05-0" + ledger.codes.size() + " 10:00:00";
        ledger.codes.add(c);
        return c;
    }

    /**
     * Runs the main looper until no HTTP call is running and nothing is queued, for a while.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 15 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = RestGenerator.client.dispatcher().runningCallsCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the screen as its caller does, with the caller's intent, and waits for its calls.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Follows the screen's last start to the activity it names, started with its intent.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + type.getName());
        }
        return start(type, next);
    }

    /**
     * Types the PIN on the PIN screen that the caller asked for, and hands its result back.
     */
    public static void enterPin(Activity caller, String pin) {
        settle();
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        if (!PinInputActivity.class.getName().equals(asked.intent.getComponent().getClassName())) {
            throw new AssertionError("asked for " + asked.intent.getComponent().getClassName() + ", not the PIN");
        }
        PinInputActivity pad = Robolectric.buildActivity(PinInputActivity.class, asked.intent).setup().get();
        int[] keys = {R.id.t0, R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6, R.id.t7, R.id.t8, R.id.t9};
        for (char c : pin.toCharArray()) {
            pad.findViewById(keys[c - '0']).performClick();
        }
        settle();
        shadowOf(caller).receiveResult(asked.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        settle();
    }

    /**
     * Types into a field of a row or a screen, and waits for what the typing sets off.
     */
    public static void type(View view, int field, String text) {
        ((EditText) view.findViewById(field)).setText(text);
        settle();
    }

    /**
     * Types as a person does, into the field once it has the focus: some rows read only what is
     * typed into a focused field.
     */
    public static void typeFocused(View view, int field, String text) {
        EditText edit = view.findViewById(field);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        edit.setText(text);
        settle();
    }

    /** The page at the address, as the app's web view would load it. */
    public static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Presses the latest dialog's button and waits for the calls it makes. */
    public static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    /** Presses the dialog's positive button; its listener runs from the main looper. */
    public static void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started since the last look, of that type (earlier ones are passed over). */
    public static Intent started(Activity from, Class<?> type) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName())));
        assertNotNull(type.getSimpleName() + " not started", next);
        return next;
    }

    /** Lays the list out on a phone-wide screen, so that its rows are made. */
    public static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * The texts a person sees on the screen, in layout order.
     */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static void savePng(View root, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
