/*
 * Robolectric tests that drive the market app's catalogue screens end to end and check shown
 * texts, started intents and backend state read through Catalog. Each test gets its own backend
 * from setUp and stops it in tearDown. Screens opened by a tap are not launched by Robolectric: a
 * test takes the intent from the application's started-activity queue with started() and builds
 * that activity itself with open(). Results from child screens are passed back by hand with
 * receiveResult. Private helpers at the end find views by text or id, tap them, and read a
 * RecyclerView's rows by binding every item.
 */
package com.nordeto.market.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.nordeto.market.Harness;
import com.nordeto.market.R;
import com.nordeto.market.categories.CategoryActivity;
import com.nordeto.market.categories.GetKotaActivity;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.categories.main.NewsActivity;
import com.nordeto.market.categories.main.OficialStoreActivity;
import com.nordeto.market.categories.payment.SearchStoreProductsActivity;
import com.nordeto.market.common.Breadcrumbs;
import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.CartTransact;
import com.nordeto.market.common.FavoriteTransact;
import com.nordeto.market.common.FilterActivity;
import com.nordeto.market.common.Product;
import com.nordeto.market.detailProduct.DetailProductActivity;
import com.nordeto.market.promo.PromoHomeActivity;
import com.nordeto.market.promotion.PromotionActivity;
import com.nordeto.market.redeemvoucher.RedeemVoucherActivity;
import com.nordeto.market.search.ProductSearchResultsActivity;
import com.nordeto.market.subcategories.SubCategory1Activity;
import com.nordeto.market.toko.TokoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Catalog;

