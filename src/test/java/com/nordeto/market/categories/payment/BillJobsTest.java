/*
 * Drives the payment, phone-credit, game-voucher, hotel, agent and register-code screens through
 * Robolectric against a backend booted fresh for each test. Each test then checks what the screens
 * show and what the backend's Bills and Account records hold afterwards. The private helpers reach
 * a screen the way a user would: tab() picks a bottom tab or its overflow list, and payment() and
 * paymentScreen() start PaymentDetailActivity with the extras a menu cell sends. clickText(),
 * type() and pick() then act on views found by their text or type. Nearly every step is followed
 * by Harness.settle(), so queued backend replies land before the next assertion.
 */
package com.nordeto.market.categories.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nordeto.market.Harness;
import com.nordeto.market.R;
import com.nordeto.market.buyPoint.BuyPoinActivity;
import com.nordeto.market.categories.BeAgentActivity;
import com.nordeto.market.categories.GetHotelActivity;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.categories.SearchHotelActivity;
import com.nordeto.market.categories.VoGameActivity;
import com.nordeto.market.orderHistory.HistoryOrderActivity;
import com.nordeto.market.orderHistoryDetail.HistoryDetailListrikActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Account;
import backend.Backend;
import backend.Bills;

/**
 * The bill, phone-credit, game-voucher, hotel, agent and register-code jobs, and the bill detail of
 * the order history, from the screens that lead to them, against the stand-in backend; then the
 * rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {
    /**
     * Rebuilt in setUp for every test, so wallets, points and bill lists start from one state;
     * budi starts at Rp 500.000 and 1200 points, as the payment tab asserts.
     */
    private Backend backend;
    /**
     * Bills view over the same backend; tests read transactions, sent invoices, agents and code
     * purchases from it.
     */
    private Bills bills;

    @Before
    public void setUp() throws Exception {
        backend = Harness.boot(0);
        bills = Bills.of(backend);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next setUp boots a new one.
        backend.stop();
    }

    @Test
    public void paymentTabShowsTheBalancesAndOpensEachEntry() {
        Harness.login(backend, "budi");
        NavActivity nav = tab("Pembayaran");
        List<String> texts = Harness.visibleTexts(nav);
        // Amounts use dots as thousands separators; the credit card entry must show while the
        // e-money entry must not.
        assertTrue(texts.toString(), texts.contains("Saldo Rupiah Rp 500.000"));
        assertTrue(texts.toString(), texts.contains("Saldo Point 1200"));
        assertTrue(texts.toString(), texts.contains("Kartu Kredit"));
        assertFalse(texts.toString(), texts.contains("Uang Elektronik"));

        clickText(nav, "Token Listrik");
        // The click only records the intent; Harness.start builds PaymentDetailActivity from it to
        // check that tipe selects the listrikprabayar fragment.
        Intent detail = shadowOf(nav).getNextStartedActivity();
        assertEquals(PaymentDetailActivity.class.getName(), detail.getComponent().getClassName());
        PaymentDetailActivity host = Harness.start(PaymentDetailActivity.class, detail);
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("listrikprabayar"));
        assertTrue(Harness.visibleTexts(host).contains("No. Meter/ID Pelanggan"));

        clickText(nav, "Voucher Game");
        assertEquals(VoGameActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buysPhoneCreditWithThePinAndOpensTheBillsHistory() {
        Harness.login(backend, "budi");
        // tipe picks the fragment; title and jenis are passed as a payment-menu cell passes them.
        PaymentDetailActivity host = payment("pulsa", "Pulsa", "pulsa");
        // Typed one character at a time so the prefix is seen as it grows and the provider shown
        // in the confirm dialog is resolved.
        type(host.findViewById(R.id.noTelpText), "081234567890");
        clickText(host, "25.000");
        host.findViewById(R.id.buyBalance).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("NUSA", ((TextView) confirm.findViewById(R.id.provider)).getText().toString());
        confirm.findViewById(R.id.buy).performClick();
        // The PIN step runs through Harness; the wallet is debited only after it.
        Harness.enterPin(host, "123456");

        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Pembelian Pulsa 25.000 ke 081234567890 berhasil", ((TextView) done.findViewById(R.id.msg)).getText().toString());
        // 500000 − 474000 = 26000: the 25.000 credit costs Rp 26.000, the same amount the bills
        // history row shows.
        assertEquals(474000, account("budi").wallet);
        done.findViewById(R.id.goToButton).performClick();
        HistoryOrderActivity history = Harness.follow(host, HistoryOrderActivity.class);
        // The done dialog's button opens the history pager on page index 1.
        assertEquals(1, ((ViewPager) history.findViewById(R.id.viewpager)).getCurrentItem());
        List<String> texts = Harness.visibleTexts(history);
        assertTrue(texts.toString(), texts.contains("081234567890"));
        assertTrue(texts.toString(), texts.contains("Rp 26.000"));
    }

    @Test
    public void buysAnElectricityTokenThenCopiesAndMailsItFromTheDetail() {
        Harness.login(backend, "budi");
        PaymentDetailActivity host = payment("listrikprabayar", "Token Listrik", "listrik");
        ((EditText) host.findViewById(R.id.noTelpText)).setText("32010012345");
        clickText(host, "50.000");
        host.findViewById(R.id.buyBalance).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        Harness.enterPin(host, "123456");
        // 500000 − 448500 = 51500 paid for the 50.000 token.
        assertEquals(448500, account("budi").wallet);

        // The history row hands the transaction's code to the detail screen.
        Bills.Trans bought = bills.transactionsOf("budi").get(0);
        HistoryDetailListrikActivity detail = Harness.start(HistoryDetailListrikActivity.class, new Intent().putExtra("code", bought.code));
        List<String> texts = Harness.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains(bought.token));
        assertTrue(texts.toString(), texts.contains("Lunas"));
        // iv_copy2 copies the token, not the transaction code, to the clipboard.
        detail.findViewById(R.id.iv_copy2).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(bought.token, clipboard.getText().toString());

        detail.findViewById(R.id.btnEmail).performClick();
        Harness.settle();
        // The toast names the account's email, and invoicesSent records the code exactly once.
        assertEquals("Invoice " + bought.code + " telah dikirim ke budi@example.com", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(bought.code), bills.invoicesSent);

        // Buying again carries the product type and the meter number in its extras.
        detail.findViewById(R.id.bBeliLagi).performClick();
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals("listrikprabayar", again.getStringExtra("tipe"));
        assertEquals("32010012345", again.getStringExtra("number"));
    }

    @Test
    public void paysAWaterBillAfterTheInquiry() {
        Harness.login(backend, "budi");
        PaymentDetailActivity host = payment("pdam", "Air PDAM", "pdam");
        ((EditText) host.findViewById(R.id.nopelpdam)).setText("BDG0012345");
        // produkpdam opens a dialog listing billers loaded from the backend, so settle runs before
        // the Bandung biller is picked by its text.
        host.findViewById(R.id.produkpdam).performClick();
        Harness.settle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PDAM Kota Bandung");
        // beli runs the inquiry; its bill dialog must show the customer's name and amount.
        host.findViewById(R.id.beli).performClick();
        Harness.settle();

        Dialog bill = ShadowDialog.getLatestDialog();
        List<String> texts = Harness.visibleTexts(bill.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Asep Sunandar"));
        assertTrue(texts.toString(), texts.contains("Rp 87.500"));
        bill.findViewById(R.id.bayarpdam).performClick();
        Harness.enterPin(host, "123456");
        // The success alert's positive button leads to HistoryOrderActivity.
        Harness.click(AlertDialog.BUTTON_POSITIVE);

        assertEquals(HistoryOrderActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // 500000 − 412500 = 87500, exactly the inquired bill, and the customer's bills list is
        // empty after payment.
        assertEquals(412500, account("budi").wallet);
        assertTrue(bills.biller("PDAMBDG").customer("BDG0012345").bills.isEmpty());
    }

    @Test
    public void paysACreditCardBillThroughItsOwnRoutes() {
        Harness.login(backend, "budi");
        PaymentDetailActivity host = payment("tagihancc", "Kartu Kredit", "tagihancc");
        ((android.widget.Spinner) host.findViewById(R.id.bank)).setSelection(1);
        ((EditText) host.findViewById(R.id.nomor_kartu)).setText("5500667788990011");
        // Spinner position 1 chooses the bank before cek runs the card inquiry.
        host.findViewById(R.id.cek).performClick();
        Harness.settle();

        Dialog bill = ShadowDialog.getLatestDialog();
        List<String> texts = Harness.visibleTexts(bill.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Bank Nusantara", "Sari Dewi", "Rp 345.000")));
        // The card bill dialog uses the same bayarpdam button id as the water bill.
        bill.findViewById(R.id.bayarpdam).performClick();
        Harness.enterPin(host, "123456");
        Harness.click(AlertDialog.BUTTON_POSITIVE);

        // 500000 − 155000 = 345000, the card bill shown above.
        assertEquals(155000, account("budi").wallet);
        assertTrue(bills.biller("CCNUSANTARA").customer("5500667788990011").bills.isEmpty());
    }

    @Test
    public void buysAGameVoucher() {
        Harness.login(backend, "budi");
        // The balances arrive as string extras, alongside tipe and jenis.
        VoGameActivity game = Harness.start(VoGameActivity.class, new Intent()
                .putExtra("wallet", "500000").putExtra("point", "1200").putExtra("tipe", "game").putExtra("jenis", "game"));
        assertTrue(Harness.visibleTexts(game).contains("Petualang Nusantara"));
        ((EditText) game.findViewById(R.id.number)).setText("77001234");
        clickText(game, "300 Permata");
        game.findViewById(R.id.buy).performClick();
        Harness.enterPin(game, "123456");

        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Pembelian 300 Permata Petualang Nusantara untuk ID 77001234 berhasil",
                ((TextView) done.findViewById(R.id.msg)).getText().toString());
        // 500000 − 428000 = 72000 for 300 Permata.
        assertEquals(428000, account("budi").wallet);
        // The stored voucher PIN must be 19 characters long.
        assertEquals(19, bills.transactionsOf("budi").get(0).pingame.length());
    }

    @Test
    public void searchesHotelsByDestinationGuestsAndRoomsAndNearby() {
        // No login here: the hotel search runs as a guest.
        NavActivity nav = tab("Hotel");
        nav.findViewById(R.id.et_tujuan).performClick();
        // The destination field starts GetHotelActivity for a result; the test starts it itself
        // from the recorded intent and hands its result back with receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(nav).getNextStartedActivityForResult();
        GetHotelActivity where = Harness.start(GetHotelActivity.class, asked.intent);
        ((EditText) where.findViewById(R.id.et_cari)).setText("Yog");
        // settle lets the search for "Yog" return before the first row is clicked.
        Harness.settle();
        ListView places = where.findViewById(R.id.list);
        places.performItemClick(null, 0, 0);
        shadowOf(nav).receiveResult(asked.intent, shadowOf(where).getResultCode(), shadowOf(where).getResultIntent());
        assertEquals("Yogyakarta", ((TextView) nav.findViewById(R.id.et_tujuan)).getText().toString());

        // Each field is set through its NumberPicker dialog; 2 rooms reads back as "2 Kamar".
        pick(nav, R.id.et_tamu, 3);
        pick(nav, R.id.et_kamar, 2);
        assertEquals("2 Kamar", ((TextView) nav.findViewById(R.id.et_kamar)).getText().toString());
        nav.findViewById(R.id.L_submit).performClick();
        SearchHotelActivity found = Harness.follow(nav, SearchHotelActivity.class);
        List<String> texts = Harness.visibleTexts(found);
        assertTrue(texts.toString(), texts.containsAll(List.of("Hotel Malioboro Indah", "Rp 840.000", "Omah Prawirotaman", "Rp 600.000")));
        assertTrue(texts.indexOf("Hotel Malioboro Indah") < texts.indexOf("Omah Prawirotaman"));

        // Nearby: from the place NavActivity keeps, nearest first.
        NavActivity.latitude = -6.9147;
        NavActivity.longitude = 107.6098;
        nav.findViewById(R.id.et_tujuan).performClick();
        asked = shadowOf(nav).getNextStartedActivityForResult();
        where = Harness.start(GetHotelActivity.class, asked.intent);
        where.findViewById(R.id.terdekat).performClick();
        // The result from terdekat asks for a nearby search instead of a named place.
        shadowOf(nav).receiveResult(asked.intent, shadowOf(where).getResultCode(), shadowOf(where).getResultIntent());
        nav.findViewById(R.id.L_submit).performClick();
        texts = Harness.visibleTexts(Harness.follow(nav, SearchHotelActivity.class));
        // Nearest first from the coordinates set above: Grand Braga Residence must appear, and
        // before Bandung Kota Inn.
        assertTrue(texts.toString(), texts.contains("Hotel Terdekat"));
        assertTrue(texts.toString(), texts.indexOf("Grand Braga Residence") >= 0
                && texts.indexOf("Grand Braga Residence") < texts.indexOf("Bandung Kota Inn"));
    }

    @Test
    public void becomesAnAgentWithPointsFromThePaymentTab() {
        Harness.login(backend, "budi");
        NavActivity nav = tab("Pembayaran");
        clickText(nav, "Daftar Jadi Agen");
        BeAgentActivity agent = Harness.follow(nav, BeAgentActivity.class);
        // The level label carries its point price after a line break; the positive button
        // confirms.
        clickText(agent, "Agen Emas\n(1000P)");
        Harness.click(AlertDialog.BUTTON_POSITIVE);

        assertEquals("Selamat, Anda terdaftar sebagai Agen Emas", ShadowToast.getTextOfLatestToast());
        assertEquals(NavActivity.class.getName(), shadowOf(agent).getNextStartedActivity().getComponent().getClassName());
        // 1200 − 1000 = 200 points left, and bills.agents holds 2 for budi.
        assertEquals(200, account("budi").points);
        assertEquals(2, (int) bills.agents.get("budi"));
    }

    @Test
    public void buysRegisterCodesWithPointsAndCopiesOne() {
        Harness.login(backend, "budi");
        NavActivity nav = tab("Pembayaran");
        clickText(nav, "Beli Register Code");
        BeliPINActivity buy = Harness.follow(nav, BeliPINActivity.class);
        assertTrue(Harness.visibleTexts(buy).contains("Harga : 50 Klik Point / Code"));
        ((EditText) buy.findViewById(R.id.et_PIN)).setText("3");
        // The total follows the count as it is entered: 3 × 50 = 150 points.
        assertTrue(Harness.visibleTexts(buy).contains("150 Klik Point"));
        buy.findViewById(R.id.beli_pin).performClick();
        Harness.click(AlertDialog.BUTTON_POSITIVE);
        // 1200 − 150 = 1050.
        assertEquals(1050, account("budi").points);

        HistBuyPinDetailActivity detail = Harness.follow(buy, HistBuyPinDetailActivity.class);
        // The first code of the first purchase is both listed by the detail and copied by clicking
        // it.
        String code = bills.pinPurchases.get(0).codes.get(0);
        List<String> texts = Harness.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("3 Code", "150 Klik Point", code)));
        clickText(detail, code);
        assertEquals(code, ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        HistoryBeliPINActivity history = Harness.start(HistoryBeliPINActivity.class, new Intent());
        // The history sums the purchase on one line: count, points and result.
        assertTrue(Harness.visibleTexts(history).contains("3 Code 150 poin berhasil"));
    }

    @Test
    public void partnerTabOpensTheStorePageWhenTheAppIsMissing() {
        NavActivity nav = tab("Raja Voucher");
        nav.findViewById(R.id.download).performClick();
        Intent store = shadowOf(nav).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.nordeto.rajavoucher", store.getDataString());
    }

    @Test
    public void theProviderFollowsTheNumbersPrefix() {
        Harness.login(backend, "budi");
        PaymentDetailActivity host = payment("data", "Paket Data", "data");
        EditText number = host.findViewById(R.id.noTelpText);
        // The 0857 prefix narrows the data packages: 5 GB shows and 2 GB does not.
        type(number, "0857");
        List<String> texts = Harness.visibleTexts(host);
        assertTrue(texts.toString(), texts.contains("5 GB"));
        assertFalse(texts.toString(), texts.contains("2 GB"));

        // Cleared before retyping so 0899 is read on its own; it matches no provider, so
        // errorProvider shows with its message.
        number.setText("");
        type(number, "0899");
        assertEquals(View.VISIBLE, host.findViewById(R.id.errorProvider).getVisibility());
        assertTrue(Harness.visibleTexts(host).contains("Provider tidak ditemukan"));
    }

    @Test
    public void refusesAnUnknownCustomerNumberAndTooLowABalance() {
        Harness.login(backend, "sari");
        PaymentDetailActivity telkom = payment("telkom", "Telepon Rumah", "telkom");
        ((EditText) telkom.findViewById(R.id.nomor_pelanggan)).setText("0229999999");
        telkom.findViewById(R.id.cek).performClick();
        Harness.settle();
        // An unknown number yields a message naming the number and the product title.
        assertTrue(Harness.visibleTexts(telkom).contains("Nomor pelanggan 0229999999 tidak ditemukan di Telepon Rumah"));

        // sari holds Rp 25.000 and no points.
        PaymentDetailActivity pulsa = payment("pulsa", "Pulsa", "pulsa");
        type(pulsa.findViewById(R.id.noTelpText), "081234567890");
        clickText(pulsa, "50.000");
        pulsa.findViewById(R.id.buyBalance).performClick();
        // The balance is too low for 50.000, so the alert's positive button leads to
        // TopUpWalletActivity.
        Harness.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(TopUpWalletActivity.class.getName(), shadowOf(pulsa).getNextStartedActivity().getComponent().getClassName());

        BeliPINActivity codes = Harness.start(BeliPINActivity.class, new Intent());
        // With no points, buying codes leads to BuyPoinActivity; neither refusal touches sari's
        // wallet.
        codes.findViewById(R.id.beli_pin).performClick();
        Harness.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(BuyPoinActivity.class.getName(), shadowOf(codes).getNextStartedActivity().getComponent().getClassName());
        assertEquals(25000, account("sari").wallet);
    }

    @Test
    public void theTelkomNumberIsLookedUpOnlyOnTheKeysThatAskForIt() {
        Harness.login(backend, "budi");
        PaymentDetailActivity host = payment("telkom", "Telepon Rumah", "telkom");
        EditText number = host.findViewById(R.id.nomor_pelanggan);
        number.setText("0227201234");
        // A keyboard's "next" key comes without a key event.
        number.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        Harness.settle();
        Fragment telkom = host.getSupportFragmentManager().findFragmentByTag("telkom");
        // NEXT must not start the inquiry, so no Tagihan dialog exists yet; DONE does start it.
        assertNull(telkom.getChildFragmentManager().findFragmentByTag("Tagihan"));

        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Harness.settle();
        assertNotNull(telkom.getChildFragmentManager().findFragmentByTag("Tagihan"));
    }

    @Test
    public void repliesThatComeAfterTheScreenStopsOrIsGoneBreakNothing() {
        Harness.login(backend, "budi");
        // Put away during the Telkom inquiry: the bill is there on coming back.
        ActivityController<PaymentDetailActivity> telkom = paymentScreen("telkom", "Telepon Rumah", "telkom");
        ((EditText) telkom.get().findViewById(R.id.nomor_pelanggan)).setText("0227201234");
        telkom.get().findViewById(R.id.cek).performClick();
        // Stopped and state saved before settle, so the inquiry reply arrives while the screen is
        // stopped; after start and resume the Tagihan dialog must hold the customer's name.
        telkom.pause().stop().saveInstanceState(new Bundle());
        Harness.settle();
        telkom.start().resume();
        Harness.settle();
        DialogFragment bill = (DialogFragment) telkom.get().getSupportFragmentManager().findFragmentByTag("telkom")
                .getChildFragmentManager().findFragmentByTag("Tagihan");
        List<String> texts = Harness.visibleTexts(bill.getDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Toko Sumber Rejeki"));

        // Closed during the Telkom, water-bill, credit-card and postpaid-power inquiries.
        telkom = paymentScreen("telkom", "Telepon Rumah", "telkom");
        ((EditText) telkom.get().findViewById(R.id.nomor_pelanggan)).setText("0227201234");
        telkom.get().findViewById(R.id.cek).performClick();
        // Destroyed before settle, so the reply reaches a closed screen; this and the three
        // inquiries below pass if nothing throws.
        telkom.pause().stop().destroy();
        Harness.settle();
        ActivityController<PaymentDetailActivity> pdam = paymentScreen("pdam", "Air PDAM", "pdam");
        ((EditText) pdam.get().findViewById(R.id.nopelpdam)).setText("BDG0012345");
        pdam.get().findViewById(R.id.produkpdam).performClick();
        Harness.settle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PDAM Kota Bandung");
        pdam.get().findViewById(R.id.beli).performClick();
        pdam.pause().stop().destroy();
        Harness.settle();
        ActivityController<PaymentDetailActivity> card = paymentScreen("tagihancc", "Kartu Kredit", "tagihancc");
        ((android.widget.Spinner) card.get().findViewById(R.id.bank)).setSelection(1);
        ((EditText) card.get().findViewById(R.id.nomor_kartu)).setText("5500667788990011");
        card.get().findViewById(R.id.cek).performClick();
        card.pause().stop().destroy();
        Harness.settle();
        ActivityController<PaymentDetailActivity> power = paymentScreen("listrikpascabayar", "Listrik Pascabayar", "listrikpasca");
        ((EditText) power.get().findViewById(R.id.nopelpdam)).setText("521030001111");
        power.get().findViewById(R.id.beli).performClick();
        power.pause().stop().destroy();
        Harness.settle();

        // Closed while the register-code tabs load: its loading dialog goes with it.
        ActivityController<BeliPINActivity> codes = Robolectric.buildActivity(BeliPINActivity.class, new Intent()).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        codes.destroy();
        assertFalse(loading.isShowing());
        // Settled after destroy so any late reply for the closed screen is delivered inside the
        // test.
        Harness.settle();
    }

    /** NavActivity with the bottom tab of that name chosen, from the bar or from "Lainnya". */
    private static NavActivity tab(String name) {
        // Each call starts a new NavActivity.
        NavActivity nav = Harness.start(NavActivity.class, new Intent());
        BottomNavigationView bar = nav.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < bar.getMenu().size(); i++) {
            MenuItem item = bar.getMenu().getItem(i);
            if (item.getTitle().toString().equals(name)) {
                bar.setSelectedItemId(item.getItemId());
                Harness.settle();
                return nav;
            }
        }
        // A name not on the bar: selecting the last item opens an AlertDialog list of further
        // tabs, matched by the adapter item's text.
        bar.setSelectedItemId(bar.getMenu().getItem(bar.getMenu().size() - 1).getItemId());
        ListView more = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < more.getCount(); i++) {
            if (more.getAdapter().getItem(i).toString().equals(name)) {
                // No break, so every row with that text is clicked; if none matches, nav is
                // returned on whatever the last item left open.
                more.performItemClick(null, i, 0);
            }
        }
        Harness.settle();
        return nav;
    }

    /** The payment host as a payment-menu cell starts it. */
    private static PaymentDetailActivity payment(String tipe, String title, String jenis) {
        return Harness.start(PaymentDetailActivity.class, new Intent().putExtra("tipe", tipe).putExtra("title", title).putExtra("jenis", jenis));
    }

    /** The payment host's controller, set up and loaded, so that the test can stop or close it. */
    private static ActivityController<PaymentDetailActivity> paymentScreen(String tipe, String title, String jenis) {
        // setup() plus settle, so the initial loads finish before the caller drives pause, stop or
        // destroy.
        ActivityController<PaymentDetailActivity> screen = Robolectric.buildActivity(PaymentDetailActivity.class,
                new Intent().putExtra("tipe", tipe).putExtra("title", title).putExtra("jenis", jenis)).setup();
        Harness.settle();
        return screen;
    }

    /** Sets the guests or rooms field through its number picker. */
    private static void pick(NavActivity nav, int field, int value) {
        nav.findViewById(field).performClick();
        // The picker is shown through a framework fragment, so its pending transactions run before
        // the latest dialog is read.
        nav.getFragmentManager().executePendingTransactions();
        Harness.settle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first NumberPicker in the dialog gets the value; the positive button commits it to
        // the field.
        find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(value);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.settle();
    }

    /** Types the text a character at a time, as a person does. */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            // append rather than setText, so each character fires the field's watchers: 0857
            // arrives as 0, 08, 085, 0857.
            field.append(String.valueOf(c));
        }
        Harness.settle();
    }

    private static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the shown view that holds the text, or the nearest parent that takes clicks. */
    private static void clickText(View root, String text) {
        View v = withText(root, text);
        assertNotNull(text, v);
        // Climbs from the matched view to the first ancestor with a click listener, such as a row
        // around its label.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Harness.settle();
    }

    private static View withText(View v, String text) {
        // Hidden subtrees are skipped entirely, so only text on screen can match.
        if (!v.isShown()) {
            return null;
        }
        // The whole text must match; the search is depth-first, so the first match in child order
        // wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Unlike withText this ignores visibility; the first instance depth-first is returned, or
        // null if there is none.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Account account(String username) {
        // Read from the backend's store at call time, so it always reflects the latest debits.
        return backend.store.account(username);
    }
}
