package modules;

import app.interfaces.ScreenTracker;
import app.ui.TypefaceApplier;

import inject.Supplier;

/**
 * Supplies the font applier. The component asks for it once (through LazyProvider) and hands
 * the same one to every target.
 */
public final class PrefsProvider {

    private PrefsProvider() {
    }

    public static Supplier<ScreenTracker> provide(final AppModule appModule) {
        return new Supplier<ScreenTracker>() {
            @Override
            public ScreenTracker get() {
                return new TypefaceApplier(appModule.provideContext());
            }
        };
    }
}
