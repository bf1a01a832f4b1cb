package modules;

import app.interfaces.ScreenTracker;
import app.ui.TypefaceApplier;

import javax.inject.Provider;

/**
 * Supplies the font applier. The component asks for it once (through DoubleCheck) and hands
 * the same one to every target.
 */
public final class PrefsProvider {

    private PrefsProvider() {
    }

    public static Provider<ScreenTracker> provide(final AppModule appModule) {
        return new Provider<ScreenTracker>() {
            @Override
            public ScreenTracker get() {
                return new TypefaceApplier(appModule.provideContext());
            }
        };
    }
}
