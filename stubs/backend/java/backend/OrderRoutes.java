package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's routes for orders after checkout: history, detail, card payment page,
 * receipt, tracking, ratings and returns. Orders live in Orders; products and shops come from
 * Catalog. Each route answers for the account of the call's token only.
 */
final class OrderRoutes {
    /** The marketplace's own courier, whose fees the order detail shows on their own row. */
    static final String OWN_COURIER = "KLIK Kurir";
    static final String[] RETURN_SUBJECTS = {"Barang rusak", "Barang tidak sesuai pesanan", "Barang kurang", "Tukar ukuran"};
    static final int MIN_COMMENT = 20;

    private OrderRoutes() {
    }

    static void register(Backend b) {
        Orders orders = Orders.of(b);
        Catalog c = Catalog.of(b);
        String img = b.url() + "/img/";

        // {user}: the account's orders, newest first, as {cart: [HistoryOrderItem]}.
        b.route("/histcart", req -> {
            Account a = req.requireAccount();
            List<Object> list = new ArrayList<>();
            for (Orders.Order o : orders.of(a.username)) {
                list.add(summary(o));
            }
            return obj("cart", list);
        });

        // {user, nocart}: one order with its delivery orders, items, address, fees, payment,
        // returns and which buttons the screen offers. An unknown order is a 404.
        b.route("/histdetcart", req -> {
            Orders.Order o = own(orders, req, req.str("nocart"));
            List<Object> dos = new ArrayList<>();
            List<Object> all = new ArrayList<>();
            for (Orders.Delivery d : o.deliveries) {
                Catalog.Shop s = c.shop(d.shop);
                List<Object> items = new ArrayList<>();
                for (Orders.Item i : d.items) {
                    items.add(item(c, o, d, i));
                }
                all.addAll(items);
                boolean sent = d.status.equals(Orders.SHIPPED) || d.status.equals(Orders.RECEIVED);
                dos.add(obj("idcart", o.code, "idshipp", d.idshipp, "codesupp", d.shop, "supp", s.name,
                        "dowh", s.name, "dojk", d.courier, "kurir", d.courier, "city", s.city,
                        "asaltujuankrm", s.city + " - " + o.address.city, "logotoko", s.pic(), "linktopage", true,
                        "idtab", o.idtab, "dodet", items, "ongkirmentahdo", str(d.fee), "ongkirdiscdo", str(d.feeDisc),
                        "ongkirdo", str(d.fee - d.feeDisc), "insurancedo", str(d.insurance),
                        "totalpricedo", str(d.subtotal()), "totalbvdo", "", "resido", d.resi,
                        "statusdo", sendText(d.status), "statkrm", sendText(d.status),
                        "statuskonfirm", d.status.equals(Orders.RECEIVED) ? "Sudah dikonfirmasi" : "Belum dikonfirmasi",
                        "btn_tracking", sent, "btnkonfirmasi", d.status.equals(Orders.SHIPPED),
                        "show_keterangan_pickup", false, "show_keterangan_kirim", false));
            }
            boolean unpaid = o.status.equals(Orders.UNPAID);
            String info = !unpaid ? "Pembayaran telah diterima"
                    : o.va.isEmpty() ? "Bayar dengan kartu kredit sebelum " + o.expired
                    : "Transfer ke nomor virtual account di bawah sebelum " + o.expired;
            return obj("cart", summary(o), "DO", dos, "cartdet", all, "user", o.user, "nocart", o.invoice,
                    "baseurl", img, "lifetimeid", o.lifetimeid, "note", o.note, "expired", o.expired,
                    "cartsend", o.address, "show_alamat_pengiriman", true, "infopay", info, "isboldinfopay", unpaid,
                    "noVA", unpaid ? o.va : "", "histretur", returns(o),
                    "buttonbayar", unpaid && o.va.isEmpty(), "buttonbuyagain", true,
                    "buttonrating", received(o), "buttonretur", canReturn(o));
        });

        // {codecart, typetrans, username}: the card payment page of an unpaid order ("cart") or
        // register-code purchase, as PaymentResponse. The page is the gateway's; the stand-in's
        // page never pays.
        b.route("/paymentcartbycc", req -> {
            Account a = req.requireAccount();
            String code = req.str("codecart");
            if ("cart".equals(req.str("typetrans"))) {
                Orders.Order o = orders.find(code);
                if (o == null || !o.user.equals(a.username)) {
                    return obj("valid", false, "msg", "Pesanan tidak ditemukan");
                }
                if (!o.status.equals(Orders.UNPAID)) {
                    return obj("valid", false, "msg", "Pesanan sudah dibayar");
                }
                code = o.code;
                ShopRoutes.cardPage(b, o);
            } else {
                RegisterCodeState.Purchase p = RegisterCodeState.of(b).purchase(code);
                if (p == null || !p.username.equals(a.username)) {
                    return obj("valid", false, "msg", "Pembelian tidak ditemukan");
                }
                if (p.paid) {
                    return obj("valid", false, "msg", "Pembelian sudah dibayar");
                }
                ShopRoutes.cardPage(b, p.code, "Pembelian " + p.code, p.grandtotal, () -> !p.paid);
            }
            return obj("valid", true, "url", b.url() + "/ccpage/" + code, "msg", "");
        });

        // {codecart, idshipp}: the buyer confirms a shipped delivery received, once.
        b.route("/confirmorderdelivered", req -> {
            Orders.Order o = own(orders, req, req.str("codecart"));
            Orders.Delivery d = o.delivery(String.valueOf(req.str("idshipp")));
            if (d == null) {
                return obj("valid", false, "msg", "Pengiriman tidak ditemukan");
            }
            if (d.status.equals(Orders.RECEIVED)) {
                return obj("valid", false, "msg", "Pesanan sudah dikonfirmasi diterima");
            }
            if (!orders.confirm(o, d)) {
                return obj("valid", false, "msg", "Pesanan belum dikirim");
            }
            return obj("valid", true, "msg", "Terima kasih, pesanan telah dikonfirmasi diterima");
        });

        // {idcart, idshipp}: the delivery's shipment events, newest first, as {data: [TrackingData]}.
        b.route("/gettrackingship", req -> {
            Orders.Order o = own(orders, req, req.str("idcart"));
            Orders.Delivery d = o.delivery(String.valueOf(req.str("idshipp")));
            List<Object> data = new ArrayList<>();
            if (d != null) {
                Catalog.Shop s = c.shop(d.shop);
                for (int i = d.events.size() - 1; i >= 0; i--) {
                    Orders.Event e = d.events.get(i);
                    data.add(obj("date", e.date, "status_tracking", e.desc, "opt_krm", d.courier, "manage_by", "0",
                            "citysupp", s.city, "provincesupp", province(c, s.city),
                            "kecamatankrm", o.address.kecamatan, "citykrm", o.address.city, "provincekrm", o.address.prov));
                }
            }
            return obj("data", data);
        });

        // {idcart}: the order's products, each with the buyer's rating so far ("" when none).
        // Products of a delivery not yet received cannot be rated (dataexp, with why).
        b.route("/listratingproduct", req -> {
            Orders.Order o = own(orders, req, req.str("idcart"));
            List<Object> list = new ArrayList<>();
            for (Orders.Delivery d : o.deliveries) {
                for (Orders.Item i : d.items) {
                    Catalog.Variant v = c.variant(i.codedet);
                    Orders.Rated r = o.rated(i.codedet);
                    boolean open = d.status.equals(Orders.RECEIVED);
                    list.add(obj("idproddet", i.codedet, "idproduct", v.product().code, "manage_by", "0",
                            "namaproduk", v.product().title + " - " + v.name, "image", "img/" + v.product().pic(1),
                            "rating", r == null ? "" : String.valueOf(r.rate), "keterangan", r == null ? "" : r.text,
                            "dataexp", !open, "msg", open ? "" : "Produk dapat dinilai setelah pesanan diterima"));
                }
            }
            return obj("idcart", o.code, "listdatarating", list);
        });

        // {idproddet, idproduct, manage_by, idcart}: one product of the order with its rating, to
        // fill the rating form ("0" and "" when not rated yet).
        b.route("/detailratingproduct", req -> {
            Orders.Order o = own(orders, req, req.str("idcart"));
            Catalog.Variant v = bought(c, o, req.str("idproddet"));
            Orders.Rated r = o.rated(v.code);
            return obj("listdatarating", obj("namaproduk", v.product().title + " - " + v.name,
                    "img_produk", "img/" + v.product().pic(1), "toko", c.shop(v.shop).name, "manage_by", "0",
                    "rating", r == null ? "0" : String.valueOf(r.rate), "keterangan", r == null ? "" : r.text,
                    "img_rating", r == null ? "" : r.image));
        });

        // {idproddet, idproduct, idcart, rate, image_base64, keterangan}: rates (or rates again)
        // a received product: 1 to 5 stars and a comment of at least 20 characters, with an
        // optional photo. The rating joins the product's reviews. Answers {success, msg}.
        b.route("/addratingproduct", req -> {
            Account a = req.requireAccount();
            Orders.Order o = own(orders, req, req.str("idcart"));
            Catalog.Variant v = bought(c, o, req.str("idproddet"));
            String text = req.str("keterangan") == null ? "" : req.str("keterangan").trim();
            int rate;
            try {
                rate = Integer.parseInt(String.valueOf(req.str("rate")));
            } catch (NumberFormatException e) {
                rate = 0;
            }
            if (!delivered(o, v.code)) {
                return obj("success", false, "msg", "Produk dapat dinilai setelah pesanan diterima");
            }
            if (rate < 1 || rate > 5) {
                return obj("success", false, "msg", "Beri bintang 1 sampai 5");
            }
            if (text.length() < MIN_COMMENT) {
                return obj("success", false, "msg", "Silahkan isi penilaian minimal " + MIN_COMMENT + " karakter");
            }
            String photo = req.str("image_base64");
            Orders.Rated r = o.rated(v.code);
            if (r == null) {
                r = new Orders.Rated();
                r.codedet = v.code;
                o.ratings.add(r);
            }
            if (photo != null && !photo.trim().isEmpty()) {
                try {
                    Base64.getMimeDecoder().decode(photo.trim());
                } catch (IllegalArgumentException e) {
                    return obj("success", false, "msg", "Foto tidak dapat dibaca");
                }
                r.image = "img/rating/" + o.code + "-" + v.code + ".jpg";
            }
            r.rate = rate;
            r.text = text;
            Catalog.Rating review = review(c, a.username, v);
            review.score = rate;
            review.text = text;
            return obj("success", true, "msg", "Terima kasih atas penilaian Anda");
        });

        // Plain "": the account's return requests on all its orders, newest first, as {retlist: [Retur]}.
        b.route("/retlist", req -> {
            Account a = req.requireAccount();
            List<Object> list = new ArrayList<>();
            for (Orders.Order o : orders.of(a.username)) {
                list.addAll(returns(o));
            }
            list.sort((x, y) -> sortable(str(y, "tgl")).compareTo(sortable(str(x, "tgl"))));
            return obj("retlist", list);
        });

        // Plain "": what the return form fills in: the account's name, phone and e-mail, the
        // subjects to choose from and the orders that may be returned.
        b.route("/getretsub", req -> {
            Account a = req.requireAccount();
            List<Object> carts = new ArrayList<>();
            for (Orders.Order o : orders.of(a.username)) {
                if (canReturn(o)) {
                    carts.add(summary(o));
                }
            }
            return obj("username", a.username, "name", a.fullname, "email", a.email, "hp", a.mobile,
                    "subject", RETURN_SUBJECTS, "cart", carts);
        });

        // {subject, nocart, hp, email, ket}: a return request on a received order; one open at a
        // time per order. Answers {valid, msg}.
        b.route("/setreturn", req -> {
            Account a = req.requireAccount();
            Orders.Order o = orders.find(String.valueOf(req.str("nocart")));
            String subject = req.str("subject");
            String ket = req.str("ket") == null ? "" : req.str("ket").trim();
            if (o == null || !o.user.equals(a.username)) {
                return obj("valid", false, "msg", "Pesanan tidak ditemukan");
            }
            if (!received(o)) {
                return obj("valid", false, "msg", "Retur hanya untuk pesanan yang sudah diterima");
            }
            if (!canReturn(o)) {
                return obj("valid", false, "msg", "Permohonan retur untuk pesanan ini sedang diproses");
            }
            if (subject == null || !List.of(RETURN_SUBJECTS).contains(subject) || ket.isEmpty()) {
                return obj("valid", false, "msg", "Pilih subjek dan isi alasan retur");
            }
            Orders.Return r = new Orders.Return();
            r.subject = subject;
            r.hp = req.str("hp");
            r.email = req.str("email");
            r.ket = ket;
            r.date = Catalog.date(System.currentTimeMillis());
            o.returns.add(r);
            return obj("valid", true, "msg", "Permohonan retur telah dikirim");
        });
    }

