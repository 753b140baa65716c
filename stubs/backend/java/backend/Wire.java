package backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server side of the app's wire format (common/CryptoCustom and CryptoHandler): a 16-char
 * nonce, a 64-char hex MAC, a 16-char IV, then the Base64 AES-CBC ciphertext, with no line breaks.
 * The AES key comes from the nonce and the caller's key; the MAC covers IV plus ciphertext.
 */
public final class Wire {
    /** The key of calls made without a token, and of /tokenv4. */
    public static final String FIXED_KEY = "YOUR_16_CHAR_KEY";

    private static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+/-_";
    private static final String MAC_SECRET = "SECRET_KEY_PLACEHOLDER";
    private static final String FIFTY = "50".repeat(64);
    private static final SecureRandom RND = new SecureRandom();

    private Wire() {
    }

    /** The key of a call: the first 16 characters of its token, or FIXED_KEY without one. */
    public static String keyOf(String token) {
        return token == null || token.length() < 16 ? FIXED_KEY : token.substring(0, 16);
    }

    /** As CryptoCustom.encrypt; a null text gives an empty ciphertext, as it does there. */
    public static String encrypt(String text, String key) {
        String nonce = random(16, AB.length());
        String iv = random(16, AB.length());
        String aesKey = aesKey(nonce, key);
        String data = "";
        if (text != null) {
            try {
                data = Base64.getEncoder().encodeToString(
                        cipher(Cipher.ENCRYPT_MODE, aesKey, iv).doFinal(text.getBytes(StandardCharsets.UTF_8)));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return nonce + hmac(macKey(aesKey), iv + data) + iv + data;
    }

    /** The plain text, or null when s is not in the format or its MAC does not match the key. */
    public static String decrypt(String s, String key) {
        if (s == null || s.length() < 96) {
            return null;
        }
        String aesKey = aesKey(s.substring(0, 16), key);
        String rest = s.substring(80);
        if (!hmac(macKey(aesKey), rest).equals(s.substring(16, 80))) {
            return null;
        }
        String data = rest.substring(16);
        if (data.isEmpty()) {
            return "";
        }
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE, aesKey, rest.substring(0, 16))
                    .doFinal(Base64.getMimeDecoder().decode(data));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** A random token of 40 letters and digits (the first 62 symbols of AB). */
    public static String newToken() {
        return random(40, 62);
    }

    private static String aesKey(String nonce, String key) {
        return hmac(hmac(nonce, key), "51").substring(0, 16);
    }

    private static String macKey(String aesKey) {
        return hmac(hmac(FIFTY, aesKey), MAC_SECRET).substring(0, 16);
    }

    private static Cipher cipher(int mode, String aesKey, String iv) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return c;
    }

    /** HMAC-SHA256 of message a under key s, as lowercase hex. */
    private static String hmac(String s, String a) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(s.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder(64);
            for (byte b : mac.doFinal(a.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String random(int len, int symbols) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(AB.charAt(RND.nextInt(symbols)));
        }
        return sb.toString();
    }
}
