package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in backend's register codes and lifetime members, read from seed/regcode.json:
 * companies with their code types, bonus products and promo bundles; couriers and payment types;
 * lifetime IDs per account with their BV and levels; ori packages, the ones members hold with
 * their monthly processes, and the claims and sales of those processes; payout bank accounts; and
 * the code purchases with the codes they made. Amounts are whole rupiah. A claim ships to an
 * address of the account's in ShopState, its default one unless another is picked.
 *
 * A purchase paid by virtual account or card stays unpaid: billing is not rebuilt, so only a test
 * may set paid on one.
 */
public final class RegisterCodeState {
    public List<Company> companies;
    public List<Bonus> products;
    public List<Bundle> bundles;
    public List<Courier> couriers;
    public List<PayType> typepay;
    public List<Level> levels;
    public List<Tab> tabs;
    public List<Member> members;
    public List<OriPackage> oriPackages;
    public List<OriActive> oriActive;
    public List<String> banks;
    public List<String> bankCities;
    public List<Rekening> rekening;
    public List<Purchase> purchases;
    public final List<OriClaim> claims = new ArrayList<>();
    public final List<OriSale> sales = new ArrayList<>();

    private transient int next = 1000;

    public static RegisterCodeState of(Backend b) {
        ShopState shop = ShopState.of(b);
        return b.state(RegisterCodeState.class, () -> Seed.<RegisterCodeState>load("regcode", RegisterCodeState.class).start(shop));
    }

