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
}
