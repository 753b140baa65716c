/*
 * Runs the shopping flow under Robolectric on a tall screen against a backend booted for each
 * test. It covers the product page filling the local cart, the cart screen, checkout through
 * login, phone and price type, the address book, courier and insurance, and payment. setUp boots
 * the backend and empties the cart store through CartTransact, so rows from one test never reach
 * the next. Tests chain screens by building each activity from the intent the previous one
 * recorded, through start(). They check visible texts, cart rows, and the backend's orders, stock,
 * addresses and wallets. toAddress and toPayment replay the earlier steps so that later tests can
 * begin deep in the flow.
 */
package com.nordeto.market.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nordeto.market.CC.WebViewCcActivity;
import com.nordeto.market.Harness;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.CartHelper;
import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.CartTransact;
import com.nordeto.market.confirmOrder.ConfirmOrderActivity;
import com.nordeto.market.confirmOrder.ConfirmOrderStep1Activity;
import com.nordeto.market.detailProduct.DetailProductActivity;
import com.nordeto.market.detailProduct.FullScreenActivity;
import com.nordeto.market.detailProduct.RatingViewActivity;
import com.nordeto.market.login.LoginActivity;
import com.nordeto.market.orderHistory.HistoryOrderActivity;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.shippingAddress.AlamatActivity;
import com.nordeto.market.toko.TokoActivity;
import com.nordeto.market.userprofile.InputMobileNumberActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import backend.Backend;
import backend.Catalog;
import backend.Orders;
import backend.ShopState;

