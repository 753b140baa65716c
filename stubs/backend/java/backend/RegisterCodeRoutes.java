package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.RegisterCodeState.Bonus;
import backend.RegisterCodeState.Bundle;
import backend.RegisterCodeState.Company;
import backend.RegisterCodeState.Courier;
import backend.RegisterCodeState.Line;
import backend.RegisterCodeState.MyCode;
import backend.RegisterCodeState.PayType;
import backend.RegisterCodeState.Pick;
import backend.RegisterCodeState.Purchase;
import backend.RegisterCodeState.Shipment;
import backend.RegisterCodeState.Tipe;

/**
 * The stand-in backend's routes for register codes: a company's code types and bonus products,
 * the promo bundles the bonus products unlock, the order's quote and its purchase (wallet with the
 * PIN, or virtual account and card, which stay unpaid), the purchase history and detail with the
 * invoice e-mail, and the codes an account holds. The lifetime-member routes are in
 * RegisterCodeLifetimeRoutes. All answer from RegisterCodeState.
 */
final class RegisterCodeRoutes {
    /** The most codes of one type in one order, as the app allows. */
    static final int MAX_QTY = 99;

    private RegisterCodeRoutes() {
    }

    static void register(Backend b) {
        RegisterCodeState s = RegisterCodeState.of(b);
        ShopState shop = ShopState.of(b);
        String img = b.url() + "/img/";

        // A company's price list {id_company}: RegLtResponse {tipe, tipe_custom_pin, prod_bonus, ...}.
        // An unknown company has no types, so the app hides its buy button.
        b.route("/getlisttipe", req -> {
            Account a = req.requireAccount();
            Company c = s.company(req.str("id_company"));
            List<Object> tipe = new ArrayList<>();
            List<Object> custom = new ArrayList<>();
            List<Object> bonus = new ArrayList<>();
            if (c != null) {
                for (Tipe t : c.tipe) {
                    tipe.add(tipe(t, c));
                }
                for (Tipe t : c.custom) {
                    custom.add(tipe(t, c));
                }
                for (int id : c.bonus) {
                    bonus.add(bonus(s.product(id), 0, false));
                }
            }
            return obj("id_company", c == null ? 0 : c.id, "note", c == null ? "" : c.note, "tipe", tipe,
                    "tipe_custom_pin", custom, "prod_bonus", bonus, "baseurl", img, "wallet", a.wallet,
                    "isAddressStockistExist", shop.stockist(a.username) != null, "keteranganbtnstokis", c == null ? "" : c.stockistNote,
                    "listCourier", new ArrayList<>(), "kecamatanNotAllowInsurance", new ArrayList<>());
        });

        // Makes one of the caller's addresses the stockist's {id}: {status, message}.
        b.route("/setdefaultalamatstokis", req -> {
            Account a = req.requireAccount();
            ShopState.Address to = shop.address(a.username, str(req.json, "id"));
            if (to == null) {
                return obj("status", false, "message", "Alamat tidak ditemukan");
            }
            for (ShopState.Address x : shop.addresses(a.username)) {
                x.is_default_alamat_stokis = x == to ? 1 : 0;
            }
            return obj("status", true, "message", "Alamat " + to.namaalamat + " menjadi alamat stokis");
        });

        // The bundles the chosen bonus products unlock {data_bonus}: PromoRes {valid, data, baseurl}.
        b.route("/getlistprodpromo", req -> {
            List<Object> data = new ArrayList<>();
            for (Bundle bd : s.bundles) {
                if (picked(req.json, bd.trigger) > 0) {
                    List<Object> products = new ArrayList<>();
                    for (Bonus p : bd.products) {
                        products.add(bonus(p, 0, true));
                    }
                    data.add(obj("idbundle", bd.idbundle, "keterangan", bd.keterangan, "mode", bd.mode,
                            "qty_max_bundle", bd.qty_max_bundle, "product_promo", products));
                }
            }
            return obj("valid", !data.isEmpty(), "data", data, "baseurl", img);
        });

        // The order's quote (BuyRegisterlt): totals, couriers per address and payment types, or
        // {valid false, msg} when the quantities, bonus counts or BV do not add up.
        b.route("/confirmbuyreglt", req -> {
            Account a = req.requireAccount();
            Quote q = quote(s, req.json);
            if (q.refused != null) {
                return obj("valid", false, "msg", q.refused, "id_company", str(req.json, "id_company"));
            }
            Map<String, Object> reply = q.reply(s, a, img);
            reply.put("valid", true);
            reply.put("msg", "");
            return reply;
        });

        // Places the order {..., typepay, pin, lifetimeid}: {valid, msg, typepay, code}. Wallet
        // ("1") needs the PIN and enough balance, and pays at once; the other types leave the
        // purchase unpaid until billing would pay it.
        b.route("/buyreglt", req -> {
            Account a = req.requireAccount();
            Quote q = quote(s, req.json);
            String typepay = str(req.json, "typepay");
            PayType pay = s.payType(typepay);
            if (q.refused == null && pay == null) {
                q.refused = "Pilih metode pembayaran";
            }
            if (q.refused == null && q.company.byBv && s.member(a.username, str(req.json, "lifetimeid")) == null) {
                q.refused = "Lifetime ID tidak ditemukan";
            }
            if (q.refused != null) {
                return obj("valid", false, "msg", q.refused);
            }
            long fee = (long) Math.ceil(q.grandtotal() * pay.persen);
            Purchase p = q.purchase(s, a, str(req.json, "lifetimeid"));
            p.grandtotal = q.grandtotal() + fee;
            p.typepay = typepay;
            p.typepayName = pay.namepay;
            if (typepay.equals("1")) {
                if (!a.pinMatches(str(req.json, "pin"))) {
                    return obj("valid", false, "msg", "Pin yang anda masukkan salah");
                }
                if (a.wallet < p.grandtotal) {
                    return obj("valid", false, "msg", "Maaf, saldo wallet anda tidak mencukupi");
                }
                a.wallet -= p.grandtotal;
                s.purchases.add(p);
                s.paid(p);
                return obj("valid", true, "msg", "Pembelian register berhasil", "typepay", typepay, "code", p.code);
            }
            s.purchases.add(p);
            return obj("valid", true, "msg", "Silakan selesaikan pembayaran", "typepay", typepay, "code", p.code);
        });

        // The caller's purchases of one company {id_company}, newest first: {data[HistBuyRegLT]}.
        b.route("/histbuyreglt", req -> {
            Account a = req.requireAccount();
            String company = str(req.json, "id_company");
            List<Object> data = new ArrayList<>();
            for (int i = s.purchases.size() - 1; i >= 0; i--) {
                Purchase p = s.purchases.get(i);
                if (p.username.equals(a.username) && (company == null || String.valueOf(p.company).equals(company))) {
                    data.add(obj("id", p.id, "code", p.code, "tgl_beli", p.date, "statustrans", status(p),
                            "status_send", p.alamat.isEmpty() ? "-" : p.alamat.get(0).status,
                            "grandtotal_rp", String.valueOf(p.grandtotal), "ongkir", String.valueOf(p.ongkir),
                            "typepayment", p.typepayName, "tot_qty", String.valueOf(qty(p))));
                }
            }
            return obj("data", data);
        });

        // One purchase {id}: DetailRegLt, with its codes once it is paid.
        b.route("/histdetailbuyreglt", req -> {
            Account a = req.requireAccount();
            Purchase p = s.purchase(str(req.json, "id"));
            if (p == null || !p.username.equals(a.username)) {
                return Reply.error(404, "Pembelian tidak ditemukan");
            }
            return detail(s, p, a, img);
        });

        // Sends a paid purchase's invoice {email, id_pin_cart, id_company}: {msg}. No e-mail goes
        // out; the address is kept on the purchase.
        b.route("/sendinvoiceregiscode", req -> {
            Account a = req.requireAccount();
            Purchase p = s.purchase(str(req.json, "id_pin_cart"));
            String email = str(req.json, "email");
            if (p == null || !p.username.equals(a.username) || !p.paid) {
                return obj("msg", "Invoice belum tersedia");
            }
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return obj("msg", "Email tidak valid");
            }
            p.email = email;
            return obj("msg", "Invoice telah dikirim ke " + email);
        });

