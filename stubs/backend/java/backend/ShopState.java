package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's shopping data, read from seed/shop.json: couriers and their rates, the
 * districts and post codes of each city, the cities some products alone ship to, the payment fees,
 * and the shipping addresses each account keeps. Amounts are whole rupiah.
 */
public final class ShopState {
    public List<Courier> couriers;
    /** Insurance per thousand of a parcel's price, and its least amount. */
    public long insurancePermil, insuranceMin;
    /** The card payment's fee in percent of the total, and the virtual account's fixed fee. */
    public long cardFeePercent, vaFee;
    public String vaPrefix;
    /** Product codes to the only cities they ship to; a product not listed ships everywhere. */
    public Map<String, List<String>> destinations;
    /** City to its districts, each with its post codes as "code,village". */
    public Map<String, Map<String, List<String>>> districts;
    /** Saved shipping addresses by username. */
    public Map<String, List<Address>> addresses;

    private transient int nextId = 100;

    public static ShopState of(Backend b) {
        return b.state(ShopState.class, () -> Seed.load("shop", ShopState.class));
    }

    public static final class Courier {
        public String id, nama, service;
        /** Fee a started kilogram, and the lower fee within the shop's own city. */
        public long perkg, perkgCity;

        /** The fee for a parcel of the weight in grams from one city to another. */
        public long fee(int grams, String from, String to) {
            long kg = Math.max(1, (grams + 999) / 1000);
            return kg * (from.equalsIgnoreCase(to) ? perkgCity : perkg);
        }
    }

    /** A saved address; the field names are the app's AlamatItem. */
    public static final class Address {
        public String id, namaalamat, namapenerima, phone, alamat, province, city, kecamatan, kodepos, info;
        public int isdefault, is_default_alamat_stokis;
    }

    public Courier courier(String id) {
        for (Courier c : couriers) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Whether a product ships to the city. */
    public boolean shipsTo(String product, String city) {
        List<String> only = destinations.get(product);
        return only == null || only.contains(city);
    }

    /** The insurance of a parcel worth the amount. */
    public long insurance(long amount) {
        return Math.max(insuranceMin, (amount * insurancePermil + 999) / 1000);
    }

    public List<Address> addresses(String user) {
        return addresses.computeIfAbsent(user, u -> new ArrayList<>());
    }

    public Address address(String user, String id) {
        for (Address a : addresses(user)) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The address the user made the stockist's, or null. */
    public Address stockist(String user) {
        for (Address a : addresses(user)) {
            if (a.is_default_alamat_stokis == 1) {
                return a;
            }
        }
        return null;
    }

    /** Adds an address with a new id; a default one, or the first, becomes the only default. */
    public Address add(String user, Address a) {
        a.id = String.valueOf(++nextId);
        addresses(user).add(a);
        if (a.isdefault == 1 || addresses(user).size() == 1) {
            makeDefault(user, a);
        }
        return a;
    }

    public void makeDefault(String user, Address a) {
        for (Address x : addresses(user)) {
            x.isdefault = x == a ? 1 : 0;
        }
    }

    /** Removes an address; when it was the default, the first one left becomes the default. */
    public void remove(String user, Address a) {
        addresses(user).remove(a);
        if (a.isdefault == 1 && !addresses(user).isEmpty()) {
            makeDefault(user, addresses(user).get(0));
        }
    }

    /** The districts of a city, or none. */
    public Map<String, List<String>> districts(String city) {
        return districts.getOrDefault(city == null ? "" : city, new HashMap<>());
    }
}
