package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's flights, seeded from seed/flights.json: airports, the vendors that sell
 * tickets, a daily schedule of flights with their seats and fares per passenger type, baggage
 * options, passenger titles and countries. It keeps the searches made (their passengers, under
 * the token the results carry), the priced choices (carts), the seats sold per flight and date,
 * the bookings with their passengers, and the e-tickets sent by e-mail.
 *
 * A booking is "Waiting for Payment" until paid from the wallet ("Paid", booking "Issued"), or
 * "Expired" once its time to pay has passed; only then are its e-tickets made. A booking holds its
 * seats from the moment it is made until it is deleted or expires. Amounts are whole rupiah.
 */
public final class Flights {
    public static final String WAITING = "Waiting for Payment", PAID = "Paid", EXPIRED = "Expired";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Hours a booking may wait for its payment. */
    static final int PAY_HOURS = 3;

    public static final class Airport {
        public String code, name, city, country;
    }

    public static final class Vendor {
        public String id, name_vendor;
    }

    /** A flight flown every day: its legs as [from, to, departs, arrives], fares and seats. */
    public static final class Scheduled {
        public String number, vendor, airline;
        public List<List<String>> legs;
        public long adult, child, infant;
        public int seats, baggage;
        public boolean meal;
    }

    public static final class Baggage {
        public int id;
        public String name, price;
    }

    public static final class Named {
        public String id, name, country;
    }

    static final class Data {
        List<Airport> airports;
        List<Vendor> vendors;
        List<Scheduled> schedule;
        List<Baggage> baggage;
        List<Named> titles_adult, titles_young, countries;
        long insurance_per_pax;
        String insurance_note;
    }

    /** The passengers of a search. */
    public static final class Pax {
        public int adult, child, infant;

        int seated() {
            return adult + child;
        }
    }

    /** A scheduled flight on one date. */
    public static final class Leg {
        public final Scheduled flight;
        public final LocalDate date;

        Leg(Scheduled flight, LocalDate date) {
            this.flight = flight;
            this.date = date;
        }

        public String id() {
            return flight.number.replace(" ", "") + "_" + date;
        }

        String from() {
            return flight.legs.get(0).get(0);
        }

        String to() {
            return flight.legs.get(flight.legs.size() - 1).get(1);
        }

        long fare(Pax p) {
            return flight.adult * p.adult + flight.child * p.child + flight.infant * p.infant;
        }
    }

    /** The flights chosen on the booking form, priced for the search's passengers. */
    public static final class Cart {
        public Pax pax;
        public Leg dep, ret;
    }

    public static final class Passenger {
        /** "dewasa", "anak" or "bayi". */
        public String type, title, first_name, last_name, birth_date, id_number, passport_no,
                passport_nationality, passport_issuing, passport_expired_date, passport_issued_date;
        /** The chosen baggage option of each leg. */
        public int bagDep, bagRet;
    }

    /** A cancellation asked for one leg. */
    public static final class CancelRequest {
        public String leg, reason, status = "Menunggu persetujuan";
    }

    public static final class Booking {
        public int id;
        public String code, username, transdate, expires, status_booking = "Booked", status_payment = WAITING,
                payment_method = "";
        public Leg dep, ret;
        public Pax pax;
        public List<Passenger> passengers = new ArrayList<>();
        public String salutation, contact, email, phone;
        public long fares, baggage, insurance, total;
        /** The fare keys of the outbound flight that the booking form sent (key_departure). */
        public List<Map<String, String>> fareKeys;
        public List<CancelRequest> cancels = new ArrayList<>();
    }

    final Data data;
    /** Searches by their token. */
    public final Map<String, Pax> searches = new HashMap<>();
    public final Map<String, Cart> carts = new HashMap<>();
    /** Seats sold (held) per flight id. */
    public final Map<String, Integer> sold = new HashMap<>();
    public final List<Booking> bookings = new ArrayList<>();
    /** E-tickets sent, each as [e-mail, booking code, "departure" or "return"]. */
    public final List<String[]> emails = new ArrayList<>();
    private int next = 1000;

    public static Flights of(Backend b) {
        return b.state(Flights.class, Flights::new);
    }

    private Flights() {
        data = Seed.load("flights", Data.class);
    }

    Airport airport(String code) {
        for (Airport a : data.airports) {
            if (a.code.equals(code)) {
                return a;
            }
        }
        return null;
    }

    String vendorId(String name) {
        for (Vendor v : data.vendors) {
            if (v.name_vendor.equalsIgnoreCase(name)) {
                return v.id;
            }
        }
        return "";
    }

    Baggage baggage(int id) {
        for (Baggage g : data.baggage) {
            if (g.id == id) {
                return g;
            }
        }
        return data.baggage.get(0);
    }

    /** The flight of an id such as "RJ101_2025-03-01", or null. */
    public Leg leg(String id) {
        int cut = id == null ? -1 : id.lastIndexOf('_');
        if (cut < 0) {
            return null;
        }
        for (Scheduled s : data.schedule) {
            if (s.number.replace(" ", "").equals(id.substring(0, cut))) {
                try {
                    return new Leg(s, LocalDate.parse(id.substring(cut + 1)));
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** The flights of a vendor from one airport to another on a date, with seats for the passengers. */
    List<Leg> find(String vendor, String from, String to, LocalDate date, Pax pax) {
        List<Leg> found = new ArrayList<>();
        for (Scheduled s : data.schedule) {
            Leg l = new Leg(s, date);
            if (s.vendor.equalsIgnoreCase(vendor) && l.from().equals(from) && l.to().equals(to)
                    && seatsLeft(l) >= pax.seated()) {
                found.add(l);
            }
        }
        return found;
    }

    public int seatsLeft(Leg l) {
        return l.flight.seats - sold.getOrDefault(l.id(), 0);
    }

    void hold(Leg l, int seats) {
        if (l != null) {
            sold.merge(l.id(), seats, Integer::sum);
        }
    }

    /** A leg outside Indonesia asks for passports. */
    boolean international(Leg l) {
        for (List<String> leg : l.flight.legs) {
            for (String code : leg.subList(0, 2)) {
                if (!"Indonesia".equals(airport(code).country)) {
                    return true;
                }
            }
        }
        return false;
    }

    Booking book(String username) {
        Booking k = new Booking();
        k.id = ++next;
        k.code = "PSW" + k.id;
        k.username = username;
        LocalDateTime now = LocalDateTime.now();
        k.transdate = now.format(STAMP);
        k.expires = now.plusHours(PAY_HOURS).format(STAMP);
        bookings.add(0, k);
        return k;
    }

    /** The account's booking of that code (or internal id), expired first when its time has passed. */
    Booking booking(String username, String code) {
        for (Booking k : bookings) {
            if (k.username.equals(username) && (k.code.equals(code) || String.valueOf(k.id).equals(code))) {
                if (k.status_payment.equals(WAITING) && LocalDateTime.parse(k.expires, STAMP).isBefore(LocalDateTime.now())) {
                    k.status_payment = EXPIRED;
                    k.status_booking = "Cancelled";
                    release(k);
                }
                return k;
            }
        }
        return null;
    }

    void release(Booking k) {
        hold(k.dep, -k.pax.seated());
        hold(k.ret, -k.pax.seated());
    }

    /** The minutes from the first departure to the last arrival. */
    static long minutes(LocalTime from, LocalTime to) {
        long m = java.time.Duration.between(from, to).toMinutes();
        return m < 0 ? m + 24 * 60 : m;
    }
}
