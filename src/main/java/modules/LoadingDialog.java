/*
 * Each call builds a new loading overlay with its own typeface applier on the application context;
 * nothing is cached.
 */
package modules;

import app.ui.LoadingOverlay;
import app.ui.TypefaceApplier;

/**
 * Provides the loading dialog.
 */
public final class LoadingDialog {

    private LoadingDialog() {
    }

    public static app.interfaces.LoadingDialog provide(AppModule appModule) {
        return new LoadingOverlay(new TypefaceApplier(appModule.provideContext()));
    }
}