/**
 * The shopping jobs against the stand-in backend: the product page, the cart, the start of the
 * checkout, the shipping address, arranging the order, and paying for it.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that whole lists are laid out without scrolling.
@Config(qualifiers = "w360dp-h2000dp")
public class ShopJobsTest {
    /**
     * Assigned in setUp and stopped in tearDown. Tests read its catalog, orders, addresses and
     * wallets to check what the screens did.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Harness.boot(0);
        // The cart is kept through CartTransact on the application context, not in the backend, so
        // it is emptied here. Otherwise one test's rows would appear in the next test's cart.
        new CartTransact(app()).deleteALLCart();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void productPageAddsTheChosenVariantToTheCartCappedAtItsStock() {
        Harness.login(backend, "budi");
        // As ProductsAdapter opens a product of the general shop.
        DetailProductActivity page = start(new Intent(app(), DetailProductActivity.class)
                .putExtra("code", "P01").putExtra("tabtitle", "ready").putExtra("tipeorder", "ready")
                .putExtra("idtab", "1").putExtra("supplier", ""));

        // visibleTexts gathers every shown text once start() has waited for the product load. The
        // sold-out XL is listed with the label stok habis.
        List<String> texts = Harness.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("Kemeja Batik Parang Lengan Panjang"));
        assertTrue(texts.toString(), texts.contains("XL (stok habis)"));
        assertTrue(texts.toString(), texts.contains("Bahannya adem, jahitan rapi."));

        // The sold-out XL can't be bought: nothing goes into the cart.
        RecyclerView variants = page.findViewById(R.id.rv_variant);
        // row() climbs from the matching text to its RecyclerView item. Tapping the XL card
        // selects it, and the buy button must then add nothing.
        row(page.getWindow().getDecorView(), "XL (stok habis)").findViewById(R.id.cv_variants).performClick();
        page.findViewById(R.id.buy).performClick();
        Harness.settle();
        // A new CartTransact reads the stored cart, so this checks what was saved, not what the
        // screen shows.
        assertEquals(0, new CartTransact(page).all().size());
        assertFalse(ShadowToast.showedToast("Berhasil ditambahkan di Keranjang"));

        // Variant M has 8 left: asking for 12 puts 8 in the cart.
        variants.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_variants).performClick();
        ((EditText) page.findViewById(R.id.product_qty)).setText("12");
        page.findViewById(R.id.buy).performClick();

        // Asking for 12 of variant M caps the quantity at the 8 in stock, and a toast says so.
        assertTrue(ShadowToast.showedToast("Stok tersisa 8"));
        List<CartItem> cart = new CartTransact(page).all();
        assertEquals(1, cart.size());
        // The cart row carries the variant's catalog code, the quantity as the string 8, and the
        // tab title ready capitalised as Ready.
        assertEquals(Catalog.of(backend).product("P01").variants.get(0).code, cart.get(0).codedet);
        assertEquals("8", cart.get(0).qty);
        assertEquals("Ready", cart.get(0).tabtitle);

        // The reviews row opens all of them.
        page.findViewById(R.id.L_rating).performClick();
        // Only the next started intent is read, so each check takes the intent of the click just
        // before it.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RatingViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P01", next.getStringExtra("idproduct"));

        // The chosen variant's seller chats, and its panel opens the shop.
        Harness.settle();
        // After settling, the first variant's item shows its seller's chat row, and its L_toko
        // panel starts the shop screen for S2.
        View seller = variants.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, seller.findViewById(R.id.L_chat).getVisibility());
        seller.findViewById(R.id.L_toko).performClick();
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(TokoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S2", next.getStringExtra("code"));

        // A picture opens full screen, at that picture.
        ViewPager slider = page.findViewById(R.id.slider_product_pic);
        // Clicking page 0 of the slider puts index 0 on the full-screen intent. The full-screen
        // pager then holds both of the product's pictures.
        slider.getChildAt(0).performClick();
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("index", -1));
        FullScreenActivity pictures = start(next);
        assertEquals(2, this.<ViewPager>view(pictures, R.id.viewpager).getAdapter().getCount());

        // Sharing sends the product's link with the user as referrer.
        shadowOf(page).clickMenuItem(R.id.action_share_product);
        // Sharing wraps the send intent in a chooser, so the real intent is the EXTRA_INTENT
        // extra. Its text must hold the product id and budi as referral.
        Intent shared = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.contains("idproddet=P01") && link.contains("referral=budi"));
    }

    @Test
    public void preorderProductAsksForADeliveryDateAndTime() {
        Harness.login(backend, "budi");
        // P44 is opened as a pre-order, which must have a date and a time before it can be bought.
        DetailProductActivity page = start(new Intent(app(), DetailProductActivity.class)
                .putExtra("code", "P44").putExtra("tabtitle", "preorder").putExtra("tipeorder", "preorder")
                .putExtra("idtab", "1").putExtra("supplier", ""));
        RecyclerView variants = page.findViewById(R.id.rv_variant);
        variants.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_variants).performClick();

        page.findViewById(R.id.product_schedule).performClick();
        Harness.settle();
        // The material DatePickerDialog is found in the framework fragment manager under the tag
        // Datepickerdialog. Its listener is called directly with a day three days ahead, as a tap
        // would.
        DatePickerDialog picker = (DatePickerDialog) page.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        picker.getOnDateSetListener().onDateSet(picker, day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        Spinner times = page.findViewById(R.id.product_time);
        // Two times are offered for that day, and 16:00 is picked by its label.
        assertEquals(2, times.getCount());
        choose(times, "16:00");
        page.findViewById(R.id.buy).performClick();

        CartItem row = new CartTransact(page).all().get(0);
        // The stored schedule is the day formatted in English as EEEE, dd MMM yyyy, then three
        // spaces and the time.
        String date = new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.ENGLISH).format(day.getTime());
        assertEquals(date + "   16:00", row.jadwal);
        assertEquals("Preorder", row.tabtitle);
        // With no quantity typed, the row holds 1.
        assertEquals("1", row.qty);
    }

    @Test
    public void cartShowsTheStoredRowsByShopAndTotalsThePickedOnes() {
        Harness.login(backend, "budi");
        // A voucher for budi that stays valid one more day (86 400 000 ms) is what makes the cart
        // show that a promo is active.
        Catalog.Voucher voucher = new Catalog.Voucher();
        voucher.id = "budi-1";
        voucher.code = "HEMAT10";
        voucher.description = "Potongan 10%";
        voucher.status = "aktif";
        voucher.closeAt = System.currentTimeMillis() + 86_400_000L;
        Catalog.of(backend).vouchers("budi").add(voucher);
        CartTransact transact = new CartTransact(app());
        // The pre-order row goes to its own cart. With the ready cart also filled, opening the
        // cart asks which one to show.
        CartItem preorder = cartRow("P44-1", "1");
        preorder.tipeorder = "preorder";
        preorder.tabtitle = "preorder";
        preorder.jadwal = "Saturday, 19 Dec 2026   16:00";
        transact.insertOrUpdate(preorder);
        transact.insertOrUpdate(cartRow("P01-3", "1"));
        transact.insertOrUpdate(cartRow("P04-1", "2"));
        transact.insertOrUpdate(cartRow("P20-1", "3"));

        // Two carts are filled, the ready one and the pre-order one: the icon asks which to open.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // goToCart is called from a bare host activity so that the host's next started intent is
        // the cart.
        new CartHelper(host).goToCart();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView carts = chooser.getListView();
        // The chooser lists the carts by title. Clicking the Ready item by position and then OK
        // opens the ready cart.
        for (int i = 0; i < carts.getCount(); i++) {
            if (carts.getItemAtPosition(i).equals("Ready")) {
                carts.performItemClick(null, i, i);
            }
        }
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.settle();
        Activity cart = start(shadowOf(host).getNextStartedActivity());
        View screen = cart.getWindow().getDecorView();

        List<String> texts = Harness.visibleTexts(screen);
        // Rp 173.000 is the total of the two rows that stay: 2 shirts at 49.000 make 98.000, and 3
        // crisps make 75.000.
        assertTrue(texts.toString(), texts.containsAll(List.of("Toko Sumber Rejeki", "Toko Dapur Nusantara",
                "Kaos Polos Katun Combed", "Keripik Singkong Balado 250 g", "Rp 173.000",
                "Anda memiliki promo yang sedang aktif")));
        // The pre-order row's product stays out of the ready cart.
        assertFalse(texts.contains("Tas Anyaman Pandan"));
        // The XL shirt is sold out: the backend gives it no quantity, so it leaves the cart.
        assertFalse(texts.contains("Kemeja Batik Parang Lengan Panjang"));
        // The sold-out row is removed from the store as well as from the screen, leaving three of
        // the four rows.
        assertEquals(3, transact.all().size());

        // Unticking the crisps leaves only the shirts in the subtotal: 2 × 49.000 = 98.000.
        row(screen, "Keripik Singkong Balado 250 g").findViewById(R.id.cb_pilih).performClick();
        Harness.settle();
        assertEquals("Rp 98.000", this.<TextView>view(cart, R.id.cart_prod_subtotal).getText().toString());

        // A typed leading zero goes, the other zeros stay.
        EditText qty = row(screen, "Kaos Polos Katun Combed").findViewById(R.id.confirm_prod_qty);
        // The field is focused first, as it would be while a user types. 010 loses its leading
        // zero to become 10, and 10 × 49.000 = 490.000.
        qty.requestFocus();
        qty.setText("010");
        Harness.settle();
        assertEquals("10", qty.getText().toString());
        assertEquals("Rp 490.000", this.<TextView>view(cart, R.id.cart_prod_subtotal).getText().toString());

        // Clearing the crisps row deletes it from the store, so three rows become two.
        row(screen, "Keripik Singkong Balado 250 g").findViewById(R.id.cart_button_clear).performClick();
        Harness.settle();
        assertEquals(2, transact.all().size());
        assertFalse(Harness.visibleTexts(screen).contains("Keripik Singkong Balado 250 g"));
    }

    @Test
    public void checkoutAsksForTheLoginThenThePhoneThenThePriceType() {
        // NavActivity is set up with no one logged in, so the checkout below starts with the login
        // screen.
        Robolectric.buildActivity(NavActivity.class).setup();
        Harness.settle();
        // openCart takes pairs of codedet and quantity.
        Activity cart = openCart("P04-1", "2", "P20-1", "3");
        cart.findViewById(R.id.nextButton).performClick();
        // Next starts the login screen for a result, and the test answers it itself after logging
        // sari in on the backend.
        ShadowActivity.IntentForResult login = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // Sari signs in there; her phone number is not verified yet.
        Harness.login(backend, "sari");
        // receiveResult delivers RESULT_OK to the cart as the login screen would. The cart then
        // sends sari on to enter her phone number.
        shadowOf(cart).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        Harness.settle();
        assertEquals(InputMobileNumberActivity.class.getName(),
                shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        // budi's phone is verified, so the same Next now leads to the price-type chooser.
        Harness.login(backend, "budi");
        cart.findViewById(R.id.nextButton).performClick();
        Harness.settle();
        Activity chooser = start(shadowOf(cart).getNextStartedActivity());
        List<String> prices = Harness.visibleTexts(chooser);
        assertTrue(prices.toString(), prices.contains("Rp 173.000"));
        // Choosing the normal price sends typeprice 1 and the cart total 173000, as an int, to the
        // address screen.
        chooser.findViewById(R.id.normalpricechoice).performClick();
        chooser.findViewById(R.id.okbutton).performClick();
        Intent address = shadowOf(chooser).getNextStartedActivity();
        assertEquals(AlamatActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("1", address.getStringExtra("typeprice"));
        assertEquals(173000, address.getIntExtra("price", 0));
    }

    /** The price chooser left before a stock refusal comes shows nothing on the closed screen. */
    @Test
    public void priceChooserLeftBeforeAStockRefusalShowsNothingOnIt() {
        Harness.login(backend, "budi");
        Activity cart = openCart("P04-1", "2");
        cart.findViewById(R.id.nextButton).performClick();
        Harness.settle();
        // The shirts sell out meanwhile, and the refusal comes after the user cancels the loading and goes back.
        CountDownLatch left = new CountDownLatch(1);
        // Replaces the /countprice handler on this backend. The handler blocks on the latch and
        // then refuses with an out-of-stock message.
        backend.route("/countprice", req -> {
            left.await();
            return java.util.Map.of("valid", false, "msg", "Stok Kaos Polos Katun Combed habis");
        });
        // Setting up the chooser sends /countprice and shows its loading dialog, which stays up
        // while the reply is held.
        ActivityController<PaymentChooserActivity> chooser = Robolectric.buildActivity(PaymentChooserActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
        // Cancelling the loading dialog and then pausing, stopping and destroying the chooser is
        // the user backing out before the reply.
        ShadowDialog.getLatestDialog().cancel();
        chooser.pause().stop().destroy();
        // Releasing the latch lets the refusal arrive, and settle waits for it.
        left.countDown();
        Harness.settle();
        // The latest dialog must not be showing, so the refusal has put nothing up for the
        // destroyed screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addressBookAddsEditsDeletesAndPicksTheDefault() {
        Harness.login(backend, "budi");
        // Starts at the address screen with budi's book, whose default address is shown as
        // KEBAYORAN BARU, Jakarta 12120.
        AlamatActivity page = start(toAddress("P04-1", "2"));
        View screen = page.getWindow().getDecorView();
        assertTrue(Harness.visibleTexts(screen).contains("KEBAYORAN BARU, Jakarta 12120"));

        page.findViewById(R.id.bt_tambah).performClick();
        // fillAddress fills the text fields and then picks each spinner in turn. choose settles
        // after every pick before the next spinner is searched.
        fillAddress(page, "Kos", "Jawa Barat", "Bandung", "SUKAJADI", "40162,Pasteur");
        page.findViewById(R.id.ShippingNext).performClick();
        Harness.settle();
        // The list read here is the one the backend keeps, so the later asserts on book see each
        // edit made through the screen.
        List<ShopState.Address> book = ShopState.of(backend).addresses("budi");
        assertEquals(3, book.size());
        assertEquals("Kos", book.get(2).namaalamat);
        // Kos is saved as the third entry and made the default (isdefault 1). The screen shows its
        // district, city, and the part of the postcode before the comma.
        assertEquals(1, book.get(2).isdefault);
        assertTrue(Harness.visibleTexts(screen).contains("SUKAJADI, Bandung 40162"));

        // Kantor's city changes to Bogor.
        page.findViewById(R.id.bt_lain).performClick();
        // bt_lain lists the other addresses. Kantor's edit button opens its form, which is then
        // filled with Bogor.
        row(screen, "Kantor").findViewById(R.id.edit).performClick();
        Harness.settle();
        fillAddress(page, "Kantor", "Jawa Barat", "Bogor", "BOGOR UTARA", "16152,Tegal Gundil");
        page.findViewById(R.id.ShippingNext).performClick();
        Harness.settle();
        // Kantor is the second entry, and its kodepos keeps only 16152, the part before the comma.
        assertEquals("Bogor", book.get(1).city);
        assertEquals("16152", book.get(1).kodepos);

        // Deleting Kos asks first, and the dialog's positive button confirms.
        row(screen, "Kos").findViewById(R.id.hapus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.settle();
        assertEquals(2, book.size());
        // The default went with it: the first one left takes its place.
        assertEquals(1, book.get(0).isdefault);

        // Tapping Kantor's row makes it the default, clears the flag on the first entry, and shows
        // its address on the screen.
        row(screen, "Kantor").performClick();
        Harness.settle();
        assertEquals(1, book.get(1).isdefault);
        assertEquals(0, book.get(0).isdefault);
        assertTrue(Harness.visibleTexts(screen).contains("BOGOR UTARA, Bogor 16152"));
    }

    @Test
    public void itemsThatDoNotShipToTheAddressHoldTheOrderBack() {
        Harness.login(backend, "budi");
        // The herbal drink ships only within Bandung; budi's default address is in Jakarta.
        AlamatActivity page = start(toAddress("P04-1", "2", "P38-1", "1"));
        // budi's default address is in Jakarta, so Next lists the items that don't ship there and
        // starts nothing.
        page.findViewById(R.id.ShippingNext).performClick();
        List<String> dialog = Harness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.toString(), dialog.contains("Barang di bawah ini tidak melayani pengiriman ke Jakarta"));
        assertTrue(dialog.toString(), dialog.contains("- Jamu Kunyit Asam Botol varian 300 ml"));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        // The office in Bandung can have both.
        page.findViewById(R.id.bt_lain).performClick();
        // Picking Kantor, in Bandung, lets both items ship. The next screen gets the address as
        // JSON in sendto.
        row(page.getWindow().getDecorView(), "Kantor").performClick();
        Harness.settle();
        page.findViewById(R.id.ShippingNext).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmOrderStep1Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("sendto"), next.getStringExtra("sendto").contains("\"city\":\"Bandung\""));
    }

    @Test
    public void arrangingTheOrderShipsEachShopsParcelAndTotalsItemsShippingAndInsurance() {
        Harness.login(backend, "budi");
        AlamatActivity address = start(toAddress("P04-1", "2", "P20-1", "3"));
        address.findViewById(R.id.ShippingNext).performClick();
        ConfirmOrderStep1Activity step = start(shadowOf(address).getNextStartedActivity());
        View screen = step.getWindow().getDecorView();

        // Shirts (400 g) go within Jakarta at 6.000 a kilogram, crisps (780 g) from Bandung at 9.000.
        assertTrue(Harness.visibleTexts(screen).containsAll(List.of("Toko Sumber Rejeki", "Toko Dapur Nusantara",
                "Kilat Ekspres Reguler (2-3 hari)")));
        // Each parcel is charged for one kilogram here: 6.000 for the shirts and 9.000 for the
        // crisps, so shipping is 15.000 and 173.000 + 15.000 = 188.000.
        assertEquals("Rp 173.000", this.<TextView>view(step, R.id.totalprice).getText().toString());
        assertEquals("Rp 15.000", this.<TextView>view(step, R.id.ongkir).getText().toString());
        assertEquals("Rp 188.000", this.<TextView>view(step, R.id.fixprice).getText().toString());

        // The crisps go next day instead: 18.000.
        row(screen, "Toko Dapur Nusantara").findViewById(R.id.kurir).performClick();
        Harness.settle();
        // shown() matches the courier's whole three-line label of name, service and price. Picking
        // next-day at 18.000 and confirming with pilih replaces the 9.000: 6.000 + 18.000 = 24.000
        // shipping and 197.000 in all.
        shown(screen, "Kilat Ekspres\nBesok Sampai\nRp 18.000").performClick();
        step.findViewById(R.id.pilih).performClick();
        Harness.settle();
        assertEquals("Rp 24.000", this.<TextView>view(step, R.id.ongkir).getText().toString());
        assertEquals("Rp 197.000", this.<TextView>view(step, R.id.fixprice).getText().toString());

        // Insuring the shirts' parcel (98.000) costs the least, 1.000.
        View footer = row(screen, "Asuransi pengiriman Rp 1.000");
        // Ticking the footer's insurance adds 1.000: 197.000 + 1.000 = 198.000.
        footer.findViewById(R.id.cbAsuransi).performClick();
        Harness.settle();
        assertEquals("Rp 198.000", this.<TextView>view(step, R.id.fixprice).getText().toString());

        step.findViewById(R.id.buttonConfirm).performClick();
        Intent pay = shadowOf(step).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets the order as JSON in codedet, with the chosen courier's code and
        // the insurance flag.
        assertTrue(pay.getStringExtra("codedet"), pay.getStringExtra("codedet").contains("\"courierchoosen\":\"KILAT-YES\""));
        assertTrue(pay.getStringExtra("codedet"), pay.getStringExtra("codedet").contains("\"is_insurance\":true"));
    }

    @Test
    public void unTickingTheCourierAsksForOneAndKeepsTheShipping() {
        Harness.login(backend, "budi");
        AlamatActivity address = start(toAddress("P04-1", "2", "P20-1", "3"));
        address.findViewById(R.id.ShippingNext).performClick();
        ConfirmOrderStep1Activity step = start(shadowOf(address).getNextStartedActivity());
        View screen = step.getWindow().getDecorView();

        // The crisps' courier is ticked off, leaving none: the chooser asks for one and stays.
        row(screen, "Toko Dapur Nusantara").findViewById(R.id.kurir).performClick();
        Harness.settle();
        // Tapping the regular service that is already ticked unticks it, so confirming finds no
        // courier. A toast asks for one, the chooser stays shown, and shipping stays at 15.000.
        shown(screen, "Kilat Ekspres\nReguler (2-3 hari)\nRp 9.000").performClick();
        step.findViewById(R.id.pilih).performClick();
        Harness.settle();
        assertTrue(ShadowToast.showedToast("Pilih Kurir"));
        assertTrue(step.findViewById(R.id.pilih).isShown());
        assertEquals("Rp 15.000", this.<TextView>view(step, R.id.ongkir).getText().toString());
    }

    @Test
    public void payingFromTheWalletWithThePinPlacesTheOrderAndEmptiesTheCart() {
        Harness.login(backend, "budi");
        // The default address is given an ampersand, and the order's address must keep it as it
        // is.
        ShopState.of(backend).addresses("budi").get(0).alamat = "Jl. Melati & Mawar 5";
        ConfirmOrderActivity pay = toPayment("P04-1", "2", "P20-1", "3");
        View screen = pay.getWindow().getDecorView();
        assertTrue(Harness.visibleTexts(screen).toString(), Harness.visibleTexts(screen).containsAll(List.of("Klik Wallet",
                "Klik Reward", "Virtual Account Bank Nusantara", "Kartu Kredit", "COD", "Rp 188.000")));

        // The virtual account shows its number with a copy button.
        View options = pay.findViewById(R.id.list_payment);
        // Picking the virtual account shows its number. Its salin_va button puts that number on
        // the clipboard.
        shown(options, "Virtual Account Bank Nusantara").performClick();
        Harness.settle();
        assertTrue(Harness.visibleTexts(screen).contains("88081200001111"));
        row(options, "Virtual Account Bank Nusantara").findViewById(R.id.salin_va).performClick();
        ClipboardManager clipboard = (ClipboardManager) pay.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("88081200001111", clipboard.getText().toString());

        // A dropshipper can't pay on delivery.
        this.<CheckBox>view(pay, R.id.dropship).performClick();
        // With dropship ticked, choosing COD asks to drop the dropship, and confirming leaves the
        // box unticked.
        shown(options, "COD").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.settle();
        assertFalse(this.<CheckBox>view(pay, R.id.dropship).isChecked());

        shown(options, "Klik Wallet").performClick();
        // The clock moves on two seconds before the confirm click, which is also done in the card
        // test below.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        pay.findViewById(R.id.buttonConfirm).performClick();
        ShadowActivity.IntentForResult pin = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(PinInputActivity.class.getName(), pin.intent.getComponent().getClassName());
        // The PIN screen's result is answered by hand, with pin 123456 as an extra.
        shadowOf(pay).receiveResult(pin.intent, Activity.RESULT_OK, new Intent().putExtra("pin", "123456"));
        Harness.settle();

        // The result is one paid order with a delivery per shop and a total of 188.000. That
        // amount is taken from budi's 500.000 wallet, P04-1 and P20-1 end at 18 and 27 in stock,
        // and the local cart ends empty.
        Orders.Order order = Orders.of(backend).of("budi").get(0);
        assertEquals(Orders.PAID, order.status);
        assertEquals(2, order.deliveries.size());
        assertEquals(188000, order.total());
        assertEquals("Jl. Melati & Mawar 5", order.address.addr);
        assertEquals(500000 - 188000, backend.store.account("budi").wallet);
        assertEquals(18, Catalog.of(backend).stock("P04-1"));
        assertEquals(27, Catalog.of(backend).stock("P20-1"));
        assertEquals(0, new CartTransact(app()).countAll());
        // The screen makes way for the shop order history (through a task stack, which Robolectric
        // does not record), where the order is listed.
        assertTrue(pay.isFinishing());
        // The history screen is started by hand at tab 0 and must list the new order's invoice.
        Activity history = start(new Intent(app(), HistoryOrderActivity.class).putExtra("tab", 0));
        List<String> orders = Harness.visibleTexts(history);
        assertTrue(orders.toString(), orders.contains(order.invoice));
    }

    @Test
    public void aCardPaymentOpensTheCardPageAndTheOrderStaysUnpaid() throws Exception {
        Harness.login(backend, "budi");
        // Only the shirts are bought here: 98.000 plus 6.000 shipping makes 104.000, and the 3%
        // card fee of 3.120 brings it to 107.120.
        ConfirmOrderActivity pay = toPayment("P04-1", "2");
        shown(pay.getWindow().getDecorView(), "Kartu Kredit").performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        pay.findViewById(R.id.buttonConfirm).performClick();
        Harness.settle();

        // The card choice starts a web page for a result instead of the PIN screen, and the order
        // is created unpaid.
        ShadowActivity.IntentForResult card = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(WebViewCcActivity.class.getName(), card.intent.getComponent().getClassName());
        Orders.Order order = Orders.of(backend).of("budi").get(0);
        assertEquals(Orders.UNPAID, order.status);
        // The page at the intent's url is fetched from the backend and shows the total and the
        // unpaid status.
        String page = Harness.fetch(card.intent.getStringExtra("url"));
        // The items, the shipping and the card's fee of 3%.
        assertTrue(page, page.contains("Total Rp 107.120") && page.contains("Belum dibayar"));
        // Only the test can pay it.
        Orders.of(backend).pay(order);
        // Once the backend has marked the order paid, the same url shows Lunas.
        assertTrue(Harness.fetch(card.intent.getStringExtra("url")).contains("Lunas"));
    }

    /** Goes from the cart with the rows to the address screen, choosing the normal price. */
    private static Intent toAddress(String... rows) {
        // Needs a logged-in user, otherwise Next starts the login screen instead. Returns the
        // address screen's intent without starting it.
        Activity cart = openCart(rows);
        cart.findViewById(R.id.nextButton).performClick();
        Harness.settle();
        Activity chooser = start(shadowOf(cart).getNextStartedActivity());
        chooser.findViewById(R.id.normalpricechoice).performClick();
        chooser.findViewById(R.id.okbutton).performClick();
        return shadowOf(chooser).getNextStartedActivity();
    }

    /** Goes on from the address screen, to the default address, to the payment screen. */
    private static ConfirmOrderActivity toPayment(String... rows) {
        // Starts the address screen, goes on with the default address and the courier already
        // chosen, and then starts the payment screen.
        Activity address = start(toAddress(rows));
        address.findViewById(R.id.ShippingNext).performClick();
        Activity step = start(shadowOf(address).getNextStartedActivity());
        step.findViewById(R.id.buttonConfirm).performClick();
        return start(shadowOf(step).getNextStartedActivity());
    }

    /** Fills the address form as a person would, one spinner after the other. */
    private static void fillAddress(Activity page, String title, String province, String city, String district, String post) {
        ((EditText) page.findViewById(R.id.textInputEditTextTitle)).setText(title);
        ((EditText) page.findViewById(R.id.textInputEditTextName)).setText("Budi Santoso");
        ((EditText) page.findViewById(R.id.textInputEditTextUserPhone)).setText("081200001111");
        ((EditText) page.findViewById(R.id.textInputEditTextAlamat)).setText("Jl. Sukajadi No. 21 Blok B");
        choose(page.findViewById(R.id.spinnerProv), province);
        choose(page.findViewById(R.id.spinnerCity), city);
        choose(page.findViewById(R.id.spinnerKec), district);
        choose(page.findViewById(R.id.userPostalCode), post);
    }

    private static void choose(Spinner spinner, String item) {
        // Compares each item by its string form, selects the first equal one and settles so that
        // whatever the selection triggers completes. Fails the test when nothing matches.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                Harness.settle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the screen as the intent asks and waits for its backend calls. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's component, so any recorded intent can be built
            // without naming its type. The cast to T is unchecked, so a wrong T fails only where
            // the caller uses the result.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            Harness.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A cart row of the general shop as the product page stores it. */
    private static CartItem cartRow(String codedet, String qty) {
        // Sets what the product page stores for a ready item of tab 1. codedet names the product
        // detail, and qty is a string.
        CartItem item = new CartItem();
        item.codedet = codedet;
        item.qty = qty;
        item.tipeorder = "ready";
        item.tabtitle = "ready";
        item.idtab = "1";
        return item;
    }

    /** Stores the rows (product-detail code, quantity, ...) and opens the cart from the toolbar's icon. */
    private static Activity openCart(String... rows) {
        CartTransact transact = new CartTransact(app());
        // rows must come in pairs, codedet first and then the quantity.
        for (int i = 0; i < rows.length; i += 2) {
            transact.insertOrUpdate(cartRow(rows[i], rows[i + 1]));
        }
        // A bare host activity makes the cart the host's next started intent. With both ready and
        // pre-order rows stored, goToCart would show a chooser instead.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new CartHelper(host).goToCart();
        return start(shadowOf(host).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Activity activity, int id) {
        // Unchecked cast to the type the caller names, so a wrong type fails where the caller uses
        // the view.
        return (T) activity.findViewById(id);
    }

    /** The list row that shows the text. */
    private static View row(View root, String text) {
        View view = shown(root, text);
        // Climbs parents up to the direct child of a RecyclerView, which is the item view, so the
        // text must sit inside a RecyclerView item.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view that shows the text, once the screen has been laid out. */
    private static View shown(View root, String text) {
        // Settles before searching so that rows bound after the last change are present.
        Harness.settle();
        View view = find(root, text);
        assertTrue(text + " not in " + Harness.visibleTexts(root), view != null);
        return view;
    }

    private static View find(View view, String text) {
        // A TextView matches only on exact text and only while shown, so hidden copies are
        // skipped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        // Searches children depth-first in child order and returns the first match, or null when
        // there is none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
