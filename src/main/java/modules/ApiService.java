package modules;

import app.interfaces.LoadingDialog;
import app.ui.LoadingOverlay;
import app.ui.TypefaceApplier;

/**
 * Provides the loading dialog.
 */
public final class ApiService {

    private ApiService() {
    }

    public static LoadingDialog provide(AppModule appModule) {
        return new LoadingOverlay(new TypefaceApplier(appModule.provideContext()));
    }
}
