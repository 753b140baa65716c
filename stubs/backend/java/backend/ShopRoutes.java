package backend;

import static backend.CatalogRoutes.obj;
import static backend.CatalogRoutes.rp;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Catalog.Product;
import backend.Catalog.Shop;
import backend.Catalog.Variant;
import backend.ShopState.Address;
import backend.ShopState.Courier;

/**
 * The stand-in backend's routes for shopping: cart, addresses, couriers and checkout. The cart
 * itself lives on the device; these routes price it from the Catalog, group it by shop, ship it
 * with the couriers of ShopState and place the order in the Orders book. Amounts are whole rupiah.
 *
 * Payment types, as the checkout screen reads them: "4" wallet and "21" reward balance (PIN
 * needed, paid at once), "7" virtual account and "3" card (left unpaid: billing is not rebuilt),
 * "9" cash on delivery.
 */
final class ShopRoutes {
    static final String WALLET = "4", REWARD = "21", CARD = "3", VA = "7", COD = "9";

    private ShopRoutes() {
    }

    static void register(Backend b) {
        Catalog c = Catalog.of(b);
        ShopState s = ShopState.of(b);
        String img = b.url() + "/img/";

        // The cart screen: the device's rows priced and grouped into one delivery order a shop.
        // A row asks for at most the stock left; a row whose stock is gone comes back with qty 0.
        b.route("/getprod", req -> {
            Map<String, List<Object>> byShop = new LinkedHashMap<>();
            Map<String, Long> totals = new LinkedHashMap<>();
            for (JsonObject row : rows(req)) {
                Variant v = c.variant(text(row, "codedet"));
                if (v == null) {
                    continue;
                }
                Product p = v.product();
                Shop shop = c.shop(v.shop);
                int qty = Math.min(number(text(row, "qty")), v.stock);
                List<Object> prices = new ArrayList<>();
                prices.add(obj("price", String.valueOf(v.salePrice()), "bv", "", "point", "0", "addprice", "0", "codeprice", "1"));
                if (p.special > 0) {
                    prices.add(obj("price", String.valueOf(p.special), "bv", "", "point", String.valueOf(points(v)),
                            "addprice", "0", "codeprice", "2"));
                }
                List<String> schedule = schedule(p);
                String jadwal = text(row, "jadwal");
                if (!jadwal.isEmpty() && !schedule.contains(jadwal)) {
                    schedule.add(0, jadwal);
                }
                List<String> only = s.destinations.get(p.code);
                byShop.computeIfAbsent(shop.code, k -> new ArrayList<>()).add(obj("id", number(text(row, "id")),
                        "codeprod", p.code, "codedet", v.code, "codesupp", shop.code, "qty", String.valueOf(qty),
                        "title", p.title, "variant", v.name, "pic", p.pic(1), "saleprice", prices,
                        "modesaleprice", 1, "modesaleprice2", p.special > 0 ? 1 : 0, "modesalepoint2", p.special > 0 ? 1 : 0,
                        "modekomisi", 0, "komisi", "0", "supp", shop.name, "city", shop.city, "idwarehouse", shop.code,
                        "tipeorder", p.tipe, "jadwal", jadwal, "jadwalkirim", schedule,
                        "tujuan", only == null ? new ArrayList<>() : only, "linktopage", false, "logotoko", "",
                        "msginfo", qty < number(text(row, "qty")) ? "Stok tersisa " + v.stock : "",
                        "idtab", text(row, "idtab"), "tabtitle", text(row, "tabtitle"), "lifetimeid", text(row, "lifetimeid")));
                totals.merge(shop.code, v.salePrice() * qty, Long::sum);
            }
            List<Object> listdo = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : byShop.entrySet()) {
                Shop shop = c.shop(e.getKey());
                Object idtab = ((Map<?, ?>) e.getValue().get(0)).get("idtab");
                listdo.add(obj("city", shop.city, "codesupp", shop.code, "idtab", or(String.valueOf(idtab), "1"),
                        "labeldo", shop.name, "labeldo2", "Dikirim dari " + shop.city, "linktopage", true,
                        "logotoko", shop.pic(), "totalpricedo", String.valueOf(totals.get(shop.code)), "totalbvdo", "",
                        "proddet", e.getValue(), "lifetimeid", or(req.str("lifetimeid"), "")));
            }
            return obj("listdo", listdo, "lifetimeid", or(req.str("lifetimeid"), ""), "grandtotalbv", "", "baseurl", img);
        });

