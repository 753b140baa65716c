package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in backend's routes for wallet: balance, transfers, top-up, points, rewards, vouchers.
 * Balances are the accounts' own (Account.wallet, points, reward); their histories are kept in
 * Ledger. A payment from the wallet asks for the account's PIN (use_pin), as a transfer does.
 * Top-ups and point purchases by virtual account stay unpaid.
 */
final class WalletRoutes {
    private static final int PAGE = 10;
    /** The payment code the app sends for a payment from the wallet. */
    private static final String WALLET_PAY = "19";
    private static final long MIN_TRANSFER = 10000;
    private static final long MIN_POINTS = 50;
    private static final long MIN_TOPUP = 10000;

    private WalletRoutes() {
    }

    static void register(Backend b) {
        Store store = b.store;
        Ledger ledger = Ledger.of(b);
        String img = b.url() + "/img/";

        // The wallet home: CheckSenderTransWalletResponse {wallet, point, wallet_coin, ...}. Only an
        // account with a verified phone may transfer wallet money.
        b.route("/checkusersender", req -> {
            Account a = req.requireAccount();
            JsonObject reply = pin(a);
            reply.addProperty("username", a.username);
            reply.addProperty("wallet", String.valueOf(a.wallet));
            reply.addProperty("point", String.valueOf(a.points));
            reply.addProperty("wallet_coin", String.valueOf(a.reward));
            reply.addProperty("displayhistwalletcoin", a.reward > 0
                    || !Ledger.newest(ledger.rewards, r -> r.username.equals(a.username)).isEmpty());
            reply.addProperty("transferpermissions", String.valueOf(a.phoneVerified));
            return reply;
        });

        // {username}: {userrecipient "true"/"false"}, whether it names an account.
        b.route("/checkuserrecipient", req -> {
            req.requireAccount();
            JsonObject reply = new JsonObject();
            reply.addProperty("userrecipient", String.valueOf(named(store, req.str("username")) != null));
            return reply;
        });

        // {pin, usernameto, nominal, ...} and {pin, usernameto, point, ...}: {sukses "true"/"false",
        // msg}. A wrong PIN, an unknown recipient or oneself, less than the minimum or more than the
        // balance is refused; else the amount moves from one account to the other.
        b.route("/transferwallet", req -> transfer(ledger, store, req, false));
        b.route("/transferpoint", req -> transfer(ledger, store, req, true));

        // The caller's sent transfers, newest first: {histtransfer[{nametransfer, desc, datetransfer,
        // codewallet|codepoint, statustransfer}]}.
        b.route("/histtransferwallet", req -> transfers(ledger, req.requireAccount(), false));
        b.route("/histtransferpoint", req -> transfers(ledger, req.requireAccount(), true));

        // One page of the reward history {username, page}: {histwalletcoin[{description,
        // transammount, transdatetime}], jumitempage (rows in a full page), page}.
        b.route("/histwalletcoin", req -> {
            Account a = req.requireAccount();
            int page = page(req);
            JsonArray rows = new JsonArray();
            for (Ledger.Row r : slice(Ledger.newest(ledger.rewards, x -> x.username.equals(a.username)), page)) {
                JsonObject o = new JsonObject();
                o.addProperty("description", r.description);
                o.addProperty("transammount", signed(r.amount));
                o.addProperty("transdatetime", r.date);
                rows.add(o);
            }
            return paged(a, "histwalletcoin", rows, page);
        });

        // One page of the wallet's mutations {username, page}: {histwallet[{description,
        // transammount_m, stringdate, subtotal_m}], jumitempage, page}.
        b.route("/histwallet", req -> {
            Account a = req.requireAccount();
            int page = page(req);
            JsonArray rows = new JsonArray();
            for (Ledger.Row r : slice(Ledger.newest(ledger.mutations, x -> x.username.equals(a.username)), page)) {
                JsonObject o = new JsonObject();
                o.addProperty("description", r.description);
                o.addProperty("transammount_m", signed(r.amount));
                o.addProperty("stringdate", r.date);
                o.addProperty("subtotal_m", rp(r.balance));
                rows.add(o);
            }
            return paged(a, "histwallet", rows, page);
        });

        // The ways to top up {user}: Balance {typewallet, wallet, typepaywallet[TypePay]}.
        b.route("/listwallet", req -> {
            Account a = req.requireAccount();
            JsonObject reply = new JsonObject();
            reply.addProperty("typewallet", "1");
            reply.addProperty("wallet", String.valueOf(a.wallet));
            reply.add("typepaywallet", Backend.GSON.toJsonTree(ledger.topupTypes));
            return reply;
        });

        // A top-up {typewallet, wallet (the amount), codepay}: TopUp {sukses, msg, codetopup}. It is
        // paid by virtual account, so it waits for a payment that the stand-in never receives.
        b.route("/topupwallet", req -> {
            Account a = req.requireAccount();
            Ledger.PayType type = type(ledger.topupTypes, req.str("codepay"));
            long amount = number(req.str("wallet"));
            JsonObject reply = new JsonObject();
            reply.addProperty("sukses", false);
            if (type == null) {
                reply.addProperty("msg", "Pilih cara pembayaran");
            } else if (amount < MIN_TOPUP) {
                reply.addProperty("msg", "Maaf, minimal isi saldo " + rp(MIN_TOPUP));
            } else {
                Ledger.Purchase p = purchase(ledger, a, false, type, amount, "Isi saldo " + rp(amount));
                reply.addProperty("sukses", true);
                reply.addProperty("msg", "Silakan bayar ke virtual account " + p.va);
                reply.addProperty("codetopup", p.code);
            }
            return reply;
        });

        // The caller's top-ups and received wallet transfers, newest first {user}: {histtopup[{codebuy,
        // datebuy, namepay, desc, statusbuy, wallettransfer "true"/"false"}]}.
        b.route("/histtopupwallet", req -> {
            Account a = req.requireAccount();
            JsonArray rows = new JsonArray();
            for (Ledger.Purchase p : Ledger.newest(ledger.purchases, x -> !x.points && x.username.equals(a.username))) {
                JsonObject o = summary(p);
                o.addProperty("wallettransfer", String.valueOf(p.transfer));
                rows.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("histtopup", rows);
            return reply;
        });

        // One of the caller's top-ups {codetopup}: {histdettopup{datebuy, price (with the fee), wallet
        // (the amount), feepay, namepay, method, descpay, payto, accnum (the virtual account),
        // codebuy, statusbuy}}.
        b.route("/histdettopupwallet", req -> {
            Ledger.Purchase p = own(ledger, req.requireAccount(), req.str("codetopup"), false);
            JsonObject o = summary(p);
            o.addProperty("price", String.valueOf(p.amount + p.fee));
            o.addProperty("wallet", String.valueOf(p.amount));
            o.addProperty("feepay", String.valueOf(p.fee));
            o.addProperty("method", p.namepay);
            o.addProperty("descpay", p.descpay);
            o.addProperty("payto", "Isi Saldo a/n " + store.account(p.username).fullname);
            o.addProperty("accnum", p.va);
            o.addProperty("acc", p.va);
            JsonObject reply = new JsonObject();
            reply.add("histdettopup", o);
            return reply;
        });

        // The point packages {user}: BuyPoinRes {listbuypoint[{code, desc, price}],
        // typepaybuypoint[TypePay], wallet, use_pin, isexitspin}.
        b.route("/listbuypoint", req -> {
            Account a = req.requireAccount();
            JsonObject reply = pin(a);
            JsonArray list = new JsonArray();
            for (Ledger.Package p : ledger.packages) {
                JsonObject o = new JsonObject();
                o.addProperty("code", p.code);
                o.addProperty("desc", p.desc);
                o.addProperty("price", p.price);
                list.add(o);
            }
            reply.add("listbuypoint", list);
            reply.add("typepaybuypoint", Backend.GSON.toJsonTree(ledger.pointTypes));
            reply.addProperty("wallet", a.wallet);
            return reply;
        });

        // A point purchase {codepay, codepoint, pin}: {sukses, msg, codebuy}. From the wallet (codepay
        // "19") the PIN and the balance are checked and the points added at once; by virtual account
        // the purchase waits for a payment that the stand-in never receives.
        b.route("/buypoint", req -> {
            Account a = req.requireAccount();
            Ledger.Package pack = null;
            for (Ledger.Package p : ledger.packages) {
                pack = p.code.equals(req.str("codepoint")) ? p : pack;
            }
            boolean fromWallet = WALLET_PAY.equals(req.str("codepay"));
            Ledger.PayType type = type(ledger.pointTypes, req.str("codepay"));
            String refused = pack == null ? "Pilih point yang akan dibeli"
                    : !fromWallet && type == null ? "Pilih cara pembayaran"
                    : !fromWallet ? null
                    : !a.pinMatches(req.str("pin")) ? "PIN salah"
                    : a.wallet < pack.price ? "Saldo KLIK Wallet anda tidak mencukupi" : null;
            JsonObject reply = new JsonObject();
            reply.addProperty("sukses", refused == null);
            if (refused != null) {
                reply.addProperty("msg", refused);
                return reply;
            }
            Ledger.Purchase p = purchase(ledger, a, true, type, pack.price, pack.desc);
            p.pointsBought = pack.points;
            if (fromWallet) {
                a.wallet -= pack.price;
                a.points += pack.points;
                ledger.record(a.username, -pack.price, "Beli " + pack.desc);
                p.namepay = "KLIK Wallet";
                p.descpay = "Dibayar dengan saldo KLIK Wallet";
                p.va = "";
                p.status = Ledger.PAID;
            }
            reply.addProperty("msg", fromWallet ? "Pembelian " + pack.desc + " berhasil" : "Silakan bayar ke virtual account " + p.va);
            reply.addProperty("codebuy", p.code);
            return reply;
        });

        // The caller's point purchases and received points, newest first {user}: {histbuy[{codebuy,
        // datebuy, desc, namepay, statusbuy, pointtransfer}]}.
        b.route("/histbuypoint", req -> {
            Account a = req.requireAccount();
            JsonArray rows = new JsonArray();
            for (Ledger.Purchase p : Ledger.newest(ledger.purchases, x -> x.points && x.username.equals(a.username))) {
                JsonObject o = summary(p);
                o.addProperty("pointtransfer", p.transfer);
                rows.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("histbuy", rows);
            return reply;
        });

        // One of the caller's point purchases {codebuy}: {histdetbuy{datebuy, desc, namepay, descpay,
        // price (with the fee), noVA, payto, accnum, statusbuy}}.
        b.route("/histdetbuypoint", req -> {
            Ledger.Purchase p = own(ledger, req.requireAccount(), req.str("codebuy"), true);
            JsonObject o = summary(p);
            o.addProperty("descpay", p.descpay);
            o.addProperty("price", String.valueOf(p.amount + p.fee));
            o.addProperty("noVA", p.va);
            o.addProperty("payto", p.va.isEmpty() ? "" : "Beli Poin a/n " + store.account(p.username).fullname);
            o.addProperty("accnum", "");
            JsonObject reply = new JsonObject();
            reply.add("histdetbuy", o);
            return reply;
        });

        // The wallet vouchers on sale (a guest may look): ListVoucherRes {baseurl,
        // listvouchewallet[{id, image, saleprice, stock, keterangan_stock}], wallet, point}.
        b.route("/getlistvoucherwallet", req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("baseurl", img);
            reply.add("listvouchewallet", Backend.GSON.toJsonTree(ledger.vouchers));
            reply.addProperty("wallet", String.valueOf(req.account == null ? 0 : req.account.wallet));
            reply.addProperty("point", String.valueOf(req.account == null ? 0 : req.account.points));
            return reply;
        });

        // The chosen vouchers {data_voucher[{id, qty}], grandtotal, name_menu}, priced by the server:
        // VoucherReq {valid, validstock, msg, data_voucher[...with qty], grandtotal, name_menu, wallet,
        // use_pin, isexitspin, baseurl}.
        b.route("/confirmbuyvoucherwallet", req -> {
            Account a = req.requireAccount();
            JsonObject reply = pin(a);
            JsonArray items = new JsonArray();
            String refused = order(ledger, req, items, reply);
            reply.addProperty("valid", refused == null);
            reply.addProperty("msg", refused == null ? "" : refused);
            reply.add("data_voucher", items);
            reply.addProperty("name_menu", req.str("name_menu"));
            reply.addProperty("wallet", String.valueOf(a.wallet));
            reply.addProperty("baseurl", img);
            return reply;
        });

        // Buys the vouchers {data_voucher[{id, qty}], name_menu, grandtotal, pin} from the wallet:
        // {valid, validstock, msg}. Stock, PIN and balance are checked; each voucher bought becomes a
        // code in the caller's voucher history.
        b.route("/buyvoucherwallet", req -> {
            Account a = req.requireAccount();
            JsonObject reply = new JsonObject();
            String refused = order(ledger, req, new JsonArray(), reply);
            long total = number(reply.get("grandtotal").getAsString());
            if (refused == null && !a.pinMatches(req.str("pin"))) {
                refused = "PIN salah";
            } else if (refused == null && a.wallet < total) {
                refused = "Saldo KLIK Wallet anda tidak mencukupi";
            }
            reply.remove("grandtotal");
            reply.addProperty("valid", refused == null);
            if (refused == null) {
                for (JsonElement e : req.json.getAsJsonArray("data_voucher")) {
                    Ledger.Voucher v = voucher(ledger, e.getAsJsonObject().get("id").getAsString());
                    int qty = (int) number(e.getAsJsonObject().get("qty").getAsString());
                    v.stock -= qty;
                    for (int i = 0; i < qty; i++) {
                        Ledger.Code c = new Ledger.Code();
                        c.code = ledger.voucherCode();
                        c.id = v.id;
                        c.owner = a.username;
                        c.date = Ledger.now();
                        ledger.codes.add(c);
                    }
                }
                a.wallet -= total;
                ledger.record(a.username, -total, "Beli voucher KLIK Wallet");
            }
            reply.addProperty("msg", refused == null ? "Pembelian voucher berhasil" : refused);
            return reply;
        });

        // The caller's bought vouchers, newest first: VoucherHistRes {valid, data[{id, voucher (the
        // code), cartdate, status_voucher, button_used_and_share, image, used_by}], use_pin,
        // isexitspin, baseurl}. Use and share are offered while a voucher is neither used nor shared.
        b.route("/histbuyvoucherwallet", req -> {
            Account a = req.requireAccount();
            JsonObject reply = pin(a);
            JsonArray rows = new JsonArray();
            for (Ledger.Code c : Ledger.newest(ledger.codes, x -> x.owner.equals(a.username))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("voucher", c.code);
                o.addProperty("cartdate", c.date);
                o.addProperty("status_voucher", !c.usedBy.isEmpty() ? "Sudah digunakan" : c.shared ? "Dibagikan" : "Belum digunakan");
                o.addProperty("button_used_and_share", c.usedBy.isEmpty() && !c.shared);
                o.addProperty("image", voucher(ledger, c.id).image);
                o.addProperty("used_by", c.usedBy);
                rows.add(o);
            }
            reply.addProperty("valid", true);
            reply.add("data", rows);
            reply.addProperty("baseurl", img);
            return reply;
        });

        // Shares one of the caller's unused vouchers {voucher, note}: {valid, url, msg}. Whoever gets
        // the code may redeem it.
        b.route("/sharevoucherwallet", req -> {
            Account a = req.requireAccount();
            Ledger.Code c = code(ledger, req.str("voucher"));
            JsonObject reply = new JsonObject();
            boolean ok = c != null && c.owner.equals(a.username) && c.usedBy.isEmpty() && !c.shared;
            reply.addProperty("valid", ok);
            if (ok) {
                c.shared = true;
                c.note = req.str("note");
                reply.addProperty("url", b.url() + "/voucher/" + c.code);
            }
            reply.addProperty("msg", ok ? "Voucher siap dibagikan" : "Voucher tidak dapat dibagikan");
            return reply;
        });

        // Redeems a voucher code into the caller's wallet {voucher, pin}: {valid, msg}. An unknown or
        // used code and a wrong PIN are refused.
        b.route("/usevoucherwallet", req -> {
            Account a = req.requireAccount();
            Ledger.Code c = code(ledger, req.str("voucher") == null ? null : req.str("voucher").trim());
            String refused = c == null ? "Kode voucher tidak ditemukan"
                    : !c.usedBy.isEmpty() ? "Voucher sudah digunakan"
                    : !a.pinMatches(req.str("pin")) ? "PIN salah" : null;
            JsonObject reply = new JsonObject();
            reply.addProperty("valid", refused == null);
            if (refused == null) {
                long nominal = voucher(ledger, c.id).nominal;
                c.usedBy = a.username;
                a.wallet += nominal;
                ledger.record(a.username, nominal, "Tukar voucher " + c.code);
                refused = "Voucher berhasil ditukar, saldo bertambah " + rp(nominal);
            }
            reply.addProperty("msg", refused);
            return reply;
        });
    }

    /** use_pin and isexitspin: a payment from the wallet asks for the PIN, made first when the account has none. */
    private static JsonObject pin(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("use_pin", true);
        o.addProperty("isexitspin", a.pin != null);
        return o;
    }

    private static JsonObject transfer(Ledger ledger, Store store, Request req, boolean points) {
        Account a = req.requireAccount();
        Account to = named(store, req.str("usernameto"));
        long n = number(req.str(points ? "point" : "nominal"));
        long balance = points ? a.points : a.wallet;
        String refused = a.pin == null ? "Anda belum mempunyai PIN"
                : !a.pin.equals(req.str("pin")) ? "PIN salah"
                : !points && !a.phoneVerified ? "Akun anda belum dapat mengirim saldo"
                : to == null ? "Penerima tidak terdaftar"
                : to == a ? "Tidak dapat mengirim ke akun sendiri"
                : n < (points ? MIN_POINTS : MIN_TRANSFER) ? "Maaf, minimal " + (points ? MIN_POINTS + " Klik Poin" : rp(MIN_TRANSFER))
                : n > balance ? (points ? "Maaf, Poin anda tidak mencukupi" : "Maaf, Saldo anda tidak mencukupi") : null;
        JsonObject reply = new JsonObject();
        reply.addProperty("sukses", String.valueOf(refused == null));
        if (refused != null) {
            reply.addProperty("msg", refused);
            return reply;
        }
        String what = points ? n + " Klik Poin" : rp(n);
        Ledger.Transfer t = new Ledger.Transfer();
        t.code = ledger.next(points ? "TP" : "TW");
        t.from = a.username;
        t.to = to.username;
        t.date = Ledger.now();
        t.amount = n;
        t.points = points;
        ledger.transfers.add(t);
        // The recipient sees it among its top-ups or point purchases.
        Ledger.Purchase p = new Ledger.Purchase();
        p.code = t.code;
        p.username = to.username;
        p.points = points;
        p.transfer = true;
        p.date = t.date;
        p.desc = "Terima " + what + " dari " + a.username;
        p.namepay = "Transfer dari " + a.username;
        p.amount = points ? 0 : n;
        p.pointsBought = points ? n : 0;
        p.status = "Berhasil";
        ledger.purchases.add(p);
        if (points) {
            a.points -= n;
            to.points += n;
        } else {
            a.wallet -= n;
            to.wallet += n;
            ledger.record(a.username, -n, "Transfer saldo ke " + to.username);
            ledger.record(to.username, n, "Terima transfer saldo dari " + a.username);
        }
        reply.addProperty("msg", "Berhasil mengirim " + what + " ke " + to.username);
        return reply;
    }

    private static JsonObject transfers(Ledger ledger, Account a, boolean points) {
        JsonArray rows = new JsonArray();
        for (Ledger.Transfer t : Ledger.newest(ledger.transfers, x -> x.points == points && x.from.equals(a.username))) {
            JsonObject o = new JsonObject();
            o.addProperty("nametransfer", t.to);
            o.addProperty("desc", points ? "Kirim " + t.amount + " Klik Poin ke" : "Transfer " + rp(t.amount));
            o.addProperty("datetransfer", t.date);
            o.addProperty(points ? "codepoint" : "codewallet", t.code);
            o.addProperty("statustransfer", "Berhasil");
            rows.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("histtransfer", rows);
        return reply;
    }

    /** A new unpaid top-up or point purchase by the payment type's virtual account. */
    private static Ledger.Purchase purchase(Ledger ledger, Account a, boolean points, Ledger.PayType type, long amount, String desc) {
        Ledger.Purchase p = new Ledger.Purchase();
        p.code = ledger.next(points ? "BP" : "TU");
        p.username = a.username;
        p.points = points;
        p.date = Ledger.now();
        p.desc = desc;
        p.amount = amount;
        if (type != null) {
            p.namepay = type.namepay;
            p.descpay = type.desc;
            p.fee = number(type.fee);
            p.va = ledger.va();
        }
        p.status = Ledger.UNPAID;
        ledger.purchases.add(p);
        return p;
    }

    /** The fields a top-up or point purchase shows in its history row. */
    private static JsonObject summary(Ledger.Purchase p) {
        JsonObject o = new JsonObject();
        o.addProperty("codebuy", p.code);
        o.addProperty("datebuy", p.date);
        o.addProperty("desc", p.desc);
        o.addProperty("namepay", p.namepay);
        o.addProperty("statusbuy", p.status);
        return o;
    }

    /** The caller's own top-up or point purchase of that code; else a 404 reply. */
    private static Ledger.Purchase own(Ledger ledger, Account a, String code, boolean points) {
        for (Ledger.Purchase p : ledger.purchases) {
            if (p.code.equals(code) && p.points == points && !p.transfer && p.username.equals(a.username)) {
                return p;
            }
        }
        throw Reply.error(404, "Transaksi tidak ditemukan");
    }

    /**
     * Prices the body's data_voucher into items (with qty) and reply's grandtotal; the reason it is
     * refused, or null. validstock tells whether the stock holds.
     */
    private static String order(Ledger ledger, Request req, JsonArray items, JsonObject reply) {
        long total = 0;
        String refused = null;
        boolean stock = true;
        JsonArray chosen = req.json == null || !req.json.has("data_voucher") ? new JsonArray() : req.json.getAsJsonArray("data_voucher");
        for (JsonElement e : chosen) {
            JsonObject o = e.getAsJsonObject();
            Ledger.Voucher v = voucher(ledger, o.has("id") ? o.get("id").getAsString() : null);
            long qty = o.has("qty") ? number(o.get("qty").getAsString()) : 0;
            if (v == null || qty <= 0) {
                refused = "Voucher tidak ditemukan";
                continue;
            }
            if (qty > v.stock) {
                stock = false;
                refused = "Stok voucher " + rp(v.nominal) + " tinggal " + v.stock;
            }
            total += qty * number(v.saleprice);
            JsonObject item = Backend.GSON.toJsonTree(v).getAsJsonObject();
            item.remove("nominal");
            item.addProperty("qty", String.valueOf(qty));
            items.add(item);
        }
        if (chosen.size() == 0) {
            refused = "Silahkan pilih voucher";
        }
        reply.addProperty("validstock", stock);
        reply.addProperty("grandtotal", String.valueOf(total));
        return refused;
    }

    private static Ledger.Voucher voucher(Ledger ledger, String id) {
        for (Ledger.Voucher v : ledger.vouchers) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    private static Ledger.Code code(Ledger ledger, String code) {
        for (Ledger.Code c : ledger.codes) {
            if (c.code.equalsIgnoreCase(String.valueOf(code))) {
                return c;
            }
        }
        return null;
    }

    private static Ledger.PayType type(List<Ledger.PayType> types, String code) {
        for (Ledger.PayType t : types) {
            if (t.type.equals(code)) {
                return t;
            }
        }
        return null;
    }

    /** The account a typed username names, in any case, or null. */
    private static Account named(Store store, String user) {
        return user == null ? null : store.account(user.trim().toLowerCase());
    }

    private static int page(Request req) {
        return (int) Math.max(1, number(req.str("page")));
    }

    private static <T> List<T> slice(List<T> all, int page) {
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE)));
    }

    private static JsonObject paged(Account a, String name, JsonArray rows, int page) {
        JsonObject reply = new JsonObject();
        reply.addProperty("username", a.username);
        reply.add(name, rows);
        reply.addProperty("jumitempage", PAGE);
        reply.addProperty("page", page);
        return reply;
    }

    /** "Rp 1.250.000". */
    static String rp(long amount) {
        return "Rp " + String.format(Locale.US, "%,d", amount).replace(',', '.');
    }

    /** "+Rp 50.000" or "-Rp 20.000". */
    private static String signed(long amount) {
        return (amount < 0 ? "-" : "+") + rp(Math.abs(amount));
    }

    /** Digits as typed ("100.000" too); 0 when there are none or the text is no whole number. */
    private static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.replace(".", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
