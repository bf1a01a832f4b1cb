package modules;

import app.ui.TypefaceApplier;

import inject.Supplier;

/**
 * Supplies the font applier. The component asks for it once (through LazyProvider) and hands
 * the same one to every target.
 */
public final class FontApplier {

    private FontApplier() {
    }

    public static Supplier<app.interfaces.FontApplier> provide(final AppModule appModule) {
        return new Supplier<app.interfaces.FontApplier>() {
            @Override
            public app.interfaces.FontApplier get() {
                return new TypefaceApplier(appModule.provideContext());
            }
        };
    }
}