        // The tabs of My Register Code {username}: one per company the caller holds codes of, with
        // the sort and filter choices.
        b.route("/tabmyregistercode", req -> {
            Account a = req.requireAccount();
            List<Object> tab = new ArrayList<>();
            List<Object> tipeContent = new ArrayList<>();
            List<Object> statusContent = new ArrayList<>();
            for (Company c : s.companies) {
                if (!codes(s, a.username, String.valueOf(c.id)).isEmpty()) {
                    String id = String.valueOf(c.id);
                    tab.add(obj("id_tab", id, "displayname", c.name));
                    List<Object> tipe = new ArrayList<>();
                    for (Tipe t : c.tipe) {
                        tipe.add(obj("id_filter", "tipe", "id_tipe", String.valueOf(t.id), "label", t.tipe));
                    }
                    tipeContent.add(obj("id_tab", id, "data", tipe));
                    statusContent.add(obj("id_tab", id, "data", List.of(
                            obj("id_filter", "status", "id_tipe", "0", "label", "Belum dipakai"),
                            obj("id_filter", "status", "id_tipe", "1", "label", "Sudah dipakai"))));
                }
            }
            return obj("valid", !tab.isEmpty(), "msg", tab.isEmpty() ? "Belum ada register code" : "", "tab", tab,
                    "sort", List.of(obj("id", "1", "name", "Terbaru"), obj("id", "2", "name", "Terlama"), obj("id", "3", "name", "Kode")),
                    "filter", List.of(obj("id", "tipe", "name", "Tipe", "content", tipeContent),
                            obj("id", "status", "name", "Status", "content", statusContent)));
        });

