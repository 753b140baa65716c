package backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The verification codes of the stand-in backend. It sends no SMS or e-mail: each code it issues
 * is kept here per username and purpose, and a test reads it with lastCode. A code checked on
 * /checkverficationcode stays as a grant for the step it allows (a new password, e-mail or number)
 * until that step uses it. Also kept: the way each user chose to get codes, and the registrations
 * whose phone number is verified.
 */
public final class AccountCodes {
    /** How long a code can be used after it is issued, in milliseconds. */
    public long lifetime = 5 * 60 * 1000;

    static final class Code {
        final String value;
        /** The number or address the code was sent for, such as a new phone number. */
        final String target;
        final long expires;
        boolean checked;

        Code(String value, String target, long expires) {
            this.value = value;
            this.target = target;
            this.expires = expires;
        }
    }

    private static final SecureRandom RND = new SecureRandom();
    /** Codes by username, then by purpose; a new code for a purpose replaces the old one. */
    private final Map<String, Map<String, Code>> codes = new HashMap<>();
    private final Map<String, String> last = new ConcurrentHashMap<>();
    /** The chosen way to get codes, by username: 1 SMS, 2 e-mail. */
    final Map<String, Integer> methods = new HashMap<>();
    /** Registrations whose phone number is verified: username to that number. */
    final Map<String, String> verifiedMobiles = new HashMap<>();

    /** The codes of a Backend. */
    public static AccountCodes of(Backend b) {
        return b.state(AccountCodes.class, AccountCodes::new);
    }

    /** The last code issued for the username, whatever its purpose, or null. */
    public String lastCode(String username) {
        return username == null ? null : last.get(key(username));
    }

    /** Issues a new six-digit code for the user and purpose. */
    String issue(String user, String purpose, String target) {
        String value = String.format("%06d", RND.nextInt(1_000_000));
        codes.computeIfAbsent(key(user), k -> new HashMap<>())
                .put(purpose, new Code(value, target, System.currentTimeMillis() + lifetime));
        last.put(key(user), value);
        return value;
    }

    /**
     * Checks a typed code against the user's unchecked codes of the purposes and marks the one that
     * matches as checked. Returns null then, else why it is refused.
     */
    String check(String user, String value, String... purposes) {
        Map<String, Code> mine = codes.get(key(user));
        boolean expired = false;
        for (String p : purposes) {
            Code c = mine == null || value == null ? null : mine.get(p);
            if (c != null && !c.checked && c.value.equals(value.trim())) {
                if (System.currentTimeMillis() > c.expires) {
                    expired = true;
                } else {
                    c.checked = true;
                    return null;
                }
            }
        }
        return expired ? "Kode verifikasi sudah kedaluwarsa, silakan kirim ulang" : "Kode verifikasi salah";
    }

    /** The user's checked code for the purpose, or null when there is none. */
    Code granted(String user, String purpose) {
        Map<String, Code> mine = codes.get(key(user));
        Code c = mine == null ? null : mine.get(purpose);
        return c != null && c.checked ? c : null;
    }

    /** Drops the user's code for each purpose, once it has done its job. */
    void remove(String user, String... purposes) {
        Map<String, Code> mine = codes.get(key(user));
        for (String p : purposes) {
            if (mine != null) {
                mine.remove(p);
            }
        }
    }

    static String key(String user) {
        return user.trim().toLowerCase(Locale.ROOT);
    }
}
