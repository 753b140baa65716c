package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in backend's shop orders, seeded from seed/orders.json. An order belongs to one user
 * and holds one delivery order per shop, each with its items, courier, fee and shipment events;
 * it also keeps the user's ratings of its products and the return requests made on it.
 *
 * The checkout route places orders with place(); the order routes read and move them:
 * an order is "unpaid" until paid (pay), then "paid"; each delivery is "waiting" until paid,
 * then "processing", "shipped" (ship, with a receipt number) and "received" (confirm). The
 * order is "shipped" once any delivery is, and "received" once every delivery is.
 * Card and virtual-account payments are never paid by the stand-in: only a test marks one paid.
 * Amounts are whole rupiah.
 */
public final class Orders {
    public static final String UNPAID = "unpaid", PAID = "paid", SHIPPED = "shipped", RECEIVED = "received";
    public static final String WAITING = "waiting", PROCESSING = "processing";

    public final List<Order> all;
    private int next = 1000;

    public static Orders of(Backend b) {
        return b.state(Orders.class, Orders::new);
    }

    private Orders() {
        all = new ArrayList<>(Seed.<List<Order>>load("orders", new TypeToken<List<Order>>() {}.getType()));
        for (Order o : all) {
            next = Math.max(next, Integer.parseInt(o.code.substring(1)));
        }
    }

    /** Where a delivery goes; the field names are the app's ShippingAddress. */
    public static final class Address {
        public String name, ph, addr, post, prov, city, kecamatan, info;
    }

    /** One product-detail code bought, with the price of one at the time of the order. */
    public static final class Item {
        public String codedet;
        public int qty;
        public long price;

        public Item(String codedet, int qty, long price) {
            this.codedet = codedet;
            this.qty = qty;
            this.price = price;
        }
    }

    /** A shipment event: when, and what happened. */
    public static final class Event {
        public String date, desc;
    }

    /** One shop's part of an order, sent in one parcel. */
    public static final class Delivery {
        public String idshipp, shop, courier;
        /** Shipping fee, its discount, and the insurance. */
        public long fee, feeDisc, insurance;
        public String status = WAITING;
        /** The receipt number once shipped, else "". */
        public String resi = "";
        public List<Item> items = new ArrayList<>();
        public List<Event> events = new ArrayList<>();

        public Delivery() {
        }

        public Delivery(String shop, String courier, long fee) {
            this.shop = shop;
            this.courier = courier;
            this.fee = fee;
        }

        public Delivery item(String codedet, int qty, long price) {
            items.add(new Item(codedet, qty, price));
            return this;
        }

        public long subtotal() {
            long sum = 0;
            for (Item i : items) {
                sum += i.price * i.qty;
            }
            return sum;
        }
    }

    /** A return or exchange request on an order. */
    public static final class Return {
        public String subject, hp, email, ket, date;
        public String status = "Menunggu konfirmasi";
    }

    /** A rating the user gave one product of the order. */
    public static final class Rated {
        public String codedet;
        public int rate;
        public String text, image = "";
    }

    public static final class Order {
        /** The order's code, and its invoice number that the history lists show. */
        public String code, invoice, user;
        /** dd-MM-yyyy and HH:mm */
        public String datetrans, timetrans;
        /** The payment's name as the user saw it, e.g. "Klik Wallet" or "BCA Virtual Account". */
        public String typepay;
        /** The virtual account number to pay to, or "". */
        public String va = "";
        /** When an unpaid order lapses, as shown, or "". */
        public String expired = "";
        public String status = UNPAID;
        public String note = "", tipeorder = "ready", idtab = "1", tabtitle = "Umum", lifetimeid = "";
        public boolean dropshipper;
        public Address address;
        /** The payment's fee, and what the wallet and reward balance paid. */
        public long fee, wallet, reward;
        /** What a promo code took off. */
        public long discount;
        public List<Delivery> deliveries = new ArrayList<>();
        public List<Return> returns = new ArrayList<>();
        public List<Rated> ratings = new ArrayList<>();

