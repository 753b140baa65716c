package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.RegisterCodeState.Address;
import backend.RegisterCodeState.Done;
import backend.RegisterCodeState.Level;
import backend.RegisterCodeState.Member;
import backend.RegisterCodeState.OriActive;
import backend.RegisterCodeState.OriClaim;
import backend.RegisterCodeState.OriPackage;
import backend.RegisterCodeState.OriPlan;
import backend.RegisterCodeState.OriSale;
import backend.RegisterCodeState.Rekening;
import backend.RegisterCodeState.Tab;

import static backend.RegisterCodeRoutes.obj;
import static backend.RegisterCodeRoutes.str;

/**
 * The stand-in backend's lifetime-member routes: the member's lifetime IDs and default, the home
 * tab grid, ori packages (list, plans, buy with the wallet, the monthly process, claim to an
 * address with the shipping paid from the wallet, sell to a bank account, and both histories),
 * the payout bank accounts and the terms. All answer from RegisterCodeState.
 */
final class RegisterCodeLifetimeRoutes {
    private static final String[] MONTHS = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};

    private RegisterCodeLifetimeRoutes() {
    }

    static void register(Backend b) {
        RegisterCodeState s = RegisterCodeState.of(b);
        ShopState shop = ShopState.of(b);
        String img = b.url() + "/img/";

        // The caller's lifetime IDs {username}: LifetimeIDRes {valid, data}.
        b.route("/listlifetimeid", req -> {
            Account a = req.requireAccount();
            List<Object> data = new ArrayList<>();
            for (Member m : s.membersOf(a.username)) {
                data.add(obj("lifetimeid", m.lifetimeid, "status", m.status, "is_open_ordereceran", m.ecer,
                        "is_open_repeatorder", m.repeat));
            }
            return obj("valid", !data.isEmpty(), "msg", data.isEmpty() ? "Belum ada Lifetime ID" : "", "data", data);
        });

        // The home grid {username}: ResMemberLifetime {data tabs, info_default_lifetime}. Without a
        // lifetime ID the tabs that need one are inactive.
        b.route("/subtabmemberlifetime", req -> {
            Account a = req.requireAccount();
            Member m = s.defaultMember(a.username);
            List<Object> tabs = new ArrayList<>();
            for (Tab t : s.tabs) {
                boolean needsId = !t.id.equals("10") && !t.id.equals("16");
                tabs.add(obj("id", t.id, "displayname", t.displayname, "tipe", t.tipe, "image", t.image, "note", t.note,
                        "enable", true, "active", m != null || !needsId));
            }
            return obj("valid", true, "baseurl", img, "data", tabs, "info_default_lifetime", info(s, m));
        });

        // Makes one of the caller's IDs the default {username, lifetimeid}.
        b.route("/setdefaultlifetimeid", req -> {
            Account a = req.requireAccount();
            Member chosen = s.member(a.username, str(req.json, "lifetimeid"));
            if (chosen == null) {
                return obj("valid", false);
            }
            for (Member m : s.membersOf(a.username)) {
                m.isDefault = m == chosen;
            }
            return obj("valid", true, "info_default_lifetime", info(s, chosen));
        });

        // A lifetime ID's ori packages {lifetimeid}: the ones it holds and the ones on offer.
        b.route("/getlistprodori", req -> {
            Account a = req.requireAccount();
            Member m = s.member(a.username, str(req.json, "lifetimeid"));
            List<Object> active = new ArrayList<>();
            List<Object> available = new ArrayList<>();
            for (OriActive o : s.oriActive) {
                if (m != null && o.username.equals(a.username) && o.lifetimeid.equals(m.lifetimeid)) {
                    active.add(obj("idtrans", o.idtrans, "id", o.idtrans, "id_paket", o.id_paket,
                            "nama", s.oriPackage(o.id_paket).nama));
                }
            }
            for (OriPackage p : s.oriPackages) {
                available.add(obj("id", p.id_paket, "id_paket", p.id_paket, "nama", p.nama, "idtrans", ""));
            }
            return obj("lifetimeid", m == null ? "" : m.lifetimeid, "info_lifetime", info(s, m),
                    "ori_active", active, "ori_available", m == null ? new ArrayList<>() : available,
                    "wallet", String.valueOf(a.wallet));
        });

        // One package's plans {lifetimeid, id_paket}: LifetimeOriProdList.
        b.route("/getdetailprodori", req -> {
            Account a = req.requireAccount();
            Member m = s.member(a.username, str(req.json, "lifetimeid"));
            OriPackage p = s.oriPackage(str(req.json, "id_paket"));
            if (m == null || p == null) {
                return obj("valid", false, "msg", m == null ? "Lifetime ID tidak ditemukan" : "Paket tidak ditemukan");
            }
            List<Object> plans = new ArrayList<>();
            for (OriPlan pl : p.plans) {
                plans.add(obj("id", pl.id, "month", pl.months + " x " + p.product.qty + " " + p.product.nama,
                        "contract_periode", pl.months + " Bulan", "contract_value", String.valueOf(pl.contract_value),
                        "getproduct", String.valueOf(pl.months * p.product.qty),
                        "product_value_nominal", String.valueOf(p.product.harga_normal),
                        "product_value_percent", String.valueOf(100 * p.product.harga_normal * pl.months / pl.contract_value),
                        "product_value_total", String.valueOf(p.product.harga_normal * pl.months),
                        "after_month_label", "Nilai jual kembali " + pl.months + " bulan",
                        "after_month_value", String.valueOf(p.product.harga_jual * pl.months)));
            }
            return obj("valid", true, "msg", "", "lifetimeid", m.lifetimeid, "id_paket", p.id_paket,
                    "wallet", String.valueOf(a.wallet), "use_pin", true, "isexitspin", a.pin != null,
                    "detailprodori", plans, "info_lifetime", info(s, m));
        });

        // Buys a plan with the wallet {username, lifetimeid, idproduct, pin, grandtotal}: {valid, msg}.
        b.route("/buyori", req -> {
            Account a = req.requireAccount();
            Member m = s.member(a.username, str(req.json, "lifetimeid"));
            OriPackage p = null;
            OriPlan plan = null;
            for (OriPackage pk : s.oriPackages) {
                if (pk.plan(str(req.json, "idproduct")) != null) {
                    p = pk;
                    plan = pk.plan(str(req.json, "idproduct"));
                }
            }
            String refused = m == null ? "Lifetime ID tidak ditemukan" : plan == null ? "Paket tidak ditemukan"
                    : pinRefused(a, req) != null ? pinRefused(a, req)
                    : a.wallet < plan.contract_value ? "Maaf, saldo wallet anda tidak mencukupi" : null;
            if (refused != null) {
                return obj("valid", false, "msg", refused);
            }
            a.wallet -= plan.contract_value;
            OriActive o = new OriActive();
            o.idtrans = "ORI-" + s.newId();
            o.username = a.username;
            o.lifetimeid = m.lifetimeid;
            o.id_paket = p.id_paket;
            o.plan = plan.id;
            o.start = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
            s.oriActive.add(o);
            return obj("valid", true, "msg", "Paket " + p.nama + " berhasil dibeli");
        });

        // A held package {idtrans}: DetailOriActive with this month's process and the past ones by year.
        b.route("/getinfoprodori", req -> {
            Account a = req.requireAccount();
            OriActive o = s.ori(str(req.json, "idtrans"));
            if (o == null || !o.username.equals(a.username)) {
                return obj("valid", false, "msg", "Paket tidak ditemukan");
            }
            OriPackage p = s.oriPackage(o.id_paket);
            OriPlan plan = p.plan(o.plan);
            int current = current(o, plan);
            Map<String, List<Object>> years = new LinkedHashMap<>();
            for (int no = current; no >= 1; no--) {
                years.computeIfAbsent(String.valueOf(month(o, no).get(Calendar.YEAR)), y -> new ArrayList<>())
                        .add(process(o, no, current));
            }
            List<Object> history = new ArrayList<>();
            for (Map.Entry<String, List<Object>> y : years.entrySet()) {
                history.add(obj("tahun", y.getKey(), "data", y.getValue()));
            }
            return obj("valid", true, "msg", "", "idtrans", o.idtrans,
                    "isexistdefaultalamat", RegisterCodeState.claimAddress(shop, a.username) != null,
                    "isexistdefaultrekening", defaultRekening(s, a.username) != null,
                    "detailinfoprodori", obj("id", o.idtrans, "nama", p.nama, "lifetimeid", o.lifetimeid,
                            "range_tanggal", label(month(o, 1)) + " - " + label(month(o, plan.months)),
                            "tahun", new ArrayList<>(years.keySet()), "history_process", history,
                            "available_process", process(o, current, current)));
        });

        // The claim's quote {username, idtrans, bulan, sendto, isdefaultalamat}: ClaimOri. Without a
        // picked address the account's default shipping address is used.
        b.route("/confirmclaimproductori", req -> {
            Account a = req.requireAccount();
            OriActive o = s.ori(str(req.json, "idtrans"));
            String refused = processRefused(s, o, a, req);
            Address to = req.json.has("sendto") ? address(req.json.getAsJsonObject("sendto")) : RegisterCodeState.claimAddress(shop, a.username);
            if (refused == null && to == null) {
                refused = "Alamat pengiriman belum ada";
            }
            if (refused != null) {
                return obj("valid", false, "msg", refused);
            }
            OriPackage p = s.oriPackage(o.id_paket);
            RegisterCodeState.Courier c = s.couriers.get(0);
            long ongkir = (long) Math.ceil(p.product.weight / 1000.0) * c.perKg;
            return obj("valid", true, "msg", "", "use_pin", true, "isexitspin", a.pin != null,
                    "baseurl", img, "walletuser", String.valueOf(a.wallet), "label_info", processLabel(o, req),
                    "product", obj("image", p.product.image, "nama", p.product.nama, "qty", String.valueOf(p.product.qty)),
                    "info_alamat", to,
                    "info_pengiriman", obj("ongkir", String.valueOf(ongkir), "diskon_ongkir", "0", "courier", c.nama,
                            "total_pembayaran", String.valueOf(ongkir), "idcourier", c.id));
        });

        // Claims this month's product {pin, username, idtrans, bulan, idcourier, total_pembayaran,
        // sendto, setdefaultalamat}: the shipping is paid from the wallet.
        b.route("/claimproductori", req -> {
            Account a = req.requireAccount();
            OriActive o = s.ori(str(req.json, "idtrans"));
            Address to = req.json.has("sendto") && req.json.get("sendto").isJsonObject()
                    ? address(req.json.getAsJsonObject("sendto")) : null;
            String refused = processRefused(s, o, a, req);
            if (refused == null) {
                refused = to == null ? "Alamat pengiriman belum ada" : pinRefused(a, req);
            }
            long ongkir = o == null ? 0 : (long) Math.ceil(s.oriPackage(o.id_paket).product.weight / 1000.0) * s.couriers.get(0).perKg;
            if (refused == null && a.wallet < ongkir) {
                refused = "Maaf, saldo wallet anda tidak mencukupi";
            }
            if (refused != null) {
                return obj("valid", false, "msg", refused);
            }
            a.wallet -= ongkir;
            OriClaim c = new OriClaim();
            c.address = to;
            c.ongkir = ongkir;
            c.courier = s.couriers.get(0).nama;
            int no = current(o, s.oriPackage(o.id_paket).plan(o.plan));
            done(o, no, "1", s.addClaim(c, o, no).idhistdet);
            ShopState.Address picked = to.id == null ? null : shop.address(a.username, String.valueOf(to.id));
            if (RegisterCodeRoutes.bool(req.json, "setdefaultalamat") && picked != null) {
                shop.makeDefault(a.username, picked);
            }
            return obj("valid", true, "msg", "Klaim produk berhasil, produk segera dikirim");
        });

        // The sale's quote {username, idtrans, bulan, rekening, isdefaultrekening}: SellOri.
        b.route("/confirmsellproductori", req -> {
            Account a = req.requireAccount();
            OriActive o = s.ori(str(req.json, "idtrans"));
            String refused = processRefused(s, o, a, req);
            Rekening def = defaultRekening(s, a.username);
            if (refused == null && def == null && !req.json.has("rekening")) {
                refused = "Rekening bank belum ada";
            }
            if (refused != null) {
                return obj("valid", false, "msg", refused);
            }
            OriPackage p = s.oriPackage(o.id_paket);
            return obj("valid", true, "msg", "", "use_pin", true, "isexitspin", a.pin != null,
                    "baseurl", img, "walletuser", String.valueOf(a.wallet), "label_info", processLabel(o, req),
                    "lifetimeid", o.lifetimeid, "default_rekening", def,
                    "product", obj("image", p.product.image, "nama", p.product.nama, "qty", String.valueOf(p.product.qty),
                            "harga_normal", String.valueOf(p.product.harga_normal),
                            "harga_jual", String.valueOf(p.product.harga_jual),
                            "fee_assistance_oyrus", String.valueOf(p.product.fee)));
        });

        // Sells this month's product to a bank account {pin, username, idtrans, bulan, bank_*,
        // setdefaultrekening}. The payout itself is not rebuilt: the sale waits as "Diproses".
        b.route("/sellproductori", req -> {
            Account a = req.requireAccount();
            OriActive o = s.ori(str(req.json, "idtrans"));
            String refused = processRefused(s, o, a, req);
            if (refused == null) {
                refused = str(req.json, "bank_norekening") == null || str(req.json, "bank_nama") == null
                        ? "Rekening bank belum dipilih" : pinRefused(a, req);
            }
            if (refused != null) {
                return obj("valid", false, "msg", refused);
            }
            Rekening r = new Rekening();
            r.id = str(req.json, "bank_id");
            r.namabank = str(req.json, "bank_nama");
            r.nama_rekening = str(req.json, "bank_namarekening");
            r.no_rekening = str(req.json, "bank_norekening");
            r.cabang = str(req.json, "bank_cabang");
            r.city = str(req.json, "bank_city");
            OriSale sale = new OriSale();
            sale.bank = r;
            int no = current(o, s.oriPackage(o.id_paket).plan(o.plan));
            done(o, no, "2", s.addSale(sale, o, no).idhistdet);
            if (RegisterCodeRoutes.bool(req.json, "setdefaultrekening")) {
                for (Rekening x : s.rekeningOf(a.username)) {
                    x.is_default = x.id.equals(r.id);
                }
            }
            return obj("valid", true, "msg", "Penjualan produk berhasil, dana dikirim ke rekening " + r.namabank);
        });

        // A claim's detail {username, idhistdet}: HistDetailClaim.
        b.route("/histdetclaim", req -> {
            Account a = req.requireAccount();
            for (OriClaim c : s.claims) {
                if (c.idhistdet.equals(str(req.json, "idhistdet")) && c.username.equals(a.username)) {
                    OriPackage p = s.oriPackage(s.ori(c.idtrans).id_paket);
                    Map<String, Object> to = obj("id", c.address.id, "alamat", c.address.alamat, "phone", c.address.phone,
                            "recipient", c.address.recipient, "province", c.address.province, "city", c.address.city,
                            "kecamatan", c.address.kecamatan, "postalcode", c.address.postalcode, "info", c.address.info,
                            "btn_edit_alamat", c.status.equals("Diproses"));
                    return obj("valid", true, "msg", "", "base_url", img, "code", c.code, "orderdate", c.orderdate,
                            "status", c.status, "info_pengiriman", to,
                            "info_product", obj("name", p.product.nama, "jumlah", String.valueOf(p.product.qty),
                                    "harga", String.valueOf(p.product.harga_normal), "image", p.product.image),
                            "info_pembayaran", obj("ongkir", String.valueOf(c.ongkir), "diskon_ongkir", "0",
                                    "courier", c.courier, "total_pembayaran", String.valueOf(c.ongkir), "idcourier", "1"));
                }
            }
            return obj("valid", false, "msg", "Klaim tidak ditemukan");
        });

        // A sale's detail {username, idhistdet}: HistDetailSell.
        b.route("/histdetsell", req -> {
            Account a = req.requireAccount();
            for (OriSale sale : s.sales) {
                if (sale.idhistdet.equals(str(req.json, "idhistdet")) && sale.username.equals(a.username)) {
                    OriPackage p = s.oriPackage(s.ori(sale.idtrans).id_paket);
                    return obj("valid", true, "msg", "", "base_url", img, "code", sale.code, "orderdate", sale.orderdate,
                            "status", sale.status, "info_rekening", sale.bank,
                            "info_product", obj("name", p.product.nama, "jumlah", String.valueOf(p.product.qty),
                                    "harga", String.valueOf(sale.nominal), "image", p.product.image),
                            "info_pembayaran", obj("nominal_sell", String.valueOf(sale.nominal),
                                    "fee_oyrus_assistance", String.valueOf(sale.fee)));
                }
            }
            return obj("valid", false, "msg", "Penjualan tidak ditemukan");
        });

        // The ori terms (plain empty body): {note}.
        b.route("/gettermcondition", req -> obj("note", "Paket ori berjalan sesuai periode kontrak. Setiap bulan produk"
                + " dapat diklaim (ongkos kirim dari wallet) atau dijual kembali ke rekening bank. Pembelian tidak dapat"
                + " dibatalkan."));

        // The caller's payout accounts {username, lifetimeid}: {list[Bank]}.
        b.route("/listdatarekeninglifetime", req -> {
            Account a = req.requireAccount();
            return obj("list", s.rekeningOf(a.username));
        });

        // The banks and cities of the account form (plain empty body): {list[{name, display}]}.
        b.route("/listbankrekeninglifetime", req -> {
            List<Object> list = new ArrayList<>();
            for (String n : s.banks) {
                list.add(obj("name", n, "display", n, "image", ""));
            }
            return obj("list", list);
        });
        b.route("/listcityrekeninglifetime", req -> {
            List<Object> list = new ArrayList<>();
            for (String n : s.bankCities) {
                list.add(obj("name", n, "display", n));
            }
            return obj("list", list);
        });

        // Adds a payout account {username, lifetimeid, bank_*}: {valid, msg}. The first one is the default.
        b.route("/addrekeninglifetime", req -> {
            Account a = req.requireAccount();
            Rekening r = new Rekening();
            String refused = fillRekening(s, r, req.json);
            if (refused != null) {
                return obj("valid", false, "msg", refused);
            }
            r.id = s.newId();
            r.username = a.username;
            r.is_default = s.rekeningOf(a.username).isEmpty();
            s.rekening.add(r);
            return obj("valid", true, "msg", "Rekening berhasil disimpan");
        });

        // Changes one of the caller's accounts {id, bank_*}: {valid, msg}.
        b.route("/editrekeninglifetime", req -> {
            Account a = req.requireAccount();
            for (Rekening r : s.rekeningOf(a.username)) {
                if (r.id.equals(str(req.json, "id"))) {
                    Rekening edited = new Rekening();
                    String refused = fillRekening(s, edited, req.json);
                    if (refused != null) {
                        return obj("valid", false, "msg", refused);
                    }
                    fillRekening(s, r, req.json);
                    return obj("valid", true, "msg", "Rekening berhasil diubah");
                }
            }
            return obj("valid", false, "msg", "Rekening tidak ditemukan");
        });
    }

    /** LifetimeDefaultData of a lifetime ID, with its level from the BV and the levels ahead. */
    static Map<String, Object> info(RegisterCodeState s, Member m) {
        if (m == null) {
            return null;
        }
        Level at = s.level(m.bv);
        List<Object> next = new ArrayList<>();
        for (Level l : s.levels) {
            next.add(obj("status_lifetime", l.status_lifetime, "bv", l.bv,
                    "kekurangan", String.valueOf(Math.max(0, Long.parseLong(l.bv) - m.bv))));
        }
        return obj("lifetimeid", m.lifetimeid, "status", at.status_lifetime, "status_lifetime", at.status_lifetime,
                "peringkat", m.peringkat, "bv_sekarang", String.valueOf(m.bv), "is_open_ordereceran", m.ecer,
                "is_open_repeatorder", m.repeat, "next_status", next);
    }

    /** The process of this month: one for each month since the start, up to the plan's months. */
    static int current(OriActive o, OriPlan plan) {
        Calendar start = month(o, 1);
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        return Math.max(1, Math.min(plan.months, months + 1));
    }

    /** The first day of a process's month. */
    private static Calendar month(OriActive o, int no) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(o.start));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, no - 1);
        return cal;
    }

    private static String label(Calendar c) {
        return MONTHS[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR);
    }

    private static String bulan(Calendar c) {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(c.getTime());
    }

    /** AvailableProcessOriActive: "1" claimed, "2" sold, "" still open while it is the current one. */
    private static Map<String, Object> process(OriActive o, int no, int current) {
        Done d = o.done(no);
        return obj("no", String.valueOf(no), "code", o.idtrans + "-" + no, "bulan", bulan(month(o, no)),
                "label_info", label(month(o, no)) + " - Proses ke", "action", d == null ? "" : d.action,
                "idhistdet", d == null ? "" : d.idhistdet, "available", d == null && no == current);
    }

    private static String processLabel(OriActive o, Request req) {
        return "Proses " + str(req.json, "bulan");
    }

    /** Refuses a claim or sale of a package not the caller's, or of a month that is not open. */
    private static String processRefused(RegisterCodeState s, OriActive o, Account a, Request req) {
        if (o == null || !o.username.equals(a.username)) {
            return "Paket tidak ditemukan";
        }
        int current = current(o, s.oriPackage(o.id_paket).plan(o.plan));
        if (!bulan(month(o, current)).equals(str(req.json, "bulan")) || o.done(current) != null) {
            return "Proses bulan ini sudah diklaim atau dijual";
        }
        return null;
    }

    private static void done(OriActive o, int no, String action, String idhistdet) {
        Done d = new Done();
        d.no = no;
        d.action = action;
        d.idhistdet = idhistdet;
        o.done.add(d);
    }

    /** A wallet payment asks for the PIN; a missing or wrong one is refused. */
    private static String pinRefused(Account a, Request req) {
        return !a.pinMatches(str(req.json, "pin")) ? "PIN yang anda masukkan salah" : null;
    }

    private static Rekening defaultRekening(RegisterCodeState s, String username) {
        for (Rekening r : s.rekeningOf(username)) {
            if (r.is_default) {
                return r;
            }
        }
        return null;
    }

    private static Address address(JsonObject o) {
        Address a = new Address();
        a.id = o.has("id") && !o.get("id").isJsonNull() ? o.get("id").getAsInt() : null;
        a.recipient = str(o, "recipient");
        a.phone = str(o, "phone");
        a.alamat = str(o, "alamat");
        a.kecamatan = str(o, "kecamatan");
        a.city = str(o, "city");
        a.province = str(o, "province");
        a.postalcode = str(o, "postalcode");
        a.info = str(o, "info");
        return a.alamat == null ? null : a;
    }

    /** Copies the form's fields, refusing a missing one, an unknown bank or city and a number with letters. */
    private static String fillRekening(RegisterCodeState s, Rekening r, JsonObject o) {
        String bank = str(o, "bank_nama");
        String city = str(o, "bank_city");
        String no = str(o, "bank_norekening");
        String name = str(o, "bank_namarekening");
        String cabang = str(o, "bank_cabang");
        if (!s.banks.contains(bank) || !s.bankCities.contains(city)) {
            return "Bank atau kota tidak dikenal";
        }
        if (no == null || !no.matches("\\d{6,20}")) {
            return "Nomor rekening harus 6 sampai 20 angka";
        }
        if (name == null || name.trim().isEmpty() || cabang == null || cabang.trim().isEmpty()) {
            return "Nama rekening dan cabang harus diisi";
        }
        r.namabank = bank;
        r.city = city;
        r.no_rekening = no;
        r.nama_rekening = name.trim();
        r.cabang = cabang.trim();
        return null;
    }
}
