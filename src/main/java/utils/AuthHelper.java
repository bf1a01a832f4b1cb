/*
 * Decides guest status from a stored user's account, and treats a missing user as a guest.
 */
package utils;

import com.fentaria.norgrenexpress.api.models.User;

/**
 * Tells guests from signed-in users. A guest is stored with the account "[GUESTACCOUNT]".
 */
public final class AuthHelper {

    /** The account stored for a guest login. */
    private static final String GUEST_ACCOUNT = "[GUESTACCOUNT]";

    private AuthHelper() {
    }

    /**
     * @return true when there is no user, or the user is stored with the guest account.
     */
    public static boolean isGuest(User user) {
        // Case is ignored, so "[guestaccount]" also counts as a guest. A user whose account is
        // null is not a guest, because equalsIgnoreCase(null) returns false.
        return user == null || GUEST_ACCOUNT.equalsIgnoreCase(user.getAccount());
    }

    /**
     * @return true for a user that signed in with an account (not a guest).
     */
    public static boolean isRegisteredUser(User user) {
        return !isGuest(user);
    }
}
