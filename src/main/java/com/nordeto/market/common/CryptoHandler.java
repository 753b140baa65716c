/*
 * AES in CBC mode with PKCS7 padding over UTF-8 text, with Base64 (DEFAULT flags) carrying the
 * ciphertext as text. The key and IV are static fields written by the constructor. They are
 * therefore shared by every instance, and the latest construction decides what encrypt and decrypt
 * use on any instance.
 */
package com.nordeto.market.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHandler {
    private static CryptoHandler instance;
    private static byte[] KEY;
    private static byte[] iv;

    public CryptoHandler(byte[] key, byte[] newIv) {
        KEY = key;
        iv = newIv;
    }

    public String encrypt(String text) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException,
            BadPaddingException, InvalidKeyException, UnsupportedEncodingException,
            InvalidAlgorithmParameterException {

        byte[] code = text.getBytes("UTF8");
        // KEY must be 16, 24 or 32 bytes long, or init throws InvalidKeyException. The IV must be
        // 16 bytes.
        SecretKeySpec keySpec = new SecretKeySpec(KEY, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

        byte[] encrypted = cipher.doFinal(code);
        // DEFAULT flags wrap the Base64 output with newline characters. Callers that need a single
        // line must strip them.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public String decrypt(String code) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {

        SecretKeySpec keySpec = new SecretKeySpec(KEY, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        // A wrong key or altered ciphertext usually fails here with BadPaddingException, which
        // reaches the caller.
        byte[] encrypted = Base64.decode(code, Base64.DEFAULT);
        byte[] ret = cipher.doFinal(encrypted);
        return new String(ret, "UTF8");
    }
}
