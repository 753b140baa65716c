package com.nordeto.market.common;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encrypt output is a 16-char nonce, a 64-char hex MAC, a 16-char IV, then Base64 ciphertext.
 * decrypt slices at offsets 16 and 80 to read it back.
 */
public class CryptoCustom {
    static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+/-_";
    static SecureRandom rnd = new SecureRandom();
    protected static final char[] hexArray = "0123456789abcdef".toCharArray();

    public String encrypt(String str, String secret) {
        // Characters come from the 66 ASCII symbols in AB, so each 16-char string yields exactly
        // 16 bytes, as an AES IV needs.
        String nounce = generateRandomString(16);
        String zz = generateRandomString(16);
        String encrypted=null;

        String zzA="";

        String a = this.hash_mac(nounce, secret);
        String b = this.hash_mac(a, "51");
        // The first 16 hex characters give a 16-byte AES key.
        String c = b.substring(0, 16);

        CryptoHandler ch = null;
        try {
            ch = new CryptoHandler(c.getBytes("UTF-8"), zz.getBytes());
            encrypted = ch.encrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
            // If encryption fails, the output is still built, with empty ciphertext.
            encrypted = "";
        }
        zzA = zz;
        zzA += encrypted;


        String d = "50505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050" ;
        String kl = this.hash_mac(d, c);

        String secret2 = "SECRET_KEY_PLACEHOLDER";
        String dr = this.hash_mac(kl, secret2);
        String zja = dr.substring(0, 16);
        // The MAC covers IV plus ciphertext with newlines removed, which is the same text decrypt
        // checks after the final replace.
        String j = this.hash_mac(zja, zzA.replace("\n", ""));
        String finish = nounce + j + zzA;
        finish=finish.replace("\n", "");
        return finish;

    }

    /**
     * Returns "" on a MAC mismatch or a decrypt failure. Input shorter than 96 characters throws
     * StringIndexOutOfBoundsException.
     */
    public String decrypt(String str, String secret) {

        String a = str.substring(0, 16);
        String b = this.hash_mac(a, secret);
        String c = this.hash_mac(b, "51");
        String d = c.substring(0, 16);

        String e = str.substring(16, 80);
        String f = str.substring(80);

        String g = f.substring(0, 16);
        String h = f.substring(16);

        String i = "50505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050505050";
        String ig = this.hash_mac(i, d);
        String secret2 = "SECRET_KEY_PLACEHOLDER";
        String j = this.hash_mac(ig, secret2);
        String zja = j.substring(0, 16);
        String k = this.hash_mac(zja, f);
        String dga;
        if (k.equals(e)) {

            try {
                CryptoHandler ct = new CryptoHandler(d.getBytes("UTF-8"), g.getBytes());
                dga = ct.decrypt(h);
            } catch (Exception ex) {
                ex.printStackTrace();
                dga = "";
            }

        } else {
            dga = "";
        }

        return dga;

    }

    private String generateRandomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }

    /**
     * s is the HMAC key and a is the message. Returns 64 lowercase hex characters, or "" on
     * failure.
     */
    private String hash_mac(String s,String a) {
        SecretKeySpec sk = new SecretKeySpec(s.getBytes(), "HmacSHA256");
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(sk);
            byte[] hmac = mac.doFinal(a.getBytes());
            return bytesToHex(hmac);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Each byte becomes two lowercase hex characters, e.g. 0xAF gives "af".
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
