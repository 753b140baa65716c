package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's catalogue, read from seed/catalog.json: categories ("ready" and
 * "preorder", each with sub-categories), shops, products with their variants (product-detail
 * codes, each with its own stock and price), ratings, banners per tipe, the home menu, tabs,
 * promos and promo codes, and the vouchers each account has taken with a promo code.
 *
 * The shopping and order routes reach it with Catalog.of(b) and use product, variant, price,
 * stock, take, shopOf, discount and useVoucher. Amounts are whole rupiah.
 */
public final class Catalog {
    /** Products a page in every product list. */
    public static final int PAGE = 10;
    /** Shops a page in the shop search. */
    public static final int SHOP_PAGE = 10;

    /** While true, /cekmaintenance tells the app the server is under maintenance. */
    public boolean maintenance;
    public String maintenanceMsg;
    /** While true, the home tab shows the maintenance image in place of its content. */
    public boolean maintenanceImage;

    public List<Category> categories;
    public List<Shop> shops;
    public List<Product> products;
    public List<Rating> ratings;
    public List<Banner> banners;
    public List<PromoCode> promocodes;
    /** Promo images of the promo page. */
    public List<String> promos;
    /** Province name to its cities, for the address forms. */
    public Map<String, List<String>> provinces;
    /** Passed to the app as they are: bottom tabs, home menu row, sort and filter menus, news. */
    public JsonArray tabs, menu, sorts, filters;
    public JsonObject news;
    public String subbanner;

    /** Vouchers taken with promo codes, by username. */
    public final Map<String, List<Voucher>> vouchers = new HashMap<>();

    private final transient Map<String, Product> byCode = new HashMap<>();
    private final transient Map<String, Variant> byCodedet = new HashMap<>();

    public static Catalog of(Backend b) {
        return b.state(Catalog.class, () -> {
            Catalog c = Seed.load("catalog", Catalog.class);
            return c.index();
        });
    }

    private Catalog index() {
        for (Product p : products) {
            byCode.put(p.code, p);
            for (int i = 0; i < p.variants.size(); i++) {
                Variant v = p.variants.get(i);
                v.product = p;
                if (v.code == null) {
                    v.code = p.code + "-" + (i + 1);
                }
                if (v.shop == null) {
                    v.shop = p.shop;
                }
                byCodedet.put(v.code, v);
            }
        }
        return this;
    }

    public static final class Category {
        public String code, title, itemtype;
        /** The parent's code, or "0" for a top category. */
        public String parent = "0";
    }

    public static final class Shop {
        public String code, name, city, desc, joined;
        public boolean official, chat;

        public String pic() {
            return "toko/" + code + ".png";
        }
    }

    public static final class Product {
        public String code, title, desc, cat, shop, created;
        /** "ready" or "preorder". */
        public String tipe = "ready";
        /** The tab that sells it: "1" for the general shop, else a product tab's id. */
        public String idtab = "1";
        /** Normal price, sale price (0: none) and member price (0: none). */
        public long price, sale, special;
        public int weight, sold, pics = 2;
        public boolean flash, sameday, best;
        public List<Variant> variants;

        public long salePrice() {
            return sale > 0 ? sale : price;
        }

        public int stock() {
            int n = 0;
            for (Variant v : variants) {
                n += v.stock;
            }
            return n;
        }

        public String pic(int n) {
            return "produk/" + code + "-" + n + ".jpg";
        }
    }

    /** A product-detail code: one variant of a product, with its own stock, shop and price. */
    public static final class Variant {
        public String code, name, shop;
        public int stock;
        /** 0 keeps the product's prices. */
        public long price, sale;
        transient Product product;

        public Product product() {
            return product;
        }

        public long normalPrice() {
            return price > 0 ? price : product.price;
        }

        public long salePrice() {
            if (price > 0) {
                return sale > 0 ? sale : price;
            }
            return product.salePrice();
        }
    }

    public static final class Rating {
        public String product, user, text, date, variant;
        public int score;
    }

    public static final class Banner {
        /** Which list shows it: "ready", "preorder", "keagenan", a tab's tipe, or a menu name. */
        public String tipe, pic, action, target, desc;
        public String idtab = "1";
    }

    public static final class PromoCode {
        public String code, description;
        public int percent, days;
        /** The most it takes off one order. */
        public long max;
    }

