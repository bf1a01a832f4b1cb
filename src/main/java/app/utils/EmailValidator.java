/*
 * Accepts text that matches a simple address pattern once surrounding spaces are trimmed; null is
 * rejected.
 */
package app.utils;

import java.util.regex.Pattern;

/**
 * Checks the form of an email address typed into a form.
 */
public final class EmailValidator {

    /** local-part@domain.tld, without spaces, with at least one dot in the domain. */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private EmailValidator() {
    }

    /**
     * @return true when the text, without surrounding spaces, has the form of an email address.
     */
    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
