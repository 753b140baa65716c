package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import backend.Bills.AgentLevel;
import backend.Bills.Biller;
import backend.Bills.Customer;
import backend.Bills.Hotel;
import backend.Bills.Inquiry;
import backend.Bills.Item;
import backend.Bills.Menu;
import backend.Bills.PinPurchase;
import backend.Bills.Provider;
import backend.Bills.Trans;

/**
 * The stand-in backend's routes for bills, phone credit, game vouchers, hotels, agents: the
 * payment menu and the balances above it; phone credit, data and electricity tokens; bills
 * (inquiry, then payment) and credit-card bills; game vouchers; the history of these transactions
 * with the invoice e-mail; hotel search; becoming an agent; register codes bought with points.
 * All answer from Bills and the accounts. A payment takes the wallet (or the points) and refuses
 * a wrong PIN or too low a balance; no biller, telco or hotel is called, and no e-mail is sent.
 */
final class BillRoutes {
    /** Hotels a page of the search. */
    private static final int HOTEL_PAGE = 5;
    /** Kilometres around the user that count as near for "Hotel Terdekat". */
    private static final double NEAR_KM = 30;

    private BillRoutes() {
    }

    static void register(Backend b) {
        Bills bills = Bills.of(b);
        String img = b.url() + "/img/";

        // The payment menu: {baseurl, listmenu[{icon, name, label, jenis, id_menu, active "true"}]}.
        b.route("/listmenupulsaandbills", req -> {
            JsonArray list = new JsonArray();
            for (Menu m : bills.menu) {
                list.add(obj("icon", m.icon, "name", m.name, "label", m.label, "jenis", m.jenis,
                        "id_menu", m.id_menu, "active", String.valueOf(m.active)));
            }
            return obj("baseurl", img, "listmenu", list);
        });

        // The caller's points, with the label of the agent entry while a higher level is open to it.
        b.route("/getpoint", req -> {
            Account a = req.requireAccount();
            int level = bills.agents.getOrDefault(a.username, 0);
            String labelagen = level == 0 ? "Daftar Jadi Agen" : level < maxLevel(bills) ? "Naikkan Level Agen" : "";
            return obj("user", a.username, "point", String.valueOf(a.points), "labelexpired", "",
                    "labelagen", labelagen, "tabregpin", true, "tabbelipin", true);
        });

        // The caller's wallet balance.
        b.route("/getwallet", req -> {
            Account a = req.requireAccount();
            return obj("valid", true, "user", a.username, "company", "", "wallet", String.valueOf(a.wallet),
                    "labelexpired", "", "target_belanja", "0", "belanja_sekarang", "0");
        });

        // The caller's reward balance {user, company}, in the wallet's form.
        b.route("/getwalletcoin", req -> {
            Account a = req.requireAccount();
            return obj("valid", true, "user", a.username, "company", req.str("company"), "wallet", String.valueOf(a.reward));
        });

        // Providers and price lists of one jenis (pulsa, data, listrik) {user, jenis}: the number
        // prefixes of the phone providers, the caller's past numbers and own number, and whether
        // the caller pays with a PIN.
        b.route("/listnewproviderpulsa", req -> {
            String jenis = or(req.str("jenis"), "pulsa");
            JsonArray prefixes = new JsonArray();
            JsonArray data = new JsonArray();
            for (Provider p : bills.providers) {
                for (String prefix : p.prefixes) {
                    prefixes.add(obj("codeprovider", p.code, "number", prefix));
                }
                JsonArray nominals = new JsonArray();
                for (Item i : p.items) {
                    if (i.jenis.equals(jenis)) {
                        nominals.add(obj("codepulsa", i.code, "nominal", i.label(), "price", String.valueOf(i.price),
                                "labelprice", "Rp " + Bills.rupiah(i.price), "labelnominal", i.label(),
                                "labelkomisi", "", "keterangan", i.info));
                    }
                }
                if (nominals.size() > 0) {
                    data.add(obj("codeprovider", p.code, "namaprovider", p.name, "imglogo", "provider/" + p.code + ".png",
                            "listnominal", nominals));
                }
            }
            JsonObject reply = withPin(req.account, obj("sukses", true, "msg", "", "baseurl", img,
                    "listmobile", prefixes, "data_provider", data, "infolistrik", "listrik".equals(jenis) ? bills.infolistrik : ""));
            reply.addProperty("mobile", req.account == null ? "" : Bills.localNumber(req.account.mobile));
            reply.add("histmobile", pastNumbers(bills, req.account, jenis));
            return reply;
        });

        // Buys phone credit, data or an electricity token {provider, number, codepulsa, jenis,
        // name_menu, pin}. The number must be the provider's by its prefix (a meter PLN knows, for
        // a token); the price is the server's own.
        b.route("/buypulsa", req -> {
            Account a = req.requireAccount();
            String jenis = or(req.str("jenis"), "");
            String number = or(req.str("number"), "").trim();
            Provider p = bills.provider(bills.providers, req.str("provider"));
            Item item = p == null ? null : p.item(or(req.str("codepulsa"), ""));
            JsonObject reply = obj("sukses", false, "isActive", true, "chooseprovider", p == null ? "" : p.code,
                    "choosecodepulsa", item == null ? "" : item.code);
            Customer meter = null;
            String refused = null;
            if (item == null || !item.jenis.equals(jenis)) {
                refused = "Produk tidak ditemukan";
            } else if (jenis.equals("listrik")) {
                meter = bills.billers("listrik").get(0).customer(number);
                refused = meter == null ? "Nomor meter " + number + " tidak terdaftar" : null;
            } else {
                String local = Bills.localNumber(number);
                Provider owner = bills.providerOf(local);
                if (local.length() < 10 || local.length() > 13) {
                    refused = "Nomor ponsel tidak valid";
                } else if (owner == null) {
                    refused = "Provider nomor " + local + " tidak dikenali";
                } else if (owner != p) {
                    refused = "Nomor " + local + " adalah nomor " + owner.name + ", bukan " + p.name;
                    reply.addProperty("chooseprovider", owner.code);
                    reply.addProperty("choosecodepulsa", "");
                }
                number = local;
            }
            if (refused == null) {
                refused = pay(b, a, req.str("pin"), item.price, item.label() + " " + p.name + " " + number);
            }
            if (refused != null) {
                reply.addProperty("msg", refused);
            } else {
                Trans t = bills.newTransaction(a, or(req.str("name_menu"), jenis));
                t.provider = p.code;
                t.namaprovider = p.name;
                t.nohp = number;
                t.labelnominal = item.label();
                t.price = item.price;
                if (meter != null) {
                    Biller pln = bills.billers("listrik").get(0);
                    t.token = bills.digits(20).replaceAll("(\\d{4})(?!$)", "$1-");
                    t.kwh = String.format(Locale.US, "%.1f", (double) item.nominal / pln.tariff);
                    t.namapelanggan = meter.name;
                    t.info = meter.name + " / " + meter.daya + " / " + t.kwh + " kWh";
                } else {
                    t.sn = bills.digits(16);
                }
                reply.addProperty("sukses", true);
                reply.addProperty("codecart", t.code);
                reply.addProperty("msg", "Pembelian " + t.label + " " + t.labelnominal + " ke " + number + " berhasil"
                        + (meter != null ? ". Token: " + t.token : ""));
            }
            reply.addProperty("wallet", String.valueOf(a.wallet));
            reply.addProperty("point", String.valueOf(a.points));
            return reply;
        });

        // The billers of one jenis {type} for the bill screens, with the caller's past customer
        // numbers; credit-card banks only through /getproduktagihancc.
        b.route("/getprodukppob", req -> products(b, bills, req, false));
        b.route("/getproduktagihancc", req -> products(b, bills, req, true));

        // A customer's open bills {code, idpelanggan}: their total with the admin fee and a reference
        // that the payment names. An unknown number, or one with nothing to pay, is refused. The
        // Telkom screen sends no product, as Telkom is its only biller.
        b.route("/ppobinquiry", req -> inquiry(bills, req, false));
        b.route("/tagihanccinquiry", req -> inquiry(bills, req, true));

        // Pays an inquiry's bills from the wallet {ref, idpelanggan, pin, name_menu}: {valid, isActive,
        // msg}. The bills are cleared and the payment shows in the history.
        b.route("/ppobpayment", req -> payment(b, bills, req, false));
        b.route("/tagihanccpayment", req -> payment(b, bills, req, true));

        // The games and the vouchers of one {provider} (the first game when none): ProvGame.
        b.route("/listprovidergame", req -> {
            Provider game = bills.provider(bills.games, req.str("provider"));
            if (game == null) {
                game = bills.games.get(0);
            }
            JsonArray games = new JsonArray();
            for (Provider g : bills.games) {
                games.add(obj("codeprovider", g.code, "namaprovider", g.name, "imglogo", "game/" + g.code + ".png",
                        "textprovider", g.text));
            }
            JsonArray nominals = new JsonArray();
            for (Item i : game.items) {
                nominals.add(obj("codepulsa", i.code, "keterangan", i.label(), "nominal", String.valueOf(i.nominal),
                        "price", String.valueOf(i.price), "labelprice", "Rp " + Bills.rupiah(i.price),
                        "labelkomisi", "", "jenis", "game"));
            }
            Account a = req.account;
            return withPin(a, obj("sukses", true, "msg", "", "baseurl", img, "chooseprovider", game.code,
                    "providerlist", games, "nominal", nominals,
                    "point", a == null ? "0" : String.valueOf(a.points), "wallet", a == null ? "0" : String.valueOf(a.wallet)));
        });

        // Buys a game voucher {provider, number (the game ID), codepulsa, pin}; its code shows in the
        // history.
        b.route("/buyvouchergame", req -> {
            Account a = req.requireAccount();
            Provider game = bills.provider(bills.games, req.str("provider"));
            Item item = game == null ? null : game.item(or(req.str("codepulsa"), ""));
            String number = or(req.str("number"), "").trim();
            String refused = item == null ? "Voucher tidak ditemukan" : number.isEmpty() ? "ID game harus diisi"
                    : pay(b, a, req.str("pin"), item.price, item.label() + " " + game.name);
            JsonObject reply = obj("sukses", refused == null, "isActive", true, "msg", refused);
            if (refused == null) {
                Trans t = bills.newTransaction(a, or(req.str("name_menu"), "game"));
                t.provider = game.code;
                t.namaprovider = game.name;
                t.nohp = number;
                t.labelnominal = item.label();
                t.price = item.price;
                t.pingame = bills.digits(16).replaceAll("(\\d{4})(?!$)", "$1-");
                reply.addProperty("codecart", t.code);
                reply.addProperty("msg", "Pembelian " + item.label() + " " + game.name + " untuk ID " + number + " berhasil");
            }
            reply.addProperty("wallet", String.valueOf(a.wallet));
            reply.addProperty("point", String.valueOf(a.points));
            return reply;
        });

        // The caller's transactions, newest first: {transpulsa[], baseurl}.
        b.route("/histpulsa", req -> {
            Account a = req.requireAccount();
            JsonArray list = new JsonArray();
            for (Trans t : bills.transactionsOf(a.username)) {
                list.add(obj("code", t.code, "nohp", t.nohp, "logoprovider", "provider/" + t.provider + ".png",
                        "namaprovider", t.namaprovider, "jenis", t.jenis, "labelnominal", t.labelnominal,
                        "labelprice", "Rp " + Bills.rupiah(t.price), "status", t.status, "datetrans", t.datetrans));
            }
            return obj("transpulsa", list, "baseurl", img);
        });

        // One of the caller's transactions {codecart}: {baseurl, transpulsa{...}}.
        b.route("/histdetpulsa", req -> {
            Account a = req.requireAccount();
            Trans t = bills.transaction(a.username, or(req.str("codecart"), ""));
            if (t == null) {
                return Reply.error(404, "Transaksi tidak ditemukan");
            }
            JsonObject o = obj("codecart", t.code, "name", t.name, "label", t.label, "jenis", t.jenis,
                    "namaprovider", t.namaprovider, "logoprovider", "provider/" + t.provider + ".png", "nohp", t.nohp,
                    "labelnominal", t.labelnominal, "labelprice", "Rp " + Bills.rupiah(t.price), "datetrans", t.datetrans,
                    "statusbayar", t.statusbayar, "SN", t.sn, "token", t.token, "kwh", t.kwh, "info", t.info,
                    "namapelanggan", t.namapelanggan,
                    "pemakaian", t.pemakaian, "refbpjs", t.refbpjs, "pingame", t.pingame);
            return obj("baseurl", img, "transpulsa", o);
        });

        // E-mails the invoice of a paid transaction {codecart} to the caller's address: {success
        // "true"/"false", msg}. Nothing is sent; the code is kept in Bills.invoicesSent.
        b.route("/sendinvoiceppob", req -> {
            Account a = req.requireAccount();
            Trans t = bills.transaction(a.username, or(req.str("codecart"), ""));
            String refused = t == null ? "Transaksi tidak ditemukan"
                    : !"Lunas".equals(t.statusbayar) ? "Transaksi belum lunas"
                    : a.email == null || a.email.isEmpty() ? "Email belum diisi, silakan lengkapi profil Anda" : null;
            if (refused != null) {
                return obj("success", "false", "msg", refused);
            }
            bills.invoicesSent.add(t.code);
            return obj("success", "true", "msg", "Invoice " + t.code + " telah dikirim ke " + a.email);
        });

        // Hotel destinations for the search field: {data[cities, then areas]}.
        b.route("/listautocompletesearchhotel", req -> {
            Set<String> places = new LinkedHashSet<>();
            for (Hotel h : bills.hotels) {
                places.add(h.city);
            }
            for (Hotel h : bills.hotels) {
                places.add(h.regional);
            }
            JsonArray data = new JsonArray();
            places.forEach(data::add);
            return obj("data", data);
        });

        // Hotels with the rooms asked for {search, startdate, enddate, night, room, guest, page, sort,
        // longitude, latitude}: those whose city, area or name holds the search, or, with no search,
        // those near the given place, nearest first. Pages of HOTEL_PAGE from page 1.
        b.route("/searchhotel", req -> {
            String search = or(req.str("search"), "").trim().toLowerCase(Locale.ROOT);
            int rooms = Math.max(1, (int) number(req.str("room")));
            int nights = Math.max(1, (int) number(req.str("night")));
            int page = (int) number(req.str("page"));
            double lat = number(req.str("latitude"));
            double lng = number(req.str("longitude"));
            List<Hotel> found = new ArrayList<>();
            for (Hotel h : bills.hotels) {
                boolean place = search.isEmpty()
                        ? (lat != 0 || lng != 0) && km(lat, lng, h) <= NEAR_KM
                        : (h.city + " " + h.regional + " " + h.name).toLowerCase(Locale.ROOT).contains(search);
                if (place && h.rooms >= rooms) {
                    found.add(h);
                }
            }
            if (search.isEmpty()) {
                found.sort(Comparator.comparingDouble(h -> km(lat, lng, h)));
            } else if ("priceasc".equals(req.str("sort"))) {
                found.sort(Comparator.comparingLong(h -> h.price));
            } else {
                found.sort(Comparator.comparingLong((Hotel h) -> h.price).reversed());
            }
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * HOTEL_PAGE; i >= 0 && i < found.size() && i < page * HOTEL_PAGE; i++) {
                Hotel h = found.get(i);
                data.add(obj("name_hotel", h.name, "regional", h.regional, "star_rating", h.stars, "rating", h.rating,
                        "image", img + "hotel/" + h.name.toLowerCase(Locale.ROOT).replace(' ', '-') + ".jpg",
                        "price", String.valueOf(h.price), "total_price", String.valueOf(h.price * nights * rooms),
                        "room_available", String.valueOf(h.rooms - rooms), "oldprice", "", "promo", "", "url_detail", ""));
            }
            return obj("search", or(req.str("search"), ""), "startdate", or(req.str("startdate"), ""),
                    "enddate", or(req.str("enddate"), ""), "data", data,
                    "totalpage", (found.size() + HOTEL_PAGE - 1) / HOTEL_PAGE, "totalrecord", String.valueOf(found.size()));
        });

