package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import backend.Catalog.Banner;
import backend.Catalog.Category;
import backend.Catalog.Product;
import backend.Catalog.Rating;
import backend.Catalog.Shop;
import backend.Catalog.Variant;
import backend.Catalog.Voucher;

/**
 * The stand-in backend's routes for catalogue: home tab and tabs, categories, product lists,
 * search, shops, the product page, ratings, banners, promos and promo codes. All of them answer
 * from the Catalog. Image paths are relative to the baseurl each reply carries.
 */
final class CatalogRoutes {
    private CatalogRoutes() {
    }

    static void register(Backend b) {
        Catalog c = Catalog.of(b);
        String img = b.url() + "/img/";

        // Main screen: not under maintenance unless the catalogue says so.
        b.route("/cekmaintenance", req -> obj("valid", !c.maintenance, "msg", c.maintenance ? c.maintenanceMsg : ""));

        // The bottom tabs; each tab's tipe picks its fragment in NavActivity.
        b.route("/tablist", req -> obj("isShowImageMaintenance", c.maintenanceImage,
                "imgMaintenance", img + "maintenance.png", "data", c.tabs));

        // The news popup shown when the app opens.
        b.route("/opennews", req -> {
            if (c.news == null) {
                return obj();
            }
            JsonObject news = c.news.deepCopy();
            news.addProperty("baseurl", img);
            return obj("baseurl", img, "opennews", news);
        });

        // Home tab: menu row, sub-banner and official stores.
        b.route("/listfiltermenuproduct", req -> obj("baseurl", img, "listmenu", c.menu));
        b.route("/subbanner", req -> obj("valid", c.subbanner != null, "baseurl", img, "image", c.subbanner));
        b.route("/officialstore", req -> {
            List<Object> list = new ArrayList<>();
            for (Shop s : c.shops) {
                if (s.official) {
                    list.add(obj("id", s.code, "namedisplay", s.name, "image", s.pic(), "city", s.city));
                }
            }
            return obj("baseurl", img, "officialstore", list);
        });

        // Banners of one tipe ("ready", "preorder", "keagenan", a tab's tipe); /banneritem takes a
        // product list's menu name ("flash_sale", ..., "" for a category list).
        b.route("/banner", req -> banners(c, img, req.str("tipe"), req.str("idtab")));
        b.route("/banneritem", req -> banners(c, img, req.str("tipe"), req.str("idtab")));

        // Categories under "from" ("0": the top ones of itemtype "ready" or "preorder"). A list of
        // sub-categories asked for with a type opens with "ALL", which stands for the parent.
        b.route("/cat", req -> {
            String from = or(req.str("from"), "0");
            String itemtype = or(req.str("itemtype"), "ready");
            Category parent = c.category(from);
            List<Object> cat = new ArrayList<>();
            for (Category k : c.categories) {
                if (k.parent.equals(from) && (parent != null || itemtype.equals(k.itemtype))) {
                    cat.add(category(c, k, k.title));
                }
            }
            if (parent != null && !cat.isEmpty() && req.str("type") != null) {
                Map<String, Object> all = category(c, parent, "ALL");
                all.put("jumsub", "0");
                cat.add(0, all);
            }
            return obj("type", req.str("type"), "baseurl", img, "from", from, "idtab", req.str("idtab"),
                    "itemtype", parent == null ? itemtype : parent.itemtype,
                    "title", parent == null ? "Kategori" : parent.title, "cat", cat);
        });

        // A tab's or a category's products: idtab (default "1", the general shop), tipe "ready" or
        // "preorder", valuecat (a category with its sub-categories), city, filter, sort, page.
        b.route("/prod", req -> {
            String idtab = or(req.str("idtab"), "1");
            String tipe = req.str("tipe");
            String cat = or(req.str("valuecat"), "");
            List<Product> list = new ArrayList<>();
            for (Product p : c.products) {
                if (p.idtab.equals(idtab) && (!"ready".equals(tipe) && !"preorder".equals(tipe) || p.tipe.equals(tipe))
                        && (cat.isEmpty() || inCategory(c, p, cat))) {
                    list.add(p);
                }
            }
            Map<String, Object> reply = page(c, img, sorted(c, filtered(c, list, el(req, "filter"), req.str("city")), req.str("sort"), ""), req.str("page"));
            // A member shop's list carries the member's lifetime ID, BV and level for its header.
            String lifetimeid = req.str("lifetimeid");
            if (req.account != null && lifetimeid != null && !lifetimeid.isEmpty()) {
                RegisterCodeState s = RegisterCodeState.of(b);
                reply.put("info_lifetime", RegisterCodeLifetimeRoutes.info(s, s.member(req.account.username, lifetimeid)));
            }
            return reply;
        });

        // The home menu's lists, each in its own order unless a sort is chosen.
        special(b, c, img, "/itemtop", p -> p.flash, "");
        special(b, c, img, "/itemsameday", p -> p.sameday, "");
        special(b, c, img, "/itembest", p -> p.best, "4");
        special(b, c, img, "/itemcheap", p -> true, "2");
        special(b, c, img, "/itemnew", p -> true, "1");

        // Wishlist: the products whose codes the app keeps locally, in that order.
        b.route("/prodfav", req -> {
            List<Product> list = new ArrayList<>();
            JsonElement codes = el(req, "code");
            if (codes != null && codes.isJsonArray()) {
                for (JsonElement e : codes.getAsJsonArray()) {
                    Product p = c.product(e.isJsonObject() ? text(e.getAsJsonObject(), "code") : e.getAsString());
                    if (p != null && !list.contains(p)) {
                        list.add(p);
                    }
                }
            }
            return page(c, img, sorted(c, list, req.str("sort"), ""), req.str("page"));
        });

        // A shop's products (any of whose variants it sells), filtered and sorted.
        b.route("/prodsupp", req -> {
            String supp = req.str("supp");
            List<Product> list = new ArrayList<>();
            for (Product p : c.products) {
                if (soldBy(p, supp)) {
                    list.add(p);
                }
            }
            return page(c, img, sorted(c, filtered(c, list, el(req, "filter"), null), req.str("sort"), ""), req.str("page"));
        });

        // Product search: every word of "search" in the title or the category names; narrowed by
        // category, by supplier (a shop's name or code, from the shop page) and idtab.
        b.route("/prodsearch", req -> {
            String words = or(req.str("search"), "").toLowerCase().trim();
            String cat = or(req.str("category"), "");
            String supplier = or(req.str("supplier"), "");
            String idtab = or(req.str("idtab"), "");
            List<Product> list = new ArrayList<>();
            for (Product p : c.products) {
                if (matches(c, p, words) && (cat.isEmpty() || inCategory(c, p, cat))
                        && (idtab.isEmpty() || p.idtab.equals(idtab)) && (supplier.isEmpty() || soldBy(p, shopCode(c, supplier)))) {
                    list.add(p);
                }
            }
            return page(c, img, sorted(c, filtered(c, list, el(req, "filter"), req.str("city")), req.str("sort"), ""), req.str("page"));
        });

        // Shop search by name, SHOP_PAGE shops a page.
        b.route("/suppsearch", req -> {
            String words = or(req.str("search"), "").toLowerCase().trim();
            List<Object> found = new ArrayList<>();
            for (Shop s : c.shops) {
                if (containsAll(s.name.toLowerCase(), words)) {
                    found.add(obj("idsupp", s.code, "nameshop", s.name, "pic", s.pic(), "city", s.city));
                }
            }
            return obj("prod", slice(found, req.str("page"), Catalog.SHOP_PAGE), "baseurl", img, "jumitempage", Catalog.SHOP_PAGE);
        });

        // Sort and filter menus; the shop page's filter has no delivery choice.
        b.route("/menusort", req -> obj("sortby", c.sorts));
        b.route("/menufilter", req -> {
            JsonArray filters = new JsonArray();
            for (JsonElement f : c.filters) {
                if (!"toko".equals(req.str("menu")) || !text(f.getAsJsonObject(), "code").equals("12")) {
                    filters.add(f);
                }
            }
            return obj("filter", filters);
        });

        // Cities: with no province, those that products ship from (the city picker); with one,
        // that province's cities (the address forms).
        b.route("/city", req -> {
            String province = or(req.str("province"), "");
            if (!province.isEmpty()) {
                return obj("city", c.provinces.getOrDefault(province, new ArrayList<>()));
            }
            Set<String> cities = new TreeSet<>();
            for (Shop s : c.shops) {
                cities.add(s.city);
            }
            return obj("city", cities);
        });

        // The shop page: chat button, info tab and reviews tab.
        b.route("/checkmerchant", req -> {
            Shop s = c.shop(req.str("idsupplier"));
            boolean chat = s != null && s.chat;
            return obj("code", chat ? "200" : "404", "message", chat ? "Chat tersedia" : "Toko belum melayani chat",
                    "idsupplier", req.str("idsupplier"));
        });
        b.route("/buttonchatmerchant", req -> {
            Shop s = c.shop(req.str("codesupp"));
            return obj("showbtnchat", String.valueOf(s != null && s.chat));
        });
        b.route("/getsuppinfo", req -> {
            Shop s = c.shop(req.str("idsupplier"));
            if (s == null) {
                return obj("idsupplier", req.str("idsupplier"));
            }
            int count = 0, sold = 0;
            for (Product p : c.products) {
                if (soldBy(p, s.code)) {
                    count++;
                    sold += p.sold;
                }
            }
            return obj("idsupplier", s.code, "deskripsi", s.desc, "lokasi", s.city, "tgl_gabung", s.joined,
                    "jumlah_produk", String.valueOf(count), "produk_laris", String.valueOf(sold));
        });
        b.route("/ratingpermerchant", req -> {
            List<Object> data = new ArrayList<>();
            for (Rating r : newest(c)) {
                if (soldBy(c.product(r.product), req.str("idsupplier"))) {
                    data.add(rating(c, r));
                }
            }
            return obj("idsupplier", req.str("idsupplier"), "baseurl", img, "data", data);
        });

        // The product page: product, pictures, variants with their shops and stock; "supplier"
        // keeps one shop's variants; variants shipping from orderto_city come first.
        b.route("/proddet", req -> detail(c, img, req));
        b.route("/sortproddet", req -> detail(c, img, req));

        // A product's reviews, newest first; limit "true" gives the first two.
        b.route("/ratingperproduct", req -> {
            List<Object> data = new ArrayList<>();
            for (Rating r : newest(c)) {
                if (r.product.equals(req.str("idproduct")) && !("true".equals(req.str("limit")) && data.size() == 2)) {
                    data.add(rating(c, r));
                }
            }
            return obj("idproduct", req.str("idproduct"), "baseurl", img, "data", data);
        });

        // Promotions: the promo page's images, then promo codes taken per account.
        b.route("/listpromo", req -> {
            List<Object> list = new ArrayList<>();
            for (String p : c.promos) {
                list.add(obj("image", p));
            }
            return obj("valid", true, "baseurl", img, "list_promo", list);
        });
        b.route("/getpromo", req -> req.account == null
                ? obj("valid", false, "msg", "Silakan login terlebih dahulu")
                : c.redeem(req.account.username, req.str("promocode")));
        // The account's vouchers still in force.
        b.route("/histvoucher", req -> {
            List<Object> list = new ArrayList<>();
            if (req.account != null) {
                for (Voucher v : c.vouchers(req.account.username)) {
                    if (v.active()) {
                        list.add(coupon(v));
                    }
                }
            }
            return obj("user", req.str("user"), "voucher", list);
        });
        // Cancels an active voucher, named by the coupon the app sends back (its code is the
        // voucher's id).
        b.route("/cancelvoucher", req -> {
            if (req.account != null) {
                for (Voucher v : c.vouchers(req.account.username)) {
                    if (v.id.equals(req.str("code")) && v.active()) {
                        v.status = "dibatalkan";
                        return obj("sukses", true, "msg", "Promo " + v.code + " telah dibatalkan");
                    }
                }
            }
            return obj("sukses", false, "msg", "Promo tidak ditemukan atau sudah tidak aktif");
        });
        // Every promo code the account has taken, newest first, with its state.
        b.route("/histpromo", req -> {
            List<Object> list = new ArrayList<>();
            if (req.account != null) {
                for (Voucher v : c.vouchers(req.account.username)) {
                    list.add(0, coupon(v));
                }
            }
            return obj("user", req.str("user"), "coupon", list);
        });
    }