    /** Dates the seeded purchases and ori packages from today, and gives the purchases their codes. */
    private RegisterCodeState start(ShopState shop) {
        for (Rekening r : rekening) {
            r.id = newId();
        }
        for (Purchase p : purchases) {
            p.id = newId();
            p.code = "INV-" + p.id;
            p.date = day(-p.daysAgo);
            p.paid = true;
            for (Line l : p.beli) {
                Company c = company(String.valueOf(p.company));
                l.tipe = c.tipe(l.id).tipe;
                l.harga = c.tipe(l.id).harga;
                p.subtotal += l.harga * l.jumlah;
            }
            p.grandtotal = p.subtotal + p.ongkir;
            p.typepayName = payType(p.typepay).namepay;
            makeCodes(p);
        }
        for (OriActive o : oriActive) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -o.monthsAgo);
            o.start = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());
            for (Done d : o.done) {
                if (d.action.equals("1")) {
                    OriClaim c = new OriClaim();
                    c.address = claimAddress(shop, o.username);
                    c.ongkir = 9000;
                    c.courier = couriers.get(0).nama;
                    c.status = "Terkirim";
                    d.idhistdet = addClaim(c, o, d.no).idhistdet;
                } else {
                    OriSale s = new OriSale();
                    s.bank = rekeningOf(o.username).get(0);
                    s.status = "Selesai";
                    d.idhistdet = addSale(s, o, d.no).idhistdet;
                }
            }
        }
        return this;
    }

    public String newId() {
        return String.valueOf(++next);
    }

    public Company company(String id) {
        for (Company c : companies) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        return null;
    }

    public Bonus product(int id) {
        for (Bonus p : products) {
            if (p.id == id) {
                return p;
            }
        }
        for (Bundle bd : bundles) {
            for (Bonus p : bd.products) {
                if (p.id == id) {
                    return p;
                }
            }
        }
        return null;
    }

    public PayType payType(String type) {
        for (PayType t : typepay) {
            if (t.type.equals(type)) {
                return t;
            }
        }
        return null;
    }

    public Purchase purchase(String idOrCode) {
        for (Purchase p : purchases) {
            if (p.id.equals(idOrCode) || p.code.equals(idOrCode)) {
                return p;
            }
        }
        return null;
    }

    public List<Member> membersOf(String username) {
        List<Member> list = new ArrayList<>();
        for (Member m : members) {
            if (m.username.equals(username)) {
                list.add(m);
            }
        }
        return list;
    }

    public Member member(String username, String lifetimeid) {
        for (Member m : membersOf(username)) {
            if (m.lifetimeid.equals(lifetimeid)) {
                return m;
            }
        }
        return null;
    }

    /** The account's default lifetime ID, or its first, or null without any. */
    public Member defaultMember(String username) {
        List<Member> list = membersOf(username);
        for (Member m : list) {
            if (m.isDefault) {
                return m;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /** The highest level whose BV the member has reached. */
    public Level level(long bv) {
        Level at = levels.get(0);
        for (Level l : levels) {
            if (bv >= Long.parseLong(l.bv)) {
                at = l;
            }
        }
        return at;
    }

    public OriPackage oriPackage(String id) {
        for (OriPackage p : oriPackages) {
            if (p.id_paket.equals(id)) {
                return p;
            }
        }
        return null;
    }

    public OriActive ori(String idtrans) {
        for (OriActive o : oriActive) {
            if (o.idtrans.equals(idtrans)) {
                return o;
            }
        }
        return null;
    }

    public List<Rekening> rekeningOf(String username) {
        List<Rekening> list = new ArrayList<>();
        for (Rekening r : rekening) {
            if (r.username.equals(username)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The account's default shipping address, as a claim's address, or null without one. */
    public static Address claimAddress(ShopState shop, String username) {
        for (ShopState.Address s : shop.addresses(username)) {
            if (s.isdefault == 1) {
                Address a = new Address();
                a.id = Integer.valueOf(s.id);
                a.recipient = s.namapenerima;
                a.phone = s.phone;
                a.alamat = s.alamat;
                a.kecamatan = s.kecamatan;
                a.city = s.city;
                a.province = s.province;
                a.postalcode = s.kodepos;
                a.info = s.info;
                return a;
            }
        }
        return null;
    }

    public OriClaim addClaim(OriClaim c, OriActive o, int no) {
        c.idhistdet = newId();
        c.code = "CLM-" + c.idhistdet;
        c.idtrans = o.idtrans;
        c.username = o.username;
        c.no = no;
        c.orderdate = day(0);
        claims.add(c);
        return c;
    }

    public OriSale addSale(OriSale s, OriActive o, int no) {
        OriPackage pk = oriPackage(o.id_paket);
        s.idhistdet = newId();
        s.code = "SEL-" + s.idhistdet;
        s.idtrans = o.idtrans;
        s.username = o.username;
        s.no = no;
        s.orderdate = day(0);
        s.nominal = pk.product.harga_jual;
        s.fee = pk.product.fee;
        sales.add(s);
        return s;
    }

    /**
     * A payment arrived: the codes are made, the shipments packed and a lifetime ID earns the BV.
     * The wallet pays at once; billing, which is not rebuilt, would call this for the other types.
     */
    public void paid(Purchase p) {
        p.paid = true;
        makeCodes(p);
        for (Shipment sh : p.alamat) {
            sh.status = "Dikemas";
        }
        Member m = p.lifetimeid == null ? null : member(p.username, p.lifetimeid);
        if (m != null) {
            m.bv += p.bv;
        }
    }

    /** One code a unit bought, such as "AM-7K2Q9XW4", each under the account that paid. */
    public void makeCodes(Purchase p) {
        Company c = company(String.valueOf(p.company));
        for (Line l : p.beli) {
            for (int i = 0; i < l.jumlah; i++) {
                MyCode code = new MyCode();
                code.kode = c.prefix + "-" + Wire.newToken().replaceAll("[^A-Z0-9]", "").substring(0, 6) + newId();
                code.tipe = l.tipe;
                code.idTipe = String.valueOf(l.id);
                code.transdate = p.date;
                code.harga = l.harga;
                code.bv = l.bv;
                p.codes.add(code);
            }
        }
    }

    /** A date some days from today, as the app shows dates. */
    public static String day(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(cal.getTime());
    }

    public static final class Company {
        public int id;
        public String name, prefix, note = "", stockistNote = "";
        /** Codes counted in BV, paid by the bonus products' price (the lifetime scheme). */
        public boolean byBv;
        public List<Tipe> tipe;
        public List<Tipe> custom = new ArrayList<>();
        public List<Integer> bonus;

        public Tipe tipe(int id) {
            for (Tipe t : tipe) {
                if (t.id == id) {
                    return t;
                }
            }
            for (Tipe t : custom) {
                if (t.id == id) {
                    return t;
                }
            }
            return null;
        }
    }

    /** A code type, as DataBeliLt and RegLtResponse.CustomPin read it. */
    public static final class Tipe {
        public int id, bv, get_product, jumlah_prod_bonus, starter_kit, paper_bag, jumlah_paper_bag, minimal_bv;
        public long harga;
        public String tipe, deskripsi_tipe = "", deskripsi_prod_bonus = "", deskripsi_starter_kit = "",
                deskripsi_paper_bag = "";
    }

    /** A bonus or promo product, as DataLtBonus reads it. */
    public static final class Bonus {
        public int id, bv, stok, max_qty, max, weight;
        public long komisi;
        public String nama, harga = "0", harga_normal = "", image, description = "";
        public boolean get_promo, cek_stater_kit, cek_paper_bag;
    }

    public static final class Bundle {
        public String idbundle, keterangan;
        public int trigger, mode, qty_max_bundle;
        public List<Bonus> products;
    }

    public static final class Courier {
        public String id, nama, service_name, note;
        public long perKg, insurance;
    }

    public static final class PayType {
        public String type, namepay, desc, no_va = "";
        public double persen;
    }

    public static final class Level {
        public String status_lifetime, bv;
    }

    public static final class Tab {
        public String id, displayname, tipe, image, note = "";
    }

    public static final class Member {
        public String username, lifetimeid, peringkat, status;
        public long bv;
        public boolean ecer, repeat, isDefault;
    }

    public static final class OriPackage {
        public String id_paket, nama;
        public OriProduct product;
        public List<OriPlan> plans;

        public OriPlan plan(String id) {
            for (OriPlan p : plans) {
                if (p.id.equals(id)) {
                    return p;
                }
            }
            return null;
        }
    }

    public static final class OriProduct {
        public String nama, image;
        public int qty, weight;
        public long harga_normal, harga_jual, fee;
    }

    public static final class OriPlan {
        public String id;
        public int months;
        public long contract_value;
    }

    /** An ori package a member holds: one process a month from its start, each claimed or sold once. */
    public static final class OriActive {
        public String idtrans, username, lifetimeid, id_paket, plan, start;
        public int monthsAgo;
        public List<Done> done = new ArrayList<>();

        public Done done(int no) {
            for (Done d : done) {
                if (d.no == no) {
                    return d;
                }
            }
            return null;
        }
    }

    public static final class Done {
        public int no;
        /** "1" claimed, "2" sold. */
        public String action, idhistdet;
    }

    public static final class OriClaim {
        public String idhistdet, code, idtrans, username, orderdate, status = "Diproses", courier;
        public int no;
        public Address address;
        public long ongkir;
    }

    public static final class OriSale {
        public String idhistdet, code, idtrans, username, orderdate, status = "Diproses";
        public int no;
        public Rekening bank;
        public long nominal, fee;
    }

    public static final class Rekening {
        public String id, username, namabank, nama_rekening, no_rekening, cabang, city, image_bank = "";
        public boolean is_default;
    }

    public static final class Address {
        public String recipient, phone, alamat, kecamatan, city, province, postalcode, info = "";
        public Integer id;
    }

    /** One code purchase with its lines, bonus and promo products, shipping addresses and codes. */
    public static final class Purchase {
        public String id, code, username, date, typepay, typepayName, lifetimeid, email;
        public int company, daysAgo;
        public boolean paid;
        public long subtotal, ongkir, asuransi, promo, grandtotal, bv;
        public List<Line> beli = new ArrayList<>();
        public List<Pick> bonus = new ArrayList<>();
        public List<Pick> promoItems = new ArrayList<>();
        public List<Shipment> alamat = new ArrayList<>();
        public List<MyCode> codes = new ArrayList<>();
    }

    public static final class Line {
        public int id, jumlah, bv;
        public long harga;
        public String tipe;
    }

    public static final class Pick {
        public int id, jumlah;
        public boolean is_prodpromo;
    }

    public static final class Shipment {
        public Map<String, Object> address = new LinkedHashMap<>();
        public List<Pick> products = new ArrayList<>();
        public String courierId, courier, resi = "", status = "Menunggu Pembayaran";
        public long ongkir, insurance;
        public double kg;
    }

    public static final class MyCode {
        public String kode, tipe, idTipe, transdate, usedBy;
        public long harga;
        public int bv;
    }
}
