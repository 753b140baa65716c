/*
 * Static helpers with no per-call shared state, plus two public HTML wrapper strings. They cover
 * dot-grouped money text, server date strings reparsed and reformatted, whole years or months
 * between two Calendars, email and network checks, title casing, and device and OS description
 * text. Both date formatters go through one private parser that tries several patterns in turn,
 * and they hand the input back unchanged when none fits.
 */
package com.nordeto.market.common.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.util.Patterns;

import com.nordeto.market.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Money, date and text helpers shared by the screens.
 */
public class StringUtils {
    /**
     * Opening of an HTML page with a device-width viewport; content placed between headHtml and
     * bodyHtml forms a complete document.
     */
    public static String headHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>";
    public static String bodyHtml = "</body></html>";

    private static final Locale INDONESIA = new Locale("in", "ID");
    /**
     * Longest first on purpose: parse(String) accepts trailing text, so "yyyy-MM-dd" tried first
     * would match "2020-03-01 13:45:00" and lose the time.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 1250000 gives "Rp 1.250.000": R.string.price wraps the dot-grouped amount.
     */
    public static String convertMoney(Context context, double amount) {
        return context.getString(R.string.price, convertMoneyWithoutRp(context, amount));
    }

    /**
     * 1250000 gives "1.250.000"; callers parse it back by dropping the dots.
     */
    public static String convertMoneyWithoutRp(Context context, double amount) {
        // Separators are set explicitly, so the grouping does not depend on what the locale data
        // supplies.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(INDONESIA);
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        // "#,##0" keeps no fraction digits, so DecimalFormat's default half-even rounding applies:
        // 1250000.5 gives "1.250.000", 1250001.5 gives "1.250.002".
        return new DecimalFormat("#,##0", symbols).format(amount);
    }

    /**
     * Logcat cuts a line at about 4000 characters, so long replies are logged in pieces.
     */
    public static void longLog(String text) {
        longLog2(text, "longlog");
    }

    /**
     * Null or empty text logs nothing; a 9000-character text is logged as pieces 0–3999, 4000–7999
     * and 8000–8999, with Math.min capping the last.
     */
    public static void longLog2(String text, String tag) {
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i += 4000) {
            Log.d(tag, text.substring(i, Math.min(text.length(), i + 4000)));
        }
    }

    /**
     * A server date and time, "2020-03-01 13:45:00", shown as "01 Mar 2020 13:45".
     */
    public static String formatDate(String value) {
        Date date = parse(value);
        // Null or unmatched input is returned unchanged.
        return date == null ? value : new SimpleDateFormat("dd MMM yyyy HH:mm", INDONESIA).format(date);
    }

    /**
     * A server date, "2020-03-01", shown as "01 Mar 2020".
     */
    public static String formatDate2(String value) {
        Date date = parse(value);
        // A value with a time also parses, through the first pattern, and the time is dropped from
        // the output.
        return date == null ? value : new SimpleDateFormat("dd MMM yyyy", INDONESIA).format(date);
    }

    /**
     * Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
     * over; each attempt builds its own formatter, so nothing is shared between calls.
     */
    private static Date parse(String value) {
        if (value == null) {
            return null;
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * Returns null when the value does not match the pattern.
     */
    public static Date stringToDate(String pattern, String value) {
        try {
            // This formatter stays lenient, so fields roll over: pattern "yyyy-MM-dd" with
            // "2020-13-01" gives 1 January 2021.
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Whole years from birth to ref.
     */
    public static int getAge(Calendar birth, Calendar ref) {
        // The year difference drops by one when ref falls before the birthday in its year: birth
        // 15 Aug 2000, ref 10 Aug 2020 gives 20 - 1 = 19.
        int age = ref.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (ref.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (ref.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && ref.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Whole months from start to end.
     */
    public static int monthsBetweenDates(Calendar start, Calendar end) {
        // Start 31 Jan 2020, end 29 Feb 2020: 0 * 12 + 1 - 0 = 1, then day 29 < 31 lowers it to 0.
        int months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        if (end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }

    public static boolean isEmailValid(String email) {
        // The whole string must match Android's email pattern; null fails before the matcher runs.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * "budi SANTOSO" gives "Budi Santoso".
     */
    public static String toTitleCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean next = true;
        // The text is lowercased first, and a character is capitalised only at the start or after
        // whitespace, so "anne-marie" gives "Anne-marie".
        for (char c : text.toLowerCase().toCharArray()) {
            builder.append(next ? Character.toUpperCase(c) : c);
            next = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The case-sensitive prefix check avoids doubling the maker: manufacturer "maker", model
        // "maker Z1" gives "Maker Z1"; otherwise only the manufacturer is title-cased and the
        // model is appended as it is.
        if (model != null && manufacturer != null && model.startsWith(manufacturer)) {
            return toTitleCase(model);
        }
        return toTitleCase(manufacturer) + " " + model;
    }

    public static String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
    }
}
