/*
 * Each call builds a new page indicator presenter, with a color resolver on the application
 * context and a fresh slideshow presenter. Nothing is shared between calls.
 */
package modules;

import app.ui.BackgroundSlideshowPresenter;
import app.ui.ContextColorResolver;
import app.ui.PageIndicatorPresenter;

/**
 * Provides the page dots, with the background slideshow they drive.
 */
public final class DotsController {

    private DotsController() {
    }

    public static contracts.DotsController provide(AppModule appModule) {
        return new PageIndicatorPresenter(new ContextColorResolver(appModule.provideContext()),
                new BackgroundSlideshowPresenter());
    }
}
