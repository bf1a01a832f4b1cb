/*
 * Each call wraps a newly made user state store in a UserSessionProvider; no store is shared
 * between calls.
 */
package modules;

import app.gateway.UserSessionProvider;

/**
 * Provides the reader of the signed-in user.
 */
public final class UserProvider {

    private UserProvider() {
    }

    public static app.contract.UserProvider provide(AppModule appModule) {
        return new UserSessionProvider(UserStateRepository.provide(appModule));
    }
}
