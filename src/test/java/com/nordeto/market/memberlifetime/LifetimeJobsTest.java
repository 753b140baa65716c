/*
 * Robolectric tests drive the lifetime-member screens against an in-process backend that is booted
 * fresh for each test, then check both the text on screen and the backend's stored state. Each
 * test logs in a seeded account and opens activities with intents shaped like the app's own. It
 * follows the intents each screen starts to reach the next screen, and hands results back through
 * receiveResult. Helpers stand in for the screens that are not built: pin() answers the PIN
 * screen, createPin() sets a PIN on the account directly, and address() builds what the address
 * picker would return. Harness.settle() follows each action that talks to the backend, before any
 * assertion reads its outcome.
 */
package com.nordeto.market.memberlifetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.nordeto.market.Harness;
import com.nordeto.market.R;
import com.nordeto.market.bank.BankActivity;
import com.nordeto.market.bank.CreateBankActivity;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.lifetime.LifetimePrivActivity;
import com.nordeto.market.memberlifetime.model.SpecialForYouActivity;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.reglt.ConfirmOrderRegLtStep1Activity;
import com.nordeto.market.reglt.RegLtCtPinAdapter;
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

import java.time.Duration;
import java.util.List;

import backend.Backend;
import backend.RegisterCodeState;
import backend.ShopState;

