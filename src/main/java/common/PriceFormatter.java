package common;

/**
 * Type conversions.
 */
public class PriceFormatter {

    /** The number in s, or def when s is null or not a number. */
    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    /** The game's login channel as a login type: null is none (""). */
    public static String formatType(String type) {
        return type == null ? "" : type;
    }

    /** A price in micro-USD as a whole number, e.g. 2500.0000000000005 as "2500". */
    public static String formatPrice(double microUsd) {
        return String.valueOf(Math.round(microUsd));
    }

    /** The number in s, or def when s is null or not a number. */
    public static Long parseLongOrDefault(String s, Long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The number in s, or 0 when s is null or not a number. */
    public static double parsePrice(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String stringOrDefault(String value, String def) {
        return value == null ? def : value;
    }
}
