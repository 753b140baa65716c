package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in backend's account routes: tokens (guest and login, /tokenv4) and the device's
 * Firebase id; registration; verification codes and what they allow (a new e-mail, password or
 * phone number, a forgotten password, the first password of an amaze account); profile; PIN;
 * log out; notifications; the About, Contact and FAQ pages.
 *
 * No SMS or e-mail is sent: codes are kept in AccountCodes, where a test reads them.
 */
final class AccountRoutes {
    /** Seconds before the app offers to send a code again. */
    private static final int RESEND_SECONDS = 60;
    private static final int NOTIF_PAGE = 10;
    private static final Map<String, String> PAGES = Map.of(
            "/aboutus", "<h3>Tentang Kami</h3><p>Pasar daring untuk belanja, pulsa, tagihan, tiket pesawat dan"
                    + " asuransi, dengan dompet dan poin dalam satu akun.</p>",
            "/contactus", "<h3>Hubungi Kami</h3><p>Email: bantuan@example.com<br>Telepon: 021-5550123<br>"
                    + "Senin - Jumat, 08.00 - 17.00 WIB</p>",
            "/faq", "<h3>Tanya Jawab</h3><p><b>Bagaimana cara mendaftar?</b><br>Pilih Login lalu Daftar, isi"
                    + " username dan nomor ponsel, lalu masukkan kode verifikasi.</p><p><b>Lupa PIN?</b><br>"
                    + "Buka Profil, Ubah PIN, lalu Lupa PIN.</p>");

    private AccountRoutes() {
    }

