/*
 * Robolectric tests cover the order history screens against an in-process backend booted for each
 * test. They exercise the history list and its tabs, an order's detail with tracking, receipt
 * confirmation, card payment and reorder, product rating and return requests. Before every test,
 * setUp boots the backend, keeps its Orders view and logs in one seeded account. Assertions read
 * both the text on screen and the Orders or Catalog state left behind. Screens are opened with
 * intents like the app's own, and results are handed back through receiveResult to check how the
 * calling screen refreshes.
 */
package com.nordeto.market.orderHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nordeto.market.CC.WebViewCcActivity;
import com.nordeto.market.Harness;
import com.nordeto.market.R;
import com.nordeto.market.cart.CartActivity;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.CartTransact;
import com.nordeto.market.common.Constants;
import com.nordeto.market.orderHistoryDetail.AddOrEditRatingActivity;
import com.nordeto.market.orderHistoryDetail.HistoryOrderDetailActivity;
import com.nordeto.market.orderHistoryDetail.RatingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.Backend;
import backend.Catalog;
import backend.Orders;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private Backend backend;
    /**
     * The backend's order state, read after UI actions to check what the server stored.
     */
    private Orders orders;

    @Before
    public void setUp() throws Exception {
        backend = Harness.boot(0);
        orders = Orders.of(backend);
        // Every test therefore starts signed in with the same account.
        Harness.login(backend, "budi");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void historyOpensFromTheMenuWithItsTabs() {
        Activity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        Harness.settle();
        // Once signed in, the toolbar shows the profile item.
        assertTrue(((androidx.appcompat.widget.Toolbar) nav.findViewById(R.id.toolbar)).getMenu().findItem(R.id.nav_profil).isVisible());
        shadowOf(nav).clickMenuItem(R.id.nav_history_action);
        Intent open = shadowOf(nav).getNextStartedActivity();
        assertEquals(HistoryOrderActivity.class.getName(), open.getComponent().getClassName());

        HistoryOrderActivity history = Robolectric.buildActivity(HistoryOrderActivity.class, open).setup().get();
        Harness.settle();
        // The shop orders tab is found by fragment type, not by pager position.
        RecyclerView shop = page(history, HistoryOrderFragment.class).findViewById(R.id.rv_historyorder);
        // The account's six orders, newest first; another account's order is not among them.
        assertEquals(6, shop.getAdapter().getItemCount());
        // The first laid-out row is the newest order.
        List<String> top = Harness.visibleTexts(shop.getChildAt(0));
        assertTrue(top.toString(), top.contains("INV/20240625/1006"));
        assertTrue(top.toString(), top.contains("Belum dibayar"));
        assertTrue(top.toString(), top.contains("Rp 450.000"));

        // The return requests tab; each row opens its own reason.
        ViewPager pager = history.findViewById(R.id.viewpager);
        // Index 3 is the return requests tab; false switches to it without a scroll animation.
        pager.setCurrentItem(3, false);
        Harness.settle();
        RecyclerView returns = page(history, ReturExchangeFragment.class).findViewById(R.id.rv_returexchange);
        // Two return requests are laid out as rows.
        assertEquals(2, returns.getChildCount());
        returns.getChildAt(0).findViewById(R.id.bdetail).performClick();
        returns.getChildAt(1).findViewById(R.id.bdetail).performClick();
        assertTrue(returns.getChildAt(0).findViewById(R.id.alasan).isShown());
        // Expanding the second row must not collapse the first: both reasons stay shown.
        assertTrue(returns.getChildAt(1).findViewById(R.id.alasan).isShown());
        assertTrue(Harness.visibleTexts(returns).contains("Tukar ukuran: Ukuran L kebesaran, mohon tukar ke M"));

        // After a phone-credit purchase the history opens on its second tab.
        Intent afterPulsa = new Intent(nav, HistoryOrderActivity.class).putExtra("tab", 1);
        HistoryOrderActivity second = Robolectric.buildActivity(HistoryOrderActivity.class, afterPulsa).setup().get();
        // The "tab" extra picks the starting page.
        assertEquals(1, ((ViewPager) second.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void returnsTabLeftBeforeItsListArrivesDoesNotCrash() {
        // The session has expired on the server, and its refusal comes after the user has left.
        backend.store.tokens.remove(Constants.token.access_token);
        // The latch holds the /retlist reply until the screen has been destroyed.
        CountDownLatch left = new CountDownLatch(1);
        backend.route("/retlist", req -> {
            left.await();
            return req.requireAccount();
        });
        // Tab 3 asks for the returns list as soon as the screen opens.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderActivity.class).putExtra("tab", 3);
        ActivityController<HistoryOrderActivity> history = Robolectric.buildActivity(HistoryOrderActivity.class, open).setup();
        // The activity is torn down while its request still waits. countDown then lets the refusal
        // go out, and the settle delivers it to the dead screen; the test passes if nothing
        // throws.
        history.pause().stop().destroy();
        left.countDown();
        Harness.settle();
        assertTrue(history.get().isDestroyed());
    }

    @Test
    public void detailShowsAShippedOrderTracksItAndConfirmsReceipt() {
        HistoryOrderDetailActivity detail = detail("INV/20240618/1003");
        List<String> texts = Harness.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("Budi Santoso"));
        assertTrue(texts.toString(), texts.contains("Jl. Melati No. 12"));
        assertTrue(texts.toString(), texts.contains("Kaos Polos Katun Combed"));
        assertTrue(texts.toString(), texts.contains("JNE1806032"));
        // The shipping fee of the marketplace's own courier, with the other couriers' fees apart.
        assertEquals("Rp 10.000", Harness.text(detail, R.id.ongkirklikmarket));
        assertTrue(detail.findViewById(R.id.ongkirklikmarket).isShown());
        // The order's final total.
        assertEquals("Rp 143.000", Harness.text(detail, R.id.orderhistorydetail_fixprice));

        // The copy button puts the invoice number on the clipboard.
        detail.findViewById(R.id.salin2).performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INV/20240618/1003", clip.getText().toString());

        // Track the first delivery: its events, newest first.
        RecyclerView rows = detail.findViewById(R.id.rv_historydetail_order);
        // findViewById returns the first match, so this tracks the first delivery only.
        rows.findViewById(R.id.lacak).performClick();
        Harness.settle();
        // The tracking sheet is a dialog fragment added under the tag "Lacak".
        Fragment sheet = detail.getSupportFragmentManager().findFragmentByTag("Lacak");
        List<String> events = Harness.visibleTexts(sheet.getView());
        assertTrue(events.toString(), events.contains("Paket tiba di gudang Jakarta"));
        assertTrue(events.toString(), events.indexOf("Paket tiba di gudang Jakarta")
                < events.indexOf("Paket diserahkan ke kurir KLIK Kurir, resi KLIK180603"));
        ((androidx.fragment.app.DialogFragment) sheet).dismiss();

        // Confirms receipt of the first delivery only; the second one stays shipped, as checked
        // below.
        rows.findViewById(R.id.button_konfirmasi).performClick();
        button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Harness.settle();
        assertEquals("Terima kasih, pesanan telah dikonfirmasi diterima", ShadowToast.getTextOfLatestToast());
        Orders.Order order = orders.find("C1003");
        assertEquals(Orders.RECEIVED, order.delivery("C1003-1").status);
        assertEquals(Orders.SHIPPED, order.delivery("C1003-2").status);
        // After a confirmation the detail screen finishes.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void unpaidOrderGoesToTheCardPageAndCanBeBoughtAgain() {
        HistoryOrderDetailActivity detail = detail("INV/20240625/1006");
        assertEquals("Belum dibayar", Harness.text(detail, R.id.orderhistorydetail_statpay));
        // Paying asks for confirmation, then starts the card page with a URL built from the
        // backend address and the order's cart id.
        detail.findViewById(R.id.bayar).performClick();
        button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Harness.settle();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewCcActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.url() + "/ccpage/C1006", page.getStringExtra("url"));
        // Opening the card page does not change the order: it stays unpaid until paid.
        assertEquals(Orders.UNPAID, orders.find("C1006").status);

        // The card gateway is not rebuilt: the test pays the order, and the page returns OK.
        orders.pay(orders.find("C1006"));
        // The page returns OK with no data; the detail reloads and shows the order as paid.
        shadowOf(detail).receiveResult(page, Activity.RESULT_OK, null);
        Harness.settle();
        assertEquals("Lunas", Harness.text(detail, R.id.orderhistorydetail_statpay));

        // Reorder starts the cart screen with the order's one product variant.
        detail.findViewById(R.id.reorderButton).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        List<CartItem> cart = new CartTransact(detail).all();
        assertEquals(1, cart.size());
        assertEquals("P02-1", cart.get(0).codedet);
    }

    @Test
    public void receivedOrderProductsAreRated() {
        HistoryOrderDetailActivity detail = detail("INV/20240610/1002");
        detail.findViewById(R.id.rating).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        // The rating list is opened with the order's cart id.
        assertEquals("C1002", open.getStringExtra("idcart"));
        RatingActivity list = Robolectric.buildActivity(RatingActivity.class, open).setup().get();
        Harness.settle();
        RecyclerView rows = list.findViewById(R.id.rv_rating);
        assertTrue(Harness.visibleTexts(rows).contains("Blus Batik Kawung Wanita - M"));

        // Tapping the first product opens its rating form.
        rows.getChildAt(0).findViewById(R.id.cv1).performClick();
        Intent rate = shadowOf(list).getNextStartedActivity();
        AddOrEditRatingActivity form = Robolectric.buildActivity(AddOrEditRatingActivity.class, rate).setup().get();
        Harness.settle();
        assertEquals("Toko Batik Laras", Harness.text(form, R.id.tv_toko));
        form.ratingBar.setRating(4);
        ((TextView) form.findViewById(R.id.et_komentar)).setText("Jahitannya rapi,");
        // Tapping the quality tag appends its text to the comment. The stored text therefore
        // equals the trimmed field and ends with the tag.
        form.findViewById(R.id.L_kualitas).performClick();
        form.findViewById(R.id.submit).performClick();
        Harness.settle();
        assertEquals("Terima kasih atas penilaian Anda", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        Catalog.Rating review = Catalog.of(backend).ratings.get(0);
        assertEquals("P03", review.product);
        assertEquals(4, review.score);
        assertEquals(Harness.text(form, R.id.et_komentar).trim(), review.text);
        assertTrue(review.text, review.text.endsWith("Kualitas produk baik"));

        // The form's result intent is handed back with code 1, and the list then shows the new
        // score on its row.
        shadowOf(list).receiveResult(rate, 1, shadowOf(form).getResultIntent());
        Harness.settle();
        RatingBar stars = ((RecyclerView) list.findViewById(R.id.rv_rating)).getChildAt(0).findViewById(R.id.ratingBar);
        assertEquals(4f, stars.getRating(), 0f);
    }

    @Test
    public void returnRequestIsSentFromTheOrderAndListed() {
        HistoryOrderDetailActivity detail = detail("INV/20240610/1002");
        detail.findViewById(R.id.retur).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        ReturExchangeFormActivity form = Robolectric.buildActivity(ReturExchangeFormActivity.class, open).setup().get();
        Harness.settle();
        // The form is prefilled with the account's username and phone.
        assertEquals("budi", Harness.text(form, R.id.ret_user));
        assertEquals("+6281200001111", Harness.text(form, R.id.ret_telephone));
        ((Spinner) form.findViewById(R.id.spinnerSubject)).setSelection(1);
        ((TextView) form.findViewById(R.id.ret_info)).setText("Kancing lepas dua");
        form.findViewById(R.id.retNext).performClick();
        Harness.settle();
        assertEquals("Permohonan retur telah dikirim", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Orders.Return sent = orders.find("C1002").returns.get(0);
        assertEquals("Barang rusak", sent.subject);
        assertEquals("Kancing lepas dua", sent.ket);

        // Handing the result back makes the detail list the new request as awaiting confirmation.
        shadowOf(detail).receiveResult(open, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        Harness.settle();
        List<String> listed = Harness.visibleTexts(detail.findViewById(R.id.containerRetur));
        assertTrue(listed.toString(), listed.contains("Menunggu konfirmasi"));
    }

    @Test
    public void rulesShortCommentRefusedAndReceiptConfirmedOnce() {
        // A comment under 20 characters is refused and nothing is saved.
        Intent rate = new Intent(RuntimeEnvironment.getApplication(), AddOrEditRatingActivity.class)
                .putExtra("idproddet", "P36-1").putExtra("idproduct", "P36").putExtra("manage_by", "0")
                .putExtra("idcart", "C1002");
        AddOrEditRatingActivity form = Robolectric.buildActivity(AddOrEditRatingActivity.class, rate).setup().get();
        Harness.settle();
        form.ratingBar.setRating(5);
        ((TextView) form.findViewById(R.id.et_komentar)).setText("  Wangi sekali   ");
        form.findViewById(R.id.submit).performClick();
        Harness.settle();
        assertEquals("Silahkan isi penilaian minimal 20 karakter", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Nothing reaches the order's ratings.
        assertTrue(orders.find("C1002").ratings.isEmpty());

        // Two screens of one shipped order: the second confirmation of the same delivery is refused.
        HistoryOrderDetailActivity first = detail("INV/20240618/1003");
        // Both screens load before either confirms, so the second one still shows the confirm
        // button.
        HistoryOrderDetailActivity stale = detail("INV/20240618/1003");
        confirmFirstDelivery(first);
        assertTrue(first.isFinishing());
        // The stale screen's confirmation is refused by the server; the screen shows the message
        // and stays open.
        confirmFirstDelivery(stale);
        assertEquals("Pesanan sudah dikonfirmasi diterima", ShadowToast.getTextOfLatestToast());
        assertFalse(stale.isFinishing());
        // A freshly loaded detail no longer shows the confirm button.
        assertFalse(detail("INV/20240618/1003").findViewById(R.id.rv_historydetail_order)
                .findViewById(R.id.button_konfirmasi).isShown());
    }

    /** Opens an order's detail as the history list does. */
    private HistoryOrderDetailActivity detail(String nocart) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderDetailActivity.class).putExtra("nocart", nocart);
        HistoryOrderDetailActivity a = Robolectric.buildActivity(HistoryOrderDetailActivity.class, i).setup().get();
        Harness.settle();
        return a;
    }

    /**
     * Taps the first delivery's confirm button and accepts the dialog, as the detail test does.
     */
    private void confirmFirstDelivery(HistoryOrderDetailActivity detail) {
        detail.findViewById(R.id.rv_historydetail_order).findViewById(R.id.button_konfirmasi).performClick();
        button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Harness.settle();
    }

    private static void button(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles the main looper so the work the dialog click posted runs before the caller goes
        // on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns the view of the first attached fragment of the given type. If there is none, the
     * AssertionError names the missing page.
     */
    private static View page(FragmentActivity host, Class<? extends Fragment> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

}
