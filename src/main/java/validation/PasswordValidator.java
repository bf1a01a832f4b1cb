/*
 * Checks a new password against its length, white-space and letter-and-digit rules in a single
 * pass.
 */
package validation;

/**
 * The password rule for new accounts.
 */
public final class PasswordValidator {

    /** The fewest characters a password may have. */
    private static final int MIN_LENGTH = 8;

    private PasswordValidator() {
    }

    /**
     * @return true when the password has at least 8 characters, no white space, and at least one
     * letter and one digit.
     */
    public static boolean isValid(String password) {
        // Null and short passwords fail before the scan starts.
        if (password == null || password.length() < MIN_LENGTH) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // Any white space fails at once, even after a letter and a digit were seen.
            if (Character.isWhitespace(c)) {
                return false;
            }
            // Other characters are allowed but count as neither kind: "abcdefg1" passes, and
            // "abcdefgh" fails because it has no digit.
            if (Character.isLetter(c)) {
                hasLetter = true;
            } else if (Character.isDigit(c)) {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }
}
