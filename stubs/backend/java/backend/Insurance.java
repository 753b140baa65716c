package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in backend's insurance, seeded from seed/insurance.json: insurers, their product tabs
 * (each with its content rows, terms and premiums with their periods; a row with clickable "2"
 * opens the tab of its id), the cities of the register form and the payment types. It keeps the
 * policies registered per account: paid from the wallet a policy is "Aktif"; by transfer it stays
 * "Menunggu Pembayaran" (billing is not rebuilt). Amounts are whole rupiah, sent as strings.
 */
public final class Insurance {
    public static final String ACTIVE = "Aktif", UNPAID = "Menunggu Pembayaran";

    public static final class Company {
        public String id, company_name, company_logo, company_desc;
        public List<String> tabs;
    }

    public static final class Row {
        public String id, title, clickable, content_short, content_long;
        public boolean btn_selengkapnya;
    }

    public static final class Period {
        public String id, periode, nominal;
    }

    public static final class Premium {
        public String id, nama_premi, nominal_premi;
        public List<Period> periode;
    }

    public static final class Tab {
        public String id, company, tab_name, tipe_content, terms;
        public List<Row> content;
        public List<Premium> premi;
    }

    public static final class PayType {
        public String id, name;
    }

    /** A registered policy, with the fields of the app's history row. */
    public static final class Policy {
        public String id, code_trans, transdate, tabname, status, total_bayar, full_name, email, birthdate,
                jenis_kelamin, nominal_premi, periode, city, no_hp, nama_premi, type_payment, username;
        transient String company;
    }

    static final class Data {
        List<Company> companies;
        List<Tab> tabs;
        List<String> cities;
        List<PayType> payment_types;
    }

    final Data data;
    public final List<Policy> policies = new ArrayList<>();
    private int next = 5000;

    public static Insurance of(Backend b) {
        return b.state(Insurance.class, Insurance::new);
    }

    private Insurance() {
        data = Seed.load("insurance", Data.class);
    }

    Company company(String id) {
        for (Company c : data.companies) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    Tab tab(String id) {
        for (Tab t : data.tabs) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** The premium of a tab and its period, as {premium, period}, or null when either is unknown. */
    Object[] price(Tab t, String premium, String period) {
        for (Premium p : t.premi) {
            for (Period d : p.periode) {
                if (p.id.equals(premium) && d.id.equals(period)) {
                    return new Object[]{p, d};
                }
            }
        }
        return null;
    }

    PayType payType(String id) {
        for (PayType p : data.payment_types) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    Policy add(String username, String company) {
        Policy p = new Policy();
        p.id = String.valueOf(++next);
        p.code_trans = "ASR" + p.id;
        p.transdate = java.time.LocalDateTime.now().format(Flights.STAMP);
        p.username = username;
        p.company = company;
        policies.add(0, p);
        return p;
    }
}