        // The agent levels above the caller's own {username}: {button[{label, labelText, value, lv}],
        // menudrawer}.
        b.route("/showbuttonagen", req -> {
            Account a = req.requireAccount();
            int level = bills.agents.getOrDefault(a.username, 0);
            JsonArray buttons = new JsonArray();
            for (AgentLevel l : bills.agentLevels) {
                if (Integer.parseInt(l.lv) > level) {
                    buttons.add(obj("label", l.label, "labelText", l.labelText, "value", l.value, "lv", l.lv));
                }
            }
            return obj("username", a.username, "button", buttons, "menudrawer", buttons.size() > 0);
        });

        // Becomes an agent of a level {lv}, paid with points: {sukses, msg}. A level not above the
        // caller's and too few points are refused.
        b.route("/regisagen", req -> {
            Account a = req.requireAccount();
            AgentLevel l = null;
            for (AgentLevel x : bills.agentLevels) {
                l = x.lv.equals(req.str("lv")) ? x : l;
            }
            int level = bills.agents.getOrDefault(a.username, 0);
            if (l == null || Integer.parseInt(l.lv) <= level) {
                return obj("sukses", false, "msg", "Level agen tidak tersedia");
            }
            if (a.points < Long.parseLong(l.value)) {
                return obj("sukses", false, "msg", "Maaf, poin Anda tidak mencukupi");
            }
            a.points -= Long.parseLong(l.value);
            bills.agents.put(a.username, Integer.parseInt(l.lv));
            return obj("sukses", true, "msg", "Selamat, Anda terdaftar sebagai " + l.labelText);
        });

