/*
 * Turns strings into a single text token and back. The token is a 16-character random nonce, a
 * 64-hex-digit HMAC, a 16-character IV, then the Base64 AES ciphertext from CryptoHandler. The AES
 * key comes from the nonce and the caller's secret through two HMAC-SHA256 rounds, cut to 16 hex
 * characters. A separate MAC key is derived from that AES key and fixed constants. decrypt
 * rebuilds both keys from the token's nonce and decrypts only when the MAC over the IV and
 * ciphertext matches. A failed cipher step or a MAC mismatch yields "".
 */
package com.nordeto.market.common;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoCustom {
    static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+/-_";
    static SecureRandom rnd = new SecureRandom();
    protected static final char[] hexArray = "0123456789abcdef".toCharArray();

    public String encrypt(String str, String secret) {
        // Every AB character is ASCII, so each 16-character string becomes 16 bytes, which is the
        // IV length AES-CBC needs.
        String nounce = generateRandomString(16);
        String iv = generateRandomString(16);
        String encrypted=null;

        String ivAndCipherText="";

        String nonceMac = this.hash_mac(nounce, secret);
        String keyMac = this.hash_mac(nonceMac, "51");
        // keyMac is 64 hex characters. Its first 16 characters, taken as 16 UTF-8 bytes, form an
        // AES-128 key.
        String aesKey = keyMac.substring(0, 16);

        CryptoHandler ch = null;
        try {
            ch = new CryptoHandler(aesKey.getBytes("UTF-8"), iv.getBytes());
            encrypted = ch.encrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
            // When encryption fails, the output still carries the nonce, MAC and IV, with an empty
            // ciphertext.
            encrypted = "";
        }
        ivAndCipherText = iv;
        ivAndCipherText += encrypted;


        String macSalt = "50505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050" ;
        String macKeyMac = this.hash_mac(macSalt, aesKey);

        String secret2 = "SECRET_KEY_PLACEHOLDER";
        String macKeySource = this.hash_mac(macKeyMac, secret2);
        String macKey = macKeySource.substring(0, 16);
        // Base64.DEFAULT output contains newlines. They are removed before the MAC and from the
        // result, so decrypt's MAC over the received text sees the same characters.
        String mac = this.hash_mac(macKey, ivAndCipherText.replace("\n", ""));
        // Token offsets: nonce 0–16, mac 16–80, iv 80–96, ciphertext from 96. These match the
        // fixed substrings in decrypt.
        String finish = nounce + mac + ivAndCipherText;
        finish=finish.replace("\n", "");
        return finish;

    }

    public String decrypt(String str, String secret) {

        // Offsets are fixed, so input shorter than 96 characters throws
        // StringIndexOutOfBoundsException before any MAC check.
        String nonce = str.substring(0, 16);
        String nonceMac = this.hash_mac(nonce, secret);
        String keyMac = this.hash_mac(nonceMac, "51");
        String aesKey = keyMac.substring(0, 16);

        String receivedMac = str.substring(16, 80);
        String ivAndCipherText = str.substring(80);

        String iv = ivAndCipherText.substring(0, 16);
        String cipherText = ivAndCipherText.substring(16);

        String macSalt = "50505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050";
        String macKeyMac = this.hash_mac(macSalt, aesKey);
        String secret2 = "SECRET_KEY_PLACEHOLDER";
        String macKeySource = this.hash_mac(macKeyMac, secret2);
        String macKey = macKeySource.substring(0, 16);
        String expectedMac = this.hash_mac(macKey, ivAndCipherText);
        String plainText;
        // Compares two lowercase hex strings. On a mismatch the ciphertext is never decrypted.
        if (expectedMac.equals(receivedMac)) {

            try {
                CryptoHandler ct = new CryptoHandler(aesKey.getBytes("UTF-8"), iv.getBytes());
                plainText = ct.decrypt(cipherText);
            } catch (Exception ex) {
                ex.printStackTrace();
                plainText = "";
            }

        } else {
            plainText = "";
        }

        return plainText;

    }

    /**
     * Builds len characters, each chosen uniformly from the 64 characters of AB by SecureRandom.
     */
    private String generateRandomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }

    /**
     * key is the HMAC key and message is the message. Returns 64 lowercase hex characters, or "" on
     * failure.
     */
    private String hash_mac(String key,String message) {
        SecretKeySpec sk = new SecretKeySpec(key.getBytes(), "HmacSHA256");
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(sk);
            byte[] hmac = mac.doFinal(message.getBytes());
            return bytesToHex(hmac);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first. Masking with 0xFF stops
     * sign extension, so byte -81 becomes 175 and then "af". An n-byte input gives 2n characters.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
