/*
 * Drives the wallet screens under Robolectric against a backend booted for each test, and checks
 * both what the screens show and the account and ledger state the backend holds afterwards. setUp
 * boots the backend, takes its Ledger and swaps the app's static OkHttp client for one that
 * records each reward-history request into calls; tearDown puts the captured client back and stops
 * the backend. Tests read and change backend state directly through account() and the ledger, for
 * example to pay a virtual account or change stock in the middle of a purchase. The private
 * helpers fill forms, lay out list rows and scroll lists so that clicks and paging run as they
 * would on a device.
 */
package com.nordeto.market.accountKlikWallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nordeto.market.Harness;
import com.nordeto.market.R;
import com.nordeto.market.bank.adapter.ListBankAdapter;
import com.nordeto.market.bank.model.Bank;
import com.nordeto.market.buyPoint.BuyPoinActivity;
import com.nordeto.market.buyPointHistory.BuyPoinHistoryDetailActivity;
import com.nordeto.market.buyPointHistory.HistoryBuyPoinActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.historyWallet.HistoryWalletActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;
import com.nordeto.market.topupWalletHistory.TopUpWalletHistoryActivity;
import com.nordeto.market.topupWalletHistory.TopUpWalletHistoryDetailActivity;
import com.nordeto.market.voucher.ConfirmVoucherActivity;
import com.nordeto.market.voucher.HomeVoucherActivity;
import com.nordeto.market.voucher.fragment.HistoryVoucherFragment;
import com.nordeto.market.voucher.fragment.ListVoucherFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import backend.Account;
import backend.Backend;
import backend.Ledger;