    /** A product list route over the general shop's ready products that pass the test. */
    private static void special(Backend b, Catalog c, String img, String path, Predicate<Product> test, String order) {
        b.route(path, req -> {
            List<Product> list = new ArrayList<>();
            for (Product p : c.products) {
                if (p.idtab.equals("1") && p.tipe.equals("ready") && test.test(p)) {
                    list.add(p);
                }
            }
            return page(c, img, sorted(c, list, req.str("sort"), order), req.str("page"));
        });
    }

    private static Map<String, Object> detail(Catalog c, String img, Request req) {
        Product p = c.product(req.str("code"));
        if (p == null) {
            return obj("code", req.str("code"));
        }
        String supplier = or(req.str("supplier"), "");
        String city = or(req.str("orderto_city"), "");
        List<Variant> variants = new ArrayList<>();
        Set<String> cities = new LinkedHashSet<>();
        for (Variant v : p.variants) {
            cities.add(c.shop(v.shop).city);
            if (supplier.isEmpty() || v.shop.equals(supplier)) {
                variants.add(v);
            }
        }
        variants.sort(Comparator.comparing((Variant v) -> !c.shop(v.shop).city.equalsIgnoreCase(city)));
        List<Object> proddet = new ArrayList<>();
        for (Variant v : variants) {
            Shop s = c.shop(v.shop);
            int count = 0;
            for (Product q : c.products) {
                count += soldBy(q, s.code) ? 1 : 0;
            }
            proddet.add(obj("codedet", v.code, "variant", v.name, "stock", String.valueOf(v.stock), "tipeorder", p.tipe,
                    "normalprice", v.salePrice() < v.normalPrice() ? rp(v.normalPrice()) : "", "saleprice", rp(v.salePrice()),
                    "disc", String.valueOf(disc(v.normalPrice(), v.salePrice())), "saleprice2", p.special > 0 ? rp(p.special) : "",
                    "salepoint2", "", "bv", "", "codesupp", s.code, "supp", s.name, "city", s.city, "image", s.pic(),
                    "showbtnchat", s.chat, "jumlahproduk", count + " Produk", "jadwalkirim", schedule(p, v)));
        }
        List<Object> pics = new ArrayList<>();
        for (int i = 1; i <= p.pics; i++) {
            pics.add(obj("img", p.pic(i), "no", String.valueOf(i)));
        }
        Map<String, Object> prod = obj("code", p.code, "title", p.title, "desc", p.desc, "stock", String.valueOf(p.stock()),
                "normalprice", String.valueOf(p.price), "saleprice", String.valueOf(p.salePrice()),
                "disc", String.valueOf(disc(p.price, p.salePrice())), "pic", p.pic(1), "condition", "Baru",
                "tipeorder", p.tipe, "msgprod", "", "idtab", p.idtab, "tabname", tabname(c, p.idtab));
        return obj("code", p.code, "supplier", req.str("supplier"), "prod", prod, "proddet", proddet, "prodimg", pics,
                "baseurl", img, "orderto_city", city, "sort_city", cities.size() > 1 ? cities : new ArrayList<>(),
                "idtab", p.idtab, "tipeorder", p.tipe, "lifetimeid", req.str("lifetimeid"));
    }

