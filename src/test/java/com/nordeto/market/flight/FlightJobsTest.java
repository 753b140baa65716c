/*
 * Drives the flight screens end to end in Robolectric against a backend that setUp boots and
 * tearDown stops around each test. It covers the search form, the outbound and return lists with
 * their vendor merge and filters, the booking form and its passenger forms, and the booking detail
 * reached from order history. Each screen is started from the intent the previous one fired, read
 * with Harness.started, so data travels only through intent extras. The book and call helpers skip
 * the UI and post encrypted JSON straight to the backend's routes to set up a booking.
 */
package com.nordeto.market.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordeto.market.Harness;
import com.nordeto.market.R;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.orderHistory.HistoryOrderActivity;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Flights;
import backend.Wire;

@RunWith(RobolectricTestRunner.class)
public class FlightJobsTest {
    /**
     * Booted fresh for each test, so bookings, seats and wallet balances written by one test never
     * reach the next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Harness.boot(0);
    }

    @After
    public void tearDown() {
        // Stopped after every test, whether it passed or failed.
        backend.stop();
    }

    /** The Pesawat tab's form, airports picked as the user types, the search sent. */
    @Test
    public void searchFormFromTheFlightTabPicksAirportsAndSearches() {
        // setup() takes the activity through create, start and resume in one call.
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        Harness.settle();
        BottomNavigationView bar = nav.findViewById(R.id.bottom_navigation);
        // Item 100 is expected to open a list dialog of further sections rather than switch tabs,
        // and the latest dialog is read as that list.
        bar.setSelectedItemId(100);
        ListView more = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int pesawat = -1;
        // Keeps the index of the last entry equal to Pesawat; it stays -1 when no entry matches.
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            pesawat = more.getAdapter().getItem(i).equals("Pesawat") ? i : pesawat;
        }
        shadowOf(more).performItemClick(pesawat);
        Harness.settle();
        Fragment form = nav.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(form instanceof FlightFragment);
        View v = form.getView();

        // Each pick must narrow the airport search to a single row: jakarta yields the code CGK
        // and bali the city Denpasar, as asserted next.
        pickAirport(nav, v.findViewById(R.id.L_asal), "jakarta");
        pickAirport(nav, v.findViewById(R.id.L_tujuan), "bali");
        assertEquals("CGK", ((TextView) v.findViewById(R.id.tv_kodeAsal)).getText().toString());
        assertEquals("Denpasar", ((TextView) v.findViewById(R.id.tv_kotaTujuan)).getText().toString());

