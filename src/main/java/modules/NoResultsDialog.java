/*
 * Each call builds a new no-results dialog presenter with its own typeface applier on the
 * application context. It is returned as the NoResultsDialogView interface.
 */
package modules;

import app.ui.NoResultsDialogPresenter;
import app.ui.TypefaceApplier;

import contracts.NoResultsDialogView;

/**
 * Provides the dialog shown when a search has no results (MainAppActivity's noResultsDialog).
 */
public final class NoResultsDialog {

    private NoResultsDialog() {
    }

    public static NoResultsDialogView provide(AppModule appModule) {
        return new NoResultsDialogPresenter(new TypefaceApplier(appModule.provideContext()));
    }
}