/**
 * The lifetime-member jobs: the home tab, buying lifetime codes, ori packages (buy, detail,
 * claim, sell), payout bank accounts and the member shops; then the BV rule they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LifetimeJobsTest {
    /**
     * Passed as the data_lifetime extra to the retail shop. Both entries carry the status Aktif,
     * and the first matches the name extra the shop is opened with.
     */
    private static final String IDS = "[{\"lifetimeid\":\"LT-0001\",\"status\":\"Aktif\"},{\"lifetimeid\":\"LT-0002\",\"status\":\"Aktif\"}]";

    /**
     * One backend per test, created in setUp and stopped in tearDown, so a test's writes to its
     * store never reach another test.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Harness.boot(0);
        // Moves the emulated clock forward before any screen opens; the same two-second step is
        // taken again before repeated buy and sell taps below.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the backend is stopped in every case.
        backend.stop();
    }

    /** The Lifetime tab shows the default ID with its level and BV; another ID becomes the default. */
    @Test
    public void lifetimeHomeSwitchesTheDefaultId() {
        Harness.login(backend, "budi");
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        Harness.settle();
        BottomNavigationView bar = nav.findViewById(R.id.bottom_navigation);
        // Selecting this bar item opens a list dialog. Clicking its third entry loads the Lifetime
        // content that the assertions below read.
        bar.setSelectedItemId(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        Harness.settle();

        // Values carry the screen's ": " prefix and a dot as the thousands separator, so a BV of
        // 1500 reads ": 1.500".
        assertEquals(": LT-0001", Harness.text(nav, R.id.lifetimeid));
        assertEquals(": Silver", Harness.text(nav, R.id.level));
        assertEquals(": 1.500", Harness.text(nav, R.id.bv));
        assertEquals("Rp 15.000", Harness.text(nav, R.id.klikreward));
        RecyclerView grid = nav.findViewById(R.id.list);
        assertEquals(6, grid.getAdapter().getItemCount());

        // Tapping the shown ID opens a dialog listing the account's IDs; row 1 is the second one,
        // LT-0002.
        nav.findViewById(R.id.lifetimeid).performClick();
        RecyclerView ids = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        row(ids, 1).performClick();
        Harness.settle();
        assertEquals(": LT-0002", Harness.text(nav, R.id.lifetimeid));
        // The switch must be saved on the backend as the account's default member, not only shown
        // on screen.
        assertEquals("LT-0002", RegisterCodeState.of(backend).defaultMember("budi").lifetimeid);

        // The grid entry opens the ori package screen for result, and the now-default ID travels
        // in the "name" extra.
        row(grid, 1).performClick();
        Intent ori = shadowOf(nav).getNextStartedActivityForResult().intent;
        assertEquals(LifetimeOri.class.getName(), ori.getComponent().getClassName());
        assertEquals("LT-0002", ori.getStringExtra("name"));
    }

    /**
     * The BV rule: the bonus products' BV must equal the codes' BV; the order carries
     * the lifetime ID it was opened for, which earns the BV once paid.
     */
    @Test
    public void buyLifetimeCodesEarnsBv() {
        Harness.login(backend, "budi");
        // An ID stored by an earlier visit must not win over the one this screen was opened for.
        RuntimeEnvironment.getApplication().getSharedPreferences("lifetimeid", Context.MODE_PRIVATE).edit()
                .putString("lifetimeid", "LT-0002").commit();
        // The intent's LT-0001 has to win over the LT-0002 left in shared preferences just above.
        RegisterLifetimeActivity buy = open(RegisterLifetimeActivity.class, new Intent().putExtra("lifetimeid", "LT-0001"));
        // Two codes ask for bonus products worth BV 200, which is 100 BV per code.
        Harness.type(row(buy.findViewById(R.id.rv_lt), 0), R.id.jum_lt, "2");
        assertEquals("BV 200", Harness.text(buy, R.id.jumlahBonus));

        // Bonus row 1 is worth 100 BV a unit. One unit is 100 short of 200, three units are 100
        // too many, and two units match, as the three taps below check.
        View tea = row(buy.findViewById(R.id.rv_bonus), 1);
        Harness.typeFocused(tea, R.id.jum, "1");
        buy.findViewById(R.id.beli).performClick();
        assertEquals("Jumlah produk yang diambil kurang : 100", ShadowToast.getTextOfLatestToast());
        Harness.typeFocused(tea, R.id.jum, "3");
        buy.findViewById(R.id.beli).performClick();
        assertEquals("Jumlah produk yang diambil terlalu banyak : 100", ShadowToast.getTextOfLatestToast());
        Harness.typeFocused(tea, R.id.jum, "2");
        buy.findViewById(R.id.beli).performClick();
        // Accepts the confirmation dialog, which starts the order's first confirm step for result.
        Harness.click(AlertDialog.BUTTON_POSITIVE);
        Intent confirm = shadowOf(buy).getNextStartedActivityForResult().intent;
        // The order must carry the ID the screen was opened for, not the stored one.
        assertEquals("LT-0001", confirm.getStringExtra("lifetimeid"));

        ConfirmOrderRegLtStep1Activity step1 = open(ConfirmOrderRegLtStep1Activity.class, confirm);
        step1.findViewById(R.id.ganti_alamat).performClick();
        Intent pick = shadowOf(step1).getNextStartedActivityForResult().intent;
        // Plays the address picker: its result is the Gson JSON of an AlamatItem under the
        // "address" extra.
        shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", new Gson().toJson(address("1"))));
        Harness.settle();
        // The BV due, 200, is carried onto the confirm step.
        assertEquals("200", Harness.text(step1.findViewById(R.id.con_bv), R.id.bv));
        // Picks the first payment option before confirming; pin() then answers the PIN request
        // that the confirm starts.
        row(step1.findViewById(R.id.list_payment), 0).findViewById(R.id.paymentchoice).performClick();
        step1.findViewById(R.id.buttonConfirm2).performClick();
        pin(step1);

        RegisterCodeState s = RegisterCodeState.of(backend);
        // LT-0001 goes from the 1500 shown on the home tab to 1500 + 200 = 1700. The stored ID
        // earns nothing and is expected to stay at 400.
        assertEquals(1700, s.member("budi", "LT-0001").bv);
        assertEquals(400, s.member("budi", "LT-0002").bv);
        // The wallet starts at 500000 and loses 120000 and 9000, leaving 371000.
        assertEquals(500000 - 120000 - 9000, backend.store.account("budi").wallet);
    }

    /** RegLtCtPinAdapter:166: a custom code's total is its count times the unit BV, however often it is typed. */
    @Test
    public void customCodeTotalUsesTheUnitBv() {
        Harness.login(backend, "budi");
        RegisterLifetimeActivity buy = open(RegisterLifetimeActivity.class, new Intent().putExtra("lifetimeid", "LT-0001"));
        View custom = row(buy.findViewById(R.id.rv_ctpin), 0);
        ((CheckBox) custom.findViewById(R.id.ct_pin)).setChecked(true);
        Harness.settle();
        // A bonus quantity is typed first, so the custom code total is tested with the bonus list
        // already filled.
        Harness.typeFocused(row(buy.findViewById(R.id.rv_bonus), 3), R.id.jum, "1");
        // The row is looked up again, since the list may have rebound its views after the box and
        // the bonus entry changed.
        custom = row(buy.findViewById(R.id.rv_ctpin), 0);
        Harness.type(custom, R.id.jum_lt, "2");
        // With a unit BV of 200, two codes make 400. Retyping 3 gives 3 × 200 = 600, not 400 plus
        // 600, because a new count replaces the old one.
        assertEquals("400", Harness.text(custom, R.id.total_lt));
        Harness.type(custom, R.id.jum_lt, "3");
        assertEquals("600", Harness.text(custom, R.id.total_lt));
    }

    /** RegLtCtPinAdapter: the custom code's field shows the count ordered, and a typed count stays when the row is bound again. */
    @Test
    public void customCodeCountStaysAsShown() {
        Harness.login(backend, "budi");
        RegisterLifetimeActivity buy = open(RegisterLifetimeActivity.class, new Intent().putExtra("lifetimeid", "LT-0001"));
        RecyclerView rows = buy.findViewById(R.id.rv_ctpin);
        RegLtCtPinAdapter adapter = (RegLtCtPinAdapter) rows.getAdapter();
        // Before any typing, the field shows the adapter's own count for the first item.
        assertEquals(adapter.getRegItem().get(0).jumlah + "", Harness.text(row(rows, 0), R.id.jum_lt));
        Harness.type(row(rows, 0), R.id.jum_lt, "3");
        // Forces every row to bind again, which is when a typed count could be lost.
        adapter.notifyDataSetChanged();
        assertEquals("3", Harness.text(row(rows, 0), R.id.jum_lt));
        // The typed count must also be written back into the adapter's item, not only left in the
        // view.
        assertEquals(3, adapter.getRegItem().get(0).jumlah);
    }

    /** An ori package bought from the wallet by a member with no PIN, who makes one first. */
    @Test
    public void buyOriPackageCreatesAPinFirst() {
        // This account has no PIN, so paying asks for one to be made first.
        Harness.login(backend, "agus");
        LifetimeOri ori = open(LifetimeOri.class, new Intent().putExtra("tipe_order", "ori").putExtra("id", "17")
                .putExtra("name", "LT-0101").putExtra("title_tab", "Paket Ori")
                .putExtra("data_lifetime", "[{\"lifetimeid\":\"LT-0101\",\"status\":\"Aktif\"}]"));
        // The member already has one active ori package before buying.
        assertEquals(1, ((RecyclerView) ori.findViewById(R.id.rv_oriactive)).getAdapter().getItemCount());
        // The first available package's button starts the plans screen as a plain start, not for
        // result.
        row(ori.findViewById(R.id.rv_oriavailable), 0).findViewById(R.id.btnOri).performClick();
        LifetimeOriProdActivity plans = open(LifetimeOriProdActivity.class, shadowOf(ori).getNextStartedActivity());

        row(plans.findViewById(R.id.rv_oriprod), 0).findViewById(R.id.cb_pilih).performClick();
        // The first buy stops at the create-PIN request; once createPin has answered it, the
        // second buy reaches the PIN screen.
        buy(plans);
        createPin(plans);
        buy(plans);
        pin(plans);

        assertEquals("Paket Ori Sabun Herbal berhasil dibeli", ShadowToast.getTextOfLatestToast());
        assertEquals(LifetimeOri.class.getName(), shadowOf(plans).getNextStartedActivity().getComponent().getClassName());
        // The account's 75000 wallet pays 70000, leaving 5000.
        assertEquals(75000 - 70000, backend.store.account("agus").wallet);
        // The new package joins the one that was active before, making two for this account.
        assertEquals(2, RegisterCodeState.of(backend).oriActive.stream().filter(o -> o.username.equals("agus")).count());
    }

    /** The package's yearly history opens a past claim; this month's claim ships to the address picked. */
    @Test
    public void claimShipsToThePickedAddress() {
        Harness.login(backend, "budi");
        DetailOriActivity detail = open(DetailOriActivity.class, new Intent().putExtra("title_tab", "Info").putExtra("idtrans", "ORI-1001"));
        assertEquals("Ori Sabun Herbal", Harness.text(detail, R.id.label_title));
        RecyclerView history = detail.findViewById(R.id.rv_history);
        // The package's history lists three claims; row 2, the last, is a past claim whose detail
        // shows the status Terkirim.
        assertEquals(3, history.getAdapter().getItemCount());
        row(history, 2).performClick();
        HistoryDetailClaimActivity past = open(HistoryDetailClaimActivity.class, shadowOf(detail).getNextStartedActivity());
        assertTrue(Harness.visibleTexts(past.findViewById(android.R.id.content)).contains("Terkirim"));

        detail.findViewById(R.id.claim).performClick();
        ClaimOriActivity claim = open(ClaimOriActivity.class, shadowOf(detail).getNextStartedActivity());
        // The claim starts on the account's default home address, the one address("1") builds.
        assertEquals("Jl. Melati Raya No. 12 RT 03 RW 05", Harness.text(claim, R.id.alamat));
        // This button starts the address picker for result rather than sending the claim.
        claim.findViewById(R.id.kirim).performClick();
        Intent pick = shadowOf(claim).getNextStartedActivityForResult().intent;
        // The picker answers with address "2", whose street replaces the shown one.
        shadowOf(claim).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", new Gson().toJson(address("2"))));
        Harness.settle();
        assertEquals("Jl. Ir. H. Juanda No. 45", Harness.text(claim, R.id.alamat));
        // Picking an address leaves the "set as default" box unticked.
        assertFalse(((CheckBox) claim.findViewById(R.id.setdefault)).isChecked());
        claim.findViewById(R.id.konfirmasi).performClick();
        pin(claim);
        // The "default" box was left unticked: the default address stays the home one.
        assertEquals(Integer.valueOf(1), RegisterCodeState.claimAddress(ShopState.of(backend), "budi").id);

        // The newest claim is the last one appended to the backend's list.
        RegisterCodeState.OriClaim made = RegisterCodeState.of(backend).claims.get(RegisterCodeState.of(backend).claims.size() - 1);
        assertEquals("Bandung", made.address.city);
        assertEquals(3, made.no);
        // The claim takes 9000 from the 500000 wallet, leaving 491000.
        assertEquals(500000 - 9000, backend.store.account("budi").wallet);
        assertEquals(DetailOriActivity.class.getName(), shadowOf(claim).getNextStartedActivity().getComponent().getClassName());
    }

    /** A past claim turned while it loads: the old screen's loading dialog goes with it, and the new one shows the claim. */
    @Test
    public void aPastClaimTurnedWhileItLoadsShowsItOnTheNewScreen() {
        Harness.login(backend, "budi");
        DetailOriActivity detail = open(DetailOriActivity.class, new Intent().putExtra("title_tab", "Info").putExtra("idtrans", "ORI-1001"));
        RecyclerView history = detail.findViewById(R.id.rv_history);
        row(history, 2).performClick();
        // The controller is kept, rather than only its activity, so the screen can be recreated
        // while its request is still waiting.
        ActivityController<HistoryDetailClaimActivity> past = Robolectric.buildActivity(HistoryDetailClaimActivity.class, shadowOf(detail).getNextStartedActivity());
        // The backend answers one call at a time: holding it keeps the reply back until the screen has turned.
        synchronized (backend) {
            // setup() sends the request and shows a loading dialog. The reply cannot arrive while
            // this block holds the backend's monitor.
            past.setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            past.recreate();
            // The dialog belongs to the destroyed instance, so it must be gone once recreate() has
            // run.
            assertFalse(loading.isShowing());
        }
        // Leaving the block frees the backend, and the settle delivers the reply; past.get() now
        // returns the recreated activity.
        Harness.settle();
        assertTrue(Harness.visibleTexts(past.get().findViewById(android.R.id.content)).contains("Terkirim"));
    }

    /** This month's product sold to a bank account picked first, by a member with no PIN, who makes one first. */
    @Test
    public void sellToBankAccountCreatesAPinFirst() {
        Harness.login(backend, "agus");
        // An apostrophe is put in the holder's name so the sale can be checked to keep it as
        // typed.
        RegisterCodeState.of(backend).rekeningOf("agus").get(0).nama_rekening = "Ma'ruf Salim";
        DetailOriActivity detail = open(DetailOriActivity.class, new Intent().putExtra("title_tab", "Info").putExtra("idtrans", "ORI-1002"));
        detail.findViewById(R.id.sell).performClick();
        // Opening the sell screen at once starts the bank picker for result, read next.
        SellOriActivity sell = open(SellOriActivity.class, shadowOf(detail).getNextStartedActivity());
        Intent pickBank = shadowOf(sell).getNextStartedActivityForResult().intent;
        // A copy is opened because open() sets the component on the intent it gets. The original
        // stays as it was started, for the receiveResult call.
        BankActivity banks = open(BankActivity.class, new Intent(pickBank));
        row(banks.findViewById(R.id.rv_listbank), 0).performClick();
        // The picker's own result code and intent are handed back unchanged, as the framework
        // would hand them.
        shadowOf(sell).receiveResult(pickBank, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        Harness.settle();
        assertEquals("Bank Samudra", Harness.text(sell, R.id.bank));

        sell.findViewById(R.id.sell).performClick();
        // The first sell tap finds no PIN and asks for one; the clock step then precedes the
        // second tap.
        createPin(sell);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        sell.findViewById(R.id.sell).performClick();
        pin(sell);
        // The newest sale is the last one appended to the backend's list.
        RegisterCodeState.OriSale sale = RegisterCodeState.of(backend).sales.get(RegisterCodeState.of(backend).sales.size() - 1);
        assertEquals("5566778899", sale.bank.no_rekening);
        assertEquals("Ma'ruf Salim", sale.bank.nama_rekening);
        assertEquals(DetailOriActivity.class.getName(), shadowOf(sell).getNextStartedActivity().getComponent().getClassName());

        // The sale's history detail is opened by the idhistdet the backend gave it.
        HistoryDetailSellActivity sold = open(HistoryDetailSellActivity.class, new Intent().putExtra("idhistdet", sale.idhistdet));
        assertEquals("Rp 20.000", Harness.text(sold, R.id.nominal));
    }

    /** Payout bank accounts are listed, added and edited. */
    @Test
    public void bankAccountsAddAndEdit() {
        Harness.login(backend, "budi");
        Intent list = new Intent().putExtra("lifetimeid", "LT-0001").putExtra("title_tab", "Pilih Rekening Bank");
        BankActivity banks = open(BankActivity.class, list);
        // The account starts with one payout bank account.
        assertEquals(1, ((RecyclerView) banks.findViewById(R.id.rv_listbank)).getAdapter().getItemCount());
        banks.findViewById(R.id.tambahRekening).performClick();
        Intent addIntent = shadowOf(banks).getNextStartedActivityForResult().intent;
        // A copy is opened for the same reason as in the sell test: the original must still
        // identify the request at receiveResult.
        CreateBankActivity add = open(CreateBankActivity.class, new Intent(addIntent));
        // Bank and city are spinner positions, both 2 here, followed by the holder name, account
        // number and branch.
        fill(add, 2, 2, "Budi Santoso", "99887766", "Dago");
        add.findViewById(R.id.simpan).performClick();
        Harness.settle();
        assertEquals("Rekening berhasil disimpan", ShadowToast.getTextOfLatestToast());
        // The form's result goes back to the list, which then shows the new account as a second
        // row.
        shadowOf(banks).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Harness.settle();
        RecyclerView rows = banks.findViewById(R.id.rv_listbank);
        assertEquals(2, rows.getAdapter().getItemCount());

        row(rows, 1).findViewById(R.id.edit).performClick();
        CreateBankActivity edit = open(CreateBankActivity.class, shadowOf(banks).getNextStartedActivityForResult().intent);
        // The edit form opens with the stored bank already selected in its spinner.
        assertEquals("Bank Rakyat Desa", spinner(edit, R.id.namabank).getSelectedItem());
        ((EditText) edit.findViewById(R.id.cabang)).setText("Buah Batu");
        edit.findViewById(R.id.simpan).performClick();
        Harness.settle();
        List<RegisterCodeState.Rekening> saved = RegisterCodeState.of(backend).rekeningOf("budi");
        assertEquals("Buah Batu", saved.get(1).cabang);
        // The city picked when the account was added is kept through the edit.
        assertEquals("Bandung", saved.get(1).city);
    }

    /** The member shops list their products; the retail shop pages on, with a banner as wide as the list. */
    @Test
    public void memberShopsPageAndFitTheirBanners() {
        Harness.login(backend, "budi");
        LifetimeEcerActivity shop = open(LifetimeEcerActivity.class, new Intent().putExtra("tipe_order", "ready").putExtra("id", "14")
                .putExtra("name", "LT-0001").putExtra("data_lifetime", IDS).putExtra("title_tab", "Order Eceran"));
        RecyclerView grid = shop.findViewById(R.id.rv_products);
        // The first page holds 11 products.
        assertEquals(11, grid.getAdapter().getItemCount());
        // The header shows the chosen member's lifetime ID from the list's reply.
        assertEquals(": LT-0001", ((TextView) shop.findViewById(R.id.lifetimeid)).getText().toString());
        // Records the start and size of the last insertion the adapter reports.
        int[] inserted = new int[2];
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        ((NestedScrollView) shop.findViewById(R.id.nested)).scrollTo(0, Integer.MAX_VALUE / 2);
        Harness.settle();
        // The second page's two products, told to the list once they are in it.
        assertEquals(13, grid.getAdapter().getItemCount());
        // The two new products are reported as inserted at 11, so 11 + 2 = 13 items, not as a full
        // reset of the list.
        assertEquals(11, inserted[0]);
        assertEquals(2, inserted[1]);
        // Position 0 holds the banner slider; its set width must fit inside the list's width.
        View slider = grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.slider);
        assertTrue(slider.getLayoutParams().width <= grid.getWidth());

        SpecialForYouActivity special = open(SpecialForYouActivity.class, new Intent().putExtra("tipe_order", "ready")
                .putExtra("id", "16").putExtra("title_tab", "Special For You"));
        assertTrue(Harness.visibleTexts(special.findViewById(R.id.rv_dynamic)).contains("Hampers Spesial Anggota"));

        // The privilege screen takes "title", "tipe" and "idtab" rather than the shop extras, and
        // its banner must fit the same way.
        LifetimePrivActivity priv = open(LifetimePrivActivity.class, new Intent().putExtra("title", "Lifetime Privilege")
                .putExtra("tipe", "ready").putExtra("idtab", "10"));
        RecyclerView privGrid = priv.findViewById(R.id.rv_products);
        assertTrue(Harness.visibleTexts(privGrid).contains("Paket Spa Privilege"));
        View privSlider = privGrid.getLayoutManager().findViewByPosition(0).findViewById(R.id.slider);
        assertTrue(privSlider.getLayoutParams().width <= privGrid.getWidth());
    }

    /**
     * Sets the component on the caller's intent, so intents built bare or taken from a shadow both
     * work. The caller's intent is changed by this.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        // setup() takes the activity through create, start and resume before the settle.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        Harness.settle();
        return a;
    }

    /** The PIN screen answers with the seed PIN; the request it was asked for goes out. */
    /** Taps buy and agrees to the terms in the dialog it opens. */
    private static void buy(LifetimeOriProdActivity plans) {
        // The same two-second clock step as in setUp, taken before each buy tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        plans.findViewById(R.id.buyButton).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        ((CheckBox) buy.findViewById(R.id.tnc)).setChecked(true);
        buy.findViewById(R.id.buttonBuy).performClick();
    }

    /** agus has no PIN: the payment asks him to create one, made here as CreateEditPinActivity makes it. */
    private void createPin(Activity a) {
        // The payment's next for-result start must be the create-PIN screen, with the title
        // checked below.
        Intent create = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("Buat PIN Baru", create.getStringExtra("title"));
        // Nothing has been charged while the account still has no PIN.
        assertEquals(75000, backend.store.account("agus").wallet);
        // The PIN is set on the account directly. It is the same value pin() sends, so the next
        // payment passes.
        backend.store.account("agus").pin = "123456";
        shadowOf(a).receiveResult(create, Activity.RESULT_OK, new Intent());
        Harness.settle();
    }

    /**
     * Takes the next for-result start, which must be PinInputActivity, and answers it OK with the
     * PIN the seeded accounts hold.
     */
    private static void pin(Activity a) {
        Intent pin = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PinInputActivity.class.getName(), pin.getComponent().getClassName());
        shadowOf(a).receiveResult(pin, Activity.RESULT_OK, new Intent().putExtra("pin", "123456"));
        Harness.settle();
    }

    /**
     * Bank and city are set by spinner position; the three text fields are filled as given.
     */
    private static void fill(CreateBankActivity form, int bank, int city, String name, String number, String branch) {
        spinner(form, R.id.namabank).setSelection(bank);
        spinner(form, R.id.city).setSelection(city);
        ((EditText) form.findViewById(R.id.nama_rekening)).setText(name);
        ((EditText) form.findViewById(R.id.no_rekening)).setText(number);
        ((EditText) form.findViewById(R.id.cabang)).setText(branch);
    }

    /** A spinner by id; its item rows reuse the id "city", so a plain lookup may find one of them. */
    private static Spinner spinner(Activity a, int id) {
        return find(a.findViewById(android.R.id.content), id);
    }

    /**
     * Searches depth first from v and returns the first view that is both a Spinner and carries
     * the id. Item rows that share the id are not spinners, so they are passed over. Returns null
     * if nothing matches.
     */
    private static Spinner find(View v, int id) {
        if (v instanceof Spinner && v.getId() == id) {
            return (Spinner) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Spinner s = find(g.getChildAt(i), id);
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    /** An address of budi's in the shop's address book, as the address screen returns it. */
    private static AlamatItem address(String id) {
        // Id "1" gives the home address and any other id gives the office one; info is always
        // empty.
        AlamatItem a = new AlamatItem();
        a.id = id;
        a.namaalamat = id.equals("1") ? "Rumah" : "Kantor";
        a.namapenerima = "Budi Santoso";
        a.phone = "081200001111";
        a.alamat = id.equals("1") ? "Jl. Melati Raya No. 12 RT 03 RW 05" : "Jl. Ir. H. Juanda No. 45";
        a.kecamatan = id.equals("1") ? "KEBAYORAN BARU" : "COBLONG";
        a.city = id.equals("1") ? "Jakarta" : "Bandung";
        a.province = id.equals("1") ? "DKI Jakarta" : "Jawa Barat";
        a.kodepos = id.equals("1") ? "12120" : "40132";
        a.info = "";
        return a;
    }

    /**
     * Measures the list at 1080 wide with no height limit, then lays it out at full height. This
     * binds every row, so findViewHolderForAdapterPosition finds a holder for any position in
     * range.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

}
