/*
 * Each call builds a new error dialog presenter with its own typeface applier on the application
 * context; nothing is cached.
 */
package modules;

import app.ui.ErrorDialogPresenter;
import app.ui.TypefaceApplier;

/**
 * Provides the error dialog.
 */
public final class AlertHelper {

    private AlertHelper() {
    }

    public static contracts.AlertHelper provide(AppModule appModule) {
        return new ErrorDialogPresenter(new TypefaceApplier(appModule.provideContext()));
    }
}
