/*
 * Drives the insurance screens end to end under Robolectric against a backend that is booted
 * before each test and stopped after it. Each test logs a user in, builds every next activity from
 * the intent the previous screen recorded, and then checks visible texts, started intents and the
 * backend's wallets and policies. The helpers at the bottom find a tab fragment by its id, read
 * dialog messages, resolve view ids by name, and read or tap RecyclerView rows after forcing a
 * layout. The tests share nothing but the backend field, which setUp replaces each time.
 */
package com.nordeto.market.asuransi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.nordeto.market.Harness;
import com.nordeto.market.R;
import com.nordeto.market.asuransi.fragment.FragmentCompanyAsuransi;
import com.nordeto.market.asuransi.model.RegAsuransiReq;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Insurance;

@RunWith(RobolectricTestRunner.class)
public class AsuransiJobsTest {
    /**
     * Holds the backend for the current test only: setUp assigns it and tearDown stops it, so no
     * test sees another's users, wallets or policies.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test reads balances such as budi's and sari's from a
        // freshly booted backend.
        backend = Harness.boot(0);
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test, even a failing one, so each booted backend is stopped.
        backend.stop();
    }

    /**
     * The payment menu's insurer opens its page; Daftar and Syarat wait for the tabs; each
     * tab lists its rows once, however often its view is made; an item's full text opens.
     */
    @Test
    public void insurerPageFromThePaymentMenu() {
        // Logs budi in first, and every screen in this test is built after the login.
        Harness.login(backend, "budi");
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        Harness.settle();
        ((BottomNavigationView) nav.findViewById(R.id.bottom_navigation)).setSelectedItemId(3);
        Harness.settle();
        // Taps the cv_category view inside the row that shows Asuransi. clickRow fails the test if
        // no row shows that text.
        clickRow(nav.findViewById(R.id.rv_ppob), "Asuransi", R.id.cv_category);
        Intent asked = Harness.started(nav, AsuransiHomeActivity.class);
        // The menu passes its id as a string extra, and the insurer page below is built from this
        // same intent.
        assertEquals("1", asked.getStringExtra("id_menu"));

        // Only create() runs here, so the page exists but has not started or resumed. The two
        // button clicks below test that state.
        org.robolectric.android.controller.ActivityController<AsuransiHomeActivity> page =
                Robolectric.buildActivity(AsuransiHomeActivity.class, asked).create();
        AsuransiHomeActivity home = page.get();
        // Empties the started-activity queue, so the null check after the two clicks sees only
        // what those clicks started.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what NavActivity started before
        }
        // Daftar and Syarat are clicked before the tabs have loaded. Neither may start a screen,
        // which the assertion checks.
        home.findViewById(R.id.buttonDaftar).performClick();
        home.findViewById(R.id.buttonSyarat).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // Taking the page through start, resume and visible lets the tabs and the description
        // load, and settle then waits for those backend calls.
        page.start().resume().visible();
        Harness.settle();
        List<String> texts = Harness.visibleTexts(home.findViewById(android.R.id.content));
        // The list is passed as the message, so a failure prints every visible text.
        assertTrue(texts.toString(), texts.containsAll(List.of("Asuransi Nusantara Sejahtera", "Jiwa", "Kesehatan")));
        // The insurer description is loaded as data into the asuransi_des WebView, so the check
        // reads the last data Robolectric recorded for it.
        assertTrue(shadowOf((WebView) home.findViewById(R.id.asuransi_des)).getLastLoadData().data.contains("Perlindungan jiwa"));

        // tab() throws an AssertionError if the fragment manager holds no company fragment with id
        // 11.
        FragmentCompanyAsuransi jiwa = tab(home, "11");
        RecyclerView rows = jiwa.getView().findViewById(R.id.list);
        assertEquals(List.of("Manfaat", "Cara Klaim", "Paket Keluarga"), titles(rows));
        FragmentManager fm = home.getSupportFragmentManager();
        // Detaching and then attaching destroys and recreates the fragment's view but keeps the
        // same fragment. If the rows were filled again on each view, the list would show six
        // titles instead of three.
        fm.beginTransaction().detach(jiwa).commitNow();
        fm.beginTransaction().attach(jiwa).commitNow();
        Harness.settle();
        // The list is looked up again because the recreated view has a new RecyclerView.
        rows = jiwa.getView().findViewById(R.id.list);
        assertEquals(List.of("Manfaat", "Cara Klaim", "Paket Keluarga"), titles(rows));

