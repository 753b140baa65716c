/*
 * Scrambles a string reversibly without a key. swap rotates its characters left by getIndex()
 * places, and toHex turns each character into hex digits, with a dash after every second
 * character. enc chains the two behind a "D" prefix. bringitBack strips the dashes and the first
 * character and decodes two digits per character, which gives the rotated text; reswap rotates it
 * back by the same count.
 */
package com.nordeto.market.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AESUtils {
    private static final String TAG = "AESUtils";
    /**
     * Twenty-five letters with no "j", so each letter after "i" sits one position lower than in
     * the full alphabet; getIndex counts positions in this list.
     */
    private static List<String> alphabet = Arrays.asList(
            "a",
            "b",
            "c",
            "d",
            "e",
            "f",
            "g",
            "h",
            "i",
            "k",
            "l",
            "m",
            "n",
            "o",
            "p",
            "q",
            "r",
            "s",
            "t",
            "u",
            "v",
            "w",
            "x",
            "y",
            "z");

    private static List<String> currencys = Arrays.asList(
            "i",
            "d",
            "r");

    /**
     * Sums, for each letter in currencys, how many alphabet entries come before it: "i" gives 8,
     * "d" gives 3 and "r" gives 16, so the result is always 27. A letter missing from alphabet
     * would add all 25.
     */
    public static int getIndex() {
        int idx = 0;
        for (String currency : currencys) {
            for (String letter : alphabet) {
                if (currency.equals(letter)) {
                    break;
                }
                idx++;
            }
        }
        return idx;
    }

    public static String swap(String input) {
        char[] chars = input.toCharArray();
        List<String> charsList = new ArrayList<String>(chars.length);

        for (char c : chars) {
            charsList.add(String.valueOf(c));
        }

        // Each pass moves the first character to the end, a left rotation by one, so the net shift
        // is 27 mod length: "abcd" shifts by 3 and becomes "dabc". Empty and one-character input
        // come back unchanged.
        for (int i = 0; i < getIndex(); i++) {
            for (int j = 0; j < charsList.size() - 1; j++) {
                Collections.swap(charsList, j, j + 1);
            }
        }

        String result = "";
        for (String alphabet : charsList) {
            result += alphabet;
        }

        return result;
    }

    public static String reswap(String output) {
        char[] chars = output.toCharArray();
        List<String> charsList = new ArrayList<String>(chars.length);

        for (char c : chars) {
            charsList.add(String.valueOf(c));
        }

        // Each pass moves the last character to the front, a right rotation by one, so the same 27
        // passes undo swap: "dabc" becomes "abcd" again.
        for (int i = 0; i < getIndex(); i++) {
            for (int j = charsList.size() - 1; j > 0; j--) {
                Collections.swap(charsList, j, j - 1);
            }
        }

        String result = "";
        for (String alphabet : charsList) {
            result += alphabet;
        }

        return result;
    }

    /**
     * Appends the hex of each character of str to result, with a dash after each even-indexed
     * character unless it is the last. With str "dabc" and result "D" the output is "D64-6162-63".
     */
    public static String toHex(String str, String result) {
        char[] chars = str.toCharArray();
        List<String> charsList = new ArrayList<String>(chars.length);
        int idx = 0;

        for (char c : chars) {
            charsList.add(String.valueOf(c));
        }

        for (String alphabet : charsList) {
            if (idx % 2 == 0) {
                if (charsList.size() - 1 != idx) {
                    result += convertStringToHex(alphabet) + "-";
                } else {
                    result += convertStringToHex(alphabet);
                }
            } else {
                result += convertStringToHex(alphabet);
            }
            idx++;
        }
        return result;
    }

    /**
     * Dashes are dropped and substring(1) removes the one-character prefix, so "D64-6162-63" gives
     * "dabc", still rotated; reswap is needed to recover the input of enc. Empty input throws,
     * since substring(1) needs at least one character.
     */
    public static String bringitBack(String input) {
        return convertHexToString(input.replace("-", "").substring(1));
    }

    public static String convertStringToHex(String str) {
        char[] chars = str.toCharArray();
        StringBuffer hex = new StringBuffer();

        for (int i = 0; i < chars.length; i++) {
            // Integer.toHexString adds no leading zeros, so a character below 0x10 gives one digit
            // and one above 0xff gives three or four, while convertHexToString reads exactly two
            // per character.
            hex.append(Integer.toHexString(chars[i]));
        }

        return hex.toString();
    }

    public static String convertHexToString(String hex) {
        StringBuilder sb = new StringBuilder();
        StringBuilder temp = new StringBuilder();

        // The bound length - 1 skips a trailing digit when the length is odd; a non-hex pair makes
        // parseInt throw NumberFormatException.
        for (int i = 0; i < hex.length() - 1; i += 2) {
            String output = hex.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            sb.append((char) decimal);
            temp.append(decimal);
        }
        System.out.println("Decimal : " + temp.toString());

        return sb.toString();
    }

    public static String enc(String data){
        return toHex(swap(data), "D");
    }
}
