/*
 * Robolectric tests that drive the app's account screens end to end against a Backend booted
 * afresh by Harness for each test and stopped after it. Each test clicks real views, opens the
 * screen that the previous one started by reading the started intent from its shadow, and calls
 * Harness.settle between a click and the checks that read its outcome. Verification codes are read
 * back from the backend through AccountCodes instead of from a message. Results are checked on
 * both sides: the texts, toasts and results of the screens, and the accounts and tokens held in
 * backend.store.
 */
package com.nordeto.market.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nordeto.market.Harness;
import com.nordeto.market.R;
import com.nordeto.market.Verfication.ForgetPasswordActivity;
import com.nordeto.market.Verfication.VerCodeActivity;
import com.nordeto.market.accountKlikWallet.AccountTopupActivity;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.CartTransact;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.FaqActivity;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.notificationBox.NotificationDetailActivity;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.register.RegisterActivity;
import com.nordeto.market.register.RegisterStep1Activity;
import com.nordeto.market.register.SearchRefActivity;
import com.nordeto.market.userprofile.InputMobileNumberActivity;
import com.nordeto.market.userprofile.InputVerificationCodeActivity;
import com.nordeto.market.userprofile.ProfileActivity;
import com.nordeto.market.userprofile.UserProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Account;
import backend.AccountCodes;
import backend.Backend;
import backend.Ledger;