        public long subtotal() {
            long sum = 0;
            for (Delivery d : deliveries) {
                sum += d.subtotal();
            }
            return sum;
        }

        public long shipping() {
            long sum = 0;
            for (Delivery d : deliveries) {
                sum += d.fee - d.feeDisc;
            }
            return sum;
        }

        public long insurance() {
            long sum = 0;
            for (Delivery d : deliveries) {
                sum += d.insurance;
            }
            return sum;
        }

        /** What the order costs in all: items, shipping, insurance and the payment's fee, less the promo. */
        public long total() {
            return subtotal() + shipping() + insurance() + fee - discount;
        }

        public Delivery delivery(String idshipp) {
            for (Delivery d : deliveries) {
                if (d.idshipp.equals(idshipp)) {
                    return d;
                }
            }
            return null;
        }

        public Rated rated(String codedet) {
            for (Rated r : ratings) {
                if (r.codedet.equals(codedet)) {
                    return r;
                }
            }
            return null;
        }
    }

    /**
     * Places an order for the user: each delivery gets its id, the order its code, invoice number
     * and, when va is not empty, that virtual account. A paid order (wallet, reward) goes on to be
     * processed; any other waits for its payment.
     */
    public Order place(String user, Address to, List<Delivery> deliveries, String typepay, String va, long fee,
                       boolean paid) {
        long now = System.currentTimeMillis();
        Order o = new Order();
        o.code = "C" + (++next);
        o.invoice = "INV/" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(now)) + "/" + next;
        o.user = user;
        o.datetrans = new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date(now));
        o.timetrans = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(now));
        o.address = to;
        o.typepay = typepay;
        o.va = va == null ? "" : va;
        o.fee = fee;
        for (int i = 0; i < deliveries.size(); i++) {
            deliveries.get(i).idshipp = o.code + "-" + (i + 1);
        }
        o.deliveries = deliveries;
        if (paid) {
            pay(o);
        } else {
            o.expired = Catalog.date(now + 86_400_000L);
        }
        all.add(o);
        return o;
    }

    /** The order with this code or invoice number, or null. */
    public Order find(String codeOrInvoice) {
        for (Order o : all) {
            if (o.code.equals(codeOrInvoice) || o.invoice.equals(codeOrInvoice)) {
                return o;
            }
        }
        return null;
    }

    /** The user's orders, newest first. */
    public List<Order> of(String user) {
        List<Order> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).user.equals(user)) {
                list.add(all.get(i));
            }
        }
        return list;
    }

    /** Marks an unpaid order paid; its deliveries are then processed. */
    public void pay(Order o) {
        o.status = PAID;
        o.expired = "";
        for (Delivery d : o.deliveries) {
            d.status = PROCESSING;
        }
    }

    /** Sends a processed delivery with a receipt number. */
    public void ship(Order o, Delivery d, String resi) {
        d.status = SHIPPED;
        d.resi = resi;
        event(d, "Paket diserahkan ke kurir " + d.courier + ", resi " + resi);
        o.status = SHIPPED;
    }

    /** The user confirms a shipped delivery received; false when it is not shipped (or already received). */
    public boolean confirm(Order o, Delivery d) {
        if (!SHIPPED.equals(d.status)) {
            return false;
        }
        d.status = RECEIVED;
        event(d, "Paket diterima oleh " + o.address.name);
        boolean all = true;
        for (Delivery x : o.deliveries) {
            all &= RECEIVED.equals(x.status);
        }
        if (all) {
            o.status = RECEIVED;
        }
        return true;
    }

    private static void event(Delivery d, String desc) {
        Event e = new Event();
        e.date = Catalog.date(System.currentTimeMillis());
        e.desc = desc;
        d.events.add(e);
    }
}
