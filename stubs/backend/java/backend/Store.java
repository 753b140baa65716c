package backend;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state every area of the stand-in backend shares: accounts and the tokens issued for them,
 * seeded from seed/accounts.json. An area keeps its own state in its own class (Backend.state).
 */
public final class Store {
    /** Accounts by username. */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Issued tokens, each with the username it belongs to, or "" for a guest token. */
    public final Map<String, String> tokens = new LinkedHashMap<>();

    Store() {
        List<Account> seed = Seed.load("accounts", new TypeToken<List<Account>>() {}.getType());
        for (Account a : seed) {
            add(a);
        }
    }

    /** Adds an account, keeping its password lowercase. */
    public void add(Account a) {
        if (a.password != null) {
            a.password = a.password.toLowerCase();
        }
        accounts.put(a.username, a);
    }

    public Account account(String username) {
        return username == null ? null : accounts.get(username);
    }

    /** Issues a new token for the account, or a guest token when a is null. */
    public String issueToken(Account a) {
        String token = Wire.newToken();
        tokens.put(token, a == null ? "" : a.username);
        return token;
    }

    /** The account a token belongs to, or null for a guest token, an unknown one or none. */
    public Account accountFor(String token) {
        return token == null ? null : account(tokens.get(token));
    }
}
