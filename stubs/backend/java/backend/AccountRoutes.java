package backend;

import com.google.gson.JsonObject;

/**
 * The stand-in backend's account routes: tokens (guest and login, /tokenv4) and the device's
 * Firebase id.
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(Backend b) {
        Store store = b.store;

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
}
