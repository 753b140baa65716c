/*
 * Drives the register-code screens end to end under Robolectric against a local backend started
 * through Harness, and checks what each screen shows, which intents it starts and what backend
 * state it leaves behind. Each test starts from a fresh backend with one account logged in, builds
 * the screen it needs through the private helpers at the bottom, and walks the flow step by step.
 * Screens pass the order on as a JSON extra named data_registerlt, which the tests decode with
 * Gson into BuyRegisterlt. Results from child screens are fed back by hand with receiveResult, so
 * the order of start, result and settle calls must follow the order the real screens use. Wallets,
 * purchases and stockists are read back through the store, RegisterCodeState and ShopState.
 */
package com.nordeto.market.reglt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.nordeto.market.Harness;
import com.nordeto.market.R;
import com.nordeto.market.amaze.RegisterAmazeActivity;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.register.MyRegCodeActivity;
import com.nordeto.market.reglt.model.DataLtBonus;
import com.nordeto.market.shippingAddress.AlamatRegisterActivity;
import com.nordeto.market.shippingAddress.model.AlamatItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Account;
import backend.Backend;
import backend.RegisterCodeState;
import backend.ShopState;

/**
 * The register-code jobs: buying codes from a company tab and from the Amaze entry, the promo
 * bundles, confirming and paying, several addresses, the history, and My Register Code; then the
 * rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterCodeJobsTest {
    /**
     * Shared by every test and helper; setUp replaces it each time, so no wallet, purchase or
     * route change from one test reaches the next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test; the logged-in account's wallet of 500000 is the balance the
        // payment tests check against.
        backend = Harness.boot(0);
        Harness.login(backend, "budi");
    }

    @After
    public void tearDown() {
        // Stops this test's backend so the next boot starts clean.
        backend.stop();
    }

    /** The payment menu's register-code entry prices the codes and goes on to confirm them. */
    @Test
    public void buyAmazeCodesGoesToConfirm() {
        RegisterAmazeActivity amaze = amaze();
        View root = amaze.findViewById(android.R.id.content);
        assertTrue(Harness.visibleTexts(root).contains("Amaze Basic"));

        // One code of the first type costs Rp 150.000 and earns a bonus quota of one product,
        // shown as "1 Produk".
        Harness.type(row(amaze, R.id.rv_lt, 0), R.id.jum_lt, "1");
        assertEquals("Rp 150.000", Harness.text(amaze, R.id.grand_total));
        assertEquals("1 Produk", Harness.text(amaze, R.id.jumlahBonus));
        // Meets the quota of one with the second bonus row; the first row would lead to the
        // special-offer screen instead, as promoBundleKeepsCommission shows.
        Harness.typeFocused(row(amaze, R.id.rv_bonus, 1), R.id.jum, "1");

        amaze.findViewById(R.id.beli).performClick();
        // Confirms the purchase dialog; the confirm step is only started after this.
        positive();
        Intent confirm = shadowOf(amaze).getNextStartedActivity();
        assertEquals(ConfirmOrderRegLtStep1Activity.class.getName(), confirm.getComponent().getClassName());
        // Decoding the data_registerlt extra shows exactly what the confirm screen will receive.
        BuyRegisterlt order = new Gson().fromJson(confirm.getStringExtra("data_registerlt"), BuyRegisterlt.class);
        assertEquals("150000", order.grandtotal);
        assertEquals(21, order.data_beli.get(0).id);
        // Two bonus entries arrive although only one bonus row was given a quantity.
        assertEquals(2, order.data_bonus.size());
    }

    /** One address, its courier, the wallet with the PIN; the codes are made and paid. */
    @Test
    public void confirmAndPayWithWallet() {
        // One code of type 21 with bonus products 102 and 150, the latter flagged as the starter
        // kit; no address is set yet.
        ConfirmOrderRegLtStep1Activity step1 = step1("{\"id_company\":\"2\",\"grandtotal\":\"150000\",\"name_menu\":\"registercode\","
                + "\"data_beli\":[{\"id\":21,\"jumlah\":1,\"tipe\":\"Amaze Basic\"}],"
                + "\"data_bonus\":[{\"id\":102,\"jumlah\":1},{\"id\":150,\"jumlah\":1,\"cek_stater_kit\":true}],\"data_alamat\":[]}");
        // Kirim ke Alamat Stokis: budi makes his office the stockist address, and the button goes.
        step1.findViewById(R.id.set_default_stokis).performClick();
        // The stockist button starts the address book for a result; the same intent is run in a
        // real AlamatRegisterActivity and its result is handed back.
        Intent stockist = shadowOf(step1).getNextStartedActivityForResult().intent;
        AlamatRegisterActivity book = Harness.start(AlamatRegisterActivity.class, stockist);
        // Picking the second address raises two dialogs in turn, and each is confirmed before the
        // result is read.
        row(book, R.id.rv_alamat, 1).performClick();
        positive();
        positive();
        shadowOf(step1).receiveResult(stockist, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals(View.GONE, step1.findViewById(R.id.set_default_stokis).getVisibility());
        // The backend now records the picked address, id "2", as this account's stockist.
        assertEquals("2", ShopState.of(backend).stockist("budi").id);

        step1.findViewById(R.id.ganti_alamat).performClick();
        Intent pick = shadowOf(step1).getNextStartedActivityForResult().intent;
        assertEquals(AlamatRegisterActivity.class.getName(), pick.getComponent().getClassName());
        // The default address with a different street, so the saved purchase can be matched by its
        // street.
        AlamatItem marufStreet = address();
        marufStreet.alamat = "Jl. Ma'ruf No. 1";
        shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", new Gson().toJson(marufStreet)));
        Harness.settle();
        // Shipping to this address is Rp 9.000, so the total is 150000 + 9000 = Rp 159.000.
        assertEquals("Rp 9.000", Harness.text(step1, R.id.ongkir));
        assertEquals("Rp 159.000", Harness.text(step1, R.id.fixprice));

        ((RecyclerView) step1.findViewById(R.id.list_payment)).getChildAt(0).findViewById(R.id.paymentchoice).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The first payment row is the wallet; confirming with it asks for the PIN before anything
        // is charged.
        step1.findViewById(R.id.buttonConfirm2).performClick();
        Intent pin = shadowOf(step1).getNextStartedActivityForResult().intent;
        assertEquals(PinInputActivity.class.getName(), pin.getComponent().getClassName());
        // Returns the PIN as PinInputActivity would; the purchase is placed only after this
        // result.
        shadowOf(step1).receiveResult(pin, Activity.RESULT_OK, new Intent().putExtra("pin", "123456"));
        Harness.settle();

        assertEquals("Pembelian register berhasil", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(step1).getNextStartedActivity();
        assertEquals(NavActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2", home.getStringExtra("id_company"));
        Account budi = backend.store.account("budi");
        // The wallet pays the whole total, shipping included: 500000 − 159000 = 341000.
        assertEquals(500000 - 159000, budi.wallet);
        RegisterCodeState.Purchase p = last();
        assertTrue(p.paid);
        // One code for the one code bought; the address entry keeps the courier and the changed
        // street.
        assertEquals(1, p.codes.size());
        assertEquals("Kurir Nusa - Reguler", p.alamat.get(0).courier);
        assertEquals("Jl. Ma'ruf No. 1", p.alamat.get(0).address.get("alamat"));
    }

    /** A company tab of the register-code screen, as BeliPINActivity's pager makes it. */
    @Test
    public void buyCodesFromCompanyTab() throws Exception {
        // A plain AppCompatActivity hosts the fragment as a pager page would, for company 3 under
        // the registercode menu.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RegltFragment.newInstance("3", "Sinar", "registercode")).commitNow();
        Harness.settle();

        // Two codes at Rp 100.000 each give Rp 200.000 and a quota of four products, so this
        // company grants two products per code.
        Harness.type(row(host, R.id.rv_lt, 0), R.id.jum_lt, "2");
        assertEquals("Rp 200.000", Harness.text(host, R.id.grand_total));
        assertEquals("4 Produk", Harness.text(host, R.id.jumlahBonus));
        assertEquals(View.VISIBLE, host.findViewById(R.id.container_bonus).getVisibility());
        RecyclerView bonus = host.findViewById(R.id.rv_bonus);
        // The bonus adapter's image base is private; reflection reads the field baseURL and throws
        // NoSuchFieldException if it is renamed.
        Field base = bonus.getAdapter().getClass().getDeclaredField("baseURL");
        base.setAccessible(true);
        assertEquals(backend.url() + "/img/", base.get(bonus.getAdapter()));

        // Three of the four products are picked, so Beli reports the shortfall 4 − 3 = 1 instead
        // of opening the dialog.
        Harness.typeFocused(row(host, R.id.rv_bonus, 0), R.id.jum, "3");
        host.findViewById(R.id.beli).performClick();
        assertEquals("Jumlah produk yang diambil kurang : 1", ShadowToast.getTextOfLatestToast());
        // One more in the third row makes four; now the dialog appears, and once confirmed the
        // confirm step starts.
        Harness.typeFocused(row(host, R.id.rv_bonus, 2), R.id.jum, "1");
        host.findViewById(R.id.beli).performClick();
        positive();
        Intent confirm = shadowOf(host).getNextStartedActivity();
        BuyRegisterlt order = new Gson().fromJson(confirm.getStringExtra("data_registerlt"), BuyRegisterlt.class);
        assertEquals("200000", order.grandtotal);
        assertEquals("3", order.id_company);
        // Two bonus entries, matching the two rows that were given a quantity.
        assertEquals(2, order.data_bonus.size());
    }

    /** A bonus product unlocks the Special Offer; picking in a mode-1 bundle keeps the commission. */
    @Test
    public void promoBundleKeepsCommission() {
        RegisterAmazeActivity amaze = amaze();
        Harness.type(row(amaze, R.id.rv_lt, 0), R.id.jum_lt, "1");
        // Picking from the first bonus row, unlike the second row in buyAmazeCodesGoesToConfirm,
        // leads to ProductPromoActivity after the dialog.
        Harness.typeFocused(row(amaze, R.id.rv_bonus, 0), R.id.jum, "1");
        amaze.findViewById(R.id.beli).performClick();
        positive();
        Intent promoIntent = shadowOf(amaze).getNextStartedActivity();
        assertEquals(ProductPromoActivity.class.getName(), promoIntent.getComponent().getClassName());
        // Built from the started intent, so the promo screen gets the same order extras.
        ProductPromoActivity promo = Robolectric.buildActivity(ProductPromoActivity.class, promoIntent).setup().get();
        Harness.settle();

        ExpandableListView list = promo.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Three plus taps: the first child, the second, then the first again. Afterwards the
        // bundle holds one unit on the first child and none on the second. The first child's
        // commission stays at Rp 3.000, which is also the screen total.
        adapter.getChildView(0, 0, false, null, list).findViewById(R.id.plus).performClick();
        adapter.getChildView(0, 1, false, null, list).findViewById(R.id.plus).performClick();
        adapter.getChildView(0, 0, false, null, list).findViewById(R.id.plus).performClick();
        View towel = adapter.getChildView(0, 0, false, null, list);
        assertEquals("1", ((TextView) towel.findViewById(R.id.jum)).getText().toString());
        assertEquals("0", ((TextView) adapter.getChildView(0, 1, false, null, list).findViewById(R.id.jum)).getText().toString());
        assertEquals("Komisi Rp 3.000", ((TextView) towel.findViewById(R.id.komisit)).getText().toString());
        assertEquals("Rp 3.000", Harness.text(promo, R.id.totalkomisi));

        // Submitting passes the order on for a result; the picked promo product is appended last
        // to data_bonus and marked is_prodpromo.
        promo.findViewById(R.id.submit).performClick();
        Intent confirm = shadowOf(promo).getNextStartedActivityForResult().intent;
        BuyRegisterlt order = new Gson().fromJson(confirm.getStringExtra("data_registerlt"), BuyRegisterlt.class);
        DataLtBonus picked = order.data_bonus.get(order.data_bonus.size() - 1);
        assertEquals(201, picked.id);
        assertTrue(picked.is_prodpromo);
    }

    /** DataLtBonusAdapter: a row that showed one product's commission does not show it for the next product. */
    @Test
    public void reusedBonusRowDropsTheCommission() {
        // Gives product 102 a commission of 2000 before the screen loads, so two units show 2 ×
        // 2000 = Rp 4.000.
        RegisterCodeState.of(backend).product(102).komisi = 2000;
        RegisterAmazeActivity amaze = amaze();
        View tea = row(amaze, R.id.rv_bonus, 1);
        Harness.typeFocused(tea, R.id.jum, "2");
        assertEquals("Komisi Rp 4.000", Harness.text(tea, R.id.komisi));
        // As the list does when scrolling reuses the row for the soap, which has no commission.
        RecyclerView bonus = amaze.findViewById(R.id.rv_bonus);
        // Rebinds the holder at position 1 with position 0's data, as recycling does; tea still
        // points at that same item view.
        bonus.getAdapter().bindViewHolder(bonus.findViewHolderForAdapterPosition(1), 0);
        // Position 0 has no commission, so the label must be hidden rather than keep the earlier
        // amount.
        assertEquals(View.GONE, tea.findViewById(R.id.komisi).getVisibility());
    }

    /** The bonus products are split over two addresses, each with its own shipping. */
    @Test
    public void splitBonusOverTwoAddresses() {
        // The order needs an address before the multi-address button is used; chooseAddress
        // supplies the default one.
        ConfirmOrderRegLtStep1Activity step1 = step1(BASIC_TWO);
        chooseAddress(step1);
        step1.findViewById(R.id.multiaddress).performClick();
        Intent multiIntent = shadowOf(step1).getNextStartedActivityForResult().intent;
        // Built from a copy of the started intent, so the screen receives the order's bonus
        // extras.
        MultiAddressActivity multi = Robolectric.buildActivity(MultiAddressActivity.class, new Intent(multiIntent)).setup().get();

        // Tambah opens ProductChooseActvity; its result brings a second address, id 78, with one
        // of each bonus product.
        multi.findViewById(R.id.tambah).performClick();
        Intent choose = shadowOf(multi).getNextStartedActivityForResult().intent;
        assertEquals(ProductChooseActvity.class.getName(), choose.getComponent().getClassName());
        AlamatItem second = address();
        second.id = "78";
        second.city = "Surabaya";
        shadowOf(multi).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("address", new Gson().toJson(second))
                .putExtra("data_bonus", "[{\"id\":102,\"jumlah\":1,\"nama\":\"Teh Rosela Kering\"},"
                        + "{\"id\":150,\"jumlah\":1,\"nama\":\"Starter Kit Amaze\",\"cek_stater_kit\":true}]"));
        ExpandableListView list = multi.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // One group for the first address and one for the new address.
        assertEquals(2, adapter.getGroupCount());
        // The first group still holds 2 + 2 and the new one 1 + 1, so each product totals 3
        // against an order of 2; Next does not return OK.
        multi.findViewById(R.id.next).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(multi).getResultCode());
        // One minus on each child of the first group leaves 1 + 1 there; with the new group's 1 +
        // 1, each product totals 2, and Next returns OK.
        adapter.getChildView(0, 0, false, null, list).findViewById(R.id.min).performClick();
        adapter.getChildView(0, 1, false, null, list).findViewById(R.id.min).performClick();
        multi.findViewById(R.id.next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(multi).getResultCode());

        // Hands MultiAddressActivity's result to the confirm screen, as the system would.
        shadowOf(step1).receiveResult(multiIntent, Activity.RESULT_OK, shadowOf(multi).getResultIntent());
        Harness.settle();
        List<String> seen = Harness.visibleTexts(step1.findViewById(android.R.id.content));
        assertTrue(seen.contains("Jl. Mawar No. 1 Coblong Surabaya 40132 Jawa Barat"));
        // Each address gets its own 0.7 Kg shipment and its own shipping, so the total is 300000 +
        // 2 × 9000 = Rp 318.000.
        assertEquals(2, java.util.Collections.frequency(seen, "0.7 Kg"));
        assertEquals("Rp 318.000", Harness.text(step1, R.id.fixprice));
        // With several addresses, the single-address change button is hidden.
        assertEquals(View.GONE, step1.findViewById(R.id.ganti_alamat).getVisibility());
    }

    /** MultiAddressActivity:559: a new address that comes back without bonus data takes the whole quota. */
    @Test
    public void addressWithoutBonusDataTakesTheQuota() {
        // Uses the second account; once loaded, the multi-address screen opens the address form by
        // itself, as the next started intent shows.
        Harness.login(backend, "agus");
        // A quota of two units of product 102; the baseurl extra is empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiAddressActivity.class)
                .putExtra("data_bonus", "[{\"id\":102,\"jumlah\":2,\"nama\":\"Teh Rosela Kering\"}]").putExtra("baseurl", "");
        MultiAddressActivity multi = Robolectric.buildActivity(MultiAddressActivity.class, intent).setup().get();
        Harness.settle();
        Intent form = shadowOf(multi).getNextStartedActivityForResult().intent;
        assertEquals(AlamatRegisterActivity.class.getName(), form.getComponent().getClassName());
        // The form returns an address, with data_bonus explicitly null.
        shadowOf(multi).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("address", new Gson().toJson(address()))
                .putExtra("data_bonus", (String) null));
        ExpandableListAdapter adapter = ((ExpandableListView) multi.findViewById(R.id.list)).getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        // The single group then carries the whole quantity of two.
        assertEquals(2, ((DataLtBonus) adapter.getChild(0, 0)).jumlah);
    }

    /** History and detail; a card purchase stays unpaid until billing pays it. */
    @Test
    public void historyDetailAndInvoice() throws Exception {
        ConfirmOrderRegLtStep1Activity step1 = step1(BASIC_TWO);
        chooseAddress(step1);
        ((RecyclerView) step1.findViewById(R.id.list_payment)).getChildAt(2).findViewById(R.id.paymentchoice).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        step1.findViewById(R.id.buttonConfirm2).performClick();
        Harness.settle();
        RegisterCodeState.Purchase unpaid = last();
        assertEquals(false, unpaid.paid);
        // Nothing is taken from the wallet for a card purchase.
        assertEquals(500000, backend.store.account("budi").wallet);
        // The card page shows the amount with the card's fee of 3%, unpaid.
        String page = Harness.fetch(shadowOf(step1).getNextStartedActivity().getStringExtra("url"));
        // 327540 = 318000 × 1.03, so the base is 318000: 300000 for the codes plus 18000 shipping
        // to the one address.
        assertTrue(page, page.contains("Total Rp 327.540") && page.contains("Belum dibayar"));

        HistoryRegLTActivity history = history();
        RecyclerView rows = history.findViewById(R.id.rv_histbuyreglt);
        // Row 0 is the new purchase awaiting payment; row 1 is an earlier paid purchase already in
        // the backend.
        assertTrue(Harness.visibleTexts(rows.getChildAt(0)).contains("Menunggu Pembayaran"));
        assertTrue(Harness.visibleTexts(rows.getChildAt(1)).contains("Lunas"));

        // The earlier purchase has shipped: its tracking number is copied from the detail.
        rows.getChildAt(1).findViewById(R.id.cv1).performClick();
        HistBuyRegLTDetailActivity shipped = Harness.start(HistBuyRegLTDetailActivity.class, shadowOf(history).getNextStartedActivity());
        // copy_resi on the first address row copies that shipment's tracking number to the
        // clipboard.
        row(shipped, R.id.listAddress, 0).findViewById(R.id.copy_resi).performClick();
        ClipboardManager clip = (ClipboardManager) shipped.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NUS0012345678", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Billing is not rebuilt: only a test pays it.
        RegisterCodeState.of(backend).paid(unpaid);
        rows.getChildAt(0).findViewById(R.id.cv1).performClick();
        Intent detailIntent = shadowOf(history).getNextStartedActivity();
        HistBuyRegLTDetailActivity detail = Robolectric.buildActivity(HistBuyRegLTDetailActivity.class, detailIntent).setup().get();
        Harness.settle();
        assertEquals("Lunas", Harness.text(detail, R.id.statustransaksi));
        RecyclerView codes = detail.findViewById(R.id.rv_detail_pin_reg_lt);
        // Two codes, one for each code bought in BASIC_TWO.
        assertEquals(2, codes.getAdapter().getItemCount());
        // Tapping a code copies its kode to the clipboard, replacing the tracking number.
        codes.getChildAt(0).findViewById(R.id.cv1).performClick();
        assertEquals(unpaid.codes.get(0).kode, clip.getPrimaryClip().getItemAt(0).getText().toString());

        detail.findViewById(R.id.sendinvoice).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        ((EditText) send.findViewById(R.id.et_mail)).setText("budi.kantor@example.com");
        // Sends the invoice to the typed address; the backend stores that address on the purchase,
        // as the check on unpaid.email shows.
        send.findViewById(R.id.buttonSubmit).performClick();
        Harness.settle();
        assertEquals("Invoice telah dikirim ke budi.kantor@example.com", ShadowToast.getTextOfLatestToast());
        assertEquals("budi.kantor@example.com", unpaid.email);
    }

    /** My Register Code, from the purchase history: the codes of a company, sorted and shared. */
    @Test
    public void myRegisterCodesSortAndShare() {
        HistoryRegLTActivity history = history();
        history.findViewById(R.id.my_reg_code).performClick();
        Intent mine = shadowOf(history).getNextStartedActivity();
        MyRegCodeActivity codes = Robolectric.buildActivity(MyRegCodeActivity.class, mine).setup().get();
        Harness.settle();
        TabLayout tabs = codes.findViewById(R.id.tab);
        // Codes are grouped in tabs by company; the first tab lists the two seeded codes.
        assertEquals("Amaze", tabs.getTabAt(0).getText().toString());
        RecyclerView list = codes.findViewById(R.id.rv_code);
        assertEquals(2, list.getAdapter().getItemCount());

        codes.findViewById(R.id.sort).performClick();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the third sort option and confirms it; afterwards the first row shows the smallest
        // seeded code, as found by sorting the first seeded purchase's codes.
        sort.getListView().performItemClick(null, 2, 2);
        positive();
        List<String> seeded = new ArrayList<>();
        for (RegisterCodeState.MyCode c : RegisterCodeState.of(backend).purchases.get(0).codes) {
            seeded.add(c.kode);
        }
        java.util.Collections.sort(seeded);
        assertEquals(seeded.get(0), Harness.text(list.getChildAt(0), R.id.kode));

        // Tapping the second row picks that code; used then shares only the picked codes.
        list.getChildAt(1).performClick();
        codes.findViewById(R.id.used).performClick();
        Intent share = shadowOf(codes).getNextStartedActivity();
        // The started intent is a chooser; the text to share is in the wrapped intent under
        // EXTRA_TEXT.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // Each shared code is followed by a space and a newline.
        assertEquals(seeded.get(1) + " \n", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** MyRegCodeFragment: a code tapped while the list reloads is not shared once the reload shows it unpicked. */
    @Test
    public void myRegisterCodesReloadDropsPicksMadeMeanwhile() {
        HistoryRegLTActivity history = history();
        history.findViewById(R.id.my_reg_code).performClick();
        MyRegCodeActivity codes = Harness.follow(history, MyRegCodeActivity.class);
        RecyclerView list = codes.findViewById(R.id.rv_code);
        // As the filter sheet's Apply does with nothing ticked; the reply is still on its way.
        MyRegCodeActivity.updateDataFilter(null);
        list.getChildAt(1).performClick();
        // Once the reload settles, the list shows nothing picked, so sharing is refused with the
        // pick prompt.
        Harness.settle();
        codes.findViewById(R.id.used).performClick();
        assertEquals("Silahkan Pilih Code", ShadowToast.getTextOfLatestToast());
    }

    /** MyRegCodeFragment: a reload refused after the screen is closed breaks nothing. */
    @Test
    public void myRegisterCodesClosedBeforeTheReloadAnswersBreaksNothing() {
        HistoryRegLTActivity history = history();
        history.findViewById(R.id.my_reg_code).performClick();
        ActivityController<MyRegCodeActivity> codes = Robolectric.buildActivity(MyRegCodeActivity.class, shadowOf(history).getNextStartedActivity()).setup();
        Harness.settle();
        // From here on, every /myregistercode request is answered as invalid, with a message.
        backend.route("/myregistercode", req -> java.util.Map.of("valid", false, "msg", "Sesi berakhir"));
        MyRegCodeActivity.updateDataFilter(null);
        // Destroys the screen before the refused reply is handled; the test passes if settling
        // afterwards throws nothing.
        codes.pause().stop().destroy();
        Harness.settle();
        assertTrue(codes.get().isDestroyed());
    }

    /** MyRegCodeActivity: with no codes there are no tabs; sharing says to pick a code instead of crashing. */
    @Test
    public void myRegisterCodesWithoutCodesAsksToPick() {
        // The second account has no register codes.
        Harness.login(backend, "agus");
        HistoryRegLTActivity history = history();
        history.findViewById(R.id.my_reg_code).performClick();
        MyRegCodeActivity codes = Harness.follow(history, MyRegCodeActivity.class);
        assertEquals(0, ((TabLayout) codes.findViewById(R.id.tab)).getTabCount());
        codes.findViewById(R.id.used).performClick();
        assertEquals("Silahkan Pilih Code", ShadowToast.getTextOfLatestToast());
        // After the prompt, the screen stays open.
        assertFalse(codes.isFinishing());
    }

    /** The rules: at most 99 codes a type, a bonus product's own limit, and bonus counts from the quantities. */
    @Test
    public void quantityLimitsAndBonusCounts() {
        RegisterAmazeActivity amaze = amaze();
        View basic = row(amaze, R.id.rv_lt, 0);
        // 150 is cut to 99 with a toast, and the quota follows the capped value: 99 codes give 99
        // products.
        Harness.type(basic, R.id.jum_lt, "150");
        assertEquals("99", ((EditText) basic.findViewById(R.id.jum_lt)).getText().toString());
        assertEquals("Maaf jumlah tidak boleh lebih dari 99", ShadowToast.getTextOfLatestToast());
        assertEquals("99 Produk", Harness.text(amaze, R.id.jumlahBonus));

        Harness.type(basic, R.id.jum_lt, "1");
        // One code of the first type plus two of the second: 1 + 2 × 3 = 7 products and 150000 + 2
        // × 350000 = Rp 850.000.
        Harness.type(row(amaze, R.id.rv_lt, 1), R.id.jum_lt, "2");
        assertEquals("7 Produk", Harness.text(amaze, R.id.jumlahBonus));
        assertEquals("Rp 850.000", Harness.text(amaze, R.id.grand_total));

        View oil = row(amaze, R.id.rv_bonus, 2);
        // The third bonus product has its own limit of two, so 5 is cut to 2.
        Harness.typeFocused(oil, R.id.jum, "5");
        assertEquals("2", ((EditText) oil.findViewById(R.id.jum)).getText().toString());
        // 2 + 3 = 5 of 7, short by 2.
        Harness.typeFocused(row(amaze, R.id.rv_bonus, 1), R.id.jum, "3");
        amaze.findViewById(R.id.beli).performClick();
        assertEquals("Jumlah produk yang diambil kurang : 2", ShadowToast.getTextOfLatestToast());
        // 4 + 3 + 2 = 9 of 7, over by 2; the toast reports the excess.
        Harness.typeFocused(row(amaze, R.id.rv_bonus, 0), R.id.jum, "4");
        amaze.findViewById(R.id.beli).performClick();
        assertEquals("Jumlah produk yang diambil terlalu banyak : 2", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the register-code entry with wallet and point balances and registercode as both tipe
     * and jenis, then settles it before returning, so callers can read its rows at once.
     */
    private RegisterAmazeActivity amaze() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterAmazeActivity.class)
                .putExtra("wallet", "500000").putExtra("point", "1200")
                .putExtra("tipe", "registercode").putExtra("jenis", "registercode");
        RegisterAmazeActivity a = Robolectric.buildActivity(RegisterAmazeActivity.class, intent).setup().get();
        Harness.settle();
        return a;
    }

    /**
     * Confirm step for the given order JSON, titled Amaze Code, settled before it is returned.
     */
    private ConfirmOrderRegLtStep1Activity step1(String order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderRegLtStep1Activity.class)
                .putExtra("data_registerlt", order).putExtra("title_tab", "Amaze Code");
        ConfirmOrderRegLtStep1Activity a = Robolectric.buildActivity(ConfirmOrderRegLtStep1Activity.class, intent).setup().get();
        Harness.settle();
        return a;
    }

    /**
     * Two codes at 150000 each, with two of each bonus product and the starter kit flagged;
     * data_alamat is empty.
     */
    private static final String BASIC_TWO = "{\"id_company\":\"2\",\"grandtotal\":\"300000\",\"name_menu\":\"registercode\","
            + "\"data_beli\":[{\"id\":21,\"jumlah\":2,\"tipe\":\"Amaze Basic\"}],"
            + "\"data_bonus\":[{\"id\":102,\"jumlah\":2,\"nama\":\"Teh Rosela Kering\"},"
            + "{\"id\":150,\"jumlah\":2,\"nama\":\"Starter Kit Amaze\",\"cek_stater_kit\":true}],\"data_alamat\":[]}";

    /**
     * Returns the default address as the address book's result, then settles so shipping is shown.
     */
    private void chooseAddress(ConfirmOrderRegLtStep1Activity step1) {
        step1.findViewById(R.id.ganti_alamat).performClick();
        Intent pick = shadowOf(step1).getNextStartedActivityForResult().intent;
        shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", new Gson().toJson(address())));
        Harness.settle();
    }

    /**
     * Purchase history for company 2, settled before it is returned.
     */
    private HistoryRegLTActivity history() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryRegLTActivity.class)
                .putExtra("id_company", "2").putExtra("title_tab", "Amaze Code");
        HistoryRegLTActivity a = Robolectric.buildActivity(HistoryRegLTActivity.class, intent).setup().get();
        Harness.settle();
        return a;
    }

    /**
     * The newest purchase, last in the list; throws IndexOutOfBoundsException when there are no
     * purchases.
     */
    private RegisterCodeState.Purchase last() {
        RegisterCodeState s = RegisterCodeState.of(backend);
        return s.purchases.get(s.purchases.size() - 1);
    }

    /**
     * Each call builds a new object, so tests can change the street, id or city of their own copy
     * without affecting others.
     */
    private static AlamatItem address() {
        AlamatItem a = new AlamatItem();
        a.id = "77";
        a.namaalamat = "Rumah";
        a.namapenerima = "Budi Santoso";
        a.phone = "081200001111";
        a.alamat = "Jl. Mawar No. 1";
        a.kecamatan = "Coblong";
        a.city = "Bandung";
        a.province = "Jawa Barat";
        a.kodepos = "40132";
        a.info = "";
        return a;
    }

    /**
     * Measures the list at width 1080 with unbounded height and lays it out, so RecyclerView binds
     * every row and findViewHolderForAdapterPosition can find the position; a position past the
     * data returns null, which ends in a NullPointerException here.
     */
    private static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the positive button of the most recently shown dialog, then settles. assertNotNull
     * fails when no dialog was shown, and the cast fails if that dialog is not an AppCompat
     * AlertDialog.
     */
    private static void positive() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.settle();
    }
}
