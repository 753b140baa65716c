package backend;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in backend's wallet ledger: per account, every change of the wallet balance (with the
 * balance after it) and of the reward; transfers; top-ups and point purchases; bought vouchers. Also
 * the wallet's own catalogue (payment types, point packages, vouchers), seeded with the opening
 * histories from seed/wallet.json. Balances themselves live on Account, where every area changes them.
 *
 * Top-ups and point purchases by virtual account stay unpaid: billing is not rebuilt.
 */
public final class Ledger {
    public static final String UNPAID = "Menunggu Pembayaran";
    public static final String PAID = "Lunas";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One change of an account's wallet or reward: the amount (negative when taken) and the balance after it. */
    public static final class Row {
        public String username;
        public String date;
        public String description;
        public long amount;
        public long balance;
    }

    /** A transfer of wallet money or points from one account to another. */
    public static final class Transfer {
        public String code;
        public String from;
        public String to;
        public String date;
        public long amount;
        public boolean points;
    }

    /**
     * A top-up of the wallet or a purchase of points, or a received transfer shown among them. amount
     * is the rupiah topped up or the package's price; fee is the payment type's.
     */
    public static final class Purchase {
        public String code;
        public String username;
        public boolean points;
        public boolean transfer;
        public String date;
        public String desc;
        public String namepay;
        public String descpay;
        public String va;
        public long amount;
        public long fee;
        public long pointsBought;
        public String status;
    }

    /** A payment type as the app's TypePay reads it. */
    static final class PayType {
        String type;
        String namepay;
        String desc;
        String fee;
        boolean button;
    }

    static final class Package {
        String code;
        String desc;
        int price;
        long points;
    }

    /** A wallet voucher on sale: it costs saleprice and adds nominal to the wallet it is redeemed into. */
    public static final class Voucher {
        String id;
        String image;
        String saleprice;
        long nominal;
        public int stock;
        String keterangan_stock;
    }

    /** One bought voucher code. */
    public static final class Code {
        public String code;
        public String id;
        public String owner;
        public String date;
        public String usedBy = "";
        public boolean shared;
        public String note;
    }

    private static final class SeedData {
        List<PayType> topupTypes;
        List<PayType> pointTypes;
        List<Package> packages;
        List<Voucher> vouchers;
        List<Row> mutations;
        List<Row> rewards;
    }

    public final List<Row> mutations = new ArrayList<>();
    public final List<Row> rewards = new ArrayList<>();
    public final List<Transfer> transfers = new ArrayList<>();
    public final List<Purchase> purchases = new ArrayList<>();
    public final List<Code> codes = new ArrayList<>();
    final List<PayType> topupTypes;
    final List<PayType> pointTypes;
    final List<Package> packages;
    public final List<Voucher> vouchers;
    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    private Ledger(Store store) {
        this.store = store;
        SeedData seed = Seed.load("wallet", SeedData.class);
        topupTypes = seed.topupTypes;
        pointTypes = seed.pointTypes;
        packages = seed.packages;
        vouchers = seed.vouchers;
        opening(seed.mutations, mutations, false);
        opening(seed.rewards, rewards, true);
    }

    public static Ledger of(Backend b) {
        return b.state(Ledger.class, () -> new Ledger(b.store));
    }

    /**
     * Records a change of the account's wallet that the caller has already made on Account.wallet
     * (amount negative when money was taken), for the wallet's mutation history.
     */
    public void record(String username, long amount, String note) {
        Account a = store.account(username);
        mutations.add(row(username, amount, note, a == null ? 0 : a.wallet));
    }

    /** As record, for a change of Account.reward. */
    public void reward(String username, long amount, String note) {
        Account a = store.account(username);
        rewards.add(row(username, amount, note, a == null ? 0 : a.reward));
    }

    /** The account's rows of the list, newest first. */
    static <T> List<T> newest(List<T> all, java.util.function.Predicate<T> mine) {
        List<T> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (mine.test(all.get(i))) {
                list.add(all.get(i));
            }
        }
        return list;
    }

    String next(String prefix) {
        return prefix + (++seq);
    }

    /** A new virtual account number for a payment. */
    String va() {
        return "8808" + String.format(Locale.ROOT, "%010d", Math.abs(random.nextLong()) % 10000000000L);
    }

    /** A new voucher code, hard to guess as it can be shared and redeemed by anyone. */
    String voucherCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder s = new StringBuilder("KW");
        for (int i = 0; i < 10; i++) {
            s.append(chars.charAt(random.nextInt(chars.length())));
        }
        return s.toString();
    }

    static String now() {
        return LocalDateTime.now().format(DATE);
    }

    private static Row row(String username, long amount, String note, long balance) {
        Row r = new Row();
        r.username = username;
        r.date = now();
        r.description = note;
        r.amount = amount;
        r.balance = balance;
        return r;
    }

    /** The seed's rows, oldest first, with each balance worked back from the account's balance now. */
    private void opening(List<Row> seed, List<Row> into, boolean reward) {
        seed.sort((x, y) -> x.date.compareTo(y.date));
        for (int i = seed.size() - 1; i >= 0; i--) {
            Row r = seed.get(i);
            Row later = null;
            for (int j = i + 1; j < seed.size() && later == null; j++) {
                later = seed.get(j).username.equals(r.username) ? seed.get(j) : null;
            }
            Account a = store.account(r.username);
            r.balance = later != null ? later.balance - later.amount : a == null ? 0 : reward ? a.reward : a.wallet;
        }
        into.addAll(seed);
    }
}
