/*
 * Static entry point that delegates to AppModule.provideEventBus, where the bus is cached and its
 * creation is synchronized.
 */
package modules;

import bus.EventBus;
import bus.EventBusModule;

/**
 * Provides the event bus. Every call for one module returns the same bus.
 */
public final class EventBusProvider {

    private EventBusProvider() {
    }

    public static EventBus provide(AppModule appModule, EventBusModule module) {
        return appModule.provideEventBus(module);
    }
}
