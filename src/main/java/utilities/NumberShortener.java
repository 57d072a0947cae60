package utilities;

import java.util.Locale;

/**
 * Short form of a count for small labels: 999 stays "999", 1234 gives "1.2K", 25000 gives "25K",
 * 3400000 gives "3.4M".
 */
public class NumberShortener {

    private static final String[] SUFFIXES = {"", "K", "M", "B"};

    public static String shorten(int number) {
        double value = number;
        int suffix = 0;
        while (Math.abs(value) >= 1000 && suffix < SUFFIXES.length - 1) {
            value /= 1000;
            suffix++;
        }
        if (suffix == 0) {
            return String.valueOf(number);
        }
        // One decimal below 10 of a unit, none above; a trailing ".0" is dropped.
        String text = Math.abs(value) < 10 ? String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10) : String.valueOf((int) value);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + SUFFIXES[suffix];
    }
}