        // Becomes a top-level agent with an agent code {code}, each code once: {sukses, msg}.
        b.route("/upgradeagenwithcode", req -> {
            Account a = req.requireAccount();
            String code = or(req.str("code"), "").trim().toUpperCase(Locale.ROOT);
            if (!bills.agentCodes.remove(code)) {
                return obj("sukses", false, "msg", "Kode agen tidak valid atau sudah dipakai");
            }
            AgentLevel top = bills.agentLevels.get(bills.agentLevels.size() - 1);
            bills.agents.put(a.username, Integer.parseInt(top.lv));
            return obj("sukses", true, "msg", "Selamat, Anda terdaftar sebagai " + top.labelText);
        });

        // The tabs of the register-code screen (plain empty body): tab 0 buys codes with points, then
        // one tab a company that sells register codes (RegisterCodeState), by the company's id.
        b.route("/codetablist", req -> {
            JsonArray tabs = new JsonArray();
            tabs.add(obj("id", 0, "displayname", "Beli Register Code", "tipe", "belipin"));
            for (RegisterCodeState.Company c : RegisterCodeState.of(b).companies) {
                tabs.add(obj("id", c.id, "displayname", c.name, "tipe", "registercode"));
            }
            return obj("data", tabs);
        });

        // The price of a register code and the caller's points (plain empty body).
        b.route("/hargapin", req -> {
            Account a = req.requireAccount();
            return obj("point", String.valueOf(a.points), "hargapin", String.valueOf(bills.pinPrice));
        });

