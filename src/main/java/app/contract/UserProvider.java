package app.contract;

import com.fentaria.norgrenexpress.api.models.User;

import config.ConfigRepository;

/**
 * Reads and clears the signed-in user. Implemented by {@link app.gateway.UserSessionProvider}.
 */
public interface UserProvider {

    /** @return the stored user, or null when no user state is stored. */
    User get();

    /** Removes the stored user state. */
    void clearUserState();

    /**
     * @return the stored user's country, or else the country found from the device locale.
     */
    String resolveCountry(ConfigRepository configRepository);
}