    /** The account's order with this code or invoice number; a 404 reply when there is none. */
    private static Orders.Order own(Orders orders, Request req, String code) {
        Account a = req.requireAccount();
        Orders.Order o = code == null ? null : orders.find(code);
        if (o == null || !o.user.equals(a.username)) {
            throw Reply.error(404, "Pesanan tidak ditemukan");
        }
        return o;
    }

    /** The variant of a product-detail code the order holds; a 404 reply when it holds none. */
    private static Catalog.Variant bought(Catalog c, Orders.Order o, String codedet) {
        for (Orders.Delivery d : o.deliveries) {
            for (Orders.Item i : d.items) {
                if (i.codedet.equals(codedet)) {
                    return c.variant(codedet);
                }
            }
        }
        throw Reply.error(404, "Produk tidak ada di pesanan ini");
    }

    private static boolean delivered(Orders.Order o, String codedet) {
        for (Orders.Delivery d : o.deliveries) {
            for (Orders.Item i : d.items) {
                if (i.codedet.equals(codedet) && d.status.equals(Orders.RECEIVED)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean received(Orders.Order o) {
        for (Orders.Delivery d : o.deliveries) {
            if (d.status.equals(Orders.RECEIVED)) {
                return true;
            }
        }
        return false;
    }

    /** A received order may be returned while no return request of it is still open. */
    private static boolean canReturn(Orders.Order o) {
        for (Orders.Return r : o.returns) {
            if (r.status.equals("Menunggu konfirmasi")) {
                return false;
            }
        }
        return received(o);
    }

    /** The user's review of the product in the catalogue, added when there is none. */
    private static Catalog.Rating review(Catalog c, String user, Catalog.Variant v) {
        for (Catalog.Rating r : c.ratings) {
            if (r.product.equals(v.product().code) && r.user.equals(user) && v.name.equals(r.variant)) {
                return r;
            }
        }
        Catalog.Rating r = new Catalog.Rating();
        r.product = v.product().code;
        r.user = user;
        r.variant = v.name;
        r.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        c.ratings.add(0, r);
        return r;
    }

    /** An order as the history list and the detail's "cart" show it (HistoryOrderItem). */
    private static Map<String, Object> summary(Orders.Order o) {
        long own = 0;
        long other = 0;
        for (Orders.Delivery d : o.deliveries) {
            if (d.courier.equals(OWN_COURIER)) {
                own += d.fee - d.feeDisc;
            } else {
                other += d.fee - d.feeDisc;
            }
        }
        String sent = Orders.UNPAID.equals(o.status) ? "Menunggu pembayaran" : sendText(o.status);
        return obj("codecart", o.code, "nocart", o.invoice, "datetrans", o.datetrans, "timetrans", o.timetrans,
                "tipeorder", o.tipeorder.substring(0, 1).toUpperCase() + o.tipeorder.substring(1),
                "idtab", o.idtab, "tabtitle", o.tabtitle, "dropshipper", o.dropshipper, "typepay", o.typepay,
                "statpay", Orders.UNPAID.equals(o.status) ? "Belum dibayar" : "Lunas", "statsend", sent,
                "totalprice", str(o.subtotal()), "totaladdprice", "0", "totalpoint", "0", "fixpoint", "",
                "totalbv", "", "fee", str(o.fee), "ongkir", str(other), "ongkirkm", str(own),
                "ongkirinsurance", str(o.insurance()), "fixprice", str(o.total()), "wallet", str(o.wallet),
                "wallet_coin", str(o.reward), "expired", o.expired, "notefree", "");
    }

    /** One bought item as the detail's rows and "buy again" read it (CartItem). */
    private static Map<String, Object> item(Catalog c, Orders.Order o, Orders.Delivery d, Orders.Item i) {
        Catalog.Variant v = c.variant(i.codedet);
        Catalog.Shop s = c.shop(d.shop);
        return obj("codeprod", v.product().code, "codedet", i.codedet, "codesupp", d.shop, "supp", s.name,
                "city", s.city, "qty", String.valueOf(i.qty), "title", v.product().title, "variant", v.name,
                "pic", v.product().pic(1), "normalprice", str(v.normalPrice()), "specialprice", str(i.price),
                "point", "0", "addprice", "0", "subtotalprice", str(i.price * i.qty), "subtotalpoint", "0",
                "subtotalbv", "", "subtotaladdprice", "0.00", "komisi", "0", "jadwal", "",
                "tipeorder", o.tipeorder, "linktopage", false, "logotoko", "");
    }

    private static List<Object> returns(Orders.Order o) {
        List<Object> list = new ArrayList<>();
        for (int i = o.returns.size() - 1; i >= 0; i--) {
            Orders.Return r = o.returns.get(i);
            list.add(obj("tgl", r.date, "keranjang", o.invoice, "status", r.status, "info", r.subject + ": " + r.ket));
        }
        return list;
    }

    private static String sendText(String status) {
        switch (status) {
            case Orders.PAID:
            case Orders.PROCESSING:
                return "Diproses";
            case Orders.SHIPPED:
                return "Dikirim";
            case Orders.RECEIVED:
                return "Diterima";
            default:
                return "Menunggu pembayaran";
        }
    }

    private static String province(Catalog c, String city) {
        for (Map.Entry<String, List<String>> e : c.provinces.entrySet()) {
            if (e.getValue().contains(city)) {
                return e.getKey();
            }
        }
        return "";
    }

    /** dd-MM-yyyy HH:mm as yyyyMMddHHmm, to sort by. */
    private static String sortable(String date) {
        return date.substring(6, 10) + date.substring(3, 5) + date.substring(0, 2) + date.substring(10);
    }

    @SuppressWarnings("unchecked")
    private static String str(Object map, String key) {
        return (String) ((Map<String, Object>) map).get(key);
    }

    private static String str(long amount) {
        return String.valueOf(amount);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