        // Buys 1 to 20 register codes with points {jumlah}: {valid, isActive, msg, idcart, point}.
        b.route("/buypin", req -> {
            Account a = req.requireAccount();
            int n = (int) number(req.str("jumlah"));
            long cost = n * bills.pinPrice;
            String refused = n < 1 || n > 20 ? "Jumlah code harus 1 sampai 20"
                    : a.points < cost ? "Maaf, poin Anda tidak mencukupi" : null;
            JsonObject reply = obj("valid", refused == null, "isActive", true, "msg", refused);
            if (refused == null) {
                a.points -= cost;
                PinPurchase p = new PinPurchase();
                p.idcart = bills.nextCode("PIN");
                p.codecart = bills.nextCode("INV");
                p.username = a.username;
                p.transdate = Bills.now();
                p.price = bills.pinPrice;
                p.total = cost;
                for (int i = 0; i < n; i++) {
                    p.codes.add("RC" + bills.digits(10));
                    p.used.add(false);
                }
                bills.pinPurchases.add(p);
                reply.addProperty("idcart", p.idcart);
                reply.addProperty("msg", "Pembelian " + n + " Register Code berhasil");
            }
            reply.addProperty("point", String.valueOf(a.points));
            return reply;
        });

        // The caller's register-code purchases, newest first (plain empty body).
        b.route("/histbuypin", req -> {
            Account a = req.requireAccount();
            JsonArray data = new JsonArray();
            for (PinPurchase p : bills.pinPurchases) {
                if (p.username.equals(a.username)) {
                    data.add(obj("idcart", p.idcart, "transdate", p.transdate, "totalpin", String.valueOf(p.codes.size()),
                            "totalpinused", String.valueOf(p.used.stream().filter(u -> u).count()),
                            "totalpoint", String.valueOf(p.total)));
                }
            }
            JsonArray newest = new JsonArray();
            for (int i = data.size() - 1; i >= 0; i--) {
                newest.add(data.get(i));
            }
            return obj("data", newest);
        });

