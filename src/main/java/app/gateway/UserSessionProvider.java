package app.gateway;

import android.util.Log;

import com.fentaria.norgrenexpress.api.models.User;
import com.fentaria.norgrenexpress.models.CountryFromLocaleFinder;
import com.fentaria.norgrenexpress.models.UserState;
import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;

import config.ConfigRepository;
import app.contract.UserProvider;

/**
 *
 * Provides access to the {@link IUserStateRepository}.
 */
public class UserSessionProvider implements UserProvider {
    private IUserStateRepository userStateRepository;

    public UserSessionProvider(IUserStateRepository userStateRepository) {
        this.userStateRepository = userStateRepository;
    }

    /**
     * Finds a country, from the stored user or else from the locale.
     *
     * @param configRepository the repository
     * @return a country code
     */
    @Override
    public String resolveCountry(ConfigRepository configRepository)
    {
        // A stored user's country is used even when it is null; the locale is consulted only when
        // no user state exists.
        String country;
       User user = get();
        if (user != null) {
            country = user.getCountry();
        } else {
            // configRepository is used only on this path.
            CountryFromLocaleFinder countryFromLocaleFinder = new CountryFromLocaleFinder(configRepository);
            country = countryFromLocaleFinder.findCountryCode();
        }

        return country;
    }

    /**
     * Delegates to the User Repository
     */
    @Override
    public void clearUserState() {
        this.userStateRepository.clearUserState();
    }

    /**
     * Delegates to the User Repository
     * @return User with the values set
     */
    @Override
    public User get() {
        // Stays null when no user state is stored, so callers must handle a null user.
        User user = null;

        UserState state = this.userStateRepository.get();

        if(state != null)
        {
            // Each call builds a new User from the stored state.
            user = new User();
            user.setEmail(state.readEmail());
            user.setAuthenticationToken(state.readAuthenticationToken());
            user.setCountry(state.readCountry());
            user.setIdentifier(state.readIdentifier());
            user.setAccount(state.readAccount());
            user.setCanSeeOrderHistory(state.readCanSeeOrderHistory());
        } else {
            // Logged at debug level under the tag "UserApi".
            Log.d("UserApi", "Result of get is null");
        }

        return user;
    }
}