        // The price chooser: the normal total and, when some product has a member price, the
        // member total with the points it takes; the account's promo voucher comes off both. A
        // row asking for more than the stock makes it invalid, with each row's quantity that can
        // still be had.
        b.route("/countprice", req -> {
            Account a = req.requireAccount();
            List<JsonObject> rows = rows(req);
            long normal = 0, member = 0, points = 0;
            boolean special = false;
            String shortage = null;
            List<Object> proddet = new ArrayList<>();
            for (JsonObject row : rows) {
                Variant v = c.variant(text(row, "codedet"));
                int qty = number(text(row, "qty"));
                int stock = v == null ? 0 : v.stock;
                proddet.add(obj("codedet", text(row, "codedet"), "qty", String.valueOf(Math.min(qty, stock))));
                if (v == null || qty > stock) {
                    shortage = shortage != null ? shortage : v == null ? "Produk tidak ditemukan"
                            : "Stok " + v.product().title + " " + v.name + " tersisa " + stock;
                    continue;
                }
                normal += v.salePrice() * qty;
                member += unit(v, "2") * qty;
                points += points(v) * qty;
                special |= v.product().special > 0;
            }
            if (shortage != null) {
                return obj("valid", false, "msg", shortage, "proddet", proddet);
            }
            String promo = or(req.str("promocode"), "").trim();
            long discNormal = c.discount(a.username, promo, normal), discMember = c.discount(a.username, promo, member);
            String promoNote = discNormal > 0 ? ", sudah dipotong promo " + promo.toUpperCase() + " " + rp(discNormal) : "";
            return obj("valid", true, "msg", "", "jumtypeprice", special ? 2 : 1,
                    "totalprice", new long[]{normal - discNormal, member - discMember}, "totalpoint", new long[]{0, points},
                    "totaladdprice", new long[]{0, 0}, "tampil", new int[]{1, special ? 1 : 0},
                    "note", new String[]{"Harga normal" + promoNote,
                            "Harga member ditambah " + points + " poin (poin Anda " + a.points + ")"});
        });

        // Address forms: provinces, then a city's districts, then a district's post codes.
        b.route("/province", req -> obj("province", c.provinces.keySet()));
        b.route("/kecamatan", req -> obj("city", req.str("city"), "province", req.str("province"),
                "kecamatan", s.districts(req.str("city")).keySet()));
        b.route("/kodepos", req -> {
            List<Object> list = new ArrayList<>();
            for (String post : s.districts(req.str("city")).getOrDefault(or(req.str("kecamatan"), ""), new ArrayList<>())) {
                list.add(obj("name", post, "code", post.split(",")[0], "city", req.str("city")));
            }
            return obj("province", req.str("province"), "city", req.str("city"), "kecamatan", req.str("kecamatan"),
                    "address", req.str("address"), "kodepos", list);
        });

        // The account's saved addresses; adding, editing, deleting one and choosing the default.
        b.route("/getalamat", req -> obj("data", s.addresses(req.requireAccount().username)));
        b.route("/createalamat", req -> {
            Account a = req.requireAccount();
            Address in = req.as(Address.class);
            String wrong = check(c, s, in);
            if (wrong != null) {
                return obj("status", "false", "success", "false", "message", wrong, "msg", wrong);
            }
            in.isdefault = "1".equals(req.str("isdefault")) ? 1 : 0;
            in.info = in.info == null ? "" : in.info;
            Address added = s.add(a.username, in);
            return obj("status", "true", "success", "true", "id", added.id,
                    "message", "Alamat " + added.namaalamat + " tersimpan", "msg", "Alamat tersimpan");
        });
        b.route("/modifyalamat", req -> {
            Account a = req.requireAccount();
            Address old = s.address(a.username, req.str("id"));
            Address in = req.as(Address.class);
            String wrong = old == null ? "Alamat tidak ditemukan" : check(c, s, in);
            if (wrong != null) {
                return obj("status", "false", "success", "false", "message", wrong, "msg", wrong);
            }
            old.namaalamat = in.namaalamat;
            old.namapenerima = in.namapenerima;
            old.phone = in.phone;
            old.alamat = in.alamat;
            old.province = in.province;
            old.city = in.city;
            old.kecamatan = in.kecamatan;
            old.kodepos = in.kodepos;
            old.info = in.info == null ? old.info : in.info;
            return obj("status", "true", "success", "true", "id", old.id,
                    "message", "Alamat " + old.namaalamat + " diperbarui", "msg", "Alamat diperbarui");
        });
        b.route("/deletealamat", req -> {
            Account a = req.requireAccount();
            Address old = s.address(a.username, req.str("id"));
            if (old == null) {
                return obj("status", "false", "success", "false", "message", "Alamat tidak ditemukan");
            }
            s.remove(a.username, old);
            return obj("status", "true", "success", "true", "id", old.id, "message", "Alamat " + old.namaalamat + " dihapus");
        });
        b.route("/setdefaultalamat", req -> {
            Account a = req.requireAccount();
            Address chosen = s.address(a.username, req.str("id"));
            if (chosen == null) {
                return obj("status", "false", "success", "false", "message", "Alamat tidak ditemukan");
            }
            s.makeDefault(a.username, chosen);
            return obj("status", "true", "success", "true", "id", chosen.id,
                    "message", "Alamat utama: " + chosen.namaalamat);
        });

