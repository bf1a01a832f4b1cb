/*
 * Each call builds a new presenter for the no-distributors dialog with its own typeface applier.
 * Because it is typed as NoResultsDialogView, it fits wherever a no-results dialog does.
 */
package modules;

import app.ui.NoDistributorsDialogPresenter;
import app.ui.TypefaceApplier;

import contracts.NoResultsDialogView;

/**
 * Provides the dialog shown when a product has no distributors (MainAppActivity's
 * noDistributorsDialog).
 */
public final class NoDistributorsDialog {

    private NoDistributorsDialog() {
    }

    public static NoResultsDialogView provide(AppModule appModule) {
        return new NoDistributorsDialogPresenter(new TypefaceApplier(appModule.provideContext()));
    }
}
