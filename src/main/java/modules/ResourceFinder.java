/*
 * Each call creates a new finder bound to the application context rather than an activity, so the
 * finder keeps no activity reference.
 */
package modules;

import com.fentaria.norgrenexpress.models.IResourceFinder;

/**
 * Provides the lookup of localized strings, on the application context.
 */
public final class ResourceFinder {

    private ResourceFinder() {
    }

    public static IResourceFinder provide(AppModule appModule) {
        return new com.fentaria.norgrenexpress.models.repositories.ResourceFinder(appModule.provideContext());
    }
}