        // Taps the baca_selengkapnya link in the Manfaat row, which should start the content
        // screen for that item.
        clickRow(rows, "Manfaat", R.id.baca_selengkapnya);
        Intent more = Harness.started(home, ContentAsuransiActivity.class);
        // The content screen is built from the intent the link started, so its title and WebView
        // must show the Manfaat item.
        ContentAsuransiActivity content = Robolectric.buildActivity(ContentAsuransiActivity.class, more).setup().get();
        assertEquals("Manfaat", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf((WebView) content.findViewById(R.id.content)).getLastLoadData().data.contains("Rp 100.000.000"));
    }

    /** A row that leads to a sub-tab opens its page, whose terms and register buttons lead on. */
    @Test
    public void subTabPageAndTerms() {
        Harness.login(backend, "budi");
        // home() builds the insurer page with the extras the payment menu sends and waits for its
        // loads.
        AsuransiHomeActivity home = home();
        // Tapping the title of the Paket Keluarga row starts the sub-tab page, not the content
        // page.
        clickRow(tab(home, "11").getView().findViewById(R.id.list), "Paket Keluarga", R.id.title);
        Intent asked = Harness.started(home, TabAsuransiDetailActivity.class);
        // The row carries sub-tab id 13, which the detail page later passes on to registration.
        assertEquals("13", asked.getStringExtra("id_tab"));

        TabAsuransiDetailActivity sub = Robolectric.buildActivity(TabAsuransiDetailActivity.class, asked).setup().get();
        Harness.settle();
        // The sub-tab's own rows are in listcompany, and tab 13 has exactly one.
        assertEquals(List.of("Siapa yang dilindungi"), titles(sub.findViewById(R.id.listcompany)));
        sub.findViewById(R.id.buttonSyarat).performClick();
        // The terms screen is built from the intent the Syarat button started on the sub-tab page.
        SyaratKetentuanActivity terms = Robolectric.buildActivity(SyaratKetentuanActivity.class,
                Harness.started(sub, SyaratKetentuanActivity.class)).setup().get();
        Harness.settle();
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.syarat)).getLastLoadData().data.contains("satu kartu keluarga"));
        sub.findViewById(R.id.buttonDaftar).performClick();
        // Registering from the sub-tab keeps its id 13 in the form's intent.
        assertEquals("13", Harness.started(sub, RegisterAsuransiActivity.class).getStringExtra("id_tab"));
    }

    /**
     * Register from the insurer page, confirm with one payment choice at a time, pay
     * from the wallet with the PIN, and find the policy in the history and its detail.
     */
    @Test
    public void registerConfirmPayAndHistory() {
        Harness.login(backend, "budi");
        AsuransiHomeActivity home = home();
        // Daftar on the loaded insurer page starts the register form, which is then built from
        // that intent.
        home.findViewById(R.id.buttonDaftar).performClick();
        RegisterAsuransiActivity form = Robolectric.buildActivity(RegisterAsuransiActivity.class,
                Harness.started(home, RegisterAsuransiActivity.class)).setup().get();
        Harness.settle();
        ((EditText) form.findViewById(R.id.register_nama)).setText("Sari Wulandari");
        form.findViewById(R.id.birthdate).performClick();
        // The birthdate field shows a framework DatePickerDialog. Its month is zero-based, so 8 is
        // September, which the confirm screen shows as 09.
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        birth.updateDate(1995, 8, 30);
        // press() idles the main looper so the date listener has run before the next field is
        // filled.
        press(birth);
        ((RadioButton) ((RadioGroup) form.findViewById(R.id.rggender)).getChildAt(1)).setChecked(true);
        ((EditText) form.findViewById(R.id.hp)).setText("085700002222");
        ((EditText) form.findViewById(R.id.con_email)).setText("sari@example.com");
        // The city field opens a searchable dialog. Its views are found by name through id(),
        // which resolves them at run time.
        form.findViewById(R.id.kota).performClick();
        android.app.Dialog cities = ShadowDialog.getLatestDialog();
        ((EditText) cities.findViewById(id(form, "txt_search"))).setText("band");
        // Typing band filters the city list, and settle waits until the filtered rows, Bandung
        // among them, are there.
        Harness.settle();
        // A viewId of 0 makes clickRow tap the whole row.
        clickRow(cities.findViewById(id(form, "rv_items")), "Bandung", 0);
        ((Spinner) form.findViewById(R.id.Premi)).setSelection(1);
        // The looper is idled after each spinner selection so that its listener runs before the
        // next one. Premium item 1 and period item 1 then give the total checked below.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) form.findViewById(R.id.periode_premi)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The form's total, Rp 50.000, is what the confirm screen shows and what the wallet is
        // charged.
        assertEquals("Rp 50.000", ((TextView) form.findViewById(R.id.total)).getText().toString());
        form.findViewById(R.id.buttonDaftar).performClick();

        ConfirmRegisterAsuransiActivity confirm = Robolectric.buildActivity(ConfirmRegisterAsuransiActivity.class,
                Harness.started(form, ConfirmRegisterAsuransiActivity.class)).setup().get();
        Harness.settle();
        // The confirm screen repeats the form: the second gender button as Perempuan, the birth
        // date as yyyy-MM-dd, the city, the plan and period, and the amounts Rp 50.000 and Rp
        // 500.000.
        List<String> texts = Harness.visibleTexts(confirm.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.containsAll(List.of("Sari Wulandari", "Perempuan", "Bandung", "1995-09-30",
                "Jiwa Dasar", "1 Bulan", "Rp 50.000", "Rp 500.000")));
        ListView pay = confirm.findViewById(R.id.listPay);
        // populateItems is called again after each check so that the children read next reflect
        // the adapter's current state. Checking item 1 and then item 0 must leave only item 0
        // checked.
        shadowOf(pay).populateItems();
        ((RadioButton) pay.getChildAt(1).findViewById(R.id.radioB)).setChecked(true);
        shadowOf(pay).populateItems();
        ((RadioButton) pay.getChildAt(0).findViewById(R.id.radioB)).setChecked(true);
        shadowOf(pay).populateItems();
        assertTrue(((RadioButton) pay.getChildAt(0).findViewById(R.id.radioB)).isChecked());
        assertFalse("one payment choice at a time", ((RadioButton) pay.getChildAt(1).findViewById(R.id.radioB)).isChecked());

        confirm.findViewById(R.id.button_confirm).performClick();
        // Confirming asks for the PIN. Harness.enterPin supplies 123456, and settle then waits for
        // the payment call.
        Harness.enterPin(confirm, "123456");
        Harness.settle();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(done).contains("telah aktif"));
        // Pressing the success dialog's button moves on to the policy history.
        Harness.press(done);
        // The wallet falls by the premium: 500000 - 50000 = 450000.
        assertEquals(450000, backend.store.account("budi").wallet);

        Intent history = Harness.started(confirm, HistoryAsuransiActivity.class);
        // The history screen is opened for company 1.
        assertEquals("1", history.getStringExtra("id_company"));
        HistoryAsuransiActivity list = Robolectric.buildActivity(HistoryAsuransiActivity.class, history).setup().get();
        Harness.settle();
        // The policy just bought is the backend's first, so its code_trans is the text of the row
        // to tap.
        Insurance.Policy policy = Insurance.of(backend).policies.get(0);
        RecyclerView rows = list.findViewById(R.id.list);
        clickRow(rows, policy.code_trans, 0);
        HistoryDetailAsuransi detail = Robolectric.buildActivity(HistoryDetailAsuransi.class,
                Harness.started(list, HistoryDetailAsuransi.class)).setup().get();
        Harness.settle();
        texts = Harness.visibleTexts(detail.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.containsAll(List.of(policy.code_trans, "Jiwa", "Aktif", "Sari Wulandari",
                "Bandung", "Saldo Wallet", "Rp 50.000")));
    }

    /** The rules: a missing field is refused (by the form and by the server); too low a balance offers a top-up. */
    @Test
    public void missingFieldAndLowBalanceAreRefused() {
        // Uses sari, whose wallet holds 25000. That is too little for the premium asked below, as
        // the check at the end shows.
        Harness.login(backend, "sari");
        // Starts the form directly with tab 11, as the Daftar button would.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RegisterAsuransiActivity.class);
        i.putExtra("id_tab", "11");
        RegisterAsuransiActivity form = Robolectric.buildActivity(RegisterAsuransiActivity.class, i).setup().get();
        Harness.settle();
        // Submitting the empty form sets an error on the name field and starts nothing.
        form.findViewById(R.id.buttonDaftar).performClick();
        assertEquals("Nama tidak boleh kosong", ((EditText) form.findViewById(R.id.register_nama)).getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());

        // A request built by hand reaches the confirm screen without passing the form, so the
        // server's check is what refuses the missing city.
        RegAsuransiReq req = new RegAsuransiReq();
        req.username = "sari";
        req.fullname = "Sari Wulandari";
        req.birthdate = "1995-09-30";
        req.gender = "P";
        req.phone = "085700002222";
        req.email = "sari@example.com";
        // An empty city is answered with Kota harus diisi.
        req.city = "";
        req.id_asuransi_tab = "11";
        req.id_jenis_premi = "1";
        req.id_periode_jenis = "1";
        req.status_bayar = "apps";
        ConfirmRegisterAsuransiActivity noCity = confirm(req);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Kota harus diisi", message(refused));
        Harness.press(refused);
        // Acknowledging the refusal finishes the confirm screen.
        assertTrue(noCity.isFinishing());

        req.city = "Bandung";
        // With the city filled in, the same request passes the check and reaches the payment
        // choices.
        ConfirmRegisterAsuransiActivity low = confirm(req);
        ListView pay = low.findViewById(R.id.listPay);
        shadowOf(pay).populateItems();
        // Clicking the first row picks it as the payment choice before confirming.
        pay.getChildAt(0).performClick();
        low.findViewById(R.id.button_confirm).performClick();
        AlertDialog topUp = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(topUp).contains("tidak mencukupi"));
        // The dialog's button starts the top-up screen. No policy is created, and sari's 25000
        // stays the same.
        Harness.press(topUp);
        assertNotNull(Harness.started(low, TopUpWalletActivity.class));
        assertTrue(Insurance.of(backend).policies.isEmpty());
        assertEquals(25000, backend.store.account("sari").wallet);
    }

    // ---- helpers ----

    /** The insurer page as the payment menu starts it, loaded. */
    private static AsuransiHomeActivity home() {
        // Sets the three extras the payment menu sends, builds the page through resume, and waits
        // for its loads.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AsuransiHomeActivity.class);
        i.putExtra("id_menu", "1");
        i.putExtra("titlemenu", "Asuransi");
        i.putExtra("namamenu", "axafinancial");
        AsuransiHomeActivity home = Robolectric.buildActivity(AsuransiHomeActivity.class, i).setup().get();
        Harness.settle();
        return home;
    }

    /**
     * Builds the confirm screen as the register form would: the request as Gson JSON in data,
     * cekwallet true and the tab name Jiwa. It then waits for the screen's backend calls.
     */
    private static ConfirmRegisterAsuransiActivity confirm(RegAsuransiReq req) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ConfirmRegisterAsuransiActivity.class);
        i.putExtra("data", new Gson().toJson(req));
        i.putExtra("cekwallet", true);
        i.putExtra("nametab", "Jiwa");
        ConfirmRegisterAsuransiActivity a = Robolectric.buildActivity(ConfirmRegisterAsuransiActivity.class, i).setup().get();
        Harness.settle();
        return a;
    }

    /**
     * Scans the fragments the activity's manager holds and returns the first company fragment
     * whose getId_tab equals idTab. Otherwise it fails with an AssertionError.
     */
    private static FragmentCompanyAsuransi tab(AsuransiHomeActivity home, String idTab) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentCompanyAsuransi && idTab.equals(((FragmentCompanyAsuransi) f).getId_tab())) {
                return (FragmentCompanyAsuransi) f;
            }
        }
        throw new AssertionError("no tab " + idTab);
    }

    /** Presses the dialog's positive button; its listener runs from the main looper. */
    private static void press(android.app.AlertDialog dialog) {
        // Takes the framework AlertDialog, not the androidx one the other helpers use, because the
        // date picker is a framework dialog.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        // Reads the message from the android.R.id.message TextView of the shown dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static int id(Activity a, String name) {
        // getIdentifier returns 0 when the package has no id of that name.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static List<String> titles(RecyclerView list) {
        // Forcing a layout first makes the RecyclerView create its child rows. Only the rows laid
        // out are read, in child order.
        Harness.layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    /** Taps the view of that id (the row itself for 0) in the first row showing the text. */
    private static void clickRow(RecyclerView list, String text, int viewId) {
        // Forces a layout, then takes the first row whose visible texts include the text. After
        // the click it settles, so any started screen or load has finished before the caller
        // checks.
        Harness.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Harness.visibleTexts(row).contains(text)) {
                (viewId == 0 ? row : row.findViewById(viewId)).performClick();
                Harness.settle();
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }
}
