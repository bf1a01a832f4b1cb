/*
 * Each call creates a new state repository with no arguments, so the gateway and the user provider
 * get separate instances.
 */
package modules;

import com.fentaria.norgrenexpress.models.repositories.IUserStateRepository;

/**
 * Provides the store of the signed-in user's state.
 */
public final class UserStateRepository {

    private UserStateRepository() {
    }

    public static IUserStateRepository provide(AppModule appModule) {
        return new com.fentaria.norgrenexpress.models.repositories.UserStateRepository();
    }
}
