/*
 * Registers the flight routes on the given Backend, all sharing one Flights instance from
 * Flights.of(b), whose maps carry state from call to call. The calls must come in order:
 * /searchflight keeps the passenger counts under a fresh token, /flightdetail needs that token and
 * keeps the chosen legs as a cart under id_cart, and /bookingpesawat needs that cart and the same
 * counts, then holds the seats and drops the cart. /paymentpesawat takes the total from the
 * wallet, records it in the Ledger, marks the booking paid and only then adds a route per leg at
 * etiketPath, which serves a PDF built by pdf; detail hands out those addresses as b.url() plus
 * that path. Deleting a waiting booking releases its held seats, while a cancellation request is
 * only appended to the booking's cancels list. Each refusal comes back as a JSON object whose
 * valid is false and whose msg holds the reason in Indonesian.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in backend's routes for flights: airports, vendors, the search, the priced booking
 * form, bookings, their payment from the wallet, deletion, cancellation requests and e-tickets
 * (a PDF made from the booking, served at its own address once the booking is paid). State and
 * seed are in Flights. What an airline would do beyond that (issuing real tickets, refunds) is not
 * rebuilt: a cancellation request stays waiting for approval.
 */
final class FlightRoutes {
    private FlightRoutes() {
    }

    static void register(Backend b) {
        Flights f = Flights.of(b);

        // Every airport, as AirportResponse {airportlist[]}; the app filters it as the user types.
        b.route("/getairportlist", req -> {
            JsonArray list = new JsonArray();
            for (Flights.Airport a : f.data.airports) {
                JsonObject o = new JsonObject();
                o.addProperty("airport_code", a.code);
                o.addProperty("airport_name", a.name);
                o.addProperty("airport_location", a.city);
                o.addProperty("country_name", a.country);
                list.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("airportlist", list);
            return reply;
        });

        // The vendors the app searches one after another, as {data[{id, name_vendor}]}.
        b.route("/getvendor", req -> {
            JsonObject reply = new JsonObject();
            reply.add("data", Backend.GSON.toJsonTree(f.data.vendors));
            return reply;
        });

        // One vendor's flights for the asked route, date and passengers (RequestSearchPenerbangan),
        // with its returns on return_date when one is asked, as SearchPenerbanganResponse. The
        // search is kept under the token its results carry. Refused: passengers past the limits
        // (1 to 7 adults and children, infants at most the adults and at most 4), a date in the
        // past, a return before the departure.
        b.route("/searchflight", req -> {
            Flights.Pax pax = new Flights.Pax();
            pax.adult = count(req.str("adult"));
            pax.child = count(req.str("child"));
            pax.infant = count(req.str("infant"));
            String refused = refusePax(pax);
            LocalDate dep = date(req.str("departure_date"));
            LocalDate ret = empty(req.str("return_date")) ? null : date(req.str("return_date"));
            if (dep == null || (ret == null && !empty(req.str("return_date")))) {
                refused = "Tanggal penerbangan tidak valid";
            } else if (dep.isBefore(LocalDate.now())) {
                refused = "Tanggal berangkat sudah lewat";
            } else if (ret != null && ret.isBefore(dep)) {
                refused = "Tanggal pulang tidak boleh sebelum tanggal berangkat";
            }
            JsonObject reply = new JsonObject();
            JsonArray departures = new JsonArray();
            JsonArray returns = new JsonArray();
            List<String> airlines = new ArrayList<>(), transits = new ArrayList<>();
            List<String> retAirlines = new ArrayList<>(), retTransits = new ArrayList<>();
            String token = Wire.newToken();
            String vendor = req.str("vendor") == null ? "" : req.str("vendor");
            if (refused == null) {
                f.searches.put(token, pax);
                for (Flights.Leg l : f.find(vendor, req.str("departure"), req.str("arrival"), dep, pax)) {
                    departures.add(item(b, f, l, pax, token, "flight_detail_departure"));
                    addNew(airlines, l.flight.airline);
                    addNew(transits, transit(l));
                }
                if (ret != null) {
                    for (Flights.Leg l : f.find(vendor, req.str("arrival"), req.str("departure"), ret, pax)) {
                        returns.add(item(b, f, l, pax, token, "flight_detail_return"));
                        addNew(retAirlines, l.flight.airline);
                        addNew(retTransits, transit(l));
                    }
                }
            }
            reply.addProperty("valid", refused == null);
            reply.addProperty("msg", refused != null ? refused
                    : departures.size() == 0 ? "Penerbangan tidak ditemukan" : "");
            reply.addProperty("token", token);
            reply.add("departures", departures);
            reply.add("returns", returns);
            JsonObject filter = new JsonObject();
            filter.add("maskapai", both(airlines, retAirlines));
            filter.add("transit", both(transits, retTransits));
            reply.add("filter", filter);
            return reply;
        });

        // The booking form of the chosen flights (FlightDetail: dep_flight_id, ret_flight_id and
        // the search token), priced for the search's passengers, as FlightDetailResponse: segments,
        // the price by passenger type, insurance, baggage options, the fields each passenger needs,
        // titles, countries and the caller's contact. The choice is kept as a cart (id_cart).
        // Refused when the search is unknown or a flight is gone or full.
        b.route("/flightdetail", req -> {
            Flights.Pax pax = f.searches.get(req.str("token"));
            Flights.Cart cart = new Flights.Cart();
            cart.pax = pax;
            cart.dep = f.leg(req.str("dep_flight_id"));
            cart.ret = empty(req.str("ret_flight_id")) ? null : f.leg(req.str("ret_flight_id"));
            JsonObject reply = new JsonObject();
            String refused = pax == null ? "Sesi pencarian telah berakhir, silakan cari ulang"
                    : cart.dep == null || (cart.ret == null && !empty(req.str("ret_flight_id")))
                    ? "Penerbangan tidak ditemukan"
                    : f.seatsLeft(cart.dep) < pax.seated() || (cart.ret != null && f.seatsLeft(cart.ret) < pax.seated())
                    ? "Maaf, kursi penerbangan ini sudah habis" : null;
            reply.addProperty("valid", refused == null);
            reply.addProperty("msg", refused == null ? "" : refused);
            if (refused != null) {
                return reply;
            }
            String idCart = Wire.newToken();
            f.carts.put(idCart, cart);
            long total = cart.dep.fare(pax) + (cart.ret == null ? 0 : cart.ret.fare(pax));
            JsonObject dep = info(b, f, cart.dep, pax);
            JsonObject prices = new JsonObject();
            prices.addProperty("price_adult", String.valueOf(byType(cart, pax.adult, 0)));
            prices.addProperty("price_child", String.valueOf(byType(cart, pax.child, 1)));
            prices.addProperty("price_infant", String.valueOf(byType(cart, pax.infant, 2)));
            dep.add("price_detail", prices);
            reply.add("departure_info", dep);
            if (cart.ret != null) {
                reply.add("return_info", info(b, f, cart.ret, pax));
            }
            reply.addProperty("total_price", String.valueOf(total));
            reply.addProperty("total_price_normal", String.valueOf(total));
            reply.addProperty("id_cart", idCart);
            reply.add("requireds", requireds(b, f, cart));
            reply.add("title_adult", Backend.GSON.toJsonTree(f.data.titles_adult));
            reply.add("title_contact", Backend.GSON.toJsonTree(f.data.titles_adult));
            reply.add("title_child", Backend.GSON.toJsonTree(f.data.titles_young));
            reply.add("title_infant", Backend.GSON.toJsonTree(f.data.titles_young));
            reply.add("nationalityList", Backend.GSON.toJsonTree(f.data.countries));
            JsonObject insurance = new JsonObject();
            insurance.addProperty("is_insurance", true);
            insurance.addProperty("note", f.data.insurance_note);
            insurance.addProperty("price_per_pax", String.valueOf(f.data.insurance_per_pax));
            insurance.addProperty("price_total", String.valueOf(f.data.insurance_per_pax * (pax.seated() + pax.infant)));
            reply.add("insurance", insurance);
            JsonObject contact = new JsonObject();
            Account a = req.account;
            contact.addProperty("fullname", a == null || a.fullname == null ? "" : a.fullname);
            contact.addProperty("email", a == null || a.email == null ? "" : a.email);
            contact.addProperty("area_code", "62");
            contact.addProperty("mobile", a == null || a.mobile == null ? "" : a.mobile.replaceFirst("^\\+?62", "0"));
            reply.add("contactList", contact);
            return reply;
        });

        // A booking of the cart's flights for the logged-in user (FlightBooking), as {valid, msg,
        // code}. It holds the seats and waits for payment. Refused: an unknown cart, passengers
        // past the limits or not matching their lists, a passenger or the contact without a name,
        // seats gone meanwhile.
        b.route("/bookingpesawat", req -> {
            Account a = req.requireAccount();
            Flights.Cart cart = f.carts.get(req.str("id_cart"));
            JsonObject reply = new JsonObject();
            String refused = null;
            Flights.Pax pax = new Flights.Pax();
            pax.adult = count(req.str("adult"));
            pax.child = count(req.str("child"));
            pax.infant = count(req.str("infant"));
            List<Flights.Passenger> people = new ArrayList<>();
            if (cart == null) {
                refused = "Sesi pemesanan telah berakhir, silakan cari ulang";
            } else if (pax.adult != cart.pax.adult || pax.child != cart.pax.child || pax.infant != cart.pax.infant) {
                refused = "Jumlah penumpang berbeda dengan pencarian";
            } else {
                refused = refusePax(pax);
            }
            if (refused == null) {
                refused = passengers(req.json, "passenger_adult", "dewasa", pax.adult, people);
            }
            if (refused == null) {
                refused = passengers(req.json, "passenger_child", "anak", pax.child, people);
            }
            if (refused == null) {
                refused = passengers(req.json, "passenger_infant", "bayi", pax.infant, people);
            }
            if (refused == null && (empty(req.str("cont_fullname")) || empty(req.str("cont_email")) || empty(req.str("cont_phone")))) {
                refused = "Data pemesan harus diisi";
            }
            if (refused == null && (f.seatsLeft(cart.dep) < pax.seated() || (cart.ret != null && f.seatsLeft(cart.ret) < pax.seated()))) {
                refused = "Maaf, kursi penerbangan ini sudah habis";
            }
            reply.addProperty("valid", refused == null);
            if (refused != null) {
                reply.addProperty("msg", refused);
                return reply;
            }
            Flights.Booking k = f.book(a.username);
            k.dep = cart.dep;
            k.ret = cart.ret;
            k.pax = pax;
            k.passengers = people;
            k.salutation = req.str("cont_salutation");
            k.contact = req.str("cont_fullname");
            k.email = req.str("cont_email");
            k.phone = req.str("cont_phone");
            k.fares = cart.dep.fare(pax) + (cart.ret == null ? 0 : cart.ret.fare(pax));
            for (Flights.Passenger p : people) {
                k.baggage += Long.parseLong(f.baggage(p.bagDep).price) + (cart.ret == null ? 0 : Long.parseLong(f.baggage(p.bagRet).price));
            }
            if (req.json.has("insurance") && req.json.get("insurance").getAsBoolean()) {
                k.insurance = f.data.insurance_per_pax * people.size() * (cart.ret == null ? 1 : 2);
            }
            k.total = k.fares + k.baggage + k.insurance;
            if (req.json.has("key_departure") && req.json.get("key_departure").isJsonArray()) {
                k.fareKeys = Backend.GSON.fromJson(req.json.get("key_departure"), List.class);
            }
            f.hold(k.dep, pax.seated());
            f.hold(k.ret, pax.seated());
            f.carts.remove(req.str("id_cart"));
            reply.addProperty("code", k.code);
            reply.addProperty("msg", "Booking berhasil dengan kode " + k.code + ". Silakan lakukan pembayaran sebelum " + k.expires + ".");
            return reply;
        });

        // The caller's bookings, newest first, as {data[HistoryPesawatItem]}.
        b.route("/histbookingpesawat", req -> {
            Account a = req.requireAccount();
            JsonArray data = new JsonArray();
            for (Flights.Booking k : new ArrayList<>(f.bookings)) {
                if (!k.username.equals(a.username)) {
                    continue;
                }
                f.booking(a.username, k.code);
                JsonObject o = new JsonObject();
                o.addProperty("username", k.username);
                o.addProperty("isroundtrip", k.ret == null ? "Sekali Jalan" : "Pulang Pergi");
                o.addProperty("codebooking", k.code);
                o.addProperty("status_booking", k.status_booking);
                o.addProperty("paymentmethod", k.payment_method);
                o.addProperty("saleprice", String.valueOf(k.total));
                o.addProperty("transdate", k.transdate);
                o.addProperty("status_payment", k.status_payment);
                o.addProperty("expired_payment", k.expires);
                data.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });

        // One booking of the caller {codebooking}, as HistBookingResponse.
        b.route("/histdetbookingpesawat", req -> {
            Account a = req.requireAccount();
            Flights.Booking k = f.booking(a.username, req.str("codebooking"));
            if (k == null) {
                return result(false, "Booking tidak ditemukan");
            }
            return detail(b, f, k, a);
        });

        // Pays a waiting booking from the wallet {codebooking, idtypepayment, pin}, as {valid, msg}.
        // The booking is issued and its e-tickets are made. Refused: no PIN yet, a wrong PIN, too
        // low a balance, a booking not waiting for payment.
        b.route("/paymentpesawat", req -> {
            Account a = req.requireAccount();
            Flights.Booking k = f.booking(a.username, req.str("codebooking"));
            if (k == null || !k.status_payment.equals(Flights.WAITING)) {
                return result(false, "Booking ini tidak dapat dibayar");
            }
            if (a.pin == null) {
                return result(false, "Silakan buat PIN terlebih dahulu");
            }
            if (!a.pin.equals(req.str("pin"))) {
                return result(false, "Pin yang Anda masukkan salah");
            }
            if (a.wallet < k.total) {
                return result(false, "Saldo wallet Anda tidak mencukupi");
            }
            a.wallet -= k.total;
            Ledger.of(b).record(a.username, -k.total, "Pembayaran tiket pesawat " + k.code);
            k.status_payment = Flights.PAID;
            k.status_booking = "Issued";
            k.payment_method = "Wallet";
            for (String leg : k.ret == null ? new String[]{"departure"} : new String[]{"departure", "return"}) {
                b.route(etiketPath(k, leg), r -> Reply.bytes(pdf(etiketLines(f, k, leg)), "application/pdf"));
            }
            return result(true, "Pembayaran booking " + k.code + " berhasil. E-tiket telah terbit.");
        });

        // Deletes a booking still waiting for payment {codebooking}, freeing its seats.
        b.route("/cancelbookingpesawat", req -> {
            Account a = req.requireAccount();
            Flights.Booking k = f.booking(a.username, req.str("codebooking"));
            if (k == null || k.status_payment.equals(Flights.PAID)) {
                return result(false, "Booking yang sudah dibayar tidak dapat dihapus");
            }
            f.bookings.remove(k);
            if (k.status_payment.equals(Flights.WAITING)) {
                f.release(k);
            }
            return result(true, "Booking " + k.code + " telah dihapus");
        });

        // Asks to cancel a leg of a paid booking {id_booking, id_booking_detail, reason}; an empty
        // detail id asks for every leg. The request waits for the airline's approval.
        b.route("/cancelrequestpesawat", req -> {
            Account a = req.requireAccount();
            Flights.Booking k = f.booking(a.username, req.str("id_booking"));
            String detail = req.str("id_booking_detail") == null ? "" : req.str("id_booking_detail");
            if (k == null || !k.status_payment.equals(Flights.PAID)) {
                return result(false, "Hanya booking yang sudah dibayar yang dapat dibatalkan");
            }
            if (empty(req.str("reason"))) {
                return result(false, "Harap sertakan alasan pembatalan");
            }
            List<String> legs = new ArrayList<>();
            for (String leg : k.ret == null ? new String[]{"Pergi"} : new String[]{"Pergi", "Pulang"}) {
                if ((detail.isEmpty() || detail.equals(detailId(k, leg))) && requested(k, leg) == null) {
                    legs.add(leg);
                }
            }
            if (legs.isEmpty()) {
                return result(false, "Pembatalan penerbangan ini sudah diajukan");
            }
            for (String leg : legs) {
                Flights.CancelRequest c = new Flights.CancelRequest();
                c.leg = leg;
                c.reason = req.str("reason");
                k.cancels.add(c);
            }
            return result(true, "Pengajuan pembatalan telah dikirim dan menunggu persetujuan maskapai");
        });

        // E-mails the e-ticket of one leg {idbooking, type: "departure"|"return"} of a paid booking
        // to its contact; kept in Flights.emails.
        b.route("/sendemailbookingpesawat", req -> {
            Account a = req.requireAccount();
            Flights.Booking k = f.booking(a.username, req.str("idbooking"));
            String type = req.str("type");
            if (k == null || !k.status_payment.equals(Flights.PAID) || !("departure".equals(type) || ("return".equals(type) && k.ret != null))) {
                return result(false, "E-tiket belum tersedia");
            }
            f.emails.add(new String[]{k.email, k.code, type});
            return result(true, "E-tiket telah dikirim ke " + k.email);
        });
    }

    private static JsonObject result(boolean valid, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("valid", valid);
        o.addProperty("msg", msg);
        return o;
    }

    private static String refusePax(Flights.Pax p) {
        if (p.adult < 1 || p.child < 0 || p.infant < 0) {
            return "Minimal 1 penumpang dewasa";
        }
        if (p.seated() > 7) {
            return "Maksimal jumlah penumpang 7 (Dewasa + Anak)";
        }
        if (p.infant > p.adult) {
            return "Jumlah bayi tidak boleh melebihi jumlah dewasa";
        }
        return p.infant > 4 ? "Jumlah penumpang bayi tidak boleh lebih dari 4" : null;
    }

    /**
     * Reads one passenger list of the booking into people; the reason it is refused, or null.
     */
    private static String passengers(JsonObject body, String key, String type, int count, List<Flights.Passenger> people) {
        JsonArray list = body.has(key) && body.get(key).isJsonArray() ? body.getAsJsonArray(key) : new JsonArray();
        if (list.size() != count) {
            return "Data penumpang " + type + " belum lengkap";
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Flights.Passenger p = new Flights.Passenger();
            p.type = type;
            p.title = text(o, "title");
            p.first_name = text(o, "first_name");
            p.last_name = text(o, "last_name");
            p.birth_date = text(o, "birth_date");
            p.id_number = text(o, "id");
            p.passport_no = text(o, "no_passport");
            p.passport_nationality = text(o, "passport_nationality");
            p.passport_issuing = text(o, "passport_issuing");
            p.passport_expired_date = text(o, "passport_expired_date");
            p.passport_issued_date = text(o, "passport_issued_date");
            p.bagDep = chosenBaggage(o, "departure_baggages");
            p.bagRet = chosenBaggage(o, "return_baggages");
            if (p.first_name.trim().isEmpty()) {
                return "Nama penumpang " + type + " harus diisi";
            }
            people.add(p);
        }
        return null;
    }

    private static int chosenBaggage(JsonObject o, String key) {
        JsonArray list = o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
        return list.size() == 0 ? 0 : list.get(0).getAsJsonObject().get("baggage").getAsInt();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The whole trip's fare of one passenger type (0 adult, 1 child, 2 infant). */
    private static long byType(Flights.Cart c, int count, int type) {
        long fare = 0;
        for (Flights.Leg l : c.ret == null ? List.of(c.dep) : List.of(c.dep, c.ret)) {
            fare += type == 0 ? l.flight.adult : type == 1 ? l.flight.child : l.flight.infant;
        }
        return fare * count;
    }

    private static JsonObject item(Backend b, Flights f, Flights.Leg l, Flights.Pax pax, String token, String infoKey) {
        Flights.Airport from = f.airport(l.from()), to = f.airport(l.to());
        List<String> first = l.flight.legs.get(0), last = l.flight.legs.get(l.flight.legs.size() - 1);
        JsonObject o = new JsonObject();
        o.addProperty("flight_id", l.id());
        o.addProperty("token", token);
        o.addProperty("vendor", l.flight.vendor);
        o.addProperty("supplier_id", f.vendorId(l.flight.vendor));
        o.addProperty("airlines_name", l.flight.airline);
        o.addProperty("logo", logo(b, l));
        o.addProperty("price", String.valueOf(l.flight.adult));
        o.addProperty("price_normal", String.valueOf(l.flight.adult));
        o.addProperty("price_total", String.valueOf(l.fare(pax)));
        o.addProperty("komisi", "0");
        o.addProperty("departure_date", l.date.toString());
        o.addProperty("departure_time", first.get(2));
        o.addProperty("arrival_time", last.get(3));
        o.addProperty("departure_city", from.city);
        o.addProperty("departure_city_code", from.code);
        o.addProperty("departure_airport_name", from.name);
        o.addProperty("arrival_city", to.city);
        o.addProperty("arrival_city_code", to.code);
        o.addProperty("arrival_airport_name", to.name);
        o.addProperty("transit", transit(l));
        o.addProperty("hover_transit", l.flight.legs.size() > 1 ? "Transit di " + f.airport(first.get(1)).city : "");
        o.addProperty("duration", duration(Flights.minutes(LocalTime.parse(first.get(2)), LocalTime.parse(last.get(3)))));
        o.addProperty("baggage", l.flight.baggage + " Kg");
        o.addProperty("has_food", l.flight.meal);
        JsonArray keys = new JsonArray();
        JsonObject key = new JsonObject();
        key.addProperty("key1", l.id());
        key.addProperty("key2", "Y~" + l.flight.number.replace(" ", "") + "~" + l.date);
        keys.add(key);
        o.add("keys", keys);
        JsonObject info = new JsonObject();
        info.addProperty("flight_id", l.id());
        info.addProperty("airlines_name", l.flight.airline);
        info.addProperty("total_price", String.valueOf(l.fare(pax)));
        o.add(infoKey, info);
        return o;
    }

    /** A leg of the booking form, as DepartureInfo / ReturnInfo. */
    private static JsonObject info(Backend b, Flights f, Flights.Leg l, Flights.Pax pax) {
        JsonObject o = new JsonObject();
        o.addProperty("flight_id", l.id());
        o.addProperty("flight_number", l.flight.number);
        o.addProperty("supplier_id", f.vendorId(l.flight.vendor));
        o.addProperty("airlines_name", l.flight.airline);
        o.addProperty("logo", logo(b, l));
        o.addProperty("transit", transit(l));
        o.addProperty("baggage", l.flight.baggage + " Kg");
        o.addProperty("total_price", String.valueOf(l.fare(pax)));
        o.add("flight_info", segments(b, f, l));
        return o;
    }

    /**
     * The legs of a flight with their dates, as the app's DepartureFlightInfo, ReturnFlightInfo
     * and FlightInfoDep/Ret (one object holds the fields of all).
     */
    private static JsonArray segments(Backend b, Flights f, Flights.Leg l) {
        JsonArray list = new JsonArray();
        LocalDate day = l.date;
        LocalTime last = LocalTime.MIN;
        for (int i = 0; i < l.flight.legs.size(); i++) {
            List<String> leg = l.flight.legs.get(i);
            Flights.Airport from = f.airport(leg.get(0)), to = f.airport(leg.get(1));
            LocalTime dep = LocalTime.parse(leg.get(2)), arr = LocalTime.parse(leg.get(3));
            day = dep.isBefore(last) ? day.plusDays(1) : day;
            LocalDate arrDay = arr.isBefore(dep) ? day.plusDays(1) : day;
            JsonObject o = new JsonObject();
            o.addProperty("airlines_name", l.flight.airline);
            o.addProperty("flight_number", l.flight.number);
            o.addProperty("logo", logo(b, l));
            o.addProperty("airlines_image", logo(b, l));
            o.addProperty("flight_class", "Ekonomi");
            o.addProperty("flight_subclass", "Y");
            o.addProperty("terminal", "");
            o.addProperty("departure_airport", from.name);
            o.addProperty("departure_city", from.city);
            o.addProperty("departure_city_code", from.code);
            o.addProperty("departure_date", day.toString());
            o.addProperty("departure_date_str", day.format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            o.addProperty("departure_time", leg.get(2));
            o.addProperty("arrival_airport", to.name);
            o.addProperty("arrival_city", to.city);
            o.addProperty("arrival_city_code", to.code);
            o.addProperty("arrival_date", arrDay.toString());
            o.addProperty("arrival_date_str", arrDay.format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            o.addProperty("arrival_time", leg.get(3));
            o.addProperty("duration_hour", duration(Flights.minutes(dep, arr)));
            o.addProperty("check_in_baggage", l.flight.baggage + " Kg");
            o.addProperty("check_in_baggage_size", String.valueOf(l.flight.baggage));
            o.addProperty("check_in_baggage_unit", "Kg");
            o.addProperty("meal", l.flight.meal ? "Ya" : "Tidak");
            o.addProperty("transit_arrival_text_city", i < l.flight.legs.size() - 1 ? "Transit di " + to.city : "");
            list.add(o);
            day = arrDay;
            last = arr;
        }
        return list;
    }

    /** Which fields each passenger type must give, and the baggage options of each leg. */
    private static JsonObject requireds(Backend b, Flights f, Flights.Cart c) {
        boolean abroad = f.international(c.dep) || (c.ret != null && f.international(c.ret));
        JsonObject o = new JsonObject();
        for (String t : new String[]{"_a", "_c", "_i"}) {
            o.addProperty("title" + t, true);
            o.addProperty("full_name" + t, true);
            o.addProperty("first_name" + t, false);
            o.addProperty("last_name" + t, false);
            o.addProperty("id" + t, false);
            o.addProperty("frequent_flyer" + t, false);
            o.addProperty("birth_date" + t, abroad || !t.equals("_a"));
            for (String p : new String[]{"no_passport", "passport_expired_date", "passport_issued_date",
                    "passport_issuing", "passport_nationality"}) {
                o.addProperty(p + t, abroad);
            }
        }
        o.addProperty("caption_birth_date_a", "");
        o.addProperty("caption_birth_date_c", "Usia 2 - 12 tahun pada hari keberangkatan");
        o.addProperty("caption_birth_date_i", "Usia di bawah 2 tahun pada hari keberangkatan");
        JsonArray dep = baggages(b, f, c.dep, "1"), ret = c.ret == null ? new JsonArray() : baggages(b, f, c.ret, "2");
        o.add("departure_baggages_a", dep);
        o.add("departure_baggages_c", dep);
        o.add("return_baggages_a", ret);
        o.add("return_baggages_c", ret);
        return o;
    }

    private static JsonArray baggages(Backend b, Flights f, Flights.Leg l, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("addons_baggage_id", id);
        o.addProperty("label_flight", l.flight.airline + " " + l.flight.number);
        o.addProperty("label_info_1", l.from() + " - " + l.to());
        o.addProperty("label_info_2", "Bagasi " + l.flight.baggage + " Kg sudah termasuk");
        o.addProperty("logo", logo(b, l));
        o.addProperty("mandatory", false);
        o.add("baggages", Backend.GSON.toJsonTree(f.data.baggage));
        JsonArray list = new JsonArray();
        list.add(o);
        return list;
    }

    /** A booking as HistBookingResponse. */
    private static JsonObject detail(Backend b, Flights f, Flights.Booking k, Account a) {
        boolean paid = k.status_payment.equals(Flights.PAID), waiting = k.status_payment.equals(Flights.WAITING);
        JsonObject o = result(true, "");
        o.addProperty("idbooking", String.valueOf(k.id));
        o.addProperty("code", k.code);
        o.addProperty("status_booking", k.status_booking);
        o.addProperty("status_payment", k.status_payment);
        o.addProperty("payment_method", k.payment_method);
        o.addProperty("contact_name", k.contact);
        o.addProperty("contact_salutation", k.salutation);
        o.addProperty("contact_email_address", k.email);
        o.addProperty("contact_phone", k.phone);
        o.addProperty("transdate", k.transdate);
        o.addProperty("expired_payment", k.expires);
        o.addProperty("note", waiting ? "Bayar sebelum " + k.expires + " atau booking dibatalkan otomatis" : "");
        o.addProperty("subtotal", String.valueOf(k.total));
        o.addProperty("subtotal_passenger", String.valueOf(k.fares));
        o.addProperty("subtotal_without_tax_and_baggage", String.valueOf(k.fares));
        o.addProperty("total_tax_charge", "0");
        o.addProperty("admin_fee", "0");
        o.addProperty("komisi", "0");
        o.addProperty("total_adult", String.valueOf(typeTotal(k, 0)));
        o.addProperty("total_child", String.valueOf(typeTotal(k, 1)));
        o.addProperty("total_infant", String.valueOf(typeTotal(k, 2)));
        o.addProperty("total_baggage", String.valueOf(k.baggage));
        o.addProperty("total_insurance", k.insurance == 0 ? "" : String.valueOf(k.insurance));
        o.addProperty("wallet_user", String.valueOf(a.wallet));
        o.addProperty("wallet_reduce_display", paid);
        o.addProperty("total_wallet_reduce", paid ? String.valueOf(k.total) : "0");
        o.addProperty("use_pin", true);
        o.addProperty("isexitspin", a.pin != null);
        o.addProperty("isroundtrip", k.ret != null);
        o.addProperty("issmartroundtrip", false);
        o.addProperty("showbuttonbayar", waiting);
        o.addProperty("cancelbooking", waiting);
        o.addProperty("ajukancancel", paid);
        JsonArray cancels = new JsonArray();
        for (Flights.CancelRequest c : k.cancels) {
            JsonObject r = new JsonObject();
            r.addProperty("type_flight", c.leg);
            r.addProperty("status", c.status);
            cancels.add(r);
        }
        o.add("request_cancel", cancels);
        o.add("flight_departure", legDetail(b, f, k, k.dep, "Pergi"));
        if (k.ret != null) {
            o.add("flight_return", legDetail(b, f, k, k.ret, "Pulang"));
        }
        JsonArray people = new JsonArray();
        for (Flights.Passenger p : k.passengers) {
            JsonObject r = new JsonObject();
            r.addProperty("type", p.type);
            r.addProperty("title", p.title);
            r.addProperty("first_name", p.first_name);
            r.addProperty("last_name", p.last_name);
            r.addProperty("birth_date", p.birth_date);
            r.addProperty("id_number", p.id_number);
            r.addProperty("passport_no", p.passport_no);
            r.addProperty("passport_nationality", p.passport_nationality);
            r.addProperty("passport_issuing", p.passport_issuing);
            r.addProperty("passport_expired_date", p.passport_expired_date);
            r.addProperty("passport_issued_date", p.passport_issued_date);
            boolean lap = p.type.equals("bayi");
            r.addProperty("check_in_baggage_departure", lap ? "" : k.dep.flight.baggage + " Kg");
            r.addProperty("check_in_baggage_return", lap || k.ret == null ? "" : k.ret.flight.baggage + " Kg");
            r.add("addons_baggages_departure", addons(f, p.bagDep, k.dep));
            r.add("addons_baggages_return", k.ret == null ? new JsonArray() : addons(f, p.bagRet, k.ret));
            people.add(r);
        }
        o.add("passenger", people);
        JsonArray pay = new JsonArray();
        JsonObject wallet = new JsonObject();
        wallet.addProperty("id", "1");
        wallet.addProperty("name", "Wallet");
        pay.add(wallet);
        o.add("listtyepayment", pay);
        for (String leg : new String[]{"departure", "return"}) {
            boolean has = paid && (leg.equals("departure") || k.ret != null);
            o.addProperty("download_etiket_" + leg, has);
            o.addProperty("send_email_" + leg, has);
            o.addProperty("url_etiket_" + leg, has ? b.url() + etiketPath(k, leg) : "");
            o.addProperty("url_etiket_" + leg + "_vendor", "");
            o.addProperty("url_sendemail_" + leg, "");
        }
        return o;
    }

    private static JsonObject legDetail(Backend b, Flights f, Flights.Booking k, Flights.Leg l, String leg) {
        JsonObject o = new JsonObject();
        Flights.CancelRequest c = requested(k, leg);
        o.addProperty("id_booking_detail", detailId(k, leg));
        o.addProperty("status", c != null ? "Pengajuan batal: " + c.status : k.status_booking);
        o.addProperty("ajukancancel", k.status_payment.equals(Flights.PAID) && c == null);
        o.addProperty("subtotal", String.valueOf(l.fare(k.pax)));
        o.addProperty("tax_and_charge", "0");
        o.addProperty("baggage_fee", "0");
        o.addProperty("price_adult", String.valueOf(l.flight.adult));
        o.addProperty("price_child", String.valueOf(l.flight.child));
        o.addProperty("price_infant", String.valueOf(l.flight.infant));
        o.add("flight_info", segments(b, f, l));
        return o;
    }

    private static JsonArray addons(Flights f, int option, Flights.Leg l) {
        JsonArray list = new JsonArray();
        if (option != 0) {
            JsonObject o = new JsonObject();
            o.addProperty("baggage", f.baggage(option).name);
            o.addProperty("flight", l.flight.airline + " " + l.flight.number);
            list.add(o);
        }
        return list;
    }

    private static long typeTotal(Flights.Booking k, int type) {
        Flights.Cart c = new Flights.Cart();
        c.dep = k.dep;
        c.ret = k.ret;
        return byType(c, type == 0 ? k.pax.adult : type == 1 ? k.pax.child : k.pax.infant, type);
    }

    private static String detailId(Flights.Booking k, String leg) {
        return k.id + (leg.equals("Pergi") ? "-1" : "-2");
    }

    private static Flights.CancelRequest requested(Flights.Booking k, String leg) {
        for (Flights.CancelRequest c : k.cancels) {
            if (c.leg.equals(leg)) {
                return c;
            }
        }
        return null;
    }

    static String etiketPath(Flights.Booking k, String leg) {
        return "/etiket/" + k.code + "-" + leg + ".pdf";
    }

    private static List<String> etiketLines(Flights f, Flights.Booking k, String leg) {
        Flights.Leg l = leg.equals("departure") ? k.dep : k.ret;
        List<String> lines = new ArrayList<>(List.of("E-TIKET PESAWAT", "Kode booking: " + k.code,
                "Penerbangan: " + l.flight.airline + " " + l.flight.number + " (" + (leg.equals("departure") ? "Pergi" : "Pulang") + ")",
                "Tanggal: " + l.date + "  " + l.flight.legs.get(0).get(2) + " - " + l.flight.legs.get(l.flight.legs.size() - 1).get(3),
                "Rute: " + f.airport(l.from()).city + " (" + l.from() + ") - " + f.airport(l.to()).city + " (" + l.to() + ")",
                "Pemesan: " + k.contact + " / " + k.phone, "Penumpang:"));
        for (Flights.Passenger p : k.passengers) {
            lines.add("  " + p.title + " " + p.first_name + " " + p.last_name + " (" + p.type + ")");
        }
        return lines;
    }

    /** A one-page PDF holding the lines in Helvetica, written by hand. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL\n");
        for (String line : lines) {
            String safe = line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            text.append('(').append(safe).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String logo(Backend b, Flights.Leg l) {
        return b.url() + "/img/maskapai/" + l.flight.airline.toLowerCase().replace(" ", "-") + ".png";
    }

    private static String transit(Flights.Leg l) {
        return l.flight.legs.size() == 1 ? "Langsung" : (l.flight.legs.size() - 1) + " Transit";
    }

    private static String duration(long minutes) {
        return minutes / 60 + "j " + minutes % 60 + "m";
    }

    private static JsonObject both(List<String> departure, List<String> returns) {
        JsonObject o = new JsonObject();
        o.add("departure", Backend.GSON.toJsonTree(departure));
        o.add("returns", Backend.GSON.toJsonTree(returns));
        return o;
    }

    private static void addNew(List<String> list, String s) {
        if (!list.contains(s)) {
            list.add(s);
        }
    }

    private static int count(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