        // The caller's codes of one tab {id_tab, filter[{id, value}], sort}: {valid, data}.
        b.route("/myregistercode", req -> {
            Account a = req.requireAccount();
            List<MyCode> list = codes(s, a.username, str(req.json, "id_tab"));
            JsonElement filter = req.json == null ? null : req.json.get("filter");
            if (filter != null && filter.isJsonArray()) {
                for (JsonElement e : filter.getAsJsonArray()) {
                    String id = str(e.getAsJsonObject(), "id");
                    String value = str(e.getAsJsonObject(), "value");
                    list.removeIf(c -> "tipe".equals(id) ? !c.idTipe.equals(value)
                            : "status".equals(id) && (c.usedBy != null) != "1".equals(value));
                }
            }
            String sort = str(req.json, "sort");
            if ("2".equals(sort)) {
                java.util.Collections.reverse(list);
            } else if ("3".equals(sort)) {
                list.sort(Comparator.comparing(c -> c.kode));
            }
            List<Object> data = new ArrayList<>();
            for (MyCode c : list) {
                data.add(obj("transdate", c.transdate, "kode", c.kode, "tipe", c.tipe,
                        "used_by_username_klik", c.usedBy == null ? "" : c.usedBy, "used_by_username_lifetime", "",
                        "status", c.usedBy == null ? "Belum dipakai" : "Dipakai " + c.usedBy, "ischeck", c.usedBy == null));
            }
            return obj("valid", true, "msg", "", "data", data);
        });

