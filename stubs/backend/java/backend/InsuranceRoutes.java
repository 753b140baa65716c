package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The stand-in backend's routes for insurance: the insurer page and its product tabs, terms, the
 * register form's cities and premiums, the confirmation and the registration paid from the wallet,
 * and the policies registered. State and seed are in Insurance.
 */
final class InsuranceRoutes {
    /** The fields a registration must carry, each with the name the refusal gives it. */
    private static final String[][] REQUIRED = {{"fullname", "Nama"}, {"birthdate", "Tanggal lahir"},
            {"gender", "Jenis kelamin"}, {"phone", "Nomor HP"}, {"email", "Email"}, {"city", "Kota"},
            {"id_asuransi_tab", "Produk"}, {"id_jenis_premi", "Premi"}, {"id_periode_jenis", "Periode premi"}};

    private InsuranceRoutes() {
    }

    static void register(Backend b) {
        Insurance ins = Insurance.of(b);

        // The insurer {id_company}: {valid, baseurl, data{company_name, company_logo, company_desc,
        // company_tab[{id, tab_name}]}}.
        b.route("/getdetailcompany", req -> {
            Insurance.Company c = ins.company(req.str("id_company"));
            JsonObject reply = result(c != null, c == null ? "Asuransi tidak ditemukan" : "");
            if (c != null) {
                JsonObject data = new JsonObject();
                data.addProperty("company_name", c.company_name);
                data.addProperty("company_logo", c.company_logo);
                data.addProperty("company_desc", c.company_desc);
                JsonArray tabs = new JsonArray();
                for (String id : c.tabs) {
                    JsonObject t = new JsonObject();
                    t.addProperty("id", id);
                    t.addProperty("tab_name", ins.tab(id).tab_name);
                    tabs.add(t);
                }
                data.add("company_tab", tabs);
                reply.add("data", data);
                reply.addProperty("baseurl", b.url() + "/img/");
            }
            return reply;
        });

        // A product tab's rows {id_tab}: {valid, msg, id_tab, tipe_content, content[]}.
        b.route("/getdetailtab", req -> {
            Insurance.Tab t = ins.tab(req.str("id_tab"));
            JsonObject reply = result(t != null, t == null ? "Produk tidak ditemukan" : "");
            if (t != null) {
                reply.addProperty("id_tab", t.id);
                reply.addProperty("tipe_content", t.tipe_content);
                reply.add("content", Backend.GSON.toJsonTree(t.content));
            }
            return reply;
        });

        // A product's terms {id_tab}: {valid, msg, term_conditions (HTML)}.
        b.route("/gettermconditions", req -> {
            Insurance.Tab t = ins.tab(req.str("id_tab"));
            JsonObject reply = result(t != null, t == null ? "Produk tidak ditemukan" : "");
            reply.addProperty("term_conditions", t == null ? "" : t.terms);
            return reply;
        });

        // The register form's cities; the body is a plain "", the reply is encrypted: {list_city[]}.
        b.route("/getcity", req -> {
            JsonObject reply = new JsonObject();
            reply.add("list_city", Backend.GSON.toJsonTree(ins.data.cities));
            return reply;
        });

        // A product's premiums with their periods {id_tab}: {jenis_premi[], cekwallet, id_tab,
        // status_bayar}. "apps" lets the user choose how to pay.
        b.route("/getjenispremi", req -> {
            Insurance.Tab t = ins.tab(req.str("id_tab"));
            JsonObject reply = new JsonObject();
            reply.add("jenis_premi", Backend.GSON.toJsonTree(t == null ? new JsonArray() : t.premi));
            reply.addProperty("cekwallet", true);
            reply.addProperty("id_tab", req.str("id_tab"));
            reply.addProperty("status_bayar", "apps");
            return reply;
        });

        // The registration to confirm (RegAsuransiReq), checked and priced from the product, with
        // the caller's balance and PIN state and the payment types. Refused: no login, a missing
        // field, an unknown premium or period.
        b.route("/confirmregistrationprocess", req -> {
            String refused = refuse(ins, req);
            JsonObject reply = result(refused == null, refused == null ? "" : refused);
            if (refused != null) {
                return reply;
            }
            Insurance.Tab t = ins.tab(req.str("id_asuransi_tab"));
            Object[] price = ins.price(t, req.str("id_jenis_premi"), req.str("id_periode_jenis"));
            Insurance.Premium p = (Insurance.Premium) price[0];
            Insurance.Period d = (Insurance.Period) price[1];
            for (String field : new String[]{"fullname", "birthdate", "gender", "phone", "email", "city",
                    "id_asuransi_tab", "id_jenis_premi", "id_periode_jenis", "name_menu"}) {
                reply.addProperty(field, req.str(field));
            }
            reply.addProperty("username", req.account.username);
            reply.addProperty("nama_premi", p.nama_premi);
            reply.addProperty("periode", d.periode);
            reply.addProperty("nominal_premi", d.nominal);
            reply.addProperty("total_bayar", d.nominal);
            reply.addProperty("wallet", String.valueOf(req.account.wallet));
            reply.addProperty("status_bayar", "apps");
            reply.add("type_payment", Backend.GSON.toJsonTree(ins.data.payment_types));
            reply.addProperty("use_pin", true);
            reply.addProperty("isexitspin", req.account.pin != null);
            reply.addProperty("id_company", t.company);
            return reply;
        });

        // Registers the policy (the confirmed fields, type_payment and pin): {valid, msg,
        // id_company, isActive}. Paid from the wallet ("1") it is active at once; by transfer it
        // waits for payment. Refused as the confirmation is, and: no payment type, a wrong PIN,
        // too low a balance.
        b.route("/registrationprocess", req -> {
            String refused = refuse(ins, req);
            Insurance.Tab t = refused == null ? ins.tab(req.str("id_asuransi_tab")) : null;
            Insurance.PayType pay = ins.payType(req.str("type_payment"));
            Account a = req.account;
            long total = 0;
            if (refused == null) {
                total = Long.parseLong(((Insurance.Period) ins.price(t, req.str("id_jenis_premi"), req.str("id_periode_jenis"))[1]).nominal);
                if (pay == null) {
                    refused = "Pilih metode pembayaran";
                } else if (pay.id.equals("1") && !a.pinMatches(req.str("pin"))) {
                    refused = "Pin yang Anda masukkan salah";
                } else if (pay.id.equals("1") && a.wallet < total) {
                    refused = "Saldo wallet Anda tidak mencukupi untuk membayar premi";
                }
            }
            JsonObject reply = result(refused == null, refused == null ? "" : refused);
            reply.addProperty("isActive", t != null);
            if (refused != null) {
                return reply;
            }
            Object[] price = ins.price(t, req.str("id_jenis_premi"), req.str("id_periode_jenis"));
            Insurance.Policy p = ins.add(a.username, t.company);
            p.tabname = t.tab_name;
            p.full_name = req.str("fullname");
            p.email = req.str("email");
            p.birthdate = req.str("birthdate");
            p.jenis_kelamin = "L".equals(req.str("gender")) ? "Laki-laki" : "Perempuan";
            p.no_hp = req.str("phone");
            p.city = req.str("city");
            p.nama_premi = ((Insurance.Premium) price[0]).nama_premi;
            p.periode = ((Insurance.Period) price[1]).periode;
            p.nominal_premi = String.valueOf(total);
            p.total_bayar = String.valueOf(total);
            p.type_payment = pay.name;
            if (pay.id.equals("1")) {
                a.wallet -= total;
                Ledger.of(b).record(a.username, -total, "Premi asuransi " + p.code_trans);
                p.status = Insurance.ACTIVE;
                reply.addProperty("msg", "Pendaftaran " + p.tabname + " berhasil, polis " + p.code_trans + " telah aktif");
            } else {
                p.status = Insurance.UNPAID;
                reply.addProperty("msg", "Pendaftaran " + p.tabname + " berhasil. Silakan selesaikan pembayaran transfer untuk polis " + p.code_trans);
            }
            reply.addProperty("id_company", t.company);
            return reply;
        });

        // The caller's policies with one insurer {id_company}: {valid, msg, datahist[]}.
        b.route("/histasuransi", req -> {
            Account a = req.requireAccount();
            JsonArray list = new JsonArray();
            for (Insurance.Policy p : ins.policies) {
                if (p.username.equals(a.username) && p.company.equals(req.str("id_company"))) {
                    list.add(Backend.GSON.toJsonTree(p));
                }
            }
            JsonObject reply = result(true, "");
            reply.add("datahist", list);
            return reply;
        });

        // One of the caller's policies {id_company, id_hist}: {valid, msg, datahist{}}.
        b.route("/histdetasuransi", req -> {
            Account a = req.requireAccount();
            for (Insurance.Policy p : ins.policies) {
                if (p.username.equals(a.username) && p.id.equals(req.str("id_hist"))) {
                    JsonObject reply = result(true, "");
                    reply.add("datahist", Backend.GSON.toJsonTree(p));
                    return reply;
                }
            }
            return result(false, "Transaksi tidak ditemukan");
        });
    }

    /** Why a registration is refused before payment, or null. */
    private static String refuse(Insurance ins, Request req) {
        if (req.account == null) {
            return "Silakan login terlebih dahulu";
        }
        for (String[] field : REQUIRED) {
            String value = req.str(field[0]);
            if (value == null || value.trim().isEmpty()) {
                return field[1] + " harus diisi";
            }
        }
        Insurance.Tab t = ins.tab(req.str("id_asuransi_tab"));
        if (t == null || ins.price(t, req.str("id_jenis_premi"), req.str("id_periode_jenis")) == null) {
            return "Premi atau periode tidak ditemukan";
        }
        return null;
    }

    private static JsonObject result(boolean valid, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("valid", valid);
        o.addProperty("msg", msg);
        return o;
    }
}
