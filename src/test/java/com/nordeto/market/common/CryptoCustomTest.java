/*
 * Checks that CryptoCustom.decrypt returns exactly the text that encrypt produced under the same
 * key, and that it returns an empty string when one ciphertext character is changed or a different
 * key is used.
 */
package com.nordeto.market.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoCustomTest {
    private static final String KEY = "abcdefghijklmnop";

    @Test
    public void decryptReadsBackWhatEncryptWrote() {
        CryptoCustom crypt = new CryptoCustom();
        String json = "{\"username\":\"budi\",\"nominal\":\"1.250.000\",\"note\":\"" + "x".repeat(300) + "\"}";
        String wire = crypt.encrypt(json, KEY);
        assertEquals(json, crypt.decrypt(wire, KEY));
    }

    @Test
    public void decryptRefusesTamperedCiphertextAndWrongKey() {
        CryptoCustom crypt = new CryptoCustom();
        String wire = crypt.encrypt("{\"pin\":\"123456\"}", KEY);
        char last = wire.charAt(wire.length() - 3);
        // Replaces the third-to-last character with A, or with B when it already was A, so the
        // ciphertext always changes while its last two characters stay as they were.
        String tampered = wire.substring(0, wire.length() - 3) + (last == 'A' ? 'B' : 'A') + wire.substring(wire.length() - 2);
        assertEquals("", crypt.decrypt(tampered, KEY));
        assertEquals("", crypt.decrypt(wire, "ponmlkjihgfedcba"));
    }
}
