package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * A reply that the stand-in backend sends as it is, without encrypting it. A route returns one, or
 * throws one from anywhere inside it (Request.requireAccount does, with 401).
 */
public final class Reply extends RuntimeException {
    final int status;
    final byte[] body;
    final String type;

    private Reply(int status, byte[] body, String type) {
        super("HTTP " + status, null, false, false);
        this.status = status;
        this.body = body;
        this.type = type;
    }

    /** Plain text, sent unencrypted with status 200. */
    public static Reply plain(String text) {
        return new Reply(200, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
    }

    /** Raw bytes, such as a PDF or an image, with their content type. */
    public static Reply bytes(byte[] data, String contentType) {
        return new Reply(200, data, contentType);
    }

    /** An HTTP error status with the body {"message": message}, which the app reads as RestError. */
    public static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new Reply(status, o.toString().getBytes(StandardCharsets.UTF_8),
                "application/json; charset=UTF-8");
    }
}
