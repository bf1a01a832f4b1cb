/*
 * Returns a lazy provider, so nothing is built until get is called. Each get makes a new typeface
 * applier on the application context, so sharing one instance depends on the caller caching the
 * result.
 */
package modules;

import app.ui.TypefaceApplier;

import javax.inject.Provider;

/**
 * Supplies the font applier. The component asks for it once (through DoubleCheck) and hands
 * the same one to every target.
 */
public final class FontApplier {

    private FontApplier() {
    }

    public static Provider<app.interfaces.FontApplier> provide(final AppModule appModule) {
        return new Provider<app.interfaces.FontApplier>() {
            @Override
            public app.interfaces.FontApplier get() {
                return new TypefaceApplier(appModule.provideContext());
            }
        };
    }
}