        RegisterCodeLifetimeRoutes.register(b);
    }

    static String status(Purchase p) {
        return p.paid ? "Lunas" : "Menunggu Pembayaran";
    }

    /** The codes of a company held by an account, newest first. */
    private static List<MyCode> codes(RegisterCodeState s, String username, String company) {
        List<MyCode> list = new ArrayList<>();
        for (int i = s.purchases.size() - 1; i >= 0; i--) {
            Purchase p = s.purchases.get(i);
            if (p.paid && p.username.equals(username) && String.valueOf(p.company).equals(company)) {
                list.addAll(p.codes);
            }
        }
        return list;
    }

    private static int qty(Purchase p) {
        int n = 0;
        for (Line l : p.beli) {
            n += l.jumlah;
        }
        return n;
    }

    private static Map<String, Object> detail(RegisterCodeState s, Purchase p, Account a, String img) {
        List<Object> codes = new ArrayList<>();
        for (MyCode c : p.codes) {
            codes.add(obj("code", c.kode, "tipe", c.tipe, "harga", String.valueOf(c.harga), "bv", String.valueOf(c.bv)));
        }
        List<Object> bonus = new ArrayList<>();
        List<Object> promo = new ArrayList<>();
        for (Pick k : p.bonus) {
            bonus.add(bonus(s.product(k.id), k.jumlah, false));
        }
        for (Pick k : p.promoItems) {
            promo.add(bonus(s.product(k.id), k.jumlah, true));
        }
        List<Object> alamat = new ArrayList<>();
        for (Shipment sh : p.alamat) {
            Map<String, Object> o = new LinkedHashMap<>(sh.address);
            List<Object> products = new ArrayList<>();
            for (Pick k : sh.products) {
                products.add(bonus(s.product(k.id), k.jumlah, k.is_prodpromo));
            }
            o.putAll(obj("data_product", products, "courier", sh.courier, "ongkir", String.valueOf(sh.ongkir),
                    "is_insurance", sh.insurance > 0, "nominalinsurance", String.valueOf(sh.insurance),
                    "total_berat", kg(sh.kg), "status_send", sh.status, "no_resi", sh.resi));
            alamat.add(o);
        }
        Company c = s.company(String.valueOf(p.company));
        return obj("id", p.id, "code", p.code, "tgl", p.date, "statustrans", status(p),
                "statussend", p.alamat.isEmpty() ? "-" : p.alamat.get(0).status, "typepayment", p.typepayName,
                "subtotal", String.valueOf(p.subtotal), "ongkir", String.valueOf(p.ongkir), "diskon", "0",
                "diskonongkir", "0", "totalprodpromo", String.valueOf(p.promo), "nominalasuransi", p.asuransi,
                "total", String.valueOf(p.subtotal + p.promo), "grandtotal_rp", String.valueOf(p.grandtotal),
                "total_bv", String.valueOf(p.bv), "totqty", String.valueOf(qty(p)), "data", codes, "data_bonus", bonus,
                "data_promo", promo, "data_alamat", alamat, "baseurl", img, "email", a.email == null ? "" : a.email,
                "no_telp", a.mobile, "id_pin_cart", p.id, "id_company", String.valueOf(c.id),
                "statusbtnsendinvoice", p.paid, "lifetimeid", p.lifetimeid == null ? "" : p.lifetimeid, "status_stokis", "");
    }

    /** A code type as DataBeliLt, or as CustomPin for a custom type. */
    private static Map<String, Object> tipe(Tipe t, Company c) {
        return obj("id", t.id, "tipe", t.tipe, "harga", t.harga, "bv", t.bv, "jumlah", 0, "get_product", t.get_product,
                "jumlah_prod_bonus", t.jumlah_prod_bonus, "starter_kit", t.starter_kit, "paper_bag", t.paper_bag,
                "jumlah_paper_bag", t.jumlah_paper_bag, "minimal_bv", t.minimal_bv, "id_company", c.id,
                "deskripsi_tipe", t.deskripsi_tipe, "deskripsi_prod_bonus", t.deskripsi_prod_bonus,
                "deskripsi_starter_kit", t.deskripsi_starter_kit, "deskripsi_paper_bag", t.deskripsi_paper_bag,
                "sub_total", 0, "total", 0);
    }

    /** A bonus or promo product as DataLtBonus. */
    static Map<String, Object> bonus(Bonus p, int jumlah, boolean promo) {
        return obj("id", p.id, "jenis", promo ? "promo" : "bonus", "nama", p.nama, "image", p.image,
                "description", p.description, "harga", p.harga, "harga_normal", p.harga_normal, "bv", p.bv,
                "komisi", p.komisi, "stok", p.stok, "max", p.max, "max_qty", promo ? p.max : p.max_qty,
                "get_promo", p.get_promo, "cek_stater_kit", p.cek_stater_kit, "cek_paper_bag", p.cek_paper_bag,
                "jumlah", jumlah, "sub_total", 0, "is_prodpromo", promo);
    }

    /** The quantity of one product among a body's data_bonus. */
    private static int picked(JsonObject body, int id) {
        int n = 0;
        JsonElement list = body == null ? null : body.get("data_bonus");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (num(o, "id") == id && !bool(o, "is_prodpromo")) {
                    n += (int) num(o, "jumlah");
                }
            }
        }
        return n;
    }

    /**
     * The order as the server prices it from its own lists: the code lines, the bonus and promo
     * products, and the shipping of each address. The checks the app makes are made again here:
     * 1 to 99 codes a type, the stock, the bonus count (or, for a BV company, the bonus BV), the
     * promo bundles' limits, and each address's share of the products.
     */
    static Quote quote(RegisterCodeState s, JsonObject body) {
        Quote q = new Quote();
        q.company = s.company(str(body, "id_company"));
        if (q.company == null) {
            return q.refuse("Register tidak dikenal");
        }
        Company c = q.company;
        Tipe custom = null;
        for (JsonElement e : array(body, "data_beli")) {
            JsonObject o = e.getAsJsonObject();
            Tipe t = c.tipe((int) num(o, "id"));
            int jumlah = (int) num(o, "jumlah");
            if (t == null) {
                return q.refuse("Tipe register tidak dikenal");
            }
            if (jumlah < 1 || jumlah > MAX_QTY) {
                return q.refuse("Jumlah " + t.tipe + " harus 1 sampai " + MAX_QTY);
            }
            if (c.custom.contains(t)) {
                custom = t;
            }
            Line l = new Line();
            l.id = t.id;
            l.tipe = t.tipe;
            l.jumlah = jumlah;
            l.harga = t.harga;
            l.bv = t.bv;
            q.lines.add(l);
        }
        if (q.lines.isEmpty()) {
            return q.refuse("Anda belum mengisi jumlah pembelian");
        }
        int due = 0, starter = 0, paper = 0, bvCodes = 0;
        for (Line l : q.lines) {
            Tipe t = c.tipe(l.id);
            due += t.get_product == 1 ? t.jumlah_prod_bonus * l.jumlah : 0;
            starter += t.starter_kit * l.jumlah;
            paper += t.paper_bag == 1 ? t.jumlah_paper_bag * l.jumlah : 0;
            bvCodes += t.get_product == 1 ? t.bv * l.jumlah : 0;
        }
        int taken = 0, bvBonus = 0;
        for (JsonElement e : array(body, "data_bonus")) {
            JsonObject o = e.getAsJsonObject();
            Pick k = new Pick();
            k.id = (int) num(o, "id");
            k.jumlah = (int) num(o, "jumlah");
            k.is_prodpromo = bool(o, "is_prodpromo");
            Bonus p = s.product(k.id);
            if (p == null || k.jumlah < 0 || !k.is_prodpromo && !c.bonus.contains(k.id)) {
                return q.refuse("Produk tidak dikenal");
            }
            if (k.jumlah == 0) {
                continue;
            }
            if (p.stok > 0 && k.jumlah > p.stok || p.max_qty > 0 && k.jumlah > p.max_qty && !k.is_prodpromo) {
                return q.refuse("Jumlah " + p.nama + " melebihi stok");
            }
            if (k.is_prodpromo) {
                q.promo += Long.parseLong(p.harga) * k.jumlah;
                q.promoItems.add(k);
                continue;
            }
            if (p.cek_stater_kit && k.jumlah != starter || p.cek_paper_bag && k.jumlah != paper) {
                return q.refuse("Jumlah " + p.nama + " tidak sesuai");
            }
            if (!p.cek_stater_kit && !p.cek_paper_bag) {
                taken += k.jumlah;
            }
            bvBonus += p.bv * k.jumlah;
            q.bonusTotal += Long.parseLong(p.harga) * k.jumlah;
            q.bonus.add(k);
        }
        String refused = promoRefused(s, q, body);
        if (refused != null) {
            return q.refuse(refused);
        }
        if (c.byBv) {
            if (custom != null ? bvBonus < custom.minimal_bv : bvBonus != bvCodes) {
                return q.refuse(custom != null ? "BV produk minimal " + custom.minimal_bv
                        : "BV produk (" + bvBonus + ") harus sama dengan BV register (" + bvCodes + ")");
            }
            q.bv = custom != null ? bvBonus : bvCodes;
            q.subtotal = q.bonusTotal;
        } else {
            if (taken != due) {
                return q.refuse("Jumlah produk bonus harus " + due + ", yang diambil " + taken);
            }
            for (Line l : q.lines) {
                q.subtotal += l.harga * l.jumlah;
            }
        }
        for (JsonElement e : array(body, "data_alamat")) {
            JsonObject o = e.getAsJsonObject();
            Shipment sh = new Shipment();
            for (String key : new String[]{"id", "namaalamat", "info", "penerima", "no_telp", "province", "city",
                    "kecamatan", "kelurahan", "kodepos", "alamat"}) {
                sh.address.put(key, o.has(key) && !o.get(key).isJsonNull()
                        ? (key.equals("id") ? (Object) (int) num(o, key) : o.get(key).getAsString()) : "");
            }
            for (JsonElement pe : array(o, "data_product")) {
                JsonObject po = pe.getAsJsonObject();
                Pick k = new Pick();
                k.id = (int) num(po, "id");
                k.jumlah = (int) num(po, "jumlah");
                k.is_prodpromo = bool(po, "is_prodpromo");
                if (k.jumlah > 0) {
                    sh.products.add(k);
                    Bonus p = s.product(k.id);
                    sh.kg += p == null ? 0 : p.weight * k.jumlah / 1000.0;
                }
            }
            sh.courierId = str(o, "idcourier_select") != null ? str(o, "idcourier_select") : str(o, "idcourier");
            Courier chosen = s.couriers.get(0);
            for (Courier cr : s.couriers) {
                if (cr.id.equals(sh.courierId)) {
                    chosen = cr;
                }
            }
            sh.courierId = chosen.id;
            sh.courier = chosen.nama + " - " + chosen.service_name;
            sh.ongkir = fee(sh.kg, chosen);
            sh.insurance = bool(o, "is_insurance") && sh.kg > 0 ? chosen.insurance : 0;
            q.alamat.add(sh);
        }
        if (!q.alamat.isEmpty()) {
            List<Pick> all = new ArrayList<>(q.bonus);
            all.addAll(q.promoItems);
            for (Pick k : all) {
                int shipped = 0;
                for (Shipment sh : q.alamat) {
                    for (Pick sp : sh.products) {
                        shipped += sp.id == k.id && sp.is_prodpromo == k.is_prodpromo ? sp.jumlah : 0;
                    }
                }
                if (shipped != k.jumlah) {
                    return q.refuse("Jumlah " + s.product(k.id).nama + " di alamat pengiriman harus " + k.jumlah);
                }
            }
        }
        return q;
    }

    /** Each bundle's limits: its trigger chosen, its products' max, the bundle's total, mode 1's single pick. */
    private static String promoRefused(RegisterCodeState s, Quote q, JsonObject body) {
        for (Bundle bd : s.bundles) {
            int total = 0, kinds = 0;
            for (Bonus p : bd.products) {
                for (Pick k : q.promoItems) {
                    if (k.id == p.id) {
                        if (k.jumlah > p.max) {
                            return "Jumlah " + p.nama + " melebihi maksimal";
                        }
                        total += k.jumlah;
                        kinds++;
                    }
                }
            }
            if (total > 0 && (picked(body, bd.trigger) == 0 || total > bd.qty_max_bundle || bd.mode == 1 && kinds > 1)) {
                return "Pilihan " + bd.keterangan + " tidak sesuai";
            }
        }
        return null;
    }

    /** Whole kilograms, rounded up, times the courier's rate; nothing to ship costs nothing. */
    private static long fee(double kg, Courier c) {
        return kg <= 0 ? 0 : (long) Math.ceil(kg) * c.perKg;
    }

    private static String kg(double kg) {
        return String.format(java.util.Locale.US, "%.1f", kg);
    }

    static final class Quote {
        String refused;
        Company company;
        long subtotal, bonusTotal, promo;
        int bv;
        final List<Line> lines = new ArrayList<>();
        final List<Pick> bonus = new ArrayList<>();
        final List<Pick> promoItems = new ArrayList<>();
        final List<Shipment> alamat = new ArrayList<>();

        Quote refuse(String msg) {
            refused = msg;
            return this;
        }

        long ongkir() {
            long n = 0;
            for (Shipment sh : alamat) {
                n += sh.ongkir;
            }
            return n;
        }

        long asuransi() {
            long n = 0;
            for (Shipment sh : alamat) {
                n += sh.insurance;
            }
            return n;
        }

        long grandtotal() {
            return subtotal + promo + ongkir() + asuransi();
        }

        Purchase purchase(RegisterCodeState s, Account a, String lifetimeid) {
            Purchase p = new Purchase();
            p.id = s.newId();
            p.code = "INV-" + p.id;
            p.username = a.username;
            p.company = company.id;
            p.date = RegisterCodeState.day(0);
            p.lifetimeid = company.byBv ? lifetimeid : null;
            p.subtotal = subtotal;
            p.promo = promo;
            p.ongkir = ongkir();
            p.asuransi = asuransi();
            p.bv = bv;
            p.beli.addAll(lines);
            p.bonus.addAll(bonus);
            p.promoItems.addAll(promoItems);
            p.alamat.addAll(alamat);
            return p;
        }

        /** The quote as BuyRegisterlt. */
        Map<String, Object> reply(RegisterCodeState s, Account a, String img) {
            List<Object> addresses = new ArrayList<>();
            for (Shipment sh : alamat) {
                List<Object> couriers = new ArrayList<>();
                for (Courier c : s.couriers) {
                    couriers.add(obj("id", c.id, "nama", c.nama, "service_name", c.service_name,
                            "label", "Asuransi " + c.nama, "note", c.note, "ongkir", String.valueOf(fee(sh.kg, c)),
                            "nominalinsurance", String.valueOf(c.insurance), "statusinsurance", sh.kg > 0,
                            "defaultcourier", c.id.equals(sh.courierId), "display", true, "id_warehouse", "1"));
                }
                List<Object> products = new ArrayList<>();
                long promoHere = 0;
                for (Pick k : sh.products) {
                    Bonus p = s.product(k.id);
                    products.add(bonus(p, k.jumlah, k.is_prodpromo));
                    promoHere += k.is_prodpromo ? Long.parseLong(p.harga) * k.jumlah : 0;
                }
                Map<String, Object> o = new LinkedHashMap<>(sh.address);
                o.putAll(obj("data_product", products, "listcourier", couriers, "idcourier", sh.courierId,
                        "idcourier_select", sh.courierId, "courier", sh.courier, "display_list_courier", true,
                        "ongkir", String.valueOf(sh.ongkir), "is_insurance", sh.insurance > 0,
                        "nominalinsurance", String.valueOf(sh.insurance), "id_warehouse", "1",
                        "total_berat", kg(sh.kg), "subtotalprodpromo", String.valueOf(promoHere)));
                addresses.add(o);
            }
            List<Object> bonusList = new ArrayList<>();
            for (Pick k : bonus) {
                bonusList.add(bonus(s.product(k.id), k.jumlah, false));
            }
            for (Pick k : promoItems) {
                bonusList.add(bonus(s.product(k.id), k.jumlah, true));
            }
            List<Object> beli = new ArrayList<>();
            for (Line l : lines) {
                beli.add(obj("id", l.id, "tipe", l.tipe, "jumlah", l.jumlah, "harga", l.harga, "bv", l.bv,
                        "sub_total", company.byBv ? l.bv * l.jumlah : l.harga * l.jumlah, "id_company", company.id));
            }
            List<Object> pays = new ArrayList<>();
            for (PayType t : s.typepay) {
                pays.add(obj("type", t.type, "namepay", t.namepay, "desc", t.desc, "persen", t.persen,
                        "fee", "0", "no_va", t.no_va.isEmpty() ? "" : t.no_va + (a.mobile == null ? "" : a.mobile.replaceAll("\\D", ""))));
            }
            return obj("id_company", String.valueOf(company.id), "wallet", String.valueOf(a.wallet),
                    "subtotal", String.valueOf(subtotal), "total", String.valueOf(subtotal + promo),
                    "grandtotal", String.valueOf(grandtotal()), "ongkir", String.valueOf(ongkir()),
                    "nominalasuransi", String.valueOf(asuransi()), "diskon", "0", "diskonongkir", "0",
                    "lbldiskonongkir", "", "totalprodpromo", String.valueOf(promo), "totalbv", String.valueOf(bv),
                    "use_pin", true, "isexitspin", a.pin != null, "listtypepay", pays,
                    "data_beli", beli, "data_alamat", addresses, "data_bonus", bonusList, "baseurl", img,
                    "keteranganbtnstokis", company.stockistNote);
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        try {
            String v = str(o, key);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