/**
 * The wallet's jobs from the wallet home (as the payment tab opens it) against the stand-in
 * backend: balances and redeeming a voucher code, transfers, reward and mutation histories,
 * top-up, buying points, the voucher shop; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Captured when JUnit creates the instance for a test, before setUp wraps the static client.
     * Every interceptor in this class is built on it, and tearDown restores it.
     */
    private final OkHttpClient client = RestGenerator.client;
    /** The reward history pages the app asked for. */
    private final List<String> calls = new ArrayList<>();
    /**
     * Both are replaced in each setUp, so no test sees another test's accounts, purchases or
     * codes.
     */
    private Backend backend;
    private Ledger ledger;

    /**
     * The interceptor records only the /histwalletcoin path, so calls counts reward-history page
     * requests and nothing else; every request still goes on to the backend unchanged. The
     * simulated clock is moved forward two seconds before any screen starts.
     */
    @Before
    public void setUp() throws Exception {
        backend = Harness.boot(0);
        ledger = Ledger.of(backend);
        RestGenerator.client = client.newBuilder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            if (path.equals("/histwalletcoin")) {
                calls.add(path);
            }
            return chain.proceed(chain.request());
        }).build();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    /**
     * Restoring the static client matters: without it the offline client set in the
     * confirmation-load test would fail every request in the tests run after it.
     */
    @After
    public void tearDown() {
        RestGenerator.client = client;
        backend.stop();
    }

    /**
     * Redeeming a code that another account shared: balance 150.000 plus the code's 50.000 gives
     * 200.000, and the code records who used it.
     */
    @Test
    public void walletHomeShowsBalancesAndRedeemsAVoucherCodeWithThePin() {
        // budi shared rina a voucher of his.
        Ledger.Code shared = Harness.voucherCode(backend, "budi", "KWSHARED123");
        // Sets the same flag that the share action sets on a code (see the share-and-use test),
        // before the redeeming account logs in.
        shared.shared = true;
        Harness.login(backend, "rina");

        // The screen shows the balance from the intent extra, grouped with dots: "150000" is
        // displayed as "Rp 150.000".
        Activity home = home("150000", "0");
        List<String> texts = Harness.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Hi, rina"));
        assertTrue(texts.toString(), texts.contains("Rp 150.000"));

        // The redeem flow takes four steps in order: an input dialog for the code, its submit
        // button, a confirmation alert, then the PIN screen.
        home.findViewById(R.id.redeem).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.kode)).setText("KWSHARED123");
        input.findViewById(R.id.submit).performClick();
        Harness.click(AlertDialog.BUTTON_POSITIVE);
        Harness.enterPin(home, "654321");

        assertEquals("Voucher berhasil ditukar, saldo bertambah Rp 50.000", ShadowToast.getTextOfLatestToast());
        // 150000 + 50000 = 200000 on the backend account, not only in the toast.
        assertEquals(200000, account("rina").wallet);
        assertEquals("rina", shared.usedBy);
    }

    /**
     * Both transfers go through the PIN screen. 500000 - 20000 = 480000 for the sender, and 25000
     * + 20000 = 45000 for the recipient; for points, 1200 - 100 = 1100 and 0 + 100 = 100.
     */
    @Test
    public void transfersBalanceAndPointsWithThePinAndListsThem() {
        Harness.login(backend, "budi");
        Activity home = home("500000", "1200");

        home.findViewById(R.id.bt_transferwallet).performClick();
        TransferWalletActivity wallet = Harness.follow(home, TransferWalletActivity.class);
        send(wallet, "sari", "20000");
        Harness.enterPin(wallet, "123456");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Berhasil mengirim Rp 20.000 ke sari"));
        assertEquals(480000, account("budi").wallet);
        assertEquals(45000, account("sari").wallet);

        home.findViewById(R.id.bt_transferpoin).performClick();
        TransferPoinActivity points = Harness.follow(home, TransferPoinActivity.class);
        send(points, "sari", "100");
        Harness.enterPin(points, "123456");
        assertEquals(1100, account("budi").points);
        assertEquals(100, account("sari").points);

        home.findViewById(R.id.bt_historitransferwallet).performClick();
        List<String> sent = Harness.visibleTexts(Harness.follow(home, HistoryTransferWalletActivity.class));
        assertTrue(sent.toString(), sent.contains("Transfer Rp 20.000 ke sari Berhasil"));
        home.findViewById(R.id.bt_historitransferpoin).performClick();
        sent = Harness.visibleTexts(Harness.follow(home, HistoryTransferPoinActivity.class));
        assertTrue(sent.toString(), sent.contains("Kirim 100 Klik Poin ke sari Berhasil"));
    }

    /**
     * The checks run in a fixed order. The 10.000 minimum comes before the balance check, both are
     * made on the screen, and an unknown recipient is refused only by the server after the PIN,
     * because "tidakada" passes every on-screen check at 20000.
     */
    @Test
    public void transferRefusesBelowTheMinimumAboveTheBalanceAWrongPinAndAnUnknownRecipient() {
        Harness.login(backend, "budi");
        // The "wallet" extra is the balance the screen compares amounts against; 500001 is one
        // above it.
        TransferWalletActivity screen = Harness.start(TransferWalletActivity.class, new Intent().putExtra("wallet", "500000"));

        EditText target = screen.findViewById(R.id.et_userTarget);
        target.setText("tidakada");
        // setText does not move focus in Robolectric, so the focus-loss listener that looks the
        // recipient up is called directly; settle then waits for the lookup reply that sets the
        // field error.
        target.getOnFocusChangeListener().onFocusChange(target, false);
        Harness.settle();
        assertEquals("ID tidak terdaftar", String.valueOf(target.getError()));
        send(screen, "tidakada", "5000");
        assertEquals("Maaf, Minimal isi saldo Rp 10.000", ShadowToast.getTextOfLatestToast());
        send(screen, "tidakada", "500001");
        assertEquals("Maaf, Saldo anda tidak mencukupi", ShadowToast.getTextOfLatestToast());
        send(screen, "tidakada", "20000");
        Harness.enterPin(screen, "123456");
        assertEquals("Penerima tidak terdaftar", ShadowToast.getTextOfLatestToast());
        send(screen, "sari", "20000");
        // 111111 is not the sender's PIN, which is 123456 in the other tests; both balances stay
        // at their starting values.
        Harness.enterPin(screen, "111111");
        assertEquals("PIN salah", ShadowToast.getTextOfLatestToast());
        assertEquals(500000, account("budi").wallet);
        assertEquals(25000, account("sari").wallet);
    }

    /**
     * "10000000000" has 11 digits and is larger than Integer.MAX_VALUE (2147483647). Both transfer
     * screens must report it as more than the balance or points instead of failing to parse it,
     * and nothing moves.
     */
    @Test
    public void transferRefusesAnAmountTooLongForAnIntAsAboveTheBalance() {
        Harness.login(backend, "budi");
        TransferWalletActivity wallet = Harness.start(TransferWalletActivity.class, new Intent().putExtra("wallet", "500000"));
        send(wallet, "sari", "10000000000");
        assertEquals("Maaf, Saldo anda tidak mencukupi", ShadowToast.getTextOfLatestToast());
        TransferPoinActivity points = Harness.start(TransferPoinActivity.class, new Intent().putExtra("poin", "1200"));
        send(points, "sari", "10000000000");
        assertEquals("Maaf, Poin anda tidak mencukupi", ShadowToast.getTextOfLatestToast());
        assertEquals(500000, account("budi").wallet);
        assertEquals(1200, account("budi").points);
    }

    /** Replies that come after the transfer screen is closed show no dialog on it. */
    @Test
    public void transferRepliesAfterTheScreenIsClosedShowNothingOnIt() {
        // sari has no PIN yet: the PIN check's reply asks her to make one.
        Harness.login(backend, "sari");
        // A controller is kept instead of Harness.start so the test can destroy the screen while
        // its request is still waiting for a reply.
        ActivityController<TransferWalletActivity> check = Robolectric.buildActivity(TransferWalletActivity.class, new Intent().putExtra("wallet", "25000")).setup();
        EditText target = check.get().findViewById(R.id.et_userTarget);
        target.setText("budi");
        target.getOnFocusChangeListener().onFocusChange(target, false);
        ((EditText) check.get().findViewById(R.id.et_nominal)).setText("10000");
        Harness.settle();
        check.get().findViewById(R.id.bt_transfer).performClick();
        // The screen is destroyed before settle lets the PIN-check reply arrive, so the reply
        // reaches a closed screen and must show no dialog.
        check.pause().stop().destroy();
        Harness.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // budi's transfer goes through; its reply comes after he has closed the screen.
        Harness.login(backend, "budi");
        ActivityController<TransferWalletActivity> transfer = Robolectric.buildActivity(TransferWalletActivity.class, new Intent().putExtra("wallet", "500000")).setup();
        send(transfer.get(), "sari", "20000");
        // The PIN result is delivered by hand instead of through Harness.enterPin, so the transfer
        // request is sent but its reply is held until after the destroy below.
        ShadowActivity.IntentForResult pin = shadowOf(transfer.get()).getNextStartedActivityForResult();
        shadowOf(transfer.get()).receiveResult(pin.intent, Activity.RESULT_OK, new Intent().putExtra("pin", "123456"));
        transfer.pause().stop().destroy();
        Harness.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The transfer still completes on the backend, 500000 - 20000, even though its screen
        // never shows the result.
        assertEquals(480000, account("budi").wallet);
    }

    @Test
    public void rewardHistoryPagesUntilAShortPage() {
        Harness.login(backend, "budi");
        Activity home = home("500000", "1200");
        home.findViewById(R.id.history_reward).performClick();
        HistoryKlikRewardActivity history = Harness.follow(home, HistoryKlikRewardActivity.class);
        RecyclerView list = history.findViewById(R.id.rv);
        // The first page holds 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());

        // budi has 13 rewards: the second page holds 3, so a third is never asked for.
        scrollToEnd(list);
        assertEquals(13, list.getAdapter().getItemCount());
        // A scroll past the 13th row must not ask for more: the second page came back shorter than
        // 10, so exactly two page requests are recorded.
        scrollToEnd(list);
        assertEquals(Arrays.asList("/histwalletcoin", "/histwalletcoin"), calls);
        assertTrue(Harness.visibleTexts(history).toString(),
                Harness.visibleTexts(history).contains("Reward belanja pesanan C0980"));
    }

    @Test
    public void mutationHistoryPagesFromTheNewest() {
        Harness.login(backend, "budi");
        Activity home = home("500000", "1200");
        home.findViewById(R.id.historiMutasiSaldo).performClick();
        Activity history = Harness.follow(home, HistoryWalletActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_historywallet);
        // Newest first: the first page of 10 includes a debit shown with a minus sign.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(Harness.visibleTexts(history).toString(),
                Harness.visibleTexts(history).containsAll(Arrays.asList("Bayar tiket pesawat", "-Rp 69.000")));

        scrollToEnd(list);
        // The second page adds 4 rows, 10 + 4 = 14; the credit of Rp 300.000 is among the older
        // entries reached only after paging.
        assertEquals(14, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertTrue(Harness.visibleTexts(history).toString(),
                Harness.visibleTexts(history).contains("+Rp 300.000"));
    }

    @Test
    public void showsAReferrersProfile() {
        // The profile request needs a token before anyone logs in, so a token issued with no user
        // is placed where the app reads it.
        Constants.token = new AccessToken();
        Constants.token.access_token = backend.store.issueToken(null);
        // As the referral search's row opens it, before any login.
        List<String> texts = Harness.visibleTexts(Harness.start(RefProfile.class, new Intent().putExtra("user", "rina")));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("rina", "Rina Kartika", "Yogyakarta DI Yogyakarta")));
    }

    @Test
    public void topUpByVirtualAccountShowsItUnpaidUntilPaid() {
        Harness.login(backend, "budi");
        Activity home = home("500000", "1200");
        home.findViewById(R.id.isiWallet).performClick();
        TopUpWalletActivity topUp = Harness.follow(home, TopUpWalletActivity.class);
        EditText amount = topUp.findViewById(R.id.balanceInput);
        amount.setText("100000");
        // The amount field groups digits as they are typed: "100000" reads back as "100.000".
        assertEquals("100.000", amount.getText().toString());
        // Payment option 2 carries a Rp 2.500 fee, so the detail shows 100000 + 2500 = 102500.
        choose(topUp.findViewById(R.id.rv_buy_payment_option), 2, R.id.paymentchoice);
        topUp.findViewById(R.id.buyWalletButton).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Apakah Anda yakin ingin mengisi saldo sebesar Rp 100.000, membayar"
                + " melalui ALTO PAY dan dikenakan biaya tambahan sebesar Rp 2.500"));
        Harness.click(AlertDialog.BUTTON_POSITIVE);

        // The newest ledger purchase is the one just made; its virtual account number must appear
        // on the detail screen.
        Ledger.Purchase made = ledger.purchases.get(ledger.purchases.size() - 1);
        List<String> detail = Harness.visibleTexts(Harness.follow(topUp, TopUpWalletHistoryDetailActivity.class));
        assertTrue(detail.toString(), detail.containsAll(Arrays.asList(made.va, "Rp 102.500", Ledger.UNPAID)));
        // An unpaid top-up leaves the balance unchanged.
        assertEquals(500000, account("budi").wallet);

        // The stand-in never receives the payment; the test pays it.
        made.status = Ledger.PAID;
        account("budi").wallet += made.amount;
        home.findViewById(R.id.historiWallet).performClick();
        List<String> history = Harness.visibleTexts(Harness.follow(home, TopUpWalletHistoryActivity.class));
        assertTrue(history.toString(), history.containsAll(Arrays.asList("Isi saldo Rp 100.000", Ledger.PAID)));
    }

    @Test
    public void buysPointsFromTheWalletWithThePin() {
        Harness.login(backend, "budi");
        Activity home = home("500000", "1200");
        home.findViewById(R.id.isiPoin).performClick();
        BuyPoinActivity buy = Harness.follow(home, BuyPoinActivity.class);
        // Package 1 is 500 points for Rp 50.000; the wallet checkbox pays it from the balance, so
        // the PIN is needed and the purchase is paid at once: 500000 - 50000 = 450000 and 1200 +
        // 500 = 1700.
        choose(buy.findViewById(R.id.rv_buy_poin_package), 1, R.id.item_buy_poin_choice);
        buy.findViewById(R.id.walletCheckbox).performClick();
        buy.findViewById(R.id.buyPoinButton).performClick();
        Harness.click(AlertDialog.BUTTON_POSITIVE);
        Harness.enterPin(buy, "123456");

        List<String> detail = Harness.visibleTexts(Harness.follow(buy, BuyPoinHistoryDetailActivity.class));
        assertTrue(detail.toString(), detail.containsAll(Arrays.asList("500 Klik Poin", "Rp 50.000", Ledger.PAID)));
        assertEquals(450000, account("budi").wallet);
        assertEquals(1700, account("budi").points);
        home.findViewById(R.id.historiPoin).performClick();
        assertTrue(Harness.visibleTexts(Harness.follow(home, HistoryBuyPoinActivity.class)).contains("500 Klik Poin"));
    }

    @Test
    public void buyPointsShowsTheFirstTypesFeeLeavesAVirtualAccountUnpaidAndTakesAnExactBalance() {
        Harness.login(backend, "budi");
        BuyPoinActivity buy = Harness.start(BuyPoinActivity.class, new Intent());
        // Package 0 with payment option 0: price 10.000 plus a 4.000 fee gives the Rp 14.000
        // shown, and the points stay at 1200 while it is unpaid.
        choose(buy.findViewById(R.id.rv_buy_poin_package), 0, R.id.item_buy_poin_choice);
        choose(buy.findViewById(R.id.rv_buy_payment_option), 0, R.id.paymentchoice);
        buy.findViewById(R.id.buyPoinButton).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Anda akan membeli 100 Klik Poin, membayar melalui"
                + " Virtual Account Bank Nusantara dan dikenakan biaya tambahan sebesar Rp. 4000"));
        Harness.click(AlertDialog.BUTTON_POSITIVE);
        Ledger.Purchase made = ledger.purchases.get(ledger.purchases.size() - 1);
        List<String> detail = Harness.visibleTexts(Harness.follow(buy, BuyPoinHistoryDetailActivity.class));
        assertTrue(detail.toString(), detail.containsAll(Arrays.asList(made.va, "Rp 14.000", Ledger.UNPAID)));
        assertEquals(1200, account("budi").points);

        // rina's balance equals the price.
        account("rina").wallet = 10000;
        Harness.login(backend, "rina");
        buy = Harness.start(BuyPoinActivity.class, new Intent());
        choose(buy.findViewById(R.id.rv_buy_poin_package), 0, R.id.item_buy_poin_choice);
        // A virtual account (fee 4.000) is picked first; the wallet pays no fee.
        choose(buy.findViewById(R.id.rv_buy_payment_option), 0, R.id.paymentchoice);
        CheckBox fromWallet = buy.findViewById(R.id.walletCheckbox);
        // Ticking the wallet after a virtual account was picked must drop that option's fee,
        // otherwise 14.000 would exceed the 10.000 balance; the balance ends at 0 and the points
        // rise by 100 to 400.
        fromWallet.performClick();
        assertTrue(fromWallet.isChecked());
        buy.findViewById(R.id.buyPoinButton).performClick();
        Harness.click(AlertDialog.BUTTON_POSITIVE);
        Harness.enterPin(buy, "654321");
        assertEquals(0, account("rina").wallet);
        assertEquals(400, account("rina").points);
    }

    @Test
    public void buysVouchersFromTheWalletAndOpensTheirHistory() {
        Harness.login(backend, "budi");
        // These extras select the wallet voucher menu; the tests that do not buy leave out
        // id_menu.
        HomeVoucherActivity shop = Harness.start(HomeVoucherActivity.class, new Intent()
                .putExtra("titlemenu", "Voucher KLIK Wallet").putExtra("namamenu", "voucherwallet").putExtra("id_menu", "21"));
        RecyclerView list = listOf(shop, ListVoucherFragment.class);
        assertEquals(4, list.getAdapter().getItemCount());
        // Two taps on plus for row 1 give a total of 98.000, which is 49.000 each; the purchase
        // later takes 500000 - 98000 = 402000 and creates one code per voucher, two in all.
        choose(list, 1, R.id.plus);
        choose(list, 1, R.id.plus);
        assertTrue(Harness.visibleTexts(shop).toString(),
                Harness.visibleTexts(shop).contains("Rp 98.000"));
        shop.findViewById(R.id.confirm).performClick();

        // Robolectric does not launch the confirmation, so the test starts it from the intent the
        // shop asked for and later returns its result to the shop by hand.
        ShadowActivity.IntentForResult asked = shadowOf(shop).getNextStartedActivityForResult();
        ConfirmVoucherActivity confirm = Harness.start(ConfirmVoucherActivity.class, asked.intent);
        confirm.findViewById(R.id.beli).performClick();
        Harness.enterPin(confirm, "123456");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Pembelian voucher berhasil"));
        Harness.click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(confirm.isFinishing());
        shadowOf(shop).receiveResult(asked.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        Harness.settle();

        // After a successful purchase the shop moves its pager to tab 1, the voucher history,
        // which lists the two new codes.
        assertEquals(1, ((ViewPager) shop.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(402000, account("budi").wallet);
        assertEquals(2, ledger.codes.size());
        assertEquals(2, listOf(shop, HistoryVoucherFragment.class).getAdapter().getItemCount());
        assertTrue(Harness.visibleTexts(shop).toString(),
                Harness.visibleTexts(shop).containsAll(Arrays.asList("Belum digunakan", "Gunakan", "Bagikan")));
    }

    @Test
    public void aVoucherSoldOutBeforePayingReloadsTheListWithNothingPicked() {
        Harness.login(backend, "budi");
        HomeVoucherActivity shop = Harness.start(HomeVoucherActivity.class, new Intent()
                .putExtra("titlemenu", "Voucher KLIK Wallet").putExtra("namamenu", "voucherwallet").putExtra("id_menu", "21"));
        RecyclerView list = listOf(shop, ListVoucherFragment.class);
        choose(list, 1, R.id.plus);
        // A cleared quantity counts as 0 for plus.
        ((EditText) row(list, 1).findViewById(R.id.jumlah)).setText("");
        choose(list, 1, R.id.plus);
        choose(list, 1, R.id.plus);
        assertTrue(Harness.visibleTexts(shop).contains("Rp 98.000"));
        shop.findViewById(R.id.confirm).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(shop).getNextStartedActivityForResult();
        ConfirmVoucherActivity confirm = Harness.start(ConfirmVoucherActivity.class, asked.intent);

        // Another buyer takes V50 meanwhile, and the sold-out V250 is restocked.
        ledger.vouchers.get(1).stock = 1;
        ledger.vouchers.get(3).stock = 5;
        confirm.findViewById(R.id.beli).performClick();
        Harness.enterPin(confirm, "123456");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Stok voucher Rp 50.000 tinggal 1"));
        Harness.click(AlertDialog.BUTTON_POSITIVE);
        shadowOf(shop).receiveResult(asked.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        Harness.settle();

        // The reloaded list has nothing picked, and the restocked V250 has no stock note.
        assertTrue(Harness.visibleTexts(shop).contains("Rp 0"));
        assertEquals("0", ((EditText) row(list, 1).findViewById(R.id.jumlah)).getText().toString());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.keterangan_stok).getVisibility());
    }

    @Test
    public void buyingAfterTheConfirmationFailedToLoadDoesNothing() {
        Harness.login(backend, "budi");
        HomeVoucherActivity shop = Harness.start(HomeVoucherActivity.class, new Intent()
                .putExtra("titlemenu", "Voucher KLIK Wallet").putExtra("namamenu", "voucherwallet").putExtra("id_menu", "21"));
        choose(listOf(shop, ListVoucherFragment.class), 1, R.id.plus);
        shop.findViewById(R.id.confirm).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(shop).getNextStartedActivityForResult();

        // The connection drops while the confirmation loads.
        RestGenerator.client = client.newBuilder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build();
        ConfirmVoucherActivity confirm = Harness.start(ConfirmVoucherActivity.class, asked.intent);
        confirm.findViewById(R.id.beli).performClick();
        Harness.settle();
        assertNull(shadowOf(confirm).getNextStartedActivityForResult());
        assertEquals(500000, account("budi").wallet);
    }

    @Test
    public void voucherHistoryShownBeforeItIsAttachedLoadsOnceItIs() {
        Harness.voucherCode(backend, "rina", "KWFIRST0001");
        Harness.login(backend, "rina");
        HomeVoucherActivity shop = Harness.start(HomeVoucherActivity.class, new Intent()
                .putExtra("titlemenu", "Voucher KLIK Wallet").putExtra("namamenu", "voucherwallet"));
        // As a pager does for the page it opens on: marked visible, then added.
        HistoryVoucherFragment history = new HistoryVoucherFragment();
        history.setUserVisibleHint(true);
        shop.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();
        Harness.settle();
        assertEquals(1, ((RecyclerView) history.getView().findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void sharesAndUsesABoughtVoucherWithThePin() {
        Ledger.Code first = Harness.voucherCode(backend, "rina", "KWFIRST0001");
        Ledger.Code second = Harness.voucherCode(backend, "rina", "KWSECOND002");
        Harness.login(backend, "rina");
        HomeVoucherActivity shop = Harness.start(HomeVoucherActivity.class, new Intent()
                .putExtra("titlemenu", "Voucher KLIK Wallet").putExtra("namamenu", "voucherwallet"));
        ((ViewPager) shop.findViewById(R.id.viewpager)).setCurrentItem(1);
        Harness.settle();
        RecyclerView list = listOf(shop, HistoryVoucherFragment.class);

        // Newest first: the second code heads the list.
        choose(list, 0, R.id.share);
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.note)).setText("Untukmu");
        Harness.click(AlertDialog.BUTTON_POSITIVE);
        Intent chooser = shadowOf(shop).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Untukmu\n" + backend.url() + "/voucher/KWSECOND002", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(second.shared);

        // Row 1 is the older code. Using it needs a confirmation and the PIN, credits 50.000 to
        // give 200.000, and then opens the wallet home.
        choose(list, 1, R.id.used);
        Harness.click(AlertDialog.BUTTON_POSITIVE);
        Harness.enterPin(shop, "654321");
        assertEquals("Voucher berhasil ditukar, saldo bertambah Rp 50.000", ShadowToast.getTextOfLatestToast());
        assertEquals("rina", first.usedBy);
        assertEquals(200000, account("rina").wallet);
        assertEquals(AccountTopupActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBankRowReusedForAnotherAccountShowsTheMainMarkOnlyForTheMainAccount() {
        // One view holder is bound first to the main bank and then to another, as a recycled row
        // is; the mark must be hidden again on the second bind, not only shown on the first.
        Bank main = new Bank();
        main.is_default = true;
        ListBankAdapter adapter = new ListBankAdapter(Arrays.asList(main, new Bank()), RuntimeEnvironment.getApplication(), null);
        ListBankAdapter.ListBankViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.bank_utama).getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.bank_utama).getVisibility());
    }

    /** The wallet home as PaymentFragment opens it, loaded. */
    private Activity home(String wallet, String point) {
        // The two extras are the balance and points the home screen displays.
        Intent intent = new Intent().putExtra("wallet", wallet).putExtra("point", point);
        return Harness.start(AccountTopupActivity.class, intent);
    }

    /** The voucher list of the shop's tab that the fragment shows. */
    private static RecyclerView listOf(HomeVoucherActivity shop, Class<?> tab) {
        // Only fragments the manager holds are searched; a tab that has not been created raises an
        // AssertionError instead of returning null.
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("No tab " + tab.getSimpleName());
    }

    /** Clicks the view of that id in the list's row at that position. */
    private static void choose(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        Harness.settle();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition finds only rows that have been laid out, so the list is
        // measured and laid out at 1080 by 5000 pixels, enough to give every row in these tests a
        // holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to its end as a person's swipe does, and waits for what that loads. */
    private static void scrollToEnd(RecyclerView list) {
        // A smooth scroll runs over time, so the main looper is idled for two seconds to finish it
        // and fire the list's load-more; settle then waits for the page reply.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Harness.settle();
    }

    /** Fills the transfer form as a person does (the recipient is checked when its field loses focus) and sends it. */
    private static void send(Activity screen, String recipient, String amount) {
        EditText target = screen.findViewById(R.id.et_userTarget);
        target.setText(recipient);
        // The recipient lookup runs on focus loss, and settle lets its reply arrive before the
        // amount is sent, so the screen has the lookup result when the button is clicked.
        target.getOnFocusChangeListener().onFocusChange(target, false);
        ((EditText) screen.findViewById(R.id.et_nominal)).setText(amount);
        Harness.settle();
        screen.findViewById(R.id.bt_transfer).performClick();
        Harness.settle();
    }

    private static List<String> dialogTexts() {
        // Reads the texts of the most recent dialog's window, whether an alert or a custom dialog.
        return Harness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Returns the account held in the backend store; tests read it after a flow and also change
     * its fields directly to set up the next step.
     */
    private Account account(String username) {
        return backend.store.account(username);
    }
}
