package backend;

/**
 * A user account of the stand-in backend, read by Gson from seed/accounts.json and changed by the
 * routes. Amounts are whole rupiah.
 */
public final class Account {
    public String username;
    /** Kept lowercase, as the app lowercases what the user types before it sends it. */
    public String password;
    public String fullname;
    public String email;
    public String mobile;
    /** "M" or "F", or null. */
    public String gender;
    /** yyyy-MM-dd, or null. */
    public String birthdate;
    public long wallet;
    public long points;
    public long reward;
    /** The wallet PIN, or null when none is set. */
    public String pin;
    public boolean phoneVerified;
    /** The username of the account that referred this one, or null. */
    public String referral;
    public String firebaseId;
    /** An account made by the amaze scheme that must still create its own password. */
    public boolean newRegisterAmaze;
    /** Where the account's owner lives, shown in the referral search and the referrer's profile. */
    public String city;
    public String province;
    /** The owner's location, for the distance in the referral search; 0 when unknown. */
    public double latitude;
    public double longitude;

    /** Whether the account has a PIN and it is the one given; a payment is refused otherwise. */
    public boolean pinMatches(String given) {
        return pin != null && pin.equals(given);
    }
}
