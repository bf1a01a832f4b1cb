/*
 * Each call creates a new user realm manager with no arguments; the module parameter is not read.
 */
package modules;

import com.fentaria.norgrenexpress.models.repositories.realm.IUserRealmManager;

/**
 * Provides the manager of the user realm.
 */
public final class UserRealmManager {

    private UserRealmManager() {
    }

    public static IUserRealmManager provide(AppModule appModule) {
        return new com.fentaria.norgrenexpress.models.repositories.realm.UserRealmManager();
    }
}
