/*
 * Root of the providers: it holds the application as the only context they build with. It also
 * lazily creates the single event bus that every EventBusProvider call returns.
 */
package modules;

import android.content.Context;

import com.fentaria.norgrenexpress.FindITApplication;

import bus.EventBus;
import bus.EventBusModule;

/**
 * The application module of the component. Every provider in this package builds its object
 * with the context it gives, and the component's one event bus is kept here.
 */
public class AppModule {

    private final FindITApplication application;

    /**
     * Created on first request and handed to every target afterwards, so posts from one screen
     * reach the subscribers of another.
     */
    private EventBus eventBus;

    public AppModule(FindITApplication application) {
        this.application = application;
    }

    /**
     * The application, as the context the providers build with. It holds no activity.
     */
    public Context provideContext() {
        return application;
    }

    /**
     * Returns the bus of this module, creating it from the given bus module on the first call.
     */
    public synchronized EventBus provideEventBus(EventBusModule module) {
        // The method is synchronized, so two threads asking at the same time cannot each create a
        // bus. The module argument is used only on the first call and is ignored afterwards, even
        // if a different one is passed.
        if (eventBus == null) {
            eventBus = module.provideEventBus();
        }
        return eventBus;
    }
}