        // Lpp turns on the round trip (ispulangpergi 1, return tomorrow), and the single taps take
        // adults from 1 to 2 and infants from 0 to 1.
        v.findViewById(R.id.Lpp).performClick();
        v.findViewById(R.id.plusDewasa).performClick();
        v.findViewById(R.id.plusBayi).performClick();
        v.findViewById(R.id.L_submit).performClick();
        Intent search = Harness.started(nav, ListPergiActivity.class);
        assertEquals(1, search.getIntExtra("ispulangpergi", -1));
        assertEquals("DPS", search.getStringExtra("arrival"));
        // Dates travel as ISO strings, today for the departure and tomorrow for the return by
        // default.
        assertEquals(LocalDate.now().toString(), search.getStringExtra("departure_date"));
        assertEquals(LocalDate.now().plusDays(1).toString(), search.getStringExtra("return_date"));
        assertEquals("2", search.getStringExtra("adult"));
        assertEquals("1", search.getStringExtra("infant"));
    }

    /**
     * Every vendor's flights merged cheapest first, the bar adding up across vendors, the
     * airline filter, and Reload listing each flight once.
     */
    @Test
    public void outboundListMergesVendorsFiltersAndReloadsWithoutDuplicates() {
        Harness.login(backend, "budi");
        // Only created here, so the observer below is attached before start and resume run.
        org.robolectric.android.controller.ActivityController<ListPergiActivity> screen =
                Robolectric.buildActivity(ListPergiActivity.class, searchIntent(0, "2", "1", "1")).create();
        ListPergiActivity activity = screen.get();
        NumberProgressBar bar = activity.findViewById(R.id.progressBar1);
        RecyclerView list = activity.findViewById(R.id.rvListFlight);
        // The bar stands at 200 (two vendors, both read) when the second vendor's flights are listed.
        int[] whenAllListed = {-1};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Records the progress only the first time the adapter holds all five flights;
                // later changes, such as those from filtering, leave the value alone.
                if (whenAllListed[0] < 0 && list.getAdapter().getItemCount() == 5) {
                    whenAllListed[0] = bar.getProgress();
                }
            }
        });
        screen.start().resume().visible();
        Harness.settle();
        assertEquals(200, bar.getMax());
        assertEquals("progress adds up across vendors", 200, whenAllListed[0]);
        // The bar ends hidden once loading is done.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(List.of("Cendana Air", "Kenari Jet", "Cendana Air", "Rajawali Air", "Rajawali Air"), airlines(list));
        // Row prices use the same format as StringUtils.convertMoney, with Rp and dot grouping.
        assertTrue(Harness.visibleTexts(list).contains("Rp 690.000"));

        activity.findViewById(R.id.filter).performClick();
        Harness.settle();
        // The filter sheet is a fragment found by its tag Filter; its list2 holds one checkable
        // row per airline.
        ListPergiActivity.BottomSheetFilterFlight sheet = (ListPergiActivity.BottomSheetFilterFlight)
                activity.getSupportFragmentManager().findFragmentByTag("Filter");
        RecyclerView airlines = sheet.getView().findViewById(R.id.list2);
        // Ticking only Rajawali Air and applying keeps its two flights, in their earlier order.
        checkRow(airlines, "Rajawali Air");
        sheet.getView().findViewById(R.id.terapkan).performClick();
        Harness.settle();
        assertEquals(List.of("Rajawali Air", "Rajawali Air"), airlines(list));

        // Reload reads the vendors again; five rows and no more shows the earlier flights were
        // replaced, not appended.
        activity.findViewById(R.id.reload).performClick();
        Harness.settle();
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /** A round trip's return flights come from the outbound choice's vendor. */
    @Test
    public void returnListOffersTheVendorsReturnsAndFilters() {
        Harness.login(backend, "budi");
        // A round trip for one adult, so choosing an outbound flight starts the return list
        // instead of the booking form.
        ListPergiActivity out = Harness.start(ListPergiActivity.class, searchIntent(1, "1", "0", "0"));
        RecyclerView departures = out.findViewById(R.id.rvListFlight);
        clickRow(departures, "Rajawali Air");
        Intent next = Harness.started(out, ListPulangActivity.class);

        // The return screen gets exactly the intent the outbound list fired, so it knows only what
        // was handed over.
        ListPulangActivity back = Harness.start(ListPulangActivity.class, next);
        RecyclerView returns = back.findViewById(R.id.rvListFlight);
        // The returns of every vendor but Sriwijaya, as handed over.
        assertEquals(List.of("Rajawali Air", "Kenari Jet", "Cendana Air"), airlines(returns));
        // The outbound list is another screen's: emptied, it must not hide these returns.
        ListPergiActivity.listDepart.clear();
        // Applies the filter directly rather than through the sheet; the name keeps its leading
        // space, and the test expects it still to select the Kenari Jet row.
        back.onTerapkanClick(" Kenari Jet", "");
        Harness.settle();
        assertEquals(List.of("Kenari Jet"), airlines(returns));
        // con_notfound staying gone means no empty-result panel covers the filtered list.
        assertEquals(View.GONE, back.findViewById(R.id.con_notfound).getVisibility());

        clickRow(returns, "Kenari Jet");
        Intent form = Harness.started(back, FlightDetailActivity.class);
        // The form gets the round-trip flag, the chosen return flight's id (number, underscore,
        // date, the way book builds ids) and the outbound choice with a keys field.
        assertEquals(1, form.getIntExtra("ispulangpergi", 0));
        assertTrue(form.getStringExtra("FlightDetail").contains("KJ221_"));
        assertTrue(form.getStringExtra("pergiitem").contains("\"keys\""));
    }

    /**
     * The booking form prices each passenger type, the contact switch fills the
     * first adult without dropping the second, each passenger's form returns its data, a too-short
     * phone is refused with its reason, and the booking holds the seats with the outbound fare keys.
     */
    @Test
    public void bookingFormPricesPassengersAndBooks() {
        Harness.login(backend, "budi");
        ListPergiActivity out = Harness.start(ListPergiActivity.class, searchIntent(0, "2", "1", "1"));
        clickRow(out.findViewById(R.id.rvListFlight), "Kenari Jet");
        // The form is started from the intent the list fired when the Kenari Jet row was tapped.
        FlightDetailActivity a = Harness.start(FlightDetailActivity.class,
                Harness.started(out, FlightDetailActivity.class));
        // One way for two adults, one child and one infant: 2 x 780.000 gives the adult row's
        // 1.560.000, and 1.560.000 + 760.000 + 100.000 gives the 2.420.000 total.
        List<String> texts = Harness.visibleTexts(a.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.containsAll(List.of("2 x Dewasa", "Rp 1.560.000", "1 x Anak", "Rp 760.000",
                "1 x Bayi", "Rp 100.000", "Rp 2.420.000", "Budi Santoso")));

        // Rows in order: first adult, second adult, child, infant, as the final texts show.
        LinearRows rows = new LinearRows(a.findViewById(R.id.myLayout));
        // Title positions in the dialog: for adults 0 shows as Tuan and 2 as Nona; for the child
        // and the infant, 0 and 1 give Tuan Muda and Nona Muda.
        fillPassenger(a, rows.get(1), 2, "Sari Dewi", null);
        ((EditText) a.findViewById(R.id.et_title)).performClick();
        // Title position 0 for the contact, picked before the switch copies the contact into the
        // first adult.
        chooseFromLatestDialog(0);
        ((android.widget.Switch) a.findViewById(R.id.switchData)).setChecked(true);
        // The switch turned on just above starts the first adult's form already filled from the
        // contact, so this call passes a null row and changes nothing before it submits.
        fillPassenger(a, null, -1, null, null);
        fillPassenger(a, rows.get(2), 0, "Raka", LocalDate.now().minusYears(6));
        fillPassenger(a, rows.get(3), 1, "Nadia Putri", LocalDate.now().minusYears(1));
        // The one-word name Raka leaves a trailing space in its row, as expected here.
        assertEquals(List.of("Tuan Budi Santoso", "Nona Sari Dewi", "Tuan Muda Raka ", "Nona Muda Nadia Putri"),
                new LinearRows(a.findViewById(R.id.myLayout)).texts());
        ((android.widget.CheckBox) a.findViewById(R.id.checkAsuransi)).setChecked(true);
        // Ticking insurance adds 100.000, so 2.420.000 becomes 2.520.000, the same total the
        // backend stores.
        assertEquals("Rp 2.520.000", ((TextView) a.findViewById(R.id.tv_totalharga)).getText().toString());

        EditText phone = a.findViewById(R.id.et_phone);
        String contactPhone = phone.getText().toString();
        // Five digits fall short of the nine the form demands, so booking is refused.
        phone.setText("08123");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        a.findViewById(R.id.booking).performClick();
        // The reason is read from the field's error, not from a toast.
        assertEquals("Minimal 9 angka", String.valueOf(phone.getError()));
        phone.setText(contactPhone);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        a.findViewById(R.id.booking).performClick();
        Harness.settle();
        // The confirmation dialog is accepted, after which the app opens the order history with
        // the booking code.
        Harness.press((AlertDialog) ShadowDialog.getLatestDialog());
        Intent history = Harness.started(a, HistoryOrderActivity.class);

        // The backend's first booking is the one just made, since each test starts with an empty
        // backend.
        Flights.Booking k = Flights.of(backend).bookings.get(0);
        assertEquals(history.getStringExtra("code"), k.code);
        // The stored total matches the screen's, insurance included, and all four passengers are
        // sent.
        assertEquals(2520000, k.total);
        assertEquals(4, k.passengers.size());
        // The second adult's full name is split, and its first word becomes first_name.
        assertEquals("Sari", k.passengers.get(1).first_name);
        assertNotNull("key_departure reaches the booking", k.fareKeys);
        // The Kenari Jet flight has 4 seats: the booking holds 3 (infants sit on a lap).
        assertEquals(1, Flights.of(backend).seatsLeft(k.dep));
    }

    /** Abroad: passports, the country pickers and the passport dates. */
    @Test
    public void passengerFormAbroadAsksPassportAndCountries() {
        Harness.login(backend, "budi");
        Intent search = searchIntent(0, "1", "0", "0");
        // Only the arrival changes from the domestic search, and going to SIN is what the form is
        // expected to treat as abroad.
        search.putExtra("arrival", "SIN");
        ListPergiActivity out = Harness.start(ListPergiActivity.class, search);
        clickRow(out.findViewById(R.id.rvListFlight), "Rajawali Air");
        FlightDetailActivity form = Harness.start(FlightDetailActivity.class,
                Harness.started(out, FlightDetailActivity.class));
        List<String> prices = Harness.visibleTexts(form.findViewById(android.R.id.content));
        assertTrue(prices.toString(), prices.contains("1 x Dewasa"));
        // Passenger types with a count of zero get no price row at all.
        assertFalse(prices.toString(), prices.contains("0 x Anak") || prices.contains("0 x Bayi"));
        new LinearRows(form.findViewById(R.id.myLayout)).get(0).performClick();
        // The passenger form is started from the intent the booking form fired.
        DetailPenumpang d = Harness.start(DetailPenumpang.class, Harness.started(form, DetailPenumpang.class));
        assertEquals(View.VISIBLE, d.findViewById(R.id.et_pasportNumber).getVisibility());
        // Nationality defaults to Indonesia; the issuing country and the dates are picked below.
        assertEquals("Indonesia", ((TextView) d.findViewById(R.id.et_pasportNationality)).getText().toString());

        d.findViewById(R.id.et_pasportIssuing).performClick();
        // The country picker's views are looked up by resource name at run time.
        android.app.Dialog countries = ShadowDialog.getLatestDialog();
        ((EditText) countries.findViewById(d.getResources().getIdentifier("txt_search", "id", d.getPackageName())))
                .setText("singa");
        // Typing singa must narrow the list to the one country Singapura.
        Harness.settle();
        RecyclerView found = countries.findViewById(d.getResources().getIdentifier("rv_items", "id", d.getPackageName()));
        assertEquals(List.of("Singapura"), rowTexts(found));
        clickRow(found, "Singapura");
        assertEquals("Singapura", ((TextView) d.findViewById(R.id.et_pasportIssuing)).getText().toString());

        d.findViewById(R.id.et_pasportExpDate).performClick();
        // The expiry is three years ahead and the issue date two years back.
        pickDate(d, LocalDate.now().plusYears(3));
        d.findViewById(R.id.et_pasportIssuDate).performClick();
        pickDate(d, LocalDate.now().minusYears(2));
        d.findViewById(R.id.et_title).performClick();
        chooseFromLatestDialog(0);
        ((EditText) d.findViewById(R.id.et_fullname)).setText("Budi Santoso");
        ((EditText) d.findViewById(R.id.spinnnerTanggal)).setText("12");
        ((EditText) d.findViewById(R.id.spinnerBulan)).setText("04");
        ((EditText) d.findViewById(R.id.spinnerTahun)).setText("1990");
        ((EditText) d.findViewById(R.id.et_pasportNumber)).setText("B1234567");
        // Submit sets a result intent holding the passenger's fields instead of starting a screen.
        d.findViewById(R.id.submit).performClick();
        Intent result = shadowOf(d).getResultIntent();
        // Countries go back as codes: Singapura as SG, and the default Indonesia as id.
        assertEquals("SG", result.getStringExtra("passport_issuing"));
        assertEquals("id", result.getStringExtra("passport_nationality"));
        assertEquals(LocalDate.now().plusYears(3).toString(), result.getStringExtra("passport_expired_date"));
        // Day 12, month 04 and year 1990 are joined into the ISO date 1990-04-12.
        assertEquals("1990-04-12", result.getStringExtra("birth_date"));
        // The last word of the full name becomes last_name.
        assertEquals("Santoso", result.getStringExtra("last_name"));
    }

    /**
     * From the order history's flight tab, pay with the PIN, then e-mail and download the
     * e-ticket and ask to cancel the flight.
     */
    @Test
    public void bookingDetailPaysSendsDownloadsAndCancels() throws Exception {
        AccessToken token = Harness.login(backend, "budi");
        // One adult is booked on KJ230 through the backend's routes, so the detail screen starts
        // with an unpaid booking.
        String code = book(token, "KJ230", "CGK", "YIA");
        Flights.Booking k = Flights.of(backend).bookings.get(0);
        BookingDetailActivity detail = openFromHistory(code);
        // A fresh booking shows as Waiting for Payment.
        assertTrue(Harness.visibleTexts(detail.findViewById(android.R.id.content)).contains("Waiting for Payment"));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // lanjut opens a confirmation dialog, and pressing it leads to the PIN entry.
        detail.findViewById(R.id.lanjut).performClick();
        Harness.press((AlertDialog) ShadowDialog.getLatestDialog());
        Harness.enterPin(detail, "123456");
        Harness.settle();
        // The fare is taken from the wallet: 500000 - 420000 leaves 80000.
        assertEquals(500000 - 420000, backend.store.account("budi").wallet);
        assertEquals(Flights.PAID, k.status_payment);
        // The detail screen sets RESULT_OK after paying.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Reopened from history to act on the booking after payment.
        detail = openFromHistory(code);
        detail.findViewById(R.id.sendemailpergi).performClick();
        Harness.settle();
        // The toast names the contact e-mail that book sent.
        assertEquals("E-tiket telah dikirim ke budi@example.com", ShadowToast.getTextOfLatestToast());
        // The backend records each e-ticket it sends; element 1 of the first record is the booking
        // code.
        assertEquals(code, Flights.of(backend).emails.get(0)[1]);

        detail.findViewById(R.id.downloadEtiketPergi).performClick();
        // Downloading first asks for storage permission; the test grants it and delivers the
        // result itself with request code 95.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.onRequestPermissionsResult(95, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        DownloadManager dm = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        // The download is saved under the booking code with the -Pergi.pdf suffix.
        assertTrue(shadowOf(request).getDestination().toString().endsWith(code + "-Pergi.pdf"));
        // The download's URI is fetched straight from the local backend to check that the file is
        // a PDF naming the booking.
        byte[] pdf = get(shadowOf(request).getUri().toString());
        assertTrue(new String(pdf, StandardCharsets.US_ASCII).startsWith("%PDF-1.4"));
        assertTrue(new String(pdf, StandardCharsets.US_ASCII).contains("Kode booking: " + code));

        // Cancelling asks for a reason in a dialog, and the backend stores that reason with the
        // leg Pergi.
        detail.findViewById(R.id.bbatal_pergi).performClick();
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.alasan_cancel)).setText("Jadwal berubah");
        Harness.press(reason);
        Harness.settle();
        assertEquals("Pergi", k.cancels.get(0).leg);
        assertEquals("Jadwal berubah", k.cancels.get(0).reason);
    }

    /** An unpaid booking is deleted and frees its seats; too low a balance offers a top-up. */
    @Test
    public void unpaidBookingOffersTopUpAndIsDeleted() throws Exception {
        AccessToken token = Harness.login(backend, "sari");
        // Account sari books KJ220 for one adult, which drops the flight's free seats from 4 to 3;
        // deleting the booking must put that seat back.
        String code = book(token, "KJ220", "CGK", "DPS");
        Flights.Booking k = Flights.of(backend).bookings.get(0);
        assertEquals(3, Flights.of(backend).seatsLeft(k.dep));
        BookingDetailActivity detail = openFromHistory(code);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // With 25000 in the wallet the fare can't be paid, so lanjut shows a shortfall dialog
        // instead of the confirmation.
        detail.findViewById(R.id.lanjut).performClick();
        AlertDialog low = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) low.findViewById(android.R.id.message)).getText().toString().contains("tidak mencukupi"));
        // Pressing it opens the wallet top-up screen and leaves the balance untouched.
        Harness.press(low);
        assertNotNull(Harness.started(detail, TopUpWalletActivity.class));
        assertEquals(25000, backend.store.account("sari").wallet);

        // Delete asks for confirmation; once it is accepted the booking is gone and RESULT_OK is
        // set.
        detail.findViewById(R.id.delete).performClick();
        Harness.press((AlertDialog) ShadowDialog.getLatestDialog());
        Harness.settle();
        assertTrue(Flights.of(backend).bookings.isEmpty());
        assertEquals(4, Flights.of(backend).seatsLeft(k.dep));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /**
     * The rules: at most 7 adults and children, infants never above adults nor above 4, and a
     * return never before the departure (the form pulls it along; the search refuses it).
     */
    @Test
    public void passengerLimitsAndReturnDateRules() {
        Harness.login(backend, "budi");
        FlightFragment form = new FlightFragment();
        // A fresh NavActivity hosts the form, swapped into its container so the form can be driven
        // on its own.
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        Harness.settle();
        // commitNow attaches the fragment at once, so its view can be read on the next line.
        nav.getSupportFragmentManager().beginTransaction().replace(R.id.container, form).commitNow();
        View v = form.getView();
        TextView adults = v.findViewById(R.id.tv_jumDewasa), children = v.findViewById(R.id.tv_jumAnak),
                infants = v.findViewById(R.id.tv_jumBayi);
        // With one adult, a second infant is refused, because infants may not outnumber adults.
        v.findViewById(R.id.plusBayi).performClick();
        v.findViewById(R.id.plusBayi).performClick();
        assertEquals("1", infants.getText().toString());
        assertEquals("Maaf, Jumlah bayi tidak boleh lebih dari dewasa", ShadowToast.getTextOfLatestToast());
        // Four taps take adults to 5; of five child taps only two count, since 5 + 2 reaches the
        // cap of 7.
        for (int i = 0; i < 4; i++) {
            v.findViewById(R.id.plusDewasa).performClick();
        }
        for (int i = 0; i < 5; i++) {
            v.findViewById(R.id.plusAnak).performClick();
        }
        assertEquals("5", adults.getText().toString());
        assertEquals("2", children.getText().toString());
        assertEquals("Maaf, Maximal Jumlah penumpang 7 (Dewasa + Anak)", ShadowToast.getTextOfLatestToast());
        // Five infant taps stop at 4, the infant cap, even with 5 adults.
        for (int i = 0; i < 5; i++) {
            v.findViewById(R.id.plusBayi).performClick();
        }
        assertEquals("4", infants.getText().toString());
        // Dropping to 3 adults pulls the infants down to 3 as well.
        for (int i = 0; i < 2; i++) {
            v.findViewById(R.id.minDewasa).performClick();
        }
        assertEquals("3", infants.getText().toString());

        // With the round trip on, picking a departure 10 days away moves the return to the same
        // day, since the return may not be earlier.
        v.findViewById(R.id.Lpp).performClick();
        v.findViewById(R.id.et_berangkat).performClick();
        LocalDate later = LocalDate.now().plusDays(10);
        pickDate(nav, later);
        ((TextView) v.findViewById(R.id.tv_kodeAsal)).setText("CGK");
        ((TextView) v.findViewById(R.id.tv_kodeTujuan)).setText("DPS");
        // The airport codes were set straight on the form's text views just above, skipping the
        // airport search.
        v.findViewById(R.id.L_submit).performClick();
        Intent search = Harness.started(nav, ListPergiActivity.class);
        assertEquals(later.toString(), search.getStringExtra("departure_date"));
        assertEquals(later.toString(), search.getStringExtra("return_date"));

        // A return one day before the departure, sent straight to the list, is refused with the
        // not-found panel and its message.
        search.putExtra("return_date", later.minusDays(1).toString());
        ListPergiActivity refused = Harness.start(ListPergiActivity.class, search);
        assertEquals(View.VISIBLE, refused.findViewById(R.id.notfound).getVisibility());
        assertEquals("Tanggal pulang tidak boleh sebelum tanggal berangkat",
                ((TextView) refused.findViewById(R.id.masakapaiNotFound)).getText().toString());
    }

    // ---- helpers ----

    /** The rows of the passenger list, built as TextInputEditTexts in a LinearLayout. */
    private static final class LinearRows {
        final android.widget.LinearLayout layout;

        LinearRows(android.widget.LinearLayout layout) {
            this.layout = layout;
        }

        View get(int i) {
            return layout.getChildAt(i);
        }

        List<String> texts() {
            List<String> out = new ArrayList<>();
            for (int i = 0; i < layout.getChildCount(); i++) {
                // Each child is read as a TextView, since the passenger rows are text fields.
                out.add(((TextView) layout.getChildAt(i)).getText().toString());
            }
            return out;
        }
    }

    /** The search as FlightFragment starts it: CGK to DPS, today, returning tomorrow when round trip. */
    private static Intent searchIntent(int roundTrip, String adult, String child, String infant) {
        // Only extras are set: return_date is tomorrow for a round trip and empty for one way, and
        // the tv_ extras hold display texts such as Hari ini and Jakarta.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ListPergiActivity.class);
        in.putExtra("ispulangpergi", roundTrip);
        in.putExtra("flightDeparture", "CGK");
        in.putExtra("arrival", "DPS");
        in.putExtra("departure_date", LocalDate.now().toString());
        in.putExtra("return_date", roundTrip == 1 ? LocalDate.now().plusDays(1).toString() : "");
        in.putExtra("adult", adult);
        in.putExtra("child", child);
        in.putExtra("infant", infant);
        in.putExtra("tv_tglP", "Hari ini");
        in.putExtra("tv_tglPP", "Besok");
        in.putExtra("tv_bandaraAsal", "Bandara Internasional Jakarta");
        in.putExtra("tv_bandaraTujuan", "Bandara Internasional Bali");
        in.putExtra("tv_kotaAsal", "Jakarta");
        in.putExtra("tv_kotaTujuan", "Denpasar");
        return in;
    }

    private void pickAirport(NavActivity nav, View row, String typed) {
        // The row starts GetAirportActivity for a result; the test starts that activity itself
        // from the same intent and feeds its result back to nav by hand.
        row.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(nav).getNextStartedActivityForResult();
        GetAirportActivity run = Harness.start(GetAirportActivity.class, asked.intent);
        ((EditText) run.findViewById(R.id.search)).setText(typed);
        Harness.settle();
        RecyclerView list = run.findViewById(R.id.rv_airports);
        // The typed text must leave exactly one airport, which is then tapped.
        assertEquals(1, list.getAdapter().getItemCount());
        Harness.layout(list).getChildAt(0).performClick();
        shadowOf(nav).receiveResult(asked.intent, shadowOf(run).getResultCode(), shadowOf(run).getResultIntent());
    }

    /**
     * Opens the next passenger form (from a row tap, or started already when row is null), picks
     * the title, types name and birth date, submits and hands the result back.
     */
    private void fillPassenger(FlightDetailActivity a, View row, int title, String name, LocalDate birth) {
        // A null row means the form was already started, as it is by the contact switch.
        if (row != null) {
            row.performClick();
        }
        // The form must have been started, and its intent is kept so the result can be handed back
        // against it.
        Intent asked = Harness.started(a, DetailPenumpang.class);
        DetailPenumpang d = Harness.start(DetailPenumpang.class, asked);
        // A negative title, a null name or a null birth date leaves that field as the form filled
        // it.
        if (title >= 0) {
            d.findViewById(R.id.et_title).performClick();
            chooseFromLatestDialog(title);
        }
        if (name != null) {
            ((EditText) d.findViewById(R.id.et_fullname)).setText(name);
        }
        // Day and month are written unpadded, for example 4 for April, unlike the 04 typed in the
        // passport test.
        if (birth != null) {
            ((EditText) d.findViewById(R.id.spinnnerTanggal)).setText(String.valueOf(birth.getDayOfMonth()));
            ((EditText) d.findViewById(R.id.spinnerBulan)).setText(String.valueOf(birth.getMonthValue()));
            ((EditText) d.findViewById(R.id.spinnerTahun)).setText(String.valueOf(birth.getYear()));
        }
        d.findViewById(R.id.submit).performClick();
        // Submitting must succeed, and its result intent is then handed to the booking form as if
        // it had come back normally.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, shadowOf(d).getResultIntent());
    }

    private static void chooseFromLatestDialog(int position) {
        // Picks by position in the latest dialog's list, so that dialog must be an AlertDialog
        // with a list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(position);
    }

    private static void pickDate(Activity a, LocalDate date) {
        // The picker lives in the framework fragment manager under the tag Datepickerdialog;
        // pending transactions run first so it can be found.
        a.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // onDateSet takes a zero-based month, so April is passed as 3.
        picker.getOnDateSetListener().onDateSet(picker, date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.dismiss();
        // Runs the transactions again so the dismissal completes before the next picker opens.
        a.getFragmentManager().executePendingTransactions();
    }

    /** Books the flight today for one adult through the backend's own routes, as the form would. */
    private String book(AccessToken token, String number, String from, String to) throws Exception {
        // Leg ids join the flight number and today's date with an underscore.
        Flights.Leg leg = Flights.of(backend).leg(number + "_" + LocalDate.now());
        // The search returns a token for the flight detail, whose reply gives the id_cart the
        // booking needs; the vendor comes from the chosen leg.
        JsonObject search = call(token, "/searchflight", "{\"departure\":\"" + from + "\",\"arrival\":\"" + to
                + "\",\"departure_date\":\"" + LocalDate.now() + "\",\"return_date\":\"\",\"adult\":\"1\",\"child\":\"0\",\"infant\":\"0\",\"vendor\":\"" + leg.flight.vendor + "\"}");
        JsonObject detail = call(token, "/flightdetail", "{\"dep_flight_id\":\"" + leg.id() + "\",\"ret_flight_id\":\"\",\"token\":\""
                + search.get("token").getAsString() + "\"}");
        JsonObject booked = call(token, "/bookingpesawat", "{\"id_cart\":\"" + detail.get("id_cart").getAsString()
                + "\",\"adult\":\"1\",\"child\":\"0\",\"infant\":\"0\",\"cont_fullname\":\"Budi Santoso\",\"cont_email\":\"budi@example.com\","
                + "\"cont_phone\":\"081200001111\",\"passenger_adult\":[{\"title\":\"MR\",\"first_name\":\"Budi\",\"last_name\":\"Santoso\"}]}");
        // The reply must say valid; on failure the assertion message shows the whole reply.
        assertTrue(booked.toString(), booked.get("valid").getAsBoolean());
        return booked.get("code").getAsString();
    }

    private BookingDetailActivity openFromHistory(String code) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderActivity.class);
        // tab 2 is expected to open the history on its flight page.
        i.putExtra("tab", 2);
        HistoryOrderActivity history = Robolectric.buildActivity(HistoryOrderActivity.class, i).setup().get();
        Harness.settle();
        ViewPager pager = history.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        RecyclerView list = history.findViewById(R.id.rv_hist_pesawat);
        clickRow(list, code);
        // The history starts the detail for a result, carrying the booking code, and the test
        // starts the detail from that intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(history).getNextStartedActivityForResult();
        assertEquals(code, asked.intent.getStringExtra("code"));
        return Harness.start(BookingDetailActivity.class, asked.intent);
    }

    private JsonObject call(AccessToken token, String path, String json) throws Exception {
        // Posts one request: setDoOutput makes HttpURLConnection send a POST, and the body is
        // encrypted with the first 16 characters of the access token, the same key used to decrypt
        // the reply.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token.access_token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(Wire.encrypt(json, token.access_token.substring(0, 16)).getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(read(c.getInputStream()), StandardCharsets.UTF_8);
        // The decrypted reply is parsed as a single JSON object.
        return new JsonParser().parse(Wire.decrypt(body, token.access_token.substring(0, 16))).getAsJsonObject();
    }

    private static byte[] get(String url) throws Exception {
        // Reads the whole body at the URL and closes the stream.
        return read(new URL(url).openStream());
    }

    private static byte[] read(InputStream in) throws Exception {
        // The try-with-resources closes the given stream once every byte is copied.
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            i.transferTo(out);
            return out.toByteArray();
        }
    }

    private static List<String> rowTexts(RecyclerView list) {
        // Lays out the list first so its visible rows exist as children; only those rows are read.
        Harness.layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's visible texts are joined with spaces into one string.
            texts.add(String.join(" ", Harness.visibleTexts(list.getChildAt(i))));
        }
        return texts;
    }

    /** The airline named on each row, in order. */
    private static List<String> airlines(RecyclerView list) {
        // The same layout step as in rowTexts comes first; every row must hold a tv_namamaskapai
        // text view.
        Harness.layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_namamaskapai)).getText().toString());
        }
        return names;
    }

    private static void clickRow(RecyclerView list, String text) {
        Harness.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // List.contains needs a whole text equal to the argument, not a substring, and the
            // first matching row wins.
            if (Harness.visibleTexts(row).contains(text)) {
                // Clicks the row's cv card when it has one, else the row itself.
                View card = row.findViewById(R.id.cv);
                (card != null ? card : row).performClick();
                Harness.settle();
                return;
            }
        }
        // When nothing matches, the error lists every row's text.
        throw new AssertionError(text + " not in " + rowTexts(list));
    }

    private static void checkRow(RecyclerView list, String text) {
        Harness.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Ticks the first checkable view inside the first row that shows the text.
            if (Harness.visibleTexts(list.getChildAt(i)).contains(text)) {
                ((android.widget.CompoundButton) findCheckable(list.getChildAt(i))).setChecked(true);
                return;
            }
        }
        throw new AssertionError(text + " not in " + rowTexts(list));
    }

    private static View findCheckable(View v) {
        // Searches depth-first, checking the view itself and then each child in order, and returns
        // null when nothing is checkable.
        if (v instanceof android.widget.CompoundButton) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findCheckable(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
