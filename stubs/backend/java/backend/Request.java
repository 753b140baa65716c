package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * One call to the stand-in backend, as a route sees it. The body is decrypted with the call's key
 * when it is in the wire format; a plain body (TypedString(""), unencrypted JSON) is kept as sent.
 */
public final class Request {
    /** The route's path, such as "/tokenv4". */
    public final String path;
    /** The body as sent. */
    public final String body;
    /** The decrypted body, or the body as sent when it was not encrypted. */
    public final String text;
    /** text as a JSON object, or null when it is not one. */
    public final JsonObject json;
    /** The bearer token of the call, or null when it sent none. */
    public final String token;
    /** The key that decrypted the body and encrypts the reply. */
    public final String key;
    /** The account that token belongs to, or null for a guest token, an unknown token or none. */
    public final Account account;

    Request(String path, String body, String token, String key, Account account) {
        this.path = path;
        this.body = body;
        this.token = token;
        this.key = key;
        this.account = account;
        String plain = Wire.decrypt(body, key);
        this.text = plain != null ? plain : body;
        this.json = parse(text);
    }

    /** The logged-in account of the call; without one the call ends with a 401 reply. */
    public Account requireAccount() {
        if (account == null) {
            throw Reply.error(401, "Silakan login terlebih dahulu");
        }
        return account;
    }

    /** A field of the JSON body as a string, or null when it is absent or null. */
    public String str(String name) {
        JsonElement e = json == null ? null : json.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The body read by Gson into the given type. */
    public <T> T as(Class<T> type) {
        return Backend.GSON.fromJson(json, type);
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
