package modules;

import app.ui.TypefaceApplier;

import inject.Supplier;

/**
 * Supplies the font applier. The component asks for it once (through LazyProvider) and hands
 * the same one to every target.
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    public static Supplier<app.interfaces.ScreenTracker> provide(final AppModule appModule) {
        return new Supplier<app.interfaces.ScreenTracker>() {
            @Override
            public app.interfaces.ScreenTracker get() {
                return new TypefaceApplier(appModule.provideContext());
            }
        };
    }
}