        // Arranging the order: one delivery order a shop with its couriers, fee and insurance.
        b.route("/confirmcourier", req -> {
            Checkout out = checkout(c, s, req, req.str("typeprice"), null);
            return out.wrong != null ? obj("validdata", false, "message", out.wrong) : confirmed(out, req, img);
        });

        // The payment step: the same, with the account's balances and the payment types.
        b.route("/confirmbuy", req -> {
            Account a = req.requireAccount();
            Checkout out = checkout(c, s, req, req.str("typeprice"), null);
            if (out.wrong != null) {
                return obj("validdata", false, "message", out.wrong);
            }
            Map<String, Object> reply = confirmed(out, req, img);
            long due = number(String.valueOf(req.json.get("price"))) + out.shipping + out.insurance;
            List<Object> types = new ArrayList<>();
            types.add(typePay(WALLET, "Klik Wallet", "Saldo wallet Anda " + rp(a.wallet), 0, "", true));
            types.add(typePay(REWARD, "Klik Reward", "Saldo Klik Reward Anda " + rp(a.reward), 0, "", true));
            types.add(typePay(VA, "Virtual Account Bank Nusantara",
                    "Transfer ke nomor virtual account ini; pesanan diproses setelah pembayaran diterima", s.vaFee, va(s, a), true));
            types.add(typePay(CARD, "Kartu Kredit", "Dibayar di halaman pembayaran kartu", cardFee(s, due), "", true));
            types.add(typePay(COD, "COD", "Bayar tunai kepada kurir saat barang diterima", 0, "", false));
            reply.put("walletuser", String.valueOf(a.wallet));
            reply.put("walletuser_coin", String.valueOf(a.reward));
            reply.put("pointuser", String.valueOf(a.points));
            reply.put("use_pin", true);
            reply.put("isexitspin", a.pin != null);
            reply.put("totalinsurance", String.valueOf(out.insurance));
            reply.put("listtypepay", types);
            return reply;
        });

