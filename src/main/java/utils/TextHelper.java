/*
 * Answers whether a string is missing or has no characters.
 */
package utils;

/**
 * Small checks on strings.
 */
public final class TextHelper {

    private TextHelper() {
    }

    /**
     * @return true for null or "" (a string of spaces is not empty).
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