    static void register(Backend b) {
        Store store = b.store;
        AccountCodes codes = AccountCodes.of(b);
        NotificationStore notifs = b.state(NotificationStore.class, NotificationStore::new);

        // The body is an AccessToken. grant_type "password" logs in; any other asks for a guest token.
        b.route("/tokenv4", Wire.FIXED_KEY, req -> {
            if (req.json == null) {
                return Reply.error(400, "Permintaan tidak valid");
            }
            if (!"password".equals(req.str("grant_type"))) {
                return token(store, null);
            }
            String password = req.str("password");
            Account a = store.account(req.str("username"));
            // An amaze account has no password of its own yet; the app goes on to create one.
            if (a != null && a.newRegisterAmaze) {
                JsonObject reply = failure("Silakan buat password untuk akun Anda");
                reply.addProperty("is_new_register_amaze", true);
                return reply;
            }
            if (a == null || password == null || !password.toLowerCase().equals(a.password)) {
                return failure("Username atau password salah");
            }
            return token(store, a);
        });

        // The app compares the decrypted reply with "true".
        b.route("/setfirebaseid", req -> {
            req.requireAccount().firebaseId = req.str("firebaseid");
            return true;
        });

        // Ends the token of the call; the app only looks at the HTTP status.
        b.route("/logout", req -> {
            if (req.account != null) {
                req.account.firebaseId = null;
            }
            store.tokens.remove(req.token);
            return true;
        });

        // Registration step 1 {username, mobile}: a code for the number, as SendNumReq {sukses, msg}.
        // A taken username is refused, unless it is the caller's own (resending a phone code).
        b.route("/registeruserstep1fix", req -> {
            String user = req.str("username");
            String mobile = req.str("mobile");
            if (user == null || user.trim().isEmpty() || mobile == null || mobile.isEmpty()) {
                return sent(false, "Username dan nomor ponsel harus diisi");
            }
            Account a = store.account(AccountCodes.key(user));
            if (a != null && a != req.account) {
                return sent(false, "Username " + user + " sudah terdaftar");
            }
            codes.verifiedMobiles.remove(AccountCodes.key(user));
            codes.issue(user, "mobile", mobile);
            return sent(true, "Kode verifikasi telah dikirim ke " + mobile);
        });

        // A logged-in user's phone {username, mobile}: a code for the number.
        b.route("/registeruserstep1", req -> {
            Account a = req.requireAccount();
            String mobile = req.str("mobile");
            if (mobile == null || mobile.isEmpty()) {
                return sent(false, "Nomor ponsel harus diisi");
            }
            codes.issue(a.username, "mobile", mobile);
            return sent(true, "Kode verifikasi telah dikirim ke " + mobile);
        });

        // As /registeruserstep1, with the user's PIN {username, mobile, pin}; a wrong PIN is refused.
        b.route("/changemobileverification", req -> {
            Account a = req.requireAccount();
            String mobile = req.str("mobile");
            if (!a.pinMatches(req.str("pin"))) {
                return sent(false, "PIN salah");
            }
            if (mobile == null || mobile.isEmpty()) {
                return sent(false, "Nomor ponsel harus diisi");
            }
            codes.issue(a.username, "mobile", mobile);
            return sent(true, "Kode verifikasi telah dikirim ke " + mobile);
        });

        // The phone code {username, mobilecode}: verifies a registration's number, or a logged-in
        // account's new number.
        b.route("/mobilever", req -> {
            String user = req.str("username");
            if (user == null) {
                return sent(false, "Username harus diisi");
            }
            String refused = codes.check(user, req.str("mobilecode"), "mobile");
            if (refused != null) {
                return sent(false, refused);
            }
            String mobile = codes.granted(user, "mobile").target;
            codes.remove(user, "mobile");
            Account a = store.account(AccountCodes.key(user));
            if (a != null) {
                a.mobile = mobile;
                a.phoneVerified = true;
            } else {
                codes.verifiedMobiles.put(AccountCodes.key(user), mobile);
            }
            return sent(true, "Verifikasi nomor ponsel berhasil");
        });

        // Registration step 2 {fullname, email, username, password, mobile, referral}: makes the
        // account, as RegisterResponse {sukses, msg, ref, baseurl}. The username must be free and its
        // number verified by step 1, and the referral an account.
        b.route("/registeruserstep2", req -> {
            String user = req.str("username") == null ? "" : AccountCodes.key(req.str("username"));
            String password = req.str("password");
            String referral = req.str("referral") == null ? "" : req.str("referral").trim().toLowerCase();
            String verified = codes.verifiedMobiles.get(user);
            JsonObject reply = new JsonObject();
            reply.addProperty("sukses", false);
            reply.addProperty("ref", "");
            if (store.account(user) != null) {
                reply.addProperty("msg", "Username sudah terdaftar");
            } else if (verified == null) {
                reply.addProperty("msg", "Nomor ponsel belum diverifikasi");
            } else if (!verified.equals(req.str("mobile"))) {
                reply.addProperty("msg", "Nomor ponsel berbeda dengan nomor yang diverifikasi");
            } else if (password == null || password.length() < 6) {
                reply.addProperty("msg", "Password minimal 6 karakter");
            } else if (store.account(referral) == null) {
                reply.addProperty("msg", "Referral tidak ditemukan:");
                reply.addProperty("ref", referral);
            } else {
                Account a = new Account();
                a.username = user;
                a.password = password;
                a.fullname = req.str("fullname");
                a.email = req.str("email");
                a.mobile = verified;
                a.phoneVerified = true;
                a.referral = referral;
                store.add(a);
                codes.verifiedMobiles.remove(user);
                reply.addProperty("sukses", true);
                reply.addProperty("msg", "Pendaftaran berhasil");
                reply.addProperty("ref", referral);
            }
            reply.addProperty("baseurl", b.url() + "/img");
            return reply;
        });

        // Accounts that may refer a new user {latitude, longitude}: the nearest first when the
        // caller's place is known, as {data[{username, city, province, radius}]}.
        b.route("/getreferal", req -> {
            double lat = number(req.str("latitude"));
            double lon = number(req.str("longitude"));
            boolean located = lat != 0 || lon != 0;
            List<Account> list = new ArrayList<>();
            for (Account a : store.accounts.values()) {
                if (a.city != null && !a.newRegisterAmaze) {
                    list.add(a);
                }
            }
            if (located) {
                list.sort((x, y) -> Double.compare(km(lat, lon, x), km(lat, lon, y)));
            }
            JsonArray data = new JsonArray();
            for (Account a : list) {
                JsonObject o = new JsonObject();
                o.addProperty("username", a.username);
                o.addProperty("city", a.city);
                o.addProperty("province", a.province);
                o.addProperty("radius", located && (a.latitude != 0 || a.longitude != 0)
                        ? String.format(new Locale("id"), "%.1f km", km(lat, lon, a)) : "-");
                data.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });

        // The signed-in user's position {latitude, longitude}, kept on the account: UpdateLoc.
        b.route("/updatelocation", req -> {
            Account a = req.requireAccount();
            a.latitude = number(req.str("latitude"));
            a.longitude = number(req.str("longitude"));
            JsonObject reply = result(true, "Lokasi tersimpan");
            reply.addProperty("success", "true");
            reply.addProperty("city", a.city);
            reply.addProperty("province", a.province);
            return reply;
        });

        // A referrer's public profile {username}: {username, fullname, city, province}.
        b.route("/profileuserreferal", req -> {
            Account a = named(store, req);
            if (a == null) {
                return Reply.error(404, "Pengguna tidak ditemukan");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("username", a.username);
            reply.addProperty("fullname", a.fullname);
            reply.addProperty("city", a.city);
            reply.addProperty("province", a.province);
            return reply;
        });

        // The ways a code can reach the user {username, code}: ResVerMethod {valid, baseurl,
        // vercodemethod[{id, label, image}]}. With {id} it keeps that way for the user's next code.
        b.route("/verificationcodemethod", req -> {
            Account a = named(store, req);
            JsonArray methods = new JsonArray();
            if (a != null && a.mobile != null) {
                methods.add(method(1, "SMS ke " + a.mobile, "vermethod/sms.png"));
            }
            if (a != null && a.email != null) {
                methods.add(method(2, "Email ke " + a.email, "vermethod/email.png"));
            }
            JsonObject reply = new JsonObject();
            String id = req.str("id");
            if (id == null) {
                reply.addProperty("valid", methods.size() > 0);
                reply.add("vercodemethod", methods);
            } else {
                boolean offered = false;
                for (int i = 0; i < methods.size(); i++) {
                    offered |= methods.get(i).getAsJsonObject().get("id").getAsString().equals(id);
                }
                if (offered) {
                    codes.methods.put(a.username, Integer.parseInt(id));
                }
                reply.addProperty("valid", offered);
            }
            reply.addProperty("baseurl", b.url() + "/img/");
            return reply;
        });

        // Code requests of the verification flows, each ResGetCode {valid, msg, time,
        // button_request_otp, tipeverifikasi}: 1 e-mail, 2 password, 3 phone (logged in), 4 forgotten
        // password and 5 an amaze account's first password ({username}, before login).
        b.route("/otpchangeemailuser", req -> codeSent(codes, req.requireAccount(), "email"));
        b.route("/otpchangepassworduser", req -> codeSent(codes, req.requireAccount(), "password"));
        b.route("/processphonenumber", req -> codeSent(codes, req.requireAccount(), "phone"));
        b.route("/otpforgetpassworduser", req -> {
            Account a = named(store, req);
            return a == null ? result(false, "Username tidak terdaftar") : codeSent(codes, a, "forgot");
        });
        b.route("/otpresetpasswordregamaze", req -> {
            Account a = named(store, req);
            if (a == null) {
                return result(false, "Username tidak terdaftar");
            }
            return a.newRegisterAmaze ? codeSent(codes, a, "amaze") : result(false, "Akun ini sudah mempunyai password");
        });

        // A typed code {username, codever}, for whichever flow issued it: {valid, msg}. A wrong or
        // expired code is refused; a right one allows the flow's next step.
        b.route("/checkverficationcode", req -> {
            String user = req.str("username");
            String refused = user == null ? "Kode verifikasi salah"
                    : codes.check(user, req.str("codever"), "email", "password", "phone", "newphone", "forgot", "amaze");
            return result(refused == null, refused == null ? "Kode verifikasi benar" : refused);
        });

        // Flow 1's new e-mail {username, email}: {valid, msg}.
        b.route("/changeemailuserstep1", req -> {
            Account a = req.requireAccount();
            String email = req.str("email");
            if (codes.granted(a.username, "email") == null) {
                return result(false, "Silakan masukkan kode verifikasi terlebih dahulu");
            }
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return result(false, "Email tidak valid");
            }
            a.email = email.trim();
            codes.remove(a.username, "email");
            return result(true, "Email berhasil diubah menjadi " + a.email);
        });

        // Flow 2's new password {username, password_old, password_new}: {valid, msg}. A wrong old
        // password is refused. Passwords are kept lowercase, as login sends them.
        b.route("/changepassworduser", req -> {
            Account a = req.requireAccount();
            String old = req.str("password_old");
            if (codes.granted(a.username, "password") == null) {
                return result(false, "Silakan masukkan kode verifikasi terlebih dahulu");
            }
            if (old == null || !old.toLowerCase().equals(a.password)) {
                return result(false, "Password lama salah");
            }
            String refused = setPassword(a, req.str("password_new"));
            if (refused != null) {
                return result(false, refused);
            }
            codes.remove(a.username, "password");
            return result(true, "Password berhasil diubah, silakan login kembali");
        });

        // Flow 3's new number {username, newmobile}: a code sent to it, as ResGetCode.
        b.route("/changephonenumber", req -> {
            Account a = req.requireAccount();
            String mobile = mobile(req.str("newmobile"));
            if (codes.granted(a.username, "phone") == null) {
                return result(false, "Silakan masukkan kode verifikasi terlebih dahulu");
            }
            if (mobile.length() < 8) {
                return result(false, "Nomor ponsel tidak valid");
            }
            if (mobile.equals(a.mobile)) {
                return result(false, "Nomor baru sama dengan nomor lama");
            }
            codes.issue(a.username, "newphone", mobile);
            return codeReply("Kode verifikasi telah dikirim lewat SMS ke " + mobile, "sms");
        });

        // Flow 3's last step {username, newmobile}, once the code sent to that number is checked.
        b.route("/updatephonenumber", req -> {
            Account a = req.requireAccount();
            AccountCodes.Code c = codes.granted(a.username, "newphone");
            if (c == null || !c.target.equals(mobile(req.str("newmobile")))) {
                return result(false, "Silakan masukkan kode verifikasi nomor baru terlebih dahulu");
            }
            a.mobile = c.target;
            a.phoneVerified = true;
            codes.remove(a.username, "phone", "newphone");
            return result(true, "Nomor ponsel berhasil diubah menjadi " + a.mobile);
        });

        // Flows 4 and 5's new password {username, password}, before login: {valid, msg}.
        b.route("/newpasswordhash", req -> newPassword(store, codes, req, "forgot"));
        b.route("/createpasswordregamaze", req -> newPassword(store, codes, req, "amaze"));

        // The profile (plain empty body): GetProfileResponse {fullname, gender, birthdate, email,
        // isexitspin, use_pin}.
        b.route("/getprofile", req -> {
            Account a = req.requireAccount();
            JsonObject reply = new JsonObject();
            reply.addProperty("username", a.username);
            reply.addProperty("fullname", a.fullname);
            reply.addProperty("gender", a.gender == null ? "" : a.gender);
            reply.addProperty("birthdate", a.birthdate == null ? "" : a.birthdate);
            reply.addProperty("email", a.email == null ? "" : a.email);
            reply.addProperty("mobile", a.mobile);
            reply.addProperty("isexitspin", a.pin != null);
            reply.addProperty("use_pin", true);
            return reply;
        });

        // {username, sqlgender M/F, birthdate yyyy-MM-dd, fullname}: {sukses, message}.
        b.route("/editprofiluser", req -> {
            Account a = req.requireAccount();
            String fullname = req.str("fullname");
            String gender = req.str("sqlgender");
            String birthdate = req.str("birthdate");
            JsonObject reply = new JsonObject();
            reply.addProperty("sukses", false);
            if (fullname == null || fullname.trim().isEmpty()) {
                reply.addProperty("message", "Nama lengkap harus diisi");
            } else if (!"M".equals(gender) && !"F".equals(gender)) {
                reply.addProperty("message", "Pilih jenis kelamin");
            } else if (birthdate != null && !birthdate.isEmpty() && !birthdate.matches("\\d{4}-\\d{2}-\\d{2}")) {
                reply.addProperty("message", "Tanggal lahir tidak valid");
            } else {
                a.fullname = fullname.trim();
                a.gender = gender;
                a.birthdate = birthdate == null || birthdate.isEmpty() ? null : birthdate;
                reply.addProperty("sukses", true);
                reply.addProperty("message", "Profil berhasil diubah");
            }
            return reply;
        });

        // Whether the account's phone is verified {username}: NumberVerif {sukses, ver ("" when not),
        // mobile}.
        b.route("/checkmobilever", req -> {
            Account a = req.requireAccount();
            JsonObject reply = new JsonObject();
            reply.addProperty("username", a.username);
            reply.addProperty("sukses", true);
            reply.addProperty("ver", a.phoneVerified ? "1" : "");
            reply.addProperty("mobile", a.mobile == null ? "" : a.mobile);
            return reply;
        });

        // Whether the account has a PIN: {pinuser "true"/"false"}.
        b.route("/checkuserpinexist", req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("pinuser", String.valueOf(req.requireAccount().pin != null));
            return reply;
        });

        // The code that creating, changing or resetting a PIN needs {username}: ResSendOTP.
        b.route("/sendotpforgetpin", req -> codeSent(codes, req.requireAccount(), "pin"));

        // {pin, password, vercode}, {pinlama, pinbaru, password, vercode} and {pin, password, vercode}:
        // {success "true"/"false", msg}. A wrong password or code, a wrong old PIN and a new PIN that
        // is not six digits are refused.
        b.route("/createpin", req -> {
            Account a = req.requireAccount();
            return setPin(codes, a, a.pin != null ? "Anda sudah mempunyai PIN" : null, req.str("pin"), req, "PIN berhasil dibuat");
        });
        b.route("/updatepin", req -> {
            Account a = req.requireAccount();
            String refused = a.pin == null ? "Anda belum mempunyai PIN"
                    : !a.pin.equals(req.str("pinlama")) ? "PIN lama salah" : null;
            return setPin(codes, a, refused, req.str("pinbaru"), req, "PIN berhasil diubah");
        });
        b.route("/forgetpin", req -> setPin(codes, req.requireAccount(), null, req.str("pin"), req, "PIN berhasil direset"));

        // One page of the caller's notifications {page, user, tipe}: Notifications {notif[], baseurl,
        // count_unread}; a guest has none. Images are server paths, so the list and the detail screen
        // both load them from the server's own address.
        b.route("/listnotif", req -> {
            List<NotificationStore.Notif> list = req.account == null ? new ArrayList<>()
                    : notifs.of(req.account.username, req.str("tipe"));
            int page = Math.max(1, (int) number(req.str("page")));
            JsonArray rows = new JsonArray();
            int unread = 0;
            for (int i = 0; i < list.size(); i++) {
                NotificationStore.Notif n = list.get(i);
                unread += n.read ? 0 : 1;
                if (i >= (page - 1) * NOTIF_PAGE && i < page * NOTIF_PAGE) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", n.id);
                    o.addProperty("tipe", n.tipe);
                    o.addProperty("title", n.title);
                    o.addProperty("body", n.body);
                    o.addProperty("image", n.image);
                    o.addProperty("waktu", n.waktu);
                    o.addProperty("idcart", n.idcart == null ? "" : n.idcart);
                    o.addProperty("readstatus", n.read ? 1 : 0);
                    rows.add(o);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("notif", rows);
            reply.addProperty("baseurl", b.url() + "/");
            reply.addProperty("count_unread", unread);
            return reply;
        });

        // Marks one of the caller's notifications read {user, codenotif}, or all with "all": {valid, msg}.
        b.route("/readnotif", req -> {
            Account a = req.requireAccount();
            String code = req.str("codenotif");
            int marked = 0;
            for (NotificationStore.Notif n : notifs.of(a.username, "all")) {
                if ("all".equals(code) || n.id.equals(code)) {
                    n.read = true;
                    marked++;
                }
            }
            return result(marked > 0 || "all".equals(code), marked > 0 || "all".equals(code)
                    ? "Notifikasi sudah dibaca" : "Notifikasi tidak ditemukan");
        });

        // About, Contact and FAQ (plain empty body): {data: the page's HTML}.
        for (Map.Entry<String, String> page : PAGES.entrySet()) {
            b.route(page.getKey(), req -> {
                JsonObject reply = new JsonObject();
                reply.addProperty("data", page.getValue());
                return reply;
            });
        }
    }

    /** Issues a code for the purpose and tells where it went, by the user's chosen way. */
    private static JsonObject codeSent(AccountCodes codes, Account a, String purpose) {
        boolean sms = a.mobile != null && codes.methods.getOrDefault(a.username, 1) == 1 || a.email == null;
        codes.issue(a.username, purpose, null);
        return codeReply(sms ? "Kode verifikasi telah dikirim lewat SMS ke " + a.mobile
                : "Kode verifikasi telah dikirim ke email " + a.email, sms ? "sms" : "email");
    }

    private static JsonObject codeReply(String msg, String via) {
        JsonObject reply = result(true, msg);
        reply.addProperty("time", RESEND_SECONDS);
        reply.addProperty("button_request_otp", false);
        reply.addProperty("tipeverifikasi", via);
        return reply;
    }

    /** A new password for flow 4 or 5, once the flow's code is checked. */
    private static JsonObject newPassword(Store store, AccountCodes codes, Request req, String purpose) {
        Account a = named(store, req);
        if (a == null || codes.granted(a.username, purpose) == null) {
            return result(false, "Silakan masukkan kode verifikasi terlebih dahulu");
        }
        String refused = setPassword(a, req.str("password"));
        if (refused != null) {
            return result(false, refused);
        }
        a.newRegisterAmaze = false;
        codes.remove(a.username, purpose);
        return result(true, "Password berhasil disimpan, silakan login");
    }

    private static String setPassword(Account a, String password) {
        if (password == null || password.length() < 6) {
            return "Password minimal 6 karakter";
        }
        a.password = password.toLowerCase();
        return null;
    }

    /** Sets the PIN after the checks of createpin, updatepin and forgetpin; the code is used up last. */
    private static JsonObject setPin(AccountCodes codes, Account a, String refused, String pin, Request req, String done) {
        String password = req.str("password");
        if (refused == null && (password == null || !password.toLowerCase().equals(a.password))) {
            refused = "Password salah";
        }
        if (refused == null && (pin == null || !pin.matches("\\d{6}"))) {
            refused = "PIN harus 6 digit";
        }
        if (refused == null) {
            refused = codes.check(a.username, req.str("vercode"), "pin");
        }
        JsonObject reply = new JsonObject();
        if (refused == null) {
            a.pin = pin;
            codes.remove(a.username, "pin");
        }
        reply.addProperty("success", String.valueOf(refused == null));
        reply.addProperty("msg", refused == null ? done : refused);
        return reply;
    }

    /** The account the body's username names, in any case, or null. */
    private static Account named(Store store, Request req) {
        String user = req.str("username");
        return user == null ? null : store.account(AccountCodes.key(user));
    }

    private static JsonObject token(Store store, Account a) {
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", store.issueToken(a));
        reply.addProperty("token_type", "bearer");
        reply.addProperty("refresh_token", Wire.newToken());
        if (a != null) {
            reply.addProperty("username", a.username);
        }
        reply.addProperty("is_new_register_amaze", false);
        return reply;
    }

    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        reply.addProperty("access_token", "");
        return reply;
    }

    private static JsonObject result(boolean valid, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("valid", valid);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** SendNumReq {sukses, msg}. */
    private static JsonObject sent(boolean sukses, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("sukses", sukses);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static JsonObject method(int id, String label, String image) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("label", label);
        o.addProperty("image", image);
        return o;
    }

    /** A number as typed, with the leading 0 turned into +62 as the app's own screens do. */
    private static String mobile(String typed) {
        String m = typed == null ? "" : typed.trim();
        return m.startsWith("0") ? "+62" + m.substring(1) : m;
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Kilometres from (lat, lon) to the account's place. */
    private static double km(double lat, double lon, Account a) {
        double dLat = Math.toRadians(a.latitude - lat);
        double dLon = Math.toRadians(a.longitude - lon);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(a.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