        // One of the caller's purchases {idcart} with its codes; status "" while a code is unused.
        b.route("/histdetbuypin", req -> {
            Account a = req.requireAccount();
            JsonArray detail = new JsonArray();
            for (PinPurchase p : bills.pinPurchases) {
                if (p.username.equals(a.username) && p.idcart.equals(req.str("idcart"))) {
                    for (int i = 0; i < p.codes.size(); i++) {
                        detail.add(obj("codepin", p.codes.get(i), "harga", String.valueOf(p.price),
                                "status", p.used.get(i) ? "Used" : ""));
                    }
                    return obj("idcart", p.idcart, "codecart", p.codecart, "transdate", p.transdate,
                            "totalpoint", String.valueOf(p.total), "detail", detail);
                }
            }
            return obj("idcart", req.str("idcart"), "detail", detail);
        });
    }

    /**
     * Takes the amount from the wallet after the PIN check, recorded in the wallet's history; the
     * reason it is refused, or null when paid.
     */
    private static String pay(Backend b, Account a, String pin, long amount, String note) {
        if (!a.pinMatches(pin)) {
            return "PIN yang Anda masukkan salah";
        }
        if (a.wallet < amount) {
            return "Saldo KLIK Wallet Anda tidak mencukupi";
        }
        a.wallet -= amount;
        Ledger.of(b).record(a.username, -amount, note);
        return null;
    }

    private static JsonObject products(Backend b, Bills bills, Request req, boolean cc) {
        String type = or(req.str("type"), "");
        JsonArray data = new JsonArray();
        if (type.equals("tagihancc") == cc) {
            for (Biller bl : bills.billers(type)) {
                data.add(obj("code", bl.code, "name", bl.name, "icon", "img/biller/" + bl.code + ".png"));
            }
        }
        JsonObject reply = obj("type", type, "baseurl", b.url() + "/", "data", data,
                "mobile", req.account == null ? "" : Bills.localNumber(req.account.mobile));
        Set<String> past = new LinkedHashSet<>();
        if (req.account != null) {
            for (Trans t : bills.transactionsOf(req.account.username)) {
                Menu m = bills.menu(t.name);
                if (m != null && m.jenis.equals(type)) {
                    past.add(t.nohp);
                }
            }
        }
        JsonArray hist = new JsonArray();
        past.forEach(hist::add);
        reply.add("histmobile", hist);
        return reply;
    }

    private static JsonObject inquiry(Bills bills, Request req, boolean cc) {
        Biller bl = req.str("code") == null && !cc ? bills.billers("telkom").get(0) : bills.biller(req.str("code"));
        String id = or(req.str("idpelanggan"), "").trim();
        Customer c = bl == null ? null : bl.customer(id);
        JsonObject reply = withPin(req.account, obj("valid", false, "status", 0));
        if (bl == null || bl.jenis.equals("tagihancc") != cc || bl.jenis.equals("listrik")) {
            reply.addProperty("msg", "Produk pembayaran tidak dikenal");
        } else if (c == null) {
            reply.addProperty("msg", "Nomor pelanggan " + id + " tidak ditemukan di " + bl.name);
        } else if (c.bills.isEmpty()) {
            reply.addProperty("msg", "Tagihan " + id + " sudah lunas, tidak ada tagihan yang harus dibayar");
        } else {
            Inquiry inq = new Inquiry();
            inq.ref = bills.nextCode("REF");
            inq.username = req.account == null ? null : req.account.username;
            inq.route = cc ? "tagihancc" : "ppob";
            inq.biller = bl;
            inq.customer = c;
            List<String> periods = new ArrayList<>();
            for (Bills.Bill bill : c.bills) {
                inq.amount += bill.amount;
                periods.add(bill.period);
            }
            long admin = bl.admin * c.bills.size();
            inq.total = inq.amount + admin;
            bills.inquiries.put(inq.ref, inq);
            reply.addProperty("valid", true);
            reply.addProperty("status", 1);
            reply.addProperty("msg", "");
            reply.addProperty("code", bl.code);
            reply.addProperty("kodeproduk", bl.code);
            reply.addProperty("idpelanggan", c.id);
            reply.addProperty("namapelanggan", c.name);
            reply.addProperty("labelperiodetagihan", String.join(", ", periods));
            reply.addProperty("tagihan", String.valueOf(c.bills.size()));
            reply.addProperty("nominal", String.valueOf(inq.amount));
            reply.addProperty("biayaadmin", String.valueOf(admin));
            reply.addProperty("total", String.valueOf(inq.total));
            reply.addProperty("komisi", "");
            reply.addProperty("ref", inq.ref);
        }
        return reply;
    }

    private static JsonObject payment(Backend b, Bills bills, Request req, boolean cc) {
        Account a = req.requireAccount();
        Inquiry inq = bills.inquiries.get(or(req.str("ref"), ""));
        String refused = inq == null || inq.route.equals("tagihancc") != cc || !inq.customer.id.equals(req.str("idpelanggan"))
                ? "Data tagihan tidak ditemukan, silakan cek tagihan kembali"
                : inq.customer.bills.isEmpty() ? "Tagihan ini sudah dibayar" : null;
        if (refused == null) {
            refused = pay(b, a, req.str("pin"), inq.total, "Tagihan " + inq.biller.name + " " + inq.customer.id);
        }
        if (refused != null) {
            return obj("valid", false, "isActive", true, "msg", refused);
        }
        List<String> periods = new ArrayList<>();
        inq.customer.bills.forEach(bill -> periods.add(bill.period));
        Trans t = bills.newTransaction(a, or(req.str("name_menu"), inq.biller.jenis));
        t.provider = inq.biller.code;
        t.namaprovider = inq.biller.name;
        t.nohp = inq.customer.id;
        t.namapelanggan = inq.customer.name;
        t.labelnominal = String.join(", ", periods);
        t.price = inq.total;
        t.info = "Tagihan " + String.join(", ", periods) + ", Rp " + Bills.rupiah(inq.amount) + " dan biaya admin Rp "
                + Bills.rupiah(inq.total - inq.amount);
        if (inq.biller.jenis.equals("pdam")) {
            t.pemakaian = or(inq.customer.usage, "");
        }
        if (inq.biller.jenis.equals("bpjs")) {
            t.refbpjs = bills.digits(12);
        }
        inq.customer.bills.clear();
        bills.inquiries.remove(inq.ref);
        return obj("valid", true, "isActive", true, "msg", "Pembayaran tagihan " + inq.biller.name + " a.n. "
                + inq.customer.name + " sebesar Rp " + Bills.rupiah(inq.total) + " berhasil");
    }

    /** A signed-in caller pays with a PIN (use_pin); isexitspin tells whether it has one. */
    private static JsonObject withPin(Account a, JsonObject reply) {
        reply.addProperty("use_pin", a != null);
        reply.addProperty("isexitspin", a != null && a.pin != null);
        return reply;
    }

    /** The numbers the account bought this jenis for, the latest first. */
    private static JsonArray pastNumbers(Bills bills, Account a, String jenis) {
        Set<String> past = new LinkedHashSet<>();
        if (a != null) {
            for (Trans t : bills.transactionsOf(a.username)) {
                if (t.jenis.equals(jenis)) {
                    past.add(t.nohp);
                }
            }
        }
        JsonArray list = new JsonArray();
        past.forEach(list::add);
        return list;
    }

    private static int maxLevel(Bills bills) {
        return Integer.parseInt(bills.agentLevels.get(bills.agentLevels.size() - 1).lv);
    }

    /** A JSON object of name, value pairs. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], Backend.GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static String or(String s, String fallback) {
        return s == null ? fallback : s;
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Kilometres from (lat, lng) to the hotel. */
    private static double km(double lat, double lng, Hotel h) {
        double dLat = Math.toRadians(h.lat - lat);
        double dLng = Math.toRadians(h.lng - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(h.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