    /** Delivery dates of a pre-order variant: three days from the day after tomorrow, two times each. */
    private static List<Object> schedule(Product p, Variant v) {
        List<Object> list = new ArrayList<>();
        if (p.tipe.equals("preorder")) {
            SimpleDateFormat day = new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.ENGLISH);
            for (int d : new int[]{2, 3, 5}) {
                for (String time : new String[]{"10:00", "16:00"}) {
                    list.add(obj("tgl", day.format(new Date(System.currentTimeMillis() + d * 86_400_000L)) + "   " + time,
                            "stok", v.stock));
                }
            }
        }
        return list;
    }

    private static String tabname(Catalog c, String idtab) {
        for (JsonElement t : c.tabs) {
            if (!idtab.equals("1") && text(t.getAsJsonObject(), "id").equals(idtab)) {
                return text(t.getAsJsonObject(), "displayname").toUpperCase();
            }
        }
        return "UMUM";
    }

    private static Map<String, Object> banners(Catalog c, String img, String tipe, String idtab) {
        List<Object> list = new ArrayList<>();
        for (Banner bn : c.banners) {
            if (bn.tipe.equals(or(tipe, ""))) {
                Shop s = bn.action.equals("toko") ? c.shop(bn.target) : null;
                list.add(obj("pic", bn.pic, "action", bn.action, "targetcode", bn.target, "codeproduct", bn.target,
                        "nobanner", String.valueOf(list.size() + 1), "idtab", bn.idtab,
                        "desc", bn.desc != null ? bn.desc : s != null ? s.name : "",
                        "citytoko", s == null ? "" : s.city, "logotoko", s == null ? "" : s.pic()));
            }
        }
        return obj("tipe", tipe, "idtab", idtab, "baseurl", img, "banner", list);
    }

    private static Map<String, Object> category(Catalog c, Category k, String title) {
        int subs = 0;
        for (Category s : c.categories) {
            subs += s.parent.equals(k.code) ? 1 : 0;
        }
        return obj("code", k.code, "title", title, "pic", "kategori/" + k.code + ".png", "from", k.parent,
                "jumsub", String.valueOf(subs));
    }

    private static Map<String, Object> rating(Catalog c, Rating r) {
        Product p = c.product(r.product);
        return obj("name_product", p.title, "nama_toko", c.shop(p.shop).name, "variant", r.variant, "imageprod", p.pic(1),
                "score_rating", String.valueOf(r.score), "keterangan_rating", r.text, "username_rating", r.user,
                "tgl_rating", r.date);
    }

    private static List<Rating> newest(Catalog c) {
        List<Rating> list = new ArrayList<>(c.ratings);
        list.sort(Comparator.comparing((Rating r) -> r.date).reversed());
        return list;
    }

    private static Map<String, Object> coupon(Voucher v) {
        String state = v.active() ? "" : v.status.equals("aktif") ? " (kedaluwarsa)" : " (" + v.status + ")";
        return obj("code", v.id, "coupon", v.code, "description", v.description + state, "datetrans", v.datetrans,
                "dateclose", v.dateclose);
    }

    /** One page of product cards, in the shape of common.Products; jumitempage is the page size. */
    private static Map<String, Object> page(Catalog c, String img, List<Product> all, String page) {
        List<Object> prod = new ArrayList<>();
        for (Object o : slice(all, page, Catalog.PAGE)) {
            Product p = (Product) o;
            prod.add(obj("code", p.code, "title", p.title, "pic", p.pic(1), "tipeorder", p.tipe, "offers", c.shop(p.shop).name,
                    "normalprice", p.sale > 0 ? rp(p.price) : "", "saleprice", rp(p.salePrice()),
                    "disc", String.valueOf(disc(p.price, p.salePrice())),
                    "saleprice2", p.special > 0 ? rp(p.special) : "", "labeljudul", p.special > 0 ? "Harga Member" : ""));
        }
        return obj("prod", prod, "jumitempage", Catalog.PAGE, "baseurl", img, "valid", true, "msg", "");
    }

    private static List<Object> slice(List<?> all, String page, int size) {
        int n;
        try {
            n = Math.max(1, Integer.parseInt(or(page, "1")));
        } catch (NumberFormatException e) {
            n = 1;
        }
        int from = Math.min(all.size(), (n - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * Keeps the products that pass FilterActivity's list ({code, value}: "10" highest price, "11"
     * lowest price, "12" value "1" same-day delivery only) and the city, when one is given.
     */
    private static List<Product> filtered(Catalog c, List<Product> in, JsonElement filter, String city) {
        long min = 0, max = Long.MAX_VALUE;
        boolean sameday = false;
        if (filter != null && filter.isJsonArray()) {
            for (JsonElement e : filter.getAsJsonArray()) {
                JsonObject f = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                String value = text(f, "value").replaceAll("[^0-9]", "");
                if (!text(f, "city").isEmpty()) {
                    city = text(f, "city");
                }
                if (value.isEmpty()) {
                    continue;
                }
                switch (text(f, "code")) {
                    case "10":
                        max = Long.parseLong(value);
                        break;
                    case "11":
                        min = Long.parseLong(value);
                        break;
                    case "12":
                        sameday = value.equals("1");
                        break;
                }
            }
        }
        List<Product> out = new ArrayList<>();
        for (Product p : in) {
            boolean inCity = city == null || city.isEmpty();
            for (Variant v : p.variants) {
                inCity |= c.shop(v.shop).city.equalsIgnoreCase(city);
            }
            if (inCity && p.salePrice() >= min && p.salePrice() <= max && (!sameday || p.sameday)) {
                out.add(p);
            }
        }
        return out;
    }

    /** Sort codes of /menusort: "1" newest, "2" cheapest, "3" dearest, "4" best selling, "5" best rated. */
    private static List<Product> sorted(Catalog c, List<Product> list, String code, String order) {
        Comparator<Product> by;
        switch (code == null || code.isEmpty() || code.equals("0") ? order : code) {
            case "1":
                by = Comparator.comparing((Product p) -> p.created).reversed();
                break;
            case "2":
                by = Comparator.comparingLong(Product::salePrice);
                break;
            case "3":
                by = Comparator.comparingLong(Product::salePrice).reversed();
                break;
            case "4":
                by = Comparator.comparingInt((Product p) -> p.sold).reversed();
                break;
            case "5":
                by = Comparator.comparingDouble((Product p) -> score(c, p)).reversed();
                break;
            default:
                return list;
        }
        list.sort(by);
        return list;
    }

    private static double score(Catalog c, Product p) {
        int n = 0, sum = 0;
        for (Rating r : c.ratings) {
            if (r.product.equals(p.code)) {
                n++;
                sum += r.score;
            }
        }
        return n == 0 ? 0 : (double) sum / n;
    }

    private static boolean inCategory(Catalog c, Product p, String code) {
        for (Category k = c.category(p.cat); k != null; k = c.category(k.parent)) {
            if (k.code.equals(code)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(Catalog c, Product p, String words) {
        StringBuilder text = new StringBuilder(p.title);
        for (Category k = c.category(p.cat); k != null; k = c.category(k.parent)) {
            text.append(' ').append(k.title);
        }
        return containsAll(text.toString().toLowerCase(), words);
    }

    private static boolean containsAll(String text, String words) {
        for (String w : words.split("\\s+")) {
            if (!text.contains(w)) {
                return false;
            }
        }
        return true;
    }

    private static boolean soldBy(Product p, String shop) {
        if (p != null) {
            for (Variant v : p.variants) {
                if (v.shop.equals(shop)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A shop's code from its code or its name. */
    private static String shopCode(Catalog c, String nameOrCode) {
        for (Shop s : c.shops) {
            if (s.code.equals(nameOrCode) || s.name.equalsIgnoreCase(nameOrCode)) {
                return s.code;
            }
        }
        return nameOrCode;
    }

    private static long disc(long normal, long sale) {
        return sale < normal ? Math.round((normal - sale) * 100.0 / normal) : 0;
    }

    /** Rupiah as the app shows them: "Rp 1.250.000". */
    static String rp(long amount) {
        return "Rp " + String.format(Locale.US, "%,d", amount).replace(',', '.');
    }

    private static JsonElement el(Request req, String name) {
        return req.json == null ? null : req.json.get(name);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String or(String s, String fallback) {
        return s == null || s.isEmpty() ? fallback : s;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