/**
 * The account jobs from the app's start: log in, register, passwords, e-mail and phone, profile,
 * PIN, log out and the menu pages, notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Backend for the current test; setUp replaces it before every test, so no account, code or
     * token carries over from one test to the next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Boots the backend that every helper and assertion below reads, for example through
        // backend.store and AccountCodes.of(backend).
        backend = Harness.boot(0);
    }

    @After
    public void tearDown() {
        // Stops the backend that setUp booted, so each test ends with its backend stopped.
        backend.stop();
    }

    @Test
    public void logsInFromTheMenu() {
        NavActivity nav = start(NavActivity.class);
        // Clicking Login starts the login screen for a result, so the intent is read with
        // getNextStartedActivityForResult and the same intent is used again when the result is
        // handed back.
        shadowOf(nav).clickMenuItem(R.id.nav_login);
        ShadowActivity.IntentForResult asked = shadowOf(nav).getNextStartedActivityForResult();
        // The login screen is built from the exact intent NavActivity asked with, so receiveResult
        // below can match that request.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();

        // A wrong password shows the server's error and keeps the screen.
        submitLogin(login, "Budi", "salah");
        TextView error = login.findViewById(R.id.errorText);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The message shown is the server's text, so it is compared word for word.
        assertEquals("Username atau password salah", error.getText().toString());

        submitLogin(login, "Budi", "Rahasia123");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        SharedPreferenceCredentials pref = new SharedPreferenceCredentials(login);
        assertTrue(pref.isLoggedIn());
        // The backend's token map holds the username under the token value, so the token the app
        // now stores must map back to "budi".
        assertEquals("budi", backend.store.tokens.get(Constants.token.access_token));
        assertEquals(Constants.token.access_token, pref.getToken().access_token);

        // Back on the main screen the menu offers the account instead of Login.
        shadowOf(nav).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Harness.settle();
        Menu menu = ((Toolbar) nav.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.nav_login).isVisible());
        assertTrue(menu.findItem(R.id.nav_profil).isVisible());
    }

    @Test
    public void registersWithThePhoneCodeAndLogsIn() {
        NavActivity nav = start(NavActivity.class);
        shadowOf(nav).clickMenuItem(R.id.nav_login);
        // follow checks that the intent NavActivity started names LoginActivity and then builds
        // that screen from it.
        LoginActivity login = follow(nav, LoginActivity.class);
        login.findViewById(R.id.registerButton).performClick();
        RegisterStep1Activity step1 = follow(login, RegisterStep1Activity.class);
        type(step1, R.id.reg_user, "tono");
        type(step1, R.id.reg_phone, "081299990000");
        step1.findViewById(R.id.reg_registerButton).performClick();
        Harness.settle();

        InputVerificationCodeActivity code = follow(step1, InputVerificationCodeActivity.class);
        // The number typed as "081299990000" is shown as "+6281299990000": the leading 0 is
        // replaced by +62.
        assertEquals("+6281299990000", ((TextView) code.findViewById(R.id.phoneVerif)).getText().toString());
        // The code is taken from the backend's latest code for "tono", the username typed in step
        // 1.
        type(code, R.id.verifCode, AccountCodes.of(backend).lastCode("tono"));
        code.findViewById(R.id.verifikasi).performClick();
        Harness.settle();
        // Confirms the alert that follows a correct code; without this click the next screen is
        // not started.
        button(DialogInterface.BUTTON_POSITIVE);

        RegisterActivity register = follow(code, RegisterActivity.class);
        type(register, R.id.register_password, "Tono1234");
        type(register, R.id.register_confirm_password, "Tono1234");
        type(register, R.id.register_fullname, "Tono Wibowo");
        type(register, R.id.register_email, "tono@example.com");
        // Choosing a sponsor opens the search screen for a result, which is answered below with
        // receiveResult.
        register.findViewById(R.id.register_searchButton).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(register).getNextStartedActivityForResult();
        SearchRefActivity search = Robolectric.buildActivity(SearchRefActivity.class, asked.intent).setup().get();
        Harness.settle();
        // Picks the row showing "budi"; row only searches rows that are currently laid out.
        row(search.findViewById(R.id.mRecyclerView), "budi").findViewById(R.id.tv_pilih).performClick();
        shadowOf(register).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("budi", ((TextView) register.findViewById(R.id.register_sponsor)).getText().toString());
        register.findViewById(R.id.register_registerButton).performClick();
        Harness.settle();
        // The registration result dialog has a button of its own, so it is clicked by id instead
        // of through button().
        ShadowDialog.getLatestDialog().findViewById(R.id.goToButton).performClick();
        Harness.settle();

        Intent home = shadowOf(register).getNextStartedActivity();
        assertEquals(NavActivity.class.getName(), home.getComponent().getClassName());
        // The home screen is started with fromRegister set to true, which is how the test tells
        // this start from an ordinary one.
        assertTrue(home.getBooleanExtra("fromRegister", false));
        Account tono = backend.store.account("tono");
        // The sponsor chosen on the search screen is stored on the new account as its referral.
        assertEquals("budi", tono.referral);
        assertEquals("+6281299990000", tono.mobile);
        // Registering also logs in: the token stored by the app maps to "tono" on the backend.
        assertEquals("tono", backend.store.tokens.get(Constants.token.access_token));
        assertTrue(new SharedPreferenceCredentials(register).isLoggedIn());
    }

    @Test
    public void resetsAForgottenPasswordFromTheLoginScreen() {
        start(NavActivity.class);
        // NavActivity is started first, and login is then opened directly instead of from its
        // menu.
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.forgotPassButton).performClick();
        ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);
        // Typed with a capital letter, but the code is looked up below under "sari", the name as
        // the backend keeps it.
        type(forget, R.id.forget_user, "Sari");
        forget.findViewById(R.id.forget_next).performClick();

        // verify asks for a code, types the one the backend sent to sari and submits it, which
        // leaves the form for the new password.
        VerCodeActivity ver = verify(shadowOf(forget).getNextStartedActivity(), "sari");
        type(ver, R.id.newphone, "SariBaru99");
        type(ver, R.id.confirmPass, "SariBaru99");
        ver.findViewById(R.id.change).performClick();
        Harness.settle();
        assertEquals("Password berhasil disimpan, silakan login", ShadowToast.getTextOfLatestToast());
        assertTrue(ver.isFinishing());

        // Login lowercases what is typed, as the server keeps it: the new password logs in.
        assertTrue(submitLogin(start(LoginActivity.class), "sari", "SariBaru99").isFinishing());
        assertEquals("sari", backend.store.tokens.get(Constants.token.access_token));
    }

    @Test
    public void editsTheProfile() {
        // Logs budi in through Harness before the screen starts, so the profile screen opens as a
        // logged-in user.
        Harness.login(backend, "budi");
        NavActivity nav = start(NavActivity.class);
        shadowOf(nav).clickMenuItem(R.id.nav_profil_action);
        ProfileActivity profile = follow(nav, ProfileActivity.class);
        Harness.settle();
        assertEquals("budi@example.com", ((TextView) profile.findViewById(R.id.email)).getText().toString());
        // budi already has a PIN, so the PIN entry reads "Ubah Pin"; compare "Create Pin" for sari
        // below.
        assertEquals("Ubah Pin", ((TextView) profile.findViewById(R.id.ubahpin)).getText().toString());

        profile.findViewById(R.id.dataakun).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(profile).getNextStartedActivityForResult();
        // The edit screen is built from the intent the profile asked with, so its result code can
        // be checked afterwards.
        UserProfileActivity edit = Robolectric.buildActivity(UserProfileActivity.class, asked.intent).setup().get();
        assertEquals("Budi Santoso", ((TextView) edit.findViewById(R.id.profile_fullname)).getText().toString());
        type(edit, R.id.profile_fullname, "Budi Santoso Putra");
        type(edit, R.id.birthdate, "1991-05-13");
        edit.findViewById(R.id.update).performClick();
        Harness.settle();

        assertEquals("Profil berhasil diubah", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Account budi = backend.store.account("budi");
        assertEquals("Budi Santoso Putra", budi.fullname);
        assertEquals("1991-05-13", budi.birthdate);
        // The gender was not typed on the form, yet it is stored as "M" after the update.
        assertEquals("M", budi.gender);
    }

    @Test
    public void changesThePasswordAndCreatesAnAmazePasswordThatLogIn() {
        Harness.login(backend, "budi");
        ProfileActivity profile = start(ProfileActivity.class);
        profile.findViewById(R.id.ubah_pass).performClick();
        VerCodeActivity ver = verify(shadowOf(profile).getNextStartedActivity(), "budi");
        // The current password is typed in lowercase, the way the backend keeps it.
        type(ver, R.id.old, "rahasia123");
        type(ver, R.id.newphone, "Budi#Baru1");
        type(ver, R.id.confirmPass, "Budi#Baru1");
        ver.findViewById(R.id.change).performClick();
        Harness.settle();
        assertEquals("Password berhasil diubah, silakan login kembali", ShadowToast.getTextOfLatestToast());
        // A password change logs the user out on the device and sends them back to NavActivity.
        assertFalse(new SharedPreferenceCredentials(ver).isLoggedIn());
        assertEquals(NavActivity.class.getName(), shadowOf(ver).getNextStartedActivity().getComponent().getClassName());

        // The new password, typed as it was set, logs in; the old one no longer does.
        start(NavActivity.class);
        // The old password now gets the same server error as any wrong password.
        LoginActivity old = submitLogin(start(LoginActivity.class), "budi", "rahasia123");
        assertEquals("Username atau password salah", ((TextView) old.findViewById(R.id.errorText)).getText().toString());
        assertTrue(submitLogin(start(LoginActivity.class), "budi", "Budi#Baru1").isFinishing());

        // An amaze account has no password yet: login leads to creating it, which then logs in.
        LoginActivity amaze = submitLogin(start(LoginActivity.class), "dewi", "apa saja");
        Intent create = shadowOf(amaze).getNextStartedActivity();
        // The started intent carries the code extra 5; the test checks only that this value is
        // passed.
        assertEquals(5, create.getIntExtra("code", 0));
        // The error text stays hidden, because this case is not treated as a failed login.
        assertEquals(View.GONE, amaze.findViewById(R.id.errorText).getVisibility());
        ver = verify(create, "dewi");
        type(ver, R.id.newphone, "Dewi2024");
        type(ver, R.id.confirmPass, "Dewi2024");
        ver.findViewById(R.id.change).performClick();
        Harness.settle();
        // Creating the password finishes the screen, and the new password then logs in below.
        assertTrue(ver.isFinishing());
        assertTrue(submitLogin(start(LoginActivity.class), "dewi", "Dewi2024").isFinishing());
        assertEquals("dewi", backend.store.tokens.get(Constants.token.access_token));
    }

    @Test
    public void changesTheEmailAndThePhoneNumber() {
        Harness.login(backend, "budi");
        ProfileActivity profile = start(ProfileActivity.class);
        profile.findViewById(R.id.ubahemail).performClick();
        // The e-mail change starts VerCodeActivity for a result, so its result can be fed back to
        // the profile.
        ShadowActivity.IntentForResult asked = shadowOf(profile).getNextStartedActivityForResult();
        VerCodeActivity ver = verify(asked.intent, "budi");
        type(ver, R.id.newphone, "budi.baru@example.com");
        ver.findViewById(R.id.change).performClick();
        Harness.settle();
        // Confirms the alert shown once the new e-mail is accepted; the result code is then
        // RESULT_OK.
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(ver).getResultCode());
        // Handing the result back makes the profile show the new e-mail in place of the old one.
        shadowOf(profile).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(ver).getResultIntent());
        Harness.settle();
        assertEquals("budi.baru@example.com", ((TextView) profile.findViewById(R.id.email)).getText().toString());

        // A verified number is changed after a confirmation, with a code sent to the new number.
        profile.findViewById(R.id.ubah_hp).performClick();
        Harness.settle();
        // Confirms the alert shown first, because budi's number is already verified.
        button(DialogInterface.BUTTON_POSITIVE);
        ver = verify(shadowOf(profile).getNextStartedActivity(), "budi");
        type(ver, R.id.newphone, "081299998888");
        ver.findViewById(R.id.change).performClick();
        Harness.settle();
        // After the new number is sent, the latest code for budi is the one sent to that number,
        // and it goes into the same form.
        type(ver, R.id.kodever, AccountCodes.of(backend).lastCode("budi"));
        ver.findViewById(R.id.verifikasi).performClick();
        Harness.settle();
        assertTrue(ver.isFinishing());
        // The stored number is "+6281299998888", while the phone verified from
        // InputMobileNumberActivity below is stored as "6281377778888", without the plus.
        assertEquals("+6281299998888", backend.store.account("budi").mobile);
        assertEquals("budi.baru@example.com", backend.store.account("budi").email);
    }

    @Test
    public void verifiesThePhoneBeforePaying() {
        Harness.login(backend, "sari");
        InputMobileNumberActivity input = start(InputMobileNumberActivity.class);
        type(input, R.id.phoneNumber, "081377778888");
        input.findViewById(R.id.sendVerif).performClick();
        Harness.settle();
        InputVerificationCodeActivity code = follow(input, InputVerificationCodeActivity.class);
        // The code comes from the backend's latest code for sari, who is logged in.
        type(code, R.id.verifCode, AccountCodes.of(backend).lastCode("sari"));
        code.findViewById(R.id.verifikasi).performClick();
        Harness.settle();
        // Confirms the success alert, after which the screen starts NavActivity.
        button(DialogInterface.BUTTON_POSITIVE);

        assertEquals(NavActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
        Account sari = backend.store.account("sari");
        assertTrue(sari.phoneVerified);
        assertEquals("6281377778888", sari.mobile);
    }

    @Test
    public void createsAPinAndEntersItOnTheKeypad() {
        Harness.login(backend, "sari");
        ProfileActivity profile = start(ProfileActivity.class);
        // sari has no PIN yet, so the entry reads "Create Pin"; after creating one it reads "Ubah
        // Pin".
        assertEquals("Create Pin", ((TextView) profile.findViewById(R.id.ubahpin)).getText().toString());
        profile.findViewById(R.id.ubahpin).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(profile).getNextStartedActivityForResult();
        CreateEditPinActivity create = Robolectric.buildActivity(CreateEditPinActivity.class, asked.intent).setup().get();
        // A right code and sari's password complete the form; submitPin chooses the code.
        submitPin(create, "654321", true, "Sari12345");

        assertEquals("PIN berhasil dibuat", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", backend.store.account("sari").pin);
        // Hands the result back to the profile so that it updates the PIN entry text.
        shadowOf(profile).receiveResult(asked.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertEquals("Ubah Pin", ((TextView) profile.findViewById(R.id.ubahpin)).getText().toString());

        // The keypad hands the six digits back to the payment screen that asked.
        PinInputActivity keypad = start(PinInputActivity.class);
        // The keys are pressed in this order, and the keypad must return "654321", the PIN created
        // above.
        for (int key : new int[]{R.id.t6, R.id.t5, R.id.t4, R.id.t3, R.id.t2, R.id.t1}) {
            keypad.findViewById(key).performClick();
        }
        assertTrue(keypad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());
        // The PIN is returned in the "pin" extra of the result intent.
        assertEquals("654321", shadowOf(keypad).getResultIntent().getStringExtra("pin"));

        // agus has no PIN: a payment from the wallet (redeeming a voucher code that budi shared)
        // asks him to make one first, and then for it.
        Ledger.Code shared = Harness.voucherCode(backend, "budi", "KWAGUS00001");
        shared.shared = true;
        Harness.login(backend, "agus");
        // The wallet home is started with wallet "75000" and point "50" as string extras.
        AccountTopupActivity home = Harness.start(AccountTopupActivity.class,
                new Intent().putExtra("wallet", "75000").putExtra("point", "50"));
        redeem(home, shared.code);
        asked = shadowOf(home).getNextStartedActivityForResult();
        // With no PIN, the redemption first asks for a new one; the intent's title is "Buat PIN
        // Baru".
        assertEquals("Buat PIN Baru", asked.intent.getStringExtra("title"));
        create = Robolectric.buildActivity(CreateEditPinActivity.class, asked.intent).setup().get();
        submitPin(create, "778899", true, "agus2024");
        shadowOf(home).receiveResult(asked.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        // Creating the PIN does not complete the redemption: the wallet is still 75000.
        assertEquals(75000, backend.store.account("agus").wallet);
        redeem(home, shared.code);
        // The second redemption asks for the PIN that was just made; entering it brings the wallet
        // from 75000 to 125000, so the voucher adds 50000.
        Harness.enterPin(home, "778899");
        assertEquals(125000, backend.store.account("agus").wallet);
    }

    @Test
    public void refusesAWrongCodeAShortPinAndATakenUsername() {
        // A forgotten PIN, from the keypad: a wrong code is refused and the PIN stays.
        Harness.login(backend, "budi");
        PinInputActivity keypad = start(PinInputActivity.class);
        // The forgotten-PIN link on the keypad opens the same PIN form that was used to create
        // one.
        keypad.findViewById(R.id.lupapin).performClick();
        CreateEditPinActivity reset = follow(keypad, CreateEditPinActivity.class);
        type(reset, R.id.et_newpin, "1234");
        type(reset, R.id.et_confirmpin, "1234");
        reset.findViewById(R.id.bt_submit).performClick();
        // A four-digit PIN is refused on the form with an error on the field, before any request
        // is made.
        assertEquals("PIN harus 6 digit", ((EditText) reset.findViewById(R.id.et_newpin)).getError().toString());
        // Passing false makes submitPin type a code that differs from the one the backend sent.
        submitPin(reset, "111222", false, "rahasia123");
        assertEquals("Kode verifikasi salah", ShadowToast.getTextOfLatestToast());
        // The refused reset leaves budi's PIN at "123456".
        assertEquals("123456", backend.store.account("budi").pin);

        // Registration refuses a username that is taken.
        RegisterStep1Activity step1 = start(RegisterStep1Activity.class);
        type(step1, R.id.reg_user, "sari");
        type(step1, R.id.reg_phone, "081255556666");
        step1.findViewById(R.id.reg_registerButton).performClick();
        Harness.settle();
        assertEquals("Username sari sudah terdaftar", ShadowToast.getTextOfLatestToast());
        // A taken username shows a toast and starts no next screen.
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void showsTheMenuPagesAndLogsOut() {
        Harness.login(backend, "budi");
        // Keeps the token value from before logout, so the test can check that the backend removes
        // it.
        String token = Constants.token.access_token;
        CartTransact cart = new CartTransact(RuntimeEnvironment.getApplication());
        // Puts three items in the local cart, so the test can check that logout empties it.
        for (String code : new String[]{"P1", "P2", "P3"}) {
            CartItem item = new CartItem();
            item.codedet = code;
            item.qty = "1";
            item.idtab = "1";
            item.tabtitle = "Ready";
            cart.insert(item);
        }
        NavActivity nav = start(NavActivity.class);

        shadowOf(nav).clickMenuItem(R.id.nav_faq_action);
        FaqActivity faq = follow(nav, FaqActivity.class);
        Harness.settle();
        // The FAQ page is read from what the WebView last loaded with loadData.
        String page = shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadData().data;
        assertTrue(page, page.contains("Tanya Jawab"));

        shadowOf(nav).clickMenuItem(R.id.nav_logout_action);
        Harness.settle();
        // Logout removes the token from the backend's map, clears the stored login and the cart,
        // and restarts NavActivity.
        assertFalse(backend.store.tokens.containsKey(token));
        assertFalse(new SharedPreferenceCredentials(nav).isLoggedIn());
        // The three items inserted above are gone after logout.
        assertEquals(0, cart.countAll());
        assertEquals(NavActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsNotificationsAndOpensTheirDetail() {
        Harness.login(backend, "budi");
        NavActivity nav = start(NavActivity.class);
        nav.findViewById(R.id.notif_button).performClick();
        Harness.settle();
        TextView markAll = nav.findViewById(R.id.mark_all_read);
        // 6 of the 10 notifications are unread, and the count is shown in the mark-all text.
        assertEquals("Tandai semua dibaca (6)", markAll.getText().toString());
        RecyclerView list = nav.findViewById(R.id.rv_notif);
        assertEquals(10, list.getAdapter().getItemCount());

        // An unread notification opens its detail and is read on the server too.
        row(list, "Tagihan listrik").performClick();
        Intent detail = shadowOf(nav).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        NotificationDetailActivity shown = Robolectric.buildActivity(NotificationDetailActivity.class, detail).setup().get();
        assertTrue(Harness.visibleTexts(shown).contains("Tagihan listrik"));
        // Opening the detail marks the item read on the server, and the count drops from 6 to 5.
        Harness.settle();
        assertEquals("Tandai semua dibaca (5)", markAll.getText().toString());

        // Marking all read reloads the list: every row shows as read.
        markAll.performClick();
        Harness.settle();
        // With nothing unread, the mark-all text is hidden, but the list still holds all 10 rows.
        assertEquals(View.GONE, markAll.getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());
        // The colour used as the background of unread rows; no laid-out row may still have it.
        int unread = ContextCompat.getColor(nav, R.color.transparent_orange);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // A row fails only when its background is a ColorDrawable whose colour is exactly the
            // unread colour.
            assertFalse(item.getBackground() instanceof ColorDrawable && ((ColorDrawable) item.getBackground()).getColor() == unread);
        }
    }

    /** Runs a verification flow in VerCodeActivity up to its form: the first way to get the code, then the code. */
    private VerCodeActivity verify(Intent intent, String username) {
        // Fails at once if the intent does not open VerCodeActivity, before any screen is built.
        assertEquals(VerCodeActivity.class.getName(), intent.getComponent().getClassName());
        VerCodeActivity ver = Robolectric.buildActivity(VerCodeActivity.class, intent).setup().get();
        Harness.settle();
        ((RecyclerView) ver.findViewById(R.id.servicelist)).getChildAt(0).performClick();
        Harness.settle();
        // The code is read after the send, so it is the one this flow asked for.
        type(ver, R.id.kodever, AccountCodes.of(backend).lastCode(username));
        ver.findViewById(R.id.verifikasi).performClick();
        Harness.settle();
        return ver;
    }

    /** Asks for the PIN code, fills the form with it or a wrong one and confirms with the password. */
    private void submitPin(CreateEditPinActivity screen, String pin, boolean rightCode, String password) {
        // Moves the Robolectric clock two seconds forward before asking for a code, so each call,
        // including a second call in the same test, asks at a later clock time than the one
        // before.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        screen.findViewById(R.id.kirimkode).performClick();
        Harness.settle();
        // The code is looked up under the username stored for the logged-in user, not the one
        // passed in by the test.
        String code = AccountCodes.of(backend).lastCode(new SharedPreferenceCredentials(screen).getUserName());
        if (!rightCode) {
            // For a wrong code the value must differ from the real one: if the real code is
            // "000000", "999999" is typed, otherwise "000000".
            code = code.equals("000000") ? "999999" : "000000";
        }
        type(screen, R.id.et_newpin, pin);
        type(screen, R.id.et_confirmpin, pin);
        type(screen, R.id.kodeverifikasi, code);
        screen.findViewById(R.id.bt_submit).performClick();
        // Submitting the form opens a dialog that asks for the account password; it is the latest
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inpass)).setText(password);
        dialog.findViewById(R.id.submit).performClick();
        Harness.settle();
    }

    /**
     * Types the username and password, clicks login, settles, and returns the same screen so
     * callers can check isFinishing or the error text.
     */
    private static LoginActivity submitLogin(LoginActivity login, String user, String password) {
        type(login, R.id.user, user);
        type(login, R.id.password, password);
        login.findViewById(R.id.loginButton).performClick();
        Harness.settle();
        return login;
    }

    /**
     * Builds and sets up the activity with no intent, then settles.
     */
    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        Harness.settle();
        return activity;
    }

    /** Opens the screen the activity started last, with the intent it was started with. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Reads and removes the next intent started by the activity, so calling this twice on the
        // same activity reads two different starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The list's row that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only rows that are currently laid out are children of the RecyclerView, so a row that is
        // scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = Harness.visibleTexts(list.getChildAt(i));
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Fails the test with the text that was looked for, rather than returning null.
        throw new AssertionError("No row shows " + text);
    }

    /** Redeems the voucher code from the wallet home, confirmed. */
    private static void redeem(AccountTopupActivity home, String code) {
        home.findViewById(R.id.redeem).performClick();
        // The redeem click opens an input dialog, and the code is typed into it.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.kode)).setText(code);
        input.findViewById(R.id.submit).performClick();
        // Confirms the alert that follows the input dialog; only after this does the redemption
        // take place or ask for a PIN.
        button(DialogInterface.BUTTON_POSITIVE);
    }

    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Harness.settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