/**
 * The catalogue jobs from the main screen on: home tab, categories, product lists with sort,
 * filter, paging and the sub-category drawer, the tabs, search, shops, official stores, news,
 * wishlist and promotions, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {
    /**
     * Replaced before every test and stopped after it, so no test sees another's data; tests that
     * change products or log a user in do so through this handle before opening the screens that
     * read it.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The handle returned here is what Catalog.of and Harness.login act on in the tests below.
        backend = Harness.boot(0);
    }

    @After
    public void tearDown() {
        // @After runs whether the test passed or failed, so a failing test still stops its
        // backend.
        backend.stop();
    }

    @Test
    public void homeTabShowsMenuStoresAndBannersWhoseTapsOpenTheirScreens() {
        // A null intent lets Robolectric build the activity with a default intent, as a launcher
        // start would.
        NavActivity nav = open(NavActivity.class, null);
        List<String> texts = Harness.visibleTexts(nav.findViewById(R.id.container));
        assertTrue(texts.toString(), texts.contains("Flash Sale") && texts.contains("Official Store"));
        assertEquals(3, ((RecyclerView) nav.findViewById(R.id.rv_officialstore)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, nav.findViewById(R.id.subbanner).getVisibility());

        // The banner slider keeps the screen's width, half of it high.
        SliderLayout slider = nav.findViewById(R.id.slider);
        // The width is read after open() has run setup and settled. The width > 0 check matters:
        // with a width of 0, width / 2 is also 0 and the height check would pass on an unlaid-out
        // slider.
        int width = ((View) slider.getParent()).getWidth();
        assertTrue(width > 0);
        assertEquals(width, slider.getLayoutParams().width);
        assertEquals(width / 2, slider.getLayoutParams().height);

        // The first "ready" banner opens its product.
        slider.getCurrentSlider().getView().performClick();
        // started() drains the queue, so this is the last DetailProductActivity intent sent since
        // the queue was last emptied.
        Intent product = started(DetailProductActivity.class);
        assertEquals("P08", product.getStringExtra("code"));

        // tap() finds the "Terlaris" text and climbs to its nearest clickable ancestor, so the
        // menu row's own listener fires.
        tap(nav.findViewById(R.id.container), "Terlaris");
        assertEquals("terlaris", started(ProductsActivity.class).getStringExtra("name"));
    }

    @Test
    public void allCategoriesOpenTheChosenCategorysProducts() {
        NavActivity nav = open(NavActivity.class, null);
        tap(nav.findViewById(R.id.container), "Kategori");
        // The started intent is fed back into open(), so the category screen gets the same extras
        // the app sent.
        CategoryActivity categories = open(CategoryActivity.class, started(CategoryActivity.class));
        List<String> texts = Harness.visibleTexts(categories.findViewById(R.id.list));
        assertTrue(texts.toString(), texts.contains("Fashion") && texts.contains("Pertanian"));

        tap(categories.findViewById(R.id.list), "Pertanian");
        ProductsActivity list = open(ProductsActivity.class, started(ProductsActivity.class));
        // The four titles are compared as an ordered list, so both the set of products and their
        // order must match.
        assertEquals(List.of("Benih Cabai Rawit Unggul", "Benih Tomat Hibrida", "Pupuk Organik Cair 1 Liter",
                "Pupuk Kompos 5 kg"), titles(list.findViewById(R.id.products_rv)));
    }

    @Test
    public void productListSortsFiltersAndNarrowsThroughTheDrawer() {
        open(NavActivity.class, null);
        // The extras are set by hand to the keys ProductsActivity reads for a category list: code,
        // title, tipe and type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class);
        intent.putExtra("code", "C2");
        intent.putExtra("title", "Elektronik");
        intent.putExtra("tipe", "ready");
        intent.putExtra("type", "cat");
        ProductsActivity list = open(ProductsActivity.class, intent);
        RecyclerView grid = list.findViewById(R.id.products_rv);
        // Ten rows before any sort or filter; the later checks compare against this list.
        assertEquals(10, grid.getAdapter().getItemCount());

        // Sort: dearest first.
        list.findViewById(R.id.sort_btn).performClick();
        Harness.settle();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positions are zero-based, so 3 checks the fourth choice of the sort dialog; the
        // assertion after OK expects that choice to put the dearest product first.
        sort.getListView().performItemClick(null, 3, 3);
        sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
        assertEquals("Ponsel Pintar Nusa X2 128 GB", titles(grid).get(0));

        // Filter: at most Rp 200.000.
        list.findViewById(R.id.filter_btn).performClick();
        Intent filterIntent = started(FilterActivity.class);
        FilterActivity filter = open(FilterActivity.class, filterIntent);
        ((EditText) filter.findViewById(R.id.filterHargaMax)).setText("200000");
        filter.findViewById(R.id.okbuttonFilter).performClick();
        // Robolectric does not deliver the filter's result on its own: receiveResult hands the
        // result intent FilterActivity set to the list's onActivityResult, matched to the request
        // that started filterIntent.
        shadowOf(list).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        Harness.settle();
        // The prices are read from every bound row, not only the rows on screen.
        List<String> prices = texts(grid, R.id.products_price);
        assertFalse(prices.isEmpty());
        for (String price : prices) {
            // Every non-digit is stripped before parsing, so a shown price such as "Rp 150.000"
            // becomes 150000 and is compared against the 200000 cap.
            assertTrue(price, Long.parseLong(price.replaceAll("[^0-9]", "")) <= 200000);
        }

        // The drawer lists the sub-categories; one of them narrows the list.
        tap(list.findViewById(R.id.rv_breadcrumbs), "ALL");
        Harness.settle();
        RecyclerView drawer = list.findViewById(R.id.products_list);
        assertEquals(List.of("Ponsel dan Tablet", "Audio", "Aksesoris Gawai"), texts(drawer, R.id.subcategory_desc));
        // With the drawer order asserted above, "Audio" is at index 1; clickRow scrolls it into
        // view before tapping.
        clickRow(drawer, texts(drawer, R.id.subcategory_desc).indexOf("Audio"));
        Harness.settle();
        for (String title : titles(grid)) {
            assertTrue(title, List.of("Earphone Bluetooth Suara Jernih", "Speaker Bluetooth Mini",
                    "Headphone Lipat Bass", "Radio FM Portabel").contains(title));
        }
    }

    @Test
    public void productListPagesToTheEndAndStopsThere() {
        open(NavActivity.class, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class);
        intent.putExtra("title", "Termurah");
        intent.putExtra("name", "termurah");
        ProductsActivity list = open(ProductsActivity.class, intent);
        // The list's banner slider keeps the screen's width, half of it high.
        SliderLayout slider = list.findViewById(R.id.slider);
        int width = ((View) slider.getParent()).getWidth();
        assertTrue(width > 0);
        assertEquals(width / 2, slider.getLayoutParams().height);
        RecyclerView grid = list.findViewById(R.id.products_rv);
        NestedScrollView scroll = list.findViewById(R.id.nested);
        // count starts at 0, so the loop always runs once; it ends on the first pass whose scroll
        // and settle leave the item count unchanged, which is when no further page arrived.
        int count = 0;
        while (grid.getAdapter().getItemCount() > count) {
            count = grid.getAdapter().getItemCount();
            // The y value is far past any content height; NestedScrollView clamps it to the
            // bottom, which is what triggers the next page.
            scroll.scrollTo(0, Integer.MAX_VALUE / 2);
            Harness.settle();
        }
        // Every ready product of the general shop, each once.
        assertEquals(40, count);
        List<String> codes = new ArrayList<>();
        // productsList is read straight from the activity; a duplicate code would mean a page was
        // loaded twice.
        for (Product p : list.productsList) {
            assertFalse(codes.contains(p.code));
            codes.add(p.code);
        }
        // Past the last page no more pages are asked for: the spinner stays hidden.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, Integer.MAX_VALUE / 2);
        assertEquals(View.GONE, list.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aPreorderListKeepsItsProductsAfterABannerOpensAReadyList() {
        open(NavActivity.class, null);
        // As SubCategory1Adapter opens a pre-order category.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class);
        // These four extras stand for how a sub-category row opens a pre-order category.
        intent.putExtra("code", "PC1");
        intent.putExtra("title", "Kue dan Hantaran");
        intent.putExtra("tipe", "preorder");
        intent.putExtra("type", "2");
        ProductsActivity list = open(ProductsActivity.class, intent);
        RecyclerView grid = list.findViewById(R.id.products_rv);
        List<String> cakes = titles(grid);
        assertEquals(3, cakes.size());

        // Its banner opens a list of ready products; back on the pre-order list, a sort asks
        // again for its own products.
        list.<SliderLayout>findViewById(R.id.slider).getCurrentSlider().getView().performClick();
        Intent banner = started(ProductsActivity.class);
        assertEquals("ready", banner.getStringExtra("tipe"));
        open(ProductsActivity.class, banner);
        list.findViewById(R.id.sort_btn).performClick();
        Harness.settle();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the second sort choice; the check is only that the same three cakes come
        // back, in any order.
        sort.getListView().performItemClick(null, 1, 1);
        sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
        List<String> sorted = titles(grid);
        assertTrue(sorted.toString(), sorted.size() == 3 && sorted.containsAll(cakes));
    }

    @Test
    public void preorderTabLeadsToSubCategoriesAndTheGrosirTabFiltersByCity() {
        NavActivity nav = open(NavActivity.class, null);
        BottomNavigationView bar = nav.findViewById(R.id.bottom_navigation);
        // The bottom bar is switched by item id; the test expects id 1 to be the pre-order tab
        // and, further down, id 2 the Grosir tab.
        bar.setSelectedItemId(1);
        Harness.settle();
        tap(nav.findViewById(R.id.container), "Kue dan Hantaran");
        SubCategory1Activity subs = open(SubCategory1Activity.class, started(SubCategory1Activity.class));
        View rows = subs.findViewById(R.id.rv_subcategory);
        assertTrue(Harness.visibleTexts(rows).containsAll(List.of("ALL", "Kue", "Hantaran")));

        // Each tap carries its own trail: the category, the row and "ALL"; taps do not add up.
        tap(rows, "Kue");
        // Each started() call empties the queue, so the Hantaran intent read next carries nothing
        // from this Kue tap.
        assertEquals("PC11", started(ProductsActivity.class).getStringExtra("code"));
        tap(rows, "Hantaran");
        // The breadcrumb extra is JSON that Gson parses into Breadcrumbs; a size of 3 shows the
        // Kue tap's crumbs were not carried into this trail.
        Breadcrumbs trail = new Gson().fromJson(started(ProductsActivity.class).getStringExtra("breadcrumb"),
                Breadcrumbs.class);
        assertEquals(3, trail.breadcrumbs.size());
        assertEquals("Hantaran", trail.breadcrumbs.get(1).path);

        // The Grosir tab lists its products; a city keeps those shipped from it.
        bar.setSelectedItemId(2);
        Harness.settle();
        RecyclerView grid = nav.findViewById(R.id.rv_products);
        assertEquals(6, titles(grid).size());
        nav.findViewById(R.id.filter_kota).performClick();
        Intent kotaIntent = started(GetKotaActivity.class);
        GetKotaActivity kota = open(GetKotaActivity.class, kotaIntent);
        tap(kota.findViewById(R.id.rv_cities), "Yogyakarta");
        // GetKotaActivity's result code and intent are passed back by hand, as with the filter
        // screen above.
        shadowOf(nav).receiveResult(kotaIntent, shadowOf(kota).getResultCode(), shadowOf(kota).getResultIntent());
        Harness.settle();
        assertEquals(List.of("Beras Pulen 25 kg", "Minyak Goreng Satu Dus Isi 12", "Air Mineral Satu Dus Isi 24"),
                titles(grid));
        assertTrue(Harness.visibleTexts(nav.findViewById(R.id.container)).contains("Kota : Yogyakarta"));
    }

    @Test
    public void searchFindsProductsNarrowedByCategoryAndShopsPastTheFirstPage() {
        NavActivity nav = open(NavActivity.class, null);
        EditText box = nav.findViewById(R.id.search_edit);
        box.setText("ponsel");
        // Calling onEditorAction with IME_ACTION_SEARCH stands for pressing the keyboard's search
        // key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ProductSearchResultsActivity results = open(ProductSearchResultsActivity.class,
                started(ProductSearchResultsActivity.class));
        // Each pager page holds its own rv_search_result; index 0 in layout order is the product
        // page's list, and index 1 below is the shop page's. Both pages must be attached for the
        // second lookup to find anything.
        RecyclerView products = (RecyclerView) find(results.findViewById(R.id.searchviewpager), R.id.rv_search_result, 0);
        assertEquals(5, titles(products).size());

        // Category: Elektronik, then Aksesoris Gawai.
        results.findViewById(R.id.buttonCategoryProduct).performClick();
        Harness.settle();
        // The category dialog is its own window, not under the activity's views, so its decor view
        // is the root for the taps that follow.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog, "Elektronik");
        Harness.settle();
        tap(dialog, "Aksesoris Gawai");
        Harness.settle();
        assertEquals(List.of("Casing Ponsel Silikon"), titles(products));

        // Shops: a second page follows the first as the list scrolls.
        results.<ViewPager>findViewById(R.id.searchviewpager).setCurrentItem(1);
        Harness.settle();
        EditText again = results.findViewById(R.id.editSearch);
        again.setText("toko");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Harness.settle();
        RecyclerView shops = (RecyclerView) find(results.findViewById(R.id.searchviewpager), R.id.rv_search_result, 1);
        int first = shops.getAdapter().getItemCount();
        // The first shop page holds exactly Catalog.SHOP_PAGE rows, so a larger count later can
        // only come from a second page.
        assertEquals(Catalog.SHOP_PAGE, first);
        // A smooth scroll animates over time: idleFor advances the main looper's clock by two
        // seconds so the animation finishes and the list's scroll listener asks for the next page.
        shops.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Harness.settle();
        assertTrue(shops.getAdapter().getItemCount() > first);
    }

    @Test
    public void searchTextWithAQuoteFindsTheProductsThatHaveIt() {
        // The title is changed in the backend before the screen opens, so the search runs against
        // a title with a double quote in it.
        Catalog.of(backend).product("P11").title = "Tablet Belajar Anak 8\"";
        NavActivity nav = open(NavActivity.class, null);
        EditText box = nav.findViewById(R.id.search_edit);
        box.setText("tablet 8\"");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ProductSearchResultsActivity results = open(ProductSearchResultsActivity.class,
                started(ProductSearchResultsActivity.class));
        RecyclerView products = (RecyclerView) find(results.findViewById(R.id.searchviewpager), R.id.rv_search_result, 0);
        assertEquals(List.of("Tablet Belajar Anak 8\""), titles(products));
    }

    /** SearchStoreProductsActivity: the search inside a shop keeps a quote in the search text. */
    @Test
    public void shopSearchTextWithAQuoteFindsTheProductsThatHaveIt() {
        Harness.login(backend, "budi");
        Catalog.of(backend).product("P11").title = "Tablet Belajar Anak 8\"";
        // An intent with no component is enough here, since buildActivity sets the target class;
        // namasupp names the shop and search carries the text.
        SearchStoreProductsActivity found = open(SearchStoreProductsActivity.class,
                new Intent().putExtra("namasupp", "Toko Elektronik Jaya").putExtra("search", "tablet 8\""));
        assertEquals(List.of("Tablet Belajar Anak 8\""), titles(found.findViewById(R.id.rv_products)));
    }

    @Test
    public void officialStoreOpensItsShopWithProductsReviewsInfoAndSearch() {
        NavActivity nav = open(NavActivity.class, null);
        // tv_all opens the full list of official stores; row 2 (the third) is expected to be the
        // electronics shop checked below.
        nav.findViewById(R.id.tv_all).performClick();
        OficialStoreActivity stores = open(OficialStoreActivity.class, started(OficialStoreActivity.class));
        clickRow(stores.findViewById(R.id.rv_os), 2);
        TokoActivity toko = open(TokoActivity.class, started(TokoActivity.class));
        List<String> texts = Harness.visibleTexts(toko);
        assertTrue(texts.toString(), texts.contains("Toko Elektronik Jaya") && texts.contains("Jakarta"));
        assertEquals(10, titles(toko.findViewById(R.id.list_products)).size());

        // The shop's tabs are read by position: 1 shows reviews and 2 the shop's info with its
        // location.
        ViewPager tabs = toko.findViewById(R.id.historyorderviewpager);
        tabs.setCurrentItem(1);
        Harness.settle();
        assertTrue(((RecyclerView) toko.findViewById(R.id.rv_rating)).getAdapter().getItemCount() > 0);
        tabs.setCurrentItem(2);
        Harness.settle();
        assertEquals("Jakarta", ((TextView) toko.findViewById(R.id.tv_isiLoc)).getText().toString());

        EditText search = toko.findViewById(R.id.tv_cariprod);
        search.setText("ponsel");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchStoreProductsActivity found = open(SearchStoreProductsActivity.class,
                started(SearchStoreProductsActivity.class));
        assertEquals(List.of("Ponsel Pintar Nusa X1 64 GB", "Ponsel Pintar Nusa X2 128 GB", "Ponsel Lipat Klasik",
                "Tablet Belajar Anak 8 Inci"), titles(found.findViewById(R.id.rv_products)));
    }

    @Test
    public void newsPopupOpensTheWholeNews() {
        NavActivity nav = open(NavActivity.class, null);
        // The news popup is looked up by its fragment tag "news", shown when NavActivity opens;
        // tapping its root view opens the full story.
        DialogFragment news =
                (DialogFragment) nav.getSupportFragmentManager().findFragmentByTag("news");
        news.getView().performClick();
        NewsActivity page = open(NewsActivity.class, started(NewsActivity.class));
        assertTrue(Harness.visibleTexts(page)
                .contains("Diskon makanan dan minuman khas daerah sepanjang minggu ini."));
    }

    @Test
    public void aPreorderOfTab10KeepsItsDeliveryEstimateWhenAnotherVariantIsTapped() {
        // The backend product is moved to tab "10" so the page's data matches the idtab extra sent
        // below.
        Catalog.of(backend).product("P46").idtab = "10";
        Harness.login(backend, "budi");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailProductActivity.class);
        intent.putExtra("code", "P46");
        intent.putExtra("tipeorder", "preorder");
        intent.putExtra("idtab", "10");
        intent.putExtra("supplier", "");
        DetailProductActivity page = open(DetailProductActivity.class, intent);
        String estimate = Harness.text(page, R.id.product_schedule);
        assertFalse(estimate.isEmpty());

        // Tab "10" sells the first variant with its fixed estimate, whichever row is tapped.
        RecyclerView variants = page.findViewById(R.id.rv_variant);
        // The second variant row is tapped; the estimate must stay the one shown for the first
        // variant.
        variants.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cv_variants).performClick();
        Harness.settle();
        assertEquals(estimate, Harness.text(page, R.id.product_schedule));
        ((EditText) page.findViewById(R.id.product_qty)).setText("1");
        page.findViewById(R.id.buy).performClick();
        // The cart is scanned for the first variant's line, "P46-1"; if none is found jadwal stays
        // null and the equality below fails.
        String jadwal = null;
        for (CartItem item : new CartTransact(page).all()) {
            if (item.codedet.equals("P46-1")) {
                jadwal = item.jadwal;
            }
        }
        assertEquals(estimate, jadwal);
    }

    @Test
    public void heartKeepsAProductInTheWishlist() {
        open(NavActivity.class, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class);
        intent.putExtra("title", "Terlaris");
        intent.putExtra("name", "terlaris");
        ProductsActivity list = open(ProductsActivity.class, intent);
        RecyclerView grid = list.findViewById(R.id.products_rv);
        String title = titles(grid).get(0);
        // The heart on the first row stores the product in the local wishlist that
        // FavoriteTransact counts.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonFavourite).performClick();
        assertEquals(1, new FavoriteTransact(list).countAll());

        // A fresh NavActivity is opened so its badge reads the wishlist count stored by the tap
        // above.
        NavActivity nav = open(NavActivity.class, null);
        assertEquals("1", ((TextView) nav.findViewById(R.id.badge_notification_1)).getText().toString());
        nav.findViewById(R.id.wishlist).performClick();
        ProductsActivity wishlist = open(ProductsActivity.class, started(ProductsActivity.class));
        assertEquals(List.of(title), titles(wishlist.findViewById(R.id.products_rv)));
    }

    @Test
    public void promotionsFromTheMenusTakeAPromoCodeShowItsHistoryAndCancelIt() {
        Harness.login(backend, "budi");
        NavActivity nav = open(NavActivity.class, null);
        RecyclerView menu = nav.findViewById(R.id.listMenu);
        // The menu is scrolled to its last item so that the "Promo" row is laid out; tap() only
        // finds views that are shown.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        Harness.settle();
        tap(menu, "Promo");
        PromoHomeActivity promos = open(PromoHomeActivity.class, started(PromoHomeActivity.class));
        assertEquals(3, ((RecyclerView) promos.findViewById(R.id.list)).getAdapter().getItemCount());

        Toolbar toolbar = nav.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.nav_promotion).isVisible());
        // performIdentifierAction fires the toolbar item as a tap on it would.
        toolbar.getMenu().performIdentifierAction(R.id.nav_promotion, 0);
        PromotionActivity promotion = open(PromotionActivity.class, started(PromotionActivity.class));
        ((EditText) promotion.findViewById(R.id.promocode_text)).setText("HEMAT10");
        promotion.findViewById(R.id.redeem_promocode).performClick();
        Harness.settle();
        // Redeeming makes the user's first voucher in the backend "aktif"; cancelling later turns
        // the same voucher "dibatalkan".
        assertEquals("aktif", Catalog.of(backend).vouchers("budi").get(0).status);
        RecyclerView active = promotion.findViewById(R.id.rv_vouchers);
        assertTrue(rowTexts(active).contains("HEMAT10"));

        promotion.findViewById(R.id.historiPromoCode).performClick();
        RedeemVoucherActivity history = open(RedeemVoucherActivity.class, started(RedeemVoucherActivity.class));
        assertTrue(rowTexts(history.findViewById(R.id.rv_historypromocode)).contains("HEMAT10"));

        // The clear button on the first active voucher opens a confirm dialog; only its positive
        // button cancels the voucher.
        active.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voucher_button_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle();
        assertEquals("dibatalkan", Catalog.of(backend).vouchers("budi").get(0).status);
    }

    // ---------------------------------------------------------------------------------------------

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume and makes it visible; settle
        // follows so screen data is in place before the caller reads it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Harness.settle();
        return activity;
    }

    /** The last activity of that class started since the previous call, as its intent. */
    private static Intent started(Class<?> type) {
        // The whole queue is drained and only the last match kept, so intents for other classes
        // sent in the meantime are discarded and a later started() call will not see them.
        Intent found = null;
        for (Intent i = next(); i != null; i = next()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                found = i;
            }
        }
        assertNotNull("no " + type.getSimpleName() + " started", found);
        return found;
    }

    private static Intent next() {
        // getNextStartedActivity removes and returns the oldest queued intent, or null once the
        // queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the text as a person would: the nearest view around it that takes clicks. */
    private static void tap(View root, String text) {
        // The first shown TextView whose trimmed text equals the given text, found depth-first, is
        // the starting point.
        View v = find(root, text);
        assertNotNull(text + " not shown in " + Harness.visibleTexts(root), v);
        // Labels inside rows often have no listener of their own, so the walk climbs parents until
        // one has an OnClickListener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The index-th view with that id under the root, in layout order. */
    private static View find(View root, int id, int index) {
        // Views are collected depth-first with parents before children; null is returned when
        // fewer than index + 1 views carry the id.
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found.size() > index ? found.get(index) : null;
    }

    private static void collect(View view, int id, List<View> found) {
        // The root itself is checked too, so a root with that id is the match at index 0.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static View find(View view, String text) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return null;
        }
        // Text is trimmed before comparing, so padding spaces around a label still match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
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

    /** The product names of the list, row by row, as they show when scrolled to. */
    private static List<String> titles(RecyclerView grid) {
        return texts(grid, R.id.products_desc);
    }

    /** The text of the view with that id in each row of the list. */
    private static List<String> texts(RecyclerView list, int id) {
        // Rows without a view of that id are skipped, so the list can be shorter than the
        // adapter's item count.
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            TextView t = row.findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** Every text of every row of the list. */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            collectTexts(row, out);
        }
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        // Only VISIBLE views are read, and empty texts are left out below.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Each row of the list bound as the list binds it when the row scrolls into view. */
    @SuppressWarnings("unchecked")
    private static List<View> rows(RecyclerView list) {
        // A new holder is created and bound for each position, so every item is read whatever is
        // on screen; these views are never attached to the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(holder.itemView);
        }
        return out;
    }

    /** Taps the row at that position, scrolled into view. */
    private static void clickRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only returns rows that are laid out, hence the scroll
        // and settle first.
        list.scrollToPosition(position);
        Harness.settle();
        View v = list.findViewHolderForAdapterPosition(position).itemView;
        // The walk goes down through each first child until it reaches a view with a listener or a
        // view that is not a group, and that view is clicked.
        while (!v.hasOnClickListeners() && v instanceof ViewGroup) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        v.performClick();
    }
}
