/*
 * Each call builds a new success dialog presenter with its own typeface applier on the application
 * context.
 */
package modules;

import app.ui.SuccessDialogPresenter;
import app.ui.TypefaceApplier;

/**
 * Provides the success dialog.
 */
public final class MessageHelper {

    private MessageHelper() {
    }

    public static contracts.MessageHelper provide(AppModule appModule) {
        return new SuccessDialogPresenter(new TypefaceApplier(appModule.provideContext()));
    }
}