    public static final class Voucher {
        public String id, code, description, datetrans, dateclose;
        /** "aktif", "dibatalkan" or "terpakai". */
        public String status;
        public long closeAt;

        public boolean active() {
            return status.equals("aktif") && System.currentTimeMillis() < closeAt;
        }
    }

    public Product product(String code) {
        return code == null ? null : byCode.get(code);
    }

    public Variant variant(String codedet) {
        return codedet == null ? null : byCodedet.get(codedet);
    }

    public Shop shop(String code) {
        for (Shop s : shops) {
            if (s.code.equals(code)) {
                return s;
            }
        }
        return null;
    }

    /** The shop that sells this product-detail code, or null for an unknown code. */
    public Shop shopOf(String codedet) {
        Variant v = variant(codedet);
        return v == null ? null : shop(v.shop);
    }

    public Category category(String code) {
        for (Category c : categories) {
            if (c.code.equals(code)) {
                return c;
            }
        }
        return null;
    }

    /** The price a buyer pays for one of this product-detail code, or -1 for an unknown code. */
    public long price(String codedet) {
        Variant v = variant(codedet);
        return v == null ? -1 : v.salePrice();
    }

    /** The stock left of this product-detail code, 0 for an unknown code. */
    public int stock(String codedet) {
        Variant v = variant(codedet);
        return v == null ? 0 : v.stock;
    }

    /** Takes qty from the stock and counts them as sold; false, taking nothing, when too few are left. */
    public boolean take(String codedet, int qty) {
        Variant v = variant(codedet);
        if (v == null || qty < 1 || v.stock < qty) {
            return false;
        }
        v.stock -= qty;
        v.product.sold += qty;
        return true;
    }

    public List<Voucher> vouchers(String user) {
        return vouchers.computeIfAbsent(user, u -> new ArrayList<>());
    }

    /** The user's active voucher for the promo code, or null. */
    public Voucher activeVoucher(String user, String promocode) {
        for (Voucher v : vouchers(user)) {
            if (v.code.equalsIgnoreCase(String.valueOf(promocode)) && v.active()) {
                return v;
            }
        }
        return null;
    }

    public PromoCode promoCode(String code) {
        for (PromoCode p : promocodes) {
            if (p.code.equalsIgnoreCase(String.valueOf(code))) {
                return p;
            }
        }
        return null;
    }

    /** What the user's active voucher for the promo code takes off a subtotal; 0 without one. */
    public long discount(String user, String promocode, long subtotal) {
        Voucher v = activeVoucher(user, promocode);
        if (v == null) {
            return 0;
        }
        PromoCode p = promoCode(v.code);
        return Math.min(subtotal * p.percent / 100, p.max);
    }

    /** Marks the user's active voucher for the promo code used; false when there is none. */
    public boolean useVoucher(String user, String promocode) {
        Voucher v = activeVoucher(user, promocode);
        if (v == null) {
            return false;
        }
        v.status = "terpakai";
        return true;
    }

    /** Takes the promo code for the user; the reply says whether it was taken, and why not. */
    Map<String, Object> redeem(String user, String code) {
        PromoCode p = promoCode(code == null ? null : code.trim());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("valid", false);
        if (p == null) {
            reply.put("msg", "Kode promo tidak ditemukan");
        } else if (taken(user, p.code)) {
            reply.put("msg", "Kode promo " + p.code + " sudah pernah Anda ambil");
        } else {
            long now = System.currentTimeMillis();
            Voucher v = new Voucher();
            v.id = user + "-" + (vouchers(user).size() + 1);
            v.code = p.code;
            v.description = p.description;
            v.status = "aktif";
            v.closeAt = now + p.days * 86_400_000L;
            v.datetrans = date(now);
            v.dateclose = date(v.closeAt);
            vouchers(user).add(v);
            reply.put("valid", true);
            reply.put("msg", "Kode promo " + p.code + " berhasil diambil, berlaku sampai " + v.dateclose);
        }
        return reply;
    }

    private boolean taken(String user, String code) {
        for (Voucher v : vouchers(user)) {
            if (v.code.equals(code)) {
                return true;
            }
        }
        return false;
    }

    static String date(long millis) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(millis));
    }
}