        // Placing the order. Prices, fees and totals are worked out again here, not taken from
        // the app. A balance payment needs the PIN and enough balance and is paid at once; the
        // stock is taken, a promo voucher used, and the order goes into the order book.
        b.route("/buy", req -> {
            Account a = req.requireAccount();
            String typeprice = or(req.str("typeprice"), "1");
            Checkout out = checkout(c, s, req, typeprice, req.str("promocode"));
            String type = or(req.str("typepay"), "");
            boolean balance = type.equals(WALLET) || type.equals(REWARD);
            JsonElement dropship = req.json.get("dropship");
            boolean dropshipper = dropship != null && dropship.isJsonObject();
            long due = out.subtotal - out.discount + out.shipping + out.insurance;
            long fee = type.equals(VA) ? s.vaFee : type.equals(CARD) ? cardFee(s, due) : 0;
            String wrong = out.wrong;
            if (wrong == null && !List.of(WALLET, REWARD, VA, CARD, COD).contains(type)) {
                wrong = "Pilih metode pembayaran";
            } else if (wrong == null && balance && a.pin == null) {
                wrong = "Silakan buat PIN terlebih dahulu";
            } else if (wrong == null && balance && !a.pin.equals(req.str("pin"))) {
                wrong = "PIN yang Anda masukkan salah";
            } else if (wrong == null && type.equals(WALLET) && a.wallet < due) {
                wrong = "Saldo wallet Anda tidak mencukupi";
            } else if (wrong == null && type.equals(REWARD) && a.reward < due) {
                wrong = "Saldo Klik Reward Anda tidak mencukupi";
            } else if (wrong == null && a.points < out.points) {
                wrong = "Poin Anda tidak mencukupi";
            } else if (wrong == null && type.equals(COD) && dropshipper) {
                wrong = "Dropship tidak berlaku untuk COD";
            }
            if (wrong != null) {
                return obj("validbuy", false, "msg", wrong);
            }
            for (JsonObject row : out.rows) {
                c.take(text(row, "codedet"), number(text(row, "qty")));
            }
            if (out.discount > 0) {
                c.useVoucher(a.username, req.str("promocode"));
            }
            a.points -= out.points;
            a.wallet -= type.equals(WALLET) ? due : 0;
            a.reward -= type.equals(REWARD) ? due : 0;
            Orders.Order o = Orders.of(b).place(a.username, Backend.GSON.fromJson(req.json.get("sendto"), Orders.Address.class),
                    out.deliveries, name(type), type.equals(VA) ? va(s, a) : "", fee, balance);
            o.wallet = type.equals(WALLET) ? due : 0;
            o.reward = type.equals(REWARD) ? due : 0;
            o.discount = out.discount;
            o.dropshipper = dropshipper;
            o.note = out.note;
            o.tipeorder = text(out.rows.get(0), "tipeorder").isEmpty() ? "ready" : text(out.rows.get(0), "tipeorder");
            o.idtab = or(req.str("idtab"), "1");
            o.lifetimeid = or(req.str("lifetimeid"), "");
            if (type.equals(COD)) {
                // Paid to the courier on arrival: the parcels go out without waiting.
                o.expired = "";
                for (Orders.Delivery d : o.deliveries) {
                    d.status = Orders.PROCESSING;
                }
            }
            cardPage(b, o);
            return obj("validbuy", true, "nocart", o.code, "typepay", type, "usewallet", type.equals(WALLET),
                    "wallet", a.wallet, "wallet_coin", a.reward, "walletuser", String.valueOf(a.wallet),
                    "msg", balance || type.equals(COD) ? "Pesanan " + o.invoice + " berhasil dibuat"
                            : "Pesanan " + o.invoice + " menunggu pembayaran " + rp(o.total()));
        });
    }

    /**
     * Adds the card payment page of an order, GET /ccpage/<code>, the url the card payment route
     * hands the app; /buy adds it for the orders it places, /paymentcartbycc for register-code
     * purchases. Billing is not rebuilt: the page shows what is due and that it is unpaid, and it
     * never goes on to the page that ends the payment.
     */
    static void cardPage(Backend b, Orders.Order o) {
        cardPage(b, o.code, "Pesanan " + o.invoice, o.total(), () -> Orders.UNPAID.equals(o.status));
    }

    /** The card payment page of what the code names (an order, a register-code purchase). */
    static void cardPage(Backend b, String code, String what, long total, BooleanSupplier unpaid) {
        b.route("/ccpage/" + code, req -> {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Pembayaran Kartu</title></head><body>"
                    + "<h3>Pembayaran Kartu Kredit</h3><p>" + what + "</p><p>Total " + rp(total) + "</p>"
                    + "<p>Status: " + (unpaid.getAsBoolean() ? "Belum dibayar" : "Lunas") + "</p>"
                    + "<p>Pembayaran kartu tidak tersedia di server pengganti ini.</p></body></html>";
            return Reply.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
        });
    }

    /** A checkout worked out from a request: its rows, delivery orders and totals, or what is wrong. */
    private static final class Checkout {
        String wrong, note = "", city;
        List<JsonObject> rows = new ArrayList<>();
        List<Object> listdo = new ArrayList<>();
        List<Orders.Delivery> deliveries = new ArrayList<>();
        long subtotal, discount, shipping, insurance, points;
        int grams;
    }

    /**
     * Checks every row (known, in stock, shipping to the address's city) and makes one delivery
     * order a shop, with the courier the row chose (else the first), its fee, and insurance when a
     * row asks for it.
     */
    private static Checkout checkout(Catalog c, ShopState s, Request req, String typeprice, String promocode) {
        Checkout out = new Checkout();
        JsonElement to = req.json == null ? null : req.json.get("sendto");
        out.city = to != null && to.isJsonObject() ? text(to.getAsJsonObject(), "city") : "";
        out.rows = rows(req);
        if (out.city.isEmpty()) {
            out.wrong = "Alamat pengiriman belum dipilih";
        } else if (out.rows.isEmpty()) {
            out.wrong = "Keranjang kosong";
        }
        Map<String, List<JsonObject>> byShop = new LinkedHashMap<>();
        for (JsonObject row : out.rows) {
            Variant v = c.variant(text(row, "codedet"));
            int qty = number(text(row, "qty"));
            if (out.wrong != null) {
                break;
            } else if (v == null) {
                out.wrong = "Produk tidak ditemukan";
            } else if (qty < 1 || qty > v.stock) {
                out.wrong = "Stok " + v.product().title + " " + v.name + " tersisa " + v.stock;
            } else if (!s.shipsTo(v.product().code, out.city)) {
                out.wrong = v.product().title + " tidak melayani pengiriman ke " + out.city;
            } else {
                byShop.computeIfAbsent(v.shop, k -> new ArrayList<>()).add(row);
            }
        }
        if (out.wrong != null) {
            return out;
        }
        for (Map.Entry<String, List<JsonObject>> e : byShop.entrySet()) {
            Shop shop = c.shop(e.getKey());
            int grams = 0;
            long items = 0;
            boolean insured = false;
            Courier courier = s.courier(text(e.getValue().get(0), "courierchoosen"));
            courier = courier != null ? courier : s.couriers.get(0);
            List<String> ids = new ArrayList<>();
            for (JsonObject row : e.getValue()) {
                Variant v = c.variant(text(row, "codedet"));
                int qty = number(text(row, "qty"));
                grams += v.product().weight * qty;
                items += unit(v, typeprice) * qty;
                out.points += "2".equals(typeprice) ? points(v) * qty : 0;
                insured |= row.has("is_insurance") && row.get("is_insurance").getAsBoolean();
                ids.add(text(row, "id"));
                row.addProperty("courierchoosen", courier.id);
                row.addProperty("idwarehouse", shop.code);
                if (!text(row, "jadwal").isEmpty()) {
                    out.note += (out.note.isEmpty() ? "" : "\n") + "Jadwal kirim " + v.product().title + ": " + text(row, "jadwal");
                }
            }
            long fee = courier.fee(grams, shop.city, out.city);
            long insurance = insured ? s.insurance(items) : 0;
            List<Object> couriers = new ArrayList<>();
            for (Courier k : s.couriers) {
                couriers.add(obj("id", k.id, "nama", k.nama, "service_name", k.service, "ongkir", String.valueOf(k.fee(grams, shop.city, out.city)),
                        "id_warehouse", shop.code, "defaultcourier", k == courier, "display", true, "insurance", true));
            }
            out.listdo.add(obj("id_warehouse", shop.code, "city", shop.city, "supp", shop.name, "codesupp", shop.code,
                    "logotoko", shop.pic(), "linktopage", true, "idtab", or(req.str("idtab"), "1"),
                    "labeldo1", shop.name, "labeldo2", "Dikirim dari " + shop.city, "kurir", courier.nama + " " + courier.service,
                    "courierchoosen", courier.id, "keterangancod", "", "keteranganongkir", "", "weightkgdo", kg(grams),
                    "listcourier", couriers, "listidproduct", ids, "ongkirmentahdo", fee, "ongkirdo", fee, "ongkirdiscdo", 0,
                    "totalpricedo", items + fee, "insurancedo", insured ? String.valueOf(insurance) : "", "totalbvdo", "",
                    "insurance", obj("label", "Asuransi pengiriman " + rp(s.insurance(items)),
                            "nominalinsurance", String.valueOf(s.insurance(items)), "statusinsurance", true,
                            "note", "Mengganti harga barang bila paket hilang atau rusak dalam pengiriman"),
                    "show_keterangan_kirim", true, "keterangan_kirim", "Dikirim ke " + out.city, "show_keterangan_pickup", false));
            Orders.Delivery d = new Orders.Delivery(shop.code, courier.nama + " " + courier.service, fee);
            for (JsonObject row : e.getValue()) {
                Variant v = c.variant(text(row, "codedet"));
                d.item(v.code, number(text(row, "qty")), unit(v, typeprice));
            }
            d.insurance = insurance;
            out.deliveries.add(d);
            out.grams += grams;
            out.subtotal += items;
            out.shipping += fee;
            out.insurance += insurance;
        }
        Account a = req.account;
        out.discount = promocode == null || a == null ? 0 : c.discount(a.username, promocode.trim(), out.subtotal);
        return out;
    }

    /** The reply both confirm routes share, in the shape of the app's ConfirmBuyResponse. */
    private static Map<String, Object> confirmed(Checkout out, Request req, String img) {
        return obj("validdata", true, "message", "", "user", req.str("user"), "typeprice", req.str("typeprice"),
                "idtab", req.str("idtab"), "lifetimeid", or(req.str("lifetimeid"), ""),
                "price", number(String.valueOf(req.json.get("price"))), "ongkir", out.shipping, "weight", kg(out.grams),
                "codeproductdet", out.rows, "listdo", out.listdo, "show_alamat_pengiriman", true, "baseurl", img);
    }

    private static Map<String, Object> typePay(String type, String name, String desc, long fee, String va, boolean dropship) {
        return obj("type", type, "namepay", name, "desc", desc, "fee", String.valueOf(fee), "no_va", va,
                "persen", type.equals(CARD) ? 3.0 : 0.0, "dropship", dropship, "button", true, "ispartialpayment", false);
    }

    private static String name(String type) {
        switch (type) {
            case WALLET:
                return "Klik Wallet";
            case REWARD:
                return "Klik Reward";
            case VA:
                return "Virtual Account Bank Nusantara";
            case CARD:
                return "Kartu Kredit";
            default:
                return "COD";
        }
    }

    /** The account's own virtual account number: the prefix and the last ten digits of its phone. */
    private static String va(ShopState s, Account a) {
        String digits = ("0000000000" + String.valueOf(a.mobile).replaceAll("[^0-9]", ""));
        return s.vaPrefix + digits.substring(digits.length() - 10);
    }

    private static long cardFee(ShopState s, long due) {
        return (due * s.cardFeePercent + 99) / 100;
    }

    /** What one costs with the price type: "2" the member price where the product has one. */
    private static long unit(Variant v, String typeprice) {
        return "2".equals(typeprice) && v.product().special > 0 ? v.product().special : v.salePrice();
    }

    /** The points one takes at the member price: a point for every thousand it saves. */
    private static long points(Variant v) {
        return v.product().special > 0 ? (v.salePrice() - v.product().special) / 1000 : 0;
    }

    /** Delivery dates of a pre-order product, as the product page offers them. */
    private static List<String> schedule(Product p) {
        List<String> list = new ArrayList<>();
        if (p.tipe.equals("preorder")) {
            SimpleDateFormat day = new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.ENGLISH);
            for (int d : new int[]{2, 3, 5}) {
                for (String time : new String[]{"10:00", "16:00"}) {
                    list.add(day.format(new Date(System.currentTimeMillis() + d * 86_400_000L)) + "   " + time);
                }
            }
        }
        return list;
    }

    /** What is wrong with an address from a form, or null. */
    private static String check(Catalog c, ShopState s, Address a) {
        if (a.namaalamat == null || a.namaalamat.isEmpty() || a.namapenerima == null || a.namapenerima.isEmpty()
                || a.phone == null || a.phone.isEmpty() || a.alamat == null || a.alamat.length() <= 10) {
            return "Lengkapi nama alamat, penerima, nomor telepon dan alamat";
        }
        if (!c.provinces.getOrDefault(String.valueOf(a.province), new ArrayList<>()).contains(a.city)
                || !s.districts(a.city).getOrDefault(String.valueOf(a.kecamatan), new ArrayList<>()).toString()
                .contains(String.valueOf(a.kodepos))) {
            return "Provinsi, kota, kecamatan dan kode pos tidak cocok";
        }
        return null;
    }

    /** The request's cart rows (codeproductdet), as the app sends them. */
    private static List<JsonObject> rows(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        JsonElement list = req.json == null ? null : req.json.get("codeproductdet");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : (JsonArray) list) {
                if (e.isJsonObject()) {
                    rows.add(e.getAsJsonObject());
                }
            }
        }
        return rows;
    }

    private static String kg(int grams) {
        return String.format(Locale.US, "%.1f", grams / 1000.0);
    }

    private static int number(String s) {
        try {
            return (int) Double.parseDouble(s.replace("\"", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String or(String s, String fallback) {
        return s == null || s.isEmpty() ? fallback : s;
    }
}
