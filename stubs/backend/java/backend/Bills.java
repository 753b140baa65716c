package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in backend's state for bills and phone credit, read from seed/bills.json: the payment
 * menu, phone providers with their number prefixes and price lists (phone credit, data and
 * electricity tokens), billers with their customers and open bills, game vouchers, hotels, agent
 * levels and agent codes, and the price of a register code in points. Routes add to it the
 * transactions each account made, the inquiries waiting for payment, the agents and the register
 * codes bought. Amounts are whole rupiah.
 */
public final class Bills {
    public List<Menu> menu;
    public List<Provider> providers;
    public String infolistrik;
    public List<Biller> billers;
    public List<Provider> games;
    public List<Hotel> hotels;
    public List<AgentLevel> agentLevels;
    /** Codes that make an account a top-level agent, each usable once. */
    public List<String> agentCodes;
    /** Agent level by username; 0 or absent is no agent. */
    public Map<String, Integer> agents = new HashMap<>();
    /** Points a register code costs. */
    public long pinPrice;

    /** Phone-credit, bill and voucher transactions of every account, oldest first. */
    public final List<Trans> transactions = new ArrayList<>();
    /** Inquiries by reference, until their bill is paid. */
    public final Map<String, Inquiry> inquiries = new HashMap<>();
    /** Register-code purchases, oldest first. */
    public final List<PinPurchase> pinPurchases = new ArrayList<>();
    /** The transaction codes whose invoice was e-mailed, in order. No e-mail is sent. */
    public final List<String> invoicesSent = new ArrayList<>();
    private int counter;

    public static Bills of(Backend b) {
        return b.state(Bills.class, () -> Seed.load("bills", Bills.class));
    }

    public static final class Menu {
        public String name, label, jenis, icon, id_menu = "";
        public boolean active = true;
    }

    /** A phone provider, PLN's tokens or a game, each with what it sells. */
    public static final class Provider {
        public String code, name, text;
        public List<String> prefixes = new ArrayList<>();
        public List<Item> items;

        public Item item(String code) {
            for (Item i : items) {
                if (i.code.equals(code)) {
                    return i;
                }
            }
            return null;
        }
    }

    public static final class Item {
        public String code, jenis, label, info = "";
        public long nominal, price;

        /** What the buyer gets, as shown: "25.000", "2 GB", "60 Permata". */
        public String label() {
            return label != null ? label : rupiah(nominal);
        }
    }

    public static final class Biller {
        public String code, name, jenis;
        public long admin;
        /** Rupiah a kWh, for electricity tokens. */
        public long tariff;
        public List<Customer> customers;

        public Customer customer(String id) {
            for (Customer c : customers) {
                if (c.id.equals(id)) {
                    return c;
                }
            }
            return null;
        }
    }

    public static final class Customer {
        public String id, name, daya, usage;
        /** Open bills, oldest first; paying takes all of them. */
        public List<Bill> bills = new ArrayList<>();
    }

    public static final class Bill {
        public String period;
        public long amount;
    }

    public static final class Hotel {
        public String name, city, regional, rating;
        public int stars, rooms;
        public long price;
        public double lat, lng;
    }

    public static final class AgentLevel {
        public String lv, label, labelText, value;
    }

    /** An inquiry: the bills it showed, and what paying them costs. */
    public static final class Inquiry {
        public String ref, username, route;
        public Biller biller;
        public Customer customer;
        public long amount, total;
    }

    /** One phone-credit, token, bill or voucher transaction. */
    public static final class Trans {
        public String code, username, name, label, jenis, provider, namaprovider, nohp, labelnominal;
        public String datetrans, status = "Sukses", statusbayar = "Lunas";
        public String sn = "", token = "", kwh = "", info = "", namapelanggan = "", pemakaian, refbpjs = "", pingame = "";
        public long price;
    }

    public static final class PinPurchase {
        public String idcart, codecart, username, transdate;
        public long price, total;
        public List<String> codes = new ArrayList<>();
        public List<Boolean> used = new ArrayList<>();
    }

    public Menu menu(String name) {
        for (Menu m : menu) {
            if (m.name.equals(name)) {
                return m;
            }
        }
        return null;
    }

    /** The phone provider whose prefixes hold the number's first four digits, or null. */
    public Provider providerOf(String number) {
        String n = localNumber(number);
        for (Provider p : providers) {
            if (n.length() >= 4 && p.prefixes.contains(n.substring(0, 4))) {
                return p;
            }
        }
        return null;
    }

    public Provider provider(List<Provider> list, String code) {
        for (Provider p : list) {
            if (p.code.equals(code)) {
                return p;
            }
        }
        return null;
    }

    public Biller biller(String code) {
        for (Biller b : billers) {
            if (b.code.equals(code)) {
                return b;
            }
        }
        return null;
    }

    public List<Biller> billers(String jenis) {
        List<Biller> list = new ArrayList<>();
        for (Biller b : billers) {
            if (b.jenis.equals(jenis)) {
                list.add(b);
            }
        }
        return list;
    }

    public List<Trans> transactionsOf(String username) {
        List<Trans> list = new ArrayList<>();
        for (Trans t : transactions) {
            if (t.username.equals(username)) {
                list.add(0, t);
            }
        }
        return list;
    }

    public Trans transaction(String username, String code) {
        for (Trans t : transactions) {
            if (t.username.equals(username) && t.code.equals(code)) {
                return t;
            }
        }
        return null;
    }

    /** A new transaction of the account, already kept, with its code and time. */
    public Trans newTransaction(Account a, String name) {
        Trans t = new Trans();
        t.code = nextCode("TRX");
        t.username = a.username;
        t.name = name;
        Menu m = menu(name);
        t.label = m == null ? name : m.label;
        t.jenis = m == null ? name : m.jenis;
        t.datetrans = now();
        transactions.add(t);
        return t;
    }

    /** A new code such as TRX00012: the prefix and a running number. */
    public String nextCode(String prefix) {
        return String.format(Locale.US, "%s%05d", prefix, ++counter);
    }

    /** A string of the given number of digits that follows from the running number. */
    public String digits(int length) {
        long x = ++counter * 6364136223846793005L + 1442695040888963407L;
        StringBuilder s = new StringBuilder();
        while (s.length() < length) {
            x = x * 6364136223846793005L + 1442695040888963407L;
            s.append(Math.floorMod(x >>> 33, 10));
        }
        return s.toString();
    }

    public static String now() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(new Date());
    }

    /** 25000 as "25.000". */
    public static String rupiah(long amount) {
        return String.format(Locale.US, "%,d", amount).replace(",", ".");
    }

    /** A phone number with its country code as the local form: "+62 812-34" is "081234". */
    public static String localNumber(String number) {
        String n = number == null ? "" : number.replaceAll("[^0-9]", "");
        return n.startsWith("62") ? "0" + n.substring(2) : n;
    }
}
